/*
 * Shows a two-column grid of products for the category and subcategory held in Constants, loading
 * them page by page from the products endpoint. onActivityCreated reads branch data from
 * preferences, resets paging to page 0 and calls initView. initView wires the RecyclerView,
 * attaches a pagination listener and sends the first request. The first-page reply fills the
 * adapter and stores the product types and brands it returns into Constants for filtering. Later
 * pages are requested from loadMoreItems as the user scrolls, and the callbacks and listeners
 * share isLoading, isLastPage and currentPage.
 */
package com.valrodex.safari.Ui.Fragment.ui.Childfragment;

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

import com.valrodex.safari.Adapter.MyProductAdapter;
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

public class ChildFragment extends Fragment {

    private DatabaseHandler sq_db;
    private PreferenceManager preferences;
    private Integer branch_id;
    private RecyclerView recycler_product;
    /**
     * Static, so other classes can reach the adapter without this instance; each initView call
     * replaces it with a new, empty adapter.
     */
    public static MyProductAdapter myProductAdapter;
    private ApiInterface apiInterface;
    /**
     * Declared as LinearLayoutManager but holds a GridLayoutManager, a subclass, so
     * findFirstVisibleItemPosition and the listener's constructor accept it.
     */
    private LinearLayoutManager gridLayoutManager;
    private LinearLayout no_product_items;
    /**
     * Snapshots of layout state, refreshed by the first scroll listener on every downward scroll.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Static fields are shared by every instance of this fragment. TOTAL_PAGES stays 0 until the
     * first downward scroll sets it to 1000000.
     */
    private static int TOTAL_PAGES;
    private static int PAGE_START ;
    /**
     * This initializer reads PAGE_START when the object is built; onActivityCreated then forces
     * both values to 0.
     */
    private int currentPage = PAGE_START;
    private ProgressBar purchase_progress_layout;

    public ChildFragment() {
    }


    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_child, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Preferences must be ready before initView, because both load methods read branch_id and
        // the user and location ids from them.
        preferences = new PreferenceManager(getContext());
        branch_id = preferences.getBranch_Id();
        sq_db= new DatabaseHandler(getContext());
        Constants.ListType="Main_list";
        PAGE_START=0;
        currentPage=0;

        // initView assigns purchase_progress_layout, so the visibility call below has to follow
        // it.
        initView();
        // Hides the footer spinner used only for next pages; the first page uses ShowCustom's
        // progress bar instead.
        purchase_progress_layout.setVisibility(View.GONE);
    }

    private void initView() {
        myProductAdapter = new MyProductAdapter(getContext());
        apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);

        // The views are looked up on the activity, not on this fragment's view, so these ids must
        // already be in the activity's hierarchy when this runs.
        recycler_product = getActivity().findViewById(R.id.sub_category_product_recycler_view_list);
        purchase_progress_layout = getActivity().findViewById(R.id.purchase_progress_layout);
        no_product_items =getActivity().findViewById(R.id.no_product_items);

        recycler_product.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recycler_product.setLayoutManager(gridLayoutManager);
        recycler_product.setNestedScrollingEnabled(false);
        recycler_product.setAdapter(myProductAdapter);

        recycler_product.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) refresh the counts and the page total.
                if(dy >0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                    TOTAL_PAGES=1000000;
                }

            }
        });

        recycler_product.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is raised before the request goes out, so isLoading() reports true for
                // the whole time the request is in flight.
                isLoading = true;
                // The page number moves before the request; the first scroll-triggered load raises
                // it from 0 to 1.
                currentPage += 1;
                purchase_progress_layout.setVisibility(View.VISIBLE);
                loadSubCatogeryProductloadNextPage();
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

        // Runs once per initView and always asks for page 0.
        loadSubCatogeryProductFirstPage();

    }

    private void loadSubCatogeryProductFirstPage() {

        ShowCustom.showProgressBar(getContext());
        // The page argument is a literal 0. Sort order and filters come from the shared Constants
        // fields.
        apiInterface.getProducts(Constants.MainCategory_ID,Constants.SubCategory_ID,branch_id,Constants.Sort, 0,preferences.getUserId(),preferences.getLocation_Id(),Constants.jsonFilterObject).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                if (response.isSuccessful()) {
                    ShowCustom.hideProgressBar(getContext());
                    // A false status or an empty list shows the empty-state layout and sets
                    // isLastPage, so the listener is told no more pages exist.
                    if(response.body().getStatus()){
                        if(response.body().getData().size()>0) {
                            // Filter options are taken only from the first page's reply.
                            Constants.filterproductTypes=response.body().getProductTypes();
                            Constants.filterbrands=response.body().getBrands();
                            isLoading = false;
                            myProductAdapter.addAll(response.body().getData());

                            // Before any downward scroll, TOTAL_PAGES is 0, and currentPage 0 > 0
                            // is false, so paging stays open. After a scroll, the page number
                            // would have to pass 1000000.
                            if (currentPage > TOTAL_PAGES) isLastPage = true;
                        }
                        else {
                            no_product_items.setVisibility(View.VISIBLE);
                            isLastPage = true;
                        }
                    }
                    else {
                        no_product_items.setVisibility(View.VISIBLE);
                        isLastPage = true;
                    }
                }
                else {
                    // On an HTTP error no paging flag changes; isLoading is already false and
                    // isLastPage stays false.
                    ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
                    ShowCustom.hideProgressBar(getContext());
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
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
    private void loadSubCatogeryProductloadNextPage() {

        apiInterface.getProducts(Constants.MainCategory_ID,Constants.SubCategory_ID,branch_id, Constants.Sort,currentPage,preferences.getUserId(),preferences.getLocation_Id(),Constants.jsonFilterObject).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                if (response.isSuccessful()) {
                    // The spinner is hidden in each branch below as well, so it ends up hidden for
                    // every successful HTTP reply.
                    purchase_progress_layout.setVisibility(View.GONE);
                    if(response.body().getStatus()){
                        if(response.body().getData().size()>0) {
                            isLoading = false;
                            purchase_progress_layout.setVisibility(View.GONE);
                            myProductAdapter.addAll(response.body().getData());

                            if (currentPage > TOTAL_PAGES) isLastPage = true;
                        }
                        else {
                            purchase_progress_layout.setVisibility(View.GONE);
                            isLastPage = true;
                        }
                    }
                    else {
                        purchase_progress_layout.setVisibility(View.GONE);
                        isLastPage = true;
                    }

                }else {
                    purchase_progress_layout.setVisibility(View.GONE);
                    // Undoes the increment from loadMoreItems, so the next load asks for the same
                    // page again. For example, if page 3 returns a 500, currentPage drops back to
                    // 2 and the retry requests page 3.
                    currentPage -= 1;
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                ShowCustom.showMessage(getContext(),"Something went wrong. Please try again");
                purchase_progress_layout.setVisibility(View.GONE);
                // A network failure ends paging for this fragment instance, unlike an HTTP error,
                // which allows a retry.
                isLastPage = true;
            }
        });

    }
}
