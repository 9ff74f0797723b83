/*
 * Click handler that starts the EmiTerms screen through an explicit intent built on the adapter's
 * context. It passes no data and changes no adapter state.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Intent;
import android.view.View;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

class MultiBrandOpenEmiTermsClickListener implements View.OnClickListener {
    final MultiBrandProductAdapter adapter;

    MultiBrandOpenEmiTermsClickListener(MultiBrandProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        Intent in = new Intent(adapter.context, EmiTerms.class);
        adapter.context.startActivity(in);


    }
}
