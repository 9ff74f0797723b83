package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class MyProductAdapter$13 implements DialogInterface.OnKeyListener {
    final MyProductAdapter adapter;
    final AlertDialog val$alert;

    MyProductAdapter$13(MyProductAdapter myProductAdapter, AlertDialog alertDialog) {
        this.adapter = myProductAdapter;
        this.val$alert = alertDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 is BACK; dismissing also clears ItemClick so item taps work again. Returning
        // true swallows every key.
        if (i == 4) {
            this.val$alert.dismiss();
            this.adapter.ItemClick = false;
        }
        return true;
    }
}
