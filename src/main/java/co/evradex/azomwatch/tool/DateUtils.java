package co.evradex.azomwatch.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers (default locale and time zone).
 */
public class DateUtils {
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * @return the date as "yyyy-MM-dd"
     */
    public static String getCurrentDate(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * @param date "yyyy-MM-dd"
     * @return its start in milliseconds, or -1 if it does not parse
     */
    public static long string2Millis(String date) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * @param mode chart mode: 0 day, 1 week, 2 month
     * @return the chart slot of a time in seconds: its hour, its weekday (Monday 0) or its day of
     * the month minus one
     */
    public static int slotOf(long seconds, int mode) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        if (mode == 1) {
            return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        } else if (mode == 2) {
            return calendar.get(Calendar.DAY_OF_MONTH) - 1;
        }
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static String millis2Time(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    /**
     * @return whole years from birthday to now
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * @return now in the given pattern
     */
    public static String getSDFTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * @param timestamp seconds, as text
     */
    public static String getSDFDateFromTimeStamp(String timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(timestamp) * 1000L));
    }

    public static String getCurrentTime(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * @param seconds a duration in seconds
     * @return "HH:mm:ss"
     */
    public static CharSequence getTime(long seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
