/*
 * Opens the EmiTerms activity from the adapter's context whenever the attached view is clicked.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Intent;
import android.view.View;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

class SearchEmiTermsClickListener implements View.OnClickListener {
  final SearchProductAdapter outer;
  
  SearchEmiTermsClickListener(SearchProductAdapter adapter) {
    this.outer = adapter;
  }
  
  public void onClick(View view) {
    Intent intent = new Intent(this.outer.context, EmiTerms.class);
    this.outer.context.startActivity(intent);
  }
}
