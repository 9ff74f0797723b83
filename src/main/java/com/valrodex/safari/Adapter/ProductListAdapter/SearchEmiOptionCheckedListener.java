/*
 * Reacts to the EMI radio group in the search list. Choosing the when-delivered option hides the
 * EMI dropdown and resets the global Constants.Emi_ID to 0. Choosing the when-order option shows
 * the dropdown and fills its list from Constants.emiAvailedOn. Any other checked id changes
 * nothing.
 */
package com.valrodex.safari.Adapter.ProductListAdapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.EmiOptionAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.R;

class SearchEmiOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
  final SearchProductAdapter outer;
  
  final LinearLayout emiOptionDropdown;
  
  final RecyclerView emiPopupOption;
  
  SearchEmiOptionCheckedListener(SearchProductAdapter adapter, LinearLayout dropdown, RecyclerView optionList) {
    this.outer = adapter;
    this.emiOptionDropdown = dropdown;
    this.emiPopupOption = optionList;
  }
  
  public void onCheckedChanged(RadioGroup radioGroup, int i) {
    if (i == R.id.rb_when_delivered) {
      this.emiOptionDropdown.setVisibility(View.GONE);
      // Zeroing the shared selection clears any EMI option chosen earlier.
      Constants.Emi_ID = 0;
    } else {
      if (i == R.id.rb_when_order) {
        this.emiOptionDropdown.setVisibility(View.VISIBLE);
        // A new adapter and layout manager are bound on every selection, so the list shows
        // whatever Constants.emiAvailedOn holds at that moment.
        EmiOptionAdapter emiOptionAdapter = new EmiOptionAdapter(this.outer.context, Constants.emiAvailedOn);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.outer.context, RecyclerView.VERTICAL, false);
        this.emiPopupOption.setLayoutManager(layoutManager);
        this.emiPopupOption.setAdapter(emiOptionAdapter);
      } 
    } 
  }
}
