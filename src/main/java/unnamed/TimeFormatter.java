package unnamed;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class TimeFormatter {

    /**
     * Truncates toward zero: 125.7 gives "2:05"; minutes are not wrapped into hours, so 3600 gives
     * "60:00".
     */
    public static String formatSeconds(double timeInSeconds) {
        final int seconds = (int) (timeInSeconds % 60);
        final int minutes = (int) (timeInSeconds / 60);

        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static String formatMillis(long timeInMillis) {
        return formatSeconds(timeInMillis / 1000F);
    }

    /**
     * Formats in UTC, so a duration reads the same in every time zone; an hour or more wraps round.
     */
    public static String formatClock(long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(timeInMillis);
    }
}
