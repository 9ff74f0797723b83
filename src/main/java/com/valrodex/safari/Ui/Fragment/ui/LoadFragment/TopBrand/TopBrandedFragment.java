/*
 * Shows a brand's products in a two-column grid and loads them from the API one page at a time.
 * initView builds the list, attaches two scroll listeners and requests page 0. After that,
 * PaginationScrollListener triggers loadMoreItems, which asks for the next page. The fields
 * isLoading, isLastPage, currentPage and the static TOTAL_PAGES are shared between the listener
 * and the two Retrofit callbacks, and they decide whether another page is requested. Every
 * response is appended to one adapter, and paging stops once a page comes back empty, with a false
 * status, or fails.
 */
package com.valrodex.safari.Ui.Fragment.ui.LoadFragment.TopBrand;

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
import com.valrodex.safari.sqlite.DatabaseHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopBrandedFragment extends Fragment {

    /**
     * Static and replaced on every initView call, so it always refers to the adapter of the most
     * recently created view.
     */
    public static TopBrandProductAdapter topBrandAdapter;
    public ApiInterface apiInterface;
    public PreferenceManager preferences;
    public DatabaseHandler sq_db;
    public Integer branch_id;
    public LinearLayout no_topBrand_items;

    /**
     * Typed as LinearLayoutManager but given a two-column GridLayoutManager, which extends it, so
     * findFirstVisibleItemPosition and the PaginationScrollListener constructor both accept it.
     */
    public LinearLayoutManager gridLayoutManager;
    public RecyclerView recycler_top_brand;
    /**
     * Static and 0 by default; it is set to 1000000 only after the first downward scroll.
     */
    public static int TOTAL_PAGES;

    public static int PAGE_START;
    public boolean isLoading = false;
    public boolean isLastPage = false;
    /**
     * Takes PAGE_START's value when the fragment is constructed; onViewCreated resets both fields
     * to 0 before any request.
     */
    public int currentPage = PAGE_START;
    public int pastVisibleItems, visibleItemCount, totalItemCount;

    public ProgressBar topBrand_progress_layout;


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_top_branded, container,false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preferences = new PreferenceManager(getContext());
        branch_id = preferences.getBranch_Id();
        sq_db=new DatabaseHandler(getContext());
        // Writes a shared static value before any request is made, for code elsewhere that reads
        // Constants.ListType.
        Constants.ListType = "Main_list";
        // PAGE_START is static, so resetting it here together with currentPage makes a recreated
        // view start again from page 0.
        PAGE_START=0;
        currentPage=PAGE_START;
        initView();
    }

    private void initView(){


        topBrandAdapter=new TopBrandProductAdapter(getContext());

        apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        // These views are looked up through the activity, not the inflated root, so their IDs must
        // resolve in the activity's view hierarchy.
        recycler_top_brand = getActivity().findViewById(R.id.top_brand_product_recycler_view_list);
        topBrand_progress_layout = getActivity().findViewById(R.id.topbrand_progress_layout);
        // The footer progress bar is shown only while a next page loads, and the empty-state view
        // only when the first page has no items or a false status.
        topBrand_progress_layout.setVisibility(View.GONE);

        no_topBrand_items = getActivity().findViewById(R.id.no_topbrand_items);
        no_topBrand_items.setVisibility(View.GONE);

        recycler_top_brand.setHasFixedSize(true);
        gridLayoutManager=new GridLayoutManager(getContext(),2);
        recycler_top_brand.setLayoutManager(gridLayoutManager);
        recycler_top_brand.setNestedScrollingEnabled(false);
        recycler_top_brand.setAdapter(topBrandAdapter);

        recycler_top_brand.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls record the counts and set TOTAL_PAGES; upward scrolls
                // leave all four fields as they are.
                if (dy > 0){
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
                    TOTAL_PAGES=1000000;
                }
            }
        });

        // These overrides pass the fragment's own paging fields to PaginationScrollListener.
        recycler_top_brand.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // currentPage advances before the request and is rolled back only after a non-2xx
                // response. A failure sets isLastPage, so such a page is not fetched twice.
                isLoading = true;
                currentPage = currentPage+1;
                topBrand_progress_layout.setVisibility(View.VISIBLE);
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
            public int getTotalPageCount(){
                return TOTAL_PAGES;
            }
        });


        //first Page
        loadTopBrandProductFirstPage();
    }



    /**
     * Requests page index 0 directly instead of currentPage, and uses ShowCustom's blocking
     * progress bar, which every branch hides again.
     */
    private void loadTopBrandProductFirstPage() {
        ShowCustom.showProgressBar(getContext());

        apiInterface.getTopBrandProducts(Constants.BAND_ID,branch_id,Constants.Sort,0,preferences.getUserId(),preferences.getLocation_Id()).enqueue(new Callback<TopBrandResponse>() {
            @Override
            public void onResponse(Call<TopBrandResponse> call, Response<TopBrandResponse> response) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful() ){
                    ShowCustom.hideProgressBar(getContext());
                    TopBrandResponse res = response.body();
                    // A false status or an empty list shows the empty-state view and sets
                    // isLastPage, so scrolling asks for no further pages.
                    if(res.getStatus()) {
                        if (res.getData().size() > 0) {
                            isLoading = false;
                            topBrandAdapter.addAll(response.body().getData());
                            // Example: with TOTAL_PAGES at 0 and currentPage at 0, 0 > 0 is false,
                            // so isLastPage stays false and the first downward scroll can load
                            // page 1.
                            if (currentPage > TOTAL_PAGES)  isLastPage=true;
                        }
                        else {
                            no_topBrand_items.setVisibility(View.VISIBLE);
                            isLastPage = true;
                        }
                    }
                    else {
                        no_topBrand_items.setVisibility(View.VISIBLE);
                        isLastPage = true;
                    }
                }
                else{
                    // A non-2xx reply only shows a message; isLastPage and isLoading stay false.
                    ShowCustom.hideProgressBar(getContext());
                    ShowCustom.showMessage(getContext(),getString(R.string.something_went_wrong_please_try_again));
                }

            }

            @Override
            public void onFailure(Call<TopBrandResponse> call, Throwable t) {
                if (!isAdded()) return;
                // A failed first request leaves the paging flags unchanged.
                ShowCustom.showMessage(getContext(),getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }

    /**
     * Sends the currentPage value that loadMoreItems has already advanced. isLoading is cleared
     * only by a non-empty page or a non-2xx reply, so after an empty page or a false status it
     * stays true along with isLastPage.
     */
    private void loadTopBrandProductProductloadNextPage(){
        apiInterface.getTopBrandProducts(Constants.BAND_ID,branch_id,Constants.Sort,currentPage,preferences.getUserId(),preferences.getLocation_Id()).enqueue(new Callback<TopBrandResponse>() {
            @Override
            public void onResponse(Call<TopBrandResponse> call, Response<TopBrandResponse> response) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()){
                    topBrand_progress_layout.setVisibility(View.GONE);
                    TopBrandResponse res = response.body();
                    if (res.getStatus()) {
                        if (res.getData().size() > 0) {
                            isLoading = false;
                            topBrand_progress_layout.setVisibility(View.GONE);
                            topBrandAdapter.addAll(response.body().getData());
                            // Example: TOTAL_PAGES is 1000000 and currentPage is 3, so 3 > 1000000
                            // is false. Paging therefore ends only through an empty page, a false
                            // status or a failure.
                            if (currentPage > TOTAL_PAGES) isLastPage = true;
                        } else {
                            topBrand_progress_layout.setVisibility(View.GONE);
                            isLastPage = true;
                        }
                    }
                    else {
                        topBrand_progress_layout.setVisibility(View.GONE);
                        isLastPage = true;
                    }
                }
                else {
                    // A non-2xx response steps currentPage back and clears isLoading, so the next
                    // scroll asks for the same page again.
                    topBrand_progress_layout.setVisibility(View.GONE);
                    currentPage = currentPage-1;
                    isLoading = false;
                }
            }
            @Override
            public void onFailure(Call<TopBrandResponse> call, Throwable t) {
                if (!isAdded()) return;
                ShowCustom.showMessage(getContext(),getString(R.string.something_went_wrong_please_try_again));
                topBrand_progress_layout.setVisibility(View.GONE);
                isLastPage = true;
            }
        });
    }
}
