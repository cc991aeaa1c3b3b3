/*
 * Assembles GET URLs for the statistics endpoint from game-session numbers, device identifiers
 * held on Main.instance and, when present, the logged-in user's id. The two static fields link the
 * builders: getActrionUrl and getActrionUrlLogion record the page and action they report, and
 * getActrionUrlExit sends that pair in its extra field. So an exit report only carries a real
 * previous step if one of those two ran first. getActrionRun reports device, screen, OS and
 * network details, and takes the last two from the private helpers getSDK and getNetWorkInfo.
 */
package cn.dalrovio.texasholdem;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;

/**
 * Builds the GET query strings for the statistics endpoint. Most values are joined in as plain text, so
 * every method here also writes the finished URL to the log.
 */
public class UserActionUrl {

    /**
     * Shared between calls. Both start at 0 and keep the last page and action passed to
     * getActrionUrl or getActrionUrlLogion until the next such call.
     */
    public static int last_page_id = 0;
    public static int last_action_id = 0;

    // Builds the statistics URL for a user action; without a logged-in user both ids are sent as -1.
    public static String getActrionUrl(int uid, int page_id, int action_id,
            long extra, int utype, int room_setnum, long blind, long buyin, int hands,
            int playuser, long bankroll, long gametime, long runtime) {
        // The ids are recorded before the URL is built, so a later getActrionUrlExit can report
        // this step.
        last_page_id = page_id;
        last_action_id = action_id;

        String platform_uid = "-1";
        if (Main.instance.oa.user != null) {
            // When a user exists, uid keeps the caller's value while platform_uid comes from the
            // session user, so the two fields can differ.
            platform_uid = String.valueOf(Main.instance.oa.user.uid);
        } else {
            uid = -1;
        }

        // Numbers are appended in decimal, and systemtime is milliseconds since the epoch. For
        // example, page_id 3, action_id 7 and extra 0 give "&page_id=3&action_id=7&extra=0".
        String action_url = "http://203.0.113.20:18070/userplatform/stat.php?app_id=1&channel=" + "0" + "&uid=" + uid + "&page_id=" + page_id + "&action_id=" + action_id + "&extra=" + extra + "&systemtime=" + System.currentTimeMillis() + "&imei=" + Main.instance.handsetimei
				+ "&platform_uid=" + platform_uid + "&utype=" + utype + "&room_setnum=" + room_setnum+"&blind=" + blind + "&buyin="+buyin+"&playuser=" + playuser+"&hands="+hands+"&gametime=" +gametime+"&runtime="+ runtime + "&version="+512+"&bankroll="+bankroll+ "&handsetuuid=" + Main.instance.handsetuuid;
        Platform.log3(action_url);
        return action_url;
    }

    /**
     * Login-stage report. It records page and action like getActrionUrl but always sends -1 for
     * both user ids and "0" for extra. It carries no game fields, version or handsetuuid.
     */
    public static String getActrionUrlLogion(int page_id, int action_id) {
        last_page_id = page_id;
        last_action_id = action_id;
        int uid =  -1;
        int platform_uid = uid;
        String action_url = "http://203.0.113.20:18070/userplatform/stat.php?app_id=1&channel=" + "0" + "&uid=" + uid + "&page_id=" + page_id + "&action_id=" + action_id + "&extra=" + "0" + "&systemtime=" + System.currentTimeMillis() + "&imei=" + Main.instance.handsetimei + "&platform_uid=" + platform_uid;
        Platform.log3(action_url);
        return action_url;
    }

    // Same as getActrionUrl, but the extra field carries the last recorded page/action.
    public static String getActrionUrlExit(int uid, int page_id, int action_id,
            long extra, int utype, int room_setnum, long blind, long buyin, int hands,
            int playuser, long bankroll, long gametime, long runtime) {
        // Unlike getActrionUrl, this does not update last_page_id or last_action_id, so they still
        // describe the step before the exit.
        String platform_uid = "-1";
        if (Main.instance.oa.user != null) {
            platform_uid = String.valueOf(Main.instance.oa.user.uid);
        } else {
            uid = -1;
        }

        // For example, after getActrionUrl(..., 4, 9, ...) the extra field is sent as "4/9".
        String action_url = "http://203.0.113.20:18070/userplatform/stat.php?app_id=1&channel=" + "0" + "&uid=" + uid + "&page_id=" + page_id + "&action_id=" + action_id + "&extra=" + last_page_id+"/"+last_action_id + "&systemtime=" + System.currentTimeMillis() + "&imei=" + Main.instance.handsetimei
				+ "&platform_uid=" + platform_uid + "&utype=" + utype + "&room_setnum=" + room_setnum+"&blind=" + blind + "&buyin="+buyin+"&playuser=" + playuser+"&hands="+hands+"&gametime=" +gametime+"&runtime="+ runtime + "&version="+512+"&bankroll="+bankroll+ "&handsetuuid=" + Main.instance.handsetuuid;
        Platform.log3(action_url);
        return action_url;
    }

    // Startup statistics: device, screen, OS and network information.
    public static String getActrionRun(int page_id, int action_id) {

        int app_id = 1;

        // Page and action are fixed at -1 and 1 here, with hyphenated names. The five Build fields
        // are joined with '-' and passed through Uri.encode. The screen is sent as width "X"
        // height.
        String action_url = "http://203.0.113.20:18070/userplatform/stat.php?app-id=" + app_id + "&page-id=-1&action-id=1&channel=" + "0" + "&version=" + 512 + "&brand=" + Uri.encode(Build.BRAND + '-' + Build.PRODUCT + '-' + Build.BOARD + '-' + Build.DEVICE + '-' + Build.MODEL) + "&imie=" + Main.instance.handsetimei + "&screen=" + Platform.getDisplayWidth() + "X" + Platform.getDisplayHeight() + "&os=" + getSDK() + "&network=" + getNetWorkInfo() + "&systemtime=" + System.currentTimeMillis() + "&handsetuuid=" + Main.instance.handsetuuid;
        Platform.log3(action_url);
        return action_url;

    }

    /**
     * Compares the string form of Build.VERSION.SDK against five API levels. Any other level,
     * newer ones included, yields "unknow".
     */
    private static String getSDK() {
        String sdk = "unknow";
        if (Build.VERSION.SDK.equals("7")) {// 2.1, API 7
            sdk = "2.1";
        } else if (Build.VERSION.SDK.equals("8")) {// 2.2
            sdk = "2.2";
        } else if (Build.VERSION.SDK.equals("9")) {// 2.3
            sdk = "2.3";
        } else if (Build.VERSION.SDK.equals("4")) {//1.6	 
            sdk = "1.6";
        } else if (Build.VERSION.SDK.equals("6")) {//2.0	 
            sdk = "2.0";
        }
        return sdk;
    }

    private static String getNetWorkInfo() {
        // Needs PlatformMIDlet.instance to be set, since the connectivity service comes from its
        // application context.
        ConnectivityManager manager = (ConnectivityManager) PlatformMIDlet.instance.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        String result = "unkonw";
        // With no active network the result stays "unkonw".
        if (activeNetInfo == null) {
            // no active network
            return result;
        }
        // Wi-Fi is detected by type name, and every other network by APN name. Comparisons are
        // case-sensitive, so extra info "cmnet" gives "CMNET" while "CMNET" or an unlisted APN
        // gives "unkonw".
        if (activeNetInfo.getTypeName().equals("WIFI")) {
            result = "WIFI";
        } else if (activeNetInfo.getExtraInfo() == null) {
            // no APN name available
        } else if (activeNetInfo.getExtraInfo().equals("uninet")) {
            result = "UNINET";
        } else if (activeNetInfo.getExtraInfo().equals("uniwap")) {
            result = "UNIWAP";
        } else if (activeNetInfo.getExtraInfo().equals("3gwap")) {
            result = "WAP_3G";
        } else if (activeNetInfo.getExtraInfo().equals("3gnet")) {
            result = "NET_3G";
        } else if (activeNetInfo.getExtraInfo().equals("cmwap")) {
            result = "CMWAP";
        } else if (activeNetInfo.getExtraInfo().equals("cmnet")) {
            result = "CMNET";
        } else if (activeNetInfo.getExtraInfo().equals("ctwap")) {
            result = "CTWAP";
        } else if (activeNetInfo.getExtraInfo().equals("ctnet")) {
            result = "CTNET";
        }
        return result;
    }
}
