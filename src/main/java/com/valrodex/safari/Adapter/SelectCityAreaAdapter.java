/*
 * Lists AreaData entries by area name and records a tapped area in static fields of Constants. A
 * tap sets IS_SELECTED_loc and LOCATION_CLICK_loc and writes the area name into
 * DELIVERY_PICK_NAME_loc, ZONE_loc and Constants.search_area_loc. It stores the area id in
 * City_ID, writes the "Saved" marker, hides Constants.recycler_area_loc and empties the list.
 * LoCAtion_ID, BRANCH_ID_loc and DELIVERY_PICK_ID_loc are left untouched, so values written
 * earlier by SelectCitiesAdapter remain.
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
import com.valrodex.safari.ModelClass.AreaData;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;

import java.util.List;

public class SelectCityAreaAdapter extends RecyclerView.Adapter<SelectCityAreaAdapter.ViewHolder> {
    public Context context;
    public List<AreaData> areaList = null;
    public PreferenceManager preferences;

    public SelectCityAreaAdapter(Context context, List<AreaData> areaLists) {
        this.areaList = areaLists;
        this.context = context;
    }

    @Override
    public SelectCityAreaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_area_location, parent, false);
        SelectCityAreaAdapter.ViewHolder viewHolder = new SelectCityAreaAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectCityAreaAdapter.ViewHolder holder, final int position) {
        preferences = new PreferenceManager(context);
        holder.location_name.setText(areaList.get(position).getAreaName());
        holder.location_select_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.IS_SELECTED_loc=true;
                Constants.DELIVERY_PICK_NAME_loc = areaList.get(position).getAreaName();
                // The area name serves as the zone, so ZONE_loc and DELIVERY_PICK_NAME_loc hold
                // the same text after a tap.
                Constants.ZONE_loc = areaList.get(position).getAreaName();
                // City_ID holds the area's id, not a city id; SelectBranchAdapter resets it to 0.
                Constants.City_ID=areaList.get(position).getAreaId();
                preferences.saveDetils("my_details", "Saved");
                Constants.search_area_loc.setText(areaList.get(position).getAreaName());
                Constants.recycler_area_loc.setVisibility(View.GONE);
                // Empties the caller's list through the shared reference.
                areaList.clear();
                // LOCATION_CLICK_loc is set last, after every other field already holds the new
                // area.
                Constants.LOCATION_CLICK_loc=true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return areaList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout location_select_ly;

        public TextView location_name;

        public View branch_not_avil;

        /**
         * branch_not_avil is looked up but its visibility is not changed, so it appears as the
         * layout defines it.
         */
        public ViewHolder(View view) {
            super(view);
            location_select_ly = view.findViewById(R.id.location_select_ly);
            location_name = view.findViewById(R.id.location_name);
            branch_not_avil = view.findViewById(R.id.branch_not_avil);
        }
    }
}
