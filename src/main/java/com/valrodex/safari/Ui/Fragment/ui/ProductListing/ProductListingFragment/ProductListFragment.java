/*
 * Shows the products of the category held in the shared Constants as a two-column grid, fetching
 * them page by page from the products API. Setup attaches two scroll listeners to the recycler and
 * then requests page 0. The pagination listener calls loadMoreItems, which increments currentPage
 * and fetches that page. The flags isLoading and isLastPage gate that listener: isLoading is set
 * while a next page is requested, and isLastPage is set when the server returns no data, a false
 * status or a failure. The adapter and page counters are static, so all instances share them.
 */
package com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductListingFragment;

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

import com.valrodex.safari.Adapter.ProductListAdapter.MyProductAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.Interfaces.PaginationScrollListener;
import com.valrodex.safari.ModelClass.ProductsResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.sqlite.DatabaseHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListFragment extends Fragment {
    /**
     * Static and shared by every instance; initView replaces it with a new, empty adapter each
     * time the view is created.
     */
    public static MyProductAdapter myProductAdapter;
    /**
     * Reset to 0 in onViewCreated and only used to seed currentPage.
     */
    public static int PAGE_START;
    /**
     * Starts at the int default of 0, and the first downward scroll sets it to 1000000. The
     * pagination listener reads it through getTotalPageCount.
     */
    public static int TOTAL_PAGES;
    public ApiInterface apiInterface;
    public Integer branch_id;
    /**
     * Declared as LinearLayoutManager but holds a GridLayoutManager, which extends it, so
     * findFirstVisibleItemPosition and getItemCount are available here.
     */
    public LinearLayoutManager gridLayoutManager;
    public boolean isLastPage = false;
    public boolean isLoading = false;
    public LinearLayout no_product_items;
    public int pastVisibleItems;
    public PreferenceManager preferences;
    public ProgressBar purchase_progress_layout;
    public RecyclerView recycler_product;
    public DatabaseHandler sq_db;
    public int totalItemCount;
    /**
     * Initialised from the static PAGE_START when the fragment is constructed, so it can carry
     * whatever value an earlier instance left. onViewCreated sets it back to 0.
     */
    public int currentPage = PAGE_START;
    public int visibleItemCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_child, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.preferences = new PreferenceManager(getContext());
        this.branch_id = this.preferences.getBranch_Id();
        this.sq_db = new DatabaseHandler(getContext());
        // Writes to a shared global that other screens can read, so it reflects whichever list was
        // shown most recently.
        Constants.ListType = "Main_list";
        PAGE_START = 0;
        this.currentPage = 0;
        initView();
        // The inline bar is only for next-page loads. The first page uses the ShowCustom progress
        // dialog instead.
        this.purchase_progress_layout.setVisibility(View.GONE);
    }

    private void initView() {
        myProductAdapter = new MyProductAdapter(getContext());
        this.apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        // These views are looked up through the activity rather than this fragment's view, so the
        // ids must already exist in the activity's hierarchy when onViewCreated runs.
        this.recycler_product = getActivity().findViewById(R.id.sub_category_product_recycler_view_list);
        this.purchase_progress_layout = getActivity().findViewById(R.id.purchase_progress_layout);
        this.no_product_items = getActivity().findViewById(R.id.no_product_items);
        this.recycler_product.setHasFixedSize(true);
        this.gridLayoutManager = new GridLayoutManager(getContext(), 2);
        this.recycler_product.setLayoutManager(this.gridLayoutManager);
        this.recycler_product.setNestedScrollingEnabled(false);
        this.recycler_product.setAdapter(myProductAdapter);
        // Runs only on downward scrolls (dy > 0). It records the visible, total and first-visible
        // counts and raises TOTAL_PAGES.
        this.recycler_product.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    ProductListFragment productListFragment = ProductListFragment.this;
                    productListFragment.visibleItemCount = productListFragment.gridLayoutManager.getChildCount();
                    ProductListFragment productListFragment2 = ProductListFragment.this;
                    productListFragment2.totalItemCount = productListFragment2.gridLayoutManager.getItemCount();
                    ProductListFragment productListFragment3 = ProductListFragment.this;
                    productListFragment3.pastVisibleItems = productListFragment3.gridLayoutManager.findFirstVisibleItemPosition();
                    // With TOTAL_PAGES at 1000000, the currentPage > TOTAL_PAGES check in the
                    // callbacks would need more than a million pages to fire, so once the user has
                    // scrolled down, paging ends only through an empty, false-status or failed
                    // response.
                    ProductListFragment.TOTAL_PAGES = 1000000;
                }
            }
        });
        this.recycler_product.addOnScrollListener(new PaginationScrollListener(this.gridLayoutManager) {

            @Override
            protected void loadMoreItems() {
                // Set before the request and reported through isLoading() below. Only a next-page
                // response that carries data clears it again.
                ProductListFragment.this.isLoading = true;
                // Incremented before the request, which sends this value. The first load asks for
                // page 0, so the first loadMoreItems asks for page 1, then 2, and so on.
                ProductListFragment.this.currentPage++;
                ProductListFragment.this.purchase_progress_layout.setVisibility(View.VISIBLE);
                ProductListFragment.this.loadSubCatogeryProductloadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return ProductListFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return ProductListFragment.this.isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return ProductListFragment.TOTAL_PAGES;
            }
        });
        // Called after both scroll listeners are attached, so the recycler is fully wired before
        // any data arrives.
        loadSubCatogeryProductFirstPage();
    }

    /**
     * Requests page 0 with the category ids, sort and filter from Constants and the branch, user
     * and location from preferences. A successful response with data also stores the filter
     * product types and brands in Constants. An empty list or a false status shows the
     * empty-products view and ends paging.
     */
    private void loadSubCatogeryProductFirstPage() {
        ShowCustom.showProgressBar(getContext());
        // The page argument is the literal 0 and not currentPage, so this always asks for the
        // first page.
        this.apiInterface.getProducts(Constants.ApiMainCategory_ID, Constants.ApiSubCategory_ID, this.branch_id, Constants.Sort, 0, this.preferences.getUserId(), this.preferences.getLocation_Id(), Constants.jsonFilterObject).enqueue(new Callback<ProductsResponse>() {

            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(ProductListFragment.this.getContext());
                    if (response.body().getStatus()) {
                        if (response.body().getData().size() > 0) {
                            // The filter options are taken only from the first page's response.
                            // Next-page responses never update them.
                            Constants.filterproductTypes = response.body().getProductTypes();
                            Constants.filterbrands = response.body().getBrands();
                            ProductListFragment.this.isLoading = false;
                            ProductListFragment.myProductAdapter.addAll(response.body().getData());
                            // Before any scroll both values are 0, and 0 > 0 is false, so
                            // isLastPage stays false. Both paths return immediately, so the check
                            // only decides the flag.
                            if (ProductListFragment.this.currentPage > ProductListFragment.TOTAL_PAGES) {
                                ProductListFragment.this.isLastPage = true;
                                return;
                            }
                            return;
                        }
                        ProductListFragment.this.no_product_items.setVisibility(View.VISIBLE);
                        ProductListFragment.this.isLastPage = true;
                        return;
                    }
                    ProductListFragment.this.no_product_items.setVisibility(View.VISIBLE);
                    ProductListFragment.this.isLastPage = true;
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                ShowCustom.showMessage(ProductListFragment.this.getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(ProductListFragment.this.getContext());
            }
        });
    }

    /**
     * Requests the page held in currentPage with the same parameters as the first page, and hides
     * the inline progress bar on every outcome. Data is appended to the adapter and clears
     * isLoading. An empty list, a false status or a network failure sets isLastPage instead.
     */
    private void loadSubCatogeryProductloadNextPage() {
        this.apiInterface.getProducts(Constants.ApiMainCategory_ID, Constants.ApiSubCategory_ID, this.branch_id, Constants.Sort, this.currentPage, this.preferences.getUserId(), this.preferences.getLocation_Id(), Constants.jsonFilterObject).enqueue(new Callback<ProductsResponse>() {

            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                if (response.isSuccessful()) {
                    ProductListFragment.this.purchase_progress_layout.setVisibility(View.GONE);
                    if (response.body().getStatus()) {
                        if (response.body().getData().size() > 0) {
                            ProductListFragment.this.isLoading = false;
                            ProductListFragment.this.purchase_progress_layout.setVisibility(View.GONE);
                            ProductListFragment.myProductAdapter.addAll(response.body().getData());
                            if (ProductListFragment.this.currentPage > ProductListFragment.TOTAL_PAGES) {
                                ProductListFragment.this.isLastPage = true;
                                return;
                            }
                            return;
                        }
                        // An empty page means the listing is exhausted. Nothing is appended, and
                        // isLoading stays true.
                        ProductListFragment.this.purchase_progress_layout.setVisibility(View.GONE);
                        ProductListFragment.this.isLastPage = true;
                        return;
                    }
                    ProductListFragment.this.purchase_progress_layout.setVisibility(View.GONE);
                    ProductListFragment.this.isLastPage = true;
                    return;
                }
                // A non-successful HTTP response only hides the bar. Both isLoading (still true
                // from loadMoreItems) and isLastPage keep their values.
                ProductListFragment.this.purchase_progress_layout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                ShowCustom.showMessage(ProductListFragment.this.getContext(), R.string.something_went_wrong_please_try_again);
                ProductListFragment.this.purchase_progress_layout.setVisibility(View.GONE);
                // A network failure ends paging for this listing, unlike a first-page failure.
                ProductListFragment.this.isLastPage = true;
            }
        });
    }
}
