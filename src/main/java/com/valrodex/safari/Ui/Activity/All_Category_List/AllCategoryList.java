/*
 * Loads the full category list from the server and shows the top-level categories in a horizontal
 * list on a screen locked to portrait. onCreate finds the views and copies them into
 * AllCategoryListFragment's static fields, sets the back-arrow handler, starts the request and
 * shows a progress bar. The Retrofit callback hides the bar, then either builds the adapter or
 * shows an error message. Views, layout manager and adapter sit in public static fields that other
 * classes can reach, so they keep pointing at this screen's views until something else overwrites
 * them.
 */
package com.valrodex.safari.Ui.Activity.All_Category_List;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.MainCategoryAdapter;
import com.valrodex.safari.Adapter.SubCategoryAdapter;
import com.valrodex.safari.ModelClass.AllCategoryListResponse;
import com.valrodex.safari.ModelClass.MainCategoryList;
import com.valrodex.safari.ModelClass.SubCategoryList;
import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.StaticItems.ShowCustom;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.AllCategoryList.AllCategoryListFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCategoryList extends AppCompatActivity {

    private AllCategoryListResponse AllCategoryResponce;
    private Boolean status1 = false;
    private String message;
    private ImageView product_back;
    private MainCategoryAdapter Main_category_adapter;
    /**
     * Set in initView to this instance's views; being static, they outlive the activity and are
     * replaced each time a new instance is created.
     */
    public static RecyclerView main_category_recycler_view_list;
    public static RecyclerView sub_category_recycler_view_list;

    public static LinearLayoutManager maincategoryLayoutManagaer;

   public static SubCategoryAdapter subCategoryAdapter;

    /**
     * Stays null until a response arrives whose status is true; only then is the adapter built
     * from it.
     */
    private List<MainCategoryList> mainCategoryList = null;
    private List<SubCategoryList> subCategoryList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        setContentView(R.layout.activity_all_category_list);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        // initView must run first: clickEvent needs product_back, and the callback's
        // LoadMainSubCategoryList uses the static recycler view set here.
        initView();
        clickEvent();
        getAllCategoryList();
        // The request is only enqueued above, and Retrofit on Android delivers its callback on the
        // main thread afterwards, so the bar is already visible when a callback hides it.
        ShowCustom.showProgressBar(this);
    }

    private void initView() {
        product_back =findViewById(R.id.cat_back);
        main_category_recycler_view_list = findViewById(R.id.main_category_recycler_view_list);
        sub_category_recycler_view_list = findViewById(R.id.sub_category_recycler_view_list);
        // MainCategoryAdapter and SubCategoryAdapter fill these views through the category
        // fragment's static fields.
        AllCategoryListFragment.main_category_recycler_view_list = main_category_recycler_view_list;
        AllCategoryListFragment.sub_category_recycler_view_list = sub_category_recycler_view_list;
        AllCategoryListFragment.topBrandCategoryRecyclerviewList = findViewById(R.id.topbrand_category_recycler_view_list);
        AllCategoryListFragment.cat_banner1 = findViewById(R.id.cat_banner1);
        AllCategoryListFragment.cat_banner2 = findViewById(R.id.cat_banner2);
        AllCategoryListFragment.top_brand_category_layout = findViewById(R.id.top_brand_category_layout);
        AllCategoryListFragment.mSubScrollView = findViewById(R.id.msubScrollView);
    }

    private void clickEvent() {
        product_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getAllCategoryList() {

        ApiInterface apiInterface = RetrofitClient.getClient(this).create(ApiInterface.class);
        Call<AllCategoryListResponse> myCall = apiInterface.getAllCategoryList("");
        myCall.enqueue(new Callback<AllCategoryListResponse>() {
            @Override
            public void onResponse(Call<AllCategoryListResponse> call, Response<AllCategoryListResponse> response) {
                if (response.isSuccessful()){
                    // An unsuccessful response leaves the field unchanged (null on the first
                    // call), so the null check below catches both error statuses and responses
                    // with no body.
                    AllCategoryResponce = response.body();
                }

                // No usable body (error status or empty response)
                if (AllCategoryResponce == null){
                    ShowCustom.hideProgressBar(AllCategoryList.this);
                    ShowCustom.showMessage(AllCategoryList.this, "Something went wrong. Please try again");
                    return;
                }

                status1 = AllCategoryResponce.getStatus();
                message = AllCategoryResponce.getMessage();

                // A parsed body can still report failure; in that case the server's own message is
                // shown instead of the generic text.
                if (status1){
                    mainCategoryList = AllCategoryResponce.getData();
                    ShowCustom.hideProgressBar(AllCategoryList.this);
                    LoadMainSubCategoryList();
                }
                else {
                    ShowCustom.hideProgressBar(AllCategoryList.this);
                    ShowCustom.showMessage(AllCategoryList.this, "" + message);
                }
            }
            @Override
            public void onFailure(Call<AllCategoryListResponse> call, Throwable t) {
                // Runs for network or conversion errors where no response was read; the bar is
                // hidden here too, so it never stays on screen.
                ShowCustom.showMessage(AllCategoryList.this, "Something went wrong. Please try again");
                ShowCustom.hideProgressBar(AllCategoryList.this);
            }
        });
    }



    /**
     * Builds one adapter over mainCategoryList with a horizontal, non-reversed layout, so 5 main
     * categories appear as 5 items from left to right. The same layout manager is also stored in
     * the fragment's static field.
     */
    private void LoadMainSubCategoryList() {
        Main_category_adapter = new MainCategoryAdapter(this, mainCategoryList);
        AllCategoryList.maincategoryLayoutManagaer = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        AllCategoryListFragment.mainCategoryLayoutManager = maincategoryLayoutManagaer;
        AllCategoryList.main_category_recycler_view_list.setLayoutManager(maincategoryLayoutManagaer);
        AllCategoryList.main_category_recycler_view_list.setAdapter(Main_category_adapter);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing slide plays in place of the default exit
        // animation; the back arrow's click handler reaches it through finish().
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

}
