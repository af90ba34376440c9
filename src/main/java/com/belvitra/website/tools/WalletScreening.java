/*
 * Formats the current date and cuts fields out of timestamp strings shaped year-month-day,
 * optionally followed by a space and a time. The parsers return "" for null or for input with no
 * '-'. They drop a leading zero from the month but keep the day as given, and most of them throw
 * on a single '-' or a missing space. isextract instead parses the text and checks whether it lies
 * at most seven whole days back.
 */
package com.belvitra.website.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 钱包筛选
 * 
 * 
 */
public class WalletScreening {
	public WalletScreening() {
	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	public static String getNowDate() {

		Date currentTime = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		String dateString = formatter.format(currentTime);

		return dateString;
	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	public static String getNowDate_int() {

		Date currentTime = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		String dateString = formatter.format(currentTime);

		return dateString;
	}

	/**
	 * 当前的年份
	 * 
	 * @return
	 */
	public static String getNowYear() {

		Date currentTime = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");

		String dateString = formatter.format(currentTime);

		return dateString;
	}

	/**
	 * 服务器上年份
	 * 
	 * @return
	 */
	public static String getGuestYear(String data) {
		String time = "";
		if (data != null) {
			if (data.indexOf("-") != -1 && data.lastIndexOf("-") != -1) {
				String year = data.substring(0, data.indexOf("-"));
				time = year + "";
			}
		}
		return time;
	}

	/**
	 * 服务器上日期
	 * 
	 * @param data
	 * @return
	 */
	public static String getGuestdate_mmdd(String data) {
		String time = "";
		if (data != null) {
			if (data.indexOf("-") != -1 && data.lastIndexOf("-") != -1) {
				// The month is the text between the first and last '-'. With only one '-', the
				// begin index passes the end index and substring throws.
				String month = data.substring(data.indexOf("-") + 1,
						data.lastIndexOf("-"));
				// Only one leading zero is removed, so month "05" becomes "5" while the day keeps
				// its zero. Month 05 with day 09 therefore yields "5-09".
				if (month.substring(0, 1).equals("0")) {
					month = month.substring(1);
				}
				// The day ends at the first space, so input with no time part throws.
				String day = data.substring(data.lastIndexOf("-") + 1,
						data.indexOf(" "));
				time = month + "-" + day;
			}
		}
		return time;
	}

	/**
	 * 服务器上日期
	 * 
	 * @param data
	 * @return
	 */
	public static String getmmdd(String data) {
		String time = "";
		if (data != null) {
			if (data.indexOf("-") != -1 && data.lastIndexOf("-") != -1) {
				String month = data.substring(data.indexOf("-") + 1,
						data.lastIndexOf("-"));
				if (month.substring(0, 1).equals("0")) {
					month = month.substring(1);
				}
				// Unlike getGuestmmdd, the day runs to the end of the string, so date-only input
				// works. Month 05 with day 09 gives "5/09".
				String day = data.substring(data.lastIndexOf("-") + 1);
				time = month + "/" + day;
			}
		}
		return time;
	}

	/**
	 * 服务器上小时
	 * 
	 * @param data
	 * @return
	 */
	public static String getHHss(String data) {
		String time = "";
		if (data != null) {
			if (data.indexOf("-") != -1 && data.lastIndexOf("-") != -1) {
				// Takes the text from after the first space to the last ':', so "14:30:00" gives
				// "14:30". The guard checks only for '-'.
				time = data.substring(data.indexOf(" ") + 1,
						data.lastIndexOf(":"));
			}
		}
		return time;
	}

	/**
	 * 服务器上日期
	 * 
	 * @param data
	 * @return
	 */
	public static String getGuestdate(String data) {
		String time = "";
		if (data != null) {
			if (data.indexOf("-") != -1 && data.lastIndexOf("-") != -1) {
				String year = data.substring(0, data.indexOf("-"));
				String month = data.substring(data.indexOf("-") + 1,
						data.lastIndexOf("-"));
				if (month.substring(0, 1).equals("0")) {
					month = month.substring(1);
				}
				String day = data.substring(data.lastIndexOf("-") + 1,
						data.indexOf(" "));
				time = year + "-" + month + "-" + day;
			}
		}
		return time;
	}

	/**
	 * 服务器上日期
	 * 
	 * @param data
	 * @return
	 */
	public static String getGuestdate_int(String data) {
		String time = "";
		if (data != null) {
			if (data.indexOf("-") != -1 && data.lastIndexOf("-") != -1) {
				String year = data.substring(0, data.indexOf("-"));
				String month = data.substring(data.indexOf("-") + 1,
						data.lastIndexOf("-"));
				if (month.substring(0, 1).equals("0")) {
					month = month.substring(1);
				}
				String day = data.substring(data.lastIndexOf("-") + 1,
						data.indexOf(" "));
				// There are no separators and the month is not padded, so the length varies. Month
				// 05 with day 09 gives the year followed by "509".
				time = year + "" + month + "" + day;
			}
		}
		return time;
	}

	/**
	 * 服务器上日期
	 * 
	 * @param data
	 * @return
	 */
	public static String getGuestmmdd(String data) {
		String time = "";
		if (data != null) {
			if (data.indexOf("-") != -1 && data.lastIndexOf("-") != -1) {
				String month = data.substring(data.indexOf("-") + 1,
						data.lastIndexOf("-"));
				if (month.substring(0, 1).equals("0")) {
					month = month.substring(1);
				}
				String day = data.substring(data.lastIndexOf("-") + 1,
						data.indexOf(" "));
				time = month + "/" + day;
			}
		}
		return time;
	}

	/**
	 * 提取现金有效日期
	 */
	public static boolean isextract(String dataStr) {

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long a;
		boolean bool = false;
		try {
			// Only the leading "yyyy-MM-dd HH:mm" text is parsed, so trailing seconds are ignored.
			// Integer division counts whole days, so 7 days and 23 hours gives 7 and passes, while
			// 8 days fails. Future times give zero or negative counts and also pass.
			a = ((System.currentTimeMillis() - sf.parse(dataStr).getTime())
					/ 1000 / 60 / 60 / 24);
			if (a <= 7) {
				bool = true;
			}
		} catch (ParseException e) {
			bool = false;
			e.printStackTrace();
		}
		return bool;
	}
}
