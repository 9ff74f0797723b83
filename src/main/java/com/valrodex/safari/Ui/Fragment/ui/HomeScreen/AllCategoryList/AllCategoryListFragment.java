/*
 * Shows the category browsing screen. It fetches the full category list from the server, fills the
 * main-category list, and offers a search button and two banners that push other screens on top of
 * this one. Many view and layout fields are static, so they are shared across instances:
 * onViewCreated reassigns them and onDestroyView nulls them. onViewCreated creates helpers, binds
 * views, wires clicks and starts the request, in that order. The asynchronous callback checks
 * getView before touching any view.
 */
package com.valrodex.safari.Ui.Fragment.ui.HomeScreen.AllCategoryList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.MainCategoryAdapter;
import com.valrodex.safari.Adapter.SubCategoryAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.AllCategoryListResponse;
import com.valrodex.safari.ModelClass.MainCategoryList;
import com.valrodex.safari.ModelClass.SubCategoryList;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.ProductListing.ProductCallFragment.ProductCallFragment;
import com.valrodex.safari.Ui.Fragment.ui.SearchProduct.SearchListFragment;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCategoryListFragment extends Fragment {

    public Boolean status1 = false;
    /**
     * Static view fields outlive this instance. They are valid only between initView and
     * onDestroyView.
     */
    public static RecyclerView topBrandCategoryRecyclerviewList;
    public static RecyclerView main_category_recycler_view_list, sub_category_recycler_view_list;
    public MainCategoryAdapter main_category_adapter;
    public static SubCategoryAdapter sub_category_adapter;
    public static LinearLayoutManager mainCategoryLayoutManager, subcategoryLayoutManager;

    public CartDatabaseHandler Cart_sq_db;
    public ImageView category_search;
    public AllCategoryListResponse allCategoryListResponse;
    public List<MainCategoryList> mainCategoryList = null;
    public List<SubCategoryList> subCategoryList = null;
    public PreferenceManager preferences;
    public static NestedScrollView mSubScrollView;
    public DatabaseHandler sq_db;
    /**
     * Holds the screen most recently opened by a click. It is reassigned on every search or banner
     * tap.
     */
    public Fragment fragment = null;
    public static ImageView cat_banner1,cat_banner2;
    public static LinearLayout top_brand_category_layout;

    public String message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_category_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = new PreferenceManager(getContext());
        sq_db = new DatabaseHandler(getContext());
        Cart_sq_db = new CartDatabaseHandler(getContext());
        initView();
        clickEvent();
        getAllCategoryList();
        // The progress bar is shown after the request is enqueued. Retrofit delivers the callback
        // later on the main thread, so it cannot try to hide the bar before it is shown.
        ShowCustom.showProgressBar(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the static fields stops the class from holding the destroyed view tree.
        // main_category_adapter and category_search are instance fields and are not cleared here.
        topBrandCategoryRecyclerviewList = null;
        main_category_recycler_view_list = null;
        sub_category_recycler_view_list = null;
        sub_category_adapter = null;
        mainCategoryLayoutManager = null;
        subcategoryLayoutManager = null;
        mSubScrollView = null;
        cat_banner1 = null;
        cat_banner2 = null;
        top_brand_category_layout = null;
    }

    private void initView() {
        category_search = getActivity().findViewById(R.id.category_search);
        main_category_recycler_view_list = getActivity().findViewById(R.id.main_category_recycler_view_list);
        sub_category_recycler_view_list = getActivity().findViewById(R.id.sub_category_recycler_view_list);
        topBrandCategoryRecyclerviewList = getActivity().findViewById(R.id.topbrand_category_recycler_view_list);
        cat_banner1 = getActivity().findViewById(R.id.cat_banner1);
        cat_banner2 = getActivity().findViewById(R.id.cat_banner2);
        top_brand_category_layout = getActivity().findViewById(R.id.top_brand_category_layout);
        mSubScrollView = getActivity().findViewById(R.id.msubScrollView);
    }

    private void clickEvent() {
        category_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new SearchListFragment();
                loadFragmentSearch(fragment);
            }
        });
        cat_banner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both banners set the same shared static values in Constants before creating
                // ProductCallFragment, so they open the same screen. The main category is copied
                // from MainCategory_ID and the subcategory is set to an empty string.
                Constants.ChildAvilable = false;
                Constants.ApiMainCategory_ID = Constants.MainCategory_ID;
                Constants.ApiSubCategory_ID = "";
                fragment = new ProductCallFragment();
                loadFragment(fragment);
            }
        });
        cat_banner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.ChildAvilable = false;
                Constants.ApiMainCategory_ID = Constants.MainCategory_ID;
                Constants.ApiSubCategory_ID = "";
                fragment = new ProductCallFragment();
                loadFragment(fragment);
            }
        });
    }

    private void loadFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // add, not replace, keeps this fragment under the new one in nav_host_fragment. The back
        // stack entry lets back remove only the added screen.
        ft.add(R.id.nav_host_fragment, fragment, "SubFragment");
        ft.addToBackStack(null);
        ft.commit();
    }

    private void getAllCategoryList() {
        ApiInterface apiInterface =
                RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<AllCategoryListResponse> call = apiInterface.getAllCategoryList("");
        call.enqueue(new Callback<AllCategoryListResponse>() {
            @Override
            public void onResponse(Call<AllCategoryListResponse> call, Response<AllCategoryListResponse> response) {
                // The views are released in onDestroyView, so a reply that comes after is dropped.
                if (getView() == null) {
                    return;
                }
                // A missing body is handled like an HTTP error: hide the progress bar, show the
                // generic message and stop before anything is read from the reply.
                if (!response.isSuccessful() || response.body() == null) {
                    ShowCustom.hideProgressBar(getContext());
                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                    return;
                }
                allCategoryListResponse = response.body();
                status1 = allCategoryListResponse.getStatus();
                message = allCategoryListResponse.getMessage();
                // The progress bar is hidden on both branches. When the status is false, the
                // server's message is shown instead of the list.
                if (status1) {
                    mainCategoryList = allCategoryListResponse.getData();
                    // mainCategoryList must be set first, because LoadMainSubCategoryList builds
                    // its adapter from it.
                    LoadMainSubCategoryList();
                    ShowCustom.hideProgressBar(getContext());
                } else {
                    ShowCustom.hideProgressBar(getContext());
                    ShowCustom.showMessage(getContext(), "" + message);
                }
            }

            @Override
            public void onFailure(Call<AllCategoryListResponse> call, Throwable t) {
                // Covers network errors and exceptions, where no reply was received at all.
                ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }

    private void LoadMainSubCategoryList() {
        // A fresh adapter and vertical layout manager are built for each successful reply. Only
        // the main-category list gets an adapter here: the subcategory and top-brand lists are
        // bound in initView but not filled in this method.
        main_category_adapter = new MainCategoryAdapter(getContext(), mainCategoryList);
        mainCategoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        main_category_recycler_view_list.setLayoutManager(mainCategoryLayoutManager);
        main_category_recycler_view_list.setAdapter(main_category_adapter);
    }

    private void loadFragmentSearch(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Works the same way as loadFragment but uses the tag "SUB_FRAGMENT", so any lookup by tag
        // has to match this exact string.
        transaction.add(R.id.nav_host_fragment, fragment, "SUB_FRAGMENT");
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
