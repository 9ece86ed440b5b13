/*
 * Tests the day-availability screen TakeAwayStatus and the per-tag timing screens CollectionTime
 * and UpdateTime against the test backend's days and times arrays. Each test logs in, waits for
 * the list to reach its expected count, and acts through rows and dialogs. It then looks the
 * changed backend row up by key with row. UpdateTime's result is handed to CollectionTime by hand
 * with receiveResult.
 */
package com.miterel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.miterel.BackendTest;
import com.miterel.Constant.Constant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AvailabilityTest extends BackendTest {

    @Before
    public void signIn() throws Exception {
        logIn();
    }

    /**
     * Returns the first row whose string under key equals value, and fails with that value as the
     * message if no row matches. getString throws if a row lacks the key.
     */
    private static JSONObject row(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError(value);
    }

    /**
     * The counts the tests pass are what each screen should load: 2 days, 2 collection rows and 1
     * delivery row.
     */
    private static RecyclerView loadedList(Activity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The days are listed; tapping a day and Yes switches it on the backend. */
    @Test
    public void tapSwitchesDay() throws Exception {
        TakeAwayStatus activity = Robolectric.buildActivity(TakeAwayStatus.class).setup().get();
        RecyclerView list = loadedList(activity, 2);
        assertEquals("Offline", text(rows(list).get(1), R.id.txt_inactive));
        rows(list).get(1).performClick();
        // The question is compared exactly, double space included, so any change to the dialog's
        // wording breaks this test.
        assertEquals("Are you want to active  Takeaway at Tuesday?", answer(true));
        waitFor(() -> text(rows(list).get(1), R.id.txt_inactive).equals("Online"));
        assertEquals(Constant.status_active, row(backend.days, "day_name", "Tuesday").getString("status"));
    }

    /** Adding needs a day, and sends the default closing message when none is typed. */
    @Test
    public void addDayNeedsDayAndDefaultsMessage() throws Exception {
        TakeAwayStatus activity = Robolectric.buildActivity(TakeAwayStatus.class).setup().get();
        RecyclerView list = loadedList(activity, 2);
        activity.findViewById(R.id.btn_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yes with no day chosen must be refused with a toast while the dialog stays open.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals("Select Week of Day please", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The message field is left empty, so the text checked below is the one built from the day
        // name.
        dialog.<EditText>findViewById(R.id.spn_days).setText("Sunday");
        dialog.findViewById(R.id.btn_yes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Takeaway will close at Sunday", row(backend.days, "day_name", "Sunday").getString("msg"));
    }

    /**
     * Opens the picker behind a field, sets the time and presses OK. The isShown check makes sure
     * the dialog is really on screen, not just created.
     */
    private static void pickTime(Activity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing() && picker.getWindow().getDecorView().isShown());
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A tag's days with times as hh:mm a; UpdateTime's times and day reach the backend as HH:mm:ss. */
    @Test
    public void timingsListedAndUpdated() throws Exception {
        CollectionTime activity = Robolectric.buildActivity(CollectionTime.class,
                new Intent().putExtra("tag", Constant.TAG_COLLECTION)).setup().get();
        RecyclerView list = loadedList(activity, 2);
        // The list shows 12-hour times; toUpperCase keeps the AM/PM check independent of the
        // letter case the locale uses.
        assertEquals("12:00 PM", text(rows(list).get(1), R.id.txt_open_time).toUpperCase());
        assertEquals("11:30 PM", text(rows(list).get(1), R.id.txt_close_time).toUpperCase());
        activity.findViewById(R.id.btn_update).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        UpdateTime update = Robolectric.buildActivity(UpdateTime.class, request.intent).setup().get();
        update.findViewById(R.id.btn_send_question).performClick();
        assertEquals("Required!", update.<EditText>findViewById(R.id.edt_open_time).getError());
        pickTime(update, R.id.edt_open_time, 9, 5);
        pickTime(update, R.id.edt_close_time, 21, 30);
        // The field shows the picked time unpadded, so 9 and 5 give "9:5"; only the backend
        // receives 09:05:00.
        assertEquals("9:5", update.<EditText>findViewById(R.id.edt_open_time).getText().toString());
        update.findViewById(R.id.btn_send_question).performClick();
        assertEquals("Select week of day", ShadowToast.getTextOfLatestToast());
        update.<EditText>findViewById(R.id.spn_days).setText("Monday");
        update.findViewById(R.id.btn_send_question).performClick();
        // Once the result is delivered, the test waits until the second row shows 09:05 AM.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        waitFor(() -> text(rows(list).get(1), R.id.txt_open_time).toUpperCase().equals("09:05 AM"));
        // The new timing is found by its close time; 21:30 is sent as 21:30:00.
        JSONObject monday = row(backend.times, "close_time", "21:30:00");
        assertEquals("Monday", monday.getString("week_of_day"));
        assertEquals("09:05:00", monday.getString("open_time"));
        assertEquals(Constant.TAG_COLLECTION, monday.getString("tag"));
    }

    /** Tapping a day asks to switch its status, and Yes switches it on the backend. */
    @Test
    public void tapSwitchesTiming() throws Exception {
        CollectionTime activity = Robolectric.buildActivity(CollectionTime.class,
                new Intent().putExtra("tag", Constant.TAG_DELIVERY)).setup().get();
        RecyclerView list = loadedList(activity, 1);
        rows(list).get(0).performClick();
        // This test uses the delivery tag, whose single row starts active, so the question asks to
        // make it inactive.
        assertEquals("Are you want to inactive for delivery at Monday?", answer(true));
        waitFor(() -> text(rows(list).get(0), R.id.txt_inactive).equals(Constant.status_offline));
        JSONObject monday = row(backend.times, "tag", Constant.TAG_DELIVERY);
        assertEquals(Constant.status_inactive, monday.getString("time_status"));
        // Switching the status leaves the stored open time unchanged.
        assertEquals("17:00:00", monday.getString("open_time"));
    }
}
