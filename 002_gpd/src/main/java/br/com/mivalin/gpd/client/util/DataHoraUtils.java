/*
 * Formats Date values as day/month/year text and computes the first and last instants of a date's
 * day in the JVM default time zone using Joda DateTime.
 */
package br.com.mivalin.gpd.client.util;

import br.com.jarch.util.DateUtils;

import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.joda.time.DateTime;

public class DataHoraUtils {

    public static String formataDataHora(Date data) {
        return DateUtils.toLocalDateTime(data).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
    }

    public static String formataData(Date data) {
        return DateUtils.toLocalDate(data).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /**
     * Rebuilds the date from year, month and day with hour and minute set to zero; this
     * constructor also sets seconds and milliseconds to zero.
     */
    public static Date inicioDia(Date data) {
        DateTime dateTime = new DateTime(data);
        DateTime retorno = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), 0, 0);
        return retorno.toDate();
    }

    /**
     * Sets 23:59:59.999, the day's last millisecond, so a range running from inicioDia to this
     * bound covers the whole day.
     */
    public static Date fimDia(Date data) {
        DateTime dateTime = new DateTime(data);
        DateTime retorno = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), 23, 59, 59, 999);
        return retorno.toDate();
    }
}
