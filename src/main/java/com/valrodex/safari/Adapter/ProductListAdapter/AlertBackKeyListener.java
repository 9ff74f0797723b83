/*
 * Key listener for a dialog shown by DealsProductAdapter: Back dismisses the dialog and clears the
 * adapter's ItemClick flag. It returns true for every key, so the dialog consumes all key presses,
 * not only Back.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class AlertBackKeyListener implements DialogInterface.OnKeyListener {
    final DealsProductAdapter owner;
    final AlertDialog alert;

    AlertBackKeyListener(DealsProductAdapter adapter, AlertDialog dialog) {
        owner = adapter;
        alert = dialog;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alert.dismiss();
            owner.ItemClick = false;
        }
        return true;
    }
}
