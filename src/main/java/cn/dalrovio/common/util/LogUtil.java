package cn.dalrovio.common.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
	private static final String target = "sdcard/raker/sdk/log.txt";
	/**
	 * When true, writeLine does nothing, and isDebug stores its argument here directly, so
	 * isDebug(true) turns file logging off.
	 */
	private static boolean isFormal = false;
	
	public static void isDebug(boolean debug) {
		isFormal = debug;
	}
	
	/**
	 * Add a line text to the file
	 * @param txt text
	 */
	public static void writeLine(String txt) {
		if(!isFormal) {
	
			SDUtil.exists(target, true);
			try {
				// Opened in append mode, so each call adds one timestamped line ending in CRLF.
				FileWriter writer = new FileWriter(target, true);
				BufferedWriter bw = new BufferedWriter(writer);
				try {
					bw.write(getDateTimeStr(new Date()) + " " + txt + "\r\n");
				} finally {
					bw.close();
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Convert date to string
	 * @param date date
	 * @return The formatted date
	 */
	public static String getDateTimeStr(Date date) {
		// A new formatter per call, because SimpleDateFormat is not thread-safe.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// Define date format
		String ymd = df.format(date);
		return ymd;
	} 
}
