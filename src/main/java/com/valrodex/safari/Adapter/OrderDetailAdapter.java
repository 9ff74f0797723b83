/*
 * Shows the lines of one order: product image, name, quantity times unit price, and the line total
 * prefixed with the currency read from preferences. Each row is bound straight from the OrderLine
 * at its position, and amounts are formatted with two decimal places.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.ModelClass.OrderLine;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    public Context context;
    public List<OrderLine> orderLine=null;
    public String MyCurrency;
    public PreferenceManager preferences;
    /**
     * Shared across binds and overwritten for each row, so they hold the values of the last line
     * bound.
     */
    public Double price,quantity;
    /**
     * Always shows two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    public DecimalFormat precision = new DecimalFormat("0.00");


    public OrderDetailAdapter(Context context, List<OrderLine> orderLine) {
        this.context=context;
        this.orderLine=orderLine;
       this.preferences = new PreferenceManager(this.context);
    }

    @NonNull
    @Override
    public OrderDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailAdapter.ViewHolder holder, final int position) {

        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position.
        holder.setIsRecyclable(false);

        int len = orderLine.size();

        if(len>0){
            // Read from preferences on every bind, so a changed currency shows on the next bind.
            MyCurrency =preferences.getCurrency();
                // The literal string "False" marks a line with no image; it then gets a fixed
                // fallback drawable and Glide is not called.
                if(!orderLine.get(position).getImage().equals("False")){
                    String url = orderLine.get(position).getImage();
                    Glide.with(context).load(url).centerInside().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(holder.order_detail_image);
                }else{
                    holder.order_detail_image.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_no_img_bg));
                }

                  holder.order_detail_name.setText(""+orderLine.get(position).getProductName());

                price=orderLine.get(position).getPrice();
                 quantity=orderLine.get(position).getQuantity();
                // quantity is a Double and prints with its decimal part, so quantity 2.0 and price
                // 12.5 show as "2.0 x 12.50".
                holder.order_detail_qty.setText(""+quantity+" x "+precision.format(price));
                // The total is price times quantity, formatted afterwards: 12.5 × 2.0 = 25.0 shows
                // as the currency string, a space, then "25.00".
                holder.order_detail_price.setText(MyCurrency+" "+precision.format(price*quantity));

        }

    }

    @Override
    public int getItemCount() {
        return orderLine.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView order_detail_image;
        public TextView order_detail_name,order_detail_price,order_detail_qty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            order_detail_image = itemView.findViewById(R.id.order_detail_image);
            order_detail_name = itemView.findViewById(R.id.order_detail_name);
            order_detail_price = itemView.findViewById(R.id.order_detail_price);
            order_detail_qty = itemView.findViewById(R.id.order_detail_qty);
        }
    }
}
