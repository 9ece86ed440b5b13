/*
 * A plain holder filled through setters. The times and statuses are kept as the raw strings they
 * are given, with no parsing or checks. id and day_status can be set, but this class has no getter
 * for them.
 */
package com.miterel.objects;

/**
 * Opening and closing time of one day of the week for a tag (collection or delivery).
 */
public class TimeStatus {

    /**
     * Getter and setter names use camel case while the fields keep underscores; for example,
     * setCloseTime writes close_time.
     */
    private String id, close_time, open_time, day_status, week_of_day, time_status, tag;

    public void setId(String id) {
        this.id = id;
    }

    public String getCloseTime() {
        return close_time;
    }

    public void setCloseTime(String close_time) {
        this.close_time = close_time;
    }

    public String getOpenTime() {
        return open_time;
    }

    public void setOpenTime(String open_time) {
        this.open_time = open_time;
    }

    public void setDayStatus(String day_status) {
        this.day_status = day_status;
    }

    public String getWeekOfDay() {
        return week_of_day;
    }

    public void setWeekOfDay(String week_of_day) {
        this.week_of_day = week_of_day;
    }

    public String getTimeStatus() {
        return time_status;
    }

    public void setTimeStatus(String time_status) {
        this.time_status = time_status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
