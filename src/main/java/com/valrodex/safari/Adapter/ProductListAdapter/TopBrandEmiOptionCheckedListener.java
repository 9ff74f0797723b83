/*
 * Reacts to a change in the radio group of a product row. Picking rb_when_delivered hides the
 * dropdown layout and resets the shared Constants.Emi_ID to 0. Picking rb_when_order shows the
 * dropdown and fills the popup list from Constants.emiAvailedOn, using the owning
 * TopBrandProductAdapter's context.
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

class TopBrandEmiOptionCheckedListener implements RadioGroup.OnCheckedChangeListener  {
    final TopBrandProductAdapter adapter;
    final LinearLayout emiOptionDropdown;
    final RecyclerView emiPopupOption;

    TopBrandEmiOptionCheckedListener(TopBrandProductAdapter adapter, LinearLayout linearLayout, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.emiOptionDropdown = linearLayout;
        this.emiPopupOption = recyclerView;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_when_delivered) {
            this.emiOptionDropdown.setVisibility(View.GONE);
            // Constants.Emi_ID is a static field, so this reset is seen by every other reader of
            // it, not just this row.
            Constants.Emi_ID = 0;
            return;
        }
        if (checkedId == R.id.rb_when_order) {
            this.emiOptionDropdown.setVisibility(View.VISIBLE);
            // A new adapter is built on each switch to rb_when_order, so the list shows whatever
            // Constants.emiAvailedOn holds at that moment.
            EmiOptionAdapter emiOptionAdapter = new EmiOptionAdapter(this.adapter.context, Constants.emiAvailedOn);
            // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal
            // rather than reversed order.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.adapter.context, 1, false);
            this.emiPopupOption.setLayoutManager(linearLayoutManager);
            this.emiPopupOption.setAdapter(emiOptionAdapter);
        }
    }
}
