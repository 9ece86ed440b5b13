/*
 * Carries the same eight order fields as Latest, under the same accessor names, each stored as a
 * string and set one at a time. Nothing here validates values, and an unset field reads back as
 * null.
 */
package com.miterel.objects;

public class Received {

    /**
     * Each value, including both prices and the date-time, is held as text exactly as given.
     * Callers must do any parsing, since getUserId reads userid and getOriginalPrice reads
     * original_price with no conversion in between.
     */
    private String userid, original_price, id, price, datetime, paymenttype, paymentmethod, order_status;

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userid) {
        this.userid = userid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return original_price;
    }

    public void setOriginalPrice(String original_price) {
        this.original_price = original_price;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getPaymentType() {
        return paymenttype;
    }

    public void setPaymentType(String paymenttype) {
        this.paymenttype = paymenttype;
    }

    public String getPaymentMethod() {
        return paymentmethod;
    }

    public void setPaymentMethod(String paymentmethod) {
        this.paymentmethod = paymentmethod;
    }

    public String getOrderStatus() {
        return order_status;
    }

    public void setOrderStatus(String order_status) {
        this.order_status = order_status;
    }
}
