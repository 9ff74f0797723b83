/*
 * Click handler that opens the EmiTerms screen from the wish-list adapter.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Intent;
import android.view.View;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

class WishListEmiTermsClickListener implements View.OnClickListener {
    final WishListProductAdapter adapter;

    WishListEmiTermsClickListener(WishListProductAdapter wishListProductAdapter) {
        this.adapter = wishListProductAdapter;
    }

    public void onClick(View v) {
        // The adapter's context both builds the Intent and starts it, and no extras are passed.
        this.adapter.context.startActivity(new Intent(this.adapter.context, EmiTerms.class));
    }
}
