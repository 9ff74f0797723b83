/*
 * Full-screen activity that plays one YouTube video passed in the launch intent under "VIDEO_ID".
 * onCreate starts initialization of the layout's player fragment with this activity as listener.
 * The success callback then loads the video, and the failure callback shows a recovery dialog when
 * the library reports one. The close image finishes the activity.
 */
package com.valrodex.safari.Ui.Activity.MyYouTubePlayer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.valrodex.safari.R;

public class MyYouTubePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    public YouTubePlayerFragment youTubePlayerFragment;
    public String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    public String VIDEO_ID = "";
    public static final int RECOVERY_DIALOG_REQUEST = 1;

    public ImageView close_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_you_tube_player);

        youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
        // Initialization reports back through onInitializationSuccess or onInitializationFailure
        // below.
        youTubePlayerFragment.initialize(DEVELOPER_KEY, this);

        // Assumes the intent carries extras; the callback reads VIDEO_ID when it runs.
        VIDEO_ID = getIntent().getExtras().getString("VIDEO_ID");

        close_video = findViewById(R.id.close_video);
        close_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {

        // The flag is the library's wasRestored; a restored player keeps its state, so the video
        // is loaded only on a fresh start.
        if (!b) {
            player.loadVideo(VIDEO_ID);
        }

    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Errors the user cannot fix show nothing.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        }
    }
}
