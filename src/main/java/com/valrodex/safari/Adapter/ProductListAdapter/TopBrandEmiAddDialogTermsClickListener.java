package com.valrodex.safari.Adapter.ProductListAdapter;

import android.content.Intent;
import android.view.View;

import com.valrodex.safari.Ui.Activity.Emi_Terms.EmiTerms;

class TopBrandProductAdapter$3 implements View.OnClickListener {
    final TopBrandProductAdapter this$0;

    TopBrandProductAdapter$3(TopBrandProductAdapter topBrandProductAdapter) {
        this.this$0 = topBrandProductAdapter;
    }

    /**
     * Starts the EmiTerms activity from the adapter's context; adapter state is not changed.
     */
    public void onClick(View v) {
        this.this$0.context.startActivity(new Intent(this.this$0.context, EmiTerms.class));
    }
}
