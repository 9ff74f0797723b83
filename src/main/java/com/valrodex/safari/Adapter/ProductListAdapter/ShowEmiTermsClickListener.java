/*
 * On click, launches the EmiTerms activity from the adapter's context with a plain Intent that
 * carries no extras.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Intent;
import android.view.View;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

class ShowEmiTermsClickListener implements View.OnClickListener {
    final DealsProductAdapter owner;

    ShowEmiTermsClickListener(DealsProductAdapter adapter) { owner = adapter;}
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, EmiTerms.class);
        owner.context.startActivity(intent);
    }
}
