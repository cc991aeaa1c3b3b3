/*
 * Resolves resource ids by kind and name through reflection, caching the nested resource classes
 * in a static map keyed by kind. scanResources must run before any lookup: it fills the map for
 * the id, drawable, layout, style and string kinds. toIntValue then reads a public int field from
 * the cached class, and the text helpers pass the id from getId to the Context's Resources. Lookup
 * failures are logged and give an id of 0 instead of an exception.
 */
package cn.dalrovio.common.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResUtil {
	
    private static final String TAG = "ResUtil";
	
    /**
     * Maps kind keys such as "style" to the loaded nested class; a kind whose class failed to load
     * has no entry.
     */
    private static HashMap<String, Class<?>> map = null;
    
    static {
    	map = new HashMap<String, Class<?>>();
    }
    
    public static final String ID_CLASS = "id";

    public static final String DRAWABLE_CLASS = "drawable";

    public static final String LAYOUT_CLASS = "layout";

    public static final String STYLE_CLASS = "style";
    
    public static final String STRING_CLASS = "string";
    
    public static void scanResources(String resClassName) {
		try {
			// Each forName call catches its own ClassNotFoundException, so one missing nested
			// class does not stop the later kinds from loading.
			forName(ID_CLASS, resClassName + "$" + ID_CLASS);
			forName(DRAWABLE_CLASS, resClassName + "$" + DRAWABLE_CLASS);
			forName(LAYOUT_CLASS, resClassName + "$" + LAYOUT_CLASS);
			forName(STYLE_CLASS, resClassName + "$" + STYLE_CLASS);
			forName(STRING_CLASS, resClassName + "$" + STRING_CLASS);
		} catch (Exception e) {
			Log.i(TAG,"scanResources:"+e.getMessage());
		}

	}
	
    public static void forName(String type,String name) {
    	try {
			// Calling again with the same type replaces the class stored earlier.
			map.put(type, Class.forName(name));
		} catch (ClassNotFoundException e) {
			Log.i(TAG,"classForName:"+e.getMessage());
		}
    }
    
    public static int toIntValue(String type,String name) {
    	int value = 0;
    	try {
			// A kind missing from the map gives null here, and the result stays 0.
			Class<?> clazz = map.get(type);
			if (clazz != null) {
				Field f = clazz.getField(name);
				// The field is read through a new instance of the nested class; if that instance
				// cannot be created, the catch logs it and 0 is returned.
				value = (Integer) f.get(clazz.newInstance());
			}
		} catch (Exception e) {
			Log.i(TAG,"toIntValue:"+e.getMessage());				
		}
		return value;
    }
	
    public static int getId(String className, String varName) {
    	int id = 0;
    	try { 	
    		// Only the five kind constants reach toIntValue; any other className returns 0 without
    		// a lookup.
    		if(ID_CLASS.equals(className)) {
    			id = toIntValue(className, varName);
    		} else if(DRAWABLE_CLASS.equals(className)) {
    			id = toIntValue(className, varName);
    	    } else if(LAYOUT_CLASS.equals(className)) {
    	    	id = toIntValue(className, varName);
    	    } else if(STYLE_CLASS.equals(className)) {
    	    	id = toIntValue(className, varName);
    	    } else if(STRING_CLASS.equals(className)) {
    	    	id = toIntValue(className, varName);
    	    }
		} catch (Exception e) {
			Log.i(TAG,"getId:"+e.getMessage());
		}
		return id;
	}
    
	public static String getIdText(Context context, String id) {
		// The lookup uses the id kind, not the string kind, so the name must be a field of the
		// nested id class.
		return context.getResources().getText(getId(ResUtil.ID_CLASS, id)).toString();
	}
    
	public static String getStringText(Context context, String string) {
		return context.getResources().getText(getId(ResUtil.STRING_CLASS, string)).toString();
	}
    
	public static String getStyleText(Context context, String string) {
		// getResourceName returns the resource's full name in package:type/entry form, not a text
		// value.
		return context.getResources().getResourceName(getId(ResUtil.STYLE_CLASS, string));
	}
}
