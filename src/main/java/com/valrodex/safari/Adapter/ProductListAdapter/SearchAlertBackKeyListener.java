/*
 * Closes the given search alert dialog when the Back key (key code 4) is reported, and resets the
 * adapter's ItemClick flag to false.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchAlertBackKeyListener implements DialogInterface.OnKeyListener {
    final SearchProductAdapter outer;
    final AlertDialog alert1;

    SearchAlertBackKeyListener(SearchProductAdapter adapter, AlertDialog dialog) {
        this.outer = adapter;
        this.alert1 = dialog;
    }

    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == 4) {
            this.alert1.dismiss();
            this.outer.ItemClick = false;
        }
        // Returning true for every key means the dialog consumes all key events, not only Back.
        return true;
    }
}
