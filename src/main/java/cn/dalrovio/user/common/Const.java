/*
 * Holds the query strings for the user service's actions and the server base address they get
 * appended to. url_server starts from a built-in default. Each time a Const object is constructed,
 * it replaces the static config and url_server, so code that reads url_server earlier sees only
 * the default.
 */
package cn.dalrovio.user.common;

import cn.dalrovio.common.config.IMarketConfig;
import cn.dalrovio.common.config.OnlineConfig2;

/**
 * 一个表示服务url的常量类
 */
public class Const {
	
	public static final String TAG = "tyh";
	
	
 public static IMarketConfig config;
  public static final String url_user_registerUser = "?Object=user&Controller=user&Action=register";
  public static final String url_user_updateUserInfo = "?Object=user&Controller=user&Action=getupdateuser";
  public static final String url_user_requestUserLogin = "?Object=user&Controller=user&Action=index";
  /**
   * Guest login uses the same register action as url_user_registerUser.
   */
  public static final String url_user_requestGuestLogin = "?Object=user&Controller=user&Action=register";
  public static final String url_user_changePassword = "?Object=user&Controller=user&Action=changepassword";
  public static final String url_user_Logout = "?Object=user&Controller=user&Action=logout";
  public static String url_server = "http://203.0.113.20:18071/poker";
  public static String url_applicationName = "/";	
	
	
	  /**
	   * The constructor writes static fields, so every new instance resets config and url_server
	   * for all readers.
	   */
	  public Const() {
	        config = new OnlineConfig2();
	        url_server=config.getUserUrl(); 
	    }
	
}
