/*
 * Shows a paged two-column product grid for the ids, sort order and filter held in Constants,
 * loading page 0 when the view is created and further pages as the user scrolls down. currentPage,
 * isLoading and isLastPage are shared between the PaginationScrollListener, which reads them
 * through its overrides and calls loadMoreItems, and the two Retrofit callbacks, which update
 * them. The first-page reply also stores the product types and brands it carries in Constants.
 * Both first and later pages append to the static adapter. isLoading stays true while a next-page
 * request is in flight, so only one such request runs at a time.
 */
package com.valrodex.safari.Ui.Fragment.ui.LoadFragment.MultiCategory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiCategoryFragment extends Fragment {

    public PreferenceManager preferences;

    public Integer branch_id;
    public DatabaseHandler sq_db;
    public ApiInterface apiInterface;
    public RecyclerView recycler_multi_brand;
    /**
     * Static, and replaced with a new instance each time initView runs, so it always points at the
     * adapter of the latest view.
     */
    public static MultiBrandProductAdapter multiBrandAdapter;

    public boolean isLoading = false;
    public boolean isLastPage = false;
    public static int PAGE_START = 0;
    /**
     * Holds the default 0 until the first downward scroll sets it.
     */
    public static int TOTAL_PAGES ;

    public int currentPage = PAGE_START;
    public ProgressBar multiBrand_progress_layout;
    public LinearLayout no_multiBrand_items;

    public String message;
    public LinearLayoutManager gridLayoutManager;

    public int visibleItemCount,totalItemCount;
    public int pastVisibleItems;

    public MultiCategoryFragment(){}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_multi_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = new PreferenceManager(getContext());
        // Read once per view, so every page of this view uses the same branch even if the
        // preference changes later.
        branch_id = preferences.getBranch_Id();
        sq_db = new DatabaseHandler(getContext());
        Constants.ListType="Main_list";
        // PAGE_START is static and the other fields outlive the view, so they are reset here so
        // that a new view starts again from page 0 and can page on.
        PAGE_START = 0;
        currentPage = 0;
        isLoading = false;
        isLastPage = false;

        initView();
    }

    private void initView() {
        multiBrandAdapter = new MultiBrandProductAdapter(getContext());
        apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        recycler_multi_brand = getActivity().findViewById(R.id.multi_brand_product_recycler_view_list);
        multiBrand_progress_layout = getActivity().findViewById(R.id.multibrand_progress_layout);
        multiBrand_progress_layout.setVisibility(View.GONE);
        no_multiBrand_items = getActivity().findViewById(R.id.multi_brand_items);
        no_multiBrand_items.setVisibility(View.GONE);

        // Page data is appended to the adapter and the grid size does not depend on it, so the
        // RecyclerView size is treated as fixed.
        recycler_multi_brand.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recycler_multi_brand.setLayoutManager(gridLayoutManager);
        recycler_multi_brand.setNestedScrollingEnabled(false);
        recycler_multi_brand.setAdapter(multiBrandAdapter);

        // Acts only on downward scrolls (dy > 0). It records scroll positions and sets the page
        // limit that getTotalPageCount returns.
        recycler_multi_brand.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0){
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();

                    // effectively no page limit; paging stops when the server returns no data
                    TOTAL_PAGES = 1000000;
                }
            }
        });
        // This listener decides when to call loadMoreItems, based on the isLoading and isLastPage
        // values returned below.
        recycler_multi_brand.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading stays true until a page with data arrives, or an HTTP error lets the
                // page be asked for again. currentPage is incremented before the request, so the
                // first scroll asks for page 1.
                isLoading = true;
                currentPage+=1;

                multiBrand_progress_layout.setVisibility(View.VISIBLE);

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
        // Runs after both listeners are attached, so paging can begin as soon as the first page
        // fills the grid.
        loadMultiBrandProductFirstPage();
    }

    private void loadMultiBrandProductFirstPage() {
        ShowCustom.showProgressBar(getContext());
        // The first page always asks for PAGE_START, which is 0 after the reset in onViewCreated,
        // whatever currentPage holds.
        apiInterface.getMultiBrandProducts(Constants.Id_array,branch_id, Constants.Sort, PAGE_START,preferences.getUserId(),
                preferences.getLocation_Id(),Constants.jsonFilterObject).enqueue(new Callback<MultiBrandResponse>() {
            @Override
            public void onResponse(@NotNull Call<MultiBrandResponse> call, @NotNull Response<MultiBrandResponse> response) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()){
                    message =response.body().getMessage();
                    // A body status of false is treated like an empty first page: the empty-state
                    // layout is shown and paging stops.
                    if (response.body().getStatus()){
                        if (response.body().getData().size()>0) {

                            Constants.filterproductTypes=response.body().getProductTypes();
                            Constants.filterbrands=response.body().getBrands();

                            isLoading = false;
                            multiBrandAdapter.addAll(response.body().getData());
                            // With currentPage 0 and TOTAL_PAGES either 0 or 1000000 this test is
                            // false, so a first page with data never ends paging by itself.
                            if(currentPage>TOTAL_PAGES){
                                isLastPage = true;
                            }

                        }else {
                            no_multiBrand_items.setVisibility(View.VISIBLE);
                            isLastPage = true;
                        }
                    } else {
                        no_multiBrand_items.setVisibility(View.VISIBLE);
                        isLastPage = true;
                    }
                } else {
                    // An HTTP error shows the empty-state layout but leaves isLastPage false, so
                    // scrolling can still ask for more pages.
                    ShowCustom.showMessage(getContext(),getString(R.string.something_went_wrong_please_try_again));
                    no_multiBrand_items.setVisibility(View.VISIBLE);
                }
                // Every attached reply path reaches this line, so the overlay is hidden whichever
                // branch ran.
                ShowCustom.hideProgressBar(getContext());
            }

            @Override
            public void onFailure(@NotNull Call<MultiBrandResponse> call, @NotNull Throwable t) {
                if (!isAdded()) return;
                // A failed first request leaves isLastPage and isLoading unchanged.
                ShowCustom.showMessage(getContext(),getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(getContext());
            }
        });

    }

    private void loadMultiBrandProductProductloadNextPage() {
        // Asks for the page number that loadMoreItems has just incremented.
        apiInterface.getMultiBrandProducts(Constants.Id_array,branch_id, Constants.Sort, currentPage,preferences.getUserId(),
                preferences.getLocation_Id(),Constants.jsonFilterObject).enqueue(new Callback<MultiBrandResponse>() {
            @Override
            public void onResponse(@NotNull Call<MultiBrandResponse> call, @NotNull Response<MultiBrandResponse> response) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        if (response.body().getData().size()>0){
                            isLoading = false;
                            multiBrand_progress_layout.setVisibility(View.GONE);
                            multiBrandAdapter.addAll(response.body().getData());
                            if(currentPage>TOTAL_PAGES){
                                isLastPage = true;
                            }
                        }else {
                            // An empty page ends paging and leaves isLoading true, so no further
                            // requests are sent.
                            multiBrand_progress_layout.setVisibility(View.GONE);
                            isLastPage = true;
                        }
                    } else {
                        multiBrand_progress_layout.setVisibility(View.GONE);
                        isLastPage = true;
                    }
                }else {
                    multiBrand_progress_layout.setVisibility(View.GONE);
                    // A non-2xx reply rolls the page back and unlocks loading so the next scroll
                    // retries it: currentPage 3 fails, drops to 2, and the next loadMoreItems asks
                    // for page 3 again.
                    currentPage-=1;
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(@NotNull Call<MultiBrandResponse> call, @NotNull Throwable t) {
                if (!isAdded()) return;
                // A network failure ends paging for this view instead of allowing a retry, and
                // hides the footer progress bar.
                ShowCustom.showMessage(getContext(),getString(R.string.something_went_wrong_please_try_again));
                multiBrand_progress_layout.setVisibility(View.GONE);
                isLastPage = true;
            }
        });

    }
}
