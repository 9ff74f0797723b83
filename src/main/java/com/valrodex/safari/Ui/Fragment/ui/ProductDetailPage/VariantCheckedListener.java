/*
 * Forwards a compound button's checked-state change to the product detail fragment, together with
 * the variant, position, label, map entry, map and number captured when the listener was built.
 * Each listener keeps references to its own seven values, so the fragment can tell which option
 * control changed.
 */
package com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage;

import android.widget.CompoundButton;

import com.google.gson.internal.LinkedTreeMap;
import com.valrodex.safari.ModelClass.VariantData;

import java.util.Map;

public final class VariantCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ProductDetailPageFragment fragment;
    public final VariantData variantData;
    public final int index;
    public final String text;
    public final Map.Entry entry;
    public final LinkedTreeMap map;
    public final long number;

    public VariantCheckedListener(ProductDetailPageFragment productDetailPageFragment, VariantData variantData, int index, String text, Map.Entry entry, LinkedTreeMap linkedTreeMap, long number) {
        this.fragment = productDetailPageFragment;
        this.variantData = variantData;
        this.index = index;
        this.text = text;
        this.entry = entry;
        this.map = linkedTreeMap;
        this.number = number;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The captured values go first and the toggled button and its new state go last, in the
        // parameter order that onVariantChecked expects.
        this.fragment.onVariantChecked(this.variantData, this.index, this.text, this.entry, this.map, this.number, compoundButton, isChecked);
    }
}
