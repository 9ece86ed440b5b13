/*
 * Callback that receives a chosen time as an hour and a minute.
 */
package com.miterel.listener;

public interface CurrentTime {
    void getSelectedTime(int hour, int min);
}
