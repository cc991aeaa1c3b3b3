/*
 * Holds string codes for connection failure, missing login and malformed submitted data.
 */
package cn.dalrovio.user.res;

public class LanguageDefine {
	public static final String neterror ="NO_CONNECT";
	public static final String error_nologin = "NO_LOGIN";
	public static final String submitfail = "DATA_FORMAT_ERROR";
}
