/*
 * Click handler that dismisses its wish-list alert dialog and sets the adapter's ItemClick field
 * to false, with the same steps as DismissClickListener.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class WishListDialogDismissClickListener implements View.OnClickListener {
    final AlertDialog alert;
    final WishListProductAdapter adapter;

    WishListDialogDismissClickListener(WishListProductAdapter wishListProductAdapter, AlertDialog alertDialog) {
        this.adapter = wishListProductAdapter;
        this.alert = alertDialog;
    }

    public void onClick(View view) {
        this.alert.dismiss();
        // The flag is cleared after every dismiss.
        this.adapter.ItemClick = false;
    }
}
