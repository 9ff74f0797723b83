/*
 * Click handler that starts the EmiTerms activity from the owning adapter's context. It keeps no
 * state beyond that adapter reference.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Intent;
import android.view.View;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

class OpenEmiTermsClickListener implements View.OnClickListener {
    final DealsProductAdapter owner;

    OpenEmiTermsClickListener(DealsProductAdapter adapter) { owner = adapter; }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, EmiTerms.class);
        owner.context.startActivity(intent);
    }
}
