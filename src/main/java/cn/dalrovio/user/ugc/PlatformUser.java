/*
 * Holds one user account record and converts it to and from a JSON object keyed by the key
 * constants. toPlatformUser reads each field through helpers that print the stack trace and fall
 * back to an empty string or -1 when a read fails, so a partial object still yields a user. Users
 * order by comparing their lastLoginTime strings.
 */
package cn.dalrovio.user.ugc;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformUser implements Comparable<PlatformUser>{
    public String uid = "";
    public String username = "";
    public String passWord = "";
    /**
     * Starts at -1, which is also what jSONgetInt returns when regflag cannot be read;
     * userType_normal and userType_guest are the defined values.
     */
    public int userType = -1;
    public static final int userType_normal = 0;
    public static final int userType_guest = 1;
    /**
     * Unlike the other string fields, this has no default and stays null until set.
     */
    public String lastLoginTime;
    public String nickName = "";
    public String icon = "";
    public String authkey = "";
    
    
    public static final String key_uid = "uid";
    public static final String key_username ="username";
    public static final String key_passWord ="password";
    /**
     * userType is stored under the JSON name regflag.
     */
    public static final String key_userType  = "regflag";
    public static final String key_lastLoginTime  ="lasttime";
    public static final String key_nickName  ="nickname";
    public static final String key_icon  ="icon";
    public static final String key_authkey  ="authkey";
    public static final String key_viewer = "viewer";
    
    public JSONObject toJSONObject(){
    	JSONObject thisobject =new JSONObject();
    	try {
			thisobject.put(key_uid, uid);
			thisobject.put(key_username, username);
			thisobject.put(key_passWord, passWord);
			thisobject.put(key_userType, userType);
			// If lastLoginTime is null, org.json's put leaves no entry for this key.
			thisobject.put(key_lastLoginTime, lastLoginTime);
			thisobject.put(key_nickName, nickName);
			thisobject.put(key_icon, icon);
			thisobject.put(key_authkey, authkey);
		} catch (JSONException e) {
		}
    	return thisobject;
    }
    
    public static PlatformUser toPlatformUser(JSONObject object){
    	PlatformUser thisuser = new PlatformUser();
    	try{
    		thisuser.uid = jSONgetString(object, key_uid);
    		thisuser.username = jSONgetString(object, key_username);
    		thisuser.passWord = jSONgetString(object, key_passWord);
    		thisuser.userType = jSONgetInt(object, key_userType);
    		thisuser.lastLoginTime = jSONgetString(object, key_lastLoginTime);
    		thisuser.nickName = jSONgetString(object, key_nickName);
    		thisuser.icon = jSONgetString(object, key_icon);
    		thisuser.authkey = jSONgetString(object, key_authkey);
    		
    	}catch(Exception  e){
    		
    	}
    	return thisuser;
    }
    
    private static String jSONgetString(JSONObject object,String key){
    	String result="";
    	try {
			// getString throws JSONException when the key is absent, so the empty default is
			// returned.
			result = object.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return result;
    }
    
    
    private static int jSONgetInt(JSONObject object,String key){
    	int result = -1;
    	try {
			result = object.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return result;
    }

	@Override
	public int compareTo(PlatformUser another) {
		// Compares the time strings character by character, so the order follows time only when
		// every value uses the same fixed-width format.
		return lastLoginTime.compareTo(another.lastLoginTime);
	}
}
