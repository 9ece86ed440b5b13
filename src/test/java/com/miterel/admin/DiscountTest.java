/*
 * Tests DiscountActivity and AddNewDiscount against the test backend's discounts. Each test logs
 * in and opens DiscountActivity, then waits until order_layout becomes visible, which marks the
 * loaded discount. AddNewDiscount is built as its own activity, and its result is handed back to
 * DiscountActivity by hand with receiveResult.
 */
package com.miterel.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miterel.BackendTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class DiscountTest extends BackendTest {

    private DiscountActivity activity;

    @Before
    public void open() throws Exception {
        logIn();
        activity = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.order_layout).getVisibility() == View.VISIBLE);
    }

    private String shown(int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    /** The backend's discount shows; a new one from AddNewDiscount is sent and shown. */
    @Test
    public void addedDiscountIsShown() throws Exception {
        // The percentage and the order limit are shown with % and £ added to their values.
        assertEquals("10%", shown(R.id.txt_discount_price));
        assertEquals("£25", shown(R.id.txt_order_limit));
        activity.findViewById(R.id.btn_add_discount).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        AddNewDiscount add = Robolectric.buildActivity(AddNewDiscount.class, request.intent).setup().get();
        // The end date is six days after today, so the dates are in order. Both are compared later
        // as the yyyy-MM-dd strings that LocalDate.toString gives.
        LocalDate start = LocalDate.now(), end = start.plusDays(6);
        pickDate(add.findViewById(R.id.edt_start_date), start);
        pickDate(add.findViewById(R.id.edt_end_date), end);
        add.<EditText>findViewById(R.id.edt_order_limit).setText("30");
        add.<EditText>findViewById(R.id.edt_discount_price).setText("15");
        add.<EditText>findViewById(R.id.edt_discount_desc).setText("Winter week");
        add.findViewById(R.id.btn_give_discount).performClick();
        // RESULT_OK shows that the form passed every check.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Once the result is delivered, the wait ends when 15% shows.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> shown(R.id.txt_discount_price).equals("15%"));
        assertEquals("Winter week", shown(R.id.txt_desc));
        assertEquals(start.toString(), shown(R.id.txt_start_date));
        assertEquals(end.toString(), shown(R.id.txt_end_date));
        // One discount remains on the backend after adding, not two.
        assertEquals(1, backend.discounts.length());
    }

    /** AddNewDiscount checks its fields in order and refuses a discount of 0 or one that is no number. */
    @Test
    public void addDiscountChecksInOrder() {
        // Built straight from an intent, this form never reports back to the open
        // DiscountActivity, so only its toasts are checked.
        AddNewDiscount add = Robolectric.buildActivity(AddNewDiscount.class,
                new Intent(activity, AddNewDiscount.class)).setup().get();
        View give = add.findViewById(R.id.btn_give_discount);
        give.performClick();
        assertEquals("Start date required!", ShadowToast.getTextOfLatestToast());
        pickDate(add.findViewById(R.id.edt_start_date), LocalDate.now());
        give.performClick();
        assertEquals("End date required!", ShadowToast.getTextOfLatestToast());
        pickDate(add.findViewById(R.id.edt_end_date), LocalDate.now());
        give.performClick();
        assertEquals("Order limit required!", ShadowToast.getTextOfLatestToast());
        add.<EditText>findViewById(R.id.edt_order_limit).setText("20");
        // "0" and "." must both give the same refusal: zero is not greater than 0, and "." is not
        // a number.
        for (String price : new String[]{"0", "."}) {
            add.<EditText>findViewById(R.id.edt_discount_price).setText(price);
            give.performClick();
            assertEquals("Discount price should be greater from 0", ShadowToast.getTextOfLatestToast());
        }
        add.<EditText>findViewById(R.id.edt_discount_price).setText("5");
        give.performClick();
        assertEquals("Discount description required!", ShadowToast.getTextOfLatestToast());
        // The form is still open after every refusal, so none of the failed taps finished it.
        assertEquals(false, add.isFinishing());
    }

    /** Delete with Yes removes the discount on the backend and hides the panel. */
    @Test
    public void deleteRemovesDiscount() throws Exception {
        activity.findViewById(R.id.btn_delete_discount).performClick();
        answer(true);
        // The panel is hidden once the delete reply arrives, and the backend's discount list is
        // then empty.
        waitFor(() -> activity.findViewById(R.id.order_layout).getVisibility() == View.GONE);
        assertEquals(0, backend.discounts.length());
    }
}
