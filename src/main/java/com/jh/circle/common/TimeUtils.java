package com.jh.circle.common;

import android.content.Context;

import com.jinher.commonlib.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间比较与显示
 */
public class TimeUtils {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 比较两个时间：d1 晚于 d2 返回 1，否则（早于或相同）返回 0。
	 * 活动结束时间与当前时间比较时，1 为未结束，0 为已结束。
	 */
	public static int compareData(Date d1, Date d2) {
		return d1.getTime() > d2.getTime() ? 1 : 0;
	}

	/**
	 * 两个时间是否在同一天
	 */
	public static boolean compareDate(Date d1, Date d2) {
		if (d1 == null || d2 == null) {
			return false;
		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 今天、昨天只返回一项；其它日期返回 {月, 日}
	 */
	public static String[] formatDate2(Date date, Context context) {
		Date now = new Date();
		if (compareDate(date, now)) {
			return new String[] { context.getString(R.string.circle_time_today) };
		}
		if (compareDate(date, new Date(now.getTime() - DAY))) {
			return new String[] { context.getString(R.string.circle_time_yesterday) };
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return new String[] {
				(c.get(Calendar.MONTH) + 1) + context.getString(R.string.circle_time_month),
				String.format("%02d", c.get(Calendar.DAY_OF_MONTH)) };
	}

	/**
	 * 今天显示 时:分，今年显示 月-日 时:分，更早显示 年-月-日 时:分
	 */
	public static String formatDateTime(Date date, Context context) {
		if (date == null) {
			return "";
		}
		Date now = new Date();
		String pattern;
		if (compareDate(date, now)) {
			pattern = "HH:mm";
		} else {
			Calendar c1 = Calendar.getInstance();
			c1.setTime(date);
			Calendar c2 = Calendar.getInstance();
			c2.setTime(now);
			pattern = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 到毫秒的时间串，用作文件名
	 */
	public static String formatTime(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
	}

	/**
	 * 距今多久：刚刚、x分钟前、x小时前，一天以上显示 月-日 时:分
	 */
	public static String getInterval(Date date) {
		if (date == null) {
			return "";
		}
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(date);
	}
}
