/*
 * Dismisses the given dialog on the back key and clears the adapter's ItemClick flag. Returning
 * true for every key code marks each key event as handled, so none reaches the dialog's default
 * key handling.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class MultiBrandDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final MultiBrandProductAdapter adapter;
    final AlertDialog alert;

    MultiBrandDialogBackKeyListener(MultiBrandProductAdapter adapter, AlertDialog alert) {
        this.adapter = adapter;
        this.alert = alert;
    }

    @Override
    public boolean onKey(DialogInterface arg0, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alert.dismiss();
            adapter.ItemClick = false;
        }
        return true;
    }
}
