/*
 * Drives the sign-up screen. fill types a fixed takeaway name, owner name and phone, plus the
 * given email and password, then taps sign up. The tests check that a new account can then log in
 * through a LoginActivity built from the intent sign-up started, that a taken email is refused by
 * the backend, that the fields are checked before sending, and the link back to login.
 */
package com.miterel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.miterel.BackendTest;
import com.miterel.fragment.MainTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignupActivityTest extends BackendTest {

    private SignupActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
    }

    /**
     * Only the email and password change between tests; the other fields are always valid.
     */
    private void fill(String email, String password) {
        activity.<EditText>findViewById(R.id.input_takeaway_name).setText("Pizza Place");
        activity.<EditText>findViewById(R.id.input_name).setText("Mo Patel");
        activity.<EditText>findViewById(R.id.input_email).setText(email);
        activity.<EditText>findViewById(R.id.input_phone).setText("0113 496 0999");
        activity.<EditText>findViewById(R.id.input_password).setText(password);
        activity.findViewById(R.id.btn_signup).performClick();
    }

    /** A sign-up with a new email makes an account that then logs in. */
    @Test
    public void newAccountCanLogIn() throws Exception {
        fill("mo@pizza.test", "pizza99");
        // Finishing marks that the backend accepted the sign-up.
        waitFor(activity::isFinishing);
        assertEquals("Sign up successful, you can log in now", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The login screen is built from the very intent that sign-up started, so any extras it
        // carries reach it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.<EditText>findViewById(R.id.input_email).setText("mo@pizza.test");
        login.<EditText>findViewById(R.id.input_password).setText("pizza99");
        login.findViewById(R.id.btn_login).performClick();
        // Finishing marks that the new credentials were accepted.
        waitFor(login::isFinishing);
        assertEquals(MainTabFragment.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** An email already signed up gets the server's refusal, and the screen stays. */
    @Test
    public void takenEmailIsRefused() throws Exception {
        // This email belongs to the seeded account.
        fill("owner@goldenwok.test", "pizza99");
        waitForToast("This email is already signed up");
        assertFalse(activity.isFinishing());
        // The only account is still the seeded one, so nothing was added.
        assertEquals(1, backend.accounts.length());
    }

    /** Empty or wrong fields get their errors and nothing is sent. */
    @Test
    public void checksFieldsBeforeSending() {
        // Tapping with every field empty fires each check at once, which shows that all fields are
        // checked and not only the first.
        activity.findViewById(R.id.btn_signup).performClick();
        for (int id : new int[]{R.id.input_takeaway_name, R.id.input_name, R.id.input_phone}) {
            assertEquals("Required!", activity.<EditText>findViewById(id).getError());
        }
        assertEquals("Enter a valid email address", activity.<EditText>findViewById(R.id.input_email).getError());
        assertEquals("between 4 and 10 characters", activity.<EditText>findViewById(R.id.input_password).getError());
        // The account count is unchanged, so no request was made.
        assertEquals(1, backend.accounts.length());
    }

    /** The link leads back to LoginActivity. */
    @Test
    public void loginLinkGoesBack() {
        activity.findViewById(R.id.lnr_login).performClick();
        // The login link starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
