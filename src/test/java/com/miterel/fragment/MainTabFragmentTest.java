/*
 * Checks the tabs of the main tabbed screen and its polling for new orders. Setup logs in, builds
 * the screen, keeps its controller for lifecycle steps, and keeps a shadow of the notification
 * manager to count notifications. runPoll selects the More tab and then moves the main looper's
 * clock ahead by Constant.handlerBackTime, so a scheduled poll falls due. The tests check that a
 * poll finding a new order notifies and returns to Latest, that a poll finding none shows the
 * backend's message, and that a destroyed screen polls no more.
 */
package com.miterel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.miterel.BackendTest;
import com.miterel.Constant.Constant;
import com.smart.takeawayadmin.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainTabFragmentTest extends BackendTest {

    /**
     * The controller is kept so a test can pause, stop and destroy the screen.
     */
    private ActivityController<MainTabFragment> controller;
    private MainTabFragment activity;
    /**
     * The shadow counts every notification the screen posts.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void open() throws Exception {
        logIn();
        controller = Robolectric.buildActivity(MainTabFragment.class).setup();
        activity = controller.get();
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private RecyclerView latestList() {
        return tab(activity, LatestFragment.class).findViewById(R.id.recycler_view);
    }

    private void runPoll() {
        // Tab 3 is selected first, so the tests can see whether the poll switches back to Latest
        // at index 0.
        MainTabFragment.tabLayout.getTabAt(3).select();
        // idleFor moves the fake clock ahead one poll interval and runs the callbacks that fall
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.handlerBackTime));
    }

    /** Four tabs with their icons; a poll with new orders fills Latest, notifies and jumps to Latest. */
    @Test
    public void pollWithNewOrdersFillsLatestAndNotifies() throws Exception {
        String[] titles = {"Latest", "Received", "Reports", "More"};
        assertEquals(4, MainTabFragment.tabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], MainTabFragment.tabLayout.getTabAt(i).getText());
            assertNotNull(MainTabFragment.tabLayout.getTabAt(i).getIcon());
        }
        // The More tab's icon must come from the more_selector drawable.
        assertEquals(R.drawable.more_selector, shadowOf(MainTabFragment.tabLayout.getTabAt(3).getIcon()).getCreatedFromResId());
        // Latest starts with the two seeded new orders.
        waitFor(() -> latestList().getAdapter().getItemCount() == 2);
        // Making the third order new means the next poll finds three new orders.
        backend.orders.getJSONObject(2).put("order_status", "new");
        runPoll();
        waitFor(() -> notifications.size() == 1);
        assertEquals(3, latestList().getAdapter().getItemCount());
        assertEquals("New Order", shadowOf(notifications.getAllNotifications().get(0)).getContentTitle());
        // Position 0 shows that the poll jumped back to Latest.
        assertEquals(0, MainTabFragment.tabLayout.getSelectedTabPosition());
    }

    /** With no new orders the backend's msg is shown and nothing is notified. */
    @Test
    public void pollWithoutNewOrdersShowsMessage() throws Exception {
        waitFor(() -> latestList().getAdapter().getItemCount() == 2);
        // Marking every order accepted leaves the poll with nothing new.
        for (int i = 0; i < backend.orders.length(); i++) {
            backend.orders.getJSONObject(i).put("order_status", "accepted");
        }
        // The reset keeps an earlier toast from satisfying the wait below.
        ShadowToast.reset();
        runPoll();
        waitForToast("No new order");
        assertEquals(0, notifications.size());
        // With nothing new, the selected tab stays at More.
        assertEquals(3, MainTabFragment.tabLayout.getSelectedTabPosition());
    }

    /** Once the main screen is gone without a sign-out, it polls no more. */
    @Test
    public void destroyedScreenStopsPolling() throws Exception {
        waitFor(() -> latestList().getAdapter().getItemCount() == 2);
        // The screen is destroyed without signing out first.
        controller.pause().stop().destroy();
        backend.orders.getJSONObject(2).put("order_status", "new");
        // One poll interval passes with a new order waiting, so a poll still running would find
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.handlerBackTime));
        // About a second of sleeps and idles gives any background reply time to post to the main
        // thread before counting.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, notifications.size());
    }
}
