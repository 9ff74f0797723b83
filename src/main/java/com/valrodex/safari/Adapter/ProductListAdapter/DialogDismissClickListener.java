/*
 * On click, dismisses the held dialog and sets the adapter's ItemClick back to false, so rows
 * accept taps again.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final DealsProductAdapter owner;
    final AlertDialog alert;

    DialogDismissClickListener(DealsProductAdapter adapter, AlertDialog dialog) {
        owner = adapter;
        alert = dialog;
    }

    public void onClick(View v) {
        alert.dismiss();
        owner.ItemClick = false;
    }
}
