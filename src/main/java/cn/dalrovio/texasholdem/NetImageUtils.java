/*
 * Downloads images on background threads and caches them under their URL as soft references, so
 * the runtime can reclaim the bitmaps when memory runs low. loadNetImage only fills the cache.
 * getImage later delivers a cached bitmap as a PlatformImage through a Handler callback. It does
 * nothing when the URL was never loaded, failed to load or was reclaimed.
 */
package cn.dalrovio.texasholdem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformImage;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class NetImageUtils {
	private static HashMap<String,SoftReference<Bitmap>> imageCache = new HashMap<String,SoftReference<Bitmap>>();
	
	public static interface ImageCallback{
		void imageLoaded(PlatformImage platformImage,String imageUrl); 
	}
	public static void loadNetImage(final String imageUrl){
		new Thread(){
			public void run() {
				Bitmap bitmap = loadImageFromUrl(imageUrl);
				// Locking on the class matches the synchronized static methods. The null check
				// drops a download that finishes after clean.
				synchronized (NetImageUtils.class) {
					if (imageCache != null) {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					}
				}
			};
		}.start();
		
	}
	/**
	 * Returns null if the URL cannot be opened or decoded; the stream is closed in finally on both
	 * paths.
	 */
	private static Bitmap loadImageFromUrl(String imageUrl){
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = new URL(imageUrl).openStream();
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}
	public static synchronized void removeCache(String imageUrl){
		imageCache.remove(imageUrl);
	}
	
	public static synchronized void getImage(final String imageUrl,final ImageCallback callback){
		// A Handler built with no arguments posts to the Looper of the calling thread, so the
		// callback runs on that thread after this method has returned.
		final Handler hander = new Handler(){
			public void handleMessage(Message msg) {
				callback.imageLoaded(Platform.createImage((Bitmap)msg.obj), imageUrl);
			}
		};
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference.get()!=null) {
				hander.sendMessage(hander.obtainMessage(0,softReference.get()));
			}
		}
	}
	public static synchronized void clean(){
		imageCache.clear();
		imageCache = null;
	}
}
