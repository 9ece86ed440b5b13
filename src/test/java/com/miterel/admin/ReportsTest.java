/*
 * Checks report figures against sums computed from the backend's seeded orders. takings adds the
 * price of each accepted order whose date falls in a closed date range and whose payment type
 * matches a regular expression, and formats the sum in pounds with two decimals. The tests cover
 * the Reports tab totals on the main screen, a report for a range picked with date pickers, and
 * the refusal when the start date is missing.
 */
package com.miterel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miterel.BackendTest;
import com.miterel.fragment.HomeFragment;
import com.miterel.fragment.MainTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;

public class ReportsTest extends BackendTest {

    @Before
    public void signIn() throws Exception {
        logIn();
    }

    /** The sum of the seeded accepted orders of the given dates, as the backend keeps them. */
    private String takings(LocalDate from, LocalDate to, String paymenttype) throws Exception {
        // BigDecimal keeps prices exact, so 7.50 plus 8.20 gives 15.70 with no floating-point
        // rounding.
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < backend.orders.length(); i++) {
            // The first ten characters of datetime are the yyyy-MM-dd date, which is the form
            // LocalDate.parse reads.
            LocalDate day = LocalDate.parse(backend.orders.getJSONObject(i).getString("datetime").substring(0, 10));
            // Both ends of the range count. paymenttype is a regular expression matched against
            // the whole value, so ".*" takes every order and "Card" only exactly Card.
            if (backend.orders.getJSONObject(i).getString("order_status").equals("accepted") && !day.isBefore(from)
                    && !day.isAfter(to) && backend.orders.getJSONObject(i).getString("paymenttype").matches(paymenttype)) {
                sum = sum.add(new BigDecimal(backend.orders.getJSONObject(i).getString("price")));
            }
        }
        // setScale(2) pads the sum, so 16 becomes "£16.00", and a range with no matching orders
        // gives "£0.00".
        return "£" + sum.setScale(2).toPlainString();
    }

    /** The Reports tab shows today's and this month's takings and users; the full report opens. */
    @Test
    public void reportsTabShowsTotals() throws Exception {
        MainTabFragment activity = Robolectric.buildActivity(MainTabFragment.class).setup().get();
        // Tab 2 is Reports; tabLayout is a static field of MainTabFragment.
        MainTabFragment.tabLayout.getTabAt(2).select();
        // Idling the main looper runs the tab switch and creates the tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = tab(activity, HomeFragment.class);
        // The today figure filling in marks that the report reply has arrived.
        waitFor(() -> text(tab, R.id.txt_today_earning).length() > 0);
        LocalDate today = LocalDate.now();
        assertEquals(takings(today, today, ".*"), text(tab, R.id.txt_today_earning));
        // Card and cash for today, and today's user count, are fixed values from the seeded data.
        assertEquals("£14.00", text(tab, R.id.txt_card_today));
        assertEquals("£7.50", text(tab, R.id.txt_cash_today));
        assertEquals("2", text(tab, R.id.txt_user_today));
        assertEquals(takings(today.withDayOfMonth(1), today, ".*"), text(tab, R.id.txt_monthly_earning));
        assertEquals(takings(today.withDayOfMonth(1), today, "Card"), text(tab, R.id.txt_card_monthly));
        // The full-report row opens ReportDetailActivity.
        tab.findViewById(R.id.rlt_full_report).performClick();
        assertEquals(ReportDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Both dates picked fill their fields as yyyy-MM-dd, and the report shows the backend's totals for the range. */
    @Test
    public void reportBetweenPickedDates() throws Exception {
        ReportDetailActivity activity = Robolectric.buildActivity(ReportDetailActivity.class).setup().get();
        // The range runs from 400 days back to yesterday, so it crosses month and year boundaries
        // and leaves today out.
        LocalDate from = LocalDate.now().minusDays(400), to = LocalDate.now().minusDays(1);
        pickDate(activity.findViewById(R.id.edt_from_dt), from);
        pickDate(activity.findViewById(R.id.edt_to_dt), to);
        // The fields must show the yyyy-MM-dd form, which is also what LocalDate.toString gives.
        assertEquals(from.toString(), activity.<EditText>findViewById(R.id.edt_from_dt).getText().toString());
        assertEquals(to.toString(), activity.<EditText>findViewById(R.id.edt_to_dt).getText().toString());
        activity.findViewById(R.id.btn_report).performClick();
        waitFor(() -> activity.<TextView>findViewById(R.id.txt_total_price).getText().length() > 0);
        // The total filling in marks that the report reply has arrived.
        assertEquals(takings(from, to, ".*"), text(activity.getWindow().getDecorView(), R.id.txt_total_price));
        assertEquals(takings(from, to, "Cash"), text(activity.getWindow().getDecorView(), R.id.txt_by_cash));
        // Collection and delivery are shown as order counts, not amounts.
        assertEquals("2 Order", text(activity.getWindow().getDecorView(), R.id.txt_by_collection));
        assertEquals("1 Order", text(activity.getWindow().getDecorView(), R.id.txt_by_delivery));
    }

    /** Without a start date nothing is sent. */
    @Test
    public void reportNeedsStartDate() {
        ReportDetailActivity activity = Robolectric.buildActivity(ReportDetailActivity.class).setup().get();
        // Only the end date is picked.
        pickDate(activity.findViewById(R.id.edt_to_dt), LocalDate.now());
        activity.findViewById(R.id.btn_report).performClick();
        assertEquals("Start Date Required!", ShadowToast.getTextOfLatestToast());
        // The button stays enabled, so no request is pending.
        assertTrue(activity.findViewById(R.id.btn_report).isEnabled());
    }
}
