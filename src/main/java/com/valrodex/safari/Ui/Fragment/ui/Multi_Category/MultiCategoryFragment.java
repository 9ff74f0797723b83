/*
 * Shows a two-column grid of products for the set of ids in Constants.Id_array, loading them page
 * by page from the multi-brand endpoint. onActivityCreated reads branch data, resets paging to
 * page 0 and calls initView. initView finds the views, hides the spinner and the empty-state
 * layout, attaches a pagination listener and requests the first page. Each reply fills the shared
 * static adapter, and the first page also stores filter types and brands in Constants.
 * onDestroyView clears that static adapter, and every callback returns early once the view is
 * gone; isLoading, isLastPage and currentPage carry paging state between the listener and the
 * callbacks.
 */
package com.valrodex.safari.Ui.Fragment.ui.Multi_Category;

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

import com.valrodex.safari.Adapter.ProductListAdapter.MultiBrandProductAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Interfaces.PaginationScrollListener;
import com.valrodex.safari.ModelClass.MultiBrandResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.sqlite.DatabaseHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiCategoryFragment extends Fragment {

    private DatabaseHandler sq_db;
    private PreferenceManager preferences;
    private Integer branch_id;
    private RecyclerView recycler_multi_brand;
    /**
     * Static, so other classes can reach it. initView replaces it, and onDestroyView may set it to
     * null.
     */
    public static MultiBrandProductAdapter multiBrandAdapter;
    private ApiInterface apiInterface;
    private LinearLayoutManager gridLayoutManager;
    private LinearLayout no_multibrand_items;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Holds the message field of the latest first-page reply that had a successful HTTP status.
     */
    private String message;

    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Static fields are shared across instances. TOTAL_PAGES is 0 until the first downward scroll
     * sets it to 1000000.
     */
    private static int TOTAL_PAGES;
    private static int PAGE_START ;
    /**
     * This initializer reads PAGE_START at construction; onActivityCreated then resets both values
     * to 0.
     */
    private int currentPage = PAGE_START;
    private ProgressBar multibrand_progress_layout;

    public MultiCategoryFragment() {
    }


    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_category, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is cleared only if it is still the one attached to this RecyclerView, so an
        // adapter installed by a newer instance of this fragment is left in place.
        if (recycler_multi_brand != null && recycler_multi_brand.getAdapter() == multiBrandAdapter) {
            multiBrandAdapter = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = new PreferenceManager(getContext());
        // branch_id and preferences must be set before initView, because both load calls pass them
        // to the API.
        branch_id = preferences.getBranch_Id();
        sq_db= new DatabaseHandler(getContext());
        Constants.ListType="Main_list";
        PAGE_START=0;
        currentPage=0;

        // initView finds the views, attaches the listeners and starts the first request.
        initView();
    }

    private void initView() {
        multiBrandAdapter = new MultiBrandProductAdapter(getContext());
        apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);

        // The views are looked up in the activity's hierarchy, so these ids must be present there
        // when onActivityCreated runs.
        recycler_multi_brand = getActivity().findViewById(R.id.multi_brand_product_recycler_view_list);
        multibrand_progress_layout = getActivity().findViewById(R.id.multibrand_progress_layout);
        // The spinner and the empty-state layout start hidden; the load callbacks show them again
        // as needed.
        multibrand_progress_layout.setVisibility(View.GONE);
        no_multibrand_items =getActivity().findViewById(R.id.multi_brand_items);
        no_multibrand_items.setVisibility(View.GONE);

        recycler_multi_brand.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recycler_multi_brand.setLayoutManager(gridLayoutManager);
        recycler_multi_brand.setNestedScrollingEnabled(false);
        recycler_multi_brand.setAdapter(multiBrandAdapter);

        recycler_multi_brand.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) refresh the snapshots and set the page total.
                if(dy >0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                    TOTAL_PAGES=1000000;
                }

            }
        });

        recycler_multi_brand.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request is sent, so isLoading() returns true while
                // the request is in flight.
                isLoading = true;
                // The page is raised before the request; the first scroll-triggered load moves it
                // from 0 to 1.
                currentPage += 1;
                multibrand_progress_layout.setVisibility(View.VISIBLE);
                loadMultiBrandProductProductloadNextPage();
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

        loadMultiBrandProductFirstPage();

    }

    private void loadMultiBrandProductFirstPage() {

        ShowCustom.showProgressBar(getContext());
        // Page 0 is passed literally; the ids, sort order and filters all come from Constants.
        apiInterface.getMultiBrandProducts(Constants.Id_array,branch_id,Constants.Sort, 0,preferences.getUserId(),preferences.getLocation_Id(),Constants.jsonFilterObject).enqueue(new Callback<MultiBrandResponse>() {
            @Override
            public void onResponse(Call<MultiBrandResponse> call, Response<MultiBrandResponse> response) {
                // The adapter is released in onDestroyView, so a reply that comes after is dropped.
                if (getView() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    message=response.body().getMessage();
                    // A false status or an empty data list shows the empty-state layout and sets
                    // isLastPage, which stops further paging.
                    if(response.body().getStatus()){
                        if(response.body().getData().size()>0) {
                            // Filter options are refreshed only from the first page.
                            Constants.filterproductTypes=response.body().getProductTypes();
                            Constants.filterbrands=response.body().getBrands();
                            isLoading = false;
                            multiBrandAdapter.addAll(response.body().getData());
                            // Before any downward scroll, TOTAL_PAGES is 0, so 0 > 0 is false and
                            // paging stays open.
                            if (currentPage > TOTAL_PAGES) isLastPage = true;
                        }
                        else {
                            no_multibrand_items.setVisibility(View.VISIBLE);
                            isLastPage = true;
                        }
                    }else{
                        no_multibrand_items.setVisibility(View.VISIBLE);
                        isLastPage = true;
                    }
                } else {
                    ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
                    // On an HTTP error this method also shows the empty-state layout, but it
                    // leaves isLastPage unchanged.
                    no_multibrand_items.setVisibility(View.VISIBLE);
                }
                // Placed after the branches, so the progress indicator is hidden for every reply
                // that reaches them.
                ShowCustom.hideProgressBar(getContext());
            }

            @Override
            public void onFailure(Call<MultiBrandResponse> call, Throwable t) {
                // A network failure on the first page changes no paging flags.
                ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
                ShowCustom.hideProgressBar(getContext());
            }
        });

    }
    /**
     * Requests currentPage, which loadMoreItems has already raised. isLoading returns to false
     * when a page with items arrives, or when an unsuccessful status lets the page be asked for
     * again; empty pages, a false status and failures end paging through isLastPage instead.
     */
    private void loadMultiBrandProductProductloadNextPage() {

        // Sends currentPage with the same ids, sort order and filters as the first page.
        apiInterface.getMultiBrandProducts(Constants.Id_array,branch_id, Constants.Sort,currentPage,preferences.getUserId(),preferences.getLocation_Id(),Constants.jsonFilterObject).enqueue(new Callback<MultiBrandResponse>() {
            @Override
            public void onResponse(Call<MultiBrandResponse> call, Response<MultiBrandResponse> response) {
                // The adapter is released in onDestroyView, so a reply that comes after is dropped.
                if (getView() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if(response.body().getStatus()){
                        if(response.body().getData().size()>0) {
                            isLoading = false;
                            // The spinner is hidden in every branch below, so each reply that
                            // passes the view check clears it.
                            multibrand_progress_layout.setVisibility(View.GONE);
                            multiBrandAdapter.addAll(response.body().getData());

                            // With TOTAL_PAGES at 1000000 after scrolling, this check only passes
                            // beyond page 1000000.
                            if (currentPage > TOTAL_PAGES) isLastPage = true;
                        }
                        else {
                            multibrand_progress_layout.setVisibility(View.GONE);
                            isLastPage = true;
                        }
                    }
                    else {
                        multibrand_progress_layout.setVisibility(View.GONE);
                        isLastPage = true;
                    }

                }else {
                    multibrand_progress_layout.setVisibility(View.GONE);
                    ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
                    // Rolls back the increment from loadMoreItems so the same page is requested
                    // again. For example, if page 2 fails with an HTTP error, currentPage returns
                    // to 1 and the retry asks for 2.
                    currentPage -= 1;
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<MultiBrandResponse> call, Throwable t) {
                ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
                multibrand_progress_layout.setVisibility(View.GONE);
                // A network failure sets isLastPage, so the listener is not asked to load more; an
                // HTTP error, by contrast, allows a retry.
                isLastPage = true;
            }
        });

    }
}
