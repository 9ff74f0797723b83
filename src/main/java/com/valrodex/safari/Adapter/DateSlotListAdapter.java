/*
 * Shows the checkout delivery dates as a list with one date highlighted, and loads that date's
 * time slots into CheckOutFragment's time-slot list. The first bind at position 0 selects that
 * date automatically. A tap selects another date, saves it to preferences under "mydate", replaces
 * CheckOutFragment.timeSlotAdapter with one for that date's slots, and smooth-scrolls the date
 * list to it. CheckOutFragment's static list_timeslot_recycler, list_slot_recycler and
 * datesLayoutManager must be set before this adapter binds or is tapped.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.ModelClass.DateSlotData;
import com.valrodex.safari.ModelClass.QRTimeSlotData;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Fragment.ui.CheckOut.CheckOutFragment;
import com.valrodex.safari.utilities.CenterSmoothScroller;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateSlotListAdapter extends
        RecyclerView.Adapter<DateSlotListAdapter.ViewHolder> {

    public Context context;
    public List<DateSlotData> dateslotdata = null;
    public List<QRTimeSlotData> timeslotdata = null;
    public PreferenceManager preferences ;
    public String[] days;
    /**
     * row_index is the highlighted date, -1 until one is chosen; LoadFirst guards the automatic
     * first selection.
     */
    public int row_index =  -1;
    public boolean LoadFirst = true;
    public DateSlotListAdapter(List<DateSlotData> dateslotdata, Context context) {
        this.dateslotdata = dateslotdata;
        this.context = context;
        // A non-null context is needed in practice, because the selection code uses preferences
        // and passes context to ContextCompat.getColor.
        if (context != null){
            preferences = new PreferenceManager(context);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View theView = inflater.inflate(R.layout.date_slot_item, parent,
                false);
        return new ViewHolder(theView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {
        if(dateslotdata != null) {
            Calendar c = Calendar.getInstance();
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            String dd = dateslotdata.get(position).getDate();
            days = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

            Date date = null;
            try {date = (Date) formatter.parse(dd); } catch (ParseException e) {e.printStackTrace(); }
            // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting one indexes days.
            // For example, Calendar.FRIDAY (6) gives index 5, "FRIDAY".
            c.setTime(date);int day_name = c.get(Calendar.DAY_OF_WEEK); day_name = day_name - 1;

            String name = days[day_name];
            holder.name_date_day.setText(name);
            holder.slot_date.setText(dateslotdata.get(position).getDate());

            // LoadFirst is cleared on the very first bind, whatever its position. If position 0 is
            // not the first row bound, no date is selected automatically.
            if(LoadFirst) {
                LoadFirst = false;
                // The highlight set here is repeated by the row_index check below, since row_index
                // is now 0.
                if (position == 0) {
                    row_index = position;
                    holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.slot_date.setTypeface(null, Typeface.BOLD);
                    preferences.saveMyDate("mydate",dateslotdata.get(position).getDate());
                    timeslotdata = dateslotdata.get(position).getSlots();
                    CheckOutFragment.timeSlotAdapter  = new TimeSlotAdapter(context, timeslotdata);
                    CheckOutFragment.list_timeslot_recycler.setLayoutManager(new LinearLayoutManager(context));
                    CheckOutFragment.list_timeslot_recycler.setAdapter(CheckOutFragment.timeSlotAdapter);
                }
            }

            // Every bind restyles the row from row_index, so recycled views never keep an old
            // highlight.
            if (row_index == position) {
                holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.slot_date.setTypeface(null, Typeface.BOLD);
            }else{
                holder.main_cat_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorlightGray));
                holder.slot_date.setTypeface(null, Typeface.NORMAL);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged restyles all rows from the new row_index. The tapped
                    // date's slots then get a new time-slot adapter, which starts with nothing
                    // selected.
                    row_index = position;
                    notifyDataSetChanged();
                    preferences.saveMyDate("mydate",dateslotdata.get(position).getDate());
                    timeslotdata = dateslotdata.get(position).getSlots();
                    CheckOutFragment.timeSlotAdapter  = new TimeSlotAdapter(context, timeslotdata);
                    CheckOutFragment.list_timeslot_recycler.setLayoutManager(new LinearLayoutManager(context));
                    CheckOutFragment.list_timeslot_recycler.setAdapter(CheckOutFragment.timeSlotAdapter);
                    // The scroller targets the tapped position and is run by CheckOutFragment's
                    // dates layout manager.
                    RecyclerView.SmoothScroller smoothScroller
                            = new CenterSmoothScroller(CheckOutFragment.list_slot_recycler.getContext());
                    smoothScroller.setTargetPosition(position);
                    CheckOutFragment.datesLayoutManager.startSmoothScroll(smoothScroller);
                }
            });
        }
    }
    @Override
    public int getItemCount() {

        // Unlike onBindViewHolder, this has no null check, so the list must be set.
        return dateslotdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView slot_date, name_date_day;
        public FrameLayout main_cat_bg;
        public ViewHolder(View itemView) {
            super(itemView);
            slot_date = itemView.findViewById(R.id.slot_date);
            name_date_day = itemView.findViewById(R.id.name_date_day);
            main_cat_bg = itemView.findViewById(R.id.main_cat_bg);

        }
    }

}
