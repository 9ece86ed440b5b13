package com.miterel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miterel.Constant.Constant;
import com.miterel.stub.Backend;
import com.miterel.util.LocalFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Runs each test against a fresh stand-in backend that Constant.BASE_URL points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Background tasks (the push registration) run at once, so their results are there before a request.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        backend = Backend.start(0);
        Constant.BASE_URL = backend.baseUrl();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Stores the seeded takeaway's profile, as a login does. */
    protected void logIn() throws Exception {
        JSONObject a = backend.accounts.getJSONObject(0);
        new LocalFile(RuntimeEnvironment.getApplication()).RegisterTakeAway(a.getString("resid"), a.getString("name"),
                a.getString("owner_name"), a.getString("address"), a.getString("phone"), a.getString("image"),
                a.getString("email"), a.getString("res_status"), a.getString("sales_person"));
    }

    /** Runs the main looper, where Volley delivers its answers, until done holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
