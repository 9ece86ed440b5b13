/*
 * Drives a push message through the full path. A broadcast reaches GcmBroadcastReceiver, the
 * service it starts is run by hand, and the posted notification is checked for its text and for
 * the screen a tap on it opens.
 */
package com.miterel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.miterel.fragment.MainTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    /** A push message reaches the receiver, the service posts its text, and the notification opens the main screen. */
    @Test
    public void pushMessageShowsNotificationOpeningMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("tag", "order").putExtra("msg", "Order 109 is waiting"));
        // sendBroadcast only queues the broadcast; idling the main looper delivers it to the
        // receiver.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Robolectric records started services instead of running them, so the wakeful intent is
        // fetched here and handed to buildIntentService, which runs it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, started).handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Order 109 is waiting", shadowOf(notification).getContentText());
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, whose
        // component names the screen a tap opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainTabFragment.class.getName(), opens.getComponent().getClassName());
    }
}
