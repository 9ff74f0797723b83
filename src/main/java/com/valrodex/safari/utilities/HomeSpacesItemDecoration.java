/*
 * Gives each RecyclerView item a gap of space pixels on its right and no offset on the other three
 * sides.
 */
package com.valrodex.safari.utilities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HomeSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public HomeSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = space;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
