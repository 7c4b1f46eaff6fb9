/*
 * Formats dates as UTC ISO 8601 text for stored date attributes and an inbox message's
 * receivedDate.
 */
package app.engine.internal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    private DateUtils() {
    }

    /**
     * ISO 8601 in UTC, for example 1970-01-02T00:00:00.000Z.
     */
    public static String format(Date date) {
        // Built per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
