// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no Maven
// registry serves. Own code, written from this app's callers: only the members they use. It plays
// nothing: the player keeps the id of the video it was given and shows it.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A player placed in a layout with a fragment tag. initialize() reports success on the main thread
 * after the call returns, as the real service answers later.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private String videoId;
    private TextView screen;

    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void loadVideo(String id) {
            videoId = id;
            if (screen != null) {
                screen.setText(id);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setText(videoId);
        return screen;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }

    /** The id of the video the player was last given (for tests). */
    public String getVideoId() {
        return videoId;
    }
}
