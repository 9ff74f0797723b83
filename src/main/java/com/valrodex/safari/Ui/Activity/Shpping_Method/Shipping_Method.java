/*
 * Walks the user through a cart's shipments one at a time. It fetches each shipment's item lines
 * and delivery methods from the server and shows the current shipment's items and methods. Each
 * Next or Checkout press records the chosen method, slot and date for every line of the current
 * shipment: one entry per line goes into the JSON payload in Constants.UpDateDelivery, and one row
 * per shipment goes into the local database. shipmentposition (0-based index into the server data)
 * and shipmentcount (1-based label) advance together, and Next gives way to Checkout once the last
 * shipment is shown. onCreate, and onResume when screenRestart is set, wipe this progress and
 * reload from the server.
 */
package com.valrodex.safari.Ui.Activity.Shpping_Method;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.valrodex.safari.Adapter.ShippingItemAdapter;
import com.valrodex.safari.Adapter.ShippingMethodAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.DeliveryMethod;
import com.valrodex.safari.ModelClass.ShippingLine;
import com.valrodex.safari.ModelClass.ShppingMethodData;
import com.valrodex.safari.ModelClass.ShppingMethodResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Check_Out.CheckOut;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.valrodex.safari.Ui.Fragment.ui.ShippingMethod.ShippingMethodFragment.*;

/**
 * The current shipment's choice is in ShippingMethodFragment's statics, which the method and slot
 * adapters write. onCreate and onResume (on restart) clear them, so a choice from an earlier visit
 * never reaches a new run.
 */
public class Shipping_Method extends AppCompatActivity {
    private ImageView shipping_back;
    /**
     * Copied from the server response's status; only a true status fills the screen.
     */
    private Boolean status = false;
    /**
     * MyDateValue holds the chosen Delivery_Date rewritten as yyyy-MM-dd, or empty when it cannot
     * be converted; it is what goes into each line's "date" key.
     */
    private String message, MyDateValue = "";
    private PreferenceManager preferences;
    private RecyclerView shipping_method_recycler, shipping_item_recycler;
    private ShippingItemAdapter shippingddapter;
    private ShippingMethodAdapter shippingmethodadapter;
    private ShppingMethodResponse shppingmethodresponse;
    /**
     * One entry per shipment, indexed by shipmentposition. It stays null until the first
     * successful response arrives.
     */
    private List<ShppingMethodData> shppingmethoddata = null;
    private List<DeliveryMethod> deliveryMethods = null;
    /**
     * Item lines of the shipment on screen. These are the lines whose ids are written into the
     * payload when the shipment is confirmed.
     */
    private List<ShippingLine> lines = null;
    /**
     * Nothing in this class sets this to true. When it is true as the activity resumes, onResume
     * resets all progress and reloads, then clears it.
     */
    public static boolean screenRestart;
    private TextView shipment_count, shipment_next, shipment_checkout, view_all_item, hide_all_item, item_count;
    private LinearLayout btn_layout;
    /**
     * shipmentposition always stays one less than shipmentcount: 0 and 1 for the first shipment, 1
     * and 2 for the second, and so on.
     */
    private int user_ID, shipmentposition = 0, shipmentcount = 1;
    /**
     * Collects one JSON object per item line across all confirmed shipments. It is only replaced
     * by onCreate and on restart, never between shipments.
     */
    private JSONArray delivery_info;
    private JSONObject jsonArrayObject;
    private DatabaseHandler sq_db;
    /**
     * Number of lines hidden beyond the first three. For example, a shipment with 5 lines gives 2
     * and shows "+2 items more".
     */
    public int itemcount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, and it slides up on entry; finish plays the reverse
        // slide.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_shipping__method);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        preferences = new PreferenceManager(this);
        sq_db = new DatabaseHandler(this);
        // Integer.valueOf throws NumberFormatException if the stored user id is not a plain
        // integer string.
        user_ID = Integer.valueOf(preferences.getUserId());
        // Removes shipment rows saved earlier for this user, so the rows added by addShipment
        // during this run are the only ones left for the user.
        sq_db.deleteShipment(String.valueOf(user_ID));
        // Clears the selection statics shared with the adapters, so a method, date, slot or price
        // chosen on an earlier visit cannot be recorded for the first shipment.
        DeliveryID = "";
        Delivery_Date = "";
        Delivery_Time = "";
        Delivery_Time_ID = "";
        Delivery_price = "";
        MethodLoadFirst = true;
        screenRestart = false;
        row_index = -1;
        shipmentcount = 1;
        shipmentposition = 0;
        // A fresh payload object drops the uid and delivery_info written by any earlier run.
        Constants.UpDateDelivery = new JSONObject();
        delivery_info = new JSONArray();
        jsonArrayObject = new JSONObject();
        // Order matters: clickEvent attaches listeners to the views that initView looks up, and
        // getShippingMethod's callback fills those same views.
        initView();
        clickEvent();
        getShippingMethod();
    }

    private void initView() {
        shipping_back = findViewById(R.id.shipping_back);
        shipping_item_recycler = findViewById(R.id.shipping_item_recycler);
        shipping_method_recycler = findViewById(R.id.shipping_method_recycler);
        shipment_count = findViewById(R.id.shipment_count);
        shipment_next = findViewById(R.id.shipment_next);
        shipment_checkout = findViewById(R.id.shipment_checkout);
        view_all_item = findViewById(R.id.view_all_item);
        hide_all_item = findViewById(R.id.hide_all_item);
        item_count = findViewById(R.id.item_count);
        btn_layout = findViewById(R.id.btn_layout);

        // Starts with Next showing. The server response switches to Checkout when there is only
        // one shipment.
        shipment_next.setVisibility(View.VISIBLE);
        shipment_checkout.setVisibility(View.GONE);
    }

    private void clickEvent() {

        shipping_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Expands the current shipment's item list. It sets the shared View_All_Item flag, swaps
        // the expand button for the collapse button, and rebuilds the list with a new adapter over
        // the same lines.
        btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View_All_Item = true;
                btn_layout.setVisibility(View.GONE);
                hide_all_item.setVisibility(View.VISIBLE);
                lines = shppingmethoddata.get(shipmentposition).getLines();
                shippingddapter = new ShippingItemAdapter(Shipping_Method.this, lines);
                shipping_item_recycler.setLayoutManager(new LinearLayoutManager(Shipping_Method.this));
                shipping_item_recycler.setAdapter(shippingddapter);
            }
        });

        // Collapses the list again: it clears View_All_Item, brings back the expand button, and
        // rebuilds the adapter over the current shipment's lines.
        hide_all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View_All_Item = false;
                btn_layout.setVisibility(View.VISIBLE);
                hide_all_item.setVisibility(View.GONE);
                lines = shppingmethoddata.get(shipmentposition).getLines();
                shippingddapter = new ShippingItemAdapter(Shipping_Method.this, lines);
                shipping_item_recycler.setLayoutManager(new LinearLayoutManager(Shipping_Method.this));
                shipping_item_recycler.setAdapter(shippingddapter);
            }
        });

        shipment_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a successful response has set both lines and shipping_size, Next does
                // nothing.
                if (lines == null || shipping_size.isEmpty()) {
                    return;
                }
                // Cleared before the next shipment's item adapter is built, so that list starts in
                // the collapsed state.
                View_All_Item = false;
                // Without time slots the shipment is accepted without a chosen time
                if (!slotAvailable) {

                    if (Delivery_Date.contains("[a-zA-Z]+")) {
                        if (Delivery_Date.contains("[a-zA-Z]+")) {
                            MyDateValue = "";
                        }
                    } else {
                        // The stored date is parsed as day-month-year and formatted as
                        // year-month-day; for example "05-03-2024" becomes "2024-03-05". An empty
                        // or unparseable date makes parse throw, date stays null, and MyDateValue
                        // becomes empty.
                        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
                        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date date = null;
                        try {
                            date = inputFormat.parse(Delivery_Date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (date != null) {
                            MyDateValue = outputFormat.format(date);
                        } else {
                            MyDateValue = "";
                        }
                    }

                    // Each line gets its own new object holding the same delivery_id, slot_id and
                    // date, since every line of one shipment shares the shipment's choice.
                    jsonArrayObject = new JSONObject();
                    for (int i = 0; i < lines.size(); i++) {

                        try {

                            jsonArrayObject = new JSONObject();
                            Integer lineid = lines.get(i).getId();
                            jsonArrayObject.put("line_id", lineid);
                            jsonArrayObject.put("delivery_id", DeliveryID);
                            jsonArrayObject.put("slot_id", Delivery_Time_ID);
                            jsonArrayObject.put("date", MyDateValue);
                            // Entries pile up across shipments. After a first shipment of 3 lines
                            // and a second of 2, delivery_info holds 5 objects.
                            delivery_info.put(jsonArrayObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // put replaces existing keys, so the payload always holds the user id and
                        // the same growing delivery_info array.
                        Constants.UpDateDelivery.put("uid", user_ID);
                        Constants.UpDateDelivery.put("delivery_info", delivery_info);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The local row is keyed by the 1-based shipment number and keeps the date as
                    // chosen, not the converted MyDateValue, along with the time text and price.
                    sq_db.addShipment(String.valueOf(user_ID), String.valueOf(shipmentcount), Delivery_Date, Delivery_Time, Delivery_price);

                    // Set back to true before the next shipment's method adapter is created, just
                    // as on first load.
                    MethodLoadFirst = true;
                    shipmentposition++;
                    shipmentcount++;

                    // shipping_size was checked non-empty by the guard above, and it always holds
                    // the size of shppingmethoddata, so parseInt succeeds here.
                    int totalShipment = Integer.parseInt(shipping_size);
                    // With 3 shipments, confirming the second makes shipmentcount 3. That still
                    // passes this check, loads the third shipment, and the equality below swaps
                    // Next for Checkout.
                    if (shipmentcount <= totalShipment) {

                        String count = String.valueOf(shipmentcount);
                        shipment_count.setText("Shipment " + count + " of " + shipping_size);
                        lines = shppingmethoddata.get(shipmentposition).getLines();

                        // Only shipments with more than three lines get the expand button with the
                        // remaining count; for the rest, both toggle buttons are hidden.
                        if (lines.size() > 3) {
                            itemcount = lines.size() - 3;
                            btn_layout.setVisibility(View.VISIBLE);
                            item_count.setText("+" + itemcount + " items more");
                            hide_all_item.setVisibility(View.GONE);

                        } else {
                            btn_layout.setVisibility(View.GONE);
                            hide_all_item.setVisibility(View.GONE);
                        }

                        shippingddapter = new ShippingItemAdapter(Shipping_Method.this, lines);
                        shipping_item_recycler.setLayoutManager(new LinearLayoutManager(Shipping_Method.this));
                        shipping_item_recycler.setAdapter(shippingddapter);

                        // The method list is rebuilt from the new shipment's own delivery methods.
                        deliveryMethods = shppingmethoddata.get(shipmentposition).getDeliveryMethods();
                        shippingmethodadapter = new ShippingMethodAdapter(Shipping_Method.this, deliveryMethods);
                        shipping_method_recycler.setLayoutManager(new LinearLayoutManager(Shipping_Method.this));
                        shipping_method_recycler.setAdapter(shippingmethodadapter);
                        // The last shipment is now on screen, so confirming it is left to the
                        // Checkout button.
                        if (shipmentcount == totalShipment) {
                            shipment_next.setVisibility(View.GONE);
                            shipment_checkout.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // When the shipment offers time slots, an empty Delivery_Time means no slot
                    // was picked. A message is shown and nothing is recorded or advanced.
                    if (!Delivery_Time.equals("")) {

                        if (Delivery_Date.contains("[a-zA-Z]+")) {
                            if (Delivery_Date.contains("[a-zA-Z]+")) {
                                MyDateValue = "";
                            }
                        } else {
                            DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
                            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = inputFormat.parse(Delivery_Date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date != null) {
                                MyDateValue = outputFormat.format(date);
                            } else {
                                MyDateValue = "";
                            }
                        }

                        jsonArrayObject = new JSONObject();
                        for (int i = 0; i < lines.size(); i++) {

                            try {

                                jsonArrayObject = new JSONObject();
                                Integer lineid = lines.get(i).getId();
                                jsonArrayObject.put("line_id", lineid);
                                jsonArrayObject.put("delivery_id", DeliveryID);
                                jsonArrayObject.put("slot_id", Delivery_Time_ID);
                                jsonArrayObject.put("date", MyDateValue);
                                delivery_info.put(jsonArrayObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            Constants.UpDateDelivery.put("uid", user_ID);
                            Constants.UpDateDelivery.put("delivery_info", delivery_info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Same recording as the no-slot branch: the lines go into the payload, a
                        // local row is saved, and the screen moves to the next shipment.
                        sq_db.addShipment(String.valueOf(user_ID), String.valueOf(shipmentcount), Delivery_Date, Delivery_Time, Delivery_price);

                        MethodLoadFirst = true;
                        shipmentposition++;
                        shipmentcount++;

                        int totalShipment = Integer.parseInt(shipping_size);
                        if (shipmentcount <= totalShipment) {

                            String count = String.valueOf(shipmentcount);
                            shipment_count.setText("Shipment " + count + " of " + shipping_size);
                            lines = shppingmethoddata.get(shipmentposition).getLines();

                            if (lines.size() > 3) {
                                itemcount = lines.size() - 3;
                                btn_layout.setVisibility(View.VISIBLE);
                                item_count.setText("+" + itemcount + " items more");
                                hide_all_item.setVisibility(View.GONE);

                            } else {
                                btn_layout.setVisibility(View.GONE);
                                hide_all_item.setVisibility(View.GONE);
                            }

                            shippingddapter = new ShippingItemAdapter(Shipping_Method.this, lines);
                            shipping_item_recycler.setLayoutManager(new LinearLayoutManager(Shipping_Method.this));
                            shipping_item_recycler.setAdapter(shippingddapter);

                            deliveryMethods = shppingmethoddata.get(shipmentposition).getDeliveryMethods();
                            shippingmethodadapter = new ShippingMethodAdapter(Shipping_Method.this, deliveryMethods);
                            shipping_method_recycler.setLayoutManager(new LinearLayoutManager(Shipping_Method.this));
                            shipping_method_recycler.setAdapter(shippingmethodadapter);
                            if (shipmentcount == totalShipment) {
                                shipment_next.setVisibility(View.GONE);
                                shipment_checkout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        // The user stays on the current shipment until a slot is chosen.
                        ShowCustom.showMessage(Shipping_Method.this, "Choose your time Slot");
                    }
                }
            }
        });

        // Checkout records the shipment on screen (the last one, or the only one) exactly as Next
        // does, then opens CheckOut instead of advancing. This activity stays underneath it.
        shipment_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without time slots the shipment is accepted without a chosen time
                if (!slotAvailable) {

                    if (Delivery_Date.contains("[a-zA-Z]+")) {
                        if (Delivery_Date.contains("[a-zA-Z]+")) {
                            MyDateValue = "";
                        }
                    } else {
                        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
                        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date date = null;
                        try {
                            date = inputFormat.parse(Delivery_Date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (date != null) {
                            MyDateValue = outputFormat.format(date);
                        } else {
                            MyDateValue = "";
                        }
                    }

                    jsonArrayObject = new JSONObject();
                    for (int i = 0; i < lines.size(); i++) {

                        try {

                            jsonArrayObject = new JSONObject();
                            Integer lineid = lines.get(i).getId();
                            jsonArrayObject.put("line_id", lineid);
                            jsonArrayObject.put("delivery_id", DeliveryID);
                            jsonArrayObject.put("slot_id", Delivery_Time_ID);
                            jsonArrayObject.put("date", MyDateValue);
                            delivery_info.put(jsonArrayObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        Constants.UpDateDelivery.put("uid", user_ID);
                        Constants.UpDateDelivery.put("delivery_info", delivery_info);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The final shipment's row is saved before CheckOut starts, so all confirmed
                    // shipments are in the database when that screen opens.
                    sq_db.addShipment(String.valueOf(user_ID), String.valueOf(shipmentcount), Delivery_Date, Delivery_Time, Delivery_price);

                    Intent intent = new Intent(Shipping_Method.this, CheckOut.class);
                    startActivity(intent);

                } else {
                    // As with Next, a shipment that has slots needs a chosen time before checkout
                    // can go ahead.
                    if (!Delivery_Time.equals("")) {

                        if (Delivery_Date.contains("[a-zA-Z]+")) {
                            if (Delivery_Date.contains("[a-zA-Z]+")) {
                                MyDateValue = "";
                            }
                        } else {
                            DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
                            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = inputFormat.parse(Delivery_Date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date != null) {
                                MyDateValue = outputFormat.format(date);
                            } else {
                                MyDateValue = "";
                            }
                        }

                        jsonArrayObject = new JSONObject();
                        for (int i = 0; i < lines.size(); i++) {

                            try {

                                jsonArrayObject = new JSONObject();
                                Integer lineid = lines.get(i).getId();
                                jsonArrayObject.put("line_id", lineid);
                                jsonArrayObject.put("delivery_id", DeliveryID);
                                jsonArrayObject.put("slot_id", Delivery_Time_ID);
                                jsonArrayObject.put("date", MyDateValue);
                                delivery_info.put(jsonArrayObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            Constants.UpDateDelivery.put("uid", user_ID);
                            Constants.UpDateDelivery.put("delivery_info", delivery_info);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        sq_db.addShipment(String.valueOf(user_ID), String.valueOf(shipmentcount), Delivery_Date, Delivery_Time, Delivery_price);

                        Intent intent = new Intent(Shipping_Method.this, CheckOut.class);
                        startActivity(intent);

                    } else {
                        // Without a slot, CheckOut is not opened.
                        ShowCustom.showMessage(Shipping_Method.this, "Choose your time Slot");
                    }
                }
            }
        });
    }

    /**
     * The shipment count as text. It stays empty until a successful response arrives, and Next's
     * guard relies on that.
     */
    private String shipping_size = "";

    /**
     * Sends the stored cart id and handles the reply on Retrofit's callback. A progress bar is
     * shown first and hidden on every path: a null body, a received reply, or a failure.
     */
    private void getShippingMethod() {
        ShowCustom.showProgressBar(this);
        JsonObject cart = new JsonObject();
        cart.addProperty("cart_id", preferences.getCartId());
        Call<ShppingMethodResponse> call = RetrofitClient.getClient(this).create(ApiInterface.class).getShippingMethod(cart);
        call.enqueue(new Callback<ShppingMethodResponse>() {
            @Override
            public void onResponse(Call<ShppingMethodResponse> call, Response<ShppingMethodResponse> response) {
                // Retrofit gives a null body for non-2xx replies, so those take the same error
                // message as a network failure.
                shppingmethodresponse = response.body();
                if (shppingmethodresponse == null) {
                    ShowCustom.showMessage(Shipping_Method.this, "Something went wrong. Please try again");
                    ShowCustom.hideProgressBar(Shipping_Method.this);
                    return;
                }
                status = shppingmethodresponse.getStatus();
                message = shppingmethodresponse.getMessage();
                ShowCustom.hideProgressBar(Shipping_Method.this);
                // With a false status the progress bar is hidden, and the lists stay empty; lines
                // stays null, so Next is a no-op.
                if (status) {
                    shppingmethoddata = shppingmethodresponse.getData();
                    shipping_size = String.valueOf(shppingmethoddata.size());
                    // The screen always starts at the first shipment, whatever position an earlier
                    // load reached.
                    shipmentposition = 0;
                    shipment_count.setText("Shipment " + 1 + " of " + shipping_size);

                    // With one shipment there is nothing to step through, so Checkout is offered
                    // straight away.
                    if (shppingmethoddata.size() <= 1) {
                        shipment_next.setVisibility(View.GONE);
                        shipment_checkout.setVisibility(View.VISIBLE);
                    }

                    lines = shppingmethoddata.get(shipmentposition).getLines();

                    // The first shipment gets the same rule as later ones: more than three lines
                    // shows "+n items more".
                    if (lines.size() > 3) {
                        itemcount = lines.size() - 3;
                        btn_layout.setVisibility(View.VISIBLE);
                        item_count.setText("+" + itemcount + " items more");
                        hide_all_item.setVisibility(View.GONE);
                    }

                    else{
                        btn_layout.setVisibility(View.GONE);
                        hide_all_item.setVisibility(View.GONE);
                    }

                    shippingddapter = new ShippingItemAdapter(Shipping_Method.this, lines);
                    shipping_item_recycler.setLayoutManager(new LinearLayoutManager(Shipping_Method.this));
                    shipping_item_recycler.setAdapter(shippingddapter);

                    // Index 0 is the same shipment as shipmentposition here, which was just reset
                    // to 0.
                    deliveryMethods = shppingmethoddata.get(0).getDeliveryMethods();
                    shippingmethodadapter = new ShippingMethodAdapter(Shipping_Method.this, deliveryMethods);
                    shipping_method_recycler.setLayoutManager(new LinearLayoutManager(Shipping_Method.this));
                    shipping_method_recycler.setAdapter(shippingmethodadapter);
                }
            }

            @Override
            public void onFailure(Call<ShppingMethodResponse> call, Throwable t) {
                // Covers network errors and unreadable replies. No data is loaded, so Next stays
                // inactive.
                ShowCustom.showMessage(Shipping_Method.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(Shipping_Method.this);
            }
        });
    }

    /**
     * onResume also runs right after onCreate, but onCreate has just cleared screenRestart, so the
     * first load does not happen twice.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Repeats onCreate's reset: it clears this user's saved rows, the shared selections, the
        // payload and the position, then reloads from the server.
        if (screenRestart) {
            preferences = new PreferenceManager(this);
            sq_db = new DatabaseHandler(this);
            user_ID = Integer.valueOf(preferences.getUserId());
            sq_db.deleteShipment(String.valueOf(user_ID));
            DeliveryID = "";
            Delivery_Date = "";
            Delivery_Time = "";
            Delivery_Time_ID = "";
            Delivery_price = "";
            MethodLoadFirst = true;
            row_index = -1;
            shipmentcount = 1;
            shipmentposition = 0;
            Constants.UpDateDelivery = new JSONObject();
            delivery_info = new JSONArray();
            jsonArrayObject = new JSONObject();
            // The views and listeners are set up again; setOnClickListener replaces the earlier
            // listener, so each button still has just one.
            initView();
            clickEvent();
            getShippingMethod();
            // Cleared last, so a later resume with no new request to restart keeps the user's
            // progress.
            screenRestart = false;
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The reverse slide animation is applied after super.finish, for every way of leaving,
        // including the back arrow.
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    public void onBackPressed() {
        // Back leaves through finish, so it plays the same reverse slide as the back arrow.
        super.onBackPressed();
        finish();
    }
}
