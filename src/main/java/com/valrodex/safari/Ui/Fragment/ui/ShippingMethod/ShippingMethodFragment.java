/*
 * Walks the user through choosing a delivery method for each shipment of the current cart, one
 * shipment at a time, and then opens the checkout screen. onActivityCreated clears the user's
 * stored shipment rows and the static selections, binds the views and listeners, and calls
 * getShippingMethod, which posts the cart id and shows shipment 1 of the returned list. Each Next
 * click saves the current selection into the local database, moves shipmentPosition and
 * shipmentCount on together, and rebinds both lists for the next shipment; on the last shipment
 * Next gives way to Checkout. Checkout saves the final shipment, rebuilds the delivery payload in
 * Constants.UpDateDelivery from the stored line rows, and adds CheckOutFragment on top. The static
 * Delivery_* fields and slotAvailable carry the current choice; this class only reads
 * slotAvailable and only clears and reads the Delivery_* fields.
 */
package com.valrodex.safari.Ui.Fragment.ui.ShippingMethod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.ShippingItemAdapter;
import com.valrodex.safari.Adapter.ShippingMethodAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.DeliveryMethod;
import com.valrodex.safari.ModelClass.ShippingLine;
import com.valrodex.safari.ModelClass.ShppingMethodData;
import com.valrodex.safari.ModelClass.ShppingMethodResponse;
import com.valrodex.safari.ModelClass.ShppingMethodResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.CheckOut.CheckOutFragment;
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

public class ShippingMethodFragment extends Fragment
{
    /**
     * shipping_item_recycler lists the order lines of the shipment on screen, and
     * shipping_method_recycler lists that shipment's delivery methods. Both get a new adapter and
     * layout manager each time the shipment changes.
     */
    public RecyclerView shipping_item_recycler, shipping_method_recycler;
    /**
     * shipment_count shows the shipment label, the current number, the "of" text and the total.
     * shipment_next and shipment_checkout are toggled so that Checkout appears only on the last
     * shipment.
     */
    public TextView  shipment_count, shipment_next, shipment_checkout,view_all_item, hide_all_item, item_count;
    /**
     * Row offering the remaining lines when a shipment has more than three; tapping it hides it
     * and shows hide_all_item instead.
     */
    public LinearLayout btn_layout;
    /**
     * Shipments returned by the server, in display order, indexed by shipmentPosition. It stays
     * null until a response with a true status arrives.
     */
    public List<ShppingMethodData> shippingMethodData = null;
    public List<DeliveryMethod> deliveryMethods = null;
    /**
     * Lines of the shipment now on screen. The Next handler returns early while this is null.
     */
    public List<ShippingLine> lines = null;
    public ShippingMethodAdapter shippingmethodadapter;
    public ShippingItemAdapter shippingItemAdapter;
    public ImageView shippingBackBtn;
    /**
     * Static, so the values outlive this fragment instance. slotAvailable chooses the branch in
     * the Next and Checkout handlers: when true, a time slot must be chosen before saving.
     * View_All_Item records whether the full item list was requested.
     */
    public static Boolean slotAvailable = false,View_All_Item=false;
    /**
     * Reset to -1 each time the fragment starts; this class does nothing else with it.
     */
    public static int row_index = -1;
    public ShppingMethodResponse shppingmethodresponse;
    public ShppingMethodResult shppingmethodresult;
    public Boolean status = false;
    public PreferenceManager preferences;
    public JSONObject jsonShippingObject;
    public String message,MyDateValue="";
    /**
     * Current delivery choice, held statically. This fragment clears all five at start and reads
     * them when saving a shipment; an empty Delivery_Time blocks saving while slotAvailable is
     * true.
     */
    public static String DeliveryID="", Delivery_Date="", Delivery_Time="",Delivery_Time_ID="",Delivery_price="";
    /**
     * shipping_size is the number of shipments as text, set from the response size and parsed back
     * with Integer.parseInt when advancing.
     */
    public String Saved_Date = "", shipping_size = "";
    public DatabaseHandler sq_db;
    public int user_ID;
    public JSONArray delivery_info;
    public JSONObject jsonArrayObject;
    /**
     * Set to true at start and after every saved shipment; this class only writes it.
     */
    public static boolean MethodLoadFirst = true;
    /**
     * shipmentPosition is the zero-based index into shippingMethodData and shipmentCount the
     * one-based number shown and used as the stored shipment key. The Next handler advances them
     * together, keeping shipmentCount one ahead. itemCount is the number of lines beyond the first
     * three.
     */
    public int shipmentPosition = 0, shipmentCount = 1,itemCount=0;
    public Fragment fragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Views are looked up later in initView through the activity,
        // once the activity exists.
        return inflater.inflate(R.layout.fragment_shipping_method, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        preferences = new PreferenceManager(getContext());
        sq_db = new DatabaseHandler(getContext());
        // getUserId must return a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        user_ID = Integer.valueOf(preferences.getUserId());
        // Deletes the user's stored shipments, per-line delivery rows and delivery ids before
        // anything is saved. The checkout payload, read back from these tables, then holds only
        // choices made in this pass.
        sq_db.deleteShipment(String.valueOf(user_ID));
        sq_db.deleteShipmentData(String.valueOf(user_ID));
        sq_db.deleteShipmentID(String.valueOf(user_ID));
        // These statics survive across fragment instances, so a previous visit's delivery id,
        // date, time, slot and price are cleared here, and the counters go back to the first
        // shipment.
        DeliveryID="";
        Delivery_Date="";
        Delivery_Time="";
        Delivery_Time_ID = "";
        Delivery_price = "";
        MethodLoadFirst=true;
        row_index=-1;
        shipmentCount=1;
        shipmentPosition = 0;
        // Fresh payload object. The Checkout handler puts uid and delivery_info into it.
        Constants.UpDateDelivery = new JSONObject();
        delivery_info = new JSONArray();
        jsonArrayObject = new JSONObject();
        // Views must be bound before clickEvent attaches listeners and before the network callback
        // writes to them.
        initView();
        clickEvent();
        getShippingMethod();
    }

    /**
     * Looks views up through the activity rather than this fragment's root view. Next starts
     * visible and Checkout hidden until the response shows how many shipments there are.
     */
    private void initView() {
        shipping_item_recycler = getActivity().findViewById(R.id.shipping_item_recycler);
        shipping_method_recycler = getActivity().findViewById(R.id.shipping_method_recycler);
        shipment_count = getActivity().findViewById(R.id.shipment_count);
        shipment_next = getActivity().findViewById(R.id.shipment_next);
        shipment_checkout = getActivity().findViewById(R.id.shipment_checkout);
        view_all_item = getActivity().findViewById(R.id.view_all_item);
        hide_all_item = getActivity().findViewById(R.id.hide_all_item);
        item_count = getActivity().findViewById(R.id.item_count);
        btn_layout = getActivity().findViewById(R.id.btn_layout);
        shippingBackBtn = getActivity().findViewById(R.id.shipping_backbtn);
        shipment_next.setVisibility(View.VISIBLE);
        shipment_checkout.setVisibility(View.GONE);
    }

    private void clickEvent()
    {
        shippingBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Delegates to the activity's back handling, which pops this fragment if it was
                // added to the back stack.
                getActivity().onBackPressed();
            }
        });

        // Expands the item list: swaps the more-items row for the hide control and rebinds the
        // current shipment's lines with a new adapter.
        btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                View_All_Item = true;
                btn_layout.setVisibility(View.GONE);
                hide_all_item.setVisibility(View.VISIBLE);
                lines = shippingMethodData.get(shipmentPosition).getLines();
                shippingItemAdapter = new ShippingItemAdapter(getContext(), lines);
                shipping_item_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                shipping_item_recycler.setAdapter(shippingItemAdapter);
            }
        });

        // Reverse of the expand click: restores the more-items row, hides the hide control and
        // rebinds the same lines.
        hide_all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                View_All_Item = false;
                btn_layout.setVisibility(View.VISIBLE);
                hide_all_item.setVisibility(View.GONE);
                lines = shippingMethodData.get(shipmentPosition).getLines();
                shippingItemAdapter = new ShippingItemAdapter(getContext(), lines);
                shipping_item_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                shipping_item_recycler.setAdapter(shippingItemAdapter);
            }
        });

        shipment_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // lines is set only after a successful response, which also fills shipping_size,
                // so the parseInt further down has a value to parse.
                if (lines == null)
                    return;
                View_All_Item = false;
                // With slots available, a time must have been chosen before anything is saved.
                // Otherwise a prompt is shown and the shipment does not advance.
                if (slotAvailable)
                {
                    if (!Delivery_Time.equals(""))
                    {
                        boolean p = Delivery_Date.contains("[a-zA-Z]+");
                        if (p == true)
                        {
                            MyDateValue = "";
                        }
                        else
                        {
                            // Delivery_Date is parsed with the input pattern and rewritten as
                            // yyyy-MM-dd for the per-line rows. If parsing fails, the exception is
                            // logged, date stays null and an empty date is stored.
                            DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
                            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date date = null;
                            try
                            {
                                date = inputFormat.parse(Delivery_Date);
                            }
                            catch (ParseException e)
                            {
                                e.printStackTrace();
                            }
                            if (date != null)
                                MyDateValue = outputFormat.format(date);
                            else
                                MyDateValue = "";
                        }

                        // Upserts one row per line of this shipment, keyed by user and line id;
                        // getshipmentDataDate returning null means no row exists yet. Every line
                        // gets the same delivery id, slot id and date.
                        for (int i = 0; i < lines.size(); i++)
                        {
                            Integer Id = lines.get(i).getId();
                            Saved_Date = sq_db.getshipmentDataDate(String.valueOf(user_ID), String.valueOf(Id));
                            if (Saved_Date == null)
                            {
                                sq_db.addShipmentData(String.valueOf(user_ID), String.valueOf(Id), DeliveryID, Delivery_Time_ID, MyDateValue);
                            }
                            else
                                sq_db.updateShipmentDate(String.valueOf(user_ID), String.valueOf(Id), DeliveryID, Delivery_Time_ID, MyDateValue);
                        }
                        // Records the chosen delivery id for the user alongside the line rows.
                        sq_db.addShipmentID(String.valueOf(user_ID), DeliveryID);

                        // Upserts the shipment summary keyed by the one-based shipmentCount. It
                        // stores the date as chosen, not the reformatted MyDateValue, together
                        // with the time and price.
                        Saved_Date = sq_db.getshipmentDate(String.valueOf(user_ID), String.valueOf(shipmentCount));
                        if (Saved_Date == null)
                        {
                            sq_db.addShipment(String.valueOf(user_ID), String.valueOf(shipmentCount), Delivery_Date, Delivery_Time,Delivery_price);
                        }
                        else
                            sq_db.updateShipment(String.valueOf(user_ID), String.valueOf(shipmentCount), Delivery_Date, Delivery_Time,Delivery_price);

                        MethodLoadFirst = true;
                        shipmentPosition = shipmentPosition + 1;
                        shipmentCount = shipmentCount + 1;
                        // Example with three shipments: the first Next gives position 1 and count
                        // 2; since 2 <= 3, shipment 2 is shown and Next stays. The second Next
                        // gives count 3, which equals size, so Next is hidden and Checkout is
                        // shown, and Checkout then saves shipment 3.
                        int size = Integer.parseInt(shipping_size);
                        if (shipmentCount <= size)
                        {
                            String s = String.valueOf(shipmentCount);
                            shipment_count.setText(getString(R.string.shipment) + " " + s + " " + getString(R.string.of) + " " + shipping_size);
                            lines = shippingMethodData.get(shipmentPosition).getLines();
                            // More than three lines shows the expand row with the surplus. For
                            // example, five lines give itemCount 2 and the label "+2" followed by
                            // the items-more text. The adapter still receives the full list.
                            if (lines.size()>3)
                            {
                                itemCount = lines.size() - 3;
                                btn_layout.setVisibility(View.VISIBLE);
                                item_count.setText("+"+itemCount+" "+getString(R.string.items_more));
                                hide_all_item.setVisibility(View.GONE);
                            }
                            else
                            {
                                btn_layout.setVisibility(View.GONE);
                                hide_all_item.setVisibility(View.GONE);
                            }
                                // Both lists are rebuilt with fresh adapters and layout managers
                                // for the new shipment.
                                shippingItemAdapter = new ShippingItemAdapter(getContext(), lines);
                                shipping_item_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                                shipping_item_recycler.setAdapter(shippingItemAdapter);

                                deliveryMethods = shippingMethodData.get(shipmentPosition).getDeliveryMethods();
                                shippingmethodadapter = new ShippingMethodAdapter(getContext(), deliveryMethods);
                                shipping_method_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                                shipping_method_recycler.setAdapter(shippingmethodadapter);
                            if (shipmentCount == size)
                            {
                                shipment_next.setVisibility(View.GONE);
                                shipment_checkout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Nothing is saved and the counters stay put until a time slot is chosen.
                        ShowCustom.showMessage(getContext(), getString(R.string.choose_your_time_slot));
                    }
                }
                else
                {
                    // Without available slots no time slot has to be chosen
                    boolean p = Delivery_Date.contains("[a-zA-Z]+");
                    if (p == true)
                    {
                        MyDateValue = "";
                    }
                    else
                    {
                        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
                        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date date = null;
                        try
                        {
                            date = inputFormat.parse(Delivery_Date);
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        if (date != null)
                            MyDateValue = outputFormat.format(date);
                        else
                            MyDateValue = "";
                    }

                    // Same saving steps as the slot branch. Here DeliveryID, Delivery_Time_ID and
                    // Delivery_Time are not checked and are stored as they are, empty or not.
                    for (int i = 0; i < lines.size(); i++)
                    {
                        Integer Id = lines.get(i).getId();
                        Saved_Date = sq_db.getshipmentDataDate(String.valueOf(user_ID), String.valueOf(Id));
                        if (Saved_Date == null)
                        {
                            sq_db.addShipmentData(String.valueOf(user_ID), String.valueOf(Id), DeliveryID, Delivery_Time_ID, MyDateValue);
                        }
                        else
                            sq_db.updateShipmentDate(String.valueOf(user_ID), String.valueOf(Id), DeliveryID, Delivery_Time_ID, MyDateValue);
                    }
                    sq_db.addShipmentID(String.valueOf(user_ID), DeliveryID);

                    Saved_Date = sq_db.getshipmentDate(String.valueOf(user_ID), String.valueOf(shipmentCount));
                    if (Saved_Date == null)
                    {
                        sq_db.addShipment(String.valueOf(user_ID), String.valueOf(shipmentCount), Delivery_Date, Delivery_Time,Delivery_price);
                    }
                    else
                        sq_db.updateShipment(String.valueOf(user_ID), String.valueOf(shipmentCount), Delivery_Date, Delivery_Time,Delivery_price);

                    // Advances and rebinds exactly as in the slot branch, including the switch to
                    // Checkout on the last shipment.
                    MethodLoadFirst = true;
                    shipmentPosition = shipmentPosition + 1;
                    shipmentCount = shipmentCount + 1;
                    int size = Integer.parseInt(shipping_size);
                    if (shipmentCount <= size)
                    {
                        String s = String.valueOf(shipmentCount);
                        shipment_count.setText(getString(R.string.shipment) + " " + s + " " + getString(R.string.of) + " " + shipping_size);
                        lines = shippingMethodData.get(shipmentPosition).getLines();
                        if (lines.size()>3)
                        {
                            itemCount = lines.size() - 3;
                            btn_layout.setVisibility(View.VISIBLE);
                            item_count.setText("+"+itemCount+" "+getString(R.string.items_more));
                            hide_all_item.setVisibility(View.GONE);
                        }
                        else
                        {
                            btn_layout.setVisibility(View.GONE);
                            hide_all_item.setVisibility(View.GONE);
                        }
                            shippingItemAdapter = new ShippingItemAdapter(getContext(), lines);
                            shipping_item_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                            shipping_item_recycler.setAdapter(shippingItemAdapter);

                            deliveryMethods = shippingMethodData.get(shipmentPosition).getDeliveryMethods();
                            shippingmethodadapter = new ShippingMethodAdapter(getContext(), deliveryMethods);
                            shipping_method_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                            shipping_method_recycler.setAdapter(shippingmethodadapter);
                        if (shipmentCount == size)
                        {
                            shipment_next.setVisibility(View.GONE);
                            shipment_checkout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Saves the final shipment, builds the server payload from every stored line row and opens
        // the checkout screen.
        shipment_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (slotAvailable)
                {
                    if (!Delivery_Time.equals(""))
                    {
                        boolean p = Delivery_Date.contains("[a-zA-Z]+");
                        if (p == true)
                        {
                            MyDateValue = "";
                        }
                        else
                        {
                            DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
                            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date date = null;
                            try
                            {
                                date = inputFormat.parse(Delivery_Date);
                            }
                            catch (ParseException e)
                            {
                                e.printStackTrace();
                            }
                            if (date != null)
                                MyDateValue = outputFormat.format(date);
                            else
                                MyDateValue = "";
                        }

                        // The last shipment's line rows are written first, so the read-back below
                        // includes them.
                        for (int i = 0; i < lines.size(); i++)
                        {
                            Integer Id = lines.get(i).getId();
                            Saved_Date = sq_db.getshipmentDataDate(String.valueOf(user_ID), String.valueOf(Id));
                            if (Saved_Date == null)
                            {
                                sq_db.addShipmentData(String.valueOf(user_ID), String.valueOf(Id), DeliveryID, Delivery_Time_ID, MyDateValue);
                            }
                            else
                                sq_db.updateShipmentDate(String.valueOf(user_ID), String.valueOf(Id), DeliveryID, Delivery_Time_ID, MyDateValue);
                        }
                        sq_db.addShipmentID(String.valueOf(user_ID), DeliveryID);
                        // Reads back the user's stored line rows and maps their column names to
                        // the payload keys line_id, delivery_id, slot_id and date.
                        JSONArray array_list = sq_db.getShipmentFromDataCart(preferences.getUserId());
                        // Both are recreated so that a second Checkout tap rebuilds the list
                        // instead of appending to the entries from the first.
                        jsonArrayObject = new JSONObject();
                        delivery_info = new JSONArray();
                        // If the query returns null, no entries are appended. The payload still
                        // gets "uid" and an empty delivery_info.
                        if (array_list != null)
                        {
                            for (int i = 0; i < array_list.length(); i++)
                            {
                                // A new object per row, since each one is added to the array by
                                // reference.
                                jsonArrayObject = new JSONObject();
                                JSONObject jsonObject = null;
                                try
                                {
                                    jsonObject = array_list.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // optString returns an empty string for a missing column
                                    // rather than throwing.
                                    jsonArrayObject.put("line_id", jsonObject.optString("shipment_data_line_id"));
                                    jsonArrayObject.put("delivery_id", jsonObject.optString("shipment_data_deliver_id"));
                                    jsonArrayObject.put("slot_id", jsonObject.optString("shipment_data_slot_id"));
                                    jsonArrayObject.put("date", jsonObject.optString("shipment_data_date"));

                                    delivery_info.put(jsonArrayObject);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try
                        {
                            // put replaces any earlier uid and delivery_info, so repeated taps
                            // leave one current payload. uid goes in as the integer id, not the
                            // preference string.
                            Constants.UpDateDelivery.put("uid", user_ID);
                            Constants.UpDateDelivery.put("delivery_info", delivery_info);
                        }
                        catch (JSONException je)
                        {
                            je.printStackTrace();
                        }

                        // The shipment summary for the last count is upserted after the payload is
                        // built. The payload reads only the per-line rows, so this order does not
                        // change it.
                        Saved_Date = sq_db.getshipmentDate(String.valueOf(user_ID), String.valueOf(shipmentCount));
                        if (Saved_Date == null)
                        {
                            sq_db.addShipment(String.valueOf(user_ID), String.valueOf(shipmentCount), Delivery_Date, Delivery_Time, Delivery_price);
                        }
                        else
                            sq_db.updateShipment(String.valueOf(user_ID), String.valueOf(shipmentCount), Delivery_Date, Delivery_Time, Delivery_price);

                        // The checkout screen reads the prepared payload from the shared Constants
                        // object.
                        fragment = new CheckOutFragment();
                        loadFragment(fragment);

                    } else {
                        ShowCustom.showMessage(getContext(), getString(R.string.choose_your_time_slot));
                    }
                }
                else
                {
                    // Without available slots no time slot has to be chosen
                    boolean p = Delivery_Date.contains("[a-zA-Z]+");
                    if (p == true)
                    {
                        MyDateValue = "";
                    }
                    else
                    {
                        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyyy", Locale.ENGLISH);
                        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date date = null;
                        try
                        {
                            date = inputFormat.parse(Delivery_Date);
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        if (date != null)
                            MyDateValue = outputFormat.format(date);
                        else
                            MyDateValue = "";
                    }

                    for (int i = 0; i < lines.size(); i++)
                    {
                        Integer Id = lines.get(i).getId();
                        Saved_Date = sq_db.getshipmentDataDate(String.valueOf(user_ID), String.valueOf(Id));
                        if (Saved_Date == null)
                        {
                            sq_db.addShipmentData(String.valueOf(user_ID), String.valueOf(Id), DeliveryID, Delivery_Time_ID, MyDateValue);
                        }
                        else
                            sq_db.updateShipmentDate(String.valueOf(user_ID), String.valueOf(Id), DeliveryID, Delivery_Time_ID, MyDateValue);
                    }
                    sq_db.addShipmentID(String.valueOf(user_ID), DeliveryID);
                    // Same payload build as the slot branch; slot and time values may be empty
                    // here.
                    JSONArray array_list = sq_db.getShipmentFromDataCart(preferences.getUserId());
                    delivery_info = new JSONArray();
                    jsonArrayObject = new JSONObject();
                    if (array_list != null)
                    {
                        for (int i = 0; i < array_list.length(); i++)
                        {
                            jsonArrayObject = new JSONObject();
                            JSONObject jsonObject = null;
                            try
                            {
                                jsonObject = array_list.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                jsonArrayObject.put("line_id", jsonObject.optString("shipment_data_line_id"));
                                jsonArrayObject.put("delivery_id", jsonObject.optString("shipment_data_deliver_id"));
                                jsonArrayObject.put("slot_id", jsonObject.optString("shipment_data_slot_id"));
                                jsonArrayObject.put("date", jsonObject.optString("shipment_data_date"));

                                delivery_info.put(jsonArrayObject);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        Constants.UpDateDelivery.put("uid", user_ID);
                        Constants.UpDateDelivery.put("delivery_info", delivery_info);
                    }catch (JSONException je){
                        je.printStackTrace();
                    }

                    Saved_Date = sq_db.getshipmentDate(String.valueOf(user_ID), String.valueOf(shipmentCount));
                    if (Saved_Date == null)
                    {
                        sq_db.addShipment(String.valueOf(user_ID), String.valueOf(shipmentCount), Delivery_Date, Delivery_Time, Delivery_price);
                    }
                    else
                        sq_db.updateShipment(String.valueOf(user_ID), String.valueOf(shipmentCount), Delivery_Date, Delivery_Time, Delivery_price);

                    // Opens checkout on top of this screen, as in the slot branch.
                    fragment = new CheckOutFragment();
                    loadFragment(fragment);
                }
            }
        });
    }

    /**
     * Adds the given fragment into nav_host_fragment rather than replacing, so this fragment and
     * its views stay beneath it. The back stack entry lets Back remove the checkout screen and
     * show this one again. getContext must be a FragmentActivity for the cast to succeed.
     */
    private void loadFragment(Fragment fragment) {
        // get the activity's FragmentManager
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        // create a FragmentTransaction to begin the transaction
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // add the new Fragment on top of the current one
        fragmentTransaction.add(R.id.nav_host_fragment, fragment, "SubFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit(); // save the changes
    }

    /**
     * Posts the cart id and, on success, shows the first shipment. The progress indicator is shown
     * here and hidden again in the null-body, success, false-status and failure paths.
     */
    private void getShippingMethod() {
        ShowCustom.showProgressBar(getContext());
        jsonShippingObject = new JSONObject();
        try {
            jsonShippingObject.put("cart_id", preferences.getCartId());
        } catch (JSONException je) {
            je.printStackTrace();
        }
        // The request is built with org.json, then serialised and reparsed into a Gson JsonObject,
        // because the API method takes the Gson type.
        JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jsonShippingObject));
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<ShppingMethodResponse> callBack = apiInterface.getShippingMethod(gsonObject);
        // Retrofit runs the call in the background and delivers the callback on the main thread,
        // so views can be updated directly.
        callBack.enqueue(new Callback<ShppingMethodResponse>() {
            @Override
            public void onResponse(Call<ShppingMethodResponse> call, Response<ShppingMethodResponse> response)
            {
                shppingmethodresponse = response.body();
                // A missing body, for example on a non-2xx HTTP status, only hides the progress
                // indicator; no message is shown and the lists stay empty.
                if (shppingmethodresponse == null)
                {
                    ShowCustom.hideProgressBar(getContext());
                    return;
                }
                shppingmethodresult = shppingmethodresponse.getResult();
                status = shppingmethodresult.getStatus();
                message = shppingmethodresult.getMessage();
                ShowCustom.hideProgressBar(getContext());
                // A false status only hides the progress indicator; message is kept in the field
                // but not shown.
                if (status)
                {
                    shippingMethodData = shppingmethodresult.getData();
                    // shipping_size is set here and parsed again in the Next handler to decide
                    // when the last shipment is reached.
                    shipping_size = String.valueOf(shippingMethodData.size());
                    shipmentPosition = 0;
                    shipment_count.setText(getString(R.string.shipment) + " " + "1" + " " + getString(R.string.of) + " " + shipping_size);
                    // With a single shipment, Checkout replaces Next straight away.
                    if (shippingMethodData.size() <=1)
                    {
                        shipment_next.setVisibility(View.GONE);
                        shipment_checkout.setVisibility(View.VISIBLE);
                    }
                    lines = shippingMethodData.get(shipmentPosition).getLines();
                    if (lines.size()>3)
                    {
                        itemCount = lines.size() - 3;
                        btn_layout.setVisibility(View.VISIBLE);
                        item_count.setText("+"+itemCount+" "+getString(R.string.items_more));
                        hide_all_item.setVisibility(View.GONE);
                    }
                    else
                    {
                        btn_layout.setVisibility(View.GONE);
                        hide_all_item.setVisibility(View.GONE);
                    }
                        shippingItemAdapter = new ShippingItemAdapter(getContext(), lines);
                        shipping_item_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        shipping_item_recycler.setAdapter(shippingItemAdapter);

                        // Index 0 equals shipmentPosition at this point, so the methods belong to
                        // the shipment whose lines were just bound.
                        deliveryMethods = shippingMethodData.get(0).getDeliveryMethods();
                        shippingmethodadapter = new ShippingMethodAdapter(getContext(), deliveryMethods);
                        shipping_method_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        shipping_method_recycler.setAdapter(shippingmethodadapter);
                }
            }

            @Override
            public void onFailure(Call<ShppingMethodResponse> call, Throwable t)
            {
                // Network or conversion failure: shows a generic retry message and hides the
                // progress indicator.
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }
}
