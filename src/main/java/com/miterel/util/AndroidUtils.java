package com.miterel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AndroidUtils {

    /**
     * Formats a date from a string value.
     *
     * @param inputFormat must be format of inputDate.
     * @param outputFormat  date format that you want to apply on returnable string
     * @param inputDate     String date that you want to format.
     * @return date in the specified output format.
     */
    public static String formatDateFromString(String inputFormat, String outputFormat, String inputDate){
        Date parsed = null;
        // This text is returned when parsing fails, so callers get it instead of an exception. A
        // null inputDate is not caught.
        String outputDate = "invalid date";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());
        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);
        } catch (ParseException e) {
            // Date not parsable
        }
        return outputDate;
    }

    public static String format2Digit(int number) {
        // Pads to at least two digits: 7 gives "07", while 123 stays "123".
        return String.format("%02d", number);
    }

}
