/*
 * Shows a two-column grid of top-brand products and loads them from the server one page at a time.
 * onActivityCreated reads the branch and user settings, then initView builds the adapter, API
 * client and grid, attaches two scroll listeners and requests page 0. When the pagination listener
 * calls loadMoreItems, currentPage goes up and that page is fetched. The listener and both
 * response callbacks share isLoading, isLastPage and currentPage. The adapter is held in a public
 * static field, so other code can reach it.
 */
package com.valrodex.safari.Ui.Fragment.ui.Topbranded;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.ProductListAdapter.TopBrandProductAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Interfaces.PaginationScrollListener;
import com.valrodex.safari.ModelClass.TopBrandResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Activity.Load_Fragment.LoadMyFragment;
import com.valrodex.safari.sqlite.DatabaseHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopBrandedFragment extends Fragment {
    /**
     * Both page fields are static, so every instance shares them. onActivityCreated resets
     * PAGE_START, while TOTAL_PAGES stays 0 until the first downward scroll sets it.
     */
    private static int PAGE_START;
    private static int TOTAL_PAGES;
    public static TopBrandProductAdapter topBrandAdapter;
    private int visibleItemCount;
    private int pastVisiblesItems;
    private int totalItemCount;
    private RecyclerView recycler_top_brand;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * This initialiser runs at construction and copies whatever PAGE_START held then;
     * onActivityCreated sets it to 0 again.
     */
    private int currentPage = PAGE_START;
    private ProgressBar topbrand_progress_layout;
    private PreferenceManager preferences;
    private DatabaseHandler sq_db;
    private LinearLayout no_topbrand_items;
    private ApiInterface apiInterface;
    private Integer branch_id;
    /**
     * The field is declared as LinearLayoutManager but holds the GridLayoutManager built in
     * initView, which extends it, so findFirstVisibleItemPosition can be called on it.
     */
    private  LinearLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_top_branded, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static adapter is cleared only while this fragment's list still shows it, so a newer
        // instance that has already replaced topBrandAdapter keeps its own.
        if (recycler_top_brand != null && recycler_top_brand.getAdapter() == topBrandAdapter) {
            topBrandAdapter = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = new PreferenceManager(getContext());
        // Preferences and branch_id must be set before initView, because initView starts the first
        // request, which reads both.
        branch_id = preferences.getBranch_Id();
        sq_db = new DatabaseHandler(getContext());
        Constants.ListType = "Main_list";

        PAGE_START = 0;
        currentPage = 0;

        initView();
    }

    private void initView() {
        topBrandAdapter = new TopBrandProductAdapter(getContext());
        apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        recycler_top_brand = getActivity().findViewById(R.id.top_brand_product_recycler_view_list);
        topbrand_progress_layout = getActivity().findViewById(R.id.topbrand_progress_layout);
        topbrand_progress_layout.setVisibility(View.GONE);
        no_topbrand_items = getActivity().findViewById(R.id.no_topbrand_items);
        no_topbrand_items.setVisibility(View.GONE);

        recycler_top_brand.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recycler_top_brand.setLayoutManager(gridLayoutManager);
        recycler_top_brand.setNestedScrollingEnabled(false);
        recycler_top_brand.setAdapter(topBrandAdapter);
        recycler_top_brand.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { //check for scroll down
                    // Each downward scroll records the layout counts and raises TOTAL_PAGES to
                    // 1000000.
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                    // Example: after one downward scroll, page 5 gives 5 > 1000000, which is
                    // false, so isLastPage stays false and paging goes on.
                    TOTAL_PAGES = 1000000;
                }
            }
        });
        // The pagination listener reads the fragment's flags through these overrides.
        recycler_top_brand.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the fetch and stays set until a response callback clears
                // it. Example: after the first page, currentPage 0 becomes 1 and page 1 is
                // requested.
                isLoading = true;
                currentPage += 1;
                topbrand_progress_layout.setVisibility(View.VISIBLE);
                loadTopBrandProductProductloadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }
        });

        // The first page is requested only after the adapter and listeners are attached, so its
        // items land in the list on screen.
        loadTopBrandProductFirstPage();
    }

    private void loadTopBrandProductFirstPage() {
        ShowCustom.showProgressBar(getContext());
        // The page index is fixed at 0 here, which matches currentPage as reset in
        // onActivityCreated.
        Call<TopBrandResponse> call_top_brand = apiInterface.getTopBrandProducts(LoadMyFragment.TYPE_ID, branch_id, Constants.Sort, 0, preferences.getUserId(), preferences.getLocation_Id());
        call_top_brand.enqueue(new Callback<TopBrandResponse>() {
            @Override
            public void onResponse(Call<TopBrandResponse> call, Response<TopBrandResponse> response) {
                // The adapter is released in onDestroyView, so a reply that comes after is dropped.
                if (getView() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(getContext());
                    // A false status or an empty data list shows the empty-state view and stops
                    // further paging.
                    if (response.body().getStatus()) {
                        if (response.body().getData().size() > 0) {
                            isLoading = false;
                            topBrandAdapter.addAll(response.body().getData());
                            // On the first page currentPage is 0 and TOTAL_PAGES is at most
                            // 1000000, so this test is false and paging continues.
                            if (currentPage > TOTAL_PAGES) {
                                isLastPage = true;
                            }
                        } else {
                            no_topbrand_items.setVisibility(View.VISIBLE);
                            isLastPage = true;
                        }
                    } else {
                        no_topbrand_items.setVisibility(View.VISIBLE);
                        isLastPage = true;
                    }
                } else {
                    ShowCustom.hideProgressBar(getContext());
                    ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                }
            }

            @Override
            public void onFailure(Call<TopBrandResponse> call, Throwable t) {
                // A network failure on the first page only shows a message and hides the progress
                // bar; the paging flags are left as they were.
                ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(getContext());
            }
        });

    }

    private void loadTopBrandProductProductloadNextPage() {
        // The page index is currentPage, which loadMoreItems has already increased.
        Call<TopBrandResponse> call_top_brand = apiInterface.getTopBrandProducts(LoadMyFragment.TYPE_ID, branch_id, Constants.Sort, currentPage, preferences.getUserId(), preferences.getLocation_Id());
        call_top_brand.enqueue(new Callback<TopBrandResponse>() {
            @Override
            public void onResponse(Call<TopBrandResponse> call, Response<TopBrandResponse> response) {
                // The adapter is released in onDestroyView, so a reply that comes after is dropped.
                if (getView() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    topbrand_progress_layout.setVisibility(View.GONE);
                    if (response.body().getStatus()) {
                        if (response.body().getData().size() > 0) {
                            isLoading = false;
                            topbrand_progress_layout.setVisibility(View.GONE);
                            topBrandAdapter.addAll(response.body().getData());
                            if (currentPage > TOTAL_PAGES) {
                                isLastPage = true;
                            }
                        } else {
                            // Empty data or a false status ends paging, and the adapter keeps the
                            // items already loaded.
                            topbrand_progress_layout.setVisibility(View.GONE);
                            isLastPage = true;
                        }
                    } else {
                        topbrand_progress_layout.setVisibility(View.GONE);
                        isLastPage = true;
                    }
                } else {
                    topbrand_progress_layout.setVisibility(View.GONE);
                    // An unsuccessful HTTP reply undoes the page increment and clears isLoading,
                    // so the next trigger asks for the same page again.
                    currentPage -= 1;
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<TopBrandResponse> call, Throwable t) {
                // A network failure instead marks the list as finished, so no later page is
                // requested.
                ShowCustom.showMessage(getContext(), "Something went wrong. Please try again");
                topbrand_progress_layout.setVisibility(View.GONE);
                isLastPage = true;
            }
        });

    }

}
