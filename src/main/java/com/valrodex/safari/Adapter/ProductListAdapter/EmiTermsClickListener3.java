package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Intent;
import android.view.View;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

/**
 * Opens the EmiTerms screen with no extras, using the adapter's context. No dialog is closed here.
 */
class EmiTermsClickListener3 implements View.OnClickListener {
  final SearchProductAdapter outer;
  
  EmiTermsClickListener3(SearchProductAdapter adapter) {
    this.outer = adapter;
  }
  
  public void onClick(View view) {
    Intent intent = new Intent(this.outer.context, EmiTerms.class);
    this.outer.context.startActivity(intent);
  }
}
