/*
 * Key listener for an alert dialog: the back key dismisses the dialog and sets the adapter's
 * ItemClick flag to false, the flag the cart callbacks also reset.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener implements DialogInterface.OnKeyListener {
    final HomeProductAdapter homeAdapter;
    final AlertDialog alert;

    KeyDismissListener(HomeProductAdapter homeAdapter, AlertDialog alert) {
        this.homeAdapter = homeAdapter;
        this.alert = alert;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Returning true marks the back event as consumed, so the dialog's own back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alert.dismiss();
            homeAdapter.ItemClick= false;
            return true;
        }
        // Only the back key is handled here; other keys pass through.
        return false;
    }
}
