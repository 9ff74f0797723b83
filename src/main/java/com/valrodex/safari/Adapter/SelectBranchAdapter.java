/*
 * Lists StoreDetails entries by branch name in the shared select_area_location row, with the extra
 * branch view hidden. A tap puts the branch name into Constants.search_branch_loc. It then makes
 * the branch id both BRANCH_ID_loc and DELIVERY_PICK_ID_loc, clears the zone, city and area
 * fields, writes the "Saved" marker under my_details, hides Constants.recycler_area_loc and
 * empties the list.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.StoreDetails;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;

import java.util.List;

public class SelectBranchAdapter extends RecyclerView.Adapter<SelectBranchAdapter.ViewHolder> {
    public Context context;
    public List<StoreDetails> locationLists;
    public PreferenceManager preferences;
    /**
     * Keeps a reference to the caller's list, which the click handler empties after a choice.
     */
    public SelectBranchAdapter(Context context, List<StoreDetails> locationList) {
        this.locationLists=locationList;
        this.context=context;
    }

    @Override
    public SelectBranchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_area_location, parent, false);
        SelectBranchAdapter.ViewHolder viewHolder = new SelectBranchAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectBranchAdapter.ViewHolder holder, final int position) {
        // A new PreferenceManager is built on each bind and used by the listener attached below.
        preferences=new PreferenceManager(context);
        holder.location_name.setText(locationLists.get(position).getBranchName());
        holder.location_select_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.search_branch_loc.setText(locationLists.get(position).getBranchName());
                // Zone, city name, LoCAtion_ID and the area id in City_ID are reset, so afterwards
                // only the branch identifies the choice.
                Constants.ZONE_loc = "";
                Constants.DELIVERY_CITY_NAME_loc="";
                Constants.LoCAtion_ID=0;
                Constants.City_ID=0;
                Constants.BRANCH_ID_loc=locationLists.get(position).getBranchId();
                // Here the pick id is the branch id as text, so branch 12 gives "12";
                // SelectAreaAdapter stores the location id in this field instead.
                Constants.DELIVERY_PICK_ID_loc = String.valueOf(locationLists.get(position).getBranchId());
                Constants.DELIVERY_PICK_NAME_loc = locationLists.get(position).getBranchName();
                // Writes the same "Saved" marker as the area adapters, while SelectCitiesAdapter
                // writes an empty value under this key.
                preferences.saveDetils("my_details","Saved");
                Constants.recycler_area_loc.setVisibility(View.GONE);
                // Empties the list the constructor received; the recycler is already hidden at
                // this point.
                locationLists.clear();
            }
        });
    }

    @Override
    public int getItemCount() {
        return locationLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout location_select_ly;
        public TextView location_name,branch;
        public View branch_not_avil;

        ViewHolder(View view) {
            super(view);
            location_select_ly=view.findViewById(R.id.location_select_ly);
            location_name=view.findViewById(R.id.location_name);
            branch=view.findViewById(R.id.branch);
            branch_not_avil=view.findViewById(R.id.branch_not_avil);
            // Done once per holder, so every row shows only location_name and no branch text.
            branch.setVisibility(View.GONE);
        }
    }
}
