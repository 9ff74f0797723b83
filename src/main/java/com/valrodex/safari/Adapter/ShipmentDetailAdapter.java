/*
 * Shows shipment rows from four parallel string lists read at the same index: number, date, time
 * and price. The row count comes from the count given to the constructor, not from any list's
 * size, so the lists and the count must agree.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.R;

import java.util.ArrayList;

public class ShipmentDetailAdapter extends RecyclerView.Adapter<ShipmentDetailAdapter.ViewHolder> {
    public Context context;

    /**
     * These empty lists are always replaced by the constructor's arguments.
     */
    public ArrayList<String> shipping_num = new ArrayList<>();
    public ArrayList<String> shipping_date = new ArrayList<>();
    public ArrayList<String> shipping_time = new ArrayList<>();
    public ArrayList<String> shipping_price = new ArrayList<>();
    /**
     * Per instance, so each adapter reports the count it was constructed with.
     */
    private int counts;

    /**
     * count must not exceed the size of any of the four lists, or get(position) throws
     * IndexOutOfBoundsException. Row 1 takes element 1 of each list.
     */
    public ShipmentDetailAdapter(Context context, ArrayList<String> shipping_num, ArrayList<String> shipping_date, ArrayList<String> shipping_time, ArrayList<String> shipping_price, int count) {
        this.context = context;
        this.shipping_num = shipping_num;
        this.shipping_date = shipping_date;
        this.shipping_time = shipping_time;
        this.shipping_price = shipping_price;
        counts=count;
    }

    @Override
    public ShipmentDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_shiment_details, parent, false);
        ShipmentDetailAdapter.ViewHolder viewHolder = new ShipmentDetailAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShipmentDetailAdapter.ViewHolder holder, final int position) {
        // The heading is the shipment string resource, then " : ", then the number at this
        // position.
        holder.ship_heading.setText(context.getString(R.string.shipment) + " : " + shipping_num.get(position));
        // The "" + prefix turns a null entry into the text "null" instead of throwing.
        holder.ship_date.setText("" + shipping_date.get(position));
        holder.ship_time.setText("" + shipping_time.get(position));
            holder.ship_price.setText(""+shipping_price.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns the constructor's count, so the adapter does not track later changes to the
        // lists.
        return counts;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ship_heading,ship_date,ship_time,ship_price;

        public ViewHolder(View view) {
            super(view);
            ship_heading = view.findViewById(R.id.ship_heading);
            ship_date = view.findViewById(R.id.ship_date);
            ship_time = view.findViewById(R.id.ship_time);
            ship_price = view.findViewById(R.id.ship_price);
        }
    }
}
