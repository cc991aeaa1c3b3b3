/*
 * Saves a list of platform users to a file on external storage, reads it back as JSON objects, and
 * finds entries by uid or user name. The file holds an int version, then an int count, then that
 * many modified-UTF JSON strings. Each lookup rereads the whole file and returns the first match
 * in file order. changePlatformUser edits an in-memory JSON list so that the current user sits at
 * index 0.
 */
package cn.dalrovio.user.common;

import cn.dalrovio.common.util.SDUtil;
import cn.dalrovio.user.ugc.PlatformUser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserManage {
	
	/**用户信息文件*/
	private static final String shareUrl = "sdcard/PokerMaster/sdk/platformuser.dat";
	
	/**
	 * 将用户信息写入本地。
	 * @param infos
	 */
	public static void writeUserInfo(ArrayList<PlatformUser> infos) {
		// When the storage check fails or the list is null, the method returns before opening
		// anything, so the existing file is left as it was.
		if( !SDUtil.isHaveSize(0) ) return;
		if( infos == null ) return;
		
		SDUtil.exists(shareUrl, true);
		
		File file = new File(shareUrl);
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		try {
			// Opening without append truncates the file, so after a write it holds only this list.
			fos = new FileOutputStream(file);
			dos = new DataOutputStream(fos);
			
			// The version header comes first so that readUserInfo can read it before the count.
			dos.writeInt(PhoneInfo.sdkver);																		// 第一版本的数据是存PlatformUser json串
			
			int len = infos.size();
			dos.writeInt(len);
			for(int i = 0; i < len; i++) {
				PlatformUser info = infos.get(i);													// 将info变成JSONObject存到本地。
				// Other apps can read the card: the password and authkey stay in the private RMS copy only.
				JSONObject json = info.toJSONObject();
				json.remove(PlatformUser.key_passWord);
				json.remove(PlatformUser.key_authkey);
				String jsonString = json.toString();
				// writeUTF rejects strings whose encoded form exceeds 65535 bytes. That exception
				// is caught below, and the file then ends after the entries already written.
				dos.writeUTF(jsonString);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 文件未能打开时没有需要关闭的流
			if( dos != null ) {
				try {
					dos.close();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 从本地读取用户信息。
	 * @return
	 */
	public static ArrayList<JSONObject> readUserInfo() {
		if(!SDUtil.isHaveSize(0)){
			return new ArrayList<JSONObject>();
		}
		
		SDUtil.exists(shareUrl, true);
		ArrayList<JSONObject> result = new ArrayList<JSONObject>();
		
		File file = new File(shareUrl);
		FileInputStream fis = null;
		DataInputStream dis = null;
		try {
			fis = new FileInputStream(file);
			dis = new DataInputStream(fis);
			
			// Both branches read the same layout, so a file with any version value is parsed as a
			// count followed by JSON strings.
			int sdkver = dis.readInt();																		// 版本
			if(sdkver == PhoneInfo.sdkver) {
				int len = dis.readInt();
				for(int i = 0; i < len; i++) {
					String jsonString = dis.readUTF();
					JSONObject jsonInfo = new JSONObject(jsonString);
					result.add(jsonInfo);
				}
			}
			else {
				int len = dis.readInt();
				for(int i = 0; i < len; i++) {
					String jsonString = dis.readUTF();
					JSONObject jsonInfo = new JSONObject(jsonString);
					result.add(jsonInfo);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( dis != null ) {
				try {
					dis.close();
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Returns null when the key is absent, and the exception is only printed.
	 */
	public static String getUserid(JSONObject user) {
		String result = null;
		try {
			result = user.getString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	public static String getUserName(JSONObject user) {
		String result = null;
		try {
			result = user.getString("username");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Entries without a readable "uid" yield -1 from getPlatformUserUID, so a search for uid -1
	 * matches the first such entry.
	 */
	public static PlatformUser getPlatformUser(int uid) {
		ArrayList<JSONObject> infos = readUserInfo();
		int len = infos.size();
		
		PlatformUser result = null;
		for(int i = 0; i < len; i++) {
			JSONObject info = infos.get(i);
			
			long uidTmp = getPlatformUserUID(info);
			if( uidTmp == uid ) {
				result = PlatformUser.toPlatformUser(info);
				break;
			}
		}
		
		return result;
	}
	
	public static PlatformUser getPlatformUser(String userName) {
		ArrayList<JSONObject> infos = readUserInfo();
		int len = infos.size();
		
		PlatformUser result = null;
		for(int i = 0; i < len; i++) {
			JSONObject info = infos.get(i);
			
			String usernameTmp = getPlatformUserName(info);
			// The null check skips entries without a name. A null userName never matches, because
			// equals(null) is false.
			if( usernameTmp != null && usernameTmp.equals(userName) ) {
				result = PlatformUser.toPlatformUser(info);
				break;
			}
		}
		
		return result;
	}
	
	
	public static long getPlatformUserUID(JSONObject info) {
		long result = -1l;
		try {
			result = info.getLong("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	public static String getPlatformUserName(JSONObject info) {
		String result = null;
		try {
			result = info.getString("username");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Gives -1 when "regflag" is missing or not readable as an int.
	 */
	public static int getPlatformUserType(JSONObject info) {
		int result = -1;
		try {
			result = info.getInt("regflag");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 将之前登陆过的平台用户赋予修改信息
	 * @param infos
	 * @param curUser
	 */
	public static void changePlatformUser(ArrayList<JSONObject> infos ,PlatformUser curUser){
		// For example, with [A, B, C] and a curUser whose uid equals B's, the list becomes [cur,
		// A, C]. With no match it becomes [cur, A, B, C]. If curUser.uid is null, nothing matches
		// and cur is always prepended. Any exception is swallowed, and the list keeps whatever
		// changes were made before it.
		try {
			int len = infos.size();
			boolean isFind = false;			// 是否发现相同用户。
			String useridCur = curUser.uid;
			
			for(int i = 0; i < len; i++) {
				JSONObject tmp = infos.get(i);
				String userid = LoginUserManage.getUserid(tmp);
				if( useridCur != null && userid != null && userid.equals(useridCur) ) {
					isFind = true;
					// Removing then breaking right away avoids walking indexes that shifted after
					// the removal.
					infos.remove(i);
					infos.add(0, curUser.toJSONObject());
					break;
				}
			}
			
			if( !isFind ) {
				infos.add(0, curUser.toJSONObject());
			}
			
		}catch (Exception e) {
			
		}
		
		
	}
	
}
