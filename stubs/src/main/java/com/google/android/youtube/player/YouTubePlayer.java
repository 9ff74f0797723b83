// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no Maven
// registry serves. Own code, written from this app's callers: only the members they use.
package com.google.android.youtube.player;

/**
 * A video player, handed to the listener once its Provider has initialized.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
