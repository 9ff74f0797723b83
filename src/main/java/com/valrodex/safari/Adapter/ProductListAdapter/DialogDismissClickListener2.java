package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * A button that closes the dialog and clears adapter.ItemClick so rows accept taps again.
 */
class DialogDismissClickListener2 implements View.OnClickListener {
    final MultiBrandProductAdapter adapter;
    final AlertDialog alert;

    DialogDismissClickListener2(MultiBrandProductAdapter adapter, AlertDialog alert) {
        this.adapter = adapter;
        this.alert = alert;
    }

    @Override
    public void onClick(View view) {
        alert.dismiss();
        adapter.ItemClick = false;
    }
}
