package com.miterel.listener;

/**
 * Callback that delivers a changed date as year, month and day strings.
 */
public interface DateListener {
	public void onDateChange(String year, String month, String day);	
}
