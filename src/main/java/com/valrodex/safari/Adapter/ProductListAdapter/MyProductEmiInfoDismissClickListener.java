/*
 * Click handler that closes an EMI information dialog and clears the adapter's ItemClick flag, the
 * same reset the back-key listener does.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class MyProductEmiInfoDismissClickListener implements View.OnClickListener {
    final MyProductAdapter adapter;
    final AlertDialog alert;

    MyProductEmiInfoDismissClickListener(MyProductAdapter myProductAdapter, AlertDialog alertDialog) {
        this.adapter = myProductAdapter;
        this.alert = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.alert.dismiss();
        this.adapter.ItemClick = false;
    }
}
