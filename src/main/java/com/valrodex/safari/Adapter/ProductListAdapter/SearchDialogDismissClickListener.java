/*
 * Click handler that dismisses the given alert dialog and resets the adapter's ItemClick flag to
 * false, the same cleanup the back-key listeners do.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.app.AlertDialog;
import android.view.View;

class SearchDialogDismissClickListener implements View.OnClickListener {
  final SearchProductAdapter outer;
  
  final AlertDialog alert1;
  
  SearchDialogDismissClickListener(SearchProductAdapter adapter, AlertDialog dialog) {
    this.outer = adapter;
    this.alert1 = dialog;
  }
  
  public void onClick(View view) {
    this.alert1.dismiss();
    this.outer.ItemClick = false;
  }
}
