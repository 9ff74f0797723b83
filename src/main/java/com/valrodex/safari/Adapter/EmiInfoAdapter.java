/*
 * Lists EMI plans as rows showing a month count and the amount per installment. Each bind divides
 * the shared total Constants.Emi_amount by that plan's months and prefixes the currency read from
 * PreferenceManager. Rows have no click handling and set no shared selection.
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

public class EmiInfoAdapter extends RecyclerView.Adapter<EmiInfoAdapter.ViewHolder>{
    public Context context;
    public List<EmiAvailedOn> emiAvailedOn = null;
    public PreferenceManager preferences;

    public Integer month;
    public Double emi_amount;
    public String MyCurrency;
    /**
     * The "0.00" pattern always prints two decimals; for example 1000 / 3 = 333.333... is shown as
     * 333.33.
     */
    public DecimalFormat precision = new DecimalFormat("0.00");

    public int row_index=-1;
    public boolean LoadFirst = true;

    //Constructor
    public EmiInfoAdapter(Context context, List<EmiAvailedOn> emiAvailedOn) {
        this.context = context;
        this.emiAvailedOn = emiAvailedOn;
        // Kept for the adapter's lifetime so each bind can read the currency.
        preferences = new PreferenceManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emi_info_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        MyCurrency =  preferences.getCurrency();

        // Stored in a field shared by all rows and overwritten on each bind.
        month = emiAvailedOn.get(position).getMonth();
        holder.emi_month.setText(month + "");

        // Dividing by a Double makes this floating-point division: a total of 1200 over 12 months
        // gives 100.0, shown as "<currency> 100.00", and a month of 0 gives Infinity rather than
        // an exception.
        emi_amount = Constants.Emi_amount / Double.valueOf(month);
        holder.emi_item_amt.setText(MyCurrency + " " + precision.format(emi_amount));

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return emiAvailedOn.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView emi_item_amt, emi_month;
        public CheckBox emi_checkBox;
        public ViewHolder(View itemView) {
            super(itemView);
            emi_item_amt = itemView.findViewById(R.id.emi_item_amt);
            emi_month = itemView.findViewById(R.id.emi_month);
        }
    }
}
