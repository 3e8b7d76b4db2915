package unnamed;

import java.text.SimpleDateFormat;

public final class TimeFormatter {

    /**
     * Truncates toward zero: 125.7 gives "2:05"; minutes are not wrapped into hours, so 3600 gives
     * "60:00".
     */
    public static String formatSeconds(double timeInSeconds) {
        final int intTime = (int) (timeInSeconds % 60);
        final int minutes = (int) (timeInSeconds / 60);

        return minutes + ":" + (intTime < 10 ? "0" : "") + intTime;
    }

    public static String formatMillis(long timeInMillis) {
        return formatSeconds(((float) timeInMillis) / 1000F);
    }

    /**
     * Formats in the default time zone, so offsets that are not whole hours shift the minutes.
     */
    public static String formatClock(long timeInMillis) {
        return new SimpleDateFormat("mm:ss").format(timeInMillis);
    }
}
