/*
 * Turns each incoming Firebase Cloud Messaging message into one system notification that opens
 * HomeScreen. onMessageReceived briefly wakes the device when the screen is off. It then calls
 * getImage, which resets the target ids, reads the title, body and a JSON target list from either
 * the notification part or the data map, and calls sendNotification. sendNotification picks the
 * landing screen from those fields, writes it into static fields on Constants and HomeScreen, and
 * posts the notification. The instance fields carry state from getImage to sendNotification, so
 * for each message the two must run in that order.
 */
package com.valrodex.safari.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.R;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingServ";
    private Intent resultIntent = null;
    /**
     * Filled by getImage for each message; either is null when the chosen source lacks that value.
     */
    public String title = "",body ="";
    private PendingIntent pendingIntent;
    private NotificationCompat.Builder notificationBuilder;

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {

        super.onMessageReceived(remoteMessage);
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            // With the screen off, a full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on
            // and a partial lock keeps the CPU running. Both are acquired with a 10000 ms timeout,
            // so they release themselves after ten seconds.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,"MyLock");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyCpuLock");
            wl_cpu.acquire(10000);
        }
        if (remoteMessage.getData() != null) {
            getImage(remoteMessage);
        }
    }

    /**
     * "0" means no target. Each message starts from "0", and only a key that parses sets them.
     */
    private String notif_category_id = "0",notif_product_id = "0",type ="";

    private void sendNotification() {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);  //Here is FCM notification sound
        // A product id wins over a category id: with product "12" and category "3", the detail
        // page is chosen and the category is ignored. The target reaches HomeScreen through static
        // fields, not intent extras.
        if (notif_product_id !=null && !notif_product_id.equals("0")) {
            Constants.Product_ID = notif_product_id;
            HomeScreen.ScreenType = "Detaile_Page";

            resultIntent = new Intent(getApplicationContext(),HomeScreen.class);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resultIntent.setAction(Intent.ACTION_MAIN);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        else if (notif_category_id !=null && !notif_category_id.equals("0")) {
            Constants.Id_array.clear();
            // The category id must be a decimal string, because Integer.valueOf throws
            // NumberFormatException otherwise. The list is cleared first so that it holds only
            // this one id.
            Constants.Id_array.add(Integer.valueOf(notif_category_id));
            HomeScreen.ScreenType = "Category_Page";
            resultIntent = new Intent(getApplicationContext(),HomeScreen.class);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resultIntent.setAction(Intent.ACTION_MAIN);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        else {
            resultIntent = new Intent(getApplicationContext(),HomeScreen.class);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resultIntent.setAction(Intent.ACTION_MAIN);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Request code 0 with FLAG_ONE_SHOT means the tap can launch the activity only once.
        pendingIntent = PendingIntent.getActivity(this,
                0,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same channel id "101" is passed to the builder below; creating a channel that
            // already exists does not change its importance.
            NotificationChannel channel = new NotificationChannel("101",
                    "Notification",
                    NotificationManager.IMPORTANCE_MAX);

            channel.setDescription("Outing Notification");
            channel.enableLights(true);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        notificationBuilder = new NotificationCompat.Builder(this, "101")
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setContentTitle(title)
                .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setContentText(body)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setPriority(NotificationCompat.PRIORITY_MAX);

        // A fixed id of 123 means each new notification replaces the one still shown instead of
        // stacking.
        notificationManager.notify(123, notificationBuilder.build());
    }

    private void getImage(RemoteMessage remoteMessage){
        notif_category_id = "0";
        notif_product_id = "0";
        // A data-only message has no notification part: its title, body and target come from the
        // data payload, whose "body_loc_key" SplashScreen also reads from the tray's extras.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        this.title = notification != null ? notification.getTitle() : remoteMessage.getData().get("title");
        this.body = notification != null ? notification.getBody() : remoteMessage.getData().get("body");

        // The body localization key carries a JSON array with the target category/product ids
        type = notification != null ? notification.getBodyLocalizationKey() : remoteMessage.getData().get("body_loc_key");
        if(type !=null){
            try {
                // When the array holds several objects, the ids of the last one are kept. An empty
                // array leaves both ids at "0", which sendNotification treats as opening the plain
                // home screen.
                JSONArray array = new JSONArray(type);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    notif_category_id = object.getString("category_id");
                    notif_product_id = object.getString("product_id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

            sendNotification();

    }

    @Override
    public void onNewToken(String s) {
        // Only the fact of the refresh is logged; the token itself is neither logged nor stored
        // here.
        super.onNewToken(s);
        Log.e("NEW_TOKEN", "token refreshed");
    }
}
