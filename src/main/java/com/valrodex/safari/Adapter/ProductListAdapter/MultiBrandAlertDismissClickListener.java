/*
 * Click handler that closes the given dialog and sets the adapter's ItemClick flag back to false,
 * the same reset the back-key listeners perform.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class MultiBrandAlertDismissClickListener implements View.OnClickListener {
    final MultiBrandProductAdapter adapter;
    final AlertDialog alert;

    MultiBrandAlertDismissClickListener(MultiBrandProductAdapter adapter, AlertDialog alert) {
        this.adapter = adapter;
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        alert.dismiss();
        adapter.ItemClick = false;
    }
}
