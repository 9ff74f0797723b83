/*
 * Key listener for an alert dialog: a back key event dismisses the dialog and resets the adapter's
 * ItemClick flag to false.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final HomeProductAdapter homeAdapter;
    final AlertDialog alert;

    BackKeyDismissListener(HomeProductAdapter homeAdapter, AlertDialog alert) {
        this.homeAdapter = homeAdapter;
        this.alert = alert;
    }

    /**
     * The event's action is not checked, so any event that carries the back key code triggers the
     * dismiss and the flag reset.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            alert.dismiss();
            homeAdapter.ItemClick= false;
        }
        // Only back key events are marked as handled here; other keys reach the dialog's views.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
