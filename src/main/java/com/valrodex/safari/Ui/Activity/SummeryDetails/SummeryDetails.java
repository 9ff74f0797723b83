/*
 * Shows a portrait-only list of summary entries that slides up when opened and slides back down
 * when closed. Before it builds the adapter, it sets the shared summary type to "All_Summery". The
 * adapter is built over the shared Constants.summaryInfo list, so whatever filled that list
 * earlier decides which rows appear.
 */
package com.valrodex.safari.Ui.Activity.SummeryDetails;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.safari.Adapter.MainSummaryInfoAdapter;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.R;

public class SummeryDetails extends AppCompatActivity {

    private ImageView summery_info__back;
    private RecyclerView summery_detail_recycler;
    private MainSummaryInfoAdapter MainsummaryInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is locked before the layout is inflated, so the screen is built in
        // portrait from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_summery_details);
        // The enter animation is applied right after setContentView. The reverse pair lives in
        // finish, so the back icon and a back press both close with the same slide.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        // This shared static value is written before the adapter is created, so any code that
        // reads Constants.summaryInfotype from here on sees this screen's mode.
        Constants.summaryInfotype = "All_Summery";

        summery_info__back = findViewById(R.id.summery_info__back);
        summery_detail_recycler = findViewById(R.id.summery_detail_recycler);

        summery_info__back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter gets the shared list as it stands now; rows reflect Constants.summaryInfo at
        // the moment the activity is created.
        MainsummaryInfoAdapter = new MainSummaryInfoAdapter(SummeryDetails.this, Constants.summaryInfo);
        summery_detail_recycler.setLayoutManager(new LinearLayoutManager(this));
        summery_detail_recycler.setAdapter(MainsummaryInfoAdapter);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
