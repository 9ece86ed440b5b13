/*
 * Receives NetworkLoader outcomes: a success reply with its request type, or error text.
 */
package com.miterel.listener;

import org.json.JSONObject;

public interface DownloadResponse {
    public void successResponse(JSONObject res, int TYPE);

    public void errorResponse(String msg);

    public void errorAppResponse(String msg);
}
