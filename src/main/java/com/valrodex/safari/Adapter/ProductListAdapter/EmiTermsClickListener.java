/*
 * Click handler that starts the EmiTerms activity from the adapter's context; the intent carries
 * no extras, so nothing about the clicked row reaches that screen.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Intent;
import android.view.View;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

class EmiTermsClickListener implements View.OnClickListener {
    final HomeProductAdapter homeAdapter;

    EmiTermsClickListener(HomeProductAdapter homeAdapter) {
        this.homeAdapter = homeAdapter;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(homeAdapter.context, EmiTerms.class);
        homeAdapter.context.startActivity(i);
    }
}
