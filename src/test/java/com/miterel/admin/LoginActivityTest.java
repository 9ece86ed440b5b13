package com.miterel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** J1's check on the screen: an empty or malformed email is refused before anything is sent. */
    @Test
    public void launcherRefusesEmptyOrMalformedEmail() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.miterel.admin");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.input_email);
        activity.<EditText>findViewById(R.id.input_password).setText("secret");
        for (String typed : new String[]{"", "owner@", "owner.example.com"}) {
            email.setText(typed);
            activity.findViewById(R.id.btn_login).performClick();
            assertEquals("Enter a valid email address", email.getError());
            assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
    }
}
