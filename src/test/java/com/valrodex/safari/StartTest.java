package com.valrodex.safari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valrodex.safari.Ui.Activity.CountrySelection.CountrySelection;
import com.valrodex.safari.Ui.Activity.Splash_Screen.SplashScreen;
import com.valrodex.safari.Ui.Activity.UnderConstruction.UnderConstruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.ShopServer;

/** The launcher activity's routing at start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserLandsOnTheCountryScreen() throws Exception {
        AppRunner.startHost();
        AppRunner.launch(AppRunner.launcherIntent());
        Activity next = AppRunner.followNextActivity(5000);
        assertEquals(CountrySelection.class, next.getClass());
    }

    @Test
    public void leavingTheSplashBeforeItsTimerOpensNothing() throws Exception {
        AppRunner.startHost();
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, AppRunner.launcherIntent()).setup();
        splash.get().finish();
        splash.pause().stop().destroy();
        // Waits past the splash's own delay, so any timer still posted from before destroy would
        // have fired by the time nothing is asserted.
        AppRunner.settle(splash.get().Delay + 1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serverUnderMaintenanceOpensUnderConstruction() throws Exception {
        AppRunner.startHost();
        ShopServer.underConstruction = true;
        // A timer that fires before the server answers waits for the answer.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, AppRunner.launcherIntent());
        // Set before setup, because the timer is posted while the activity is created and would
        // otherwise use the default delay.
        splash.get().Delay = 0;
        splash.setup();
        Intent[] next = new Intent[1];
        // The intent is kept in a one-element array because a lambda can only capture effectively
        // final locals, and getNextStartedActivity removes the intent it returns, so it cannot be
        // read a second time.
        AppRunner.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertEquals(UnderConstruction.class.getName(), next[0].getComponent().getClassName());
    }
}
