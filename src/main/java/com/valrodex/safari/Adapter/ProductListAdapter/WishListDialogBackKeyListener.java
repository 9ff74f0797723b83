/*
 * Makes the Back key close the wishlist adapter's alert dialog and clear the adapter's ItemClick
 * flag, returning true to mark the key as handled.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class WishListDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final AlertDialog alert;
    final WishListProductAdapter adapter;

    WishListDialogBackKeyListener(WishListProductAdapter wishListProductAdapter, AlertDialog alertDialog) {
        this.adapter = wishListProductAdapter;
        this.alert = alertDialog;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Code 4 is KeyEvent.KEYCODE_BACK. The event's action is not checked, so both the down and
        // up events match.
        if (keyCode == 4) {
            this.alert.dismiss();
            this.adapter.ItemClick = false;
            return true;
        }
        // Only Back is consumed; other keys go to the dialog's normal handling.
        return false;
    }
}
