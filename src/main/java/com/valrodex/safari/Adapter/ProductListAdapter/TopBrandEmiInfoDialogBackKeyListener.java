package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class TopBrandProductAdapter$13 implements DialogInterface.OnKeyListener {
    final TopBrandProductAdapter this$0;
    final AlertDialog val$alert;

    TopBrandProductAdapter$13(TopBrandProductAdapter topBrandProductAdapter, AlertDialog alertDialog) {
        this.this$0 = topBrandProductAdapter;
        this.val$alert = alertDialog;
    }

    /**
     * Always returns true, so every key counts as handled and none reaches the dialog's default
     * handling. Back must therefore dismiss by hand, and it also resets ItemClick.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key closes the dialog
        if (keyCode == 4) {
            this.val$alert.dismiss();
            this.this$0.ItemClick = false;
        }
        return true;
    }
}
