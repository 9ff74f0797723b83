/*
 * Back-key handler for an EMI information dialog: it closes the dialog and clears the adapter's
 * ItemClick flag.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class MyProductEmiInfoBackKeyListener implements DialogInterface.OnKeyListener {
    final MyProductAdapter adapter;
    final AlertDialog alert;

    MyProductEmiInfoBackKeyListener(MyProductAdapter myProductAdapter, AlertDialog alertDialog) {
        this.adapter = myProductAdapter;
        this.alert = alertDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; onKey runs for both the down and the up event of
        // that key.
        if (i == 4) {
            this.alert.dismiss();
            this.adapter.ItemClick = false;
        }
        // Returning true consumes every key, so other keys have no effect while the dialog has
        // focus.
        return true;
    }
}
