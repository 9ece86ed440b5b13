package com.miterel.listener;

/**
 * Callback that delivers a changed date as date, month and year strings.
 */
public interface DateListener {
	public void onDateChange(String date, String month, String year);	
}
