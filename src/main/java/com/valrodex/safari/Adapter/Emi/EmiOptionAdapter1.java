/*
 * Shows the instalment durations as selectable items and drives the checkout EMI summary from
 * whichever one is selected. row_index holds the selection: the first row bound becomes selected,
 * and a click stores the new index and rebinds every row. Binding the selected row divides
 * Constants.Total_Amount_To_Emi by its duration. It writes the amount and label into
 * CheckOutFragment's static views and attaches a fresh EmiDetailAdapter to the details list.
 * Static fields keep the last amount and label for other code to read.
 */
package com.valrodex.safari.Adapter.Emi;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.Emi.EmiOption;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Fragment.ui.CheckOut.CheckOutFragment;

import java.text.DecimalFormat;
import java.util.List;

public class EmiOptionAdapter1 extends RecyclerView.Adapter<EmiOptionAdapter1.ViewHolder> {

    public Context context;
    /**
     * -1 means nothing is selected yet; the first bind replaces it because LoadFirst starts true.
     */
    public int row_index = -1;
    public List<EmiOption> emiOption = null;


    static public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView emi_option;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            emi_option = itemView.findViewById(R.id.emi_option);

        }

    }

    public EmiOptionAdapter1(Context ref, List<EmiOption> emiOption) {
        this.context = ref;
        this.emiOption = emiOption;
    }

    /**
     * Static, so they hold the last selection across adapter instances; both are overwritten each
     * time the selected row binds.
     */
    public static String EmiOption;
    public static Double emi_amount;
    public DecimalFormat precision = new DecimalFormat("0.00");
    public boolean LoadFirst = true;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate Layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emi_option_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.emi_option.setText(emiOption.get(position).getDuration() + " " + context.getString(R.string.months));
        // Only the very first bind sets the selection this way, so the row bound first (normally
        // position 0) is preselected.
        if (LoadFirst) {
            row_index = position;
            LoadFirst = false;
        }

        if (row_index == position) {
            // setBackground needs API 16; older devices get the same drawable through the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.emi_option.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_rounded_corner));
            } else {
                holder.emi_option.setBackground(ContextCompat.getDrawable(context, R.drawable.red_rounded_corner));
            }
            holder.emi_option.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

            Double months = emiOption.get(position).getDuration().doubleValue();
            Integer installments = emiOption.get(position).getDuration();

            // Example: a Total_Amount_To_Emi of 1200 with a 6-month option gives 200.0, shown as
            // "200.00", and six schedule rows follow.
            emi_amount = Constants.Total_Amount_To_Emi / months;
            CheckOutFragment.grant_amt.setText(precision.format(emi_amount));
            EmiOption = emiOption.get(position).getDuration() + " " + context.getString(R.string.months);
            CheckOutFragment.emi_option.setText(EmiOption);

            // A new adapter and layout manager replace the previous ones on every bind of the
            // selected row, including rebinds after scrolling or notifyDataSetChanged.
            EmiDetailAdapter emiDetailAdapter = new EmiDetailAdapter(context, emi_amount, installments);
            LinearLayoutManager emiDetailslayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            CheckOutFragment.emi_details_recycler.setLayoutManager(emiDetailslayoutManager);
            CheckOutFragment.emi_details_recycler.setAdapter(emiDetailAdapter);

        } else {
            // Unselected rows are styled explicitly because a recycled holder may still carry the
            // red selected look.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.emi_option.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.textview_background));
            } else {
                holder.emi_option.setBackground(ContextCompat.getDrawable(context, R.drawable.textview_background));
            }
            holder.emi_option.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        }

        holder.itemView.setOnClickListener(view -> {
            // Uses the position captured at bind time. notifyDataSetChanged rebinds all rows, so
            // the old selection loses its highlight and the new one recomputes the EMI.
            row_index = position;
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return emiOption.size();
    }
}
