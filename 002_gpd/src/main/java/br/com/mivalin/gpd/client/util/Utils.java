package br.com.mivalin.gpd.client.util;

public class Utils {

	/**
	 * Text of one publication log line; an exception without message (null) logs as an empty line.
	 */
	public static String ajustaLog(String log) {
		return log == null ? "" : log;
	}
}
