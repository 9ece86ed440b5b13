/*
 * Checks AreaActivity's delivery-area list against the test backend, which starts with two areas.
 * Each test logs in, opens the screen and waits for both rows. fill drives the add or edit dialog,
 * and the asserts read both the rows on screen and the backend's areas array.
 */
package com.miterel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.miterel.BackendTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AreaActivityTest extends BackendTest {

    private AreaActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        logIn();
        activity = Robolectric.buildActivity(AreaActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        // Volley answers arrive through the main looper, so the list stays empty until waitFor
        // idles it.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * Taps the opener, fills the latest dialog's name and price, and presses Yes. The dialog is
     * returned so a test can check that it is still showing.
     */
    private Dialog fill(View opener, String name, String price) {
        opener.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<EditText>findViewById(R.id.input_name).setText(name);
        dialog.<EditText>findViewById(R.id.input_price).setText(price);
        dialog.findViewById(R.id.btn_yes).performClick();
        return dialog;
    }

    /** The list, then add, edit and delete change the areas on the backend and the list shows the result. */
    @Test
    public void addEditDelete() throws Exception {
        List<View> rows = rows(list);
        assertEquals("LS6", text(rows.get(1), R.id.txt_area));
        // The price shows with a pound sign and two decimals; the edit below sends "2" and expects
        // £2.00.
        assertEquals("£2.50", text(rows.get(1), R.id.txt_price));
        fill(activity.findViewById(R.id.btn_area), "LS2", "1.75");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("LS2", text(rows(list).get(2), R.id.txt_area));
        fill(rows(list).get(0).findViewById(R.id.img_edit), "LS1 centre", "2");
        waitFor(() -> text(rows(list).get(0), R.id.txt_area).equals("LS1 centre"));
        assertEquals("£2.00", text(rows(list).get(0), R.id.txt_price));
        // Deleting the second row, LS6, leaves LS1 centre and LS2, so LS2 moves to index 1 on the
        // backend.
        rows(list).get(1).findViewById(R.id.img_delete).performClick();
        answer(true);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("LS2", backend.areas.getJSONObject(1).getString("name"));
    }

    /** An empty name or price is refused and the dialog stays. */
    @Test
    public void emptyNameOrPriceIsRefused() throws Exception {
        Dialog dialog = fill(activity.findViewById(R.id.btn_area), "", "1.00");
        assertEquals("Area Name Required!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog = fill(rows(list).get(0).findViewById(R.id.img_edit), "LS1", "");
        assertEquals("Area Price Required!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The backend still holds 2 areas, because neither refused dialog sent a request.
        assertEquals(2, backend.areas.length());
    }
}
