/*
 * Shows summary details as a simple list, one row per SummDetail. Each row has a heading and a
 * line of text, taken straight from the list passed to the constructor; the adapter keeps no
 * selection or other state.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.ModelClass.SummDetail;
import com.valrodex.safari.R;

import java.util.List;

public class SubSummaryInfoAdapter extends RecyclerView.Adapter<SubSummaryInfoAdapter.ViewHolder> {
    public Context context;
    public List<SummDetail> summaryDetails = null;
    public SubSummaryInfoAdapter SubsummaryInfoAdapter;

    public SubSummaryInfoAdapter(Context context, List<SummDetail> summaryDetails) {
        this.context = context;
        this.summaryDetails = summaryDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.summery_sub, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The heading comes from getSummDesc and the body from getSummSpeci.
        holder.summery_sub_hed.setText(summaryDetails.get(position).getSummDesc());
        holder.summery_sub_desc.setText(summaryDetails.get(position).getSummSpeci());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return summaryDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView summery_sub_hed, summery_sub_desc;

        public ViewHolder(View itemView) {
            super(itemView);
            summery_sub_hed = itemView.findViewById(R.id.summery_sub_hed);
            summery_sub_desc = itemView.findViewById(R.id.summery_sub_desc);
        }
    }
}
