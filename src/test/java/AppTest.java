/*
 * Runs the app under Robolectric against a local HTTP backend started fresh from BackendServer
 * before each test and stopped after it, so changes such as a removed favorite last only within
 * one test. Server calls run on the calling thread, and their results reach the screens once
 * idle() drains the main looper, so every step that waits for a reply calls idle() or a helper
 * that does. The login, subscription and greeting helpers each log in anew, and dialogText reads
 * and closes the latest dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityLogin.ActivityLogin;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityTermsAndConditions.ActivityTermsAndConditions;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Uses the app from its login screen against the backend stand-in, with server calls run at once. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private HttpServer _Backend;

    @Before
    public void startBackend() throws Exception {
        _Backend = BackendServer.start();
        // Runs background work at once on the calling thread, while results still arrive through
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        _Backend.stop(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains pending work, clicks the latest dialog's positive button to close it, drains again
     * and returns its message, so each call uses up one dialog.
     */
    private static String dialogText() {
        idle();
        AlertDialog dialog = (AlertDialog) getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(dialog).getMessage().toString();
    }

    private static ActivityMain login(String member, String password) {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.emailEditText)).setText(member + "@kiss.test");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        idle();
        return shadowOf(login).peekNextStartedActivity() == null ? null
                : Robolectric.buildActivity(ActivityMain.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static UserModel user() {
        return BlowAKissApplication.getInstance().getCurrentUserModel();
    }

    @Test
    public void loginMakesMemberCurrent_orRefusesWrongPassword() {
        ActivityMain main = login("anna", "kiss");
        // The launcher entry must be the login screen.
        assertEquals(ActivityLogin.class.getName(),
                main.getPackageManager().getLaunchIntentForPackage(main.getPackageName()).getComponent().getClassName());
        // anna has two favorites, each stored as a FAV message.
        assertEquals(2, user().getMessages().size());
        login("anna", "wrong");
        assertEquals("Wrong email or password.", dialogText());
    }

    @Test
    public void favoritesShowAsPages_andOneIsRemoved() {
        // idle delivers pending replies before the pager is read.
        ViewPager pager = (ViewPager) login("anna", "kiss").findViewById(R.id.pager);
        idle();
        assertEquals("bea_paris\nFrance", ((TextView) pager.getChildAt(0).findViewById(R.id.nameTextView)).getText());
        // Removes the second page's member, so the pager and the local messages each shrink by
        // one.
        pager.getChildAt(1).findViewById(R.id.removeButton).performClick();
        idle();
        assertEquals(1, pager.getChildCount());
        assertEquals(1, user().getMessages().size());
        // A fresh login shows that the backend kept the removal.
        login("anna", "kiss");
        assertEquals(1, user().getMessages().size());
    }

    @Test
    public void noFavoritesOrBackendErrorShowDialogs() {
        login("bea", "kiss");
        assertEquals("You have no favorites yet.", dialogText());
        ActivityMain main = login("anna", "kiss");
        // With the backend stopped, reloading favorites fails and shows the generic error.
        _Backend.stop(0);
        shadowOf(main).clickMenuItem(R.string.favorites);
        assertEquals("Something went wrong.", dialogText());
    }

    private static ActivityMain subscription(String member) {
        ActivityMain main = login(member, "kiss");
        shadowOf(main).clickMenuItem(R.string.subscription);
        idle();
        return main;
    }

    private static String greeting(String member) {
        return ((TextView) subscription(member).findViewById(R.id.CompleteNameTextView)).getText().toString();
    }

    @Test
    public void greetingNamesMemberWithCurrency() {
        // Re-creating the main screen must keep the subscription page.
        subscription("anna").recreate();
        assertEquals("Hi Anna - choose a subscription.\n Prices in USD", greeting("anna"));
        assertTrue(greeting("bea").endsWith("EUR"));
        // cleo's greeting uses cleo_london, and each member sees a different currency.
        assertEquals("Hi cleo_london - choose a subscription.\n Prices in GBP", greeting("cleo"));
    }

    @Test
    public void purchaseUnpaidFails_paidSubscribesOnBackend() {
        ActivityMain main = subscription("cleo");
        main.findViewById(R.id.oneMonthLinearLayout).performClick();
        // The helper does not pay by default, so the purchase fails, and a second try on the same
        // screen gives the generic error.
        assertEquals("The purchase failed.", dialogText());
        main.findViewById(R.id.oneMonthLinearLayout).performClick();
        assertEquals("Something went wrong.", dialogText());

        main = subscription("cleo");
        main._Helper.setPaysForTests(true);
        main.findViewById(R.id.oneYearLinearLayout).performClick();
        // The one-year choice must store today plus 12 months as the paid date.
        String paid = LocalDate.now().plusMonths(12).toString();
        assertEquals("Your subscription is active.", dialogText());
        assertEquals(paid, user().getProfile().getPaid());
        // Subscribing also starts the login screen.
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.oneMonthLinearLayout).performClick();
        assertEquals("You are already subscribed.", dialogText());
        // A new login's greeting shows the expiry date.
        assertTrue(greeting("cleo").endsWith("expires on " + paid));
    }

    @Test
    public void termsShowRawTextUnderCustomBar() {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.termsTextView).performClick();
        View terms = Robolectric.buildActivity(ActivityTermsAndConditions.class, shadowOf(login).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        assertTrue(((TextView) terms.findViewById(R.id.tcText)).getText().toString().startsWith("Terms and conditions\n"));
        // The terms text starts with its heading, and the bar's title is hidden.
        assertEquals(View.INVISIBLE, terms.findViewById(R.id.title).getVisibility());
    }
}
