/*
 * Gathers package, device and network details into static fields, mostly as URL query fragments.
 * init fills these fields, so code reading them before init gets null, or "" for oud. getNetType
 * also stores netTypeName as a side effect. chan is not set here but is read by getPhoneParam, so
 * it has to be assigned before init. sdkver is the version LoginUserManage writes into its user
 * file.
 */
package cn.dalrovio.user.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

public class PhoneInfo {
	public static final int sdkver = 1;				// 登陆用户存储版本
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static String phoneParam;
	public static String netTypeParam;

	public static String chan;
	public static String oud = "";			// 设备ID
	public static String versionName;
	public static String packageName;
	public static String netTypeName;

	public static final String PRE_GOURL = "GOURL";
	public static final String TYH = "tyh";

	/**
	 * The order of calls does not matter here, since each helper reads only the Context and static
	 * chan.
	 */
	public static void init(Context context) {
		packageName = context.getPackageName();
		versionName = getVersionName(context);
		phoneParam = getPhoneParam(context);
		netTypeParam = getNetType(context);
		oud = getOud(context);
	}

	public static String getPhoneParam(Context mContext) {
		// If any step throws, the empty string is returned. This includes getDeviceId throwing
		// SecurityException when phone-state permission is missing.
		String parm = new String("");
		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Only spaces are stripped from the model, and nothing is URL-encoded. For example, a
			// model of "Pixel 3" gives "mo_de=Pixel3".
			parm = "mo_oud=" + tm.getDeviceId() + "&mo_de="
					+ Build.MODEL.replace(" ", "") + "&mo_sdk="
					+ Build.VERSION.RELEASE + "&mo_chan=" + chan;
		} catch (Exception e) {
		}
		return parm;
	}

	public static String getNetType(Context mContext) {
		String temp = new String("");
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWrokInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// With no active network, or one that is not available, the result stays "".
			if (netWrokInfo != null && netWrokInfo.isAvailable()) {
				if (netWrokInfo.getExtraInfo() != null) {
					// Each text value has its spaces removed, then is URL-encoded as UTF-8. A null
					// value is written as the literal null.
					temp = "&net_ExtraInfo="
							+ URLEncoder.encode(netWrokInfo.getExtraInfo()
									.replace(" ", ""), "UTF-8");
				} else {
					temp += "&net_ExtraInfo=null";
				}
				if (netWrokInfo.getReason() != null) {
					temp += "&net_Reason="
							+ URLEncoder.encode(netWrokInfo.getReason()
									.replace(" ", ""), "UTF-8");
				} else {
					temp += "&net_Reason=null";
				}
				if (netWrokInfo.getSubtypeName() != null) {
					String SubtypeName = URLEncoder.encode(netWrokInfo
							.getSubtypeName().replace(" ", ""), "UTF-8");
					// An empty subtype name is sent as "null" so that the parameter is never
					// blank.
					if (SubtypeName.length() == 0) {
						SubtypeName = "null";
					}
					temp += "&net_SubtypeName=" + SubtypeName;
				} else {
					temp += "&net_SubtypeName=null";
				}
				if (netWrokInfo.getTypeName() != null) {
					// netTypeName is assigned only here, so it keeps its previous value when there
					// is no network or no type name.
					netTypeName = netWrokInfo.getTypeName().replace(" ", "");
					temp += "&net_TypeName="
							+ URLEncoder.encode(netTypeName, "UTF-8");
				} else {
					temp += "&net_TypeName=null";
				}
				if (Integer.toString(netWrokInfo.getSubtype()) != null) {
					temp += "&net_Subtype="
							+ URLEncoder.encode(netWrokInfo.getSubtype() + "",
									"UTF-8");
				} else {
					temp += "&net_Subtype=null";
				}
				if (Integer.toString(netWrokInfo.getType()) != null) {
					temp += "&net_Type="
							+ URLEncoder.encode(netWrokInfo.getType() + "",
									"UTF-8");
				} else {
					temp += "&net_Type=null";
				}
			}
		} catch (Exception e) {
		}
		return temp;
	}

	public static String getOud(Context context) {
		// This fixed fallback is returned when the device id is null or the lookup throws.
		String oud = "111111111111111";
		try {
			// 获取设备ID
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if (deviceId != null) {
				oud = deviceId;
			}
		} catch (Exception e) {

		}
		return oud;
	}

	public static String getVersionName(Context mContext) {
		String versionname;
		try {
			PackageInfo packInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 1);

			// String.valueOf turns a null versionName into the text "null".
			versionname = String.valueOf(packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// "0" stands in when the package cannot be found.
			versionname = "0";
			e.printStackTrace();
		}
		return versionname;
	}
}
