/*
 * Click handler that dismisses the given dialog and clears the adapter's ItemClick flag, so
 * product rows respond to taps again.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class AlertDismissClickListener implements View.OnClickListener {
    final DealsProductAdapter owner;
    final AlertDialog alert;

    AlertDismissClickListener(DealsProductAdapter adapter, AlertDialog dialog) {
        owner = adapter;
        alert = dialog;
    }

    public void onClick(View v) {
        alert.dismiss();
        owner.ItemClick = false;
    }
}
