package com.valrodex.safari.Interfaces;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging for a product list: when the user scrolls down near the end of the loaded items, asks for
 * the next page, unless a page is already loading or the last page has come. The callback that
 * RecyclerView sends after a layout (dy 0) asks for nothing.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    /** Items left below the last visible one when the next page is asked for. */
    private static final int LOAD_AHEAD = 4;

    private final LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (dy > 0 && !isLoading() && !isLastPage() && totalItemCount > 0 && lastVisibleItem >= 0
                && lastVisibleItem + LOAD_AHEAD >= totalItemCount - 1) {
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
