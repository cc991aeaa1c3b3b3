/*
 * Static helpers for casting, hit-testing a rectangle, scaled integer ratios and formatting chip
 * amounts as dollar strings with locale digit grouping.
 */
package cn.dalrovio.texasgame;

import java.text.NumberFormat;

public class Utils {
	static public int toInt(Object o){
		// Throws ClassCastException unless o is an Integer, and NullPointerException if it is
		// null.
		return ((Integer) o).intValue();
	}
	
	static public boolean inRect(int ptx, int pty, int x, int y, int width, int height) {
		// Strict comparisons: a point on the border, such as ptx == x, counts as outside.
		return ptx > x && ptx < x + width && pty > y && pty < y + height;
	}
	
	public static int floatCalPercent(int a, int x, int w) {
		// Widening to long keeps a * x from overflowing; the result is a * x / w truncated, e.g.
		// a=200, x=37, w=100 gives 74. Throws when w is 0.
		return (int) ((long)a * x * 1000 / w / 1000);
	}
	
	public static String getChipsFullString(long chips) {
		return "$" + NumberFormat.getInstance().format(chips);
	}
	
	// Abbreviates the grouped chip amount with a K/M/G/T suffix and trims trailing zeros
	public static String getChipsString(long chips) {
		if (chips <= 0) {
			chips = 0;
		}
		// Substring offsets assume groups of three digits split by one separator character.
		String myString = NumberFormat.getInstance().format(chips);
		int length = myString.length();
		if (length > 20) {
			myString = myString.substring(0, length - 16) + "." + myString.substring(length - 15, length - 12) + "T";
			return "$" + myString;
		}
		if (length > 16) {
			myString = myString.substring(0,length - 16) + "." + myString.substring(length - 15, length - 12) + "T";
		}
		else if (length > 12) {
			myString = myString.substring(0,length - 12) + "." + myString.substring(length - 11, length - 8) + "G";
		}
		else if (length > 8) {
			myString = myString.substring(0,length - 8) + "." + myString.substring(length - 7, length - 4) + "M";
		}
		else if (length > 4) {
			// Four-digit amounts such as 1,234 are shown in full.
			if (length==5){
				return "$" + myString;
			}
			myString = myString.substring(0,length - 4) + "." + myString.substring(length - 3, length) + "K";
		}
		
		// Keeps four characters plus the suffix, then drops up to three trailing zeros and a bare
		// point: 120,000 becomes 120.000K, then 120.0K, then 120K.
		if (myString.length() > 4){
			myString = myString.substring(0,5) + myString.substring(myString.length() - 1, myString.length());
			int getIndex=5;
			int i=0;
			while(i<3){
				if (myString.charAt(getIndex - 1) == '0'){
					getIndex--;
					i++;	
				}else{
					break;
				}
			}
			if (myString.indexOf('.') == (getIndex - 1)){
				getIndex--;
			}
			myString = myString.substring(0,getIndex) + myString.substring(myString.length() - 1, myString.length());
		}
		return "$" + myString;
	}
	
	public static String getChipsString2(long chips) {
		if (chips <= 0) {
			chips = 0;
		}
		String myString = NumberFormat.getInstance().format(chips);
		return myString;
	}
}
