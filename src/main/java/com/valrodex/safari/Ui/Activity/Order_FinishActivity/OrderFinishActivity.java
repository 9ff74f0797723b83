/*
 * Order confirmation screen. On creation it clears the user's shipment, cart and package rows from
 * the local database and also the separate cart database. It then shows either every sale order
 * number (home delivery) or the single order id from the intent. onStart posts a three-second task
 * that clears the task stack and opens the home screen, and onStop removes it, so each return to
 * the foreground restarts the countdown. Back presses are ignored, so the timer is the only way
 * this screen moves on.
 */
package com.valrodex.safari.Ui.Activity.Order_FinishActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Json.DeleteCartjson;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class OrderFinishActivity extends AppCompatActivity {
    /**
     * USER_ID and Delivey_Mode come from preferences; ORDER_ID comes from the intent extra
     * "ORDER_ID".
     */
    public String USER_ID, ORDER_ID, Delivey_Mode;
    public Handler handler;
    public Intent intent;
    public PreferenceManager preferences;
    public TextView order_id;
    public LinearLayout layout;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;
    public DeleteCartjson deletecartjson = new DeleteCartjson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_order_finish);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

        sq_db = new DatabaseHandler(OrderFinishActivity.this);
        Cart_sq_db = new CartDatabaseHandler(OrderFinishActivity.this);

        preferences = new PreferenceManager(OrderFinishActivity.this);

        USER_ID = preferences.getUserId();
        ORDER_ID = getIntent().getExtras().getString("ORDER_ID");
        Delivey_Mode = preferences.getDeliveryStatus();
        order_id = findViewById(R.id.order_id);
        layout = findViewById(R.id.linearLayout1);
        // Cleared before any view is filled, so the local cart is empty by the time the home
        // screen opens.
        sq_db.deleteShipment(USER_ID);
        sq_db.deleteCart(USER_ID);
        sq_db.deletePackage(USER_ID);
        Cart_sq_db.deleteCart(USER_ID);

        // Exact, case-sensitive match; any other mode, including pickup, shows the single order id
        // instead.
        if (Delivey_Mode.equals("HOME DELIVERY")) {
            layout.setVisibility(View.VISIBLE);
            order_id.setVisibility(View.GONE);
            List<String> arrayList_item_name = new ArrayList<>();
            // Copies the shared sale order numbers into a local list before building views.
            for (int i = 0; i < Constants.saleOrderNo.size(); i++) {
                arrayList_item_name.add(Constants.saleOrderNo.get(i));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One centred TextView per sale order number, e.g. two numbers give two stacked lines
            // in linearLayout1.
            for (int i = 0; i < arrayList_item_name.size(); i++) {
                TextView mtextview = new TextView(this);
                mtextview.setLayoutParams(layoutParams);
                mtextview.setGravity(Gravity.CENTER);
                mtextview.setText(arrayList_item_name.get(i));
                mtextview.setTextColor(Color.parseColor("#2a4361"));
                layout.addView(mtextview);
            }
        } else {
            layout.setVisibility(View.GONE);
            order_id.setVisibility(View.VISIBLE);
            order_id.setText(ORDER_ID);
        }

        handler = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 3000 ms after each start; a stop before then cancels the pending run.
        handler.postDelayed(goHome, 3000);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(goHome);
        super.onStop();
    }

    /**
     * Shared by onStart and onStop, so removeCallbacks finds the same Runnable that was posted.
     */
    private final Runnable goHome = new Runnable() {
        @Override
        public void run() {
            // Finishes this activity and those below it in the task with the same affinity, so the
            // home screen starts without the finished order flow behind it.
            finishAffinity();
            intent = new Intent(OrderFinishActivity.this, HomeScreen.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onBackPressed() {

    }


}
