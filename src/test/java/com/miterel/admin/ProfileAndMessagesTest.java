/*
 * Covers the edit profile screen and the two message screens, support and message to all
 * customers, after setup has logged in. The profile tests check that the fields start filled from
 * the stored profile and locked, and that an update reaches both the backend account and
 * LocalFile. send drives one message screen end to end: an empty message is refused with no
 * request, then a message is sent and the backend's stored copy is checked for its target file,
 * its trimmed text and the sender's takeaway name.
 */
package com.miterel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.miterel.BackendTest;
import com.miterel.util.LocalFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileAndMessagesTest extends BackendTest {

    @Before
    public void signIn() throws Exception {
        logIn();
    }

    /** Filled from the stored profile and locked until the edit icon; an update reaches the backend and the stored profile. */
    @Test
    public void editProfileUpdatesBackendAndStoredProfile() throws Exception {
        EditProfile activity = Robolectric.buildActivity(EditProfile.class).setup().get();
        EditText name = activity.findViewById(R.id.input_takeaway_name);
        assertEquals("Golden Wok", name.getText().toString());
        assertEquals("owner@goldenwok.test", activity.<EditText>findViewById(R.id.input_email).getText().toString());
        // The fields and the update button start disabled; only the edit icon unlocks them.
        assertFalse(name.isEnabled());
        assertFalse(activity.findViewById(R.id.btn_update).isEnabled());
        activity.findViewById(R.id.img_edit_profile).performClick();
        assertTrue(name.isEnabled());
        name.setText("Golden Wok Express");
        activity.findViewById(R.id.btn_update).performClick();
        // The screen finishes once the backend has replied to the update.
        waitFor(activity::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        // The new name must reach both the backend account and the locally stored profile.
        assertEquals("Golden Wok Express", backend.accounts.getJSONObject(0).getString("name"));
        assertEquals("Golden Wok Express", new LocalFile(activity).getKeyTakeAwayName());
    }

    /** An empty field gets the required error, and nothing is sent. */
    @Test
    public void editProfileRefusesEmptyField() throws Exception {
        EditProfile activity = Robolectric.buildActivity(EditProfile.class).setup().get();
        activity.findViewById(R.id.img_edit_profile).performClick();
        EditText phone = activity.findViewById(R.id.input_phone);
        // A single space must count as empty, so the field is expected to be trimmed before the
        // check.
        phone.setText(" ");
        activity.findViewById(R.id.btn_update).performClick();
        assertEquals("Required!", phone.getError());
        // The button stays enabled after the refusal, and the screen does not finish, so nothing
        // was sent.
        assertTrue(activity.findViewById(R.id.btn_update).isEnabled());
        assertFalse(activity.isFinishing());
    }

    /**
     * screen is the message activity, file the backend endpoint the message should be recorded
     * under, and reply the toast text expected after sending.
     */
    private void send(Class<? extends Activity> screen, String file, String reply) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        EditText message = activity.findViewById(R.id.input_support_msg);
        // The first tap is made with nothing typed.
        activity.findViewById(R.id.btn_send_support).performClick();
        assertEquals("Required!", message.getError());
        // An empty message list proves that the empty tap sent nothing.
        assertEquals(0, backend.messages.length());
        // The trailing space is typed on purpose; the backend's copy is expected without it, so
        // the text is trimmed before sending.
        message.setText("Closed on Monday for repairs ");
        activity.findViewById(R.id.btn_send_support).performClick();
        waitFor(activity::isFinishing);
        assertEquals(reply, ShadowToast.getTextOfLatestToast());
        JSONObject kept = backend.messages.getJSONObject(0);
        // The "file" value records which endpoint got the message, which tells the two screens
        // apart.
        assertEquals(file, kept.getString("file"));
        assertEquals("Closed on Monday for repairs", kept.getString("message"));
        // The takeaway name comes from the profile stored at login.
        assertEquals("Golden Wok", kept.getString("takeaway_name"));
    }

    /** A support message reaches the backend, its msg is shown and the screen closes; empty is refused. */
    @Test
    public void supportMessageIsSent() throws Exception {
        // Support messages go to support.php.
        send(SupportMessage.class, "support.php", "Your message reached support");
    }

    /** A message to all customers reaches the backend; empty is refused. */
    @Test
    public void messageToAllCustomersIsSent() throws Exception {
        // Messages to all customers go to their own endpoint.
        send(UserMessage.class, "send_msg_to_all_customer.php", "Message sent to all customers");
    }
}
