/*
 * Looks up resource ids by name through reflection on the nested id, drawable, layout and style
 * classes of a given resource class. init must run first: it loads those four nested classes into
 * static fields. getResId then reads a public int field from whichever class matches the requested
 * kind. Failures are logged instead of thrown, so callers get 0 as the result.
 */
package cn.dalrovio.common.util;

import android.util.Log;

import java.lang.reflect.Field;

public class AssetUtil{
	private static String TAG = "AssetUtil";
	
	private static Class<?> idClass;

	private static Class<?> drawableClass;

	private static Class<?> layoutClass;

	private static Class<?> styleClass;

	private static String resClass = "";

	// Must be called first.
	public static void init(String res) {
		resClass = res;

		try {
			// All four lookups share one try, so if one nested class is missing, the ones after it
			// stay null and getResId for those kinds returns 0.
			idClass  = Class.forName(resClass + "$id");
			drawableClass  = Class.forName(resClass + "$drawable");
			layoutClass  = Class.forName(resClass + "$layout");
			styleClass  = Class.forName(resClass + "$style");
		} catch (Exception e) {
			Log.e(TAG, "init error:" + e.getMessage());
		}
	}

	public static int getResId(String className, String varName) {
		// Stays 0 for an unknown className, a missing field or a class that init never loaded,
		// because each of these either skips every branch or ends in the catch.
		int id = 0;
		try {
			if("id".equals(className)) {
				Field f = idClass.getField(varName);
				if (null != f){
					Log.i(TAG, "field name:" + f.getName());
					id = (Integer) f.get(idClass.newInstance());
				}
			} else if("drawable".equals(className)) {
				Field f = drawableClass.getField(varName);
				if (null != f){
					Log.i(TAG, "field name:" + f.getName());
					id = (Integer) f.get(drawableClass.newInstance());
				}
			} else if("layout".equals(className)) {
				Field f = layoutClass.getField(varName);
				if (null != f){
					Log.i(TAG, "field name:" + f.getName());
					id = (Integer) f.get(layoutClass.newInstance());
				}
			} else if("style".equals(className)) {
				Field f = styleClass.getField(varName);
				if (null != f){
					Log.i(TAG, "field name:" + f.getName());
					id = (Integer) f.get(styleClass.newInstance());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getResId error:" + e.getMessage());				
		}
		return id;
    }
}
