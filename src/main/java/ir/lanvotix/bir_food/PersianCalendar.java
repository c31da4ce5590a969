/*
 * Converts a Date to a Jalali date string and a Persian weekday name by reading the Gregorian
 * fields from a default Calendar. getPersianDate turns year, month and day into a running day
 * count, splits it into a Jalali year and a day of the year, and maps that day to a month and day.
 */
package ir.lanvotix.bir_food;

import java.util.Calendar;
import java.util.Date;

/**
 * Jalali (solar hijri) date and Persian weekday of a Date, in the device's time zone.
 */
public class PersianCalendar {

    /**
     * Days before each Gregorian month in a common year; gy2 in the formula adds the leap days.
     */
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    private static final String[] WEEK_DAYS = {"یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};

    /**
     * Returns the date as "yyyy/mm/dd", e.g. 2024-03-20 gives "1403/01/01".
     */
    public static String getPersianDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int gy = calendar.get(Calendar.YEAR);
        int gm = calendar.get(Calendar.MONTH) + 1;
        int gd = calendar.get(Calendar.DAY_OF_MONTH);
        int gy2 = (gm > 2) ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + DAYS_BEFORE_MONTH[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first six months have 31 days and the rest 30: days 185 gives month 6, day 31, and
        // days 186 gives month 7, day 1.
        int jm = (days < 186) ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = (days < 186) ? 1 + days % 31 : 1 + (days - 186) % 30;
        return jy + "/" + (jm < 10 ? "0" : "") + jm + "/" + (jd < 10 ? "0" : "") + jd;
    }

    public static String getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so WEEK_DAYS must stay in that
        // Sunday-first order.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
