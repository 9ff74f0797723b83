/*
 * Click listener for a dialog that dismisses the given AlertDialog and clears the adapter's
 * ItemClick flag, using only the two references passed to its constructor.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class TopBrandEmiAddDialogDismissClickListener implements View.OnClickListener {
    final TopBrandProductAdapter adapter;
    final AlertDialog alert;

    TopBrandEmiAddDialogDismissClickListener(TopBrandProductAdapter topBrandProductAdapter, AlertDialog alertDialog) {
        this.adapter = topBrandProductAdapter;
        this.alert = alertDialog;
    }

    /**
     * Closing through this button resets ItemClick, the same as the back-key path.
     */
    public void onClick(View v) {
        this.alert.dismiss();
        // The cart callbacks likewise set this back to false on every response and failure.
        this.adapter.ItemClick = false;
    }
}
