package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Context;
import android.content.Intent;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

/**
 * Opens the EMI terms screen when constructed (the deals list's EMI popup).
 */
class Emi_policy {

    Emi_policy(Context context) {
        context.startActivity(new Intent(context, EmiTerms.class));
    }
}
