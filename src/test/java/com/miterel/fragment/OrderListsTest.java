/*
 * Checks the Latest and Received order lists on the main screen and the customer message sent from
 * a Received row. list finds a tab's RecyclerView; loaded waits until that list's adapter holds an
 * expected count and then returns its rows. The tests cover the row contents and taps that open
 * OrderDetail, the collection and delivery wording of the customer message, a No answer that sends
 * nothing, and a screen destroyed before its lists' failing replies come back.
 */
package com.miterel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miterel.BackendTest;
import com.miterel.admin.OrderDetail;
import com.smart.takeawayadmin.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class OrderListsTest extends BackendTest {

    private MainTabFragment activity;

    @Before
    public void open() throws Exception {
        logIn();
        activity = Robolectric.buildActivity(MainTabFragment.class).setup().get();
    }

    /**
     * The tab is looked up each time instead of being kept, so the current view is read.
     */
    private RecyclerView list(Class<? extends Fragment> tab) {
        return tab(activity, tab).findViewById(R.id.recycler_view);
    }

    /**
     * count is the number of seeded orders the tab should list: 2 new orders for Latest, 6 for
     * Received.
     */
    private List<View> loaded(Class<? extends Fragment> tab, int count) throws Exception {
        waitFor(() -> list(tab).getAdapter().getItemCount() == count);
        return rows(list(tab));
    }

    /** The new orders with price, payment method and type and the formatted date; a tap opens the order. */
    @Test
    public void latestListsNewOrdersAndOpensOne() throws Exception {
        List<View> rows = loaded(LatestFragment.class, 2);
        View row = rows.get(1);
        // Row 1 is order 102; the price shows a pound sign and two decimals.
        assertEquals("£8.20", text(row, R.id.txt_price));
        assertEquals("Delivery", text(row, R.id.txt_collection));
        assertEquals("Cash", text(row, R.id.txt_type));
        // The date is a two-digit day, a month word and a 12-hour time; the pattern allows the
        // marker in either case.
        assertTrue(text(row, R.id.txt_date).matches("\\d\\d \\w+ 12:40 (PM|pm)"));
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetail.class.getName(), next.getComponent().getClassName());
        // The "id" extra tells OrderDetail which order to load.
        assertEquals("102", next.getStringExtra("id"));
    }

    /** Accepted and rejected orders, status coloured; a tap opens the order. */
    @Test
    public void receivedListsAcceptedAndRejectedOrders() throws Exception {
        List<View> rows = loaded(ReceivedFragment.class, 6);
        TextView accepted = rows.get(0).findViewById(R.id.txt_status);
        TextView rejected = rows.get(2).findViewById(R.id.txt_status);
        assertEquals("accepted", accepted.getText().toString());
        // Accepted status is shown in green, and rejected in the primary colour.
        assertEquals(activity.getResources().getColor(R.color.green), accepted.getCurrentTextColor());
        assertEquals("rejected", rejected.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.primary), rejected.getCurrentTextColor());
        // A rejected row hides the status image, so the ready message can't be sent for it.
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.img_order_status).getVisibility());
        rows.get(2).performClick();
        // Row 2 is order 105.
        assertEquals("105", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    /** Yes on an accepted Collection order's status image sends the collection message to its customer. */
    @Test
    public void readyMessageGoesToTheCustomer() throws Exception {
        // Row 0 is an accepted Collection order; its status image asks before sending.
        loaded(ReceivedFragment.class, 6).get(0).findViewById(R.id.img_order_status).performClick();
        // answer both taps the dialog button and returns the question text, which depends on the
        // order type.
        assertEquals("Is your food ready for collection?", answer(true));
        waitFor(() -> backend.messages.length() == 1);
        JSONObject message = backend.messages.getJSONObject(0);
        // The message goes to the order's customer by user id.
        assertEquals("11", message.getString("userid"));
        assertEquals("Your food is ready of collection, kindly collect the food at your ease!", message.getString("msg"));
    }

    /** A Delivery order gets the delivery wording, and No sends nothing. */
    @Test
    public void deliveryWordingAndNoSendsNothing() throws Exception {
        // Row 1 is a Delivery order.
        loaded(ReceivedFragment.class, 6).get(1).findViewById(R.id.img_order_status).performClick();
        assertEquals("Did your delivery guy leave for delivery?", answer(false));
        // No sends nothing, so the sleep and idle give any stray request time to arrive before the
        // count is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, backend.messages.length());
    }

    /** Leaving the main screen before its lists' requests fail does not crash the app. */
    @Test
    public void leavingBeforeRefusedRepliesDoesNotCrash() throws Exception {
        // Changing the seeded account's resid on the backend makes it refuse the two lists'
        // requests.
        backend.accounts.getJSONObject(0).put("resid", "999");
        View[] progress = new View[2];
        // The screen is created and destroyed entirely while this thread holds the backend
        // object's lock, so any backend code that synchronizes on it waits until the screen is
        // gone.
        synchronized (backend) {
            ActivityController<MainTabFragment> left = Robolectric.buildActivity(MainTabFragment.class).setup();
            // Each progress bar is captured before destroy, so it can still be checked after the
            // screen is gone.
            progress[0] = tab(left.get(), LatestFragment.class).findViewById(R.id.progressBar1);
            progress[1] = tab(left.get(), ReceivedFragment.class).findViewById(R.id.progressBar1);
            left.pause().stop().destroy();
        }
        // Both bars hidden shows that the refused replies were handled after destroy without
        // crashing the app.
        waitFor(() -> progress[0].getVisibility() == View.GONE && progress[1].getVisibility() == View.GONE);
    }
}
