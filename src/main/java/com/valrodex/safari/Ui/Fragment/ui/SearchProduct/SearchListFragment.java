/*
 * Runs a product search screen whose search box, lists and labels are looked up in the hosting
 * activity's layout. Typing waits for a short pause and at least three characters, then sends two
 * requests with the same keyword, the user id and the saved branch id: one for matching categories
 * and one for the first page of products. Scrolling the outer scroll view to its bottom asks for
 * the next product page and appends it to the product adapter. The two empty flags set by the two
 * replies together decide whether the no-results text shows, and clearing the box hides and
 * empties both lists.
 */
package com.valrodex.safari.Ui.Fragment.ui.SearchProduct;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.ProductListAdapter.SearchProductAdapter;
import com.valrodex.safari.Adapter.SearchCategoryAdapter;
import com.valrodex.safari.Adapter.SearchProductListAdapter;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.ModelClass.SearchCategoryData;
import com.valrodex.safari.ModelClass.SearchCategoryInfo;
import com.valrodex.safari.ModelClass.SearchCategoryResponse;
import com.valrodex.safari.ModelClass.SearchData;
import com.valrodex.safari.ModelClass.SearchProductResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchListFragment extends Fragment {
    public SearchProductResponse searchProductResponse;
    public SearchData searchData;

    public Integer Branch_ID;
    public PreferenceManager preferences;

    /**
     * MyPageCount is the page index sent with each product request; it is set back to 0 for every
     * new keyword and rises by one for each bottom-of-scroll load.
     */
    public Integer MyPageCount = 0, ProductPageCount = 0, TOTAL_PAGES = 1000000000;
    /**
     * Copied from PAGE_START when the fragment object is created, so later changes to PAGE_START
     * don't reach it.
     */
    public int currentPage = PAGE_START;

    public ImageView search_lay_back;
    public EditText searchproduct_area;
    public static LinearLayout no_product;

    public NestedScrollView mScrollView;
    public ProgressBar searchLoadMoreProgress;

    public RecyclerView recycler_search_category, recycler_search_product_name;
    public LinearLayoutManager gridLayoutManager1;

    /**
     * Static, so the keyword is shared by every instance; it is set when the delay ends and is
     * read by both requests and by the category adapter.
     */
    public static String NewsearchKeyword = "";
    public String searchKeyword = "";

    /**
     * A new Timer is made for each scheduled search, because a cancelled java.util.Timer throws if
     * asked to schedule again.
     */
    public Timer timer = new Timer();
    /**
     * Starts at 400, but the watcher sets it to 300 before each search is scheduled, so the wait
     * after a keystroke is in effect 300 ms.
     */
    public long DELAY = 400; // milliseconds

    public TextView search_no, search_wait;
    /**
     * isLoading blocks a second bottom-scroll request while one is in flight; isLastPage stops
     * paging after a failed or status-false reply until the next first-page request resets it.
     */
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public boolean status = false;
    public boolean status1 = false;
    /**
     * Both flags go back to false on every edit and become true only when the matching reply has
     * no rows, so viewResult sees fresh values for each keyword.
     */
    public boolean categoryEmpty = false;
    public boolean productListEmpty = false;
    public static int PAGE_START;

    public SearchCategoryResponse searchCategoryResponse;
    public SearchCategoryData searchCategoryData;
    public SearchCategoryAdapter searchcategoryAdapter;

    /**
     * Each product reply replaces this reference with the rows of that page alone; the adapter
     * receives them through addAll, so the adapter holds all rows shown so far.
     */
    public List<ProductsData> productsData = null;
    public List<ProductsData> productsDataResult = null;
    public List<SearchCategoryInfo> searchCategoryList = null;

    /**
     * Static, so it is shared across instances; initView replaces it each time a view is created.
     */
    public static SearchProductListAdapter searchproductListAdapter;
    public static SearchProductAdapter searchProductAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preferences = new PreferenceManager(getContext());
        // The branch id is read once per view; a branch saved later is used only after the view is
        // created again.
        Branch_ID = preferences.getBranch_Id();

        // initView must come first, as clickEvent attaches listeners to the views that initView
        // finds.
        initView();
        clickEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still waiting for its delay is dropped with the screen.
        timer.cancel();
    }


    private void initView() {
        // Ids are found through the activity rather than through the fragment's own view, so each
        // one must be present in the activity's hierarchy; a missing id leaves the field null.
        search_lay_back = getActivity().findViewById(R.id.search_lay_back);
        searchproduct_area = getActivity().findViewById(R.id.searchproduct_area);
        search_wait = getActivity().findViewById(R.id.search_wait);
        search_no = getActivity().findViewById(R.id.search_no);

        mScrollView = getActivity().findViewById(R.id.mScrollView);
        searchLoadMoreProgress = getActivity().findViewById(R.id.searchloadmore_progress);

        recycler_search_category = getActivity().findViewById(R.id.recycler_search_category);
        recycler_search_product_name = getActivity().findViewById(R.id.recycler_search_product_name);

        searchproductListAdapter = new SearchProductListAdapter(getContext());
        gridLayoutManager1 = new LinearLayoutManager(getContext());
        recycler_search_product_name.setLayoutManager(gridLayoutManager1);
        recycler_search_product_name.setAdapter(searchproductListAdapter);

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Fires only when the scroll position reaches exactly the bottom, e.g. content
                // 2400 px tall in an 1800 px viewport triggers at scrollY 600, while no page is
                // loading and the last page has not been reached.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && !isLoading && !isLastPage) {
                    // Set before the request so that further scroll events during the same request
                    // send no duplicate.
                    isLoading = true;
                    searchLoadMoreProgress.setVisibility(View.VISIBLE);
                    // Incremented before the call so it asks for the following index, e.g. after
                    // the first page (0) the first bottom hit requests page 1.
                    MyPageCount = MyPageCount + 1;
                    SearchProductlistNextPage();
                }
            }
        });

    }

    private void clickEvent() {

        search_lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        searchproduct_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Cancelling on every edit drops the search scheduled by the previous keystroke,
                // so only the last edit in a burst sends requests.
                if (timer != null)
                    timer.cancel();

                DELAY = 300;
                categoryEmpty = false;
                productListEmpty = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (timer != null)
                    timer.cancel();

                DELAY = 300;
                categoryEmpty = false;
                productListEmpty = false;
            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Reads the box itself rather than the Editable argument; both hold the same text
                // at this point.
                searchKeyword = searchproduct_area.getText().toString();

                if (!searchKeyword.equals("")) {
                    // With one or two characters neither branch runs, e.g. deleting from "abc" to
                    // "ab" cancels the pending search and leaves the shown results as they were.
                    if (searchKeyword.length() >= 3) {
                        timer.cancel();
                        timer = new Timer();
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Runs on the Timer's own background thread after the
                                        // pause and reads the box again, so the keyword is the
                                        // text present when the delay ends.
                                        NewsearchKeyword = searchproduct_area.getText().toString();
                                        // Both requests are sent back to back and their replies
                                        // may arrive in either order, which is why viewResult
                                        // checks both flags together.
                                        SearchProductsCategory();
                                        SearchProductlistFirstPage();
                                    }
                                },
                                DELAY
                        );

                        // Lists and the wait text are shown as soon as a search is scheduled,
                        // before any reply; only a successful category reply hides the wait text.
                        recycler_search_category.setVisibility(View.VISIBLE);
                        recycler_search_product_name.setVisibility(View.VISIBLE);

                        search_wait.setVisibility(View.VISIBLE);
                        search_no.setVisibility(View.GONE);
                    }
                } else {

                    // An empty box resets both keywords and flags, hides both lists and both
                    // labels, and empties the held data and adapters.
                    searchKeyword = "";
                    NewsearchKeyword = "";
                    categoryEmpty = false;
                    productListEmpty = false;
                    recycler_search_category.setVisibility(View.GONE);
                    recycler_search_product_name.setVisibility(View.GONE);
                    search_wait.setVisibility(View.GONE);
                    search_no.setVisibility(View.GONE);

                    if (searchCategoryList != null) {
                        searchCategoryList.clear();
                    }

                    if (productsData != null) {
                        // The adapter is emptied before the list, so the adapter's rows are gone
                        // even though productsData is a separate page list.
                        searchproductListAdapter.removeAll();
                        productsData.clear();
                    }

                    if (productsDataResult != null) {
                        searchProductAdapter.removeAll();
                        productsDataResult.clear();
                    }
                }
            }
        });

    }

    private void SearchProductsCategory() {

        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        // A new service is created through RetrofitClient for each call, using the shared keyword
        // and the branch id read in onViewCreated.
        Call<SearchCategoryResponse> call = apiInterface.searchCategory(preferences.getUserId(), NewsearchKeyword, Branch_ID);

        call.enqueue(new Callback<SearchCategoryResponse>() {
            @Override
            public void onResponse(Call<SearchCategoryResponse> call, Response<SearchCategoryResponse> response) {

                if (!isAdded()) return;
                // An unsuccessful HTTP reply changes nothing, so the wait text stays visible and
                // categoryEmpty stays false.
                if (response.isSuccessful()) {

                    searchCategoryResponse = response.body();
                    status = searchCategoryResponse.getStatus();

                    search_wait.setVisibility(View.GONE);

                    if (status) {

                        // The previous list is cleared before its reference is replaced by the
                        // list from this reply.
                        if (searchCategoryList != null) {
                            searchCategoryList.clear();
                        }

                        searchCategoryData = searchCategoryResponse.getData();
                        searchCategoryList = searchCategoryData.getCategoryInfo();

                        if (searchCategoryList.size() > 0) {
                            // A new adapter is built for each reply with the keyword current at
                            // that time, and the layout manager is set again with it.
                            searchcategoryAdapter = new SearchCategoryAdapter(getContext(), NewsearchKeyword, searchCategoryList);
                            recycler_search_category.setLayoutManager(new LinearLayoutManager(getContext()));
                            recycler_search_category.setAdapter(searchcategoryAdapter);

                        } else {
                            // No categories: the flag is set before viewResult so the no-results
                            // text can show if products are also empty.
                            categoryEmpty = true;
                            recycler_search_category.setVisibility(View.GONE);
                            viewResult();
                        }
                    } else {
                        categoryEmpty = true;
                        viewResult();
                        recycler_search_category.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchCategoryResponse> call, Throwable t) {

                // A failure only shows a message; the wait text stays and the empty flag stays
                // false.
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);

            }
        });

    }


    private void SearchProductlistFirstPage() {

        // Resetting the index and isLastPage makes each new keyword page again from 0, even after
        // an earlier keyword reached its last page.
        MyPageCount = 0;
        isLastPage = false;
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<SearchProductResponse> call = apiInterface.searchProductlist(preferences.getUserId(), NewsearchKeyword, Branch_ID, MyPageCount);

        call.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {

                // A reply after the screen was left is dropped, as the adapter is shared with the
                // next search screen.
                if (!isAdded()) return;
                if (response.isSuccessful()) {

                    // A status-false reply leaves the current rows on screen and stops further
                    // paging for this keyword.
                    if (response.body().getStatus()) {

                        // Clears earlier results first so a new keyword replaces the list instead
                        // of appending to it, also after a page that came without a list.
                        if (productsData != null) {
                            productsData.clear();
                        }
                        searchproductListAdapter.removeAll();

                        searchProductResponse = response.body();
                        searchData = searchProductResponse.getData();
                        productsData = searchData.getData();

                        if (productsData != null) {
                            if (productsData.size() > 0) {

                                // Cleared only here and in the next-page reply, and only when the
                                // page brings rows.
                                isLoading = false;
                                searchproductListAdapter.addAll(productsData);

                                if (currentPage <= TOTAL_PAGES) {

                                } else {
                                    isLastPage = true;
                                }

                            } else {
                                // Both the empty-list and null-list cases set the flag and hide
                                // the product list before viewResult runs.
                                productListEmpty = true;
                                recycler_search_product_name.setVisibility(View.GONE);
                                viewResult();
                            }

                        } else {
                            productListEmpty = true;
                            recycler_search_product_name.setVisibility(View.GONE);
                            viewResult();
                        }
                    } else {
                        // Unlike the category reply, neither failure branch changes
                        // productListEmpty, so the no-results text cannot show for this keyword.
                        isLastPage = true;
                    }
                } else {
                    isLastPage = true;
                }

            }

            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {

                // Failure shows a message only; isLastPage and the current rows are left as they
                // were.
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);

            }
        });
    }

    /**
     * Uses the index already raised by the scroll listener and appends to the adapter without
     * clearing, so rows from earlier pages stay.
     */
    private void SearchProductlistNextPage() {

        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<SearchProductResponse> call = apiInterface.searchProductlist(preferences.getUserId(), NewsearchKeyword, Branch_ID, MyPageCount);

        call.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {

                // A reply after the screen was left is dropped, as the adapter is shared with the
                // next search screen.
                if (!isAdded()) return;
                if (response.isSuccessful()) {

                    if (response.body().getStatus()) {

                        searchProductResponse = response.body();
                        searchData = searchProductResponse.getData();
                        productsData = searchData.getData();

                        if (productsData != null) {

                            // An empty or null page leaves isLoading true, so the scroll listener
                            // sends no further page until a first-page reply with rows clears it.
                            if (productsData.size() > 0) {

                                isLoading = false;
                                searchproductListAdapter.addAll(productsData);

                                if (currentPage <= TOTAL_PAGES) {

                                } else {
                                    isLastPage = true;
                                }

                            }
                        }

                        // The load-more spinner is hidden on every reply path, whether or not rows
                        // arrived.
                        searchLoadMoreProgress.setVisibility(View.GONE);

                    } else {
                        isLastPage = true;
                        searchLoadMoreProgress.setVisibility(View.GONE);
                    }
                } else {
                    isLastPage = true;
                    searchLoadMoreProgress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {

                // The spinner is hidden but isLoading stays true and MyPageCount keeps its raised
                // value, so no more pages load for this keyword.
                searchLoadMoreProgress.setVisibility(View.GONE);
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);

            }
        });
    }


    // Shows the "no results" text only when both categories and products came back empty
    private void viewResult() {

        // Both replies must report no rows, e.g. no categories but five products leaves
        // productListEmpty false and hides the text.
        if (categoryEmpty && productListEmpty) {
            search_no.setVisibility(View.VISIBLE);
        } else {
            search_no.setVisibility(View.GONE);
        }

    }


}
