/*
 * Keeps per-uid account records (uid, type, BB, st) in a static map plus the sound and vibrate
 * settings, and saves all of it as one protobuf GameSaveData in slot 0 of the record store
 * "TexasOtherPlatform". Each of the three save methods rebuilds the whole message from the map;
 * they differ only in the logout flag and whether the last login name is written. getTexasData
 * parses the record back, replaces the map and settings, and fills the autoLogin fields from the
 * entry whose uid equals the saved last uid. The autoLogin fields and logout hold meaningful
 * values only after getTexasData has run.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.texas.OtherPlafromTexasSaveProtos;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OtherPlatformTexasDataSave
{
	/**
	 * Keyed by uid string. No method here removes an entry; only getTexasData clears it and
	 * refills it from the stored record.
	 */
	static HashMap<Object, UserData> udmap= new HashMap<>();
	/**
	 * Both flags default to true until a record is loaded.
	 */
	static SystemSettings ss  = new SystemSettings();
	/**
	 * Set by getTexasData: true when there is no record or the saved last uid has no entry,
	 * otherwise the stored logout flag.
	 */
	static boolean logout = true;
	/**
	 * These auto-login values are copied from the entry matching the saved last uid, and keep
	 * their old values when no entry matches.
	 */
	static int       autoLoginBB =0;
	static int       autoLoginSt = 0;
	static String    autoLoginUid ="";
	static int       autotype = 0;
	/**
	 * Restored from the record, and written back by the logout and system saves, and by
	 * saveTexasData when type is 0.
	 */
	static String    autoLastLoginedName = "";
	/**
	 * The logout argument is what gets stored; it shadows the static logout field, which this
	 * method leaves unchanged.
	 */
	public static void saveTexasData(String uid,int type,boolean logout,int bb,int st)
	{
		UserData data = udmap.get(uid);
		if(data!=null)
		{
			data.uid = uid;
			data.type = type;
			data.BB = bb;
			data.st = st;
		}
		else
		{
			UserData ud = new UserData();
			ud.uid = uid;
			ud.type = type;
			ud.BB = bb;
			ud.st = st;
			udmap.put(uid, ud);
		}
		OtherPlafromTexasSaveProtos.GameSaveData.Builder gsd  = OtherPlafromTexasSaveProtos.GameSaveData.newBuilder();
		// One UserDataSave per map entry, in HashMap iteration order, so the stored order of
		// entries is not fixed.
		Iterator<Map.Entry<Object, UserData>> iter = udmap.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<Object, UserData> entry = iter.next();
			UserData val = entry.getValue();
			OtherPlafromTexasSaveProtos.UserDataSave.Builder uds = OtherPlafromTexasSaveProtos.UserDataSave.newBuilder();
			uds.setUid(val.uid);
			uds.setType(val.type);
			uds.setSt(val.st);
			uds.setBB(val.BB);
			Platform.log(" save  val.type ="+val.type);
			gsd.addUds(uds);
		}
		OtherPlafromTexasSaveProtos.SystemSetting.Builder  sst = OtherPlafromTexasSaveProtos.SystemSetting.newBuilder();
		sst.setSoundeffect(ss.soundeffect);
		sst.setVibrate(ss.vibrate);
		gsd.setSs(sst);
		gsd.setLastuid(uid);
		gsd.setLogout(logout);
		// For any type other than 0 the last login name field is left unset in the written record.
		if(type == 0)
		{
			gsd.setLastloginusername(autoLastLoginedName);
		}
		byte[] savedata = gsd.build().toByteArray();
		// Each save overwrites the whole record, so the map must already hold every account that
		// should survive.
		Platform.writeRecordStore("TexasOtherPlatform", 0, savedata, savedata.length);
	}
	/**
	 * Does not touch the map; it stores logout as true and always writes the last login name.
	 */
	public static void saveTexasDataLogout(String uid)
	{
		OtherPlafromTexasSaveProtos.GameSaveData.Builder gsd  = OtherPlafromTexasSaveProtos.GameSaveData.newBuilder();
		Iterator<Map.Entry<Object, UserData>> iter = udmap.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<Object, UserData> entry = iter.next();
			UserData val = entry.getValue();
			OtherPlafromTexasSaveProtos.UserDataSave.Builder uds = OtherPlafromTexasSaveProtos.UserDataSave.newBuilder();
			uds.setUid(val.uid);
			uds.setType(val.type);
			uds.setSt(val.st);
			uds.setBB(val.BB);
			gsd.addUds(uds);
		}
		OtherPlafromTexasSaveProtos.SystemSetting.Builder  sst = OtherPlafromTexasSaveProtos.SystemSetting.newBuilder();
		sst.setSoundeffect(ss.soundeffect);
		sst.setVibrate(ss.vibrate);
		gsd.setSs(sst);
		gsd.setLastuid(uid);
		gsd.setLogout(true);
		gsd.setLastloginusername(autoLastLoginedName);
		byte[] savedata = gsd.build().toByteArray();
		Platform.writeRecordStore("TexasOtherPlatform", 0, savedata, savedata.length);
	}
	/**
	 * Same as the logout save, except that it stores logout as false.
	 */
	public static void saveTexasDataSystem(String uid)
	{
		OtherPlafromTexasSaveProtos.GameSaveData.Builder gsd  = OtherPlafromTexasSaveProtos.GameSaveData.newBuilder();
		Iterator<Map.Entry<Object, UserData>> iter = udmap.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<Object, UserData> entry = iter.next();
			UserData val = entry.getValue();
			OtherPlafromTexasSaveProtos.UserDataSave.Builder uds = OtherPlafromTexasSaveProtos.UserDataSave.newBuilder();
			uds.setUid(val.uid);
			uds.setType(val.type);
			uds.setSt(val.st);
			uds.setBB(val.BB);
			gsd.addUds(uds);
		}
		OtherPlafromTexasSaveProtos.SystemSetting.Builder  sst = OtherPlafromTexasSaveProtos.SystemSetting.newBuilder();
		sst.setSoundeffect(ss.soundeffect);
		sst.setVibrate(ss.vibrate);
		gsd.setSs(sst);
		gsd.setLastuid(uid);
		gsd.setLogout(false);
		gsd.setLastloginusername(autoLastLoginedName);
		byte[] savedata = gsd.build().toByteArray();
		Platform.writeRecordStore("TexasOtherPlatform", 0, savedata, savedata.length);
	}
	/**
	 * Returns true when there is no record or the last uid has no saved entry; otherwise returns
	 * the stored logout flag.
	 */
	public static boolean getTexasData()
	{
		Platform.log("getTexasData");
		byte[] savedata = Platform.readRecordStore("TexasOtherPlatform", 0);
		if(savedata != null)
		{
			Platform.log("have save");
			try
			{
				OtherPlafromTexasSaveProtos.GameSaveData gsd = OtherPlafromTexasSaveProtos.GameSaveData.parseFrom(savedata);
				ss.soundeffect = gsd.getSs().getSoundeffect();
				ss.vibrate = gsd.getSs().getVibrate();
				
				// The map is cleared only after parseFrom has succeeded, so a malformed record
				// leaves the map and settings as they were.
				udmap.clear();
				if(gsd.getUdsCount()>0)
				{
					Iterator<OtherPlafromTexasSaveProtos.UserDataSave> iter = gsd.getUdsList().iterator();
					while(iter.hasNext())
					{
						OtherPlafromTexasSaveProtos.UserDataSave save = iter.next();
						UserData ud = new UserData();
						ud.uid =  save.getUid();
						ud.type = save.getType();
						Platform.log(
								"ud.type = " +ud.type
								);
						ud.BB   =  save.getBB();
						ud.st   =  save.getSt();
						udmap.put(ud.uid, ud);
					}
				}
				// Example: if lastuid is "u1" and an entry for u1 with type 2 exists, then
				// autoLoginUid becomes "u1", autotype becomes 2 and logout takes the stored flag.
				String lastUid = gsd.getLastuid();
				UserData _ud = udmap.get(lastUid);
				if(_ud == null)
				{
					logout = true;
					Main.instance.userName = gsd.getLastloginusername();
					autoLastLoginedName = gsd.getLastloginusername();
					Platform.log(" save11 =  "+gsd.getLastloginusername()
							);
				}
				else
				{
					logout  = gsd.getLogout();
					autoLoginUid = _ud.uid;
					autotype     = _ud.type;
				    Platform.log("autotype = "+autotype);
				    autoLoginBB   = _ud.BB;
				    autoLoginSt    = _ud.st;
				    Main.instance.userName =  gsd.getLastloginusername();
				    autoLastLoginedName = gsd.getLastloginusername();
				    Platform.log(" save22 =  "+gsd.getLastloginusername()
				    		);
				}
			} 
			catch (InvalidProtocolBufferException e)
			{
				// On parse failure the static state is unchanged, so the method returns whatever
				// logout held before.
				e.printStackTrace();
			}
			
		}
		else
		{
			logout = true;
		}
		return logout;
	}
	/**
	 * In-memory copy of one UserDataSave entry.
	 */
	public static class UserData
	{
		String uid;
		int type;
		int BB;
		int st;
	}
	public static class SystemSettings
	{
		boolean soundeffect = true;
		boolean vibrate = true;
	}
}
