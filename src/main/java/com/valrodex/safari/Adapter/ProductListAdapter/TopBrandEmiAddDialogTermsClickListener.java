/*
 * Starts the EmiTerms activity from the adapter's context on click, with no extras, and neither
 * dismisses a dialog nor changes adapter state.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Intent;
import android.view.View;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

class TopBrandEmiAddDialogTermsClickListener implements View.OnClickListener {
    final TopBrandProductAdapter adapter;

    TopBrandEmiAddDialogTermsClickListener(TopBrandProductAdapter topBrandProductAdapter) {
        this.adapter = topBrandProductAdapter;
    }

    public void onClick(View v) {
        this.adapter.context.startActivity(new Intent(this.adapter.context, EmiTerms.class));
    }
}
