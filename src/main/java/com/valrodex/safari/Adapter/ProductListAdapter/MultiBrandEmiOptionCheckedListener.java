/*
 * Shows or hides the EMI plan list according to the checked radio button, and fills the list only
 * when it is shown. The shared Constants.Emi_ID set here is what
 * MultiBrandEmiAddToCartClickListener sends as emi_id, so choosing the delivery option makes the
 * next add-to-cart send 0.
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

/**
 * Listener for the EMI option radio group.
 */
class MultiBrandEmiOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final MultiBrandProductAdapter adapter;
    private final LinearLayout emiOptionDropdown;
    private final RecyclerView emiPopupOption;

    MultiBrandEmiOptionCheckedListener(MultiBrandProductAdapter adapter,
                             LinearLayout emiOptionDropdown,
                             RecyclerView emiPopupOption) {
        this.adapter = adapter;
        this.emiOptionDropdown = emiOptionDropdown;
        this.emiPopupOption = emiPopupOption;
    }

    /**
     * Any checked id other than these two leaves the list's visibility and Constants.Emi_ID as
     * they were.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Pay in full hides the EMI dropdown and resets the shared Constants.Emi_ID to 0.
        if (checkedId == R.id.rb_when_delivered) {
            emiOptionDropdown.setVisibility(View.GONE);
            Constants.Emi_ID = 0;
        } else if (checkedId == R.id.rb_when_order) {
            emiOptionDropdown.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are built on every selection, so the list reflects
            // Constants.emiAvailedOn as it is at that moment.
            EmiOptionAdapter emiOptionAdapter = new EmiOptionAdapter(adapter.context, Constants.emiAvailedOn);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(adapter.context, LinearLayoutManager.VERTICAL, false);
            emiPopupOption.setLayoutManager(linearLayoutManager);
            emiPopupOption.setAdapter(emiOptionAdapter);
        }
    }
}
