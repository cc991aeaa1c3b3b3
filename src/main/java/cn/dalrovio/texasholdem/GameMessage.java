/*
 * Shows one text message over a background image at the centre of the screen. A HIGH message that
 * is showing blocks NORMAL and ACTION messages until paint times it out or clearMessage resets the
 * state. Expiry is checked only inside paint, so a message lasts until the first paint at least
 * five seconds after it was thrown.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformImage;

public class GameMessage {
	public static final int NORMAL = 2, HIGH = 3,ACTION = 4;
	String message;
	PlatformImage messageImage;
	boolean isShow = false;
	long nowTime = 0;
	/**
	 * nowTime 0 means nothing is timing; lastLevel 0 means no level is held, so the next message
	 * of any level is accepted.
	 */
	int lastLevel = 0;
	public GameMessage() {
		messageImage = Platform.createImage("/gameMessage.png");
	}
	
	/**
	 * A HIGH message always replaces the current one, even another HIGH. Example: HIGH thrown at
	 * t=1000, then NORMAL at t=3000 is dropped. A paint at t=6000 clears the state, and the next
	 * NORMAL then shows.
	 */
	public void throwMessage(int level,String message){
		// a shown HIGH message is not replaced by NORMAL or ACTION messages
		if ((level==NORMAL||level==ACTION)&&lastLevel==HIGH&&nowTime!=0) {
			return;
		}
		this.message = message;
		nowTime = System.currentTimeMillis();
		isShow = true;
		lastLevel = level;
	}
	
	public void paint(PlatformGraphics g){
		if (isShow) {
			g.drawImage(messageImage, Platform.getDisplayWidth()>>1, (Platform.getDisplayHeight()>>1)+30, 3);
			g.setColor(0xFFFFFF);
			g.setFontSize(16);
			g.drawString(message, Platform.getDisplayWidth()>>1, (Platform.getDisplayHeight()>>1) +33-(messageImage.getHeight()>>1), 17);
			g.restFontSize();
		}
		// non-ACTION messages disappear after 5 seconds
		if (lastLevel!=ACTION&&System.currentTimeMillis()-nowTime >=5000&&nowTime !=0&&isShow) {
			isShow = false;
			nowTime = 0;
			lastLevel = 0;	
		}
	}
	public void clearMessage(){
		isShow = false;
		nowTime = 0;
		lastLevel = 0;	
	}
}
