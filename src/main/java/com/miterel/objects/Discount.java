/*
 * Holds one discount read field by field from a JSONObject. All seven values are kept as strings,
 * the percentage and the order limit included, and there are no setters, so nothing changes after
 * construction.
 */
package com.miterel.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The takeaway's discount, read from the "response" object of the discount replies.
 */
public class Discount {

    private String id, title, description, discount, order_limit, start_date, end_date;

    /**
     * getString throws JSONException if any of the seven keys is missing, so a partial object
     * yields no Discount at all.
     */
    public Discount(JSONObject obj) throws JSONException {
        id = obj.getString("id");
        title = obj.getString("title");
        description = obj.getString("description");
        discount = obj.getString("discount");
        order_limit = obj.getString("order_limit");
        start_date = obj.getString("start_date");
        end_date = obj.getString("end_date");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public String getOrder_limit() {
        return order_limit;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
