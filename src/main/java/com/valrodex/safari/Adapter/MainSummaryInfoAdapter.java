/*
 * Lists summary categories, each row showing a heading and a nested vertical list of that
 * category's detail lines through its own SubSummaryInfoAdapter. When Constants.summaryInfotype is
 * "Sort_Summery", only the first category is counted, so only it is shown.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.SummDetail;
import com.valrodex.safari.ModelClass.SummaryInfo;
import com.valrodex.safari.R;

import java.util.List;

public class MainSummaryInfoAdapter extends RecyclerView.Adapter<MainSummaryInfoAdapter.ViewHolder> {

    public Context context;
    public List<SummaryInfo> summaryInfo=null;
    /**
     * Overwritten on each bind, so these fields only reflect the last row bound; each row keeps
     * the adapter set on its own nested list.
     */
    public List<SummDetail> summaryDetails=null;
    public SubSummaryInfoAdapter SubsummaryInfoAdapter;

    public MainSummaryInfoAdapter(Context context, List<SummaryInfo> summaryInfo1) {
        this.context=context;
        summaryInfo=summaryInfo1;

    }

    @NonNull
    @Override
    public MainSummaryInfoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.summery_main, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull MainSummaryInfoAdapter.ViewHolder holder, final int position) {

        int len = summaryInfo.size();

        holder.summery_hed.setText(summaryInfo.get(position).getSummCateg());
        summaryDetails=summaryInfo.get(position).getSummDetails();

        // Each bind creates a new nested adapter and layout manager, so a rebound row rebuilds its
        // inner list from scratch.
        SubsummaryInfoAdapter = new SubSummaryInfoAdapter(context,summaryDetails);
        holder.summery_info_sub_recycler.setLayoutManager(new LinearLayoutManager(context));
        holder.summery_info_sub_recycler.setAdapter(SubsummaryInfoAdapter);

    }

    @Override
    public int getItemCount() {
        // Short mode caps the count at 1, e.g. five summary categories still show just the first;
        // any other value shows them all.
        if(Constants.summaryInfotype.equals("Sort_Summery")) {
            return 1;
        }else {
            return summaryInfo.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView summery_hed;
        public RecyclerView summery_info_sub_recycler;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            summery_hed = itemView.findViewById(R.id.summery_hed);
            summery_info_sub_recycler = itemView.findViewById(R.id.summery_info_sub_recycler);
        }
    }
}
