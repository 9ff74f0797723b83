/*
 * Displays the entries held in Constants.summaryInfo as a vertical list, with a back control that
 * returns to the previous screen. Before building the list it sets Constants.summaryInfotype to
 * "All_Summery", a shared global that other code can read.
 */
package com.valrodex.safari.Ui.Fragment.ui.ProductSummery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.MainSummaryInfoAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.R;

public class ProductSummeryFragment extends Fragment {
    public MainSummaryInfoAdapter MainsummaryInfoAdapter;
    public RecyclerView summery_detail_recycler;
    public ImageView summery_info__back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_summery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Constants.summaryInfotype = "All_Summery";
        // Both views are found through the activity, so their ids must exist in the activity's
        // layout once this fragment's view is created.
        this.summery_info__back = getActivity().findViewById(R.id.summery_info__back);
        this.summery_detail_recycler = getActivity().findViewById(R.id.summery_detail_recycler);
        this.summery_info__back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProductSummeryFragment.this.getActivity().onBackPressed();
            }
        });
        // The adapter is given the shared list as it stands at this moment, so it must be filled
        // before this view is created.
        this.MainsummaryInfoAdapter = new MainSummaryInfoAdapter(getContext(), Constants.summaryInfo);
        this.summery_detail_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        this.summery_detail_recycler.setAdapter(this.MainsummaryInfoAdapter);
    }
}
