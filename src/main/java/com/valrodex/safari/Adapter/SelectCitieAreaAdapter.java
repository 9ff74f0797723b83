/*
 * Lists areas for a location picker and turns a tap into the app's selected location. Each bind
 * shows an area name. A tap writes that area's name and id into static fields on Constants, saves
 * a marker in preferences, puts the name into the shared search field, hides the shared result
 * list and empties the backing list. Constants.search_area_loc and Constants.recycler_area_loc
 * must be set before any row is tapped, because the click handler writes to them directly.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.AreaData;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;

import java.util.List;

public class SelectCitieAreaAdapter extends RecyclerView.Adapter<SelectCitieAreaAdapter.ViewHolder> {
    private List<AreaData> arealist = null;
    private Context context;
    private PreferenceManager preferences;

    public SelectCitieAreaAdapter(Context context, List<AreaData> arealist) {
        this.arealist = arealist;
        this.context = context;

    }

    @NonNull
    @Override
    public SelectCitieAreaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_area_location, parent, false);
        return new SelectCitieAreaAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCitieAreaAdapter.ViewHolder holder, final int position) {

        // preferences is created here rather than in the constructor. A row can only be tapped
        // after it has been bound, so the click handler always finds it set.
        preferences = new PreferenceManager(context);
        holder.location_name.setText(arealist.get(position).getAreaName());

        holder.location_select_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.IS_SELECTED_loc=true;
                // The area name goes into both DELIVERY_PICK_NAME_loc and ZONE_loc, and the area
                // id goes into City_ID.
                Constants.DELIVERY_PICK_NAME_loc = arealist.get(position).getAreaName();
                Constants.ZONE_loc = arealist.get(position).getAreaName();
               Constants.City_ID = arealist.get(position).getAreaId();

                preferences.saveDetils("my_details","Saved");

                Constants.search_area_loc.setText(arealist.get(position).getAreaName());
                Constants.recycler_area_loc.setVisibility(View.GONE);

                // This clears the very list passed to the constructor, which the caller also
                // holds, so getItemCount returns 0 afterwards.
                arealist.clear();

                Constants.LOCATION_CLICK_loc =true;


            }
        });

    }

    @Override
    public int getItemCount() {
        return arealist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout location_select_ly;
        TextView location_name;
        View branch_not_avil;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            location_select_ly=itemView.findViewById(R.id.location_select_ly);
            location_name=itemView.findViewById(R.id.location_name);
            branch_not_avil=itemView.findViewById(R.id.branch_not_avil);

        }
    }
}
