/*
 * Switches the EMI popup between its two payment timings when a radio button is checked. "When
 * delivered" hides the option dropdown and resets the static Constants.Emi_ID to 0. "When order"
 * shows the dropdown and fills emiPopupOption with a vertical list built from
 * Constants.emiAvailedOn.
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

class HomeEmiOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final HomeProductAdapter homeAdapter;
    final LinearLayout emiOptionDropdown;
    final RecyclerView emiPopupOption;

    HomeEmiOptionCheckedListener(HomeProductAdapter homeAdapter, LinearLayout emiOptionDropdown, RecyclerView emiPopupOption) {
        this.homeAdapter = homeAdapter;
        this.emiOptionDropdown = emiOptionDropdown;
        this.emiPopupOption = emiPopupOption;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_when_delivered) {
            emiOptionDropdown.setVisibility(View.GONE);
            Constants.Emi_ID = 0;
        } else if (checkedId == R.id.rb_when_order) {
            emiOptionDropdown.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are built each time this button is checked, so the
            // list shows Constants.emiAvailedOn as it is at that moment. Any other checked id does
            // nothing.
            EmiOptionAdapter emiOptionAdapter = new EmiOptionAdapter(homeAdapter.context, Constants.emiAvailedOn);
            RecyclerView.LayoutManager prouductRecylerViewLayoutManager = new LinearLayoutManager(homeAdapter.context, RecyclerView.VERTICAL, false);
            emiPopupOption.setLayoutManager(prouductRecylerViewLayoutManager);
            emiPopupOption.setAdapter(emiOptionAdapter);
        }

    }
}
