/*
 * Holds saved accounts and sound and vibration settings in memory and persists them as one
 * protobuf record in slot 0. Each save method rebuilds the whole GameSaveData from udmap and ss,
 * so the record is always a full snapshot. getTexasData reads it back, refilling udmap,
 * phoneUsers, ss and the auto-login fields. The save methods differ in how they set the logout
 * flag and the last login name.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.texas.TexasSaveProtos;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class TexasDataSave {
    /**
     * Names of every stored user whose type is not 1, rebuilt by getTexasData.
     */
    static Vector<String> phoneUsers = new Vector<String>();
    /**
     * Keyed by boxed uid; an int passed to get or put autoboxes to Integer, so lookups by int
     * match the stored keys.
     */
    static HashMap<Object, UserData> udmap = new HashMap<Object, UserData>();
    static SystemSettings ss = new SystemSettings();
    /**
     * True means no auto-login; it starts true, and getTexasData leaves it unchanged when the
     * record fails to parse.
     */
    static boolean logout = true;

    /**
     * One stored account, mirrored field by field into UserDataSave.
     */
    public static class UserData {
        int uid;
        int type;
        String name;
        String password;
        int BB;
        int st;
    }

    ;

    public static class SystemSettings {
        boolean soundeffect = true;
        boolean vibrate = true;
    }

    ;

    /**
     * Updates the entry for uid in place or adds a new one, then writes the snapshot with the
     * given logout flag; the last login name is set only for type 0, and otherwise that field
     * keeps its protobuf default.
     */
    public static void saveTexasData(int uid, int type, String name, String password, boolean logout, int bb, int st) {
        UserData data = udmap.get(uid);
        if (data != null) {
            data.uid = uid;
            data.type = type;
            data.name = name;
            data.password = password;
            data.BB = bb;
            data.st = st;
        } else {
            data = new UserData();
            data.uid = uid;
            data.type = type;
            data.name = name;
            data.password = password;
            data.BB = bb;
            data.st = st;
            udmap.put(uid, data);
        }
        TexasSaveProtos.GameSaveData.Builder gsd = TexasSaveProtos.GameSaveData.newBuilder();
        // Every user in udmap goes into the record, so a user missing from udmap is dropped from
        // the save on the next write.
        for (Iterator<Map.Entry<Object, UserData>> iter = udmap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Object, UserData> entry = iter.next();
            UserData val = entry.getValue();
            TexasSaveProtos.UserDataSave.Builder uds = TexasSaveProtos.UserDataSave.newBuilder();
            uds.setUid(val.uid);
            uds.setType(val.type);
            uds.setName(val.name);
            uds.setPassword(val.password);
            uds.setSt(val.st);
            uds.setBB(val.BB);
            gsd.addUds(uds);
        }

        TexasSaveProtos.SystemSetting.Builder sst = TexasSaveProtos.SystemSetting.newBuilder();
        sst.setSoundeffect(ss.soundeffect);
        sst.setVibrate(ss.vibrate);
        gsd.setSs(sst);
        gsd.setLastuid(uid);
        gsd.setLogout(logout);
        if (type == 0)
            gsd.setLastloginusername(name);
        byte[] savedata = gsd.build().toByteArray();
        Platform.writeRecord(0, savedata, savedata.length);
    }

    /**
     * Writes the same snapshot with logout forced to true and the remembered last login name,
     * without changing udmap.
     */
    public static void saveTexasDataLogout(int uid) {
        TexasSaveProtos.GameSaveData.Builder gsd = TexasSaveProtos.GameSaveData.newBuilder();
        for (Iterator<Map.Entry<Object, UserData>> iter = udmap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Object, UserData> entry = iter.next();
            UserData val = entry.getValue();
            TexasSaveProtos.UserDataSave.Builder uds = TexasSaveProtos.UserDataSave.newBuilder();
            uds.setUid(val.uid);
            uds.setType(val.type);
            uds.setName(val.name);
            uds.setPassword(val.password);
            uds.setSt(val.st);
            uds.setBB(val.BB);
            gsd.addUds(uds);
        }

        TexasSaveProtos.SystemSetting.Builder sst = TexasSaveProtos.SystemSetting.newBuilder();
        sst.setSoundeffect(ss.soundeffect);
        sst.setVibrate(ss.vibrate);
        gsd.setSs(sst);
        gsd.setLastuid(uid);
        gsd.setLogout(true);
        gsd.setLastloginusername(autoLastLoginedName);
        byte[] savedata = gsd.build().toByteArray();
        Platform.writeRecord(0, savedata, savedata.length);
    }

    /**
     * Like saveTexasDataLogout but with logout false, so the next load restores uid for auto-login
     * if uid is still in udmap.
     */
    public static void saveTexasDataSystem(int uid) {
        TexasSaveProtos.GameSaveData.Builder gsd = TexasSaveProtos.GameSaveData.newBuilder();
        for (Iterator<Map.Entry<Object, UserData>> iter = udmap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Object, UserData> entry = iter.next();
            UserData val = entry.getValue();
            TexasSaveProtos.UserDataSave.Builder uds = TexasSaveProtos.UserDataSave.newBuilder();
            uds.setUid(val.uid);
            uds.setType(val.type);
            uds.setName(val.name);
            uds.setPassword(val.password);
            uds.setSt(val.st);
            uds.setBB(val.BB);

            gsd.addUds(uds);
        }

        TexasSaveProtos.SystemSetting.Builder sst = TexasSaveProtos.SystemSetting.newBuilder();
        sst.setSoundeffect(ss.soundeffect);
        sst.setVibrate(ss.vibrate);
        gsd.setSs(sst);
        gsd.setLastuid(uid);
        gsd.setLogout(false);
        gsd.setLastloginusername(autoLastLoginedName);
        byte[] savedata = gsd.build().toByteArray();
        Platform.writeRecord(0, savedata, savedata.length);
    }

    /**
     * Returns true when the player should start logged out: when there is no record, when lastuid
     * has no matching user, or when the stored flag is true.
     */
    public static boolean getTexasData() {
        byte[] savedata = Platform.readRecord(0);

        if (savedata != null) {
            try {
                // A parse failure is caught before anything is cleared, so udmap, ss and logout
                // keep their previous values.
                TexasSaveProtos.GameSaveData gsd = TexasSaveProtos.GameSaveData.parseFrom(savedata);
                ss.soundeffect = gsd.getSs().getSoundeffect();
                ss.vibrate = gsd.getSs().getVibrate();
                udmap.clear();
                // phoneUsers is cleared only when the record holds users; if it holds none, the
                // earlier names remain.
                if (gsd.getUdsCount() > 0) {
                    phoneUsers.clear();
                    for (TexasSaveProtos.UserDataSave result : gsd.getUdsList()) {
                        UserData data = new UserData();
                        data.uid = result.getUid();
                        data.type = result.getType();
                        data.name = result.getName();
                        data.password = result.getPassword();
                        data.BB = result.getBB();
                        data.st = result.getSt();
                        udmap.put(data.uid, data);
                        if (data.type != 1) {
                            phoneUsers.add(data.name);
                        }
                        // Every type 0 user copies the same record-level last login name, so the
                        // result does not depend on how many such users there are.
                        if (data.type == 0) {
                            Main.instance.userName = gsd.getLastloginusername();
                            autoLastLoginedName = gsd.getLastloginusername();
                        }

                    }
                }

                // Example: lastuid 7 with a stored type 0 user 7 named a copies that user's fields
                // into the auto-login fields and sets autoLastLoginedName to a, while lastuid 9
                // with no user 9 forces logout to true.
                int lastUid = gsd.getLastuid();
                UserData data = udmap.get(lastUid);
                if (data == null)
                    logout = true;
                else {
                    logout = gsd.getLogout();
                    autoLoginUid = data.uid;
                    autotype = data.type;
                    autoLoginName = data.name;

                    autoLoginPassword = data.password;

                    autoLoginBB = data.BB;
                    autoLoginSt = data.st;

                    if (data.type == 0)
                        autoLastLoginedName = data.name;
                }


            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        } else {
            logout = true;
        }

        return logout;
    }

    /**
     * Filled from the lastuid entry by getTexasData; they keep their previous values when that
     * entry is missing.
     */
    static String autoLoginName = "";
    static String autoLoginPassword = "";
    static int autoLoginBB = 0;
    static int autoLoginSt = 0;
    static int autoLoginUid = 0;
    static int autotype = 0;
    /**
     * Written back as the last login name by saveTexasDataLogout and saveTexasDataSystem.
     */
    static String autoLastLoginedName = "";
}
