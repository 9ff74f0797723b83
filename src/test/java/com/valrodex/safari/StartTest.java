package com.valrodex.safari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valrodex.safari.Ui.Activity.CountrySelection.CountrySelection;
import com.valrodex.safari.Ui.Activity.UnderConstruction.UnderConstruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void serverUnderMaintenanceOpensUnderConstruction() throws Exception {
        AppRunner.startHost();
        ShopServer.underConstruction = true;
        AppRunner.launch(AppRunner.launcherIntent());
        Intent[] next = new Intent[1];
        AppRunner.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertEquals(UnderConstruction.class.getName(), next[0].getComponent().getClassName());
    }
}
