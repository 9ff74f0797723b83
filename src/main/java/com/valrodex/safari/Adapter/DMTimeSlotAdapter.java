/*
 * Lists the time slots of one delivery date, each with a radio button, and keeps at most one
 * selected. A tap stores the row index and redraws all rows. The bind of the selected row then
 * writes its name and id into ShippingMethodFragment.Delivery_Time and Delivery_Time_ID. Slots
 * with a negative order capacity or any restriction get a "not available" label, which shows a
 * message when tapped.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.ModelClass.DmTimeRestriction;
import com.valrodex.safari.ModelClass.DmTimeSlot;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.ShippingMethod.ShippingMethodFragment;

import java.util.List;

public class DMTimeSlotAdapter extends RecyclerView.Adapter<DMTimeSlotAdapter.ViewHolder> {
    public List<DmTimeSlot> dmTimeSlotData = null;
    public List<DmTimeRestriction> restriction = null;

    /**
     * row_index is the selected position, or -1 for none. LoadFirst lets the first bind of this
     * instance clear any earlier selection.
     */
    public boolean LoadFirst = true;
    public int row_index =  -1;

    public String MySlot ="";
    public Context context;
    public PreferenceManager preferences ;

    public DMTimeSlotAdapter(Context context, List<DmTimeSlot> dmTimeSlotData) {
        this.dmTimeSlotData = dmTimeSlotData;
        this.context = context;
        LoadFirst = true;
        if (context != null){
            preferences = new PreferenceManager(context);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View theView = inflater.inflate(R.layout.time_slot_item, parent,
                false);
        return new ViewHolder(theView);
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {
        // The list must be non-null, since getItemCount also calls size() on it without a check.
        if(dmTimeSlotData.size() > 0) {
            MySlot = dmTimeSlotData.get(position).getSlotName();
            holder.name_time_day.setText(MySlot);

            // A negative capacity marks the slot unavailable without setting a reason text.
            // Otherwise, if the slot has restrictions, the first restriction's reason is shown.
            if(dmTimeSlotData.get(position).getTotalCapacityOfOrders() < 0) {
                holder.slot_not_avilable.setVisibility(View.VISIBLE);
            }else{
                if(dmTimeSlotData.get(position).getRestriction().size() == 0) {
                    holder.slot_not_avilable.setVisibility(View.GONE);
                }else{
                    holder.slot_not_avilable.setVisibility(View.VISIBLE);
                    restriction = dmTimeSlotData.get(position).getRestriction();
                    holder.slot_not_avilable.setText(restriction.get(0).getReason());
                }
            }
        // Runs once per adapter instance. The date adapter builds a new instance for each date, so
        // changing the date clears Delivery_Time and the selected row.
        if(LoadFirst) {row_index = -1;  ShippingMethodFragment.Delivery_Time = ""; LoadFirst = false;}
            if (row_index == position) {
                holder.Saved_time_Readio.setChecked(true);
                // Selection is published during binding, so Delivery_Time changes only once the
                // chosen row is redrawn after notifyDataSetChanged.
                MySlot = dmTimeSlotData.get(position).getSlotName();ShippingMethodFragment.Delivery_Time = MySlot;  ShippingMethodFragment.Delivery_Time_ID = dmTimeSlotData.get(position).getId().toString();
            }else{
                holder.Saved_time_Readio.setChecked(false);
            }
            // Tapping a row makes it the selected one, and the full rebind unchecks the others.
            // For example, tapping row 2 while row 0 is selected redraws both, checking 2 and
            // unchecking 0.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { row_index = position; notifyDataSetChanged();}
            });
            holder.slot_not_avilable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowCustom.showMessage(context,context.getString(R.string.slot_not_available));
                }
            });
        }
    }
    @Override
    public int getItemCount() {

        return dmTimeSlotData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name_time_day,slot_not_avilable;
        public RadioButton Saved_time_Readio;


        public ViewHolder(View itemView) {
            super(itemView);
            slot_not_avilable = itemView.findViewById(R.id.slot_not_avilable);
            name_time_day = itemView.findViewById(R.id.name_time_day);
            Saved_time_Readio = itemView.findViewById(R.id.Saved_time_Readio);

        }
    }
}
