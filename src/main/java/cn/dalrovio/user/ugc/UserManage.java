/*
 * Handles the SDK's account work: guest login, registration, login, profile and password changes,
 * logout, a usage ping, and a per-handset UUID. One shared instance, created from an Activity,
 * builds JSON POST bodies, sends each on a new thread with HttpURLConnection, and reports through
 * IRequestBack. Known users are kept in two local stores: a list read and written through
 * LoginUserManage, and a JSON array under rms_key_user in SharedPreferences. A successful server
 * reply is merged into both stores by addPlatformUser and becomes curUser. updateUserInfo,
 * changePassword, registerUserFromGuest and Logout need curUser, and getInstance must run before
 * anything else.
 */
package cn.dalrovio.user.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import cn.dalrovio.common.util.SDUtil;
import cn.dalrovio.user.common.Const;
import cn.dalrovio.user.common.LoginUserManage;
import cn.dalrovio.user.common.PhoneInfo;
import cn.dalrovio.user.common.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All instance state lives in the single object held in userManage, so every caller shares
 * curUser, appid, key and sn.
 */
public class UserManage {
    private final static String TAG = "UserManage";
    private Activity activity; //UI
    /**
     * Null means nobody is logged in. Only setCurUser writes it, after a successful server reply
     * or as null from Logout, and the methods that act for the current account check it first.
     */
    private PlatformUser curUser; //当前登录用户
    /**
     * Created on the first getInstance call and reused afterwards, so the Activity passed first is
     * kept for preferences and PhoneInfo.init.
     */
    private static UserManage userManage = null;
    /**
     * Stays -1 until getInstance assigns it. newJSONObject copies it into every request body, and
     * noticeServerRun puts it in its URL.
     */
    private int appid = -1;
    /**
     * Overwritten on each getInstance call, like appid and sn, and sent as the "key" field of
     * every body.
     */
    private String key = "";
    private String sn = "";
    /**
     * getGameId returns this static value.
     */
    private static int gameid = 0;
    /**
     * JSON field name under which changePassword sends the new password; the old one goes under
     * "password".
     */
    String key_NewPwd = "new";
    /**
     * sendData_GetBytes retries only while sendindex is below this. With the value 0 and callers
     * passing 0, a failed request is not sent again.
     */
    private final static int submitRetryNum = 0;
    /**
     * Preference key for the UUID that noticeServerRun reports. It is saved only after the server
     * answers with success.
     */
    private final static String rms_key_uuid = "RMS_KEY_RAKER_UUID";
    /**
     * Preference key whose value is a JSON array text of user objects, read by getUserfromRMS and
     * rewritten by addPlatformUser and deleteUserfromName.
     */
    private final static String rms_key_user = "RMS_KEY_RAKER_PLATFORMUSER";
    /**
     * Version name saved by setFirstRun. initFirstRun compares it with PhoneInfo.versionName to
     * spot a first run or an upgrade.
     */
    private final static String rms_key_firstrunversion = "RMS_KEY_RAKER_FIRSTRUNVERSION";
    /**
     * Millisecond timestamp saved as a decimal string by setFirstRun and parsed back by
     * getFirstRunTime.
     */
    private final static String rms_key_firstruntime = "RMS_KEY_RAKER_FIRSTRUNTIME";
    /**
     * Preference key for the handset UUID. setHandsetUUID keeps it in step with the file at
     * shareUrl.
     */
    private final static String rms_handset_key_uuid = "RMS_KEY_HANDSET_UUID";
    
    // json key
	public static final String key_result = "FLAG";
	/**
	 * Together with key_result and key_data, names the three fields of the server's reply envelope
	 * that sendThread_getJson unpacks.
	 */
	public static final String key_message = "MESSAGE";
	public static final String key_data = "DATA";
	/**
	 * Request-side field names filled in by newJSONObject for every body.
	 */
	private static final String key_sn = "sn";
	private static final String key_key = "key";
	private static final String key_appid = "appid";
    private static final String key_oldname = "oldname";
    private static final String key_mobileinfo = "mobileinfo";
    private static final String key_gameuuid = "gameuuid";
    
	/**
	 * File that mirrors the handset UUID outside SharedPreferences. It is written with writeUTF
	 * and read with readUTF, so it holds a two-byte length followed by modified UTF-8.
	 */
	private static final String shareUrl = "sdcard/raker/sdk/handset.db";

    // 获得实例
    public static UserManage getInstance(Activity act, int appId, String gameKey, String serialNumber, String channel) {
        // Stores the channel on every call. The first call also builds the instance; later calls
        // keep the first Activity but overwrite appid, key and sn.
        PhoneInfo.chan = channel;

    	if (userManage == null) {
            userManage = new UserManage(act);
        }
        userManage.appid = appId;
        userManage.key = gameKey;
        userManage.sn = serialNumber;
        return userManage;
    }

    // 构造函数
    private UserManage(Activity act) {
        // activity must be set before initFirstRun, because getPre and setPre return early when it
        // is null and nothing would be stored.
        activity = act;
        new Const();
        // Runs before initFirstRun, which reads PhoneInfo.versionName to decide whether this is a
        // first run.
        PhoneInfo.init(activity);
        initFirstRun();
    }

    // 处理远程网络数据
    private JSONObject sendData_GetJson(byte[] data, String requestUrl, int sendindex) {
        // Returns null both when the request failed and when the body is not a JSON object. For
        // example, a reply of "[1]" makes the JSONObject constructor throw, object stays null and
        // null is returned.
        byte[] returndata = sendData_GetBytes(data, requestUrl, sendindex);
        if (returndata == null)
            return null;
        // 转化数据
        String text = "";
        try {
            text = new String(returndata,"UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } 
        // 转化为json
        JSONObject object = null;
        try {
            object = new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        } 
        return object;
    }

    // 处理远程网络数据
    private String sendData_GetXml(byte[] data, String requestUrl, int sendindex) {
        // Same transport as sendData_GetJson but nothing is parsed, so any received body comes
        // back as a UTF-8 string. Null means the request failed.
        byte[] returndata = sendData_GetBytes(data, requestUrl, sendindex);
        if (returndata == null)
            return null;
        // 转化数据
        String text = null;
        try {
            text = new String(returndata,"UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } 
        
        return text;
    }

    // 处理远程网络数据
    private byte[] sendData_GetBytes(byte[] data, String requestUrl, int sendindex) {
        // Sends a POST, reads the whole reply and returns its bytes, or null after a failure.
        // curtime marks the start so a failure can be held back until five seconds have passed.
        long curtime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            // send
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Both the connect and the read time out after 10 seconds, so one attempt can block
            // its worker thread for about 20 seconds at most.
            conn.setConnectTimeout(10000); // 设置连接超时为10秒
            conn.setReadTimeout(10000);
            conn.setDoInput(true); // 设置输入流
            conn.setDoOutput(true); // 设置输出流
            // Requests are POST even without a body, as when noticeServerRun passes null data.
            conn.setRequestMethod("POST"); // 设置请求方式为post

            // Send the request.
            if (data != null && data.length > 0) {
                OutputStream os = conn.getOutputStream();
                os.write(data);
                os.close();
            }

            // read
            InputStream inputStream = conn.getInputStream();
            // The DataOutputStream only passes writes through to bos, so bos.toByteArray() already
            // holds the full reply before either stream is closed.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, len);
            }
            inputStream.close();
            byte[] returndata = bos.toByteArray();

            dos.close();
            bos.close();
            conn.disconnect(); 
            return returndata;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // 失败后等待，直到距开始满5秒
        while (System.currentTimeMillis() - curtime < 5000) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } 
        } 
        // With submitRetryNum 0 and sendindex 0, the test 0 < 0 is false, so null is returned.
        if (sendindex < submitRetryNum)
            return sendData_GetBytes(data, requestUrl, submitRetryNum);
        else
            return null;
    } 

    // 新开辟一个线程
    private void sendThread_getJson(final byte[] data, final String requestUrl, final IRequestBack iRequestBack) {
        // Each call starts its own thread, and OnResponse runs on that thread, so callers must
        // move to the main thread before touching Android views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject temp = sendData_GetJson(data, requestUrl, 0);
                if (iRequestBack != null) {
                    if (temp == null) {
                        iRequestBack.OnResponse(IRequestBack.Response_fail, "NO_CONNECT", null);
                    } else {
                        // Catches a reply that parsed as an object with no fields at all.
                        if (temp.toString().equals("{}")) {
                            iRequestBack.OnResponse(IRequestBack.Response_fail, "DATA_FORMAT_ERROR", null);
                        } else {
                            // If a field is missing, the first failing getter throws and later
                            // values keep their defaults. A reply without FLAG gives result 0, msg
                            // "" and json null; one whose DATA is missing or not an object keeps
                            // FLAG and MESSAGE but passes json as null.
                            int result = 0;
                            String msg = "";
                            JSONObject json = null;
                            try {
                                result = temp.getInt(key_result);
                                msg = temp.getString(key_message);
                                json = temp.getJSONObject(key_data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } 
                            iRequestBack.OnResponse(result, msg, json);
                        } 
                    } 
                }
            }
        }).start();
    }

    // 新开辟一个线程
    private void sendThread_getXml(final byte[] data, final String requestUrl, final IRequestBack iRequestBack) {
        // Does not look inside the reply. Any body that arrives counts as Response_succes, with
        // the text as the object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String temp = sendData_GetXml(data, requestUrl, 0);
                if (iRequestBack != null) {
                    if (temp == null) {
                        iRequestBack.OnResponse(IRequestBack.Response_fail, "NO_CONNECT", null);
                    } else {
                        iRequestBack.OnResponse(IRequestBack.Response_succes, "", temp);
                    } 
                }
            }
        }).start();
    }	 
    
    //获得gameid
    public static int getGameId() {
        return gameid;
    }

    //设置当前账户用户信息
    public void setCurUser(PlatformUser _user){
    	// Passing null logs the user out locally, which is how Logout clears the session.
    	curUser = _user;
    }
    
    //生成URL
    public String getFullUrl(String url_b) {
        // Callers pass a query starting with "?". For example,
        // "?Object=user&Controller=user&Action=index" becomes url_server + url_applicationName +
        // that query + "&posttype=json&au=" + PhoneInfo.oud.
        String url_a = Const.url_server + Const.url_applicationName + url_b;
        // sdk 平台标识
        url_a += "&posttype=json"; 

        // 最后添加，设备+渠道标志
        url_a += "&au=" + PhoneInfo.oud;
        
        return url_a;
    }
    
    // 构建JsonObject
    private JSONObject newJSONObject() {
        // Base body for every request, holding appid, key and sn. If put fails the error is only
        // printed, and the partly filled object is still returned.
        JSONObject jsobject = new JSONObject();
        try {
            jsobject.put(key_appid, appid);
            jsobject.put(key_key, key);
            jsobject.put(key_sn, sn);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return jsobject;
    }

    /**
     * 服务器运行响应
     */ 
    public void noticeServerRun() {
        // 得到uuid
        String olduuid = getPre(rms_key_uuid);
        // Reuses the saved UUID or makes a new one. Because it is stored only after a success, a
        // failed report makes the next call generate a fresh UUID.
        if (olduuid == null || olduuid.length() == 0)
            olduuid = UUID.randomUUID().toString();
        final String uuid = olduuid;
        // Built directly rather than through getFullUrl, so it carries no posttype or au
        // parameters. The phone and network parameters are appended right after the last "&", and
        // the request is sent with no body.
        String url = Const.url_server + Const.url_applicationName + "stat.php?" + key_appid + "=" + appid + "&" + key_gameuuid + "=" + uuid + "&" + PhoneInfo.phoneParam + PhoneInfo.netTypeParam;
         
        sendThread_getJson(null, url, new IRequestBack() {
            @Override
	    	public void OnResponse(int responseType, String message, Object object) {
	    		if(responseType == IRequestBack.Response_succes) {
	    			// Runs on the worker thread, and setPre's commit writes to disk there.
	    			setPre(rms_key_uuid,uuid);
	    		}
	    	}
        });
    }
    
    // 游客登录
    public void requestGuestLogin(final IRequestBack iRequestBack) {
        // A stored guest account is reused by logging in with its saved name and password in guest
        // mode. Only when none exists is a new guest registered. iRequestBack is called without a
        // null check, so it must not be null.
        PlatformUser puser = getGuestUser();
        if (puser != null) {
            requestUserLogin(puser.username, puser.passWord, iRequestBack, true);
        } else {
            // 组织发送数据
            JSONObject jsobject = newJSONObject();
            byte[] data = null;
            try {
            	// Guest and normal registration share Action=register; the regflag value and the
            	// missing username/password fields set them apart.
            	jsobject.put("regflag", PlatformUser.userType_guest);
            	jsobject.put(key_mobileinfo, PhoneInfo.phoneParam + PhoneInfo.netTypeParam);
                data = jsobject.toString().getBytes("UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            } 
            final String url = getFullUrl("?Object=user&Controller=user&Action=register");
            sendThread_getJson(data, url, new IRequestBack() {
                @Override
                public void OnResponse(int responseType, String message, Object object) {
                    if (responseType == IRequestBack.Response_succes) {
                        if (object != null && object instanceof JSONObject) {
                            JSONObject json = (JSONObject) object;
                            // 存放用户名和uid到rms
                            addPlatformUser(PlatformUser.toPlatformUser(json), true);
                            setCurUser(PlatformUser.toPlatformUser(json));
                        } 
                    } 
                    iRequestBack.OnResponse(responseType, message, object);
                }
            }); 
        } 
    } 

    /**
     * 注册普通用户
     * strUserName - 用户名
     * strNickname - 昵称
     * strPassword - 密码
     * iRequestBack - 登陆回调接口
     */ 
    public void registerNewUser(String strUserName, String strNickname, String strPassword, final IRequestBack iRequestBack) {
    	// Sends an empty uid and an empty old name, so registerUser leaves the oldname field out.
    	registerUser("",strUserName,"",strNickname,strPassword,iRequestBack);
    }
    
    /**
     * 游客注册为普通用户
     * strUserName - 用户名
     * strNickname - 昵称
     * strPassword - 密码
     * iRequestBack - 登陆回调接口
     */ 
    public void registerUserFromGuest(String strUserName, String strNickname, String strPassword, final IRequestBack iRequestBack) {
    	// Without a logged-in user, fails at once with "NO_LOGIN" on the caller's thread, not on a
    	// worker thread. Otherwise the current uid and username go up as uid and oldname so the
    	// server can tie the new name to that account.
    	PlatformUser puser = getCurUser();
    	if(puser == null){
    		iRequestBack.OnResponse(IRequestBack.Response_fail, "NO_LOGIN", null);
    		return;
    	}
    	registerUser(puser.uid,strUserName,puser.username,strNickname,strPassword,iRequestBack);

    }
    
    /**
     * 注册普通用户(内部)
     * strUserName - 用户名
     * strNickname - 昵称
     * strPassword - 密码
     * iRequestBack - 登陆回调接口
     */
    private void registerUser(String uid, String strUserName, String oldUserName, String strNickname, String strPassword, final IRequestBack iRequestBack) {
        // 组织发送数据
        byte[] data = null;
        // Builds the registration body. oldname is added only when non-empty, which here means
        // only for the guest-conversion path.
        try {
            JSONObject jsobject = newJSONObject();
            jsobject.put("uid", uid);
            jsobject.put("username", strUserName);
            jsobject.put("password", strPassword);
            jsobject.put("nickname", strNickname);
            jsobject.put(key_mobileinfo, PhoneInfo.phoneParam + PhoneInfo.netTypeParam);
            if(oldUserName != null && oldUserName.length() > 0){
            	jsobject.put(key_oldname, oldUserName);
            }
            jsobject.put("regflag", PlatformUser.userType_normal);
            data = jsobject.toString().getBytes("UTF-8");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }  catch (Exception e1) {
            e1.printStackTrace();
        } 
        // send
        String url = getFullUrl("?Object=user&Controller=user&Action=register");
        sendThread_getJson(data, url, new IRequestBack() {
            @Override
            public void OnResponse(int responseType, String message, Object object) {
                if (responseType == IRequestBack.Response_succes) {
                    if (object != null && object instanceof JSONObject) {
                    	// 1 获得原有所有用户名,
                    	LoginUserManage.readUserInfo();
                        JSONObject json = (JSONObject) object;
                        // 存放用户名和uid到rms
                        addPlatformUser(PlatformUser.toPlatformUser(json), true);
                        setCurUser(PlatformUser.toPlatformUser(json));
                    } 
                } 
                iRequestBack.OnResponse(responseType, message, object);
            }
        });
    }

    /**
     * 用户登录
     * strUserName - 用户名
     * strPassword - 密码
     * iRequestBack - 登陆回调接口
     */
    public void requestUserLogin(String strUserName, String strPassword, final IRequestBack iRequestBack) {
        // The public login path always runs in normal mode, so a failed password is passed to the
        // caller rather than triggering the guest re-registration below.
        requestUserLogin(strUserName, strPassword, iRequestBack, false);
    }

    // 用户登录（内部）
    private void requestUserLogin(final String strUserName, String strPassword, final IRequestBack iRequestBack, final boolean isGuestLogin) {
        // 组织发送数据
        byte[] data = null;
        // Sends the username and password. A failure of the login itself is only ever reported
        // through the callback.
        try {
        	// Looks up a locally stored account with the same username so its stored user type can
        	// be sent.
        	PlatformUser puser = LoginUserManage.getPlatformUser(strUserName);
            JSONObject jsobject = newJSONObject();
            jsobject.put("username", strUserName);
            jsobject.put("password", strPassword);
            // Falls back to the normal user type when no local account has that username.
            jsobject.put("regflag", puser == null ? PlatformUser.userType_normal:puser.userType);
            data = jsobject.toString().getBytes("UTF-8");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }  catch (Exception e1) {
            e1.printStackTrace();
        } 
        // send
        String url = getFullUrl("?Object=user&Controller=user&Action=index");
        sendThread_getJson(data, url, new IRequestBack() {
            @Override
            public void OnResponse(int responseType, String message, Object object) {
                if (responseType == IRequestBack.Response_succes) {
                    if (object != null && object instanceof JSONObject) {
                        JSONObject json = (JSONObject) object;
                        // 存放用户名和uid到rms
                        addPlatformUser(PlatformUser.toPlatformUser(json), true);
                        setCurUser(PlatformUser.toPlatformUser(json));
                    } 
                } else {
                	 // 游客登录返回用户名或密码错误时，删除该用户名，然后重新进行一次游客登录
                    if (message != null && isGuestLogin && (message.equals("ERROR_USERNAME") || message.equals("ERROR_PASSWORD"))) {
                        // Removes the entry from both local stores so that getGuestUser in the
                        // repeated guest login no longer returns it.
                        deleteUserfromName(strUserName);
                        requestGuestLogin(iRequestBack);
                        return;
                    }
                }
                iRequestBack.OnResponse(responseType, message, object);
            }
        });
    }
    
    /**
     * 设置用户基本信息
     * nickname - 昵称
     * icon - 用户头像
     * iRequestBack - 操作回调接口
     */ 
    public void updateUserInfo(String nickname, String icon, final IRequestBack iRequestBack) {
        // 组织发送数据
        byte[] data = null;
        // As in registerUserFromGuest, a missing current user fails synchronously with "NO_LOGIN"
        // and nothing is sent.
        try {
        	PlatformUser puser = getCurUser();
        	if(puser == null){
        		iRequestBack.OnResponse(IRequestBack.Response_fail, "NO_LOGIN", null);
        		return;
        	}
            JSONObject jsobject = newJSONObject();
            // The current uid is sent both as uid and as viewer, along with the stored authkey and
            // user type, so the server can check who is making the change.
            jsobject.put("uid", puser.uid);
            jsobject.put("nickname", nickname);
            jsobject.put("icon", icon);
            jsobject.put("viewer", puser.uid);
            jsobject.put("regflag", puser.userType);
            jsobject.put("username", puser.username);
            jsobject.put("authkey", puser.authkey);
            data = jsobject.toString().getBytes("UTF-8");
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } 
        // send
        String url = getFullUrl("?Object=user&Controller=user&Action=getupdateuser");
        sendThread_getJson(data, url, new IRequestBack() {
            @Override
            public void OnResponse(int responseType, String message, Object object) {
                if (responseType == IRequestBack.Response_succes) {
                    if (object != null && object instanceof JSONObject) {
                        JSONObject json = (JSONObject) object;
                        SdkLog.i("tyh", "updateUserInfo");
                        // 存放用户名和uid到rms
                        addPlatformUser(PlatformUser.toPlatformUser(json), true);
                        setCurUser(PlatformUser.toPlatformUser(json));
                    } 
                } 
                iRequestBack.OnResponse(responseType, message, object);
            }
        });
    }

    /**
     * 修改密码
     * oldPassword - 旧密码
     * newPassword - 新密码
     * iRequestBack - 操作回调接口
     */ 
    public void changePassword(String oldPassword, String newPassword, final IRequestBack iRequestBack) {
        // 组织发送数据
        byte[] data = null;
        // The current user is required; on success the server's returned user replaces the stored
        // one and becomes curUser, as in updateUserInfo.
        try {
        	PlatformUser puser = getCurUser();
        	if(puser == null){
        		iRequestBack.OnResponse(IRequestBack.Response_fail, "NO_LOGIN", null);
        		return;
        	}
            JSONObject jsobject = newJSONObject();
            jsobject.put("uid", puser.uid);
            jsobject.put("password", oldPassword);
            // The old password goes under "password" and the new one under key_NewPwd ("new").
            jsobject.put(key_NewPwd, newPassword);
            jsobject.put("viewer", puser.uid);
            jsobject.put("regflag", puser.userType);
            jsobject.put("username", puser.username);
            jsobject.put("authkey", puser.authkey);
            data = jsobject.toString().getBytes("UTF-8");
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } 
        // send
        String url = getFullUrl("?Object=user&Controller=user&Action=changepassword");
        sendThread_getJson(data, url, new IRequestBack() {
            @Override
            public void OnResponse(int responseType, String message, Object object) {
                if (responseType == IRequestBack.Response_succes) {
                    if (object != null && object instanceof JSONObject) {
                        JSONObject json = (JSONObject) object;
                        // 存放用户名和uid到rms
                        addPlatformUser(PlatformUser.toPlatformUser(json), true);
                        setCurUser(PlatformUser.toPlatformUser(json));
                    } 
                } 
                iRequestBack.OnResponse(responseType, message, object);
            }
        });
    }

    /**
     * 用户退出
     */ 
    public void Logout() {
        // 组织发送数据
        byte[] data = null;
        // Does nothing when nobody is logged in. Otherwise the body is built from curUser before
        // it is cleared.
        try {
        	PlatformUser puser = getCurUser();
        	if(puser == null)
        		return;
            JSONObject jsobject = newJSONObject();
            jsobject.put("viewer", puser.uid);
            jsobject.put("uid", puser.uid);
            jsobject.put("username", puser.username);
            jsobject.put("regflag", puser.userType);
            jsobject.put("authkey", puser.authkey);
            data = jsobject.toString().getBytes("UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        } 
        // send
        String url = getFullUrl("?Object=user&Controller=user&Action=logout");
        // The reply is ignored, and the stored account lists are left as they are.
        sendThread_getJson(data, url, new IRequestBack() {
            @Override
            public void OnResponse(int responseType, String message, Object object) {
            }
        });
        // Clears the current user right after the thread starts, without waiting for the server,
        // so the local logout holds even if the request fails.
        setCurUser(null);
    }
      
    /**
     * 获得本地保存user列表
     */ 
    public ArrayList<PlatformUser> getUserList() {
        // Builds the merged account list, filling out first from the LoginUserManage list without
        // replacing equal entries, then from the preferences array with replacement.
        ArrayList<PlatformUser> out = new ArrayList<PlatformUser>();
        // 读取sd的user
        ArrayList<JSONObject> array = LoginUserManage.readUserInfo();

        // A null result from the first store is treated as an empty list, so the loops below
        // always run safely.
        if(array == null)
        	array = new ArrayList<JSONObject>();
    	
        int sdlen = array.size();
        PlatformUser user_sd = null;
        // Remembers only the first guest found in the first store, before any merging.
        for (int i = 0; i < sdlen; i++) {
            PlatformUser user = PlatformUser.toPlatformUser(array.get(i));
            if (user.userType == PlatformUser.userType_guest) {
            	user_sd = user;
            	break;
            }
        } 
        
        // 合并sd的user
        uniteUser(out, array, false);
        
        //读取rms的user
        array = getUserfromRMS();
        
        // getUserfromRMS returns an empty list rather than null, so this check is only a guard.
        // Preference entries then overwrite merged entries that compare equal or higher.
        if(array == null)
        	array = new ArrayList<JSONObject>();
        
        // 合并rms的user
        uniteUser(out, array,true);
        // 一般情况下，游客登录过一次就不需要再登录需要，但用户可能孤注一掷，再次登录，这就要删除旧游客登录信息，保存新的。
        if(user_sd != null){
        	 // Removes the first store's guest only when the merged list holds more than one
        	 // guest. For example, guest A in the first store and guest B in preferences gives two
        	 // guests, so A is removed and B is kept. If both hold uid A, the merge makes them one
        	 // entry and nothing is removed.
        	 final String uid = user_sd.uid;
        	 int outlen = out.size();
        	 int guestnum = 0;
        	 int delIndex = -1;
        	 //是游客登录的并且uid与sd读取的一致，删除
        	 for(int i =0;i < outlen;i++){
        		 if (out.get(i).userType == PlatformUser.userType_guest){
        			 guestnum++;
        			 // When several entries match the uid, delIndex ends at the last one, and only
        			 // that single entry is removed.
        			 if(out.get(i).uid.equals(uid)){
        				 delIndex = i;
        			 }
        		 }
        	 }
        	 //有两个以上的相同类型，就删除
        	 if(guestnum > 1){
        		 if(delIndex >= 0 && out.size() > delIndex){
        			 out.remove(delIndex);
        		 }
        	 }  
        	 return out;
        }

        return out;
    }

    // 保存用户列表
    private void saveUserList(ArrayList<PlatformUser> array) {
        // Replaces the whole LoginUserManage list with the given one.
        LoginUserManage.writeUserInfo(array);
    }
    
    /**
     * 合并
     * isReplace - 是否覆盖
     */ 
    private void uniteUser(ArrayList<PlatformUser> dest, ArrayList<JSONObject> src, boolean isReplace) {
        // Adds each source entry in order, so within src a later entry with the same uid can
        // override an earlier one under addPlatformUser's rules.
        int len = src.size();
        for (int i = 0; i < len; i++) {
            addPlatformUser(dest, PlatformUser.toPlatformUser(src.get(i)), isReplace);
        } 
    } 
 
    /**
     * 添加一个用户
     * user - 用户
     * isReplace - 是否覆盖
     */ 
    private void addPlatformUser(PlatformUser user, boolean isReplace) {
        // 获得userlist
        ArrayList<PlatformUser> array = getUserList();
        // Starts from the merged list of both stores, so the list written back to LoginUserManage
        // also takes in the preference users. Each call rereads and rewrites both stores in full.
        addPlatformUser(array, user, isReplace);
        // 保存sd
        saveUserList(array);
        // 保存rms
        ArrayList<JSONObject> rmsArray = getUserfromRMS();
        // The preferences array is updated separately from its own contents, under the same uid
        // and compareTo rules, then stored again as JSON array text.
        addRMSUser(rmsArray, user, isReplace);
        int len = rmsArray.size();
        JSONArray jsonarray = new JSONArray();
        for (int i = 0; i < len; i++) {
            jsonarray.put(rmsArray.get(i));
        }
        
        //保存多个用户
        setPre(rms_key_user, jsonarray.toString());
    }
 

    /**
     * rms添加一个用户
     * user - 用户
     * isReplace - 是否覆盖
     */ 
    private void addRMSUser(ArrayList<JSONObject> dest, PlatformUser user, boolean isReplace) {
        // Finds the first entry with the same uid. It is replaced when the stored user compares
        // lower than the new one, or when they compare equal and isReplace is true; otherwise it
        // is kept, and in both cases the search stops. For example, equal users with isReplace
        // false leave the stored entry. No match appends the user.
        int len = dest.size();
        for (int i = 0; i < len; i++) {
            PlatformUser u = PlatformUser.toPlatformUser(dest.get(i));
            // 判断uid是否一样
            if (u.uid.equals(user.uid)) {
                // 判断是否覆盖
                if( (isReplace && u.compareTo(user) == 0) || u.compareTo(user) < 0)
                    dest.set(i, user.toJSONObject());
                // Returning here means only the first entry with the same uid is ever considered.
                return;
            } 
        } 
        dest.add(user.toJSONObject());
    } 

    /**
     * 添加一个用户(内部)
     * user - 用户
     * isReplace - 是否覆盖
     */ 
    private void addPlatformUser(ArrayList<PlatformUser> dest, PlatformUser user, boolean isReplace) {
        // Same rules as addRMSUser but for PlatformUser objects: the given object itself is
        // stored, and a missing uid appends it.
        int len = dest.size();
        for (int i = 0; i < len; i++) {
            // 判断uid是否一样
            if (dest.get(i).uid.equals(user.uid)) {
            	// 判断是否覆盖        
		if( (isReplace && dest.get(i).compareTo(user) == 0) || dest.get(i).compareTo(user) < 0) 
                	dest.set(i, user);
                return;
            } 
        } 
        dest.add(user);
    }
 
    /**
     * 返回当前登录用户
     */ 
    public PlatformUser getCurUser() {
        // Null until a login or registration succeeds, and again after Logout.
        return curUser;
    } 

    /**
     * 从rms读取值
     */ 
    public String getPre(String name) {
        // Reads a string from the private "perference" preferences file. Null comes back when
        // activity is null, when the key is absent, or on any exception, such as a non-string
        // value stored under the key.
        try {
            if (activity == null) {
                Log.w("tyh", "warn setPre Activity is null");
                return null;
            } 
            SharedPreferences share = activity.getSharedPreferences("perference", Context.MODE_PRIVATE);
            return share.getString(name, null);
        } catch (Exception e) {
            Log.e("tyh", "error getPre" + e.toString());
        } 
        return null;
    } 

    /**
     * 设置rms
     */ 
    public void setPre(String name, String value) {
        try {
            if (activity == null) {
                Log.w("tyh", "warn setPre Activity is null");
                return;
            } 
            SharedPreferences share = activity.getSharedPreferences("perference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();  
            editor.putString(name, value);   
            // commit writes to disk synchronously and its boolean result is ignored. Failures are
            // only logged.
            editor.commit(); 
        } catch (Exception e) {
            Log.e("tyh", "error setPre" + e.toString());
        } 
    } 
    
    /**
     * 获得所有rms user
     */ 
    private ArrayList<JSONObject> getUserfromRMS()
    {
        // 获得userlist
    	String uservalue = getPre(rms_key_user);
        // Never returns null. A missing value, text that isn't a JSON array, or any element that
        // isn't an object all give an empty list, so one bad element hides every stored user.
        if (uservalue == null) {
            return new ArrayList<JSONObject>();
        } else {
            // 解析
            try {
                JSONArray jsonarray = new JSONArray(uservalue);
                int len = jsonarray.length();
                ArrayList<JSONObject> outarray = new ArrayList<JSONObject>();
                for (int i = 0; i < len; i++) {
                    outarray.add(jsonarray.getJSONObject(i));
                }
               return outarray; 
            } catch (JSONException e1) {
                e1.printStackTrace();
            } 
        }
        return new ArrayList<JSONObject>();
    }
    
    /**
     * 获得游客用户
     */
    private PlatformUser getGuestUser() {
        // Returns the first guest in the merged list from getUserList, which has already had the
        // guest clean-up applied.
        ArrayList<PlatformUser> array = getUserList();
        int len = array.size();
        for (int i = 0; i < len; i++) {
            if (array.get(i).userType == PlatformUser.userType_guest) {
                return array.get(i);
            } 
        } 
        return null;
    }

    /**
     * 查找一个用户
     */   
    public PlatformUser findPlatformUser(ArrayList<PlatformUser> users, String uid) {
        // Linear search by uid. A null list or no match gives null.
        if (users != null) {
            int len = users.size();
            for (int i = 0; i < len; i++) {
                PlatformUser user = users.get(i);
                if (user.uid.equals(uid)) {
                    return user;
                }
            } 
        } 
        return null;
    }

    /**
     * 按用户名删除一个用户
     */   
    public void deleteUserfromName(String username) {
    	//  from sdcard 
        ArrayList<JSONObject> array = LoginUserManage.readUserInfo();
        // Removes only the first entry in each store whose name matches, and the break right after
        // remove keeps the shifted indexes from being read.
        int len = array.size();
        for (int i = 0; i < len; i++) {
            String oldName = LoginUserManage.getUserName(array.get(i));
            if (oldName != null && oldName.equals(username)) {
                array.remove(i);
                break;
            } 
        }
        // to sdcard 
        len = array.size();
        // The first store is rewritten only from its own remaining entries, unlike
        // addPlatformUser, which writes the merged list.
        ArrayList<PlatformUser> sdkuser = new ArrayList<PlatformUser>();
        for (int i = 0; i < len; i++) {
            sdkuser.add(PlatformUser.toPlatformUser(array.get(i)));
        }
        saveUserList(sdkuser);
        
        // from rms 
        ArrayList<JSONObject> rmsArray = getUserfromRMS();
        // The preferences array is handled the same way, separately, so the name is removed from
        // each store that held it.
        len = rmsArray.size();
        for (int i = 0; i < len; i++) {
            String oldName = LoginUserManage.getUserName(rmsArray.get(i));
            if (oldName != null && oldName.equals(username)) {
            	rmsArray.remove(i);
                break;
            } 
        }
        // to rms
        len = rmsArray.size();
        JSONArray jsonarray = new JSONArray();
        for (int i = 0; i < len; i++) {
        	jsonarray.put(rmsArray.get(i));
        }
        setPre(rms_key_user, jsonarray.toString());
    }

    /**
     * 首次运行处理
     */ 
    private void initFirstRun()
    {
        // 当前版本号
        String curVersionName = PhoneInfo.versionName;
        // 上一次运行版本号
        String oldVersionName = getPre(rms_key_firstrunversion);
        // A first run, or a version name that differs ignoring case, calls setFirstRun. For
        // example, a stored "1.0" with a current "1.1" resets the first-run time. A null current
        // version with a stored one does nothing.
        if (oldVersionName == null || oldVersionName.length() == 0) { // 第一次
            setFirstRun();
        } else {
            // 版本号已升级，设置
            if (curVersionName != null && !curVersionName.equalsIgnoreCase(oldVersionName)) {
                setFirstRun();
            } 
        } 
    }

    /**
     * 初次时间
     */ 
    public long getFirstRunTime() {
        // Returns 0 when no time is stored or the stored text does not parse as a long. Because
        // setFirstRun also runs on upgrades, the value is the first run of the current version.
        String time = getPre(rms_key_firstruntime);
        if (time != null && time.length() > 0) {
            try {
                return Long.parseLong(time);
            } catch (Exception e) {
                return 0;
            } 
        } 
        return 0;
    } 
    
    /**
     * 获得全球唯一号
     */ 
    public String getHandsetUUID() {
        // Syncs the preference value with the file first, so a UUID created or copied there is
        // returned. The result can still be null, for instance when activity is null.
        setHandsetUUID();
        return getPre(rms_handset_key_uuid);
    } 

    /**
     * 设置初次时间
     */
    private void setFirstRun() {
        // 第一次运行,设置运行时间
        String time = String.valueOf(System.currentTimeMillis());
        // Overwrites both the first-run time and the version, then makes sure a handset UUID
        // exists.
        setPre(rms_key_firstruntime, time);
        // 设置版本号
        setPre(rms_key_firstrunversion, PhoneInfo.versionName);
        // 设置uuid,uuid是生成一个即可
        setHandsetUUID();
    }

    /**
     * sd是否存在
     */
    public boolean hasSDCard() {
    	// Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as absent.
    	String status = Environment.getExternalStorageState();
    	if (status.equals(Environment.MEDIA_MOUNTED)) {   
    		return true;
   		}
    	return false;
    }
    
    /**
     * 设置全球唯一号 
     */ 
    private void setHandsetUUID() {
        // Three cases. If the card and file exist, the file's UUID fills empty preferences. If the
        // card exists without the file, a UUID is created when preferences are empty, or the
        // stored one is written out. With no card, preferences alone get a new UUID when empty.
        if(hasSDCard()) { // 有SD
            // 判断 是否存在handset.db
        	if(SDUtil.exists(shareUrl,false)) { 
                // 存在 读取uuid,重存到rms里面
                String uuid = getPre(rms_handset_key_uuid);
                // A preference value already present wins, and the file is not read, even if the
                // two differ.
                if (uuid == null || uuid.length() == 0) {
                    File file = new File(shareUrl);
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        DataInputStream dis = new DataInputStream(fis);
                        try {
                            String handsetuuid = dis.readUTF();
                            // Stored only when readUTF succeeds. If the read fails, preferences
                            // stay empty and the next call tries the file again.
                            setPre(rms_handset_key_uuid, handsetuuid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                dis.close();
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } 
                        } 
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }          
                }
            } else {
                // 不存在 读取rms得到uuid
                String uuid = getPre(rms_handset_key_uuid);
                if (uuid == null || uuid.length() == 0) {
                    // 创建uuid
                    String newhandsetuuid = UUID.randomUUID().toString();
                    // Called with true before the file is opened. Its result is ignored, and the
                    // FileOutputStream below is opened either way.
                    SDUtil.exists(shareUrl, true);
                    File file = new File(shareUrl);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        DataOutputStream dos = new DataOutputStream(fos);
                        try {
                            dos.writeUTF(newhandsetuuid);
                            // Preferences are set only after writeUTF succeeds. If the write
                            // throws, nothing is kept and the next call generates a different
                            // UUID.
                            setPre(rms_handset_key_uuid, newhandsetuuid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                dos.close();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } 
                        } 
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // 读出来 写
                    File file = new File(shareUrl);
                    // Copies the existing preference UUID into the missing file, so a later call
                    // takes the file branch and finds both in agreement.
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        DataOutputStream dos = new DataOutputStream(fos);
                        try {
                            dos.writeUTF(uuid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                              try {
                                  dos.close();
                                  fos.close();
                              } catch (IOException e) {
                                  e.printStackTrace();
                              } 
                          } 
                     } catch (FileNotFoundException e1) {
                         e1.printStackTrace();
                    }
                } 
            } 
        } else {
            // Without a mounted card, only preferences hold the UUID, and an existing value is
            // never replaced.
            String uuid = getPre(rms_handset_key_uuid);
            if (uuid == null || uuid.length() == 0) {
                // 创建uuid
                String newhandsetuuid = UUID.randomUUID().toString();
                setPre(rms_handset_key_uuid, newhandsetuuid);
            } 
        } 
    } 
}
