package com.valrodex.safari.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.valrodex.safari.R;

/**
 * Started by HomeScreen when the server names a newer Android version than the installed one. It
 * asks the user to update: the dialog can't be dismissed, and its button opens the app's store
 * page.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    public String currentVersion;
    public Context context;

    public ForceUpdateAsync(String currentVersion, Context context) {
        this.currentVersion = currentVersion;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        // HomeScreen has compared the versions already: there is nothing to fetch.
        return currentVersion;
    }

    @Override
    protected void onPostExecute(String version) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.update_available)
                .setMessage(context.getString(R.string.update_available_message, version))
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))))
                .show();
    }
}
