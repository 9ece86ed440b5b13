/*
 * Sends one Volley request to Constant.BASE_URL plus a path and reports the outcome to a
 * DownloadResponse. requestForDownload posts the param map as a form body and parses the reply
 * text as JSON, while requestForDownloadWithGet sends a GET and lets Volley parse it. In both, a
 * reply with code 202 goes to successResponse with the caller's type, any other code sends its msg
 * to errorResponse, and Volley failures become fixed messages for errorResponse. Each request gets
 * one attempt with a 10-second timeout and is queued through AppController.
 */
package com.miterel.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.miterel.AppController;
import com.miterel.Constant.Constant;
import com.miterel.listener.DownloadResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkLoader {
    /**
     * Given in milliseconds, as DefaultRetryPolicy expects for its initial timeout, so 10000 means
     * 10 seconds.
     */
    private int REQUEST_TIMEOUT = 10000;
    DownloadResponse responseListener;
    private HashMap<String, String> param;
    private Context context;

    /**
     * With this constructor param stays null, which suits requestForDownloadWithGet; if
     * requestForDownload is used instead, getParams returns null and Volley sends no form body.
     */
    public NetworkLoader(Context cntx, DownloadResponse response) {
        context = cntx;
        responseListener = response;
    }

    public NetworkLoader(Context cntx, HashMap<String, String> param, DownloadResponse response) {
        context = cntx;
        this.param = param;
        responseListener = response;
    }
    /**
     * The type is not used by the request itself; it only travels back to successResponse so one
     * listener can tell its requests apart, for example 1 for a load and 2 for a send.
     */
    public void requestForDownloadWithGet(String url, final int type) {
        String base_url = Constant.BASE_URL + url;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, base_url, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // the API reports success with code 202
                            int code = response.getInt("code");
                            if (code == 202)
                                responseListener.successResponse(response, type);
                            else
                                responseListener.errorResponse(response.getString("msg"));
                        } catch (Exception e) {
                            // Reached when the reply has no code, or has a non-202 code but no
                            // msg. An exception thrown by the listener also lands here, because
                            // successResponse runs inside the try.
                            responseListener.errorResponse("Application error please contact your Takeaway.");
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The checks run in this order, so the first matching class decides the
                        // message, and a ParseError from a body that is not JSON falls through to
                        // the last branch.
                        if (error instanceof NetworkError || error instanceof NoConnectionError) {
                            responseListener.errorResponse("Network Error: please check your internet connection");
                        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
                            responseListener.errorResponse("Server Error: please try again. Server is not responding");
                        } else if (error instanceof TimeoutError) {
                            responseListener.errorResponse("Timeout Error: please change your internet connection");
                        } else {
                            responseListener.errorResponse("Error: please connect with takeaway or try again later");
                        }
                    }
                }
        );
        // With zero retries a slow request is not resent; it reaches the TimeoutError branch after
        // 10 seconds.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().cancelPendingRequests(getRequest);
        AppController.getInstance().addToRequestQueue(getRequest);
    }

    public void requestForDownload(String url, final int type) {
        String base_url = Constant.BASE_URL + url;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                base_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The raw reply is logged before parsing, so a body that fails to parse can
                    // still be inspected.
                    Log.d("Response", response);
                    // A body that is not a JSON object throws here and is reported as "Unknown
                    // Exception in network".
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    if (code == 202)
                        responseListener.successResponse(obj, type);
                    else
                        responseListener.errorResponse(obj.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                    responseListener.errorResponse("Unknown Exception in network");
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof NetworkError || error instanceof NoConnectionError) {
                            responseListener.errorResponse("Network Error: please check your internet connection");
                        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
                            responseListener.errorResponse("Server Error: please try again. Server is not responding");
                        } else if (error instanceof TimeoutError) {
                            responseListener.errorResponse("Timeout Error: please change your internet connection");
                        } else {
                            responseListener.errorResponse("Error: please connect with takeaway or try again later");
                        }
                    }
                }) {

            // These become the urlencoded POST fields; for example, a map with resid 7 and userid
            // 3 is sent as resid=7&userid=3, with the field order following the HashMap.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the form encoding that matches the body Volley builds from getParams.
                HashMap<String, String> hrds = new HashMap<>();
                hrds.put("Content-Type", "application/x-www-form-urlencoded");
                return hrds;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().cancelPendingRequests(strReq);
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
