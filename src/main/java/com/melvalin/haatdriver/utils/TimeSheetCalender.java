package com.melvalin.haatdriver.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Week helpers for the shift screens. Each method moves the passed calendar to the Sunday of the
 * week it returns, so later calls step on from there; the list holds that week's seven days,
 * Sunday first.
 */
public class TimeSheetCalender {

    /** Day key sent to the server; reads as yyyy-MM-dd. */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /** Week title. */
    public static final String DATE_PATTERN1 = "dd MMM yyyy";
    /** Readable day; reads as yyyy-MM-dd once spaces become hyphens. */
    public static final String DATE_FULL_PATTERN = "yyyy MM dd";
    public static final String DATE_FORMAT_PATTERN = "dd";

    public static ArrayList<Date> getCurrentWeek_(Calendar cal) {
        cal.add(Calendar.DATE, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        Calendar day = (Calendar) cal.clone();
        ArrayList<Date> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(day.getTime());
            day.add(Calendar.DATE, 1);
        }
        return dates;
    }

    public static ArrayList<Date> getLastWeek(Calendar cal) {
        cal.add(Calendar.DATE, -7);
        return getCurrentWeek_(cal);
    }

    public static ArrayList<Date> getNextWeek(Calendar cal) {
        cal.add(Calendar.DATE, 7);
        return getCurrentWeek_(cal);
    }
}
