/*
 * Reacts to the radio group that chooses when EMI applies. R.id.rb_when_delivered hides the EMI
 * option dropdown and resets Constants.Emi_ID to 0. R.id.rb_when_order shows the dropdown and
 * fills its list from Constants.emiAvailedOn. Any other checked id changes nothing.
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

class EmiOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final DealsProductAdapter owner;
    final LinearLayout emiOptionDropdown;
    final RecyclerView emiPopupOption;

    EmiOptionCheckedListener(DealsProductAdapter adapter, LinearLayout dropdown, RecyclerView popupOptions) { owner = adapter; emiOptionDropdown = dropdown; emiPopupOption = popupOptions; }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_when_delivered) {
            emiOptionDropdown.setVisibility(View.GONE);
            Constants.Emi_ID = 0;
        } else if (checkedId == R.id.rb_when_order) {
            emiOptionDropdown.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are built on every switch to this option, so the
            // list reflects Constants.emiAvailedOn at that moment; Emi_ID is not set here.
            EmiOptionAdapter emiOptionAdapter = new EmiOptionAdapter(owner.context, Constants.emiAvailedOn);
            LinearLayoutManager layoutManager = new LinearLayoutManager(owner.context, LinearLayoutManager.VERTICAL, false);
            emiPopupOption.setLayoutManager(layoutManager);
            emiPopupOption.setAdapter(emiOptionAdapter);
        }
    }
}
