/*
 * Shows one delivery date at a time, with previous and next arrows paging through a list of DmSlot
 * entries, and loads that date's time slots into a nested list. The adapter reports a single item,
 * and LoadPosition picks which date it shows. Each arrow tap moves LoadPosition, rebinds the item
 * and swaps in a fresh DMTimeSlotAdapter for the new date's slots. The nested RecyclerView is
 * reached through a static field on ViewHolder, and every bind publishes the shown date to
 * ShippingMethodFragment.Delivery_Date.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.ModelClass.DmSlot;
import com.valrodex.safari.ModelClass.DmTimeSlot;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Fragment.ui.ShippingMethod.ShippingMethodFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DMDateSlotListAdapter extends
        RecyclerView.Adapter<DMDateSlotListAdapter.ViewHolder> {

    public Context context;
    public List<DmSlot> dmSlots = null;
    public List<DmTimeSlot> dmTimeSlotData = null;
    public PreferenceManager preferences ;
    public String[] days;
    public DMTimeSlotAdapter DMtimeSlotAdapter;
    /**
     * LoadPosition is the index of the date on screen and ListLength is the last valid index.
     * LoadFirst lets the first bind attach the time-slot list once; after that, only the arrow
     * handlers replace it.
     */
    public Integer ListLength, LoadPosition = 0; public Boolean LoadFirst = true;
    public DMDateSlotListAdapter(List<DmSlot> dmSlots, Context context) {
        this.dmSlots = dmSlots;
        this.context = context;
        LoadPosition = 0;
        LoadFirst = true;
        if (context != null){
            preferences = new PreferenceManager(context);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View theView = inflater.inflate(R.layout.dm_date_slot_item, parent,
                false);
        return new ViewHolder(theView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        if(dmSlots != null) {
            ListLength = dmSlots.size() - 1;
        // Arrow visibility by position: with three dates ListLength is 2, so index 0 hides prev,
        // index 2 hides next and index 1 shows both. With a single date, the first branch also
        // hides next because ListLength is 0.
        if (LoadPosition == 0) {holder.prev_btn.setVisibility(View.INVISIBLE);holder.next_btn.setVisibility(ListLength > 0 ? View.VISIBLE : View.INVISIBLE);}
       else if (LoadPosition == ListLength) {holder.prev_btn.setVisibility(View.VISIBLE);holder.next_btn.setVisibility(View.INVISIBLE);}
            else {holder.prev_btn.setVisibility(View.VISIBLE);holder.next_btn.setVisibility(View.VISIBLE);}

            Calendar c = Calendar.getInstance();
            // Date strings are read as day-month-year with dashes, and Locale.ENGLISH keeps
            // parsing independent of the device locale.
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            String dd = dmSlots.get(LoadPosition).getDate();
            days = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

            Date date = null;
            try {
                date = (Date) formatter.parse(dd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(date);
            int day_name = c.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
            // days directly. For example, Calendar.MONDAY (2) gives index 1, "MONDAY".
            day_name = day_name - 1;

            String name = days[day_name];
            holder.name_date_day.setText(name);
            holder.slot_date.setText(dmSlots.get(LoadPosition).getDate());
            // Every bind overwrites the shared delivery date, so it follows the date on screen.
            ShippingMethodFragment.Delivery_Date = dmSlots.get(LoadPosition).getDate();
            if (LoadFirst) {
            dmTimeSlotData = dmSlots.get(LoadPosition).getSlots();
            DMtimeSlotAdapter = new DMTimeSlotAdapter(context, dmTimeSlotData);
            // dm_time_slot_recycler is static, so this uses the nested list of the holder created
            // last; with one item, that is the holder being bound.
            ViewHolder.dm_time_slot_recycler.setLayoutManager(new LinearLayoutManager(context));
            ViewHolder.dm_time_slot_recycler.setAdapter(DMtimeSlotAdapter);
                LoadFirst = false;
            }
            holder.next_btn.setOnClickListener(new View.OnClickListener() {
                 @Override
                  public void onClick(View v) {
                 // Incrementing and then calling notifyDataSetChanged rebinds the single item for
                 // the new date, which redraws the arrows and Delivery_Date. The time-slot list is
                 // replaced here directly because LoadFirst is already false, and the new
                 // DMTimeSlotAdapter starts with no slot selected.
                 LoadPosition++; notifyDataSetChanged();
                     dmTimeSlotData = dmSlots.get(LoadPosition).getSlots();
                     DMtimeSlotAdapter = new DMTimeSlotAdapter(context, dmTimeSlotData);
                     ViewHolder.dm_time_slot_recycler.setLayoutManager(new LinearLayoutManager(context));
                     ViewHolder.dm_time_slot_recycler.setAdapter(DMtimeSlotAdapter);
                  }
                 });

            holder.prev_btn.setOnClickListener(new View.OnClickListener() {
                 @Override
                  public void onClick(View v) {
                 LoadPosition--; notifyDataSetChanged();
                 dmTimeSlotData = dmSlots.get(LoadPosition).getSlots();
                 DMtimeSlotAdapter = new DMTimeSlotAdapter(context, dmTimeSlotData);
                 ViewHolder.dm_time_slot_recycler.setLayoutManager(new LinearLayoutManager(context));
                 ViewHolder.dm_time_slot_recycler.setAdapter(DMtimeSlotAdapter);
                  }
                 });
        }
    }

    // A single item shows the current date; prev/next buttons page through the dates.
    @Override
    public int getItemCount() {
        // Only an empty list gives zero items. A non-empty list and a null list both give one, and
        // with null, onBindViewHolder draws nothing.
        int listsize = (dmSlots != null && dmSlots.isEmpty()) ? 0 : 1;

        return listsize;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView slot_date, name_date_day;
        /**
         * Static, so every holder writes it and the adapter reads it through the class rather than
         * through a holder.
         */
        public static RecyclerView dm_time_slot_recycler;
        private ImageView prev_btn, next_btn;
        public ViewHolder(View itemView) {
            super(itemView);
            slot_date = itemView.findViewById(R.id.slot_date1);
            name_date_day = itemView.findViewById(R.id.name_date_day1);
            prev_btn = itemView.findViewById(R.id.prev_btn);
            next_btn = itemView.findViewById(R.id.next_btn);
            dm_time_slot_recycler = itemView.findViewById(R.id.dm_time_slot_recycler);
        }
    }

}
