/*
 * Click handler that dismisses the given alert dialog and sets the adapter's ItemClick flag to
 * false, the same flag the cart callbacks reset when a request ends.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class AlertCancelListener implements View.OnClickListener {
    final HomeProductAdapter homeAdapter;
    final AlertDialog alert;

    AlertCancelListener(HomeProductAdapter homeAdapter, AlertDialog alert) {
        this.homeAdapter = homeAdapter;
        this.alert = alert;
    }

    @Override
    public void onClick(View view) {

        alert.dismiss();
        homeAdapter.ItemClick= false;
    }
}
