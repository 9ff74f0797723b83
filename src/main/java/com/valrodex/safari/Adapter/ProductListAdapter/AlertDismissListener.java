/*
 * Click handler with the same effect as the cancel listener: it dismisses the given alert dialog,
 * then sets the adapter's shared ItemClick flag back to false.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class AlertDismissListener implements View.OnClickListener {
    final HomeProductAdapter homeAdapter;
    final AlertDialog alert;

    AlertDismissListener(HomeProductAdapter homeAdapter, AlertDialog alert) {
        this.homeAdapter = homeAdapter;
        this.alert = alert;
    }

    @Override
    public void onClick(View view) {
        alert.dismiss();
        homeAdapter.ItemClick= false;
    }
}
