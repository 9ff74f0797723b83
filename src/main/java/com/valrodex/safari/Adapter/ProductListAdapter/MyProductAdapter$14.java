package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class MyProductAdapter$14 implements View.OnClickListener {
    final MyProductAdapter adapter;
    final AlertDialog val$alert;

    MyProductAdapter$14(MyProductAdapter myProductAdapter, AlertDialog alertDialog) {
        this.adapter = myProductAdapter;
        this.val$alert = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog and clears ItemClick so product rows accept taps again.
        this.val$alert.dismiss();
        this.adapter.ItemClick = false;
    }
}
