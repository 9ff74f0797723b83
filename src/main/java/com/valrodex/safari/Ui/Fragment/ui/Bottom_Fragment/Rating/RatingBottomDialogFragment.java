/*
 * Shows a bottom sheet where the user rates an order with stars and optional text, then posts the
 * rating to the server. The constructor puts the order id, list position and type into the
 * arguments, and onCreate reads them back. onCreateView binds the views through InitView and
 * attaches listeners through ClickEvent. The submit listener checks the input and sends a JSON
 * body through Retrofit. On a reply whose status is "Ok" it may update the order-history list and
 * closes the sheet. The clicked flag, shared by the listener and the callbacks, blocks a second
 * submission until the current one ends.
 */
package com.valrodex.safari.Ui.Fragment.ui.Bottom_Fragment.Rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonObject;
import com.valrodex.safari.Adapter.OrderHistoryAdapter;
import com.valrodex.safari.ModelClass.RatingResponse;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.StaticItems.ShowCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingBottomDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ActionBottomDialog";
    /** Used by the system to recreate the sheet; its values come back from the arguments. */
    public RatingBottomDialogFragment() {
    }
    /**
     * The fields are set here and also copied into the arguments, because onCreate overwrites them
     * from the arguments. All three must be non-null, since putInt unboxes them.
     */
    public RatingBottomDialogFragment(Integer orderId, Integer position,Integer type) {

        this.orderId = orderId;
        this.position = position;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("orderId", orderId);
        arguments.putInt("position", position);
        arguments.putInt("type", type);
        setArguments(arguments);
    }
    public ImageView dialogClose;
    public EditText feedbackTxt;
    public RatingBar ratingbar;
    public TextView rating_heading,rating_submit;
    public PreferenceManager preferences;

    public RatingResponse ratingResponse;
    public Integer ratingValue;
    public JsonObject ratingJsonInput = new JsonObject();
    public String feedback;
    public String rating;
    /**
     * Set to true when a tap begins processing. It is reset on each validation failure and in both
     * network callbacks, so the user can tap again afterwards.
     */
    public boolean clicked = false;
    public Integer orderId , type;
    public Integer position;

    /**
     * Needs the arguments set by the three-argument constructor; the system passes them back when
     * it recreates the sheet.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.BottomSheetDialog);
        orderId = getArguments().getInt("orderId");
        position = getArguments().getInt("position");
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_rating_bottom_dialog, container, false);
        preferences = new PreferenceManager(getContext());
        InitView(view);
        ClickEvent();
        return view;
    }
    private void InitView(View view){
        dialogClose = view.findViewById(R.id.dialogClose);
        feedbackTxt = view.findViewById(R.id.feedbackTxt);
        rating_heading = view.findViewById(R.id.rating_heading);
        rating_submit = view.findViewById(R.id.rating_submit);
        ratingbar      =   view.findViewById(R.id.ratingBar);
        // Only type 1 stores the order id under "new_order_id". Type 2 instead updates the adapter
        // after a successful submit.
        if(type == 1) {
            preferences.saveNewOrderId("new_order_id", orderId);
        }

    }
    private void ClickEvent() {

        dialogClose.setOnClickListener(v->{
           dismiss();
        });

    rating_submit.setOnClickListener(v ->{
        // Ignore repeated taps while a submission is in progress
        if(!clicked) {
            clicked = true;
       // RatingBar gives a float, and rounding turns it into whole stars. For example, 2.5 rounds
       // to 3, which skips the rule that low ratings need feedback.
       ratingValue = Math.round(ratingbar.getRating());
        rating = String.valueOf(ratingValue);

       feedback = feedbackTxt.getText().toString().trim();

        // Zero means no star was chosen.
        if(ratingValue == 0)
        {
            ShowCustom.showMessage(getContext(),getString(R.string.please_choose_rating));
            clicked = false;
        }
        else if((ratingValue <= 2) && feedback.equals(""))
        {
            // Low ratings require written feedback
            ShowCustom.showMessage(getContext(),getString(R.string.please_enter_feedback));
            clicked = false;
        }
        else
        {
            // The body holds so_id as a number and rating as the text of the rounded value.
            // feedback may be empty for ratings of 3 or more.
            ratingJsonInput = new JsonObject();
            ratingJsonInput.addProperty("so_id",orderId);
            ratingJsonInput.addProperty("rating",rating);
            ratingJsonInput.addProperty("feedback",feedback);
            ShowCustom.showProgressBar(getContext());
            RetrofitClient.getClient(getContext()).create(ApiInterface.class).submitRating(ratingJsonInput).enqueue(new Callback<RatingResponse>() {
                @Override
                public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {

                    if(response.isSuccessful()) {
                        ShowCustom.hideProgressBar(getContext());
                        ratingResponse = response.body();
                        clicked = false;
                        ShowCustom.showMessage(getContext(), ratingResponse.getResult().getMessage());

                        // Only the exact status "Ok" closes the sheet. Any other status leaves it
                        // open with the server's message shown, so the user can try again.
                        if(ratingResponse.getResult().getStatus().equals("Ok")){
                            if(type == 2) {
                               // Keeps the adapter's static orderDetails list in step with the
                               // saved rating at this position.
                               OrderHistoryAdapter.orderDetails.get(position).setRating(rating);
                            }
                            dismiss();
                        }
                    } else {
                        // A non-success HTTP response goes through onFailure with a null
                        // throwable, which that method never reads. Both paths therefore show the
                        // same generic error.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<RatingResponse> call, Throwable t) {
                    ShowCustom.hideProgressBar(getContext());
                    clicked = false;
                    ShowCustom.showMessage(getContext(), R.string.something_went_wrong_please_try_again);
                }
            });

        }
        }
    });
    }
}
