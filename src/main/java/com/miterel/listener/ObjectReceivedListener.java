/*
 * Callback that receives a single JSON object value.
 */
package com.miterel.listener;

import org.json.JSONObject;

public interface ObjectReceivedListener {
    void valueReceived(JSONObject value);
}
