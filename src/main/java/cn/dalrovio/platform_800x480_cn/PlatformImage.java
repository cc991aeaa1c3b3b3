/*
 * Wraps an Android Bitmap together with per-image draw settings: alpha, a grayscale colour filter
 * and a mask colour with its own alpha. It also gives size and pixel queries, a drawing canvas,
 * scaling and release of the bitmap.
 */
package cn.dalrovio.platform_800x480_cn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class PlatformImage  {
	/**
	 * After zoom this is the same object as bmp; recycle checks both fields.
	 */
	Bitmap tbmp;

	public Bitmap bmp;
	boolean mutable;
	int alpha=MAX_ALPHA;
	private final static int MAX_ALPHA=255;
	protected  PlatformImage (Bitmap img){
		this.bmp=img;
	}
	public int getWidth(){
		return bmp.getWidth();
	}
	public int getHeight(){
		return bmp.getHeight();
	}
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y,  
            int width, int height)
{
	bmp.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
	/**
	 * A Canvas cannot wrap an immutable Bitmap, so the method returns null unless the image is
	 * marked mutable.
	 */
	public PlatformGraphics getGraphics() {
		if(!mutable)
			return null;
		PlatformGraphics g=new PlatformGraphics(new Canvas(bmp));
		return g;
	}
	boolean useMask=false;
	boolean gray=false;

ColorMatrixColorFilter colorMatrixFilter;
	public void setMask(boolean b){
		useMask=b;
	}
	
	/**
	 * Saturation 0 builds a grayscale filter, and the filter is rebuilt even when b is false.
	 */
	public void setGray(boolean b){
		gray=b;
		colorMatrix.reset();
		colorMatrix.setSaturation(0);
		colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
	}
	
	public void setAlpha(int a){
		alpha=a;
	}
	private ColorMatrix colorMatrix = new ColorMatrix();
	int maskColor=0;
	int maskAlpha=150;
	/**
	 * @param argb	最高字节为透明度的ARGB色
	 */
	public void setMaskAlphaColor(int argb){
		// The colour is forced opaque and the alpha is stored apart; for example, 0x80FF0000 gives
		// maskColor 0xFFFF0000 and maskAlpha 128.
		maskColor=argb|0xff000000;
		maskAlpha=(argb>>24)&0xff;
	}
	
	public void setMaskAlphaColor(int a,int rgb){
		maskColor=rgb;
		maskAlpha=a;
	}
	void scaleZoomUp(int p){
		int zoomUpW = getWidth()*p;
	 	int zoomUpH = getHeight()*p;
    	zoom(zoomUpW,zoomUpH);
	}
	void scaleZoomDown(int p){
		// Integer division rounds down, so a 101x51 image with p=2 becomes 50x25; p=0 throws
		// ArithmeticException.
		int zoomDownW = getWidth()/p;
	 	int zoomDownH = getHeight()/p;
    	zoom(zoomDownW,zoomDownH);
	}
	public void zoom(int newWidth, int newHeight) {
		
		// The true flag asks for filtered scaling; the previous bmp is not recycled here.
		tbmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
		bmp = tbmp;
		System.gc();
	}
	public void recycle() {
		if (bmp != null) {
			if (!bmp.isRecycled())
				bmp.recycle();
			bmp = null;
		}
		if (tbmp != null) {
			// When bmp and tbmp are the same bitmap, bmp has already been recycled, so the
			// isRecycled check stops a second recycle.
			if (!tbmp.isRecycled())
				tbmp.recycle();
			tbmp = null;
		}
		System.gc();
	}
}
