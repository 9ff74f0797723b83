/*
 * Lists CitiesData entries by name and records a tapped city in static fields of Constants. A tap
 * stores the city's location id in LoCAtion_ID, its branch id as both BRANCH_ID_loc and the text
 * DELIVERY_PICK_ID_loc, and its name as DELIVERY_CITY_NAME_loc. It then hides the static
 * UaeLocationScreen.recycler_city_uae list, writes an empty value under my_details, blanks the
 * area search text and empties the backing list.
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
import com.valrodex.safari.ModelClass.CitiesData;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.Location_Screen.UaeLocationScreen;

import java.util.List;

public class SelectCitiesAdapter extends RecyclerView.Adapter<SelectCitiesAdapter.ViewHolder> {
    public Context context;
    /**
     * The null start value is always replaced by the constructor's argument.
     */
    public List<CitiesData> citiesData = null;
    public PreferenceManager preferences;
    public SelectCitiesAdapter(Context context, List<CitiesData> citiesData) {
        this.citiesData = citiesData;
        this.context=context;
    }

    @Override
    public SelectCitiesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_area_location, parent, false);
        SelectCitiesAdapter.ViewHolder viewHolder = new SelectCitiesAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectCitiesAdapter.ViewHolder holder, final int position) {

        preferences=new PreferenceManager(context);
        holder.location_name.setText(citiesData.get(position).getLocationName());
        holder.location_select_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.search_cities_loc.setText(citiesData.get(position).getLocationName());
                // The city's location id goes into LoCAtion_ID, which the area and branch adapters
                // later reset to 0.
                Constants.LoCAtion_ID = citiesData.get(position).getLocationId();
                Constants.BRANCH_ID_loc=citiesData.get(position).getBranchId();
                // The pick id comes from the branch id, not the location id, e.g. branch 7 gives
                // "7".
                Constants.DELIVERY_PICK_ID_loc = String.valueOf(citiesData.get(position).getBranchId());
                Constants.DELIVERY_CITY_NAME_loc = citiesData.get(position).getLocationName();
                UaeLocationScreen.recycler_city_uae.setVisibility(View.GONE);
                // An empty value replaces the "Saved" marker that the area and branch adapters
                // write.
                preferences.saveDetils("my_details","");
                // Blanks the area text so an area picked for an earlier city is no longer shown.
                Constants.search_area_loc.setText("");
                // Empties the caller's list, because the constructor kept its reference.
                citiesData.clear();
            }
        });

    }

    @Override
    public int getItemCount() {
        return citiesData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout location_select_ly;

        public TextView location_name,branch;

        public View branch_not_avil;

        public ViewHolder(View view) {
            super(view);
            location_select_ly=view.findViewById(R.id.location_select_ly);
            location_name=view.findViewById(R.id.location_name);
            branch=view.findViewById(R.id.branch);
            branch_not_avil=view.findViewById(R.id.branch_not_avil);
            // Hidden once per holder, so city rows show only their name.
            branch.setVisibility(View.GONE);
        }
    }
}
