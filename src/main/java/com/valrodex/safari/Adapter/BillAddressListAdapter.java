/*
 * Shows saved addresses as a single-choice list for picking a billing address, and records the
 * chosen one in preferences. Each bind formats one address according to the stored country code.
 * It checks the radio button only for the row at row_index, and binding that row writes its
 * address id under "billingaddressid". A tap on the row or on its radio button moves row_index and
 * calls notifyDataSetChanged, so it is the rebind of the newly chosen row that saves the new id.
 */
package com.valrodex.safari.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.ModelClass.ViewAddressDetails;
import com.valrodex.safari.ModelClass.ViewAddressResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;

import java.util.List;

public class BillAddressListAdapter extends RecyclerView.Adapter<BillAddressListAdapter.ViewHolder> {
    public LayoutInflater layoutInflater;
    public AlertDialog.Builder alertDialog;
    public List<ViewAddressDetails> MyAddress;
    public Context context;
    public ViewAddressResponse viewAddressResponse;
    public Integer country_code;
    public ApiInterface apiInterface;
    public PreferenceManager preferences;
    public Boolean isLoadingFirst=true;
    public boolean status1;
    /**
     * Position of the selected address. Starting at 0 makes the first address the default choice,
     * and its id is saved as soon as that row is bound.
     */
    public  int row_index=0;
    /**
     * Scratch copies of the row being bound, overwritten on every bind. After a pass they hold
     * whichever row was bound last, not the selected one.
     */
    public String addressTypeView="", nameView="", addressView="" , cityView="", zipCodeView="", zoneView="", phoneView="", addressId="";
    public String edit_email, edit_userid="", edit_type="", edit_name="", edit_bldngNo="", edit_zipcode="", edit_zone="", edit_city="", edit_phone="";

    public BillAddressListAdapter(List<ViewAddressDetails> MyAddress, Context context) {
        this.MyAddress = MyAddress;
        this.context = context;
        // The API client and preferences are built only when a context is given. onBindViewHolder
        // reads preferences for the country code on every bind.
        if (context != null) {
            apiInterface = RetrofitClient.getClient(context).create(ApiInterface.class);
            preferences=new PreferenceManager(context);
        }
    }

    @NonNull
    @Override
    public BillAddressListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_address_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BillAddressListAdapter.ViewHolder holder, final int position) {

        // Read again on every bind, so a change of country shows on the next rebind without
        // rebuilding the adapter.
        country_code=preferences.getCountry_code();

        addressTypeView=MyAddress.get(position).getAddressType();
        nameView=MyAddress.get(position).getName();
        zipCodeView=MyAddress.get(position).getZip();
        zoneView=MyAddress.get(position).getZone();
        cityView=MyAddress.get(position).getCity();
        phoneView=MyAddress.get(position).getPhone();
        addressView=MyAddress.get(position).getAddress();
        addressId=String.valueOf(MyAddress.get(position).getAddressId());

        // Code 1 puts the zip on the second line and code 2 puts the street address there. For
        // example, code 2 gives the name, then "address , city", then the zone, then "Ph : " and
        // the phone. Any other code leaves the text as it was.
        if (country_code==1){
            holder.Saved_Address.setText(nameView + " " + "\n" + zipCodeView + " , " + cityView + "  " + "\n" + zoneView  + "  " + "\n" +"Ph : "+ phoneView);
        }else if(country_code==2) {
            holder.Saved_Address.setText(nameView + " " + "\n" + addressView + " , " + cityView + "  " + "\n" + zoneView  + "  " + "\n" +"Ph : "+ phoneView);
        }

        // Only the selected row writes to preferences, so the saved id follows row_index once that
        // row is bound.
        if (row_index == position) {
            holder.billing_rd_button.setChecked(true);
            holder.billing_rd_button.setSelected(true);
            String addressID = MyAddress.get(position).getAddressId().toString();
            preferences.saveBillingAddressId("billingaddressid", addressID);

        } else {
            holder.billing_rd_button.setChecked(false);
            holder.billing_rd_button.setSelected(false);
        }

        // Both the row and its radio button select the row. The whole list is rebound, so the
        // previous choice is unchecked and the new one is checked and saved.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                row_index=position;
                notifyDataSetChanged();
            }
        });
        holder.billing_rd_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_index=position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per address in the list passed to the constructor.
        return MyAddress.size();
    }


    /**
     * Holds the row's views. The edit and delete icons and layouts are looked up but get no
     * listeners in this adapter.
     */
    public class ViewHolder  extends RecyclerView.ViewHolder{
        public ImageView edit_address, delete_address;
        public LinearLayout addr_layout, edit_layout;
        public TextView Saved_Address;
        public RadioButton billing_rd_button;

        public ViewHolder(View itemView) {
            super(itemView);
            edit_address=itemView.findViewById(R.id.edit_address);
            delete_address=itemView.findViewById(R.id.delete_address);
            Saved_Address=itemView.findViewById(R.id.Saved_Address);
            addr_layout=itemView.findViewById(R.id.addr_layout);
            edit_layout=itemView.findViewById(R.id.edit_layout);
            billing_rd_button=itemView.findViewById(R.id.billing_rd_button);
        }
    }

}
