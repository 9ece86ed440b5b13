/*
 * Checks the More tab's list of entries and the sign-out entry. Setup logs in, opens the main
 * screen, selects the More tab at index 3, idles the looper so its list is laid out, and collects
 * the rows. One test walks all twelve rows; the other signs out and then checks that polling no
 * longer notifies.
 */
package com.miterel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.miterel.BackendTest;
import com.miterel.Constant.Constant;
import com.miterel.admin.AreaActivity;
import com.miterel.admin.CollectionTime;
import com.miterel.admin.DiscountActivity;
import com.miterel.admin.EditProfile;
import com.miterel.admin.LoginActivity;
import com.miterel.admin.ReportDetailActivity;
import com.miterel.admin.SupportMessage;
import com.miterel.admin.TakeAwayStatus;
import com.miterel.admin.UserMessage;
import com.miterel.util.LocalFile;
import com.smart.takeawayadmin.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class MoreFragmentTest extends BackendTest {

    private MainTabFragment activity;
    /**
     * The More list's rows, in adapter order.
     */
    private List<View> cells;

    @Before
    public void open() throws Exception {
        logIn();
        activity = Robolectric.buildActivity(MainTabFragment.class).setup().get();
        MainTabFragment.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is read only after the idle, when the tab's fragment exists.
        cells = rows(tab(activity, MoreFragment.class).<RecyclerView>findViewById(R.id.recycler_view));
    }

    /** Twelve entries with icons; each opens its screen, Inbox and User report only tell they are coming. */
    @Test
    public void eachEntryOpensItsScreen() {
        assertEquals(12, cells.size());
        // One expected screen per row position. null marks rows that are not clicked in the loop:
        // 2 and 5 only show a toast, and 3 signs out.
        Class<?>[] screens = {EditProfile.class, SupportMessage.class, null, null, ReportDetailActivity.class, null,
                DiscountActivity.class, UserMessage.class, AreaActivity.class, TakeAwayStatus.class, CollectionTime.class,
                CollectionTime.class};
        for (int i = 0; i < 12; i++) {
            // Every row has an icon drawable, including the rows that are skipped.
            assertNotNull(cells.get(i).<ImageView>findViewById(R.id.img_icon).getDrawable());
            if (screens[i] == null) {
                continue;
            }
            cells.get(i).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Rows 10 and 11 both open CollectionTime and are told apart by the tag extra:
            // TAG_COLLECTION for 10, TAG_DELIVERY for 11.
            if (i >= 10) {
                assertEquals(i == 10 ? Constant.TAG_COLLECTION : Constant.TAG_DELIVERY, next.getStringExtra("tag"));
            }
        }
        // Row 11 carries the label Timing Status.
        assertEquals("Timing Status", text(cells.get(11), R.id.txt_name));
        // The placeholder rows are clicked after the loop, so their toasts can be checked one at a
        // time.
        cells.get(2).performClick();
        assertEquals("Inbox section will available in upcoming version.", ShadowToast.getTextOfLatestToast());
        cells.get(5).performClick();
        assertEquals("User report section will add in upcoming version.", ShadowToast.getTextOfLatestToast());
    }

    /** Sign out stops the polling, clears the stored profile and opens LoginActivity. */
    @Test
    public void signOutStopsPollingAndClearsProfile() throws Exception {
        // Row 3 is the sign-out entry.
        cells.get(3).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LocalFile localFile = new LocalFile(activity);
        assertFalse(localFile.isRegister());
        // Sign-out resets the stored restaurant id to "0" as well as clearing the registered flag.
        assertEquals("0", localFile.getKeyResId());
        // Logged in again, a poll that still ran would find the seeded new orders and notify.
        logIn();
        // Two poll intervals pass, then a sleep and an idle give any request time to reply and
        // post its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * Constant.handlerBackTime));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification shows that the polling stopped at sign-out.
        assertEquals(0, shadowOf(manager).size());
    }
}
