// Stand-in for the jarch framework (not served by any registry): date conversions and formats.
package br.com.jarch.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    public static LocalDateTime toLocalDateTime(Date d) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(d.getTime()), ZoneId.systemDefault());
    }

    public static LocalDate toLocalDate(Date d) {
        return toLocalDateTime(d).toLocalDate();
    }

    public static String format(String pattern, LocalDateTime dt) {
        return dt.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static String formatyyyyMMddHHmmss(LocalDateTime dt) {
        return format("yyyyMMddHHmmss", dt);
    }
}
