/*
 * Robolectric tests that drive the Android app the way a user does. Each starts from the launcher
 * or from Home and runs against a backend started by AppRunner.startHost. Clicks and typing go
 * through small helpers that idle the main looper, so posted UI work finishes before each
 * assertion. Replies from the network are awaited with AppRunner.waitUntil. One-time codes are
 * read from the server's log with lastCode. Results are checked in the visible views, the latest
 * toast or dialog, and the values PreferenceManager keeps.
 */
package com.valrodex.safari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.RetrofitApi.ApiInterface;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;
import com.valrodex.safari.Ui.Activity.CountrySelection.CountrySelection;
import com.valrodex.safari.Ui.Activity.Forgot_pasword.ForgotPassword;
import com.valrodex.safari.Ui.Activity.Home_Screen.HomeScreen;
import com.valrodex.safari.Ui.Activity.Location_Screen.QrLocationScreen;
import com.valrodex.safari.Ui.Activity.Location_Screen.UaeLocationScreen;
import com.valrodex.safari.Ui.Activity.Login_user.LoginUser;
import com.valrodex.safari.Ui.Activity.MyYouTubePlayer.MyYouTubePlayer;
import com.valrodex.safari.Ui.Activity.Splash_Screen.SplashScreen;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.AllCategoryList.AllCategoryListFragment;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Cart.CartFragment;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Deals.DealFragment;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.Profile.ProfileFragment;
import com.valrodex.safari.Ui.Fragment.ui.HomeScreen.home.HomeFragment;
import com.valrodex.safari.Ui.Fragment.ui.LoadFragment.LoadFragment;
import com.valrodex.safari.Ui.Fragment.ui.ProductDetailPage.ProductDetailPageFragment;
import com.valrodex.safari.service.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Shop;
import backend.ShopServer;

/**
 * The account, location and profile jobs, each from the launcher as a new user goes,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The limit passed to every waitUntil and followNextActivity call in these tests.
     */
    private static final long WAIT = 5000;
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server returned here is the one whose codes lastCode reads and whose app version
        // setAppVersion sets.
        server = AppRunner.startHost();
        app = RuntimeEnvironment.getApplication();
    }

    /** Job 1: the country is chosen once; a later start goes past it (UAE: city, then area). */
    @Test
    public void countryIsChosenOnceAndUaePlaceByCityAndArea() {
        LoginUser login = chooseCountry(R.id.uaeCheck_ly);
        // Choosing the UAE sets the login screen's country code to +971.
        assertEquals("+971", text(login, R.id.login_country_code_tx));
        logIn(login, "demo@example.com", "demo123");
        UaeLocationScreen first = AppRunner.followNextActivity(WAIT);
        first.finish(); // the user leaves the app here, and starts it again

        // On this second start the country and login are remembered, so the launcher leads
        // straight to the UAE location screen.
        AppRunner.launch(AppRunner.launcherIntent());
        UaeLocationScreen place = AppRunner.followNextActivity(WAIT);
        click(place, R.id.Home_delivery_uae);
        click(place, R.id.home_delivery_cities_uae);
        // The city list is reached through the screen's static recycler_city_uae field, not
        // through findViewById on the activity.
        clickRow(UaeLocationScreen.recycler_city_uae, 0, R.id.location_select_ly);
        // "Qus" narrows the area list, and its first row is Al Qusais, as the delivery text below
        // shows.
        type(place, R.id.search_area_uae, "Qus");
        clickRow(place.findViewById(R.id.recycler_area_uae), 0, R.id.location_select_ly);
        click(place, R.id.save_details_uae);
        HomeScreen home = AppRunner.followNextActivity(WAIT);
        // Home joins city and area with " , ".
        assertEquals("Dubai , Al Qusais", text(home, R.id.delivery_area));

        PreferenceManager prefs = new PreferenceManager(app);
        assertEquals("Dubai", prefs.getDelivery_City_Name());
        assertEquals("Al Qusais", prefs.getDelivery_Pick_Name());
        assertEquals(101, prefs.getLocation_Id());
        assertEquals(21, prefs.getBranch_Id());
    }

    /** Job 2: sign up with the logged code; the screen refuses bad fields, the server a wrong code. */
    @Test
    public void signUpWithTheOneTimeCode() {
        LoginUser login = chooseCountry(R.id.qatarCheck_ly);
        Shop qatar = server.shop("qatar/");
        click(login, R.id.signup_tittle);
        click(login, R.id.main_signup);
        // An empty form is refused first for the name, before any other field is checked.
        assertEquals(app.getString(R.string.enter_name), toast());
        type(login, R.id.register_name, "Sara");
        type(login, R.id.register_email, "sara@example");
        click(login, R.id.main_signup);
        // "sara@example" has no dot after the @ and is refused by the screen itself, without a
        // request.
        assertEquals(app.getString(R.string.enter_valid_email_id), toast());
        type(login, R.id.register_email, "sara@example.com");
        type(login, R.id.register_mobile, "5551234");
        type(login, R.id.register_password, "pw1");
        type(login, R.id.register_con_password, "pw1");
        click(login, R.id.main_signup);
        // A seven-digit number is refused. The eight-digit one typed next is accepted and the code
        // is sent.
        assertEquals(app.getString(R.string.enter_valid_mobile_number), toast());
        type(login, R.id.register_mobile, "55512345");
        click(login, R.id.main_signup);
        AppRunner.waitUntil(() -> login.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE, WAIT);

        // Resend opens once the minute is up, and sends a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(login.findViewById(R.id.resent_otp).isClickable());
        click(login, R.id.resent_otp);
        // The tap locks resend again and restarts the countdown, so after it the timer no longer
        // reads "00 : 00".
        assertTrue(!login.findViewById(R.id.resent_otp).isClickable());
        AppRunner.settle(500);
        assertTrue(!"00 : 00".equals(text(login, R.id.otp_timer)));
        // The code is logged under the full number, the country prefix plus what was typed. The
        // chosen wrong code is never equal to the real one: 1111 if the real code is 0000, else
        // 0000.
        String wrong = qatar.lastCode("signup", "+97455512345").equals("0000") ? "1111" : "0000";
        type(login, R.id.enter_otp, wrong);
        click(login, R.id.otp_submit);
        AppRunner.waitUntil(() -> "Invalid OTP".equals(toast()), WAIT);

        // Change number: back to the form, a new number, its own code.
        click(login, R.id.change_number);
        // Change number hides the code entry and goes back to the form, which keeps the other
        // fields.
        assertEquals(View.GONE, login.findViewById(R.id.otp_layout).getVisibility());
        type(login, R.id.register_mobile, "55512346");
        click(login, R.id.main_signup);
        AppRunner.waitUntil(() -> login.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE, WAIT);
        type(login, R.id.enter_otp, qatar.lastCode("signup", "+97455512346"));
        click(login, R.id.otp_submit);
        QrLocationScreen place = AppRunner.followNextActivity(WAIT);
        // A new account reaches the Qatar location screen with ENTER_TYPE "NoChange", as a login
        // does.
        assertEquals("NoChange", place.getIntent().getStringExtra("ENTER_TYPE"));
        assertEquals("+97455512346", new PreferenceManager(app).getUserPhone());
    }

    /** Job 3: log in; a wrong password shows the server's message. */
    @Test
    public void logInWithEmailAndPassword() {
        LoginUser login = chooseCountry(R.id.qatarCheck_ly);
        logIn(login, "demo@example.com", "wrong");
        // Here the toast text is the server's refusal, not one of the screen's own checks.
        AppRunner.waitUntil(() -> "Invalid email or password".equals(toast()), WAIT);
        logIn(login, "demo@example.com", "demo123");
        QrLocationScreen place = AppRunner.followNextActivity(WAIT);
        assertEquals("NoChange", place.getIntent().getStringExtra("ENTER_TYPE"));
        assertEquals("Demo User", new PreferenceManager(app).getUserName());
    }

    /** Job 4: forgot password by phone and code; the new password logs in. */
    @Test
    public void resetThePasswordAndLogIn() {
        LoginUser login = chooseCountry(R.id.qatarCheck_ly);
        click(login, R.id.login_forgot_password);
        ForgotPassword forgot = AppRunner.followNextActivity(WAIT);
        type(forgot, R.id.forget_pass_phone, "55501234");
        click(forgot, R.id.forget_pass_continue);
        AppRunner.waitUntil(() -> forgot.findViewById(R.id.reset_password_lay).getVisibility() == View.VISIBLE, WAIT);
        // The phone lookup fills in the greeting with the account's name before the new password
        // is set.
        assertEquals(app.getString(R.string.hi) + "Demo User", text(forgot, R.id.user_name));
        type(forgot, R.id.new_password, "fresh42");
        type(forgot, R.id.reset_otp, server.shop("qatar/").lastCode("forgot", "+97455501234"));
        click(forgot, R.id.reset_password);
        AppRunner.waitUntil(() -> "Password changed successfully".equals(toast()), WAIT);
        // One more second of looper time lets ForgotPassword finish after its success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(forgot.isFinishing());

        // LoginUser is still open under ForgotPassword, so the new password is typed there.
        logIn(login, "demo@example.com", "fresh42");
        assertEquals(QrLocationScreen.class, AppRunner.followNextActivity(WAIT).getClass());
        assertEquals("LogIn", new PreferenceManager(app).getLoginDetail());
    }

    /**
     * A valid address with a multi-level domain reaches the server. Server errors (HTTP 404, no
     * body) on login, signup and the password lookup hide the progress and say so; signup can be
     * tapped again.
     */
    @Test
    public void serverErrorsOnLogInSignUpAndLookupLeaveTheScreenUsable() {
        LoginUser login = chooseCountry(R.id.qatarCheck_ly);
        // An address whose domain has several dots passes the screen's email check. The server
        // answers with its own refusal, not the invalid email toast.
        logIn(login, "demo@mail.example-shop.com", "demo123");
        AppRunner.waitUntil(() -> "Invalid email or password".equals(toast()), WAIT);

        // From here on, every server call gets an HTTP 404 with no body.
        AppRunner.serverFails();
        String error = app.getString(R.string.something_went_wrong_please_try_again);
        logIn(login, "demo@example.com", "demo123");
        AppRunner.waitUntil(() -> error.equals(toast()), WAIT);
        // The progress dialog must be gone after the error, or the screen would stay blocked.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        click(login, R.id.signup_tittle);
        type(login, R.id.register_name, "Sara");
        type(login, R.id.register_email, "sara@example.com");
        type(login, R.id.register_mobile, "55512345");
        type(login, R.id.register_password, "pw1");
        type(login, R.id.register_con_password, "pw1");
        // The second tap shows that sign-up still works after a failure. Resetting the toasts
        // makes each wait see a new toast, not the one already shown.
        for (int tap = 0; tap < 2; tap++) {
            ShadowToast.reset();
            click(login, R.id.main_signup);
            AppRunner.waitUntil(() -> error.equals(toast()), WAIT);
        }

        // The login tab is shown again, because the forgot-password link lives there.
        click(login, R.id.login_tittle);
        click(login, R.id.login_forgot_password);
        ForgotPassword forgot = AppRunner.followNextActivity(WAIT);
        ShadowToast.reset();
        type(forgot, R.id.forget_pass_phone, "55501234");
        click(forgot, R.id.forget_pass_continue);
        AppRunner.waitUntil(() -> error.equals(toast()), WAIT);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 5: Arabic from the login screen, English again from Profile; each restarts the app. */
    @Test
    public void changeTheLanguageAndRestart() {
        LoginUser login = chooseCountry(R.id.qatarCheck_ly);
        click(login, R.id.changeLanguage);
        Activity language = AppRunner.followNextActivity(WAIT);
        click(language, R.id.arabicLayout);
        click(language, R.id.changeLanguageBtn);
        dialogClick(R.id.okBtn);
        // Changing the language restarts through SplashScreen. Here it lands on the country
        // screen, so the country is chosen again afterwards.
        assertEquals(SplashScreen.class, AppRunner.followNextActivity(WAIT).getClass());
        CountrySelection country = AppRunner.followNextActivity(WAIT);
        assertTrue(AppRunner.visibleTexts(country).contains("اختر دولتك"));

        HomeScreen home = homeInQatar(chooseCountryOn(country, R.id.qatarCheck_ly)).get();
        tab(home, R.id.navigation_profile);
        click(home, R.id.changeLanguage);
        click(home, R.id.englishLayout);
        // Cancelling the dialog hides the change button even though English was tapped; the next
        // two clicks repeat the choice.
        click(home, R.id.cancelDialog);
        assertTrue(!home.findViewById(R.id.changeLanguageBtn).isShown());
        click(home, R.id.englishLayout);
        click(home, R.id.changeLanguageBtn);
        dialogClick(R.id.okBtn);
        assertEquals(SplashScreen.class, AppRunner.followNextActivity(WAIT).getClass());
        // The second restart goes from SplashScreen straight to Home, and Home shows the English
        // home delivery text.
        HomeScreen again = AppRunner.followNextActivity(WAIT);
        assertTrue(AppRunner.visibleTexts(again).contains(app.getString(R.string.home_delivery)));
    }

    /** Job 6: Qatar home delivery by zone, then from Home click & collect at another branch with a cart. */
    @Test
    public void pickThePlaceAndChangeItFromHome() throws Exception {
        ActivityController<HomeScreen> controller = homeInQatar(chooseCountry(R.id.qatarCheck_ly));
        PreferenceManager prefs = new PreferenceManager(app);
        // homeInQatar picked Al Sadd for home delivery, so these are the zone and location id it
        // stored.
        assertEquals("HOME DELIVERY", prefs.getDeliveryStatus());
        assertEquals("38", prefs.getZone());
        assertEquals(11, prefs.getLocation_Id());

        // A cart on the server (as a product card would create it); Home reads it on its next start.
        addToServerCart("{\"product_type_id\":1021,\"package_id\":0,\"quantity\":1}");
        // The old Home is destroyed and a new one is built, because Home reads the server cart on
        // start, not while it is open.
        controller.pause().stop().destroy();
        ActivityController<HomeScreen> again = Robolectric.buildActivity(HomeScreen.class, new Intent(app, HomeScreen.class)).setup();
        HomeScreen home = again.get();
        // "Avilable" is compared exactly as the app stores it.
        AppRunner.waitUntil(() -> "Avilable".equals(prefs.getCartStatus()), WAIT);

        click(home, R.id.location_change);
        QrLocationScreen place = AppRunner.followNextActivity(WAIT);
        click(place, R.id.show_location_layout_qr);
        click(place, R.id.click_collect_qr);
        click(place, R.id.search_area_lay_qr);
        // The second row of the click-and-collect branch list is the branch shown at the end as Al
        // Wakrah.
        clickRow(place.findViewById(R.id.recycler_area_qr), 1, R.id.location_select_ly);
        click(place, R.id.save_details_qr);
        // With a cart on the server, saving a new branch first asks to clear the cart. Until
        // Continue is tapped, the old branch id 1 stays stored.
        assertEquals(View.VISIBLE, place.findViewById(R.id.clear_cart_layout_qr).getVisibility());
        assertEquals(1, prefs.getBranch_Id());
        click(place, R.id.cart_continu_qr);
        assertTrue(place.isFinishing());
        assertEquals("CLICK & COLLECT", prefs.getDeliveryStatus());
        // After Continue, click and collect stores branch 2 and location 0 in place of the home
        // delivery location.
        assertEquals(2, prefs.getBranch_Id());
        assertEquals(0, prefs.getLocation_Id());
        // Pausing and resuming makes Home read the new mode and area from the stored values.
        again.pause().resume();
        AppRunner.settle(300);
        assertEquals(app.getString(R.string.click_collect), text(home, R.id.delivery_mode));
        assertEquals("Al Wakrah", text(home, R.id.delivery_area));
    }

    /** Job 6: a zone search without a match says so; a refused branch list stops waiting. */
    @Test
    public void placeScreenReportsNoMatchAndStopsWaiting() {
        logIn(chooseCountry(R.id.qatarCheck_ly), "demo@example.com", "demo123");
        QrLocationScreen place = AppRunner.followNextActivity(WAIT);
        click(place, R.id.Home_delivery_qr);
        type(place, R.id.search_area_qr, "Nowhere");
        // No area matches "Nowhere", so the not-found view appears instead of rows.
        AppRunner.waitUntil(() -> place.findViewById(R.id.location_notfound_qr).isShown(), WAIT);

        AppRunner.serverFails();
        click(place, R.id.show_location_layout_qr);
        click(place, R.id.click_collect_qr);
        click(place, R.id.search_area_lay_qr);
        // When the branch list request fails, the wait indicator must still go away.
        AppRunner.waitUntil(() -> place.findViewById(R.id.please_wait_qr).getVisibility() == View.GONE, WAIT);
    }

    /** Job 6 (UAE): after a restart, saving the stored click & collect branch again keeps it. */
    @Test
    public void uaeStoredBranchIsSavedAgainAfterARestart() {
        logIn(chooseCountry(R.id.uaeCheck_ly), "demo@example.com", "demo123");
        UaeLocationScreen first = AppRunner.followNextActivity(WAIT);
        click(first, R.id.click_collect_uae);
        click(first, R.id.search_area_lay_uae);
        clickRow(first.findViewById(R.id.recycler_area_uae), 0, R.id.location_select_ly);
        click(first, R.id.save_details_uae);
        PreferenceManager prefs = new PreferenceManager(app);
        int branch = prefs.getBranch_Id();

        // With the static branch cleared, the screen only knows the branch from PreferenceManager,
        // as after a new process start.
        Constants.BRANCH_ID_loc = null; // a new process: nothing picked on the screen yet
        // The save above started Home, so it is taken from the started activities here.
        HomeScreen home = AppRunner.followNextActivity(WAIT);
        AppRunner.settle(300);
        click(home, R.id.location_change);
        UaeLocationScreen place = AppRunner.followNextActivity(WAIT);
        // Saving without a new pick must keep the stored branch and mode.
        click(place, R.id.save_details_uae);
        assertTrue(place.isFinishing());
        assertEquals(branch, prefs.getBranch_Id());
        assertEquals("CLICK & COLLECT", prefs.getDeliveryStatus());
    }

    /** Job 7: Home's tabs, the cart badge, the profile refresh and the update prompt. */
    @Test
    public void homeTabsBadgeProfileAndUpdate() throws Exception {
        // This version makes Home show the update dialog, which the next lines check by its title.
        server.shop("qatar/").setAppVersion("7.7");
        ActivityController<HomeScreen> controller = homeInQatar(chooseCountry(R.id.qatarCheck_ly));
        HomeScreen home = controller.get();
        AppRunner.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(app.getString(R.string.update_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("User", new PreferenceManager(app).getIsUserOrGuest());

        // Tab ids and fragment classes are paired by index, so both arrays must keep the same
        // order and length.
        int[] tabs = {R.id.navigation_category, R.id.navigation_deal, R.id.navigation_cart, R.id.navigation_profile, R.id.navigation_home};
        Class<?>[] screens = {AllCategoryListFragment.class, DealFragment.class, CartFragment.class, ProfileFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tab(home, tabs[i]);
            assertEquals(screens[i], shown(home).getClass());
            // Each fragment gets time to finish its requests before the next tab replaces it.
            AppRunner.settle(500);
        }

        // The quantities 1 and 2 make three units, yet the badge below reads "2", one per cart
        // line.
        addToServerCart("{\"product_type_id\":1021,\"package_id\":0,\"quantity\":1},{\"product_type_id\":1031,\"package_id\":0,\"quantity\":2}");
        controller.pause().stop().destroy();
        // A freshly started Home reads the cart and shows the badge.
        HomeScreen again = AppRunner.launch(new Intent(app, HomeScreen.class));
        AppRunner.waitUntil(() -> again.findViewById(R.id.cart_count).getVisibility() == View.VISIBLE, WAIT);
        assertEquals("2", text(again, R.id.cart_count));
    }

    /**
     * Home opened when the server answers with HTTP errors, or with no logged-in user, stays open:
     * the home page's and the order history's errors are reported and their spinners go.
     */
    @Test
    public void homeOpensOnASummaryErrorAndWithoutAUser() {
        homeInQatar(chooseCountry(R.id.qatarCheck_ly));
        // Home is opened again only after the failures start, so its first requests fail.
        AppRunner.serverFails();
        HomeScreen failed = AppRunner.launch(new Intent(app, HomeScreen.class));
        AppRunner.settle(500);
        assertEquals(HomeFragment.class, shown(failed).getClass());
        assertEquals(app.getString(R.string.something_went_wrong_please_try_again), toast());
        // The failure shows a toast and no spinner dialog is left open, so Home stays usable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tab(failed, R.id.navigation_profile);
        AppRunner.settle(300);
        ShadowToast.reset();
        click(failed, R.id.order_history);
        AppRunner.settle(500);
        assertEquals(app.getString(R.string.something_went_wrong_please_try_again), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An empty user id makes this Home start without a logged-in user.
        new PreferenceManager(app).saveUserId("userid", "");
        HomeScreen guest = AppRunner.launch(new Intent(app, HomeScreen.class));
        AppRunner.settle(300);
        assertEquals(HomeFragment.class, shown(guest).getClass());
    }

    /** Job 8: profile details, a new phone number by code, change of country, log out. */
    @Test
    public void profileNumberCountryAndLogOut() {
        HomeScreen home = homeInQatar(chooseCountry(R.id.qatarCheck_ly)).get();
        tab(home, R.id.navigation_profile);
        assertEquals("Demo User", text(home, R.id.nameView));
        assertEquals("demo@example.com", text(home, R.id.emailView));
        assertEquals("+97455501234", text(home, R.id.phoneView));

        click(home, R.id.editView);
        type(home, R.id.register_mobile1, "55507777");
        click(home, R.id.update_num_btn);
        AppRunner.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT);
        AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) otp.findViewById(R.id.otp)).setText(server.shop("qatar/").lastCode("number:101", "+97455507777"));
        otp.findViewById(R.id.confirm_cancel).performClick();
        AppRunner.waitUntil(() -> "+97455507777".equals(text(home, R.id.phoneView)), WAIT);
        // Back leaves the number editor for the profile, where the logout button is.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        click(home, R.id.logout_app);
        dialogClick(R.id.yes_logout);
        LoginUser login = AppRunner.followNextActivity(WAIT);
        // Logging out clears the stored login and opens LoginUser, where the next login starts.
        assertEquals("", new PreferenceManager(app).getLoginDetail());

        HomeScreen back = homeInQatar(login).get();
        tab(back, R.id.navigation_profile);
        click(back, R.id.county_change);
        dialogClick(R.id.yes_country_change);
        CountrySelection country = AppRunner.followNextActivity(WAIT);
        // Changing the country resets the stored country code to 0 and shows the country choice
        // again.
        assertEquals(0, new PreferenceManager(app).getCountry_code());
        assertTrue(country.findViewById(R.id.qatarCheck_ly).isShown());
    }

    /** A wrong code, the code dialog closed, then another number: that number gets a code of its own. */
    @Test
    public void anotherNumberAfterACancelledCodeGetsItsOwnCode() {
        HomeScreen home = homeInQatar(chooseCountry(R.id.qatarCheck_ly)).get();
        tab(home, R.id.navigation_profile);
        click(home, R.id.editView);
        type(home, R.id.register_mobile1, "55507777");
        click(home, R.id.update_num_btn);
        AppRunner.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT);
        AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) otp.findViewById(R.id.otp)).setText(server.shop("qatar/").lastCode("number:101", "+97455507777") + "1");
        otp.findViewById(R.id.confirm_cancel).performClick();
        AppRunner.waitUntil(() -> "Invalid OTP".equals(toast()), WAIT);
        otp.findViewById(R.id.cancel_alert).performClick();

        type(home, R.id.register_mobile1, "55508888");
        click(home, R.id.update_num_btn);
        // The wait ends only when a dialog other than the cancelled one appears, so a stale dialog
        // can't pass.
        AppRunner.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != otp, WAIT);
        assertTrue(server.shop("qatar/").lastCode("number:101", "+97455508888") != null);
    }

    /** Job 9: addresses: list, add, choose, edit the phone, delete; one outside the zone warns. */
    @Test
    public void myAddresses() {
        HomeScreen home = homeInQatar(chooseCountry(R.id.qatarCheck_ly)).get();
        PreferenceManager prefs = new PreferenceManager(app);
        tab(home, R.id.navigation_profile);
        click(home, R.id.my_address);
        // With no addresses yet, tapping My Address opens the add dialog by itself.
        AppRunner.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT);
        addAddress(ShadowAlertDialog.getLatestAlertDialog(), "Home", "55501234");
        RecyclerView list = home.findViewById(R.id.list_address_recycler);
        AppRunner.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, WAIT);

        clickRow(list, 0, R.id.addr_layout);
        // Tapping a row chooses it and stores its id.
        String chosen = prefs.getAddressId();
        assertTrue(!chosen.isEmpty());

        clickRow(list, 0, R.id.edit_address);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        EditText phone = edit.findViewById(R.id.phone);
        phone.setText("");
        phone.setText("55509999");
        edit.findViewById(R.id.update_address).performClick();
        AppRunner.waitUntil(() -> !edit.isShowing(), WAIT);
        // The list reloads after the update request, so the row is polled until its text shows the
        // new phone.
        AppRunner.waitUntil(() -> rowText(list, 0).contains("55509999"), WAIT);

        click(home, R.id.address_add_btn);
        addAddress(ShadowAlertDialog.getLatestAlertDialog(), "Work", "55502222");
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 2, WAIT);
        clickRow(list, 1, R.id.delete_address);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 1, WAIT);

        // Home delivery moves to Najma (zone 26): the saved address is outside it.
        home.onBackPressed();
        tab(home, R.id.navigation_home);
        click(home, R.id.location_change);
        QrLocationScreen place = AppRunner.followNextActivity(WAIT);
        click(place, R.id.show_location_layout_qr);
        pickZone(place, "Najma");
        tab(home, R.id.navigation_profile);
        click(home, R.id.my_address);
        RecyclerView again = home.findViewById(R.id.list_address_recycler);
        AppRunner.waitUntil(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 1
                && again.findViewHolderForAdapterPosition(0) != null, WAIT);
        // After the move to Najma, the chosen address is outside the zone, so its stored id has
        // been cleared.
        assertEquals("", prefs.getAddressId());
        clickRow(again, 0, R.id.addr_layout);
        // Tapping the out-of-zone row only opens a warning dialog; the address is not chosen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_care) != null);
        assertEquals("", prefs.getAddressId());
    }

    /** Deleting the last address on a fresh list shows the no-address text. */
    @Test
    public void deletingTheLastAddressShowsNoAddress() {
        HomeScreen home = homeInQatar(chooseCountry(R.id.qatarCheck_ly)).get();
        tab(home, R.id.navigation_profile);
        click(home, R.id.my_address);
        AppRunner.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT);
        addAddress(ShadowAlertDialog.getLatestAlertDialog(), "Home", "55501234");
        // The add finishes and the list is left, so reopening loads it from the server.
        AppRunner.settle(300);
        home.onBackPressed();
        click(home, R.id.my_address);
        RecyclerView list = home.findViewById(R.id.list_address_recycler);
        AppRunner.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, WAIT);
        assertTrue(!home.findViewById(R.id.no_address_add).isShown());
        clickRow(list, 0, R.id.delete_address);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 0, WAIT);
        // The no-address view is shown only once the last row is gone.
        assertTrue(home.findViewById(R.id.no_address_add).isShown());
    }

    /** Job 10: a push opens HomeScreen on the product, or on the category of a data-only message. */
    @Test
    public void pushOpensTheProductOrTheCategory() {
        homeInQatar(chooseCountry(R.id.qatarCheck_ly));
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        Bundle product = new Bundle();
        // The gcm.n.* keys make this RemoteMessage carry a notification part, while the Builder
        // message further on carries only data. Both must reach Home.
        product.putString("gcm.n.e", "1");
        product.putString("gcm.n.title", "New phone");
        product.putString("gcm.n.body", "Nova Lite is here");
        // The product id is non-zero, so the tap must open the product page with that id.
        product.putString("gcm.n.body_loc_key", "[{\"category_id\":\"0\",\"product_id\":\"102\"}]");
        service.onMessageReceived(new RemoteMessage(product));
        HomeScreen details = openNotification("New phone");
        assertEquals(ProductDetailPageFragment.class, shown(details).getClass());
        assertEquals("102", Constants.Product_ID);

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Offers")
                .addData("body", "Phones on sale").addData("body_loc_key", "[{\"category_id\":\"1\",\"product_id\":\"0\"}]").build());
        HomeScreen category = openNotification("Offers");
        assertEquals(LoadFragment.class, shown(category).getClass());
        // With product 0 and category 1, Home opens the category list and keeps the id in
        // Id_array.
        assertEquals(Integer.valueOf(1), Constants.Id_array.get(0));
    }

    /** Job 11: the video player gets its VIDEO_ID through the YouTube stand-in; close finishes it. */
    @Test
    public void productVideoPlaysAndCloses() {
        MyYouTubePlayer player = AppRunner.launch(new Intent(app, MyYouTubePlayer.class).putExtra("VIDEO_ID", "abc123"));
        // The player is a framework fragment, so it is found through getFragmentManager, not the
        // support manager.
        YouTubePlayerFragment fragment = (YouTubePlayerFragment) player.getFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
        // The wait ends once the fragment has been given the VIDEO_ID from the intent.
        AppRunner.waitUntil(() -> "abc123".equals(fragment.getVideoId()), WAIT);
        click(player, R.id.close_video);
        assertTrue(player.isFinishing());
    }

    // ---- steps a user takes --------------------------------------------------------------------

    private LoginUser chooseCountry(int country) {
        // The launcher leads to the country screen, and choosing a country opens LoginUser.
        AppRunner.launch(AppRunner.launcherIntent());
        return chooseCountryOn(AppRunner.followNextActivity(WAIT), country);
    }

    private LoginUser chooseCountryOn(CountrySelection screen, int country) {
        click(screen, country);
        return AppRunner.followNextActivity(WAIT);
    }

    private void logIn(LoginUser login, String email, String password) {
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        click(login, R.id.main_login);
    }

    /** Logs in as the demo user and picks home delivery to Al Sadd (zone 38); Home opens. */
    private ActivityController<HomeScreen> homeInQatar(LoginUser login) {
        logIn(login, "demo@example.com", "demo123");
        // The demo user is not new, so login leads to the Qatar location screen, and picking Al
        // Sadd starts Home.
        pickZone(AppRunner.followNextActivity(WAIT), "Sadd");
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found. Home is then built from that
        // intent, so the test holds a controller for pause, stop and destroy.
        AppRunner.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, WAIT);
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class, next[0]).setup();
        AppRunner.settle(300);
        return controller;
    }

    /** Home delivery to the first area that the typed text finds, saved. */
    private static void pickZone(QrLocationScreen place, String typed) {
        click(place, R.id.Home_delivery_qr);
        type(place, R.id.search_area_qr, typed);
        clickRow(place.findViewById(R.id.recycler_area_qr), 0, R.id.location_select_ly);
        click(place, R.id.save_details_qr);
    }

    private void addAddress(AlertDialog dialog, String type, String phone) {
        // Any type other than "Home" picks the Work option.
        dialog.findViewById(type.equals("Home") ? R.id.type_home : R.id.type_work).performClick();
        ((EditText) dialog.findViewById(R.id.name)).setText("Demo " + type);
        ((EditText) dialog.findViewById(R.id.building_no)).setText("12");
        ((EditText) dialog.findViewById(R.id.street)).setText("34");
        ((EditText) dialog.findViewById(R.id.phone)).setText(phone);
        dialog.findViewById(R.id.adding_address).performClick();
    }

    private void addToServerCart(String items) throws Exception {
        PreferenceManager prefs = new PreferenceManager(app);
        // The body uses the user, branch and location stored by the app, so the cart is the one
        // Home will read.
        JsonObject body = JsonParser.parseString("{\"uid\":" + prefs.getUserId() + ",\"branch_id\":" + prefs.getBranch_Id()
                + ",\"location_id\":" + prefs.getLocation_Id() + ",\"products_info\":[" + items + "]}").getAsJsonObject();
        // The app's own Retrofit client is used, so the request reaches the same server the
        // screens talk to.
        assertTrue(RetrofitClient.getClient(app).create(ApiInterface.class).addCart(body).execute().isSuccessful());
    }

    private HomeScreen openNotification(String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts under id 123; each new push replaces the last one there, so the title
        // check shows which message is read.
        Notification posted = shadowOf(manager).getNotification(123);
        assertEquals(title, posted.extras.getString(Notification.EXTRA_TITLE));
        // Tapping is simulated by starting the intent saved in the notification's PendingIntent.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(HomeScreen.class.getName(), open.getComponent().getClassName());
        HomeScreen home = AppRunner.launch(open);
        AppRunner.settle(300);
        return home;
    }

    private static void tab(HomeScreen home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A hidden view fails here by its resource name, not later as a confusing wrong result.
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        // Idling the main looper runs what the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void dialogClick(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list's row to be laid out, then taps the view with that id in it. */
    private static void clickRow(RecyclerView list, int position, int id) {
        AppRunner.waitUntil(() -> list.isShown() && list.findViewHolderForAdapterPosition(position) != null, WAIT);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // An unlaid row gives "" instead of failing, so waitUntil can keep polling.
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.Saved_Address)).getText().toString();
    }

    /** The text of the latest custom toast (ShowCustom.showMessage). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts use a custom view, so the text is read from custom_toast_message. With
        // no toast yet, the result is null.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }
}
