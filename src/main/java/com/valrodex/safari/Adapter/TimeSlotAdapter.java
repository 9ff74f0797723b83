/*
 * Lists time slots with radio buttons and lets the user pick at most one. The choice is kept in
 * row_index and saved through PreferenceManager under the keys "mytimeid" and "mytime". A slot is
 * blocked when its order capacity is negative or it has any restriction. A tap stores the slot and
 * redraws all rows. Rebinding the selected row toggles its radio, so tapping it a second time
 * clears the selection and the saved values.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.ModelClass.DmTimeRestriction;
import com.valrodex.safari.ModelClass.QRTimeSlotData;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.ViewHolder> {

  public Context context;
  public List<QRTimeSlotData> timeSlotData = null;
  public PreferenceManager preferences;
  /**
   * -1 means no slot is selected.
   */
  public int row_index = -1;
  public boolean LoadFirst = true;
  public List<DmTimeRestriction> restriction = null;
  public String MySlot = "";

  public TimeSlotAdapter(Context context, List<QRTimeSlotData> timeSlotData) {
    this.context = context;
    this.timeSlotData = timeSlotData;
    // preferences is only created for a non-null context. The saves below depend on it.
    if (context != null) {
      preferences = new PreferenceManager(context);
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_slot_item, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    if (timeSlotData != null) {
      MySlot = timeSlotData.get(position).getSlotName();
      holder.name_time_day.setText(MySlot);

      // A negative capacity blocks the slot. Otherwise the slot is open only when its restriction
      // list is empty. When it is not empty, the first restriction's reason is shown instead of
      // the generic label.
      if (timeSlotData.get(position).getTotalCapacityOfOrders() < 0) {
        holder.slot_not_available.setVisibility(View.VISIBLE);
        holder.click_item.setClickable(false);
        holder.click_item.setEnabled(false);

      } else if (timeSlotData.get(position).getRestriction().size() == 0) {
        holder.slot_not_available.setVisibility(View.GONE);
        holder.click_item.setClickable(true);
        holder.click_item.setEnabled(true);
      } else {
        holder.click_item.setClickable(false);
        holder.click_item.setEnabled(false);
        holder.slot_not_available.setVisibility(View.VISIBLE);
        restriction = timeSlotData.get(position).getRestriction();
        holder.slot_not_available.setText(restriction.get(0).getReason());
      }


      // The holder's radio state decides the toggle. Already checked means unselect and blank both
      // saved values; otherwise check it. Any row that is not selected is unchecked.
      if (row_index == position) {
        if (holder.Saved_time_Radio.isChecked()) {
          holder.Saved_time_Radio.setChecked(false);
          preferences.saveTimeID("mytimeid", "");
          preferences.saveTime("mytime", "");

        } else {
          holder.Saved_time_Radio.setChecked(true);
        }
      } else {
        holder.Saved_time_Radio.setChecked(false);
      }


      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The saves below run before the rebind requested here takes place, so the rebind sees
          // the new values.
          row_index = position;
          notifyDataSetChanged();
          MySlot = timeSlotData.get(position).getSlotName();
          String slotID = String.valueOf(timeSlotData.get(position).getId());
          preferences.saveTimeID("mytimeid", slotID);
          preferences.saveTime("mytime", MySlot);


        }
      });

      holder.slot_not_available.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ShowCustom.showMessage(context, "Slot not available");
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return timeSlotData.size();

  }


  public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView name_time_day, slot_not_available;
    public RadioButton Saved_time_Radio;
    public FrameLayout click_item;

    public ViewHolder(@NonNull final View itemView) {
      super(itemView);
      slot_not_available = itemView.findViewById(R.id.slot_not_avilable);
      name_time_day = itemView.findViewById(R.id.name_time_day);
      Saved_time_Radio = itemView.findViewById(R.id.Saved_time_Readio);
      click_item = itemView.findViewById(R.id.click_item);
    }
  }
}
