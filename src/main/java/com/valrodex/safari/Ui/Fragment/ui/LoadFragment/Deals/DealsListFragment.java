/*
 * Fetches the deals products for the current user, branch and location, together with the deal and
 * category ids held in Constants, and shows them as a two-column grid, or shows an empty-state
 * layout when the list is empty. onViewCreated builds the preference and database helpers, sets
 * the shared list type, looks up the views and only then starts the request, because getDealsList
 * reads both the preferences and the views. The request body is built with org.json, reparsed into
 * a Gson tree for Retrofit and sent asynchronously. A progress overlay is shown before the call
 * and hidden when a reply or failure arrives while the fragment is still attached.
 */
package com.valrodex.safari.Ui.Fragment.ui.LoadFragment.Deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.ProductListAdapter.DealsProductAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.ModelClass.DealsListResponce;
import com.valrodex.safari.ModelClass.DealsListResult;
import com.valrodex.safari.ModelClass.ProductsData;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.sqlite.CartDatabaseHandler;
import com.valrodex.safari.sqlite.DatabaseHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealsListFragment extends Fragment {

    public PreferenceManager preferences;
    public DatabaseHandler sq_db;
    public CartDatabaseHandler Cart_sq_db;

    public RecyclerView deals_product_recycler_view_list;
    /**
     * Stays null until a reply with body status 200 arrives.
     */
    public List<ProductsData> productsData=null;
    public LinearLayout no_deals_items;
    public DealsProductAdapter dealsproductadapter;

    public DealsListResponce dealslistresponce;
    public DealsListResult dealslistresult;
    /**
     * Status code carried inside the reply body, separate from the HTTP status.
     */
    public Integer status;
    public JSONObject jsonDealListObject;

    public DealsListFragment(){}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deals_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preferences = new PreferenceManager(getContext());
        sq_db = new DatabaseHandler(getContext());
        Cart_sq_db = new CartDatabaseHandler(getContext());
        // The list type is a static field, so the value stays set after this screen goes away.
        Constants.ListType="Main_list";


        initView();
        clickEvent();
        getDealsList();
    }

    private void initView() {
        deals_product_recycler_view_list = getActivity().findViewById(R.id.deals_product_recycler_view_list);
        no_deals_items = getActivity().findViewById(R.id.no_deals_items);
        // Starts hidden so it appears only when a successful reply holds no products.
        no_deals_items.setVisibility(View.GONE);
    }


    private void clickEvent() {
    }


    private void getDealsList(){
        ShowCustom.showProgressBar(getContext());

        // A fresh body is built for each call, so preference and Constants values are read at
        // request time.
        jsonDealListObject = new JSONObject();
        try {
            jsonDealListObject.put("user_id", preferences.getUserId());
            jsonDealListObject.put("branch_id", preferences.getBranch_Id());
            jsonDealListObject.put("location_id", preferences.getLocation_Id());
            jsonDealListObject.put("deal_id", Constants.Deal_ID);
            jsonDealListObject.put("categ_id", Constants.Deal_Cat_ID);

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the request is still sent with
            // whichever keys were already added.
            e.printStackTrace();
        }

        // The Retrofit method takes a Gson JsonObject, so the org.json object is turned into a
        // string and parsed again.
        JsonObject gsonObject = (JsonObject) new JsonParser().parse(String.valueOf(jsonDealListObject));
        RetrofitClient.getClient(getContext()).create(ApiInterface.class)
                .getDealsList(gsonObject).enqueue(new Callback<DealsListResponce>() {
            @Override
            public void onResponse(@NotNull Call<DealsListResponce> call, @NotNull Response<DealsListResponce> response) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()){
                    dealslistresponce = response.body();
                    dealslistresult = dealslistresponce.getResult();
                    status = dealslistresult.getStatusCode();
                    ShowCustom.hideProgressBar(getContext());
                    // The HTTP status and the body status are checked separately; for example,
                    // HTTP 200 with a body status of 500 hides the progress overlay and shows the
                    // error message.
                    if (status==200){
                        productsData = dealslistresult.getProductInfo();
                        if(productsData.size()>0){
                            dealsproductadapter = new DealsProductAdapter(getContext(),productsData);
                            // The two-column layout manager and a new adapter are attached only
                            // when products are present.
                            deals_product_recycler_view_list.setLayoutManager(new GridLayoutManager(getContext(),2));
                            deals_product_recycler_view_list.setAdapter(dealsproductadapter);
                        }else {
                            // An empty product list swaps the grid for the empty-state layout.
                            no_deals_items.setVisibility(View.VISIBLE);
                            deals_product_recycler_view_list.setVisibility(View.GONE);
                        }
                    } else {
                        ShowCustom.showMessage(getContext(),getString(R.string.something_went_wrong_please_try_again));
                    }
                } else {
                    // A non-2xx reply only hides the progress overlay; no message is shown.
                    ShowCustom.hideProgressBar(getContext());
                }
            }

            @Override
            public void onFailure(@NotNull Call<DealsListResponce> call, @NotNull Throwable t) {
                if (!isAdded()) return;
                ShowCustom.showMessage(getContext(),getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }

}
