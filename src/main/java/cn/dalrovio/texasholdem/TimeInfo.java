package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformImage;

/**
 * Game clock. currentTimeMillis is the server's time, through the offset taken from every
 * RequestResponse. The action countdown gives the seat that must act the room's speed in seconds;
 * in the last TICK_SECONDS of the local player's turn the tick-tock sound plays until he acts.
 */
public class TimeInfo {
	/**
	 * Server clock minus local clock, in ms.
	 */
	static int offectTime = 0;
	/**
	 * Local time in seconds of the last request built.
	 */
	static int sendTime = 0;
	/**
	 * Seconds left for the seat that must act, never below 0.
	 */
	static int actionWaitTimeCount = 0;
	/**
	 * Set once the local player has acted; the tick-tock does not start again this turn.
	 */
	static boolean lock = false;

	private static final int TICK_SECONDS = 5;
	/**
	 * Local time in ms when the current turn began, and its length in seconds.
	 */
	static long actionStartTime = 0;
	private static int actionTime = 0;

	private static PlatformImage clockImage;
	private static PlatformImage clockImage_B;

	public static long currentTimeMillis() {
		return System.currentTimeMillis() + offectTime;
	}

	/**
	 * Clock faces for the normal seats' bubble (110x30) and the big bottom seat's (150x40).
	 */
	public static void createClockImage() {
		if (clockImage == null) {
			clockImage = createFace(20);
			clockImage_B = createFace(30);
		}
	}

	private static PlatformImage createFace(int d) {
		PlatformImage face = Platform.createOffscreenImage(d, d);
		PlatformGraphics g = face.getGraphics();
		g.setColor(0xffffff);
		g.fillArc(0, 0, d, d, 0, 360);
		g.setColor(0x000000);
		g.drawArc(0, 0, d - 1, d - 1, 0, 360);
		g.drawLine(d >> 1, 1, d >> 1, 4);
		return face;
	}

	/**
	 * Starts a new turn of speed seconds.
	 */
	public static void initClock(int speed) {
		actionTime = speed;
		actionStartTime = System.currentTimeMillis();
		actionWaitTimeCount = speed;
		lock = false;
	}

	public static void initClockStar(int speed) {
		initClock(speed);
	}

	/**
	 * Called every frame for the display position of the seat that must act. The local player,
	 * when seated, is always shown at seat_num / 2.
	 */
	public static void star(int seatPos) {
		int left = actionTime - (int) ((System.currentTimeMillis() - actionStartTime) / 1000);
		actionWaitTimeCount = left > 0 ? left : 0;
		if (!lock && actionWaitTimeCount > 0 && actionWaitTimeCount <= TICK_SECONDS
				&& Main.instance.mySeatId != -1
				&& seatPos == Main.instance.room.getSeat_num() / 2) {
			Main.instance.sound_tick_tock_loop.start();
		}
	}

	public static void drawClock(PlatformGraphics g, int x, int y) {
		drawClock(g, x, y, clockImage, 110);
	}

	public static void drawClock_B(PlatformGraphics g, int x, int y) {
		drawClock(g, x, y, clockImage_B, 170);
	}

	/**
	 * The face left of the area's centre with the time left as a pie, red in the last seconds,
	 * and the seconds right of the centre.
	 */
	private static void drawClock(PlatformGraphics g, int x, int y, PlatformImage face, int width) {
		int d = face.getWidth();
		int fx = x + (width >> 1) - d - 2;
		g.drawImage(face, fx, y, 0);
		if (actionTime > 0) {
			g.setColor(actionWaitTimeCount <= TICK_SECONDS ? 0xe00000 : 0x00a000);
			g.fillArc(fx + 2, y + 2, d - 4, d - 4, 90, 360 * actionWaitTimeCount / actionTime);
		}
		g.setColor(0x000000);
		g.drawString(String.valueOf(actionWaitTimeCount), x + (width >> 1) + 2, y + (d >> 1),
				PlatformGraphics.LEFT | PlatformGraphics.VCENTER);
	}

	/**
	 * Leaving the table: no turn is running, the images stay for the next table.
	 */
	public static void restSet() {
		actionTime = 0;
		actionWaitTimeCount = 0;
		lock = false;
		Main.instance.sound_tick_tock_loop.pause();
	}

	public static void clean() {
		if (clockImage != null) {
			clockImage.recycle();
			clockImage_B.recycle();
			clockImage = null;
			clockImage_B = null;
		}
		actionTime = 0;
		actionWaitTimeCount = 0;
		lock = false;
		offectTime = 0;
	}
}
