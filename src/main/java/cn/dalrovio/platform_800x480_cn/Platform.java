/*
 * Static facade that maps a MIDP-style game API onto Android: asset and resource loading, small
 * record files in app-private storage, image creation and transforms, sound factories, external
 * storage I/O, device identifiers and text measurement. Most methods reach Android through shared
 * statics, namely assetMgr for bundled assets, PlatformMIDlet.instance for files, preferences and
 * system services, and PlatformCanvas for screen sizes, so these must be set before the methods
 * that use them run. Errors are mostly caught and turned into null, false or an empty result
 * rather than thrown, so callers must check return values.
 */
package cn.dalrovio.platform_800x480_cn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class Platform {

	// DEBUG 开关
	final static public boolean LOG = false;

	final static public boolean DEBUG = false;

	final static public boolean ASSERT = false;
	
	private static final String TAG = "Platform";

	//点阵字库的字符坐标信息
    static CFont s_cfont; // 让所有的painter共享一份点阵字体数据
    
    /**
     * Because this is false, init() returns without loading the lattice font and s_cfont stays
     * null unless the flag is changed.
     */
    static boolean USE_LATTICE_FONT = false;

    // For MIDP Game Canvas
	final static public int ZOOM_UP = 0;

	final static public int ZOOM_DOWN = 1;

	final static public int FONT_SMALL_PLAIN = 0;

	final static public int FONT_SMALL_BOLD = 1;

	final static public int FONT_MEDIUM_PLAIN = 2;

	final static public int FONT_MEDIUM_BOLD = 3;

	final static public int FONT_LARGE_PLAIN = 4;

	final static public int FONT_LARGE_BOLD = 5;

	final static public int KEY_NUM0 = 1;

	final static public int KEY_NUM1 = 2;

	final static public int KEY_NUM2 = 3;

	final static public int KEY_NUM3 = 4;

	final static public int KEY_NUM4 = 5;

	final static public int KEY_NUM5 = 6;

	final static public int KEY_NUM6 = 7;

	final static public int KEY_NUM7 = 8;

	final static public int KEY_NUM8 = 9;

	final static public int KEY_NUM9 = 10;

	final static public int KEY_STAR = 11;

	final static public int KEY_POUND = 12;

	final static public int KEY_CLEAR = 13;

	final static public int KEY_LEFT_SOFT = 14;

	final static public int KEY_RIGHT_SOFT = 15;

	final static public int KEY_CENTER_SOFT = 16;

	final static public int KEY_UP_ARROW = 17;

	final static public int KEY_DOWN_ARROW = 18;

	final static public int KEY_LEFT_ARROW = 19;

	final static public int KEY_RIGHT_ARROW = 20;
	
    public static final int TRANSFORM_NONE = 0;                             // 没有变换
    public static final int TRANS_MIRROR_ROTATE_270 = 4; // vh翻转后沿逆时针方向转270度(沿顺时针方向转90度)
    public static final int TRANS_MIRROR_ROTATE_90 = 7;  // hv翻转后沿逆时针方向转90度(沿顺时针方向转270度)
    public static final int TRANS_FLIP_X = 2;                                                   // 水平翻转
    public static final int TRANS_FLIP_Y = 1;                                                   // 垂直翻转
    public static final int TRANS_ROTATE_180 = 3;        // 沿逆时针方向旋转180度(沿顺时针方向旋转180度)
    public static final int TRANS_ROTATE_270 = 6;        // 沿逆时针方向转270度(沿顺时针方向转90度)
    public static final int TRANS_ROTATE_90 = 5;         // 沿逆时针方向转90度(沿顺时针方向转270度)

	// For Sound API
	final static public int SOUND_FORMAT_MIDI = 0;

	final static public int SOUND_FORMAT_WAV = 1;

	// for ImageIO
	final static public int IMAGE_FORMAT_PNG = 0;

	/** 资源文件系统 */
	public static AssetManager assetMgr;
	
	/**
	 * A single graphics object handed out by getDisplayGraphics(), so every caller draws through
	 * the same instance.
	 */
	public static final PlatformGraphics displayGraphics = new PlatformGraphics();

	public static Context ctx = null;

    public static ProgressDialog progressDialog = null;
    
    public static AndroidUIHandleMessage aum = null;
    
    public static Handler androidUIhander = null;

    public static AndroidAlertMessage aam = null;
    
    public static AndroidActivityGetResult aag = null;

    // 游戏退出时置位
    public static boolean needThisGameDestory = false;
    
    public static boolean backStageSleep = false;
    
    //---------------------------
	static void init () {
		// Loading happens only when the lattice font is enabled and not yet created. s_cfont is
		// assigned before the file is read, so if loading throws, later calls see it as non-null
		// and do not try again.
		if (USE_LATTICE_FONT) {
	        if(s_cfont == null) {
	        	s_cfont = new CFont();
	            try {
	                // The glyph data is read from the bundled asset "font.dat" and the stream is
	                // closed after load().
	                InputStream is = assetMgr.open("font.dat", AssetManager.ACCESS_BUFFER);
	                s_cfont.load(is);
	                is.close();
	                //初始化使用的颜色
	                s_cfont.setColor(0xff00ff00);
	                // Text passed to the lattice font breaks lines at '|' instead of '\n'.
	                s_cfont.setNewlineChar('|');
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }
        }
	}

	public static void exit() {
		// The destroy flag is set before the canvas is told to exit, so code that checks it during
		// shutdown already sees true.
		needThisGameDestory = true;
		PlatformCanvas.instance.exit();
		}


	public static void vibrate(int duration) {
		// The vibrator is looked up through the application context on every call, and a missing
		// service is skipped silently.
		Vibrator vibrator = (Vibrator) (PlatformMIDlet.instance.getApplication()).getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
		vibrator.vibrate(duration);
	}

	public static void sleep(int duration) {
		// A zero or negative duration only yields the thread. An interrupt ends the sleep early
		// without being reported to the caller.
		if (duration <= 0) {
			Thread.yield();
		} else {
			try {
				Thread.sleep(duration);
			} catch (InterruptedException e) {
			}
		}

	}

	public static long clock() {

		return System.currentTimeMillis();

	}

	public static void arraycopy(Object src, int src_position, Object dst,
			int dst_position, int length) {
		System.arraycopy(src, src_position, dst, dst_position, length);
	}

	public static String getLocale() {
		// The device's locale, in the "en-US" form of the MIDP property that Android does not set.
		return Locale.getDefault().toLanguageTag();
	}

	/**
	 * Key symbols are used directly as game actions, so this returns its argument unchanged.
	 */
	public static int getAction(int keySymbol) {
		return keySymbol;
	}

	public static void setLabels(String left, String right) {

	}

	/**
	 * Holds the most recent resource opened by getResource so releaseResource can close it. A
	 * later getResource replaces the reference, and releaseResource then closes only the newest
	 * one.
	 */
	public static PlatformResource rs = null;

	/**
	 * A leading "/" is stripped because asset paths are relative, e.g. "/data/map.bin" opens
	 * "data/map.bin". If the asset cannot be opened, the method returns null and rs is left
	 * unchanged.
	 */
	public static PlatformResource getResource(String resourceName) {
		InputStream in;
		try {
			if (resourceName.startsWith("/"))
				resourceName = resourceName.substring(1);

			in = assetMgr.open(resourceName,AssetManager.ACCESS_BUFFER);
		} catch (Exception e) {
			return null;
		}
		rs = new PlatformResource(new DataInputStream(in));
		return rs;

	}

	public static void releaseResource() {
		if(rs!= null) {
			rs.close();
			rs = null;
		}

	}

	/**
	 * Each record is a separate private file named RMS_NAME followed by the id, e.g. record 3 is
	 * stored as "texas3".
	 */
	static final String RMS_NAME = "texas";

	/**
	 * Returns the whole file for the record, or null when it does not exist or cannot be read.
	 */
	public static byte[] readRecord(int recordId) {
		byte[] data = readRecordStore(RMS_NAME, recordId);

		return data;
	}

	public static void writeRecord(int recordId, byte[] data, int length) {

		try {
			// Write and read-back both swallow their own errors, so the caller is never told
			// whether the write succeeded. The read-back result is discarded.
			writeRecordStore(RMS_NAME, recordId, data, length);
			readRecordStore(RMS_NAME, recordId);
		} catch (Exception e) {

		}
	}
	

	/**
	 * Matches by prefix, so deleting "texas" also removes "texas1", "texas12" and any other file
	 * whose name starts with that text.
	 */
	private static void deleteRecordStore(String name) {

		String[] names = PlatformMIDlet.instance.fileList();

		for (int i = 0; i < names.length; i++) {
			if (names[i].startsWith(name)) {

				PlatformMIDlet.instance.deleteFile(names[i]);
			}
		}

	}

	public static byte[] readRecordStore(String name, int recordId) {

		FileInputStream fis = null;
		boolean found = false;
		try {
			String recordName = name + recordId;
			// The app's file list is scanned for an exact name first, so a missing record returns
			// null without attempting to open a file.
			String[] names = PlatformMIDlet.instance.fileList();

			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(recordName)) {
					found = true;
					break;
				}
			}

			if (!found) {
				
				return null;
			}

			fis = PlatformMIDlet.instance.openFileInput(recordName);
			// The buffer is sized from available() and filled by a single read() call. Any
			// exception returns null, and the finally block closes the stream in every case.
			byte[] data = new byte[fis.available()];
			fis.read(data);
		

			return data;
		} catch (Exception e) {

			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {

				}
			}
		}

	}

	public static void writeRecordStore(String name, int recordId, byte[] data, int length) {

		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file of the same name. Only the first length
			// bytes of data are written, and failures are ignored.
			fos = PlatformMIDlet.instance.openFileOutput(name + recordId, Context.MODE_PRIVATE);
			fos.write(data, 0, length);
	 
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

				}
			}
		}

	}
	
	
	//---------------------------
	// sound
    public static PlatformSound createSound (int format, byte[] buffer) {
    	// Sound built from an in-memory byte buffer, as opposed to the overload below that takes a
    	// resource name.
    	return new Sound_MM_API(format, buffer);
    }
    
	public static PlatformSound createSound (int format, String resourceName) {
		return new Sound_MM_API_S(format, resourceName);
    }

	//---------------------------
    // for Canvas java2me
    
    public static PlatformGraphics getDisplayGraphics () {
		return displayGraphics;
	}
    
	
	public static  int getDisplayWidth()  {
	     return PlatformCanvas.canvasWidth; 
	 } 
	
	public static int getDisplayHeight()  { 
		 return PlatformCanvas.canvasHeight;
	 }

    public static int getScreenOffsetX () {
    	
    	// Offsets that centre the back buffer on the display. For example, a width of 854 with an
    	// 800-wide buffer gives 54 >> 1 = 27. When the display is smaller the result is negative,
    	// and >> rounds toward minus infinity, so -5 >> 1 is -3.
    	return (Platform.getDisplayWidth() - PlatformCanvas.BACK_BUFFER_WIDTH) >> 1;
    }
    
    public static int getScreenOffsetY () {
    	return (Platform.getDisplayHeight() - PlatformCanvas.BACK_BUFFER_HEIGHT) >> 1;
    }
    
	/**
	 * The format argument is ignored, and BitmapFactory detects the encoding itself. Both a
	 * decoder exception and a null bitmap for unreadable data produce null.
	 */
	public static PlatformImage createImage (int format, byte[] buffer, int offset, int length) {
		
		Bitmap bmp;

		try { 
			bmp =  BitmapFactory.decodeByteArray(buffer, offset, length);
		} catch (Exception e){
			return null;
		}

		
		PlatformImage destination = bmp == null ? null : new PlatformImage(bmp);

		
		return destination;
    }
    
	
	/**
	 * Behaves the same as createImage(String), because format is not used.
	 */
	public static PlatformImage createImage (int format, String resourceName) {
			Bitmap image = loadSingleImage(resourceName);
			return image == null ? null: new PlatformImage(image);
    }
    
    public static PlatformImage createImage (String resourceName) {
			Bitmap image = loadSingleImage(resourceName);
			return image == null ? null: new PlatformImage(image);
    }
	
	/**
	 * The byte array is wrapped in a stream, and loadSingleImage closes that stream after
	 * decoding.
	 */
	public static PlatformImage createImage (byte[] resource) {
			Bitmap image = loadSingleImage(new ByteArrayInputStream(resource));
			return image == null ? null: new PlatformImage(image);
	}

	public static PlatformImage createImage (Bitmap image) {
			return image == null ? null: new PlatformImage(image);
	}
	
	/**
	 * Strips a leading "/" as getResource does. A missing asset or any other exception leaves bmp
	 * null, so the caller receives null.
	 */
	private static  Bitmap loadSingleImage (String resourceName) {
		Bitmap bmp = null;
		try {
			if (resourceName.startsWith("/"))
				resourceName = resourceName.substring(1);
	            InputStream in = assetMgr.open(resourceName, AssetManager.ACCESS_BUFFER);
	            bmp = loadSingleImage(in);
        } catch (Exception ex) {
        }

		return bmp;
	}
	
	 /**
	  * Closes the stream in every case, including decode failure, so callers hand ownership of the
	  * stream to this method.
	  */
	 private static Bitmap loadSingleImage (InputStream in){ 
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(in);
		} catch (Exception e){
			return null;
		} finally {
			try{
				in.close();
			}catch (Exception e2){ 
			}
		}
		return bmp;
	}
    
	/**
	 * Creates a blank ARGB_8888 bitmap of the given size and marks it mutable so it can be used as
	 * a drawing target.
	 */
	public static PlatformImage createOffscreenImage (int width, int height) {
    	PlatformImage image = new PlatformImage(Bitmap.createBitmap(width,  height, Bitmap.Config.ARGB_8888));
    	image.mutable = true;
    	return image;
    }
    	
	/**
	 * The processAlpha flag is not consulted, and the pixels always keep their alpha because the
	 * config is ARGB_8888.
	 */
	public static PlatformImage createRGBImage (int[] rgb, int width,  int height, boolean processAlpha) {
		return new PlatformImage(Bitmap.createBitmap(rgb, width,  height, Bitmap.Config.ARGB_8888));
	}
    	
    public static PlatformImage createZoomImage (PlatformImage org, int zoomType,  int size) {
    	// The original is first drawn into a fresh mutable bitmap of the same size, so the scaling
    	// below works on this copy.
    	PlatformImage image = new PlatformImage(Bitmap.createBitmap(org.getWidth(),  org.getHeight(), Bitmap.Config.ARGB_8888));
    	image.mutable = true;
    	
    	image.getGraphics().drawImage(org, 0, 0, PlatformGraphics.TOP | PlatformGraphics.LEFT);
    	
    	// An unknown zoomType falls through the default case and returns the unscaled copy.
    	switch (zoomType) {
    	case ZOOM_UP:
    	    image.scaleZoomUp(size);
    	    break;
    	case ZOOM_DOWN:
    	    image.scaleZoomDown(size);
    	    break;
    	default:
    	}
    	
    	return image;
    	}
    	
    public static PlatformImage createNewWidthHeightImage (PlatformImage org, int newWidth, int newHeight) {
        // Copies org into a new mutable bitmap and then resizes that copy to newWidth by
        // newHeight.
        PlatformImage image = new PlatformImage(Bitmap.createBitmap(org.getWidth(), org.getHeight(), Bitmap.Config.ARGB_8888));
        image.mutable = true;
        image.getGraphics().drawImage(org, 0, 0, PlatformGraphics.TOP | PlatformGraphics.LEFT);
        image.zoom(newWidth, newHeight);
        
        return image;
    }

	// for sprite rotate
	static Matrix mMatrix  =  new Matrix ();

    public static PlatformImage createRotateImage (PlatformImage org, float angle) {
    	
    	mMatrix.reset();
    	mMatrix.setRotate(angle);

    	// With a rotation matrix, createBitmap returns the bounding box of the rotated source with
    	// filtering on. For example, a 100x50 image rotated 90 degrees becomes 50x100.
    	Bitmap bp = Bitmap.createBitmap(org.bmp, 0,0 ,org.getWidth(), org.getHeight(), mMatrix, true);

        return createImage(bp);
    }
	
	//------------------

					public static void redraw() {
						return;
					}
	
					// Log class for java2me-----------------
					private static int debugLogCounter = 0;

					public static void log(String msg) {
					}
					
					public static void log2(String msg) {
					}
					public static void log3(String msg) {
					}
					
					public static void myLog(String msg) {
					}
					
					public static void myLog2(String msg) {
					}
					

					public static void log(String msg, Throwable th) {
					}

					public static void assertTrue(boolean expectTrue, String description){
					}

					public static void assertTrue(boolean expectTrue){

						assertTrue(expectTrue, null);
						}

					public static void assertFalse(boolean expectFalse){

						assertTrue(!expectFalse, null);
						}

					public static void assertFalse(boolean expectFalse, String message){
						assertTrue(!expectFalse, message);
						}

					public static String getManifestProperty(String propertyName) {
						return "";
					}
					
					public static void openURL( String url )
					{



					}

					public static boolean getDemoMode() {

						return false;
					}
					
					public static String getAppVersion() {

						return "1.0.8";
					}

					public static void debuglog (String str) {
						// The counter is only incremented here and is not read in this class.
						debugLogCounter++;

					}

					/** 记录异常信息 */
					static void debuglog (String key, Throwable ex) {
					}

					

					public static boolean checkDiskSpace()
					{

						return true;
					}
					

					public static String getIMEI()
					{	
						TelephonyManager mTelephonyMgr;
						String imei = "0000000000000000";
						
						try{
							try {
								mTelephonyMgr = (TelephonyManager)PlatformMIDlet.instance.getSystemService(Context.TELEPHONY_SERVICE);
								imei = (mTelephonyMgr.getDeviceId());
							} catch (Exception e) {
								Platform.log(" e " + e.toString());
							}
						}catch (Throwable t){
							
						}
						
						
			
						return imei;
					}
					
					public static String getIMSI()
					{	
						TelephonyManager mTelephonyMgr;
						String imsi = "0000000000000000";
						
						try{
							try {
								mTelephonyMgr = (TelephonyManager)PlatformMIDlet.instance.getSystemService(Context.TELEPHONY_SERVICE);
								imsi = (mTelephonyMgr.getSubscriberId());
							} catch (Exception e) {
								Platform.log(" e " + e.toString());
							}
						}catch (Throwable t){
							
						}
						
						
			
						return imsi;
					}
					
					public static String getUUID() {	
						UUID uuid = UUID.randomUUID();
						String str = uuid.toString();  
			           
						// Removing the hyphens shortens the 36-character UUID text to 32
						// hexadecimal characters.
						return str.replaceAll("-", "");        
					}

					public static SharedPreferences ReadSharedPreferences() {

						// Activity-level preferences in private mode, which WriteSharedPreferences
						// writes to as well.
						SharedPreferences user = PlatformMIDlet.instance.getPreferences(Context.MODE_PRIVATE); 

						return user;
					}

					/**
					 * Every key and value is cast to String, so a non-String entry throws
					 * ClassCastException before commit() runs and none of the puts are saved.
					 * commit() writes synchronously.
					 */
					public static void WriteSharedPreferences(HashMap map) {

						SharedPreferences user = PlatformMIDlet.instance.getPreferences(Context.MODE_PRIVATE); 
						SharedPreferences.Editor editor = user.edit(); 


						Iterator iter = map.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							String key = (String)entry.getKey();
							String val = (String)entry.getValue();  
							editor.putString(key, val);
						}
						editor.commit(); 
						}
					

					public static byte[] ReadSDCardFile(String fileName) {
						byte[] data = null;
						
						File sdCardDir;
						FileInputStream fis;
						
						String sDStateString = android.os.Environment.getExternalStorageState();
						
						// Only reads when external storage is mounted. In every other case, and
						// when the file is missing or an IOException occurs, the method returns
						// null.
						if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {     // check sdcard exist
							sdCardDir = android.os.Environment.getExternalStorageDirectory();

							File saveFile = new File(sdCardDir,fileName);
							try {
								if (saveFile.exists()) {
									fis = new FileInputStream(saveFile);
									
									 // The buffer is sized from available() and filled by one
									 // read(), and the stream is closed even if the read throws.
									 data = new byte[fis.available()]; 

									 try {
										 fis.read(data);
									 } finally {
										 fis.close();
									 }
								}

							 } catch (IOException e) {
								e.printStackTrace();
							 }	
						} 
						return data;
					}
					
					
					public static Properties ReadSDCardProperties(String fileName) {
						// Always returns a Properties object, which stays empty when storage is
						// unmounted, the file is absent or loading fails.
						Properties p = new Properties();
						
						File sdCardDir;
						FileInputStream fis;
						
						String sDStateString = android.os.Environment.getExternalStorageState();
						
						if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {     // check sdcard exist
							sdCardDir = android.os.Environment.getExternalStorageDirectory();

							File saveFile = new File(sdCardDir,fileName);
							try {
								if (saveFile.exists()) {
									fis = new FileInputStream(saveFile);
									 try {
										 p.load(fis);
									 } finally {
										 fis.close();
									 }
								}

							 } catch (IOException e) {
									log(" ReadSDCardProperties = "  + e.toString());
							 }	
						} 
						return p;
					}
					
					public static boolean SaveSDCardFile( String paths, String fileName, byte[] data) {
						File sdCardDir;
						FileOutputStream fos;
						
						String sDStateString = android.os.Environment.getExternalStorageState();
						
						boolean ok = false;
						
						if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {     // check sdcard exist
							sdCardDir = android.os.Environment.getExternalStorageDirectory();
							
							// Missing parent folders are created first. For example, paths
							// "game/save" with fileName "a.dat" writes to
							// <storage>/game/save/a.dat.
							File path = new File(sdCardDir, paths);
							if(!path.exists()){
								path.mkdirs();
							}
							
							File saveFile = new File(sdCardDir, paths + "/" + fileName);// create file

							// Any existing file is deleted before writing, so the result holds
							// only the new data.
							if ( saveFile.exists() )
								saveFile.delete();
							try {
								fos = new FileOutputStream(saveFile);
								try {
									fos.write(data);
								} finally {
									fos.close();
								}
								
								// Set to true only after both write() and close() finish without
								// an IOException. An unmounted card also returns false.
								ok = true;
								
							 } catch (IOException e) {
								e.printStackTrace();
								ok = false;
							 }	
						} 
						
						return ok;
					}
					
					/**
					 * Same as the overload above, but writes directly under the storage root with
					 * no subfolder.
					 */
					public static boolean SaveSDCardFile(String fileName, byte[] data) {
						File sdCardDir;
						FileOutputStream fos;
						
						String sDStateString = android.os.Environment.getExternalStorageState();
						
						boolean ok = false;
						
						if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {     // check sdcard exist
							sdCardDir = android.os.Environment.getExternalStorageDirectory();

							File saveFile = new File(sdCardDir,fileName);// create file

							if ( saveFile.exists() )
								saveFile.delete();
							try {
								fos = new FileOutputStream(saveFile);
								try {
									fos.write(data);
								} finally {
									fos.close();
								}
								
								ok = true;
								
							 } catch (IOException e) {
								e.printStackTrace();
								ok = false;
							 }	
						} 
						
						return ok;
					}
					
					public static boolean hasSDCard() {
						String sDStateString = android.os.Environment.getExternalStorageState();
						
						return sDStateString.equals(android.os.Environment.MEDIA_MOUNTED);
					}

					public static String getString(int id)
					{
						return PlatformMIDlet.instance.getString(id);
					}
					
					public static String getXMLString(int textId)
					{
						
						return PlatformMIDlet.instance.getResources().getString(textId);
					}
					
					public static String[] getXMLArrayString(int textId)
					{
						
						
						return PlatformMIDlet.instance.getResources().getStringArray(textId);
					}
					
					/**
					 * Shared Paint and Rect used for measuring. The rect is overwritten on every
					 * call, so each result must be read before the next measurement.
					 */
					static Paint paint = new Paint();
					static Rect rect = new Rect();
					
					/**
					 * Measures with the default-configured shared Paint. getTextBounds gives the
					 * tight box around the drawn glyphs, so the height varies with the characters
					 * in the text.
					 */
					public static int getFontHeight(String labelLangeuage) {

						paint.getTextBounds(labelLangeuage, 0, labelLangeuage.length(), rect);
										
						return rect.height();
					}
					
					public static int getFontWidth(String labelLangeuage) {

						paint.getTextBounds(labelLangeuage, 0, labelLangeuage.length(), rect);
										
						return rect.width();
					}

					/**
					 * Measures with the graphics object's own text paint, so the result reflects
					 * that paint's current size and typeface.
					 */
					public static int getFontHeight(String languageDescriptionName, PlatformGraphics g) {
						g.mTextPaint.getTextBounds(languageDescriptionName, 0,
								languageDescriptionName.length(), rect);
								
				        return rect.height();
					}
					
					public static int getFontWidth(String languageDescriptionName, PlatformGraphics g) {
						g.mTextPaint.getTextBounds(languageDescriptionName, 0,
								languageDescriptionName.length(), rect);
								
				        return rect.width();
					}

					// 检查网络是否可用
					public static boolean isNetworkAvailable() {

					    // Returns true as soon as any reported network is in the CONNECTED state.
					    // A null manager, a null list, no connected network or any exception all
					    // return false.
					    try{
				
					        // 得到网络连接信息
					        ConnectivityManager connectivity = (ConnectivityManager) PlatformMIDlet.instance.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
				
					        // 去进行判断网络是否连接
					        if (connectivity == null) {
				
					            return false;
					        } else {
					            // 得到网络连接信息
					            NetworkInfo[] info = connectivity.getAllNetworkInfo();
				
					            if (info != null) {
				
					                for (int i = 0; i < info.length; i++) {
				
					                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
				
					                        return true;
					                    }
				
					                }
				
					            }
				
					        }
				
					    }catch(Exception e){
				
					        e.printStackTrace();
				
					    }
				
					    return false;
					}
}
