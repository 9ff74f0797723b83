/*
 * Lists LocationList entries as rows of the select_area_location layout and turns a tap into a
 * location choice held in static fields of Constants. Tapping a row copies the location's id,
 * name, branch id and, when present, its zone into those fields. It also writes the label into the
 * shared Constants.search_area_loc view, hides Constants.recycler_area_loc and empties the backing
 * list. A row whose location is not available shows the branch_not_avil view; tapping that view
 * records the location id and opens a dialog that asks for a name and a phone number.
 * Constants.search_area_loc and Constants.recycler_area_loc must be set before any row is tapped.
 */
package com.valrodex.safari.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.CancelOrderResponse;
import com.valrodex.safari.ModelClass.LocationList;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.List;

public class SelectAreaAdapter extends RecyclerView.Adapter<SelectAreaAdapter.ViewHolder> {
    public Context context;
    public List<LocationList> locationLists;
    public AlertDialog.Builder alertDialog;
    public CancelOrderResponse cancelOrderResponse;
    public String message;
    public Boolean status;
    public PreferenceManager preferences;
    /**
     * submitLocation_ID is set by a tap on branch_not_avil just before ShowPopUP runs; name and
     * phone hold the last text read from the dialog when submit is pressed.
     */
    public String submitLocation_ID = "", name = "", phone = "";

    public SelectAreaAdapter(Context context, List<LocationList> locationList) {
        this.locationLists = locationList;
        this.context = context;
    }

    @Override
    public SelectAreaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_area_location, parent, false);
        SelectAreaAdapter.ViewHolder viewHolder = new SelectAreaAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectAreaAdapter.ViewHolder holder, final int position) {
        // A fresh PreferenceManager is built on every bind, and the click listener uses whichever
        // instance the field holds when the tap happens.
        preferences = new PreferenceManager(context);

        // getZone() must not be null here. An empty zone shows only the location name; otherwise
        // the label is "zone , name", so zone "Marina" with name "Tower 2" displays "Marina ,
        // Tower 2".
        if (!locationLists.get(position).getZone().equals("")) {
            holder.location_name.setText(locationLists.get(position).getZone() + " , " + locationLists.get(position).getLocationName());
        } else {
            holder.location_name.setText(locationLists.get(position).getLocationName());
        }

        // Visibility is set in both branches because holders are reused, so a row must not keep
        // the badge left by an earlier location.
        if (locationLists.get(position).getNotAvailable()) {
            holder.branch_not_avil.setVisibility(View.VISIBLE);
        } else {
            holder.branch_not_avil.setVisibility(View.GONE);
        }
        // The listener captures the position given at bind time and reads the list at that index
        // when tapped.
        holder.location_select_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.IS_SELECTED_loc = true;
                // The two branches differ only in that ZONE_loc is written when the zone is
                // non-empty, so an empty zone leaves ZONE_loc at whatever value it held before.
                if (!locationLists.get(position).getZone().equals("")){
                    Constants.search_area_loc.setText(locationLists.get(position).getZone() + " , " + locationLists.get(position).getLocationName());
                    Constants.DELIVERY_PICK_ID_loc = String.valueOf(locationLists.get(position).getLocationId());
                    Constants.ZONE_loc = locationLists.get(position).getZone();
                    Constants.DELIVERY_PICK_NAME_loc = locationLists.get(position).getLocationName();
                    Constants.BRANCH_ID_loc = locationLists.get(position).getBranchId();
                    preferences.saveDetils("my_details","Saved");
                }
                else {
                    Constants.search_area_loc.setText(locationLists.get(position).getLocationName());
                    Constants.DELIVERY_PICK_ID_loc = String.valueOf(locationLists.get(position).getLocationId());
                    Constants.DELIVERY_PICK_NAME_loc = locationLists.get(position).getLocationName();
                    Constants.BRANCH_ID_loc = locationLists.get(position).getBranchId();
                    preferences.saveDetils("my_details","Saved");
                }
                // Clears the city id and the city name, so after an area tap only the fields
                // written above describe the choice.
                Constants.LoCAtion_ID = 0;
                Constants.DELIVERY_CITY_NAME_loc = "";
                Constants.recycler_area_loc.setVisibility(View.GONE);
                // The adapter holds the caller's list by reference, so this empties the list
                // passed to the constructor or to filterList.
                locationLists.clear();
                Constants.LOCATION_CLICK_loc=true;
            }
        });

        holder.branch_not_avil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLocationId() is boxed and is turned into text for the dialog flow; the id is
                // read at tap time, not at bind time.
                submitLocation_ID = locationLists.get(position).getLocationId().toString();
                ShowPopUP();
            }
        });
    }

    @Override
    public int getItemCount() {
        return locationLists.size();
    }

    /**
     * Stores the given list itself, not a copy, and redraws every row; a later tap clears this new
     * list.
     */
    public void filterList(List<LocationList> filterList) {
        locationLists = filterList;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout location_select_ly;
        public TextView location_name;
        public View branch_not_avil;

        ViewHolder(View view) {
            super(view);
            location_select_ly = view.findViewById(R.id.location_select_ly);
            location_name = view.findViewById(R.id.location_name);
            branch_not_avil = view.findViewById(R.id.branch_not_avil);
        }
    }

    /**
     * Builds the contact dialog from information_popup, wires its close and submit buttons, and
     * shows it; each call creates a new dialog.
     */
    public void ShowPopUP() {
        alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent because the AlertDialog provides its own
        // container; the annotation only silences the lint warning about that.
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.information_popup, null);
        alertDialog.setView(dialogView);

        final AlertDialog alert = alertDialog.create();

        Button close = dialogView.findViewById(R.id.cancel_address);
        Button submit = dialogView.findViewById(R.id.details_submit);
        final EditText name_submit = dialogView.findViewById(R.id.name_submit);
        final EditText phone_submit = dialogView.findViewById(R.id.phone_submit);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() on an EditText returns a String, never null, so the empty
                // checks below only test for blank input.
                name = name_submit.getText().toString();
                phone = phone_submit.getText().toString();
                // If both fields are empty only "Enter Name" is shown, because the name is checked
                // first. When both are filled the dialog just closes, and the values stay in name
                // and phone.
                if (name.equals("") || phone.equals("")) {
                    if (TextUtils.isEmpty(name)) {
                        ShowCustom.showMessage(context, "Enter Name");
                    } else if (TextUtils.isEmpty(phone)) {
                        ShowCustom.showMessage(context, "Enter Phone Number");
                    }
                } else {
                    alert.dismiss();
                }

            }
        });
        // getWindow() is only available after create(), so this call must stay after
        // alertDialog.create(). The transparent background lets the layout's own background show.
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A tap outside the dialog does not close it; only the close button, a complete submit or
        // the back key does.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
