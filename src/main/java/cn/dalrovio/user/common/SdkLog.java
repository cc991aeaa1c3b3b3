/*
 * Holds a log switch that setIsLog sets; i has an empty body, so calls print nothing whatever the
 * switch is.
 */
package cn.dalrovio.user.common;

/**
 * 手机平台SDK日志打印工具类
 */
public class SdkLog {
	/**日志开关*/
	private static boolean isLog = false;
	
	
	public static void i(String TAG, String msg) {
	}
	
	
	/**
	 * 设置日志开关
	 * @param isOK
	 */
	public static void setIsLog(boolean isOK) {
		isLog = isOK;
	}
	
}
