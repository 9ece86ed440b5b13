/*
 * Drives the login screen under Robolectric against the test backend that BackendTest provides.
 * Setup first checks that the package's launcher entry resolves to LoginActivity, then builds that
 * activity. logIn types the email and password, taps login and returns the next started intent.
 * The tests cover a successful login that stores the profile in LocalFile, a refused password,
 * input checks made before any request, the push id sent with the login, and the sign-up link.
 */
package com.miterel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miterel.BackendTest;
import com.miterel.Constant.Constant;
import com.miterel.fragment.MainTabFragment;
import com.miterel.util.LocalFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTest {

    private LoginActivity activity;

    @Before
    public void openLauncher() {
        // The launcher query checks the manifest: the first activity matching MAIN and LAUNCHER in
        // this package must be LoginActivity, or setup fails before any test runs.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.miterel.admin");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be found.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Intent logIn(String email, String password) throws Exception {
        activity.<EditText>findViewById(R.id.input_email).setText(email);
        activity.<EditText>findViewById(R.id.input_password).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // A login attempt ends either with the activity finishing or with a toast, so this
        // condition covers both success and refusal; a condition on only one outcome would never
        // hold for the other.
        waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // This is null when no activity was started, and the wrong-password test relies on that.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The seeded account logs in, its profile is stored and the main screen opens. */
    @Test
    public void loginStoresProfileAndOpensMainScreen() throws Exception {
        Intent next = logIn("owner@goldenwok.test", "wok1234");
        // The screen that opens is MainTabFragment, which is built as an activity elsewhere in
        // these tests.
        assertEquals(MainTabFragment.class.getName(), next.getComponent().getClassName());
        LocalFile localFile = new LocalFile(activity);
        // The stored restaurant id and takeaway name come from the backend's reply to the seeded
        // login.
        assertEquals("1", localFile.getKeyResId());
        assertEquals("Golden Wok", localFile.getKeyTakeAwayName());
    }

    /** A wrong password gets the server's message and the screen stays. */
    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        // A null result means no screen was started after the refusal.
        assertNull(logIn("owner@goldenwok.test", "wrong12"));
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // isRegister false shows that no profile was kept for the refused login.
        assertFalse(new LocalFile(activity).isRegister());
    }

    /** On the screen: an empty or malformed email, or a short password, is refused before anything is sent. */
    @Test
    public void refusesMalformedEmailOrShortPassword() {
        EditText email = activity.findViewById(R.id.input_email);
        EditText password = activity.findViewById(R.id.input_password);
        // Each pair is email then password: an empty email, an email with nothing after the @, an
        // email with no @, and a three-character password.
        String[][] cases = {{"", "wok1234"}, {"owner@", "wok1234"}, {"owner.example.com", "wok1234"}, {"owner@goldenwok.test", "abc"}};
        for (String[] typed : cases) {
            email.setText(typed[0]);
            password.setText(typed[1]);
            activity.findViewById(R.id.btn_login).performClick();
            // All four cases end in the same generic toast, so the field errors are checked after
            // the loop.
            assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        // The password error checked here is the one left by the last case, "abc".
        assertEquals("between 4 and 10 characters", password.getError());
        // In the last case the email was valid, so the email is emptied again to check the email
        // error.
        email.setText("");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter a valid email address", email.getError());
    }

    /** The id that push registration gave at start reaches the backend as gcmid with the login. */
    @Test
    public void pushIdIsSentWithLogin() throws Exception {
        logIn("owner@goldenwok.test", "wok1234");
        // Registering again is expected to give the same id the activity got at start, so it
        // serves as the expected value.
        String registered = GoogleCloudMessaging.getInstance(activity).register(Constant.SENDER_ID);
        // Account 0 is the seeded account that just logged in.
        JSONObject account = backend.accounts.getJSONObject(0);
        assertEquals(registered, account.getString("gcmid"));
        assertEquals("Android", account.getString("device"));
    }

    /** The sign-up link opens SignupActivity, and LoginActivity leaves the stack. */
    @Test
    public void signUpLinkOpensSignup() {
        activity.findViewById(R.id.lnr_sign_up).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows that LoginActivity closed itself when it opened sign-up.
        assertEquals(true, activity.isFinishing());
    }
}
