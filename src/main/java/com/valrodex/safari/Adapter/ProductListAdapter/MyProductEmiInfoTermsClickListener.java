/*
 * Opens the EMI terms screen when its view is tapped, holding the adapter only for its context.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Intent;
import android.view.View;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

class MyProductEmiInfoTermsClickListener implements View.OnClickListener {
    /**
     * Unlike the dismiss listeners, this class never clears ItemClick or closes a dialog.
     */
    final MyProductAdapter adapter;

    MyProductEmiInfoTermsClickListener(MyProductAdapter myProductAdapter) {
        this.adapter = myProductAdapter;
    }

    @Override
    public void onClick(View view) {
        // Starts the EmiTerms screen from the adapter's context without extras.
        this.adapter.context.startActivity(new Intent(this.adapter.context, EmiTerms.class));
    }
}
