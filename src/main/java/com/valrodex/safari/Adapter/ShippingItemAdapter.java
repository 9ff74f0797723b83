/*
 * Shows order lines from a list of ShippingLine, each with a Glide-loaded image, name, unit price,
 * quantity, a two-decimal subtotal and, when the line has an EMI, a monthly instalment in the
 * stored currency. The currency is read from preferences on each bind. getItemCount shows at most
 * three lines unless ShippingMethodFragment.View_All_Item is true.
 */
package com.valrodex.safari.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.ModelClass.ShippingLine;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Fragment.ui.ShippingMethod.ShippingMethodFragment;

import java.text.DecimalFormat;
import java.util.List;

public class ShippingItemAdapter extends RecyclerView.Adapter<ShippingItemAdapter.ViewHolder> {
    public Context context;
    public List<ShippingLine> lines = null;
    public String shipping_image, shipping_name, shipping_price, shipping_qty, shipping_total;
    public String MyCurrency;
    public PreferenceManager preferences;

    /**
     * Always two decimals and at least one integer digit, e.g. 5 formats as "5.00" and 0.5 as
     * "0.50".
     */
    public DecimalFormat df = new DecimalFormat("0.00");

    public ShippingItemAdapter(Context context, List<ShippingLine> shipping_Lines) {
        this.context = context;
        this.lines = shipping_Lines;
        // Unlike the location adapters, the PreferenceManager is created once here and reused for
        // every bind.
        preferences=new PreferenceManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shipping_item, parent, false);
        ShippingItemAdapter.ViewHolder viewHolder = new ShippingItemAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShippingItemAdapter.ViewHolder holder, final int position) {
        // getItemCount already returns 0 for an empty list, so this guard only matters if the list
        // is emptied without a redraw.
        if (lines.size() > 0) {
            MyCurrency=preferences.getCurrency();
            shipping_image = lines.get(position).getImage();
            shipping_name = lines.get(position).getProductName();
            shipping_price = lines.get(position).getPrice().toString();
            // intValue() drops any fraction, so a quantity of 2.0 shows as "2".
            shipping_qty = String.valueOf(lines.get(position).getQuantity().intValue());
            shipping_total = lines.get(position).getSubTotal().toString();
             // getImage() must not be null. For an empty image, clearing the holder first cancels
             // any Glide load still pending for a recycled row, so an earlier picture cannot
             // arrive after the fallback icon.
             if (!shipping_image.equals("")) {
                 Glide.with(context).load(shipping_image).centerInside()
                         .placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_img).into(holder.shipping_image);
            } else {
                 Glide.with(context).clear(holder.shipping_image);
                 holder.shipping_image.setImageResource(R.drawable.ic_no_img);
            }

            // getEmi() must not be null; any non-empty value shows the instalment line.
            if (!lines.get(position).getEmi().equals("")){
                holder.emi_info.setVisibility(View.VISIBLE);
                Integer EMI_month = lines.get(position).getEmiMonth();
                Integer Qty = lines.get(position).getQuantity().intValue();
                // The instalment uses unit price times quantity, not getSubTotal(). For example,
                // price 1200, quantity 2 and 12 months give 2400 / 12 = 200, shown as "200.00".
                Double subTotal = lines.get(position).getPrice() * Qty;
                Double EMI_Month = subTotal / EMI_month;
                holder.emi_info.setText(""+context.getString(R.string.emi_applied_for) + " " + EMI_month + context.getString(R.string.months)+" = " + MyCurrency +" " + df.format(EMI_Month) + context.getString(R.string.per_month));
            } else {
                holder.emi_info.setVisibility(View.GONE);
            }

            holder.shipping_product.setText(shipping_name);
            holder.shipping_unit_price.setText(shipping_price);
            holder.shipping_unit_count.setText(shipping_qty + " = ");
            // The subtotal is parsed back from its text and reformatted, e.g. 2400.0 shows
            // "2400.00", while the unit price above keeps Double's own text, such as "1200.0".
            holder.shipping_unit_total.setText(df.format(Double.parseDouble(shipping_total)));
        }
    }

    @Override
    public int getItemCount() {
        // With 5 lines and the flag false this returns 3, with the flag true it returns 5, and 2
        // lines give 2. The flag is read on each call, so the visible count changes only when the
        // RecyclerView asks again, such as after a notify.
        if (lines.size() > 3) {
            if (ShippingMethodFragment.View_All_Item) {
                return lines.size();
            } else {
                return 3;
            }
        } else {
            return lines.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView shipping_image;
        public TextView shipping_product, shipping_unit_price, shipping_unit_count, shipping_unit_total,emi_info;

        public ViewHolder(View view) {
            super(view);
            shipping_image = view.findViewById(R.id.shipping_image);
            shipping_product = view.findViewById(R.id.shipping_product);
            shipping_unit_price = view.findViewById(R.id.shipping_unit_price);
            shipping_unit_count = view.findViewById(R.id.shipping_unit_count);
            shipping_unit_total = view.findViewById(R.id.shipping_unit_total);
            emi_info = view.findViewById(R.id.emi_info);
        }
    }
}
