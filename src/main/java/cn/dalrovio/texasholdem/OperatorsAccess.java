/*
 * Wraps the UserManage account service for four login flows: registration, guest login, login with
 * a password, and binding a guest account to a new name and password. Each flow sets its own lock
 * flag and sends one asynchronous request. A success carrying a JSONObject is turned into a
 * PlatformUser and handed to a matching method, which writes the credentials into Main.instance
 * and switches the game state. A failure clears all four locks and maps the error code to a
 * message for the UI handler. loginOut ends the session and reopens every flow.
 */
package cn.dalrovio.texasholdem;

import android.util.Log;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformHTTP;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.user.ugc.IRequestBack;
import cn.dalrovio.user.ugc.PlatformUser;
import cn.dalrovio.user.ugc.UserManage;

import java.util.ArrayList;

import org.json.JSONObject;

public class OperatorsAccess {

	public static final String MYSELF = "0"; //自己
	public static final String GOAAPK = "1";
	public static final String NDUOA = "2";
	public static final String HIAPKMARKET = "3";
	public static final String GFANBBS = "4";
	public static final String LENOVO = "5";
	public static final String YICHA = "6";
	public static final String FREE91 = "7";//免费91
	public static final String NOFREE91 = "8";//91（不免费）
	public static final String FREEGFANMARKET = "9";//免费GFAN
	public static final String GFANMARKET = "10";//GFAN
	public static final String _9GAME = "11";//9GAME
	public static final String MOTOSOFT = "12";//moto
	public static final String YINGYONGHUI= "13";//应用汇
	public static final String HTCMARKET= "14";//HTC
	public static final String EOEMARKET= "15";//EOE
	public static final String HUAWEIDEVICE= "16";//华为
	public static final String AIMI8 = "17";//爱咪
	public static final String HIAPKBBS = "18";
	public static final String GOOGLEMARKET = "19";
	public static final String M9MARKET = "20";
	public static final String M9BBS = "21";
	public static final String D = "22";
	
	public static final String channel = "0";
	
	/**
	 * Passed with the channel to UserManage.getInstance in the constructor.
	 */
	public static final String secret = "YOUR_APP_SECRET";
	PlatformUser user;
	public  boolean free = false;
	public boolean freeSmsPay = false;
	/**
	 * Each of the four lock flags stops its flow from sending a second request. Only a failure
	 * reply or loginOut clears them; after a success they stay set.
	 */
	boolean regeditUserLoginLock = false;
    boolean guestLoginLock = false;
    /**
     * Milliseconds between requestStartTime and the latest successful reply.
     */
    public long gutesTime = 0;
    
	/**
	 * All four flows share this field, so a request started later overwrites the start time of an
	 * earlier one.
	 */
	long requestStartTime ;
	
	/**
	 * Counts null guest users; it is only written to the log.
	 */
	int nullGuestCount = 0;
	boolean userLoginLock = false;
	boolean registerUserFromGuestlock = false;
	public OperatorsAccess() {
		// With channel equal to "0", none of these comparisons match, so free and freeSmsPay both
		// stay false.
		if (FREE91.equals(channel) || FREEGFANMARKET.equals(channel) || MOTOSOFT.equals(channel)) {
			free = true;
		}
		if (HIAPKMARKET.equals(channel)) {
			freeSmsPay = true;
		}
		
		// Gets the account service for this game and channel; the user list and stored preference
		// read below are only logged.
		userManage = UserManage.getInstance(PlatformMIDlet.instance,
				1, "poker", secret, channel);
		ArrayList<PlatformUser> array = userManage.getUserList();
		for (int i = 0; i < array.size(); i++) {
			Log.i("tyh", "userinfo====="+array.get(i).username+"     "+array.get(i).userType);
		}
		Log.i("tyh", "pre==========="+userManage.getPre("RMS_KEY_RAKER_PLATFORM_USER"));
		
	}
	
	 UserManage userManage;
     
	/**
	 * Registers a new account. A success carrying a JSONObject goes to registerUser; a success
	 * without one changes nothing.
	 */
	public void registerUserLogin(String strUserName, String strNickname,
			String strPassword) {
		if (!regeditUserLoginLock) {
			Platform.log(" regeditUser() ");
			regeditUserLoginLock = true;
			requestStartTime = System.currentTimeMillis();
			userManage.registerNewUser(strUserName, strNickname, strPassword,
					new IRequestBack() {
						public void OnResponse(int flag, String message,
								Object object) {

							if (flag == 1) {
                                gutesTime = System.currentTimeMillis()-requestStartTime;
                                Platform.log(" registerNewUser Response_succes ");
								if (object != null && (object instanceof JSONObject)) {
									JSONObject json = (JSONObject) object;
									user = PlatformUser.toPlatformUser(json);
									registerUser(user);
								}
							} else {
								Platform.log("registerUsererror = "+message);
								regeditUserLoginLock = false;
								guestLoginLock = false;
								userLoginLock = false;
								registerUserFromGuestlock = false;
								// USER_HAS_EXIST sends the player back to the registration screen.
								// The four connection and format codes show a busy error. Any
								// other code only clears the locks.
								if (message.equals("USER_HAS_EXIST")) {
									Main.instance.gotoRegedit();
									Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.REGEDITUSER);
								}
								if(message.equals("SECRET_ERROR")||message.equals("NO_CONNECT")||message.equals("DATA_FORMAT_ERROR")
										||message.equals("NO_LOGIN")){
									//注册：网络忙，稍后再试
									Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.REGEDITNEWUSERNETERROR);
								}
								// When action_test is on, the failure is reported as user action
								// (5,2).
								if(Main.instance.action_test){
									PokerNetUtils.http_action.send(UserActionUrl.getActrionUrlLogion(5,2));
								}
							}

						}

					});

		}
	}

	/**
	 * Stores the new account's name, authkey and user object on Main.instance and moves to
	 * ST_INIT_HALL. Unlike getUser and getGuestUser, it leaves loginType unchanged. A null user
	 * shows NETERROR.
	 */
	public void registerUser(PlatformUser userinfo) {
		if (userinfo != null) {
			
			Platform.log("regeditUser ok");
			Main.instance.otherLoginrandom_id = userinfo.username;
			Main.instance.authkey = userinfo.authkey;
			Main.instance.otherLoginUser = userinfo;
			
			Main.instance.s_gameState = Main.ST_INIT_HALL;
		} else {
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
			if(Main.instance.action_test){
				PokerNetUtils.http_action.send(UserActionUrl.getActrionUrlLogion(5,2));
			}
		}
	}

	/**
	 * Requests a guest account. A success carrying a JSONObject goes to getGuestUser.
	 */
	public void guestLogin() {
		if (!guestLoginLock) {
			requestStartTime = System.currentTimeMillis();
			guestLoginLock = true;
			userManage.requestGuestLogin(new IRequestBack() {

				public void OnResponse(int flag, String message, Object object) {

					if (flag == 1) {
						 gutesTime = System.currentTimeMillis()-requestStartTime;
						if (object != null && (object instanceof JSONObject)) {
							JSONObject json = (JSONObject) object;
							user = PlatformUser.toPlatformUser(json);
							getGuestUser(user);
						}
					} else {
						Platform.log2("guestLoginerror = "+message);
						regeditUserLoginLock = false;
						guestLoginLock = false;
						userLoginLock = false;
						registerUserFromGuestlock = false;
						// After an explicit logout, a failure shows the guest re-login prompt
						// instead of the general network error.
						if(Main.instance.logout){
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.GUESTRELOGIN);
						}else{
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
						}

					}

				}
			});

		}
	}
	/**
	 * Marks the session as GUEST and stores the credentials before entering ST_INIT_HALL. A null
	 * user shows the guest re-login prompt again.
	 */
	public void getGuestUser(PlatformUser user) {
		if (user != null) {
			Platform.log2("getGuestUser ok");
			Main.instance.loginType = Main.GUEST;
			Main.instance.otherLoginrandom_id = user.username;
			Main.instance.authkey = user.authkey;
			Main.instance.otherLoginUser = user;
			Main.instance.s_gameState = Main.ST_INIT_HALL;
		} else {
			Platform.log2("guestLoginerror user = null = "+(nullGuestCount++));
			
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.GUESTRELOGIN);
		}
	}

	/**
	 * Logs in with a name and password. A success carrying a JSONObject goes to getUser.
	 */
	public void userLogin(String name, String password) {
		if (!userLoginLock) {
			userLoginLock = true;
			requestStartTime = System.currentTimeMillis();
			userManage.requestUserLogin(name, password, 
					new IRequestBack() {
						public void OnResponse(int flag, String message,
								Object object) {
							if (flag == 1) {
								 gutesTime = System.currentTimeMillis()-requestStartTime;
								if (object != null &&(object instanceof JSONObject)) {
									JSONObject json = (JSONObject) object;
									user = PlatformUser.toPlatformUser(json);
									getUser(user);
								}
							} else {
								Platform.log("userLoginerror = "+message);
								regeditUserLoginLock = false;
								guestLoginLock = false;
								userLoginLock = false;
								registerUserFromGuestlock = false;
								// A wrong name or password returns to the login screen with its
								// own prompt. The four connection and format codes show
								// LOGINNETERROR after a logout and NETERROR otherwise. Any other
								// code only clears the locks.
								if (message.equals("ERROR_USERNAME")) {
									
									Main.instance.gotoLogin();
									Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NOUSER);
								}else if (message.equals("ERROR_PASSWORD")) {
									Main.instance.gotoLogin();
									Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.PASSWORDERROR);
								}else if(message.equals("SECRET_ERROR")||message.equals("NO_CONNECT")||message.equals("DATA_FORMAT_ERROR")||
										message.equals("NO_LOGIN")){
									if(Main.instance.logout){
										Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.LOGINNETERROR);
									}else{
										Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
									}
								}
							}

						}

					});

		}
	}

	/**
	 * Marks the session as LOGINED and stores the credentials before entering ST_INIT_HALL. A null
	 * user shows NETERROR.
	 */
	public void getUser(PlatformUser user) {
		if (user != null) {
			Main.instance.loginType = Main.LOGINED;
			Main.instance.otherLoginrandom_id = user.username;
			Main.instance.authkey = user.authkey;
			Main.instance.otherLoginUser = user;
			Main.instance.s_gameState = Main.ST_INIT_HALL;
		} else {
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
		}
	}

	/**
	 * Binds the current guest session to a new name, nickname and password. loginType becomes
	 * LOGINED on success, even before the reply is parsed, and goes back to GUEST on failure.
	 */
	public void registerUserFromGuest(String name,String strNickname,String strPassword) {
		if (!registerUserFromGuestlock) {
			registerUserFromGuestlock = true;
			requestStartTime = System.currentTimeMillis();
			userManage.registerUserFromGuest(name,strNickname, strPassword, 
					new IRequestBack() {
						public void OnResponse(int flag, String message,
								Object object) {
							if (flag == 1) {
								Main.instance.loginType = Main.LOGINED;
								 gutesTime = System.currentTimeMillis()-requestStartTime;
								if (object != null && (object instanceof JSONObject)) {
									JSONObject json = (JSONObject) object;
									user = PlatformUser.toPlatformUser(json);
									registerUserFromGuestUser(user);
									Platform.log2(" registerUserFromGuest ok  ");
								}
							} else {
								Main.instance.loginType = Main.GUEST;
								Platform.log2("registerUserFromGuest error = "+message);
								regeditUserLoginLock = false;
								guestLoginLock = false;
								userLoginLock = false;
								registerUserFromGuestlock = false;
								if (message.equals("USER_HAS_EXIST")) {
									
									// Both failure branches return to the running hall with its
									// status and draw flag reset before the dialog message is
									// sent.
									Main.instance.s_gameState = Main.ST_HALL_RUN;
									Main.instance.thall.status = 0;
									Main.instance.thall.type_main_drawOver = false;
									Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.REGEDITUSER2);
								}
								if(message.equals("SECRET_ERROR")||message.equals("NO_CONNECT")||message.equals("DATA_FORMAT_ERROR")
										||message.equals("NO_LOGIN")){
									//绑定：网络繁忙，稍后再试
									Main.instance.s_gameState = Main.ST_HALL_RUN;
									Main.instance.thall.status = 0;
									Main.instance.thall.type_main_drawOver = false;
									Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR2);
								}
							}

						}

					});

		}
	}
	/**
	 * Records the player as registered and saves the local data under the new uid. It then sends
	 * the bound nickname to the game server and returns to the hall. A null user shows NETERROR2.
	 */
	public void registerUserFromGuestUser(PlatformUser user){
		if (user != null) {
			Main.instance.userType = 1;
			Main.instance.loginType = Main.LOGINED;
			OtherPlatformTexasDataSave.autoLastLoginedName = user.username;	
			OtherPlatformTexasDataSave.saveTexasData(user.uid, 0, false, Main.instance.hall_Myself.getLast_bb(), Main.instance.tablenum);
			//保存修改昵称为绑定的昵称
			String url = new StringBuilder().append(Main.instance.gameService.getUrl()).append("texas/profile/nickname/").toString();
			((PlatformHTTP)PokerNetUtils.http).cleanHttpParam();
			((PlatformHTTP)PokerNetUtils.http).setHttpParam("sessionkey",Main.instance.sessionkey);
			((PlatformHTTP)PokerNetUtils.http).setHttpParam("ts",Main.instance.ts);
			((PlatformHTTP)PokerNetUtils.http).setHttpParam("session_sig",Main.instance.session_sig);
			((PlatformHTTP)PokerNetUtils.http).setHttpParam("lang", "zh_cn");//语言
			((PlatformHTTP)PokerNetUtils.http).setHttpParam("nickname", user.nickName);//信息
			((PlatformHTTP)PokerNetUtils.http).setType(29);
			PokerNetUtils.http.send(Main.instance.stringToByteArray(url));
			
			
			// The local name changes right after sending, without waiting for the server's reply.
			Main.instance.hall_Myself.setName(user.nickName);
			
			//成功绑定
			Main.instance.s_gameState = Main.ST_HALL_RUN;
			Main.instance.thall.type = 0;
			Main.instance.thall.main_type = 0;
			Main.instance.thall.type_main_drawOver = false;
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.GUEST_TO_REGEDIT_OK);
		}else{
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR2);
		}
	}
	
	/**
	 * Ends the session in UserManage and clears all four locks, so any flow can start again.
	 */
	public void loginOut(){
		userManage.Logout();
		regeditUserLoginLock = false;
		guestLoginLock = false;
		userLoginLock = false;
		registerUserFromGuestlock = false;
	}
}
