/*
 * Hosts the game on an Android SurfaceView. The constructor records the display size and registers
 * for surface callbacks, and surfaceCreated then starts two threads: the game loop (run and
 * runSafe) and the DrawImage render loop. The game loop updates either the alert (Platform.aam) or
 * the application, parks in checkPause while hideNotify and showNotify flags say the view is
 * hidden, and hands back arrow-key releases a little late. Key and touch callbacks go to the alert
 * while its alerlogic flag is set and to the application otherwise, and onDraw paints the
 * application and then the alert. surfaceDestroyed calls exit only when
 * Platform.needThisGameDestory is set, and exit makes the game loop end and finish the activity.
 */
package cn.dalrovio.platform_800x480_cn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.dalrovio.texasholdem.Main;
import cn.dalrovio.texasholdem.TexasHandleMessage;

public class PlatformCanvas extends SurfaceView implements Runnable,
		SurfaceHolder.Callback {
	/**
	 * Set from the default display's metrics in both the constructor and surfaceCreated, so it
	 * holds the device's pixel size, not the 800x480 back buffer size.
	 */
	public static int canvasWidth;
	public static int canvasHeight;
	public static PlatformCanvas instance = null;
	public Application application;
	/**
	 * Static and volatile because the game-loop thread reads it while exit and surfaceCreated
	 * write it from other threads.
	 */
	private static volatile int state;
	/**
	 * Created on the first scaleImage2 call, sized from that image, and reused by every later
	 * call.
	 */
	private static int[] scaleSrc;
	private static int[] scaleDst;
	private static int scaleOffset;

	private static Rect rcSrc = new Rect();
	private static Rect rcDst = new Rect();

	private Bitmap offscreenImage;
	private Canvas offscreenGraphics;
	private Thread thread;
	/**
	 * hideNotifySeen and showNotifySeen work as a handshake between the visibility callbacks and
	 * checkPause on the game-loop thread.
	 */
	private volatile boolean paintRequest;
	private volatile boolean showNotifySeen;
	private volatile boolean hideNotifySeen;
	private static final int STATE_RUN = 0;
	private static final int STATE_QUIT = 1;
	public final static int BACK_BUFFER_WIDTH = 800;
	public final static int BACK_BUFFER_HEIGHT = 480;
	public final static int RESUME_SOUND_DELAY = 1500;
	public final static int CANVAS_RESIZE_X = 0;
	public final static int CANVAS_RESIZE_Y = 0;
	private static final int device_keyLeftSoft = 8;
	private static final int device_keyRightSoft = 7;
	private static final int device_keyCenterSoft = android.view.KeyEvent.KEYCODE_DPAD_CENTER;
	private static final int device_keyClear = android.view.KeyEvent.KEYCODE_DEL;
	private static final int device_keyPound = 18;
	private static final int device_keyStar = 17;
	private static final int device_keyPlus = KeyEvent.KEYCODE_PLUS;

	private static final int device_keyUpArrow = KeyEvent.KEYCODE_DPAD_UP;
	private static final int device_keyDownArrow = KeyEvent.KEYCODE_DPAD_DOWN;
	private static final int device_keyLeftArrow = KeyEvent.KEYCODE_DPAD_LEFT;
	private static final int device_keyRightArrow = KeyEvent.KEYCODE_DPAD_RIGHT;

	private static final int device_keyBack = KeyEvent.KEYCODE_BACK;
	private static final int device_keySelect = -5;

	private static boolean trackballKey = false;
	public static boolean call = false;

	/**
	 * While true, all key handlers drop their input; onDraw clears it on every frame it paints.
	 */
	public boolean filpScreenRemoveKeyAction = false;
	public boolean iskeyPressed = false;
	public int lastKey = -990;
	private SurfaceHolder surfaceHolder;
	/**
	 * Chooses how redraw paints: false locks the holder's canvas and draws at once, true calls
	 * postInvalidate.
	 */
	public boolean changeSurfaceViewRepaintModel = false;
	boolean registerMessage = true;

	public PlatformCanvas(Context context) {
		super(context);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		PlatformCanvas.instance = this;

		DisplayMetrics dm = new DisplayMetrics();
		PlatformMIDlet.instance.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		canvasWidth = dm.widthPixels;
		canvasHeight = dm.heightPixels;
		state = STATE_RUN;
		changeSurfaceViewRepaintModel = false;
		Platform.backStageSleep = false;
		this.setKeepScreenOn(true);
	}

	public void start() {
	}

	/**
	 * exit() sets STATE_QUIT first, before sounds, resources and the application are released, which
	 * ends the loop in runSafe.
	 */
	public void exit() {
		state = STATE_QUIT;
		PlatformSound.stopAllSounds();
		Platform.releaseResource();
		Platform.assetMgr = null;
		// exit clears application, so a second call skips destroy() but still stops sounds and
		// releases resources again.
		if (application != null) {
			Platform.log("game exit ");
			application.destroy();
			application = null;
		}
	}

	public void showNotify() {
		showNotifySeen = true;
		Platform.backStageSleep = false;
		this.setKeepScreenOn(true);
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing showNotifySeen here makes checkPause wait for a later showNotify, not an earlier
	 * one.
	 */
	public void hideNotify() {
		hideNotifySeen = true;
		showNotifySeen = false;
		Platform.backStageSleep = true;
		this.setKeepScreenOn(false);
		this.setVisibility(View.INVISIBLE);
		PlatformSound.stopAllSounds();
	}

	@Override
	public void run() {
		try {
			runSafe();
		} catch (Exception e) {
		}
		PlatformMIDlet.instance.finish();
	}

	private void runSafe() {
		Platform.init();
		if (application == null) {
			application = new Main();
			application.start();
		}
		paintRequest = true;
		while (state != STATE_QUIT) {
			// Check pause
			checkPause();
			// While the alert is active it is updated in place of the application, so the game
			// does not advance.
			if (Platform.aam != null && Platform.aam.alerlogic) {
				Platform.aam.update();
			} else {
				application.update();
			}

			// 记录什么时候抬起按键的
			if (lastKeyCode != -1000 && isKeyRelease) {
				gameRunKeyReleayTime++;
				if (gameRunKeyReleayTime == 2) {
					runKeyReleased(lastKeyCode);
					gameRunKeyReleayTime = 0;
				}
			}
		}
		Platform.log("finish");
		if (Platform.needThisGameDestory) {
			Platform.needThisGameDestory = false;
		}
		PlatformMIDlet.instance.finish();
	}

	/**
	 * Runs on the game-loop thread, so update stops while it waits. It polls every 100 ms until
	 * showNotifySeen is set. The outer while runs again if a new hideNotify came during the wait,
	 * because that sets hideNotifySeen again, and resume is called only once at the end.
	 */
	private void checkPause() {
		if (hideNotifySeen) {
			application.pause();
			while (hideNotifySeen) {
				hideNotifySeen = false;
				do {
					Platform.sleep(100);
				} while (!showNotifySeen);
			}
			application.resume();
		}
	}

	/**
	 * -1000 means no arrow release is pending. The game loop checks for this value before it
	 * counts.
	 */
	public int lastKeyCode = -1000;
	public boolean isKeyRelease = false;

	/**
	 * detect the which key has been pressed
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (filpScreenRemoveKeyAction)
				return false;
			// A new press stops any pending arrow-release count, and this key becomes the one a
			// later delayed release reports.
			isKeyRelease = false;
			lastKeyCode = keyCode;

			Platform.log("keyCode = " + keyCode);
			int key;
			// Back posts CREATE_BACK to the UI handler and is consumed. It is never mapped or sent
			// to the game.
			if (keyCode == device_keyBack) {
				Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.CREATE_BACK);
				return true;
			}
			key = mapKeySymbol(keyCode);

			// Unlike touch, keys reach the alert only if its type is also not TYPE_NULL. Codes
			// with no mapping still arrive as -1.
			if (Platform.aam != null && Platform.aam.alerlogic
					&& Platform.aam.getType() != AndroidAlertMessage.TYPE_NULL) {
				Platform.aam.keyPressed(key);
			} else application.keyPressed(key);
			return super.onKeyDown(keyCode, event);

		} catch (Exception e) {
			Platform.myLog2("on keydown error");
			e.printStackTrace();
		}
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		try {
			if (filpScreenRemoveKeyAction)
				return false;
			// Back is consumed on release with no action, to match onKeyDown.
			if (keyCode == device_keyBack) {
				return true;
			}

			// arrow key releases are delivered later by the game loop
			if (keyCode == device_keyRightArrow
					|| keyCode == device_keyLeftArrow
					|| keyCode == device_keyDownArrow
					|| keyCode == device_keyUpArrow) {
				// The delayed release is sent for lastKeyCode, the last key pressed, not for the
				// keyCode of this event.
				isKeyRelease = true;
				return super.onKeyUp(keyCode, event);
			}
			// Other keys are released at once, and a pending arrow release is no longer counted.
			isKeyRelease = false;
			int key;
			key = mapKeySymbol(keyCode);
			if (Platform.aam != null && Platform.aam.alerlogic
					&& Platform.aam.getType() != AndroidAlertMessage.TYPE_NULL) {
				Platform.aam.keyReleased(key);
			} else application.keyReleased(key);
			return super.onKeyUp(keyCode, event);
		} catch (Exception e) {
			Platform.myLog2("on key up error");
			e.printStackTrace();
		}
		return false;
	}

	// 执行抬起按键动作
	public void runKeyReleased(int keyCode) {
		// The return comes before the flags are reset, so the game loop keeps trying this release
		// every second pass until keys are enabled again.
		if (filpScreenRemoveKeyAction)
			return;
		int key;
		key = mapKeySymbol(keyCode);
		if (Platform.aam != null && Platform.aam.alerlogic
				&& Platform.aam.getType() != AndroidAlertMessage.TYPE_NULL) {
			Platform.aam.keyReleased(key);
		} else application.keyReleased(key);
		// Resetting to the sentinel makes sure each pending release is sent only once.
		lastKeyCode = -1000;
		isKeyRelease = false;
	}

	int gameRunKeyReleayTime = 0;

	/**
	 * forward touch events to the alert or the application
	 */
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (Platform.aam != null && Platform.aam.alerlogic) {
					Platform.aam.pointerPressed((int) (event.getX()),
							(int) (event.getY()));
				} else {
					application.pointerPressed((int) (event.getX()),
							(int) (event.getY()));
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (Platform.aam != null && Platform.aam.alerlogic) {
					Platform.aam.pointerDragged((int) (event.getX()),
							(int) (event.getY()));
				} else {
					application.pointerDragged((int) (event.getX()),
							(int) (event.getY()));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (Platform.aam != null && Platform.aam.alerlogic) {
					Platform.aam.pointerReleased((int) (event.getX()),
							(int) (event.getY()));
				} else {
					application.pointerReleased((int) (event.getX()),
							(int) (event.getY()));
				}
				break;
			}
			return true;

		} catch (Exception e) {
			Platform.myLog2("on point error");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Each case maps the named device code plus, for arrows and center, one extra raw code to a
	 * Platform key; any other code gives -1.
	 */
	public static int mapKeySymbol(int keyCode) {
		int key;
		switch (keyCode) {
		case device_keyLeftSoft: {
			key = Platform.KEY_LEFT_SOFT;
		}
			break;

		case device_keyRightSoft: {
			key = Platform.KEY_RIGHT_SOFT;
		}
			break;
		case device_keyUpArrow:
		case 51: {
			key = Platform.KEY_UP_ARROW;
		}
			break;

		case device_keyDownArrow:
		case 47: {
			key = Platform.KEY_DOWN_ARROW;
		}
			break;
		case device_keyRightArrow:
		case 32: {
			key = Platform.KEY_RIGHT_ARROW;
		}
			break;

		case device_keyLeftArrow:
		case 29: {
			key = Platform.KEY_LEFT_ARROW;
		}
			break;

		case device_keyCenterSoft:
		case 38: {
			key = Platform.KEY_CENTER_SOFT;
		}
			break;

		case device_keyStar: {
			key = Platform.KEY_STAR;
		}
			break;

		case device_keyPound: {
			key = Platform.KEY_POUND;
		}
			break;
		case device_keyClear:
			key = Platform.KEY_CLEAR;
			break;

		default:
			key = -1;
			break;
		}

		return key;

	}

	public void onDraw(Canvas canvas) {
		try {
			if (Platform.backStageSleep)
				return;

			// When paintExit is set, the frame finishes the activity rather than drawing.
			if (PlatformMIDlet.paintExit) {
				PlatformMIDlet.instance.finish();
			} else {
				try {

					canvas.save();
					// application.paint and aam.paint draw through Platform.displayGraphics, so
					// they draw into this frame's canvas.
					Platform.displayGraphics.canvas = canvas;
					filpScreenRemoveKeyAction = false;
					// A pending call flag is handled here, so visibility is restored on the next
					// frame that is painted.
					if (call) {
						showNotify();
						call = false;
					}
					application.paint();
					if (Platform.aam != null && Platform.aam.alerlogic
							&& Platform.aam.getType() != AndroidAlertMessage.TYPE_NULL) {
						Platform.aam.paint();
					}
					canvas.restore();

					rcSrc.left = 0;
					rcSrc.right = BACK_BUFFER_WIDTH;
					rcSrc.top = 0;
					rcSrc.bottom = BACK_BUFFER_HEIGHT;
				} catch (Exception e) {
					Platform.myLog2("paint error");
					e.printStackTrace();
					// Restoring in the catch keeps save and restore balanced when a paint throws.
					canvas.restore();
				}
				paintRequest = false;
			}
		} catch (Exception e) {
			Platform.myLog2("on draw error");
			e.printStackTrace();
		}
	}

	/**
	 * Scales srcImage by 2 on both axes in two horizontal bands of height/2 rows. Example for
	 * 800x480: the band is 240 rows, src holds 192000 ints and dst holds 1600*480 = 768000. Each
	 * band is drawn as 1600x480 at dy + i*480, inside a clip from (dx,dy) to (dx+1600,dy+960).
	 */
	private static void scaleImage2(Bitmap srcImage, Canvas dstGraphics,
			int dx, int dy) {
		/** off screen image resolution */
		final int BACK_BUFFER_WIDTH = srcImage.getWidth();
		final int BACK_BUFFER_HEIGHT = srcImage.getHeight();
		/** scale factor */
		final int WIDTH_SCALE_FACTOR = 2;
		final int HEIGHT_SCALE_FACTOR = 2;
		/** scale image resolution */
		final int SCREEN_WIDTH = BACK_BUFFER_WIDTH * WIDTH_SCALE_FACTOR;
		final int SCREEN_HEIGHT = BACK_BUFFER_HEIGHT * HEIGHT_SCALE_FACTOR;
		/** rows scaled per block */
		final int SCAN_BLOCK_SIZE = BACK_BUFFER_HEIGHT / 2;
		/** buffer */
		if (scaleSrc == null) {
			scaleSrc = new int[BACK_BUFFER_WIDTH * SCAN_BLOCK_SIZE];
			scaleDst = new int[BACK_BUFFER_WIDTH * 4 * SCAN_BLOCK_SIZE];
		}
		int[] src = scaleSrc;
		int[] dst = scaleDst;

		Rect rect = new Rect();
		rect.left = dx;
		rect.top = dy;
		rect.right = rect.left + SCREEN_WIDTH;
		rect.bottom = rect.top + SCREEN_HEIGHT;
		dstGraphics.clipRect(rect, Region.Op.REPLACE);
		/** scale block by block, doubling each pixel */
		for (int i = 0; i < HEIGHT_SCALE_FACTOR; i++) {
			srcImage.getPixels(src, 0, BACK_BUFFER_WIDTH, 0, i
					* SCAN_BLOCK_SIZE, BACK_BUFFER_WIDTH, SCAN_BLOCK_SIZE);
			int s = 0;
			// Each source pixel fills a 2x2 block. d moves 2 per pixel and then one more output
			// row per source row, because that second row was already filled with the
			// +SCREEN_WIDTH writes, so pixel (x,y) lands at 2x + 2y*SCREEN_WIDTH.
			int d = scaleOffset;
			for (int y = 0; y < SCAN_BLOCK_SIZE; y++) {
				for (int x = 0; x < BACK_BUFFER_WIDTH; x++) {
					int c = src[s];
					dst[d + 0] = c;
					dst[d + 1] = c;
					dst[d + SCREEN_WIDTH + 0] = c;
					dst[d + SCREEN_WIDTH + 1] = c;
					s++;
					d += 2;
				}
				d += SCREEN_WIDTH;
			}
			dstGraphics.drawBitmap(dst, 0, SCREEN_WIDTH, dx, dy + i * 2
					* SCAN_BLOCK_SIZE, SCREEN_WIDTH, 2 * SCAN_BLOCK_SIZE, true,
					null);
		}
	}

	private Thread drawthread;

	// 重绘
	public void redraw() {
		paintRequest = true;
		// 双缓冲模式
		if (!changeSurfaceViewRepaintModel) {
			Canvas c = null;
			try {
				c = surfaceHolder.lockCanvas(null);
				if (c != null)
					onDraw(c);
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		} else {
			Platform.log("postInvalidate");
			this.postInvalidate();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Platform.log("application = " + application);
		// Threads start only while application is null, so a surface made again during a game
		// reuses the threads already running.
		if (application == null) {
			DisplayMetrics dm = new DisplayMetrics();
			PlatformMIDlet.instance.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			canvasWidth = dm.widthPixels;
			canvasHeight = dm.heightPixels;
			state = STATE_RUN;
			// thread启动
			thread = new Thread(PlatformCanvas.this);
			thread.start();
			// DrawImage重绘图
			drawthread = null;
			drawthread = new DrawImage();
			drawthread.start();
		}
	}

	/**
	 * Draws frames one after another with no sleep until needThisGameDestory is set, and checks
	 * every 2 s while the game is in the background. The else-if continue just goes back to the
	 * loop test, which then ends the loop.
	 */
	class DrawImage extends Thread {
		public void run() {
			while (!Platform.needThisGameDestory) {
				if (Platform.backStageSleep) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (Platform.needThisGameDestory)
					continue;
				else {
					try {
						if (surfaceHolder != null) {
							// 锁定LCD并且准备好绘制客户区域，同时获得图纸
							Canvas c = surfaceHolder.lockCanvas();
							onDraw(c);
							// 解锁LCD并更新屏幕
							surfaceHolder.unlockCanvasAndPost(c);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Platform.log("Platform.needThisGameDestory = "
				+ Platform.needThisGameDestory + "platform = "
				+ Platform.class);
		// Other surface destructions are ignored. Setting the thread fields to null does not stop
		// the threads: the game loop stops through state, and a null surfaceHolder makes DrawImage
		// skip its drawing.
		if (Platform.needThisGameDestory) {
			Platform.log("surfaceDestroyed");
			exit();
			// thread停止
			thread = null;
			// DrawImage重绘图停止
			drawthread = null;
			surfaceHolder = null;
		}
	}
}
