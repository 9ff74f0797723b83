/*
 * Switches an EMI radio group between its two choices. The delivery choice hides the option list
 * and sets the shared Constants.Emi_ID to 0. The order choice shows the list and fills it from
 * Constants.emiAvailedOn. Any other checked id is ignored.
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

class MyProductEmiOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MyProductAdapter adapter;
    final LinearLayout emiOptionDropdown;
    final RecyclerView emiPopupOption;

    MyProductEmiOptionCheckedListener(MyProductAdapter myProductAdapter, LinearLayout linearLayout, RecyclerView recyclerView) {
        this.adapter = myProductAdapter;
        this.emiOptionDropdown = linearLayout;
        this.emiPopupOption = recyclerView;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.rb_when_delivered) {
            this.emiOptionDropdown.setVisibility(View.GONE);
            // Emi_ID is reset only here; choosing the order option leaves the previous value in
            // place.
            Constants.Emi_ID = 0;
        } else if (i == R.id.rb_when_order) {
            this.emiOptionDropdown.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are built each time this button is checked, so the
            // list shows Constants.emiAvailedOn as it stands at that moment.
            EmiOptionAdapter emiOptionAdapter = new EmiOptionAdapter(this.adapter.context, Constants.emiAvailedOn);
            // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the layout is not
            // reversed.
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this.adapter.context, 1, false);
            this.emiPopupOption.setLayoutManager(linearLayoutManager);
            this.emiPopupOption.setAdapter(emiOptionAdapter);
        }
    }
}
