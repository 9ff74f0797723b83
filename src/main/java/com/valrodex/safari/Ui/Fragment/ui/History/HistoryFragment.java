/*
 * Loads the order history for the user id stored in preferences and shows it in a list, or reveals
 * an empty-state layout when there is nothing to list. onViewCreated reads the user id, binds the
 * views, wires the clicks and then starts the request, so the views and User_ID are ready before
 * the asynchronous reply arrives. The Retrofit callback hides the progress bar and either attaches
 * an adapter or shows the empty state. Failed calls and non-success HTTP replies both end in
 * onFailure, which shows a generic message.
 */
package com.valrodex.safari.Ui.Fragment.ui.History;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.OrderHistoryAdapter;
import com.valrodex.safari.ModelClass.OrderDetail;
import com.valrodex.safari.ModelClass.OrderHistoryResponse;
import com.valrodex.safari.ModelClass.OrderResponseDetails;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragment extends Fragment {
    public PreferenceManager preferences;
    public String User_ID;
    public ImageView history_back;
    public TextView start_shopping;
    public LinearLayout no_orders_textview;
    /**
     * These are static, so they belong to the class rather than this instance, and each reply
     * overwrites whatever a previous instance stored.
     */
    public static RecyclerView orders_recycler;
    public static OrderHistoryAdapter Orderhistoryadapter;
    public Boolean status1 = false;
    public OrderHistoryResponse OrderHistoryResponse;
    public OrderResponseDetails data;
    public List<OrderDetail> orderDetails = null;
    public String message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = new PreferenceManager(getContext());
        // User_ID has to be read before OrderHistoryCall, because the request sends it.
        User_ID = preferences.getUserId();
        // initView must run before clickEvent and the request, since both use the view fields it
        // fills.
        initView();
        clickEvent();
        OrderHistoryCall();
    }

    private void initView() {
        // Views are looked up through the hosting activity's view tree, not through the view
        // passed to onViewCreated.
        no_orders_textview = getActivity().findViewById(R.id.no_orders_textview);
        orders_recycler = getActivity().findViewById(R.id.orders_recycler);
        start_shopping = getActivity().findViewById(R.id.start_shopping);
        history_back = getActivity().findViewById(R.id.history_back);
    }

    private void clickEvent() {
        history_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow triggers the activity's own back handling, the same as the system
                // back button.
                getActivity().onBackPressed();
            }
        });
        start_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void OrderHistoryCall() {

        // The progress bar shown here is hidden again on the success path and in onFailure.
        ShowCustom.showProgressBar(getContext());
        ApiInterface apiInterface = RetrofitClient.getClient(getContext()).create(ApiInterface.class);
        Call<OrderHistoryResponse> call = apiInterface.getOrderHistory(User_ID);
        call.enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    OrderHistoryResponse = response.body();
                } else {
                    // A non-success HTTP reply is sent to onFailure with a null Throwable.
                    // onFailure never reads the throwable, so it just shows the generic message
                    // and hides the progress bar, and the return stops any parsing.
                    onFailure(call, null);
                    return;
                }
                // getStatus is stored in a Boolean and unboxed by the if below.
                status1 = OrderHistoryResponse.getStatus();
                message = OrderHistoryResponse.getMessage();
                ShowCustom.hideProgressBar(getContext());
                if (status1) {
                    data = OrderHistoryResponse.getData();
                    orderDetails = data.getOrderDetails();
                    // An empty list falls through to the same empty state as a false status, and
                    // the recycler is left without an adapter.
                    if (orderDetails.size() > 0) {
                        Orderhistoryadapter = new OrderHistoryAdapter(getContext(), orderDetails);
                        orders_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        orders_recycler.setAdapter(Orderhistoryadapter);
                    } else {
                        no_orders_textview.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_orders_textview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                if (!isAdded()) return;
                ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }
}
