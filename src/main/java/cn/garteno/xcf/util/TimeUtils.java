/*
 * Splits millisecond durations into whole days, hour of day, minute of hour and total seconds by
 * integer division, and formats epoch-millisecond strings as yyyyMMddHHmmss.
 */
package cn.garteno.xcf.util;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class TimeUtils {
	/**
	 * Unit sizes in milliseconds, used as divisors below.
	 */
	final static long millisPerDay = 86400000;
	final static long millisPerHour = 3600000;
	final static long millisPerMinute = 60000;
	final static long millisPerSecond = 1000;

	public static int totalDays(long milliseconds) {
		return (int) (milliseconds / millisPerDay);
	}

	public static int hourOfDay(long ms) {
		// Whole days are removed first; for example, 90,000,000 ms leaves 3,600,000 ms, which is
		// hour 1.
		ms -= ((int) (ms / millisPerDay)) * millisPerDay;
		return (int) (ms / millisPerHour);
	}

	public static int minuteOfHour(long ms) {
		// For example, 3,723,000 ms has no whole day, and removing one hour leaves 123,000 ms,
		// which is minute 2.
		ms -= ((int) (ms / millisPerDay)) * millisPerDay;
		ms -= ((int) (ms / millisPerHour)) * millisPerHour;
		return (int) (ms / millisPerMinute);
	}

	public static int totalSeconds(long ms) {
		return (int) (ms / millisPerSecond);
	}

	/**
	 * 时间戳转换成时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTimestamp(String time) {
		// Non-numeric input, null included, throws NumberFormatException here, which is logged and
		// makes the method return null. Valid input is formatted in the device's default time
		// zone.
		Long timestamp;
		try {
			timestamp = Long.valueOf(time);
			Timestamp ts = new Timestamp(timestamp.longValue());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String str = sdf.format(ts);
			return str;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}

}
