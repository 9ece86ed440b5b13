/*
 * Stand-in for Google Cloud Messaging's client (com.google.android.gms.gcm.GoogleCloudMessaging),
 * a push service that no registry here serves. Only the members the app calls: register gives
 * this install its registration id, made once and kept in the app's preferences, and
 * getMessageType reads the message type that a push intent carries.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** The registration id of this install; the same for every call until the app's data is cleared. */
    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("no sender id");
        }
        SharedPreferences pref = context.getSharedPreferences("push_registration", Context.MODE_PRIVATE);
        String id = pref.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString("registration_id", id).commit();
        }
        return id;
    }

    /** A push intent without a message_type is a plain message. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
