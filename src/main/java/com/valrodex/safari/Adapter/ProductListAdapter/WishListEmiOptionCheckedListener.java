/*
 * Handles the EMI radio choice for a WishListProductAdapter row in the same way as the top-brand
 * listener. rb_when_delivered hides the dropdown and sets the shared Constants.Emi_ID to 0.
 * rb_when_order shows the dropdown and lists Constants.emiAvailedOn in the popup RecyclerView.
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

class WishListEmiOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final WishListProductAdapter adapter;
    final LinearLayout emiOptionDropdown;
    final RecyclerView emiPopupOption;

    WishListEmiOptionCheckedListener(WishListProductAdapter wishListProductAdapter, LinearLayout linearLayout, RecyclerView recyclerView) {
        this.adapter = wishListProductAdapter;
        this.emiOptionDropdown = linearLayout;
        this.emiPopupOption = recyclerView;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_when_delivered) {
            this.emiOptionDropdown.setVisibility(View.GONE);
            Constants.Emi_ID = 0;
        } else if (checkedId == R.id.rb_when_order) {
            this.emiOptionDropdown.setVisibility(View.VISIBLE);
            // A vertical layout manager and a new adapter are attached on each such selection. Any
            // other checkedId changes nothing.
            this.emiPopupOption.setLayoutManager(new LinearLayoutManager(this.adapter.context, 1, false));
            this.emiPopupOption.setAdapter(new EmiOptionAdapter(this.adapter.context, Constants.emiAvailedOn));
        }
    }
}
