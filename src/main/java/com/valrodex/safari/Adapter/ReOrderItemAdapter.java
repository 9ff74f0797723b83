/*
 * Shows the lines of a past order as rows that can be picked for reordering. Picked lines are kept
 * in the DatabaseHandler reorder store, keyed by user, product id and package id. Each bind first
 * decides whether the row is eligible. It then either stores the row (when
 * ReOrderFragment.selectAll is on) or copies the stored state onto its checkbox, and fills in
 * name, image, unit price and line total. Tapping an eligible row toggles its stored entry and its
 * checkbox. After each bind and tap, the fragment's select all and unselect all buttons are
 * swapped.
 */
package com.valrodex.safari.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.ModelClass.PackageType;
import com.valrodex.safari.ModelClass.ReorderItemData;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.ReOrder.ReOrderFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.List;

public class ReOrderItemAdapter extends RecyclerView.Adapter<ReOrderItemAdapter.ViewHolder> {
    public Context context;
    public PreferenceManager preferences;
    public CartDatabaseHandler Cart_sq_db;
    public DatabaseHandler sq_db;
    public DecimalFormat precision = new DecimalFormat("0.00");
    public List<ReorderItemData> reorderItemData = null;
    public List<PackageType> packageType = null;
    public Integer clickPosition = -1;
    /**
     * Scratch values shared by all rows and overwritten on each bind: price is the unit price and
     * quantity the shown count of the row bound last, and qes_quantity is the stock count used in
     * the out-of-stock check.
     */
    public Double price = 0.0,qes_quantity;
    public Double quantity = 0.0;
    public Integer package_ID;
    /**
     * productInLocation starts true and is only reassigned when the delivery mode is HOME
     * DELIVERY, so in other modes it keeps the value it last held; checkItem is true while the row
     * being handled cannot be reordered.
     */
    public boolean productInLocation = true, checkItem = false;
    /**
     * Product_ID, Package_ID and Quantity are the strings written to the reorder store; a package
     * id of "0" marks a loose item, and deliveryMode is set on each bind and read again by the
     * click listener.
     */
    public String MyCurrency,Product_ID = "", Package_ID = "", Quantity = "", get_quantity, deliveryMode;
    public AlertDialog reOrderDialog;
    public AlertDialog.Builder alertDialog;


    /**
     * The list is kept as passed and must not be null, since getItemCount reads its size; the
     * preference and both database helpers share the given context.
     */
    public ReOrderItemAdapter(Context context, List<ReorderItemData> reorderItemData) {
        this.context = context;
        this.reorderItemData = reorderItemData;
        preferences = new PreferenceManager(context);
        Cart_sq_db = new CartDatabaseHandler(context);
        sq_db = new DatabaseHandler(context);

    }

    @Override
    public ReOrderItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_order_item,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReOrderItemAdapter.ViewHolder holder, int position) {

        deliveryMode = preferences.getDeliveryStatus();
        if (deliveryMode.equals("HOME DELIVERY")) {
            productInLocation = reorderItemData.get(position).getInLocation();
        }
        // The checks below run in order and the first match wins: a product marked unavailable,
        // then stock at or below zero unless inventory availability is "never", then a product
        // outside the location, then an ordered quantity at or below zero; each of these hides the
        // checkbox and shows its reason.
        qes_quantity = reorderItemData.get(position).getQesQuantity();
        if (!reorderItemData.get(position).getAvailable()) {
            holder.re_order_checkBox.setVisibility(View.GONE);
            holder.reorder_item_msg.setText(context.getString(R.string.currently_not_available));
            checkItem = true;
        } else if (!reorderItemData.get(position).getInventoryAvailability().equals("never") &&
                qes_quantity <= 0) {
            holder.re_order_checkBox.setVisibility(View.GONE);
            holder.reorder_item_msg.setText(context.getString(R.string.item_is_out_of_stock));
            checkItem = true;
        } else if (!productInLocation) {
            holder.re_order_checkBox.setVisibility(View.GONE);
            holder.reorder_item_msg.setText(context.getString(R.string.not_deliverable_to_your_current_location));
            checkItem = true;
        } else if (reorderItemData.get(position).getOrderedLineVals().getQuantity() <= 0) {
            holder.re_order_checkBox.setVisibility(View.GONE);
            holder.reorder_item_msg.setText(context.getString(R.string.not_available_on_this_order));
            checkItem = true;
        } else {
            // Only an eligible row shows its checkbox, and the message is cleared so a reused view
            // does not keep an earlier reason.
            checkItem = false;
            holder.re_order_checkBox.setVisibility(View.VISIBLE);
            holder.reorder_item_msg.setText("");
        }

        // With select all on, each eligible row is checked and written to the store as it is
        // bound, so a line reaches the store only once RecyclerView binds its row.
        if (ReOrderFragment.selectAll) {
            if (checkItem) {
                //do nothing
            } else {
                holder.re_order_checkBox.setChecked(true);
                // A loose line stores its ordered quantity, raised to 1 when it lies strictly
                // between 0 and 1 (0.4 becomes "1", 2.5 stays "2.5"); a packaged line stores its
                // package quantity instead.
                if (reorderItemData.get(position).getOrderedLineVals().getPackageId() == 0) {
                    Product_ID = reorderItemData.get(position).getOrderedLineVals().getProductId().toString();
                    Package_ID = reorderItemData.get(position).getOrderedLineVals().getPackageId().toString();
                    if (reorderItemData.get(position).getOrderedLineVals().getQuantity() > 0 &&
                            reorderItemData.get(position).getOrderedLineVals().getQuantity() < 1) {
                        Quantity = "1";
                    } else {
                        Quantity = reorderItemData.get(position).getOrderedLineVals().getQuantity().toString();
                    }
                } else {
                    Product_ID = reorderItemData.get(position).getOrderedLineVals().getProductId().toString();
                    Package_ID = reorderItemData.get(position).getOrderedLineVals().getPackageId().toString();
                    Quantity = reorderItemData.get(position).getOrderedLineVals().getPackageQty().toString();
                }

                // An existing entry for the same user, product and package is updated rather than
                // added again, so binding the same row repeatedly does not create duplicates.
                get_quantity = sq_db.getReorderQty(preferences.getUserId(), Product_ID, Package_ID);

                if (get_quantity == null) {
                    sq_db.addReOrder(preferences.getUserId(), Product_ID, Package_ID, Quantity);
                } else {
                    sq_db.updateReOrder(preferences.getUserId(), Product_ID, Package_ID, Quantity);
                }
            }
        } else {
            // With select all off, eligible rows are checked on bind only if their line is stored,
            // and ineligible rows keep their hidden checkbox as it is.
            if (checkItem) {
                //do nothing
            } else {
                holder.re_order_checkBox.setChecked(sq_db.getReorderQty(preferences.getUserId(),
                        reorderItemData.get(position).getOrderedLineVals().getProductId().toString(),
                        reorderItemData.get(position).getOrderedLineVals().getPackageId().toString()) != null);
            }
        }

        MyCurrency = preferences.getCurrency();

        // A product URL of "False" means there is no image, so the fixed no-image drawable is set
        // directly instead of loading through Glide.
        if (!reorderItemData.get(position).getProductUrl().equals("False")) {
            String image = reorderItemData.get(position).getQesProductImage();

            Glide.with(context)
                    .load(image)
                    .centerInside()
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_no_img)
                    .into(holder.re_order_image);

        } else {
            holder.re_order_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_no_img_bg));
        }

        // A loose item keeps its fraction, so an ordered 2.5 shows as 2.5 and is priced as 2.5,
        // the quantity that is stored for the reorder. A fraction below 1 shows as 1.
        if (reorderItemData.get(position).getOrderedLineVals().getPackageId() == 0) {

            holder.re_order_name.setText("" + reorderItemData.get(position).getOrderedLineVals().getProductName());

            if (reorderItemData.get(position).getOrderedLineVals().getQuantity() > 0 &&
                    reorderItemData.get(position).getOrderedLineVals().getQuantity() < 1) {
                quantity = 1.0;
            } else {
                quantity = reorderItemData.get(position).getOrderedLineVals().getQuantity();
            }
            price = reorderItemData.get(position).getQesPrize();

        } else {

            // A packaged line takes its unit price, and the package name for its title, from the
            // package type whose id equals the ordered package id; if several match, the last one
            // wins.
            quantity = reorderItemData.get(position).getOrderedLineVals().getPackageQty();

            package_ID = reorderItemData.get(position).getOrderedLineVals().getPackageId();

            packageType = reorderItemData.get(position).getPackageType();
            for (int i = 0; i < packageType.size(); i++) {
                if (package_ID.equals(packageType.get(i).getPackageId())) {

                    price = packageType.get(i).getQesPrize();
                    holder.re_order_name.setText("" + reorderItemData.get(position).
                            getOrderedLineVals().getProductName() + " (" + packageType.get(i).getPackageName() + ") ");

                }
            }
        }

        // The quantity shows up to two decimals and the price exactly two, so 2.5 at a price of 4
        // shows "2.5 x 4.00" and a total of "10.00" after the currency.
        holder.re_order_qty.setText(new DecimalFormat("0.##").format(quantity) + " x " + precision.format(price));
        holder.re_order_price.setText(MyCurrency + " " + precision.format(price * quantity));

        // A tap re-runs the same eligibility checks as the bind; a failing row hides nothing here
        // and instead shows a not-available message.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (deliveryMode.equals("HOME DELIVERY")) {
                    productInLocation = reorderItemData.get(position).getInLocation();
                }
                qes_quantity = reorderItemData.get(position).getQesQuantity();
                if (!reorderItemData.get(position).getAvailable()) {
                    checkItem = true;
                    ShowCustom.showMessage(context, context.getString(R.string.this_product_not_available));
                } else if (!reorderItemData.get(position).getInventoryAvailability().equals("never") &&
                        qes_quantity <= 0) {
                    checkItem = true;
                    ShowCustom.showMessage(context, context.getString(R.string.this_product_not_available));
                } else if (!productInLocation) {
                    ShowCustom.showMessage(context, context.getString(R.string.this_product_not_available));
                    checkItem = true;
                } else if (reorderItemData.get(position).getOrderedLineVals().getQuantity() <= 0) {
                    ShowCustom.showMessage(context, context.getString(R.string.this_product_not_available));
                    checkItem = true;
                } else {
                    checkItem = false;
                }
                if (checkItem) {
                    //do nothing
                } else {
                    if (reorderItemData.get(position).getOrderedLineVals().getPackageId() == 0) {
                        Product_ID = reorderItemData.get(position).getOrderedLineVals().getProductId().toString();
                        Package_ID = reorderItemData.get(position).getOrderedLineVals().getPackageId().toString();
                        if (reorderItemData.get(position).getOrderedLineVals().getQuantity() > 0 &&
                                reorderItemData.get(position).getOrderedLineVals().getQuantity() < 1) {
                            Quantity = "1";
                        } else {
                            Quantity = reorderItemData.get(position).getOrderedLineVals().getQuantity().toString();
                        }
                    } else {
                        Product_ID = reorderItemData.get(position).getOrderedLineVals().getProductId().toString();
                        Package_ID = reorderItemData.get(position).getOrderedLineVals().getPackageId().toString();
                        Quantity = reorderItemData.get(position).getOrderedLineVals().getPackageQty().toString();
                    }
                    // The checkbox holds the toggle state: a checked row has its stored entry
                    // removed and is unchecked, while an unchecked row is added or updated with
                    // the quantity worked out above and then checked.
                    if (holder.re_order_checkBox.isChecked()) {
                        sq_db.removeReOrder(preferences.getUserId(), Product_ID, Package_ID);
                        holder.re_order_checkBox.setChecked(false);
                    } else {
                        get_quantity = sq_db.getReorderQty(preferences.getUserId(), Product_ID, Package_ID);

                        if (get_quantity == null) {
                            sq_db.addReOrder(preferences.getUserId(), Product_ID, Package_ID, Quantity);
                        } else {
                            sq_db.updateReOrder(preferences.getUserId(), Product_ID, Package_ID, Quantity);
                        }
                        holder.re_order_checkBox.setChecked(true);
                    }
                }
                // Unselect all is offered while the user has at least one stored reorder line,
                // otherwise select all; this runs after the store has been changed by the tap.
                if (sq_db.getReOrder(preferences.getUserId()) != null) {
                    ReOrderFragment.unselect_all.setVisibility(View.VISIBLE);
                    ReOrderFragment.select_all.setVisibility(View.GONE);
                } else {
                    ReOrderFragment.select_all.setVisibility(View.VISIBLE);
                    ReOrderFragment.unselect_all.setVisibility(View.GONE);
                }
            }
        });

        // The same swap runs on every bind, so the buttons also follow lines that select all has
        // just stored.
        if (sq_db.getReOrder(preferences.getUserId()) != null) {
            ReOrderFragment.unselect_all.setVisibility(View.VISIBLE);
            ReOrderFragment.select_all.setVisibility(View.GONE);
        } else {
            ReOrderFragment.select_all.setVisibility(View.VISIBLE);
            ReOrderFragment.unselect_all.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {

        return reorderItemData.size();
    }


    /**
     * Holds the views of one re_order_item row; the checkbox is private to the holder and is only
     * read and set by this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView re_order_image;
        public TextView re_order_name,re_order_price,re_order_qty,reorder_item_msg;
        private CheckBox re_order_checkBox;

        public ViewHolder(View view) {
            super(view);
            re_order_image = view.findViewById(R.id.re_order_image);
            re_order_name = view.findViewById(R.id.re_order_name);
            re_order_price = view.findViewById(R.id.re_order_price);
            re_order_qty = view.findViewById(R.id.re_order_qty);
            re_order_checkBox = view.findViewById(R.id.re_order_checkBox);
            reorder_item_msg = view.findViewById(R.id.reorder_item_msg);

        }
    }
}
