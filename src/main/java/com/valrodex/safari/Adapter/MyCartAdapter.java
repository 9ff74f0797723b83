/*
 * Shows the user's server-side cart lines in a RecyclerView, pairing each line with the quantity
 * kept in a local SQLite cart table keyed by user, product type and package. Binding flags rows
 * that exceed stock or the maximum, or that are unavailable or undeliverable, and clears the
 * global Constants.ActiveCart for them. The plus, minus, remove and quantity-correction buttons
 * each send one quantity update through Retrofit. Their callbacks mirror the returned lines into
 * SQLite, push the total into CartFragment's static views through SetCartAmount, and sometimes
 * reload the whole cart. All handlers share this adapter's mutable fields and one EventClick
 * guard, and SetCartAmount reads preference values that binding loads.
 */
package com.valrodex.safari.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.Json.SummeryJson;
import com.valrodex.safari.Json.UpdateProductjson;
import com.valrodex.safari.Json.ViewCartjson;
import com.valrodex.safari.ModelClass.Cart;
import com.valrodex.safari.ModelClass.DeleteCartResponce;
import com.valrodex.safari.ModelClass.Line;
import com.valrodex.safari.ModelClass.SummeryResponce;
import com.valrodex.safari.ModelClass.SummeryResult;
import com.valrodex.safari.ModelClass.UpdateProductResponce;
import com.valrodex.safari.ModelClass.UpdateProductResult;
import com.valrodex.safari.ModelClass.ViewCartResponce;
import com.valrodex.safari.ModelClass.ViewResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Cart.CartFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DecimalFormat;
import java.util.List;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.valrodex.safari.StaticItems.ShowCustom.hideCartButton;
import static com.valrodex.safari.StaticItems.ShowCustom.hideProgressBar;
import static com.valrodex.safari.StaticItems.ShowCustom.notifiAllAdapter;
import static com.valrodex.safari.StaticItems.ShowCustom.showMessage;
import static com.valrodex.safari.StaticItems.ShowCustom.showProgressBar;

/**
 * Most fields below are scratch slots that onBindViewHolder and the click handlers overwrite. A
 * callback reads whatever the last writer left, which is why each handler assigns ProductID,
 * PackageID, Quantity and the request body again just before sending its request, and why
 * EventClick keeps a second request from overwriting them while one is pending.
 */
public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.ViewHolder> {

    /**
     * Two fixed decimals for every money figure this adapter shows: 12.5 becomes "12.50" and 3
     * becomes "3.00".
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    public Context context;
    /**
     * The rows this adapter draws. It starts as the list object passed to the constructor. The
     * cart reloads after a removal or a quantity correction point it at Constants.lines, so from
     * then on both names refer to the same list.
     */
    public List<Line> myLines;
    /**
     * Cart headers from the latest response. Only the first entry is read anywhere here, for the
     * cart id, the total and the reference name.
     */
    public List<Cart> carts;
    /**
     * Per-row scratch strings. ProductID and PackageID, together with the user id, form the SQLite
     * key for a line, and count holds the quantity string that table returned for that key.
     */
    public String count, ProductID, secondName, FirstName, PackageID, Cart_quantity, ShipmentID;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    public PreferenceManager preferences;
    /**
     * Quantity is the absolute value sent in the latest update request, and the success callbacks
     * write it into the row. Line_ID names the server line being changed. max_qty and
     * availableItemQuantity are the two limits the plus button checks. qes_count is the locally
     * stored quantity parsed during binding.
     */
    public Integer Line_ID, Quantity, id_code, availableItemQuantity, max_qty, qes_count;
    /**
     * result2 serves the plus button and both quantity-correction buttons, result3 the minus
     * button, result1 both remove buttons.
     */
    public UpdateProductResult result1, result2, result3;
    public String Cart_Price, Cart_image, Package_name, MyCurrency, Full_Cart_name;
    /**
     * Status flags copied from responses: status1 for removals, status2 for the cart reload,
     * status3 for plus and corrections, status5 for minus, and status for the summary call.
     */
    public Boolean status1 = false, status2 = false, status3 = false, status4 = false, status5 = false, status = false;
    /**
     * Single-request guard shared by every row. A click handler does nothing while it is true and
     * sets it before sending. The callbacks, or the local limit checks, clear it again, so only
     * one quantity change is in flight across the whole list.
     */
    public boolean EventClick = false;
    public SummeryResponce Summeryresponce;
    public SummeryResult summeryresult;
    public SummeryJson summeryJson;
    public AlertDialog.Builder alertDialog;
    public ViewCartjson viewcartjson;
    public String Cart_sub_total;
    /**
     * Minimum order totals, read from preferences on every bind. SetCartAmount compares the cart
     * total with one of them, chosen by deliverMode.
     */
    public int MinHomeDeliveryAmount = 0, MinClickAndCollectAmount = 0;
    public Integer qesAvailableQuantity, qes_quantity;
    public Double Product_Amt;
    /**
     * Request bodies reused for every call. Each handler sets uid, line id and quantity again
     * before building its Call.
     */
    public UpdateProductjson updateProductjson = new UpdateProductjson();
    public UpdateProductResponce updateProductResponce;
    public DeleteCartjson deletecartjson = new DeleteCartjson();
    /**
     * deliverMode is loaded during binding. It decides whether the location flag is read and which
     * branch SetCartAmount takes. itemCount holds one SQLite lookup inside the mirroring loops.
     */
    public String deliverMode, itemCount;
    public ViewCartResponce ViewCartresponce;
    public ViewResult viewresult;
    /**
     * Flags taken from the current line's availability data. productInLocation is refreshed only
     * in home delivery mode, so in other modes it keeps its previous value, which is true until
     * some home delivery binding changes it.
     */
    public boolean product_available = true, productInLocation = true;

    /**
     * Keeps the caller's list object as the row source. The request bodies are always built. The
     * SQLite helpers and the preference manager are created only when a context is given, and
     * binding and every click handler use all three.
     */
    public MyCartAdapter(Context context, List<Line> myLines) {
        this.context = context;
        this.myLines = myLines;
        summeryJson = new SummeryJson();
        viewcartjson = new ViewCartjson();
        if (context != null) {
            // The cart starts as ready for checkout. Any row flagged during binding turns this
            // off, and minus and the reloads after a remove or an update set it true again
            // before the rows are bound anew.
            Constants.ActiveCart = true;
            // Cart_sq_db holds the per-line quantities and prices keyed by user, product type and
            // package; sq_db holds the shipment records.
            Cart_sq_db = new CartDatabaseHandler(context);
            sq_db = new DatabaseHandler(context);
            preferences = new PreferenceManager(context);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a my_cart_item layout inflated without attaching it, since RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_cart_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills one row and wires its six clickable views. Each listener captures the position from
     * this bind, so rows rebound after notifyDataSetChanged get fresh listeners with their current
     * positions.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The holder is never reused for another position. Binding only ever switches the warning
        // views and the EMI text to VISIBLE and never back, so a recycled holder would carry one
        // row's stock warning onto another row.
        holder.setIsRecyclable(false);

        // Binding does nothing while the list is empty.
        if (myLines.size() > 0) {

            // These preference values are reloaded on every bind because SetCartAmount, which the
            // callbacks call later, reads these fields. deliverMode in particular must be set
            // before SetCartAmount runs, since it calls equals on it.
            MinHomeDeliveryAmount = preferences.getMin_Home_Amount();
            MinClickAndCollectAmount = preferences.getMin_Click_Amount();
            // Currency text is placed before row prices and after the grand total.
            MyCurrency = preferences.getCurrency();
            deliverMode = preferences.getDeliveryStatus();

            // Name and image come straight from the server line. A name with square brackets is
            // split further below.
            Full_Cart_name = myLines.get(position).getProductName();
            Cart_image = myLines.get(position).getImage();

            // String copies of the line's numbers. The quantity goes through intValue, so a server
            // value of 2.0 becomes "2".
            Cart_Price = myLines.get(position).getPrice().toString();
            Cart_quantity = String.valueOf(myLines.get(position).getQuantity().intValue());
            Cart_sub_total = myLines.get(position).getSubTotal().toString();
            // The product type id is the first half of the SQLite key and, without packaging, the
            // second half too.
            ProductID = myLines.get(position).getProductTypeId().toString();

            /**
             * use of product_packaging and this use in Sqlite
             * */
            if (myLines.get(position).getProductPackaging().size() > 0) {
                // The first packaging entry supplies the package id; any further entries are
                // ignored.
                PackageID = myLines.get(position).getProductPackaging().get(0).getPackageId().toString();
            } else {
                // Without packaging, the product type id doubles as the package id, so the SQLite
                // key always has both parts: product 57 with no packaging is stored under (user,
                // 57, 57).
                PackageID = ProductID;
            }
            // Looks up the shipment record for this user and the line's first delivery method. It
            // adds the record when the lookup gives null and updates it otherwise. Every bound row
            // repeats this step, and the handlers that call deleteShipmentID are followed by a
            // rebind that runs it again.
            ShipmentID = sq_db.getShipmentID(String.valueOf(preferences.getUserId()), String.valueOf(myLines.get(position).getDeliveryMethods().get(0).getDmId()));

            if (ShipmentID == null) {
                sq_db.addShipmentID(String.valueOf(preferences.getUserId()), String.valueOf(myLines.get(position).getDeliveryMethods().get(0).getDmId()));
            } else {
                sq_db.updateShipmentID(String.valueOf(preferences.getUserId()), String.valueOf(myLines.get(position).getDeliveryMethods().get(0).getDmId()));
            }

            // Names without a bracket are shown whole. When the line has packaging, the first
            // package name is appended in parentheses: "Rice" with package "5 kg" shows "Rice ( 5
            // kg )".
            if (!Full_Cart_name.contains("[")) {

                if (myLines.get(position).getProductPackaging().size() == 0) {
                    holder.cart_product.setText(Full_Cart_name);
                } else {
                    // Package name taken from the same first packaging entry that supplied
                    // PackageID.
                    Package_name = myLines.get(position).getProductPackaging().get(0).getPackageName();
                    holder.cart_product.setText(Full_Cart_name + " ( " + Package_name + " )");
                }
            } else {
                if (myLines.get(position).getProductPackaging().size() == 0) {
                    // With brackets, both '[' and ']' act as delimiters and the second token is
                    // displayed: "Tea [Green Tea]" splits into "Tea " and "Green Tea", and the row
                    // shows "Green Tea". The first token is kept in FirstName but not shown.
                    StringTokenizer st1 = new StringTokenizer(Full_Cart_name, "[]");
                    FirstName = st1.nextToken();
                    secondName = st1.nextToken();
                    holder.cart_product.setText(secondName);
                } else {
                    // Same split with the package name appended: "Tea [Green Tea]" packed as "250
                    // g" shows "Green Tea ( 250 g )".
                    StringTokenizer st1 = new StringTokenizer(Full_Cart_name, "[]");
                    FirstName = st1.nextToken();
                    secondName = st1.nextToken();
                    Package_name = myLines.get(position).getProductPackaging().get(0).getPackageName();
                    holder.cart_product.setText(secondName + " ( " + Package_name + " )");
                }
            }

            // An empty image string skips loading and leaves the image view as the layout set it.
            if (!Cart_image.equals("")) {

                // Glide scales the image to fit inside the view, shows a loading drawable while
                // fetching, and shows a no-image drawable if the load fails.
                Glide.with(context).load(Cart_image)
                        .centerInside()
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_no_img)
                        .into(holder.cart_image);
            }
            /**
             * Read the stored quantity from Sqlite
             * */

            count = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ProductID, PackageID);
            // The stored quantity, not the server's, drives this row. It fills the count and the
            // row total below and is compared with the stock limits. A stored "3" becomes 3 here.
            qes_count = Integer.valueOf(count);

            // The price is shown with the currency before it, while unit_price shows the bare
            // figure: 4.5 becomes "<currency> 4.50" and "4.50".
            holder.cart_price.setText(MyCurrency + " " + df.format(Double.parseDouble(Cart_Price)));
            holder.unit_price.setText(df.format(Double.parseDouble(Cart_Price)));

            // The row total is the unit price times the stored quantity: 4.5 × 3 = 13.5, shown as
            // "13.50".
            holder.unit_total.setText(df.format(Double.parseDouble(Cart_Price) * qes_count));
            if (count != null) {
                // The quantity texts are set only when SQLite returned a value. A stored "3" shows
                // as "3" in the counter and "3 = " in the breakdown line.
                holder.quantity_product.setText(count);
                holder.unit_count.setText(count + " = ");
            }

            // qes_quantity is the line's stock figure and qesAvailableQuantity its maximum
            // orderable quantity. The inventory rule below decides which of the two limits applies
            // to the row.
            qes_quantity = myLines.get(position).getQesQuantity().intValue();
            qesAvailableQuantity = myLines.get(position).getMaxProductQty().intValue();
            product_available = myLines.get(position).getAvailable();
            if (deliverMode.equals("HOME DELIVERY"))
                productInLocation = myLines.get(position).getInLocation();


            // Lines whose inventory rule is not "never" are checked against stock. No stock means
            // out of stock with a remove button, and a stored quantity above stock offers the
            // button that sets the quantity to the stock figure. Lines marked "never" are checked
            // against the availability flag, then the location flag, then the maximum quantity.
            // Only the first matching case shows, and any shown case clears ActiveCart.
            if (!myLines.get(position).getInventoryAvailability().equals("never")) {

                if (qes_quantity <= 0) {
                    holder.cart_item_avilable.setVisibility(View.VISIBLE);
                    // Zero or negative stock: removal is the only action offered.
                    holder.cart_item_remove.setVisibility(View.VISIBLE);
                    holder.cart_msg.setText(context.getString(R.string.item_is_out_of_stock));
                    // Any flagged row blocks checkout state until a later reset and rebind find no
                    // flags.
                    Constants.ActiveCart = false;

                } else if (qes_count > qes_quantity) {
                    // A stored quantity above stock, for example 5 stored with stock 2, shows the
                    // stock figure 2 between the only and quantity_left strings and offers the
                    // update button, which later sends 2.
                    holder.cart_item_avilable.setVisibility(View.VISIBLE);
                    holder.cart_item_update.setVisibility(View.VISIBLE);
                    holder.cart_msg.setText(context.getString(R.string.only) + " " + qes_quantity + " " + context.getString(R.string.quantity_left));
                    Constants.ActiveCart = false;
                }
            } else {


                // Unavailable products get the out-of-stock message and a remove button, whatever
                // their quantity.
                if (!product_available) {
                    holder.cart_item_avilable.setVisibility(View.VISIBLE);
                    holder.cart_item_remove.setVisibility(View.VISIBLE);
                    holder.cart_msg.setText(context.getString(R.string.item_is_out_of_stock));
                    Constants.ActiveCart = false;
                } else if (!productInLocation) {
                    // Checked only after availability. In modes other than home delivery, this
                    // reads whatever value the flag already held.
                    holder.cart_item_avilable.setVisibility(View.VISIBLE);
                    holder.cart_item_remove.setVisibility(View.VISIBLE);
                    holder.cart_msg.setText(context.getString(R.string.not_deliverable_to_your_current_location));
                    Constants.ActiveCart = false;
                } else if (qes_count > qesAvailableQuantity) {

                    // Stored 8 against a maximum of 6 shows the limit 6 and offers the button that
                    // sends 6.
                    holder.cart_item_avilable.setVisibility(View.VISIBLE);
                    holder.cart_avil_update.setVisibility(View.VISIBLE);
                    holder.cart_msg.setText(context.getString(R.string.only) + " " + qesAvailableQuantity + " " + context.getString(R.string.quantity_left));
                    Constants.ActiveCart = false;

                }

            }

            // A non-empty EMI field adds an instalment line: the line price times the stored
            // quantity, divided by the EMI month count.
            if (!myLines.get(position).getEmi().equals("")) {

                holder.emi_info.setVisibility(View.VISIBLE);

                // Example: price 120.0 with 2 stored over 6 months gives 240 / 6 = 40, shown as
                // "40.00" per month, with the currency before it.
                Integer EMI_month = myLines.get(position).getEmiMonth();
                Integer productprice = Integer.valueOf(count);
                Double Echucrate = myLines.get(position).getPrice() * productprice;

                Double test = Echucrate / EMI_month;
                // The month count is written directly before the months string, with no space
                // between them.
                String finalemi = context.getString(R.string.emi_applied_for) + " " + EMI_month + context.getString(R.string.months) + " = " + MyCurrency + " " + df.format(test) + " " + context.getString(R.string.per_month);


                holder.emi_info.setText(finalemi);
            }

            // Raises this line by one. Quantity is the stored SQLite value plus one. It must not
            // exceed the maximum quantity, and lines not marked "never" must also not exceed
            // stock. Within the limits an update request is sent. Outside them the guard is
            // released and a maximum-quantity message shown, with no request sent. Example: stored
            // 3, stock 4, maximum 5 sends 4; stored 4 gives 5 > 4 and is refused.
            holder.plus_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ignored while any row's request is still pending.
                    if (!EventClick) {

                        EventClick = true;
                        // The progress bar stays up until a callback or a local refusal hides it.
                        showProgressBar(context);

                        // Read again at click time, because binding other rows has since
                        // overwritten these shared fields.
                        Product_Amt = myLines.get(position).getPrice();
                        max_qty = myLines.get(position).getMaxProductQty().intValue();
                        ProductID = myLines.get(position).getProductTypeId().toString();

                        /**
                         * use of product_packaging and this use in Sqlite
                         * */
                        availableItemQuantity = myLines.get(position).getQesQuantity().intValue();
                        // Same package fallback as in binding, so the key matches the one the row
                        // was drawn from.
                        if (myLines.get(position).getProductPackaging().size() > 0) {
                            PackageID = myLines.get(position).getProductPackaging().get(0).getPackageId().toString();
                        } else {
                            PackageID = ProductID;
                        }

                        // Line_ID identifies the server line. The SQLite count is read again here
                        // rather than taken from the bind, so any change stored since is included.
                        Line_ID = myLines.get(position).getId();
                        count = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ProductID, PackageID);
                        // A stored "3" gives 4.
                        Quantity = Integer.valueOf(count) + 1;

                        // Lines marked "never" are limited by the maximum quantity alone; the else
                        // branch checks stock first and then the maximum.
                        if (myLines.get(position).getInventoryAvailability().equals("never")) {
                            /**
                             * Check quantity not greater than max quantity
                             * */
                            if (Quantity <= max_qty) {

                                // The body carries user, line and the new absolute quantity, not a
                                // step.
                                updateProductjson.setUid(preferences.getUserId());
                                updateProductjson.setLine_id(Line_ID);
                                updateProductjson.setQuantity(Quantity);

                                // Sent asynchronously. Retrofit delivers callbacks on the main
                                // thread on Android, which lets the callback touch views directly.
                                @SuppressLint("SetTextI18n") final Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                                call.enqueue(new Callback<UpdateProductResponce>() {
                                    @Override
                                    public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                        updateProductResponce = response.body();
                                        // A null body, which Retrofit gives for an unsuccessful
                                        // HTTP response, is routed to onFailure. That way the
                                        // message, the guard release and the hidden progress bar
                                        // come from one place.
                                        if (updateProductResponce == null) {
                                            onFailure(call, null);
                                            return;
                                        }
                                        result2 = updateProductResponce.getResult();
                                        status3 = result2.getStatus();
                                        // Cleared before branching, so every delivered response
                                        // re-enables the buttons.
                                        EventClick = false;
                                        if (status3) {

                                            // The returned lines replace the global list. The
                                            // first cart header supplies the cart id kept in
                                            // preferences.
                                            carts = result2.getCart();
                                            Constants.lines = result2.getLines();

                                            Integer cart_id = carts.get(0).getId();
                                            preferences.saveCartId("cart_id", cart_id);

                                            // Only this row's texts are updated here. Product_Amt
                                            // 2.5 at Quantity 4 shows "4", "4 = " and "10.00". The
                                            // rebind below redraws every row from SQLite after the
                                            // loop has written the new quantities.
                                            String quantity = String.valueOf(Quantity);
                                            holder.quantity_product.setText(quantity);
                                            holder.unit_count.setText(quantity + " = ");

                                            // The product goes through a string and back before
                                            // formatting, so 2.5 × 4 ends as "10.00".
                                            String TotalAmount = String.valueOf(Product_Amt * Quantity);
                                            holder.unit_total.setText(df.format(Double.parseDouble(TotalAmount)));

                                            // Mirrors every returned line into SQLite under (user,
                                            // product type, package), with the same package
                                            // fallback as binding. A null lookup means no stored
                                            // row, so the line is added; otherwise it is updated.
                                            // The stored price is the subtotal truncated by
                                            // intValue, so 12.75 is kept as "12", while the cart
                                            // reload loops store the unit price instead.
                                            for (int j = 0; j < Constants.lines.size(); j++) {
                                                String product_id = String.valueOf(Constants.lines.get(j).getId());
                                                String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                                String product_package_id;
                                                String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                                String item_price = String.valueOf(Constants.lines.get(j).getSubTotal().intValue());

                                                if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                                    product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                                } else {
                                                    product_package_id = product_type_id;
                                                }
                                                itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                                if (itemCount == null) {
                                                    Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                                } else {
                                                    Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                                }

                                            }

                                            // The server's cart total feeds SetCartAmount. Then
                                            // the other adapters and this one are redrawn, this
                                            // one reading the quantities just written.
                                            Constants.totalcartAmount = carts.get(0).getAmountTotal();
                                            SetCartAmount();
                                            notifiAllAdapter(context);
                                            notifyDataSetChanged();

                                            // The progress bar is hidden only after the SQLite
                                            // writes and notifications.
                                            hideProgressBar(context);

                                        } else {

                                            // A false status with id code 404 clears the cart
                                            // locally. Any other code only hides the progress bar,
                                            // with no message.
                                            id_code = result2.getIdCode();

                                            if (id_code == 404) {

                                                // The whole local cart for the user is deleted
                                                // before the server is asked again, so rows rebound
                                                // in the meantime find no stored quantity.
                                                Cart_sq_db.deleteCart(preferences.getUserId());
                                                notifiAllAdapter(context);
                                                hideCartButton(context);

                                                // CartFragment's static views switch to the empty
                                                // state at once, before the summary request returns.
                                                CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                                CartFragment.bottom_cart_ly.setVisibility(View.GONE);

                                                // The summary request needs the user and branch from
                                                // preferences.
                                                summeryJson.setUid(preferences.getUserId());
                                                summeryJson.setBranch_id(preferences.getBranch_Id());
                                                final Call<SummeryResponce> call1 = RetrofitClient.getClient(context).create(ApiInterface.class).getSummery(summeryJson);
                                                call1.enqueue(new Callback<SummeryResponce>() {
                                                    @Override
                                                    public void onResponse(Call<SummeryResponce> call1, Response<SummeryResponce> response1) {
                                                        Summeryresponce = response1.body();
                                                        summeryresult = Summeryresponce.getResult();
                                                        // The summary result decides whether the saved cart
                                                        // state is reset and whether the warning dialog
                                                        // appears. A false status leaves both as they are.
                                                        status = summeryresult.getStatus();

                                                        // Hidden before the status check, so the progress
                                                        // bar goes away on either outcome.
                                                        hideProgressBar(context);

                                                        if (status) {

                                                            carts = summeryresult.getCart();
                                                            Constants.lines = summeryresult.getLines();

                                                            // An empty summary resets the saved cart status to
                                                            // "Empty" and the cart id to 0.
                                                            if (Constants.lines.size() <= 0) {
                                                                preferences.saveCartStatus("cartstatus", "Empty");
                                                                preferences.saveCartId("cart_id", 0);

                                                                hideProgressBar(context);
                                                            }

                                                            notifiAllAdapter(context);
                                                            // Clearing myLines makes getItemCount return 0, so
                                                            // the notification empties the visible list.
                                                            myLines.clear();
                                                            notifyDataSetChanged();
                                                            hideCartButton(context);

                                                            // The warning dialog is built from warning_layout,
                                                            // and its cancel_care button dismisses it.
                                                            alertDialog = new AlertDialog.Builder(context);
                                                            LayoutInflater inflater5 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                            View dialogLayout = inflater5.inflate(R.layout.warning_layout, null);
                                                            alertDialog.setView(dialogLayout);
                                                            final AlertDialog alert = alertDialog.create();

                                                            Button dialogButton = dialogLayout.findViewById(R.id.cancel_care);

                                                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    alert.dismiss();
                                                                }
                                                            });
                                                            // A transparent window background lets only the
                                                            // layout's own drawing show.
                                                            alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                            // Touches outside the dialog do not close it.
                                                            alert.setCanceledOnTouchOutside(false);
                                                            alert.show();

                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<SummeryResponce> call1, Throwable t) {
                                                        // A failed summary call only shows the generic
                                                        // message; the local cart was deleted before the
                                                        // call.
                                                        showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                                        hideProgressBar(context);
                                                    }
                                                });
                                            } else {
                                                // Other codes: the progress bar is hidden, and the
                                                // guard was already released above.
                                                hideProgressBar(context);
                                            }
                                        }
                                    }

                                    // Network or conversion failure, and also the null-body case
                                    // above: a message, the guard released, the progress bar
                                    // hidden.
                                    @Override
                                    public void onFailure(Call<UpdateProductResponce> call, Throwable t) {

                                        showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                        EventClick = false;
                                        hideProgressBar(context);

                                    }
                                });

                            } else {
                                // Refused locally: no request is sent and the stored quantity
                                // stays as it is.
                                EventClick = false;
                                hideProgressBar(context);
                                showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));

                            }

                        } else {

                            /**
                             * Check For QtyAvailable Less than equal to AvailableItemQuantity
                             * */
                            if (Quantity <= availableItemQuantity) {
                                /**
                                 * Check quantity not greater than max quantity
                                 * */
                                if (Quantity <= max_qty) {

                                    // From here the stock branch repeats the request and the
                                    // response handling of the "never" branch, step for step.
                                    updateProductjson.setUid(preferences.getUserId());
                                    updateProductjson.setLine_id(Line_ID);
                                    updateProductjson.setQuantity(Quantity);

                                    @SuppressLint("SetTextI18n") final Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                                    call.enqueue(new Callback<UpdateProductResponce>() {
                                        @Override
                                        public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                            // Same null-body routing to onFailure as above.
                                            updateProductResponce = response.body();
                                            if (updateProductResponce == null) {
                                                onFailure(call, null);
                                                return;
                                            }
                                            result2 = updateProductResponce.getResult();
                                            status3 = result2.getStatus();
                                            // The guard is released before branching, as in the
                                            // other branch.
                                            EventClick = false;
                                            if (status3) {

                                                carts = result2.getCart();
                                                Constants.lines = result2.getLines();

                                                Integer cart_id = carts.get(0).getId();
                                                // The cart id is saved on every successful change,
                                                // so later delete and reload calls use the current
                                                // cart.
                                                preferences.saveCartId("cart_id", cart_id);

                                                String quantity = String.valueOf(Quantity);
                                                holder.quantity_product.setText(quantity);
                                                holder.unit_count.setText(quantity + " = ");

                                                String TotalAmount = String.valueOf(Product_Amt * Quantity);
                                                holder.unit_total.setText(df.format(Double.parseDouble(TotalAmount)));


                                                // Same SQLite mirroring as above, with the subtotal
                                                // truncated to whole units.
                                                for (int j = 0; j < Constants.lines.size(); j++) {
                                                    String product_id = String.valueOf(Constants.lines.get(j).getId());
                                                    String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                                    String product_package_id;
                                                    String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                                    String item_price = String.valueOf(Constants.lines.get(j).getSubTotal().intValue());

                                                    if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                                        product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                                    } else {
                                                        product_package_id = product_type_id;
                                                    }
                                                    itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                                    if (itemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                                    }

                                                }

                                                // Total and checkout state come from the first cart
                                                // header of this response.
                                                Constants.totalcartAmount = carts.get(0).getAmountTotal();
                                                SetCartAmount();
                                                notifiAllAdapter(context);
                                                notifyDataSetChanged();

                                                hideProgressBar(context);

                                            } else {

                                                id_code = result2.getIdCode();

                                                // A 404 here is handled as in the "never" branch:
                                                // the local cart is deleted, the summary fetched and
                                                // the warning shown.
                                                if (id_code == 404) {

                                                    Cart_sq_db.deleteCart(preferences.getUserId());
                                                    notifiAllAdapter(context);
                                                    hideCartButton(context);

                                                    CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                                    CartFragment.bottom_cart_ly.setVisibility(View.GONE);

                                                    summeryJson.setUid(preferences.getUserId());
                                                    summeryJson.setBranch_id(preferences.getBranch_Id());
                                                    final Call<SummeryResponce> call1 = RetrofitClient.getClient(context).create(ApiInterface.class).getSummery(summeryJson);
                                                    call1.enqueue(new Callback<SummeryResponce>() {
                                                        @Override
                                                        public void onResponse(Call<SummeryResponce> call1, Response<SummeryResponce> response1) {
                                                            Summeryresponce = response1.body();
                                                            summeryresult = Summeryresponce.getResult();
                                                            status = summeryresult.getStatus();

                                                            // The progress bar is hidden whatever the summary
                                                            // status is.
                                                            hideProgressBar(context);

                                                            if (status) {

                                                                carts = summeryresult.getCart();
                                                                Constants.lines = summeryresult.getLines();

                                                                // An empty summary resets the saved status and cart
                                                                // id as above.
                                                                if (Constants.lines.size() <= 0) {
                                                                    preferences.saveCartStatus("cartstatus", "Empty");
                                                                    preferences.saveCartId("cart_id", 0);

                                                                    hideProgressBar(context);
                                                                }

                                                                notifiAllAdapter(context);
                                                                // Empties the rows after the summary, as in the
                                                                // other branch.
                                                                myLines.clear();
                                                                notifyDataSetChanged();
                                                                hideCartButton(context);

                                                                alertDialog = new AlertDialog.Builder(context);
                                                                LayoutInflater inflater5 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                                View dialogLayout = inflater5.inflate(R.layout.warning_layout, null);
                                                                alertDialog.setView(dialogLayout);
                                                                final AlertDialog alert = alertDialog.create();

                                                                Button dialogButton = dialogLayout.findViewById(R.id.cancel_care);

                                                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        alert.dismiss();
                                                                    }
                                                                });
                                                                alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                                alert.setCanceledOnTouchOutside(false);
                                                                alert.show();

                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<SummeryResponce> call1, Throwable t) {
                                                            // The summary failure path shows only the generic
                                                            // message.
                                                            showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                                            hideProgressBar(context);
                                                        }
                                                    });
                                                } else {
                                                    hideProgressBar(context);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UpdateProductResponce> call, Throwable t) {

                                            // Same failure handling as the "never" branch.
                                            showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                            EventClick = false;
                                            hideProgressBar(context);

                                        }
                                    });

                                } else {
                                    // Over the maximum quantity: refused locally with no request.
                                    EventClick = false;
                                    hideProgressBar(context);
                                    showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                                }

                            } else {
                                // Over stock: refused locally with the same maximum-quantity
                                // message as the limit check above.
                                EventClick = false;
                                hideProgressBar(context);
                                showMessage(context, context.getString(R.string.you_have_reached_maximum_quantity));
                            }
                        }

                    }


                }
            });

            // Lowers this line by one. Quantity is the stored value minus one, with no lower
            // limit, so a stored "1" sends 0. A successful 0 removes the row and its SQLite entry.
            // When the server then reports no lines, the remote cart is deleted too. Otherwise the
            // returned lines are mirrored into SQLite and the count badge updated.
            holder.minus_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!EventClick) {

                        EventClick = true;
                        // The progress bar stays up until a callback hides it.
                        showProgressBar(context);

                        // Product_Amt is kept for the row total written in the callback.
                        Product_Amt = myLines.get(position).getPrice();

                        ProductID = myLines.get(position).getProductTypeId().toString();

                        /**
                         * use of product_packaging and this use in Sqlite
                         * */
                        if (myLines.get(position).getProductPackaging().size() > 0) {
                            // Same package fallback as binding; the callback uses these ids to
                            // drop the SQLite entry.
                            PackageID = myLines.get(position).getProductPackaging().get(0).getPackageId().toString();
                        } else {
                            PackageID = ProductID;
                        }

                        Line_ID = myLines.get(position).getId();
                        count = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ProductID, PackageID);
                        // Stored "3" sends 2; stored "1" sends 0.
                        Quantity = Integer.parseInt(count) - 1;

                        updateProductjson.setUid(preferences.getUserId());
                        updateProductjson.setLine_id(Line_ID);
                        // Sent as an absolute quantity, the same way the plus button sends it.
                        updateProductjson.setQuantity(Quantity);

                        // Asynchronous request; the fields set above must stay untouched until the
                        // callback runs, which the guard ensures for clicks.
                        @SuppressLint("SetTextI18n") final Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                        call.enqueue(new Callback<UpdateProductResponce>() {
                            @Override
                            public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                updateProductResponce = response.body();
                                // Same null-body routing to onFailure as the plus handler.
                                if (updateProductResponce == null) {
                                    onFailure(call, null);
                                    return;
                                }
                                result3 = updateProductResponce.getResult();
                                status5 = result3.getStatus();
                                // In this handler EventClick is cleared at the end of the success
                                // branch, in the false-status branch and in onFailure.
                                if (status5) {

                                    // The global lines are replaced with the server's copy before
                                    // anything below reads them.
                                    carts = result3.getCart();
                                    Constants.lines = result3.getLines();

                                    // Row texts are updated first: price 2.5 at Quantity 2 shows
                                    // "2", "2 = " and "5.00". A Quantity of 0 shows "0.00" just
                                    // before the row is removed.
                                    String quantity = String.valueOf(Quantity);
                                    holder.quantity_product.setText(quantity);
                                    holder.unit_count.setText(quantity + " = ");
                                    String TotalAmount = String.valueOf(Product_Amt * Quantity);
                                    holder.unit_total.setText(df.format(Double.parseDouble(TotalAmount)));
                                    // Reaching 0 removes the row at the captured position from
                                    // myLines, notifies RecyclerView, and drops the SQLite entry
                                    // under the ProductID and PackageID this click set. The full
                                    // data-set notification after it redraws every row with fresh
                                    // positions.
                                    if (Quantity <= 0) {
                                        myLines.remove(position);
                                        notifyItemRemoved(position);
                                        notifyItemRangeRemoved(position, myLines.size());
                                        Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), ProductID, PackageID);
                                        notifyDataSetChanged();
                                    }

                                    // The server reports an empty cart: the empty view replaces
                                    // the list, and the remote cart is deleted using the cart id
                                    // saved in preferences.
                                    if (Constants.lines.size() <= 0) {
                                        notifiAllAdapter(context);
                                        hideCartButton(context);
                                        CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                        CartFragment.bottom_cart_ly.setVisibility(View.GONE);

                                        // The cart button is hidden a second time here after the
                                        // empty state is shown.
                                        hideCartButton(context);

                                        deletecartjson.setUid(preferences.getUserId());
                                        // The delete request uses the cart id saved by an earlier
                                        // successful change.
                                        deletecartjson.setCart_id(preferences.getCartId());
                                        final Call<DeleteCartResponce> call1 = RetrofitClient.getClient(context).create(ApiInterface.class).deleteCart(deletecartjson);
                                        call1.enqueue(new Callback<DeleteCartResponce>() {
                                            @Override
                                            public void onResponse(Call<DeleteCartResponce> call1, Response<DeleteCartResponce> response1) {

                                                preferences.saveCartStatus("cartstatus", "Empty");
                                                preferences.saveCartId("cart_id", 0);

                                                hideProgressBar(context);


                                            }

                                            @Override
                                            public void onFailure(Call<DeleteCartResponce> call1, Throwable t) {
                                                // A failed delete leaves the saved cart id and
                                                // status as they were.
                                                showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                                hideProgressBar(context);
                                            }
                                        });

                                    } else {
                                        // The cart still has lines: its id is kept and the badge
                                        // shows the number of lines, not units. Two lines of 3 and
                                        // 5 units show "2".
                                        Integer cart_id = carts.get(0).getId();
                                        preferences.saveCartId("cart_id", cart_id);

                                        Constants.Cart_count_Text.setText("" + Constants.lines.size());

                                        hideProgressBar(context);

                                        // The user's shipment records are dropped, and the rebind
                                        // below runs the lookup-and-add step for each row again.
                                        sq_db.deleteShipmentID(String.valueOf(preferences.getUserId()));

                                        // Same mirroring as in the plus handler, with the subtotal
                                        // truncated.
                                        for (int j = 0; j < Constants.lines.size(); j++) {
                                            String product_id = String.valueOf(Constants.lines.get(j).getId());
                                            String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                            String product_package_id;
                                            String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                            String item_price = String.valueOf(Constants.lines.get(j).getSubTotal().intValue());

                                            if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                                product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                            } else {
                                                product_package_id = product_type_id;
                                            }
                                            itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                            if (itemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                            } else {
                                                Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                            }

                                        }
                                    }

                                    // Runs whether or not lines remain; the first cart header
                                    // supplies the total.
                                    Constants.totalcartAmount = carts.get(0).getAmountTotal();
                                    SetCartAmount();
                                    // ActiveCart is set true before the rebind, so the flags are
                                    // recomputed from the new lines; a row still over its limit
                                    // clears it again while binding.
                                    Constants.ActiveCart = true;
                                    notifyDataSetChanged();

                                    // Other adapters are refreshed after this one.
                                    notifiAllAdapter(context);

                                    // The guard is released last on success, after every SQLite
                                    // write and notification.
                                    EventClick = false;
                                } else {

                                    // The guard is released right away for any false status.
                                    id_code = result3.getIdCode();
                                    EventClick = false;

                                    // A 404 empties the local cart and its rows, and fetches the
                                    // summary as in the plus handler. After the summary this path
                                    // refreshes other adapters.
                                    if (id_code == 404) {

                                        Cart_sq_db.deleteCart(preferences.getUserId());
                                        // Rows are cleared before the summary request, so the list
                                        // is empty while it is pending.
                                        myLines.clear();
                                        notifyDataSetChanged();
                                        notifiAllAdapter(context);
                                        hideCartButton(context);

                                        CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                        CartFragment.bottom_cart_ly.setVisibility(View.GONE);

                                        summeryJson.setUid(preferences.getUserId());
                                        summeryJson.setBranch_id(preferences.getBranch_Id());
                                        final Call<SummeryResponce> call1 = RetrofitClient.getClient(context).create(ApiInterface.class).getSummery(summeryJson);
                                        call1.enqueue(new Callback<SummeryResponce>() {
                                            @Override
                                            public void onResponse(Call<SummeryResponce> call1, Response<SummeryResponce> response1) {
                                                Summeryresponce = response1.body();
                                                summeryresult = Summeryresponce.getResult();
                                                status = summeryresult.getStatus();

                                                // The progress bar is hidden before the status
                                                // check.
                                                hideProgressBar(context);

                                                if (status) {

                                                    carts = summeryresult.getCart();
                                                    // Only the emptiness of the summary lines is acted
                                                    // on, by resetting the saved cart state.
                                                    Constants.lines = summeryresult.getLines();

                                                    if (Constants.lines.size() <= 0) {
                                                        preferences.saveCartStatus("cartstatus", "Empty");
                                                        preferences.saveCartId("cart_id", 0);
                                                        hideProgressBar(context);
                                                    }

                                                    // Other adapters refresh even when the summary lines
                                                    // are not empty.
                                                    notifiAllAdapter(context);
                                                    hideCartButton(context);

                                                    alertDialog = new AlertDialog.Builder(context);
                                                    LayoutInflater inflater5 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                    View dialogLayout = inflater5.inflate(R.layout.warning_layout, null);
                                                    alertDialog.setView(dialogLayout);
                                                    final AlertDialog alert = alertDialog.create();

                                                    Button dialogButton = dialogLayout.findViewById(R.id.cancel_care);

                                                    dialogButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            alert.dismiss();
                                                        }
                                                    });
                                                    alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                    alert.setCanceledOnTouchOutside(false);
                                                    alert.show();

                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<SummeryResponce> call1, Throwable t) {
                                                // A failed summary leaves the local cart already
                                                // deleted.
                                                showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                                hideProgressBar(context);
                                            }
                                        });
                                    } else {
                                        // Any other failure code: the progress bar is hidden, with
                                        // no message.
                                        hideProgressBar(context);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateProductResponce> call, Throwable t) {

                                // Same failure handling as the plus button.
                                showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));

                                EventClick = false;
                                hideProgressBar(context);

                            }
                        });
                    }
                }
            });

            // Deletes this line on the server by sending quantity 0, whatever is stored locally.
            // On success the SQLite entry goes; the remote cart is deleted when no lines remain,
            // otherwise the returned lines are mirrored. The handler then releases the guard and
            // reloads the whole cart with getCart, and the reloaded lines become the adapter's
            // list.
            holder.remove_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!EventClick) {

                        EventClick = true;
                        // The progress bar stays up until the reload or an error path hides it.
                        showProgressBar(context);

                        ProductID = myLines.get(position).getProductTypeId().toString();

                        /**
                         * use of product_packaging and this use in Sqlite
                         * */
                        if (myLines.get(position).getProductPackaging().size() > 0) {
                            PackageID = myLines.get(position).getProductPackaging().get(0).getPackageId().toString();
                        } else {
                            PackageID = ProductID;
                        }

                        // Only the line id matters for the request; ProductID and PackageID are
                        // kept for the SQLite removal in the callback.
                        Line_ID = myLines.get(position).getId();

                        updateProductjson.setUid(preferences.getUserId());
                        updateProductjson.setLine_id(Line_ID);
                        // Zero is the removal request.
                        updateProductjson.setQuantity(0);

                        @SuppressLint("SetTextI18n") final Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                        call.enqueue(new Callback<UpdateProductResponce>() {
                            @Override
                            public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                updateProductResponce = response.body();
                                if (updateProductResponce == null) {
                                    onFailure(call, null);
                                    return;
                                }
                                result1 = updateProductResponce.getResult();
                                // Cart and lines are taken before the status check, so even a
                                // false status replaces Constants.lines with whatever the response
                                // carried.
                                carts = result1.getCart();
                                Constants.lines = result1.getLines();

                                status1 = result1.getStatus();

                                if (status1) {

                                    // The SQLite entry for this row is removed with the ids this
                                    // click set.
                                    Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), ProductID, PackageID);

                                    // No lines left: the empty view is shown and the remote cart
                                    // deleted, as in the minus handler.
                                    if (Constants.lines.size() <= 0) {

                                        notifiAllAdapter(context);
                                        hideCartButton(context);

                                        CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                        CartFragment.bottom_cart_ly.setVisibility(View.GONE);
                                        // The delete request uses the user id and the cart id
                                        // saved in preferences.
                                        deletecartjson.setUid(preferences.getUserId());
                                        deletecartjson.setCart_id(preferences.getCartId());
                                        final Call<DeleteCartResponce> call1 = RetrofitClient.getClient(context).create(ApiInterface.class).deleteCart(deletecartjson);
                                        call1.enqueue(new Callback<DeleteCartResponce>() {
                                            @Override
                                            public void onResponse(Call<DeleteCartResponce> call1, Response<DeleteCartResponce> response1) {

                                                // A delivered delete response resets the saved cart
                                                // state to "Empty" and cart id 0.
                                                preferences.saveCartStatus("cartstatus", "Empty");
                                                preferences.saveCartId("cart_id", 0);

                                                hideProgressBar(context);

                                            }

                                            // A failed delete is ignored here.
                                            @Override
                                            public void onFailure(Call<DeleteCartResponce> call1, Throwable t) {

                                            }
                                        });

                                    } else {

                                        // Lines remain: the badge count, the shipment reset and
                                        // the mirroring follow the minus handler.
                                        Constants.Cart_count_Text.setText("" + Constants.lines.size());

                                        // The rebind that follows the reload writes the shipment
                                        // records again.
                                        sq_db.deleteShipmentID(String.valueOf(preferences.getUserId()));

                                        for (int j = 0; j < Constants.lines.size(); j++) {
                                            String product_id = String.valueOf(Constants.lines.get(j).getId());
                                            String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                            String product_package_id;
                                            String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                            String item_price = String.valueOf(Constants.lines.get(j).getSubTotal().intValue());

                                            if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                                product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                            } else {
                                                product_package_id = product_type_id;
                                            }
                                            itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                            if (itemCount == null) {
                                                Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                            } else {
                                                Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                            }

                                        }
                                    }

                                    // The total comes from the first cart header even when no
                                    // lines remain.
                                    Constants.totalcartAmount = carts.get(0).getAmountTotal();
                                    SetCartAmount();
                                    notifiAllAdapter(context);
                                    // The guard is released before the reload, so buttons work
                                    // again while getCart is pending.
                                    EventClick = false;

                                    // The reload asks for the cart by user, branch, location and
                                    // the cart id saved in preferences.
                                    viewcartjson.setuid(preferences.getUserId());
                                    viewcartjson.setBranch_id(preferences.getBranch_Id());
                                    viewcartjson.setLocation_id(preferences.getLocation_Id());
                                    viewcartjson.setcart_id(preferences.getCartId());

                                    final Call<ViewCartResponce> call2 = RetrofitClient.getClient(context).create(ApiInterface.class).getCart(viewcartjson);
                                    call2.enqueue(new Callback<ViewCartResponce>() {
                                        @Override
                                        public void onResponse(Call<ViewCartResponce> call2, Response<ViewCartResponce> response) {

                                            // The response is read without a null check on its
                                            // body.
                                            ViewCartresponce = response.body();
                                            viewresult = ViewCartresponce.getResult();
                                            status2 = viewresult.getStatus();

                                            // A true status replaces the cart headers and lines
                                            // with the reloaded ones.
                                            if (status2) {

                                                carts = viewresult.getCart();
                                                Constants.lines = viewresult.getLines();
                                                // The reference id in preferences is rewritten from
                                                // the first cart's name.
                                                preferences.saveReferanceID("referance_id", carts.get(0).getName());

                                                // The lines are mirrored again, this time storing
                                                // the unit price truncated instead of the subtotal:
                                                // 4.99 is stored as "4".
                                                if (Constants.lines.size() > 0) {

                                                    for (int j = 0; j < Constants.lines.size(); j++) {
                                                        String product_id = String.valueOf(Constants.lines.get(j).getId());
                                                        String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                                        String product_package_id;
                                                        String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                                        String item_price = String.valueOf(Constants.lines.get(j).getPrice().intValue());

                                                        if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                                            product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                                        } else {
                                                            product_package_id = product_type_id;
                                                        }
                                                        itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                                        if (itemCount == null) {
                                                            Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                                        } else {
                                                            Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                                        }

                                                    }

                                                    // The total was set from the update response above;
                                                    // this call redraws the checkout state with it.
                                                    SetCartAmount();
                                                    hideProgressBar(context);

                                                    // The badge shows the reloaded line count.
                                                    Constants.Cart_count_Text.setText("" + Constants.lines.size());

                                                    // The old list object is emptied and myLines is
                                                    // pointed at Constants.lines. From then on the two
                                                    // names share one list, so a later myLines.clear()
                                                    // also empties Constants.lines, while a later
                                                    // reassignment of Constants.lines leaves this
                                                    // adapter on the previous list.
                                                    myLines.clear();
                                                    myLines = Constants.lines;
                                                    // ActiveCart is reset before notifying, so the
                                                    // rebind recomputes every row's flags from the
                                                    // reloaded lines.
                                                    Constants.ActiveCart = true;
                                                    notifyDataSetChanged();
                                                    hideProgressBar(context);
                                                    // Other adapters are refreshed after this list.
                                                    notifiAllAdapter(context);
                                                } else {
                                                    // No lines after the reload: the empty view is shown
                                                    // and the bottom bar hidden.
                                                    CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                                    CartFragment.bottom_cart_ly.setVisibility(View.GONE);
                                                    hideProgressBar(context);
                                                }
                                            } else {
                                                // A false reload status gets the same empty-state
                                                // handling.
                                                CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                                CartFragment.bottom_cart_ly.setVisibility(View.GONE);
                                                hideProgressBar(context);
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<ViewCartResponce> call2, Throwable t) {
                                            // Reload failure shows the generic message; the
                                            // removal itself already succeeded.
                                            showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                            hideProgressBar(context);
                                        }
                                    });
                                } else {

                                    // A 404 on removal: as in the minus handler, the local cart
                                    // and rows are cleared before the summary request.
                                    id_code = result1.getIdCode();
                                    EventClick = false;

                                    if (id_code == 404) {


                                        Cart_sq_db.deleteCart(preferences.getUserId());
                                        // Clearing myLines here also clears Constants.lines if an
                                        // earlier reload made them the same list.
                                        myLines.clear();
                                        notifyDataSetChanged();
                                        notifiAllAdapter(context);
                                        hideCartButton(context);

                                        CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                        CartFragment.bottom_cart_ly.setVisibility(View.GONE);

                                        summeryJson.setUid(preferences.getUserId());
                                        summeryJson.setBranch_id(preferences.getBranch_Id());
                                        final Call<SummeryResponce> call1 = RetrofitClient.getClient(context).create(ApiInterface.class).getSummery(summeryJson);
                                        call1.enqueue(new Callback<SummeryResponce>() {
                                            @Override
                                            public void onResponse(Call<SummeryResponce> call1, Response<SummeryResponce> response1) {
                                                Summeryresponce = response1.body();
                                                summeryresult = Summeryresponce.getResult();
                                                status = summeryresult.getStatus();

                                                // The progress bar is hidden before the status
                                                // check.
                                                hideProgressBar(context);

                                                // A true summary status resets the saved state when
                                                // empty and then shows the warning dialog.
                                                if (status) {

                                                    carts = summeryresult.getCart();
                                                    Constants.lines = summeryresult.getLines();

                                                    if (Constants.lines.size() <= 0) {
                                                        preferences.saveCartStatus("cartstatus", "Empty");
                                                        preferences.saveCartId("cart_id", 0);

                                                        hideProgressBar(context);
                                                    }
                                                    notifiAllAdapter(context);
                                                    hideCartButton(context);

                                                    alertDialog = new AlertDialog.Builder(context);
                                                    LayoutInflater inflater5 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                    View dialogLayout = inflater5.inflate(R.layout.warning_layout, null);
                                                    alertDialog.setView(dialogLayout);
                                                    final AlertDialog alert = alertDialog.create();

                                                    Button dialogButton = dialogLayout.findViewById(R.id.cancel_care);

                                                    dialogButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            alert.dismiss();
                                                        }
                                                    });
                                                    alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                    alert.setCanceledOnTouchOutside(false);
                                                    alert.show();

                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<SummeryResponce> call1, Throwable t) {
                                                // A failed summary only shows the generic message.
                                                showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                                hideProgressBar(context);
                                            }
                                        });


                                    } else {
                                        // Other codes just hide the progress bar.
                                        hideProgressBar(context);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                // On failure, SQLite and the list stay as they were.
                                showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                EventClick = false;
                                hideProgressBar(context);
                            }
                        });

                    }

                }
            });

            // This remove button appears on out-of-stock or undeliverable rows and sends quantity
            // 0 like remove_product. Unlike remove_product, its empty-cart and 404 branches do not
            // call notifiAllAdapter; as there, a successful reload sets ActiveCart back to true.
            holder.cart_item_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!EventClick) {

                    EventClick = true;
                    // The progress bar stays up until the reload or an error path hides it.
                    showProgressBar(context);

                    // Same ids as remove_product, kept for the SQLite removal in the callback.
                    ProductID = myLines.get(position).getProductTypeId().toString();

                    /**
                     * use of product_packaging and this use in Sqlite
                     * */
                    if (myLines.get(position).getProductPackaging().size() > 0) {
                        PackageID = myLines.get(position).getProductPackaging().get(0).getPackageId().toString();
                    } else {
                        PackageID = ProductID;
                    }

                    Line_ID = myLines.get(position).getId();

                    updateProductjson.setUid(preferences.getUserId());
                    updateProductjson.setLine_id(Line_ID);
                    // Zero removes the line, whatever quantity is stored.
                    updateProductjson.setQuantity(0);

                    @SuppressLint("SetTextI18n") final Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                    call.enqueue(new Callback<UpdateProductResponce>() {
                        @Override
                        public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                            updateProductResponce = response.body();
                            if (updateProductResponce == null) {
                                onFailure(call, null);
                                return;
                            }
                            result1 = updateProductResponce.getResult();
                            carts = result1.getCart();
                            // As in remove_product, the global lines are replaced before the
                            // status check.
                            Constants.lines = result1.getLines();


                            status1 = result1.getStatus();

                            if (status1) {

                                // The SQLite entry for the flagged row is removed with the ids
                                // this click set.
                                Cart_sq_db.removeFromCart(String.valueOf(preferences.getUserId()), ProductID, PackageID);

                                if (Constants.lines.size() <= 0) {

                                    // No lines left: the cart button is hidden and the empty state
                                    // shown.
                                    hideCartButton(context);

                                    CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                    CartFragment.bottom_cart_ly.setVisibility(View.GONE);
                                    deletecartjson.setUid(preferences.getUserId());
                                    deletecartjson.setCart_id(preferences.getCartId());
                                    final Call<DeleteCartResponce> call1 = RetrofitClient.getClient(context).create(ApiInterface.class).deleteCart(deletecartjson);
                                    call1.enqueue(new Callback<DeleteCartResponce>() {
                                        @Override
                                        public void onResponse(Call<DeleteCartResponce> call1, Response<DeleteCartResponce> response1) {

                                            // A delivered delete response resets the saved cart
                                            // state.
                                            preferences.saveCartStatus("cartstatus", "Empty");
                                            preferences.saveCartId("cart_id", 0);

                                            hideProgressBar(context);

                                        }

                                        @Override
                                        public void onFailure(Call<DeleteCartResponce> call1, Throwable t) {

                                        }
                                    });

                                } else {

                                    // Lines remain: the shipment records are reset and the lines
                                    // mirrored. Unlike remove_product, the badge count waits for
                                    // the reload.
                                    sq_db.deleteShipmentID(String.valueOf(preferences.getUserId()));

                                    for (int j = 0; j < Constants.lines.size(); j++) {
                                        String product_id = String.valueOf(Constants.lines.get(j).getId());
                                        String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                        String product_package_id;
                                        String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                        String item_price = String.valueOf(Constants.lines.get(j).getSubTotal().intValue());

                                        if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                            product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                        } else {
                                            product_package_id = product_type_id;
                                        }

                                        itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                        if (itemCount == null) {
                                            Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                        } else {
                                            Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                        }

                                    }
                                }

                                // The total from the update response is applied before the reload.
                                Constants.totalcartAmount = carts.get(0).getAmountTotal();
                                SetCartAmount();

                                // The guard is released before the reload.
                                EventClick = false;

                                viewcartjson.setuid(preferences.getUserId());
                                viewcartjson.setBranch_id(preferences.getBranch_Id());
                                viewcartjson.setLocation_id(preferences.getLocation_Id());
                                viewcartjson.setcart_id(preferences.getCartId());

                                final Call<ViewCartResponce> call2 = RetrofitClient.getClient(context).create(ApiInterface.class).getCart(viewcartjson);
                                call2.enqueue(new Callback<ViewCartResponce>() {
                                    @Override
                                    public void onResponse(Call<ViewCartResponce> call2, Response<ViewCartResponce> response) {

                                        ViewCartresponce = response.body();
                                        viewresult = ViewCartresponce.getResult();
                                        status2 = viewresult.getStatus();
                                        if (status2) {

                                            carts = viewresult.getCart();
                                            Constants.lines = viewresult.getLines();
                                            // The reference id is rewritten from the first
                                            // reloaded cart's name.
                                            preferences.saveReferanceID("referance_id", carts.get(0).getName());

                                            if (Constants.lines.size() > 0) {

                                                // Mirroring stores the truncated unit price here, as
                                                // in remove_product's reload.
                                                for (int j = 0; j < Constants.lines.size(); j++) {
                                                    String product_id = String.valueOf(Constants.lines.get(j).getId());
                                                    String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                                    String product_package_id;
                                                    String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                                    String item_price = String.valueOf(Constants.lines.get(j).getPrice().intValue());

                                                    if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                                        product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                                    } else {
                                                        product_package_id = product_type_id;
                                                    }

                                                    itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                                    if (itemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                                    }

                                                }

                                                SetCartAmount();
                                                // The badge shows the reloaded line count.
                                                Constants.Cart_count_Text.setText("" + Constants.lines.size());

                                                // Same list swap as remove_product: myLines becomes
                                                // Constants.lines itself.
                                                myLines.clear();
                                                myLines = Constants.lines;
                                                hideProgressBar(context);
                                                // ActiveCart is reset before the rebind recomputes
                                                // the flags.
                                                Constants.ActiveCart = true;
                                                notifyDataSetChanged();

                                            } else {
                                                // No reloaded lines: the empty state is shown.
                                                CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                                CartFragment.bottom_cart_ly.setVisibility(View.GONE);
                                                hideProgressBar(context);
                                            }
                                        } else {
                                            CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                            CartFragment.bottom_cart_ly.setVisibility(View.GONE);
                                            hideProgressBar(context);
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<ViewCartResponce> call2, Throwable t) {
                                        showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                        hideProgressBar(context);
                                    }
                                });
                            } else {

                                id_code = result1.getIdCode();
                                EventClick = false;

                                // A 404: the local cart and rows are cleared, then the summary
                                // decides whether to reset the saved cart state and show the
                                // warning.
                                if (id_code == 404) {

                                    Cart_sq_db.deleteCart(preferences.getUserId());
                                    myLines.clear();
                                    notifyDataSetChanged();
                                    hideCartButton(context);
                                    CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                    CartFragment.bottom_cart_ly.setVisibility(View.GONE);

                                    summeryJson.setUid(preferences.getUserId());
                                    summeryJson.setBranch_id(preferences.getBranch_Id());
                                    final Call<SummeryResponce> call1 = RetrofitClient.getClient(context).create(ApiInterface.class).getSummery(summeryJson);
                                    call1.enqueue(new Callback<SummeryResponce>() {
                                        @Override
                                        public void onResponse(Call<SummeryResponce> call1, Response<SummeryResponce> response1) {
                                            Summeryresponce = response1.body();
                                            summeryresult = Summeryresponce.getResult();
                                            status = summeryresult.getStatus();

                                            hideProgressBar(context);

                                            if (status) {

                                                carts = summeryresult.getCart();
                                                Constants.lines = summeryresult.getLines();

                                                if (Constants.lines.size() <= 0) {
                                                    preferences.saveCartStatus("cartstatus", "Empty");
                                                    preferences.saveCartId("cart_id", 0);
                                                    hideProgressBar(context);
                                                }
                                                // The cart button is hidden whatever the summary
                                                // lines hold, once the status is true.
                                                hideCartButton(context);

                                                alertDialog = new AlertDialog.Builder(context);
                                                LayoutInflater inflater5 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                View dialogLayout = inflater5.inflate(R.layout.warning_layout, null);
                                                alertDialog.setView(dialogLayout);
                                                final AlertDialog alert = alertDialog.create();

                                                Button dialogButton = dialogLayout.findViewById(R.id.cancel_care);

                                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        alert.dismiss();
                                                    }
                                                });
                                                alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                alert.setCanceledOnTouchOutside(false);
                                                alert.show();

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<SummeryResponce> call1, Throwable t) {
                                            showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                            hideProgressBar(context);
                                        }
                                    });

                                } else {
                                    // Other codes just hide the progress bar.
                                    hideProgressBar(context);
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                            // On failure, SQLite and the list stay as they were.
                            showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                            EventClick = false;
                            hideProgressBar(context);
                        }
                    });

                }
                }
            });

            // Shown on stock-limited rows whose stored quantity exceeds stock; it sets the line to
            // the stock figure. Stored 5 with stock 2 sends 2, the row then shows "2" and the
            // price × 2, the lines are mirrored into SQLite, and the whole cart is reloaded as
            // after a removal. A false status only shows the generic message.
            holder.cart_item_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!EventClick) {

                        EventClick = true;
                        // The progress bar stays up until the reload or an error path hides it.
                        showProgressBar(context);

                        Product_Amt = myLines.get(position).getPrice();
                        // The limits are read again at click time, like the plus button reads
                        // them.
                        max_qty = myLines.get(position).getMaxProductQty().intValue();
                        ProductID = myLines.get(position).getProductTypeId().toString();

                        /**
                         * use of product_packaging and this use in Sqlite
                         * */
                        availableItemQuantity = myLines.get(position).getQesQuantity().intValue();
                        if (myLines.get(position).getProductPackaging().size() > 0) {
                            PackageID = myLines.get(position).getProductPackaging().get(0).getPackageId().toString();
                        } else {
                            PackageID = ProductID;
                        }

                        Line_ID = myLines.get(position).getId();
                        count = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ProductID, PackageID);
                        // The new quantity is the line's stock figure, sent as an absolute value.
                        Quantity = myLines.get(position).getQesQuantity().intValue();

                        updateProductjson.setUid(preferences.getUserId());
                        updateProductjson.setLine_id(Line_ID);
                        updateProductjson.setQuantity(Quantity);

                        @SuppressLint("SetTextI18n") final Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                        call.enqueue(new Callback<UpdateProductResponce>() {
                            @Override
                            public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                updateProductResponce = response.body();
                                // Same null-body routing to onFailure as the other handlers.
                                if (updateProductResponce == null) {
                                    onFailure(call, null);
                                    return;
                                }
                                result2 = updateProductResponce.getResult();
                                status3 = result2.getStatus();
                                // The guard is released for every delivered response.
                                EventClick = false;
                                if (status3) {

                                    carts = result2.getCart();
                                    Constants.lines = result2.getLines();

                                    Integer cart_id = carts.get(0).getId();
                                    // The cart id from the first header is saved for the reload
                                    // below.
                                    preferences.saveCartId("cart_id", cart_id);

                                    String quantity = String.valueOf(Quantity);
                                    holder.quantity_product.setText(quantity);
                                    holder.unit_count.setText(quantity + " = ");
                                    // Price 3.0 at stock 2 shows "6.00".
                                    String TotalAmount = String.valueOf(Product_Amt * Quantity);
                                    holder.unit_total.setText(df.format(Double.parseDouble(TotalAmount)));

                                    // Shipment records are reset; the rebind after the reload
                                    // writes them again.
                                    sq_db.deleteShipmentID(String.valueOf(preferences.getUserId()));

                                    // Mirrors the update response with truncated subtotals; the
                                    // reload then overwrites these rows with truncated unit
                                    // prices.
                                    for (int j = 0; j < Constants.lines.size(); j++) {
                                        String product_id = String.valueOf(Constants.lines.get(j).getId());
                                        String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                        String product_package_id;
                                        String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                        String item_price = String.valueOf(Constants.lines.get(j).getSubTotal().intValue());

                                        if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                            product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                        } else {
                                            product_package_id = product_type_id;
                                        }

                                        itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                        if (itemCount == null) {
                                            Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                        } else {
                                            Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                        }

                                    }

                                    // The total comes from the update response, since the reload
                                    // does not set it.
                                    Constants.totalcartAmount = carts.get(0).getAmountTotal();
                                    SetCartAmount();


                                    // The reload replaces the list exactly as after a removal,
                                    // including the shared-list swap and the ActiveCart reset
                                    // before notifying.
                                    viewcartjson.setuid(preferences.getUserId());
                                    viewcartjson.setBranch_id(preferences.getBranch_Id());
                                    viewcartjson.setLocation_id(preferences.getLocation_Id());
                                    viewcartjson.setcart_id(preferences.getCartId());

                                    final Call<ViewCartResponce> call2 = RetrofitClient.getClient(context).create(ApiInterface.class).getCart(viewcartjson);
                                    call2.enqueue(new Callback<ViewCartResponce>() {
                                        @Override
                                        public void onResponse(Call<ViewCartResponce> call2, Response<ViewCartResponce> response) {

                                            // The reload body is read without a null check.
                                            ViewCartresponce = response.body();
                                            viewresult = ViewCartresponce.getResult();
                                            status2 = viewresult.getStatus();
                                            if (status2) {
                                                carts = viewresult.getCart();
                                                Constants.lines = viewresult.getLines();
                                                preferences.saveReferanceID("referance_id", carts.get(0).getName());

                                                // Unlike the removal reloads, this loop runs without
                                                // first testing for an empty list; with no lines it
                                                // simply writes nothing.
                                                for (int j = 0; j < Constants.lines.size(); j++) {
                                                    String product_id = String.valueOf(Constants.lines.get(j).getId());
                                                    String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                                    String product_package_id;
                                                    String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                                    String item_price = String.valueOf(Constants.lines.get(j).getPrice().intValue());

                                                    if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                                        product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                                    } else {
                                                        product_package_id = product_type_id;
                                                    }

                                                    itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                                    if (itemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                                    }

                                                }

                                                SetCartAmount();
                                                // The badge shows the reloaded line count.
                                                Constants.Cart_count_Text.setText("" + Constants.lines.size());

                                                myLines.clear();
                                                myLines = Constants.lines;

                                                // The progress bar is hidden before the rebind.
                                                hideProgressBar(context);
                                                Constants.ActiveCart = true;
                                                notifyDataSetChanged();

                                            } else {
                                                // A false reload status shows the empty state.
                                                CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                                CartFragment.bottom_cart_ly.setVisibility(View.GONE);
                                                hideProgressBar(context);
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<ViewCartResponce> call2, Throwable t) {
                                            showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                            hideProgressBar(context);
                                        }
                                    });

                                } else {
                                    // A false status, 404 included, only shows the generic message
                                    // here, and no local state is cleared.
                                    showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                    hideProgressBar(context);
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                // On failure, SQLite and the list stay as they were.
                                showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                EventClick = false;
                                hideProgressBar(context);
                            }
                        });

                    }

                }
            });

            // Shown on "never" rows whose stored quantity exceeds the maximum; it sets the line to
            // that maximum. Stored 8 with a maximum of 6 sends 6, then follows the same success,
            // reload and error handling as the stock update button.
            holder.cart_avil_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!EventClick) {

                        EventClick = true;
                        // The progress bar stays up until the reload or an error path hides it.
                        showProgressBar(context);

                        // The price is kept for the row total written in the callback.
                        Product_Amt = myLines.get(position).getPrice();
                        max_qty = myLines.get(position).getMaxProductQty().intValue();
                        ProductID = myLines.get(position).getProductTypeId().toString();

                        /**
                         * use of product_packaging and this use in Sqlite
                         * */
                        availableItemQuantity = myLines.get(position).getQesQuantity().intValue();
                        if (myLines.get(position).getProductPackaging().size() > 0) {
                            PackageID = myLines.get(position).getProductPackaging().get(0).getPackageId().toString();
                        } else {
                            PackageID = ProductID;
                        }

                        Line_ID = myLines.get(position).getId();
                        count = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), ProductID, PackageID);
                        // The new quantity is the maximum orderable figure, sent as an absolute
                        // value.
                        Quantity = myLines.get(position).getMaxProductQty().intValue();

                        updateProductjson.setUid(preferences.getUserId());
                        updateProductjson.setLine_id(Line_ID);
                        updateProductjson.setQuantity(Quantity);

                        @SuppressLint("SetTextI18n") final Call<UpdateProductResponce> call = RetrofitClient.getClient(context).create(ApiInterface.class).Updateproduct(updateProductjson);
                        call.enqueue(new Callback<UpdateProductResponce>() {
                            @Override
                            public void onResponse(Call<UpdateProductResponce> call, Response<UpdateProductResponce> response) {
                                updateProductResponce = response.body();
                                // Same null-body routing to onFailure as the other handlers.
                                if (updateProductResponce == null) {
                                    onFailure(call, null);
                                    return;
                                }
                                result2 = updateProductResponce.getResult();
                                status3 = result2.getStatus();
                                // The guard is released for every delivered response.
                                EventClick = false;
                                if (status3) {

                                    carts = result2.getCart();
                                    Constants.lines = result2.getLines();

                                    Integer cart_id = carts.get(0).getId();
                                    // The cart id from the first header is saved for the reload
                                    // below.
                                    preferences.saveCartId("cart_id", cart_id);

                                    String quantity = String.valueOf(Quantity);
                                    holder.quantity_product.setText(quantity);
                                    holder.unit_count.setText(quantity + " = ");
                                    // Price 2.0 at maximum 6 shows "12.00".
                                    String TotalAmount = String.valueOf(Product_Amt * Quantity);
                                    holder.unit_total.setText(df.format(Double.parseDouble(TotalAmount)));

                                    // Shipment records are reset; the rebind after the reload
                                    // writes them again.
                                    sq_db.deleteShipmentID(String.valueOf(preferences.getUserId()));

                                    for (int j = 0; j < Constants.lines.size(); j++) {
                                        String product_id = String.valueOf(Constants.lines.get(j).getId());
                                        String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                        String product_package_id;
                                        String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                        String item_price = String.valueOf(Constants.lines.get(j).getSubTotal().intValue());

                                        if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                            product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                        } else {
                                            product_package_id = product_type_id;
                                        }

                                        itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                        if (itemCount == null) {
                                            Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                        } else {
                                            Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                        }

                                    }

                                    // The total comes from the update response, since the reload
                                    // does not set it.
                                    Constants.totalcartAmount = carts.get(0).getAmountTotal();
                                    SetCartAmount();


                                    viewcartjson.setuid(preferences.getUserId());
                                    viewcartjson.setBranch_id(preferences.getBranch_Id());
                                    viewcartjson.setLocation_id(preferences.getLocation_Id());
                                    viewcartjson.setcart_id(preferences.getCartId());

                                    final Call<ViewCartResponce> call2 = RetrofitClient.getClient(context).create(ApiInterface.class).getCart(viewcartjson);
                                    call2.enqueue(new Callback<ViewCartResponce>() {
                                        @Override
                                        public void onResponse(Call<ViewCartResponce> call2, Response<ViewCartResponce> response) {

                                            ViewCartresponce = response.body();
                                            viewresult = ViewCartresponce.getResult();
                                            status2 = viewresult.getStatus();
                                            // A true reload status mirrors the lines with unit
                                            // prices and swaps the list.
                                            if (status2) {
                                                carts = viewresult.getCart();
                                                Constants.lines = viewresult.getLines();
                                                preferences.saveReferanceID("referance_id", carts.get(0).getName());

                                                for (int j = 0; j < Constants.lines.size(); j++) {
                                                    String product_id = String.valueOf(Constants.lines.get(j).getId());
                                                    String product_type_id = Constants.lines.get(j).getProductTypeId().toString();
                                                    String product_package_id;
                                                    String item_quantity = String.valueOf(Constants.lines.get(j).getQuantity().intValue());
                                                    String item_price = String.valueOf(Constants.lines.get(j).getPrice().intValue());

                                                    if (Constants.lines.get(j).getProductPackaging().size() != 0) {
                                                        product_package_id = Constants.lines.get(j).getProductPackaging().get(0).getPackageId().toString();
                                                    } else {
                                                        product_package_id = product_type_id;
                                                    }

                                                    itemCount = Cart_sq_db.getProductquantity(String.valueOf(preferences.getUserId()), product_type_id, product_package_id);
                                                    if (itemCount == null) {
                                                        Cart_sq_db.addProductToCart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);

                                                    } else {
                                                        Cart_sq_db.updatecart(preferences.getUserId(), product_type_id, product_package_id, product_id, item_quantity, item_price);
                                                    }

                                                }

                                                SetCartAmount();
                                                Constants.Cart_count_Text.setText("" + Constants.lines.size());

                                                myLines.clear();
                                                // From here myLines and Constants.lines are the same
                                                // list object.
                                                myLines = Constants.lines;

                                                hideProgressBar(context);
                                                // ActiveCart is reset before the rebind recomputes
                                                // the flags.
                                                Constants.ActiveCart = true;
                                                notifyDataSetChanged();

                                            } else {
                                                CartFragment.no_cart_items.setVisibility(View.VISIBLE);
                                                CartFragment.bottom_cart_ly.setVisibility(View.GONE);
                                                hideProgressBar(context);
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<ViewCartResponce> call2, Throwable t) {
                                            showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                            hideProgressBar(context);
                                        }
                                    });

                                } else {
                                    // As with the stock update button, any false status only shows
                                    // the generic message.
                                    showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                    hideProgressBar(context);
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateProductResponce> call, Throwable t) {
                                // On failure, SQLite and the list stay as they were.
                                showMessage(context, context.getString(R.string.something_went_wrong_please_try_again));
                                EventClick = false;
                                hideProgressBar(context);
                            }
                        });

                    }

                }
            });

        }
    }

    /**
     * Updates CartFragment's static total and checkout views from Constants.totalcartAmount. The
     * minimum it compares with depends on deliverMode, which a bind must already have set. A total
     * of 45.0 against a minimum of 50 hides checkout and shows the need_minimum text with 50 and
     * the currency; 50.0 or more hides that text and shows checkout.
     */
    private void SetCartAmount() {

        // Any mode other than "HOME DELIVERY" is treated with the click-and-collect minimum.
        if (deliverMode.equals("HOME DELIVERY")) {

            Double Amount_To_Pay = Constants.totalcartAmount;
            Double temp_amt = Amount_To_Pay;
            // The grand total shows the figure before the currency, the reverse of the row price.
            CartFragment.grandtotal_txt.setText(df.format(Constants.totalcartAmount) + " " + MyCurrency);


            // The comparison is inclusive: a total equal to the minimum allows checkout. The
            // Double total is compared with the int minimum after unboxing.
            if (temp_amt >= MinHomeDeliveryAmount) {

                // Checkout

                CartFragment.min_amount.setVisibility(View.GONE);
                CartFragment.cart_checkout.setVisibility(View.VISIBLE);

            } else {

                // No Checkout

                CartFragment.min_amount.setVisibility(View.VISIBLE);
                // The message joins the need_minimum string, the minimum, the currency and the
                // to_proceed string with spaces.
                CartFragment.min_amount.setText(context.getString(R.string.need_minimum) + " " + MinHomeDeliveryAmount + " " + MyCurrency + " " + context.getString(R.string.to_proceed));
                CartFragment.cart_checkout.setVisibility(View.GONE);

            }

        } else {

            Double Amount_To_Pay = Constants.totalcartAmount;
            // Only this branch stores Constants.Total_Amount_To_Pay; home delivery leaves it as it
            // was.
            Constants.Total_Amount_To_Pay = Constants.totalcartAmount;
            Double temp_amt = Amount_To_Pay;
            CartFragment.grandtotal_txt.setText(df.format(Constants.Total_Amount_To_Pay) + " " + MyCurrency);

            // Same inclusive test against the click-and-collect minimum.
            if (temp_amt >= MinClickAndCollectAmount) {

                // Checkout

                CartFragment.min_amount.setVisibility(View.GONE);
                CartFragment.cart_checkout.setVisibility(View.VISIBLE);

            } else {

                // No Checkout
                CartFragment.min_amount.setVisibility(View.VISIBLE);
                // Same message layout as the home delivery case, with the click-and-collect
                // minimum.
                CartFragment.min_amount.setText(context.getString(R.string.need_minimum) + " " + MinClickAndCollectAmount + " " + MyCurrency + " " + context.getString(R.string.to_proceed));
                CartFragment.cart_checkout.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Counts the list the adapter currently points at, which after a reload is Constants.lines
     * itself.
     */
    @Override
    public int getItemCount() {
        return myLines.size();
    }

    /**
     * Default view type, so every row uses the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The superclass returns RecyclerView.NO_ID, so rows carry no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Holds the views of one my_cart_item row, looked up once when the row is inflated. The
     * warning frame, its remove and update buttons and the EMI text start with the visibility the
     * layout gives them, and the adapter only ever makes them visible.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{


        /**
         * The image views serve as the minus, plus and remove buttons.
         */
        public ImageView cart_image,minus_product,plus_product,remove_product;
        /**
         * cart_item_remove, cart_item_update and cart_avil_update are text views that act as
         * buttons on flagged rows.
         */
        public TextView cart_product,cart_price,quantity_product,unit_price,unit_total,unit_count,cart_msg,cart_item_remove,cart_item_update,cart_avil_update,emi_info;
        public FrameLayout cart_item_avilable,cart_quantity_avilable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cart_image = itemView.findViewById(R.id.cart_image);
            cart_product = itemView.findViewById(R.id.cart_product);
            cart_price = itemView.findViewById(R.id.cart_price);
            minus_product = itemView.findViewById(R.id.minus_product);
            quantity_product = itemView.findViewById(R.id.quantity_product);
            plus_product = itemView.findViewById(R.id.plus_product);
            unit_price = itemView.findViewById(R.id.unit_price);
            unit_count = itemView.findViewById(R.id.unit_count);
            unit_total = itemView.findViewById(R.id.unit_total);
            remove_product = itemView.findViewById(R.id.remove_product);
            cart_msg = itemView.findViewById(R.id.cart_msg);
            cart_item_remove = itemView.findViewById(R.id.cart_item_remove);
            cart_item_update = itemView.findViewById(R.id.cart_item_update);
            cart_avil_update = itemView.findViewById(R.id.cart_avil_update);
            emi_info = itemView.findViewById(R.id.emi_info);
            cart_item_avilable = itemView.findViewById(R.id.cart_item_avilable);
            // Looked up under the id cart_quantity_avilable1, which differs from the field's own
            // name.
            cart_quantity_avilable =  itemView.findViewById(R.id.cart_quantity_avilable1);

        }
    }
}
