package com.valrodex.safari;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the backend stand-in, launches the manifest's launcher
 * activity as a new user would, follows the screens it opens until one stays, and saves that
 * screen as target/start/screen.png with its visible texts in target/start/screen.txt. Not a
 * test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.startHost();
        Activity screen = AppRunner.launch(AppRunner.launcherIntent());
        while (true) {
            try {
                screen = AppRunner.followNextActivity(3000);
            } catch (AssertionError settled) {
                break;
            }
        }
        AppRunner.settle(1000);
        AppRunner.saveScreen(screen, new File("target/start"), "screen");
        System.out.println("Start: " + screen.getClass().getSimpleName() + " -> target/start/screen.png");
    }
}
