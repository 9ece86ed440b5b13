/*
 * Tests the order detail screen, which is opened with an order id extra after setup has logged in.
 * open builds the activity and waits until the customer name is filled, which marks the order as
 * loaded. order finds the backend's stored copy of an order by id, so tests can read its status
 * afterwards or change it beforehand. The tests cover the receipt and accepting, rejecting with a
 * blank reason, an accept the backend refuses, an order already handled, and the permission flow
 * for calling the customer.
 */
package com.miterel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.miterel.BackendTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends BackendTest {

    @Before
    public void signIn() throws Exception {
        logIn();
    }

    /**
     * The order id travels as the "id" string extra.
     */
    private OrderDetail open(String id) throws Exception {
        OrderDetail activity = Robolectric.buildActivity(OrderDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetail.class).putExtra("id", id)).setup().get();
        // Once the name text is filled, the order's reply has arrived; before that the other views
        // would still be empty.
        waitFor(() -> activity.<TextView>findViewById(R.id.txt_name).getText().length() > 0);
        return activity;
    }

    /**
     * Scans the backend's orders in sequence. An unknown id fails the test with the id as the
     * message instead of returning null.
     */
    private JSONObject order(String id) throws Exception {
        for (int i = 0; i < backend.orders.length(); i++) {
            if (backend.orders.getJSONObject(i).getString("id").equals(id)) {
                return backend.orders.getJSONObject(i);
            }
        }
        throw new AssertionError(id);
    }

    /** The receipt loads under the screen's own header; Accept with Yes accepts the order on the backend, shows its msg and closes. */
    @Test
    public void receiptThenAccept() throws Exception {
        OrderDetail activity = open("101");
        // An empty toolbar title shows that the screen's own header is used instead of the toolbar
        // title.
        assertTrue(TextUtils.isEmpty(activity.<Toolbar>findViewById(R.id.toolbar).getTitle()));
        assertEquals("Call to: Amy Hart", activity.<TextView>findViewById(R.id.txt_name).getText().toString());
        // The receipt is HTML loaded into the WebView with a base URL, and the shadow keeps the
        // last such data so its text can be searched.
        String html = shadowOf(activity.<WebView>findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        // The html string is the failure message, so a mismatch prints the whole receipt.
        assertTrue(html, html.contains("Order #101") && html.contains("2 x Sweet and sour chicken") && html.contains("16.00"));
        activity.findViewById(R.id.btn_accept_status).performClick();
        // answer(true) picks Yes in the confirmation dialog that the accept tap opened.
        answer(true);
        waitFor(activity::isFinishing);
        assertEquals("Order accepted", ShadowToast.getTextOfLatestToast());
        // The changed status in the backend's copy shows the request was sent, not only that the
        // screen closed.
        assertEquals("accepted", order("101").getString("order_status"));
    }

    /** Reject with an empty reason sends the default reason. */
    @Test
    public void rejectWithoutReasonSendsDefault() throws Exception {
        OrderDetail activity = open("102");
        activity.findViewById(R.id.btn_reject_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three spaces must count as an empty reason, so the reason is expected to be trimmed
        // before the check.
        dialog.<EditText>findViewById(R.id.edt_reason).setText("   ");
        dialog.findViewById(R.id.btn_yes).performClick();
        waitFor(activity::isFinishing);
        assertEquals("rejected", order("102").getString("order_status"));
        // The backend keeps this default text as the reason.
        assertEquals("Order rejected without any reason from takeaway", order("102").getString("reason"));
    }

    /** When the backend refuses an accept, both buttons can be tapped again. */
    @Test
    public void refusedAcceptLeavesButtonsUsable() throws Exception {
        OrderDetail activity = open("101");
        // Giving the order a different restaurant id from the logged-in one, which is "1", makes
        // the backend refuse the accept.
        order("101").put("resid", "2");
        activity.findViewById(R.id.btn_accept_status).performClick();
        answer(true);
        waitForToast("This order can't be accepted");
        // Both buttons are enabled again after the refusal, so the user can retry or reject.
        assertTrue(activity.findViewById(R.id.btn_accept_status).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_reject_status).isEnabled());
    }

    /** An order that is no longer new shows no buttons. */
    @Test
    public void handledOrderHasNoButtons() throws Exception {
        // Order 103 is seeded with a status other than new.
        OrderDetail activity = open("103");
        assertEquals(View.GONE, activity.findViewById(R.id.btn_accept_status).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reject_status).getVisibility());
    }

    /** The call icon asks for CALL_PHONE first; once granted, the customer is called. */
    @Test
    public void callAsksPermissionThenCalls() throws Exception {
        OrderDetail activity = open("101");
        activity.findViewById(R.id.img_call_action).performClick();
        // The first tap only asks for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // No call intent is started before the permission is granted.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
        // The grant is recorded in the shadow application before the result is delivered, so a
        // later check of the permission by the activity finds it granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the granted result does the call intent start.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI carries the customer's number as stored, with its space kept.
        assertEquals("tel:07700 900111", call.getData().toString());
    }
}
