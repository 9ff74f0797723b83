package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class TopBrandProductAdapter$14 implements View.OnClickListener {
    final TopBrandProductAdapter this$0;
    final AlertDialog val$alert;

    TopBrandProductAdapter$14(TopBrandProductAdapter topBrandProductAdapter, AlertDialog alertDialog) {
        this.this$0 = topBrandProductAdapter;
        this.val$alert = alertDialog;
    }

    /**
     * Closing through this button resets ItemClick, the same as the back-key path.
     */
    public void onClick(View v) {
        this.val$alert.dismiss();
        this.this$0.ItemClick = false;
    }
}
