/*
 * Lists an equal instalment schedule. Every row shows the same per-month amount, and there is one
 * row for each month given to the constructor; EmiOptionAdapter1 builds a new instance each time
 * its selected option is bound.
 */
package com.valrodex.safari.Adapter.Emi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.R;

import java.text.DecimalFormat;

public class EmiDetailAdapter extends RecyclerView.Adapter<EmiDetailAdapter.ViewHolder> {

    /**
     * Pattern "0.00" always prints two decimals and at least one integer digit. For example, 1200
     * / 7 = 171.428… shows as "171.43", and 0.5 shows as "0.50".
     */
    public final DecimalFormat precision = new DecimalFormat("0.00");

    public final Integer emi_month;
    public final Double emi_amount;

    public Context context;


    static public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView emi_item_amt;

        public ViewHolder( @NonNull View itemView) {
            super(itemView);
            emi_item_amt = itemView.findViewById(R.id.emi_item_amt);
        }

    }

    public EmiDetailAdapter(Context ref, Double emi_amount, Integer emi_month) {
        this.context = ref;
        this.emi_amount = emi_amount;
        this.emi_month = emi_month;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate Layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emi_details_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // position is not read, so every row gets identical text.
        holder.emi_item_amt.setText(precision.format(emi_amount));
    }

    @Override
    public int getItemCount() {
        // One row per month, so a 6-month plan gives six rows.
        return emi_month;
    }

}
