// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no Maven
// registry serves. Own code, written from this app's callers: only the members they use.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The activity that hosts a YouTubePlayerFragment.
 */
public class YouTubeBaseActivity extends Activity {
}
