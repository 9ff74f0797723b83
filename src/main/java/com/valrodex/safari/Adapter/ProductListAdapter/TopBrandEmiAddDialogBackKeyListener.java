/*
 * Dismisses the EMI add dialog on the back key and clears the adapter's ItemClick flag, which the
 * cart callbacks also reset.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class TopBrandEmiAddDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final TopBrandProductAdapter adapter;
    final AlertDialog alert;

    TopBrandEmiAddDialogBackKeyListener(TopBrandProductAdapter topBrandProductAdapter, AlertDialog alertDialog) {
        this.adapter = topBrandProductAdapter;
        this.alert = alertDialog;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key closes the dialog
        if (keyCode == 4) {
            this.alert.dismiss();
            this.adapter.ItemClick = false;
        }
        // Returning true for every key marks each event as handled, so the dialog's own key
        // handling never runs.
        return true;
    }
}
