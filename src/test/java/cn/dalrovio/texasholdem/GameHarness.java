package cn.dalrovio.texasholdem;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformCanvas;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import standin.StandInServer;
import standin.State;

/**
 * The host's part of a run under Robolectric, what a phone does for the game: it starts the stand-in
 * server and PlatformMIDlet, gives the game a surface and creates it (Robolectric does neither),
 * keeps the main looper running while the game thread runs, feeds touches, text and keys, and
 * saves what the screen shows.
 */
public class GameHarness {
	public static final int W = 800, H = 480;
	/** One server a run: the account service's address is fixed once UserManage is made. */
	private static StandInServer shared;
	public StandInServer server;
	public ActivityController<PlatformMIDlet> controller;
	public PlatformMIDlet activity;
	/** Whether the app's activities that the game starts come up over it, as on a phone. */
	public boolean opensStarted;
	private ActivityController<? extends Activity> top;
	private ShadowActivity.IntentForResult topStarted;
	/** The frame being painted, and the last one posted to the display. */
	private final Bitmap back = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	private final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

	/** The stand-in server, started once a run, with the setting texas.server pointing at it. */
	public static StandInServer server() throws IOException {
		if (shared == null)
			shared = StandInServer.start();
		System.setProperty("texas.server", shared.baseUrl());
		return shared;
	}

	/** Starts the stand-in server (once a run) and the game on it. */
	public GameHarness start() throws IOException {
		server = server();
		controller = Robolectric.buildActivity(PlatformMIDlet.class).setup();
		activity = controller.get();
		PlatformCanvas canvas = activity.canvas;
		try {
			Field holder = PlatformCanvas.class.getDeclaredField("surfaceHolder");
			holder.setAccessible(true);
			holder.set(canvas, new Surface());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		canvas.surfaceCreated(canvas.getHolder());
		return this;
	}

	/**
	 * The display's surface, which Robolectric's SurfaceView lacks. The draw thread's lock gives
	 * it a canvas once a frame, when the game thread has done a frame's logic and sleeps, so that
	 * a frame is not painted while the logic releases the images it shows.
	 */
	private class Surface implements SurfaceHolder {
		long painted;

		public Canvas lockCanvas(Rect dirty) {
			return null;
		}

		public Canvas lockCanvas() {
			Thread game = thread("thread");
			do {
				SystemClock.sleep(1);
				if (Platform.needThisGameDestory || !game.isAlive())
					return null;
			} while (game.getState() != Thread.State.TIMED_WAITING || SystemClock.uptimeMillis() - painted < 30);
			painted = SystemClock.uptimeMillis();
			return new Canvas(back);
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			if (canvas != null)
				synchronized (screen) {
					new Canvas(screen).drawBitmap(back, 0, 0, null);
				}
		}

		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, W, H);
		}

		public android.view.Surface getSurface() {
			return null;
		}
	}

	/** The canvas's game thread ("thread") or draw thread ("drawthread"). */
	private Thread thread(String name) {
		try {
			Field f = PlatformCanvas.class.getDeclaredField(name);
			f.setAccessible(true);
			return (Thread) f.get(activity.canvas);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Ends the game threads and the activity; the server stays for the next start. */
	public void stop() {
		Platform.needThisGameDestory = true;
		try {
			// the draw thread ends its frame before the game releases the images it shows
			Thread draw = thread("drawthread");
			if (draw != null)
				draw.join(2000);
			if (top != null)
				top.pause().stop().destroy();
			top = null;
			controller.pause().stop().destroy();
		} catch (InterruptedException | RuntimeException e) {
			// the game may already have finished the activity
		}
		SystemClock.sleep(100);
		Platform.needThisGameDestory = false;
		// what the end of the process would drop
		Main.instance = null;
	}

	/**
	 * A new account, password "secret", that has had today's bonus and a hand, so that no overlay
	 * shows at its login.
	 */
	public State.Account account(String name) {
		State.Account a = server.state.create(name, "secret", name.substring(0, 2), false);
		a.bonusDay = LocalDate.now().toEpochDay();
		a.handsPlayed = 1;
		return a;
	}

	/** Types the name and the password on the login screen and taps the login button. */
	public void login(String name, String password) {
		type(1, name);
		type(2, password);
		tap(400, 382);
	}

	/** The message of the game's dialog, once one shows. */
	public String alert() {
		if (!waitFor(() -> dialog() != null, 10000))
			throw new AssertionError("no dialog shows");
		return shadowOf((AlertDialog) dialog()).getMessage().toString();
	}

	public Main main() {
		return Main.instance;
	}

	/** Runs the host for ms milliseconds: the main looper, polled each 30 ms. */
	public void run(long ms) {
		waitFor(() -> false, ms);
	}

	/** Runs the host until cond holds or ms pass; returns whether it holds. */
	public boolean waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			switchActivities();
			if (cond.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			SystemClock.sleep(30);
		}
	}

	public boolean waitState(int state, long ms) {
		return waitFor(() -> Main.instance != null && Main.instance.s_gameState == state, ms);
	}

	/**
	 * Brings up an activity of the app that the game started, pausing the game, and when it
	 * finishes hands its result back and resumes the game.
	 */
	private void switchActivities() {
		if (top != null && top.get().isFinishing()) {
			ShadowActivity s = shadowOf(top.get());
			top.pause().stop().destroy();
			top = null;
			controller.resume();
			if (topStarted.requestCode >= 0)
				shadowOf(activity).receiveResult(topStarted.intent, s.getResultCode(), s.getResultIntent());
		}
		if (!opensStarted || top != null)
			return;
		topStarted = shadowOf(activity).getNextStartedActivityForResult();
		if (topStarted == null || topStarted.intent.getComponent() == null)
			return;
		try {
			Class<? extends Activity> c = Class.forName(topStarted.intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			controller.pause();
			top = Robolectric.buildActivity(c, topStarted.intent).setup();
		} catch (ClassNotFoundException e) {
			// not one of the app's: a phone would open another app
		}
	}

	/** The app's activity that the game started and that is up over it, if any. */
	public Activity top() {
		return top != null ? top.get() : null;
	}

	/** The window under the game's dialogs: the activity on top. */
	private View window() {
		return (top != null ? top.get() : activity).getWindow().getDecorView();
	}

	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Where the shot and a tap put the showing dialog's window: centred. */
	private int[] dialogOrigin(View decor) {
		if (decor.getWidth() == 0) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(W * 3 / 4, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.AT_MOST));
			decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
		}
		return new int[] { (W - decor.getWidth()) / 2, (H - decor.getHeight()) / 2 };
	}

	private View touched;
	private int[] touchedAt;

	/**
	 * A touch at (x, y) on the topmost window, a showing dialog or else the game's views; the
	 * window that took the press takes the moves and the release.
	 */
	public void touch(int action, int x, int y) {
		if (action == MotionEvent.ACTION_DOWN) {
			Dialog d = dialog();
			touched = d != null ? d.getWindow().getDecorView() : window();
			touchedAt = d != null ? dialogOrigin(touched) : new int[2];
		}
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x - touchedAt[0], y - touchedAt[1], 0);
		touched.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(60);
		touch(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) {
			run(40);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		run(100);
	}

	public void key(int code) {
		Activity a = top != null ? top.get() : activity;
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(100);
	}

	/** The text fields on screen, the showing dialog's first. */
	public List<EditText> fields() {
		List<EditText> l = new ArrayList<EditText>();
		Dialog d = dialog();
		if (d != null)
			collect(d.getWindow().getDecorView(), l);
		collect(top != null ? window() : activity.frame, l);
		return l;
	}

	private static void collect(View v, List<EditText> l) {
		if (v instanceof EditText && v.getVisibility() == View.VISIBLE && v.isShown())
			l.add((EditText) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), l);
	}

	/** Types text into the n-th field (1-based), or the focused one when n is 0. */
	public void type(int n, String text) {
		EditText f = null;
		for (EditText e : fields())
			if (n == 0 ? e.hasFocus() : --n == 0)
				f = e;
		if (f == null)
			throw new IllegalStateException("no such text field");
		f.requestFocus();
		f.setText(text);
		run(100);
	}

	/** Clicks the view of the showing dialog, or of the game's views, that shows this text. */
	public void click(String text) {
		Dialog d = dialog();
		View v = find(d != null ? d.getWindow().getDecorView() : top != null ? window() : activity.frame, text);
		if (v == null)
			throw new IllegalStateException("nothing shows " + text);
		v.performClick();
		run(100);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** What the screen shows: the game canvas, the Android views over it and a showing dialog. */
	public Bitmap shot() {
		Bitmap b;
		synchronized (screen) {
			b = screen.copy(Bitmap.Config.ARGB_8888, true);
		}
		Canvas c = new Canvas(b);
		if (top != null)
			window().draw(c);
		else
			for (int i = 0; i < activity.frame.getChildCount(); i++) {
				View v = activity.frame.getChildAt(i);
				if (v == activity.canvas || v.getVisibility() != View.VISIBLE)
					continue;
				c.save();
				c.translate(v.getLeft(), v.getTop());
				v.draw(c);
				c.restore();
			}
		Dialog d = dialog();
		if (d != null) {
			View decor = d.getWindow().getDecorView();
			int[] o = dialogOrigin(decor);
			c.drawARGB(128, 0, 0, 0);
			c.translate(o[0], o[1]);
			decor.draw(c);
		}
		return b;
	}

	public File save(File dir, String name) throws IOException {
		dir.mkdirs();
		File f = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			shot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
