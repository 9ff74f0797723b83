/*
 * Handles key presses on an adapter dialog: Back dismisses the dialog and resets the adapter's
 * ItemClick flag. Every key returns true, so no key press reaches the dialog's default handling.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final DealsProductAdapter owner;
    final AlertDialog alert;

    DialogBackKeyListener(DealsProductAdapter adapter, AlertDialog dialog) {
        owner = adapter;
        alert = dialog;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alert.dismiss();
            owner.ItemClick = false;
        }
        return true;
    }
}
