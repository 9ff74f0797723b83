/*
 * Shows EMI plans as a single-choice list of month count and per-installment amount, computed as
 * the total Constants.Emi_amount divided by the months. row_index holds the chosen position and
 * drives which checkbox is ticked. The first row bound becomes the default choice; a click moves
 * row_index, tells an optional ItemClickListener, then notifyDataSetChanged rebinds the rows, and
 * it is that rebinding that writes the chosen plan's id to Constants.Emi_ID.
 */
package com.valrodex.safari.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.EmiAvailedOn;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;

import java.text.DecimalFormat;
import java.util.List;

public class EmiOptionAdapter extends RecyclerView.Adapter<EmiOptionAdapter.ViewHolder>{
    public Context context;
    public List<EmiAvailedOn> emiAvailedOn = null;
    public PreferenceManager preferences;

    public Integer month;
    public Double emi_amount;
    public String MyCurrency;
    public DecimalFormat precision = new DecimalFormat("0.00");

    /**
     * Chosen position; -1 only until the first bind sets it.
     */
    public int row_index=-1;
    /**
     * True until the first bind, so whichever row binds first, normally position 0, is selected
     * without a click.
     */
    public boolean LoadFirst = true;
    public ItemClickListener mClickListener;

    //Constructor
    public EmiOptionAdapter(Context context, List<EmiAvailedOn> emiAvailedOn) {
        this.context = context;
        this.emiAvailedOn = emiAvailedOn;
        preferences = new PreferenceManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emi_details_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        MyCurrency =  preferences.getCurrency();

        month = emiAvailedOn.get(position).getMonth();
        holder.emi_month.setText(month + "");

        // Floating-point division: 1200 over 6 months gives 200.0, shown as "<currency> 200.00".
        emi_amount = Constants.Emi_amount / Double.valueOf(month);
        holder.emi_item_amt.setText(MyCurrency + " " + precision.format(emi_amount));


        //region EMI item slection Option
        if (LoadFirst) {
            holder.emi_checkBox.setChecked(true);
            Constants.Emi_ID = emiAvailedOn.get(position).getId();
            row_index = position;
            LoadFirst = false;
        } else {
            // Emi_ID is written here, not in the click handler, so after a click it takes the new
            // plan's id only when notifyDataSetChanged rebinds that row.
            if (row_index == position) {
                Constants.Emi_ID = emiAvailedOn.get(position).getId();
                holder.emi_checkBox.setChecked(true);
            } else {
                // Recycled holders keep their old checked state, so every other row must be
                // unchecked explicitly.
                holder.emi_checkBox.setChecked(false);
            }
        }

        //if RecyclerView is clickable
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // on clicking particular item in recyclerview we are changing the selected item
                row_index = position;
                // The listener is optional; with none set, the click still moves the selection.
                if (mClickListener != null) mClickListener.onItemClick(v, position);
                notifyDataSetChanged();
            }
        });
        //endregion

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return emiAvailedOn.size();
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView emi_item_amt, emi_month;
        public CheckBox emi_checkBox;
        public ViewHolder(View itemView) {
            super(itemView);
            emi_item_amt = itemView.findViewById(R.id.emi_item_amt);
            emi_month = itemView.findViewById(R.id.emi_month);
            emi_checkBox = itemView.findViewById(R.id.emi_checkBox);
        }
    }
}
