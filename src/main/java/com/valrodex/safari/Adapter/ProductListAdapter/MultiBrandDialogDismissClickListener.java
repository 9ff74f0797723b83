/*
 * View click handler that dismisses the given alert dialog and clears the adapter's ItemClick
 * flag, changing no other adapter state.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class MultiBrandDialogDismissClickListener implements View.OnClickListener {
    final MultiBrandProductAdapter adapter;
    final AlertDialog alert;

    MultiBrandDialogDismissClickListener(MultiBrandProductAdapter adapter, AlertDialog alert) {
        this.adapter = adapter;
        this.alert = alert;
    }

    @Override
    public void onClick(View view) {
        alert.dismiss();
        adapter.ItemClick = false;
    }
}
