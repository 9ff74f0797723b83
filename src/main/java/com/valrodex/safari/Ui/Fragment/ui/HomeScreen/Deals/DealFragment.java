/*
 * Shows the deals list for the signed-in user's branch and location. Once the view exists,
 * onViewCreated creates the preference reader, finds the list and the empty-state text, then sends
 * one request built from ids stored in preferences. The asynchronous reply fills a RecyclerView
 * through DealsAdapter, reveals the empty-state text when there are no deals, or shows an error
 * message. A progress bar is shown when the request starts and is hidden when the reply is
 * handled.
 */
package com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Adapter.DealsAdapter;
import com.valrodex.safari.ModelClass.DealList;
import com.valrodex.safari.ModelClass.DealsResponse;
import com.valrodex.safari.ModelClass.DealsResult;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealFragment extends Fragment {

    public RecyclerView deals_recycler;

    public PreferenceManager preferences;

    /**
     * The last reply, its result part and its status code are kept here, and they are assigned
     * only inside onResponse.
     */
    public DealsResponse dealsresponse;

    public DealsResult dealsresult;

    public Integer status;

    public String message;

    /**
     * Stays null until a reply with body status 200 arrives.
     */
    public List<DealList> dealList = null;

    public DealsAdapter dealsadapter;

    public TextView noDeals;

    /**
     * Request body built by getDealsPage, and a new one is made on each call.
     */
    public JSONObject jsonDealsObject;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_deal, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before getDealsPage, which reads the user, branch and location ids from it.
        preferences = new PreferenceManager(getContext());
        initView();
        clickEvent();
        // Called last so the list and empty-state views are already looked up by the time a reply
        // can arrive.
        getDealsPage();
    }

    private void initView(){
        deals_recycler = getActivity().findViewById(R.id.deals_recycler);
        noDeals = getActivity().findViewById(R.id.nodeals);
    }

    private void getDealsPage(){
        ShowCustom.showProgressBar(getContext());
        jsonDealsObject = new JSONObject();
        try {
            // If a put fails, the stack trace is printed and the request still goes out with
            // whichever keys were added.
            jsonDealsObject.put("user_id", preferences.getUserId());
            jsonDealsObject.put("branch_id", preferences.getBranch_Id());
            jsonDealsObject.put("location_id", preferences.getLocation_Id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The org.json object is turned into text and reparsed as a Gson JsonObject, the type
        // getDeals takes; for example, user, branch and location values become
        // {"user_id":…,"branch_id":…,"location_id":…}.
        JsonObject json = (JsonObject) new JsonParser().parse(String.valueOf(jsonDealsObject));
        Call<DealsResponse> call = RetrofitClient.getClient(getContext()).create(ApiInterface.class).getDeals(json);
        // enqueue returns at once, and Retrofit on Android delivers these callbacks on the main
        // thread, so views can be touched directly.
        call.enqueue(new Callback<DealsResponse>() {
            @Override
            public void onResponse(Call<DealsResponse> call, Response<DealsResponse> response) {
                // A reply that arrives after the screen was left is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    dealsresponse = response.body();
                    dealsresult = dealsresponse.getResult();
                    status = dealsresult.getStatusCode();
                    // Hidden before the status branch, so every path through an HTTP success hides
                    // it.
                    ShowCustom.hideProgressBar(getContext());
                    // The status inside the body is checked separately from HTTP success, so an
                    // HTTP 200 whose body status is, say, 500 shows the error message.
                    if (status==200){
                        dealList = dealsresult.getDealInfo();
                        // With at least one deal, the layout manager and adapter are set. With
                        // zero deals the recycler gets no adapter and only the empty-state text is
                        // made visible.
                        if (dealList.size() > 0){
                            dealsadapter = new DealsAdapter(getContext(), dealList);
                            deals_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                            deals_recycler.setAdapter(dealsadapter);
                        }
                        else {
                            noDeals.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        ShowCustom.showMessage(getContext(),getString(R.string.something_went_wrong_please_try_again));
                    }
                }
                else {
                    // An HTTP error status only hides the progress bar, and no message is shown,
                    // unlike the failure path below.
                    ShowCustom.hideProgressBar(getContext());
                }
            }

            @Override
            public void onFailure(Call<DealsResponse> call, Throwable t) {
                // Same guard as in onResponse, since getString throws on a fragment that is not
                // attached.
                if (!isAdded()) return;
                ShowCustom.showMessage(getContext(), getString(R.string.something_went_wrong_please_try_again));
                ShowCustom.hideProgressBar(getContext());
            }
        });
    }

    private void clickEvent() {
    }
}
