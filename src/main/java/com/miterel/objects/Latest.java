/*
 * Mutable value holder for one order record: eight text fields, each read and written through a
 * plain getter and setter pair with no checks or conversion. Every field stays null until its
 * setter runs.
 */
package com.miterel.objects;

public class Latest {

    /**
     * Prices, the date-time and the status are all kept as raw strings, so any arithmetic or date
     * parsing happens in calling code. The accessors use camel-case names while the fields keep
     * their lower-case and underscore spellings.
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
