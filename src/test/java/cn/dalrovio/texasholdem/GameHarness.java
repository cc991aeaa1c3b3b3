package cn.dalrovio.texasholdem;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformCanvas;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.platform_800x480_cn.PlatformSound;
import cn.dalrovio.platform_800x480_cn.PlatformTCP;
import cn.dalrovio.user.ugc.UserManage;
import standin.StandInServer;
import standin.State;

/**
 * The host's part of a run under Robolectric, what a phone does for the game: it starts the stand-in
 * server and PlatformMIDlet, gives the game a surface and creates it (Robolectric does neither),
 * keeps the main looper running while the game thread runs, feeds touches, text and keys, and
 * saves what the screen shows. It prints what the user sees outside the game's screens.
 */
public class GameHarness {
	/** The phone's screen, set by -Dscreen=WIDTHxHEIGHT. */
	private static final String[] SCREEN = System.getProperty("screen", "800x480").split("x");
	public static final int W = Integer.parseInt(SCREEN[0]), H = Integer.parseInt(SCREEN[1]);
	/** One server a run: the account service's address is fixed once UserManage is made. */
	private static StandInServer shared;
	public StandInServer server;
	public ActivityController<PlatformMIDlet> controller;
	public PlatformMIDlet activity;
	/** Whether the app's activities that the game starts come up over it, as on a phone. */
	public boolean opensStarted;
	private ActivityController<? extends Activity> top;
	private ShadowActivity.IntentForResult topStarted;
	/** The toasts and broadcasts printed so far, and whether the game's activity was finishing. */
	private int toasts, broadcasts;
	private boolean finishing;
	/** The phone's networks while it has them. */
	private NetworkInfo[] networks;
	private NetworkInfo activeNetwork;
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

	/** Starts the stand-in server (once a run) and the game on it, as a new process. */
	public GameHarness start() throws IOException {
		server = server();
		dropStatics();
		RuntimeEnvironment.setQualifiers("+w" + W + "dp-h" + H + "dp");
		// each sound plays for a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		finishing = false;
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
	 * a frame is not painted while the logic releases the images it shows, and once the main
	 * looper has handled what the game posted, as a phone's UI thread would have.
	 */
	private class Surface implements SurfaceHolder {
		long painted;

		public Canvas lockCanvas(Rect dirty) {
			return null;
		}

		public Canvas lockCanvas() {
			Thread game = thread("thread");
			do {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return null;
				}
				if (Platform.needThisGameDestory || !game.isAlive())
					return null;
			} while (game.getState() != Thread.State.TIMED_WAITING || System.currentTimeMillis() - painted < 30
					|| !Looper.getMainLooper().getQueue().isIdle());
			painted = System.currentTimeMillis();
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
			// the surface goes, which ends the game loop, and the game thread finishes the
			// activity before it is destroyed (unless it waits paused under another activity)
			Thread game = thread("thread");
			activity.canvas.surfaceDestroyed(activity.canvas.getHolder());
			if (game != null && !Platform.backStageSleep)
				game.join(5000);
			if (top != null)
				top.pause().stop().destroy();
			top = null;
			controller.pause().stop().destroy();
		} catch (InterruptedException | RuntimeException e) {
			// the game may already have finished the activity
		}
		SystemClock.sleep(100);
		Platform.needThisGameDestory = false;
		// its dialogs' windows go with the activity
		Dialog d = dialog();
		if (d != null)
			d.dismiss();
		// what the end of the process would drop
		Main.instance = null;
	}

	/** The game's statics, with the values a new process gives them. */
	private static void dropStatics() {
		Main.retrytime = 10;
		Main.getConfigTime = 0;
		TexasHall.helpMain = true;
		TexasHall.helpImg = null;
		TexasHall.retrytime = 10;
		TexasHall.helpTime = 0;
		TexasHallBroadcast.isShow = TexasHallBroadcast.needUserGuide = false;
		TexasHallBroadcast.needdayBroadcast = TexasHallBroadcast.needvipBroadcast = false;
		TexasHallBroadcast.type = 0;
		TexasHandleMessage.autoString = null;
		TexasHandleMessage.gameExpress = null;
		UserActionUrl.last_page_id = UserActionUrl.last_action_id = 0;
		TexasDataSave.phoneUsers = new Vector<String>();
		TexasDataSave.udmap = new HashMap<Object, TexasDataSave.UserData>();
		TexasDataSave.ss = new TexasDataSave.SystemSettings();
		TexasDataSave.logout = true;
		TexasDataSave.autoLoginName = TexasDataSave.autoLoginPassword = TexasDataSave.autoLastLoginedName = "";
		TexasDataSave.autoLoginBB = TexasDataSave.autoLoginSt = TexasDataSave.autoLoginUid = TexasDataSave.autotype = 0;
		OtherPlatformTexasDataSave.udmap = new HashMap<Object, OtherPlatformTexasDataSave.UserData>();
		OtherPlatformTexasDataSave.ss = new OtherPlatformTexasDataSave.SystemSettings();
		OtherPlatformTexasDataSave.logout = true;
		OtherPlatformTexasDataSave.autoLoginUid = OtherPlatformTexasDataSave.autoLastLoginedName = "";
		OtherPlatformTexasDataSave.autoLoginBB = OtherPlatformTexasDataSave.autoLoginSt = OtherPlatformTexasDataSave.autotype = 0;
		Platform.aum = null;
		Platform.aam = null;
		Platform.aag = null;
		Platform.progressDialog = null;
		Platform.androidUIhander = null;
		Platform.rs = null;
		Platform.needThisGameDestory = Platform.backStageSleep = false;
		PlatformMIDlet.paintExit = false;
		PlatformCanvas.call = false;
		ReflectionHelpers.setStaticField(UserManage.class, "userManage", null);
		ReflectionHelpers.setStaticField(PlatformTCP.class, "reycount", 1);
		ReflectionHelpers.setStaticField(PlatformSound.class, "soundsList", null);
	}

	/** Closes the app as a phone does and starts it again; its stored data stays. */
	public void restart() throws IOException {
		stop();
		start();
	}

	/** The Home key: the activity on top goes to the background for ms milliseconds and comes back. */
	public void home(long ms) {
		ActivityController<? extends Activity> c = top != null ? top : controller;
		c.pause().stop();
		run(ms);
		if (!c.get().isFinishing())
			c.restart().resume();
		run(100);
	}

	/** The phone's network off or on: its connectivity and the server's answers. */
	public void network(boolean on) throws IOException, InterruptedException {
		ConnectivityManager m = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager cm = shadowOf(m);
		if (networks == null) {
			networks = m.getAllNetworkInfo();
			activeNetwork = m.getActiveNetworkInfo();
		}
		for (NetworkInfo n : networks)
			cm.setNetworkInfo(n.getType(), on ? n : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					n.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		cm.setActiveNetworkInfo(on ? activeNetwork : null);
		server.network(on);
		run(100);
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

	/** Runs the host for ms milliseconds: the main looper, which handles a message once it is posted. */
	public void run(long ms) {
		waitFor(() -> false, ms);
	}

	/**
	 * Runs the host until cond holds or ms pass; returns whether it holds. As a phone's UI thread
	 * does, the main looper handles a message that another thread posts at once: it waits for one
	 * (30 ms at most) rather than sleeping. Robolectric's clock, which its SystemClock.sleep only
	 * moves on, keeps up with the real one.
	 */
	public boolean waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		while (true) {
			long t = System.currentTimeMillis();
			looper.idle();
			switchActivities();
			report();
			if (cond.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			looper.poll(30);
			SystemClock.sleep(System.currentTimeMillis() - t);
		}
	}

	public boolean waitState(int state, long ms) {
		return waitFor(() -> Main.instance != null && Main.instance.s_gameState == state, ms);
	}

	/** Prints the toasts shown, the intents broadcast to other apps and the game's finishing. */
	private void report() {
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++)
			System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (; broadcasts < sent.size(); broadcasts++)
			System.out.println("  broadcast: " + describe(sent.get(broadcasts)));
		if (!finishing && activity.isFinishing())
			System.out.println("  the game's activity finishes");
		finishing = activity.isFinishing();
	}

	private static String describe(Intent i) {
		return i.getAction() + (i.getData() != null ? " " + i.getData() : "");
	}

	/**
	 * Brings up an activity of the app that the game started, pausing the game, and when it
	 * finishes hands its result back and resumes the game. An intent for another app is printed.
	 */
	private void switchActivities() {
		if (top != null && top.get().isFinishing()) {
			System.out.println("  " + top.get().getClass().getSimpleName() + " finishes");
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
		if (topStarted == null)
			return;
		ComponentName to = topStarted.intent.getComponent();
		try {
			// an intent without a component names none of the app's activities
			Class<? extends Activity> c = Class.forName(to != null ? to.getClassName() : "").asSubclass(Activity.class);
			controller.pause();
			top = Robolectric.buildActivity(c, topStarted.intent).setup();
		} catch (ClassNotFoundException e) {
			// not one of the app's: a phone would open another app
			System.out.println("  intent: " + describe(topStarted.intent));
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
			// as on a phone for an app that targets SDK 8, which Robolectric reads as a later one, a
			// touch outside a dialog does not close it; it goes to the dialog, which ignores it
			if (d != null)
				d.setCanceledOnTouchOutside(false);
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

	/** Presses and releases a key on the showing dialog, or else the activity on top. */
	public void key(int code) {
		Dialog d = dialog();
		Window.Callback w = d != null ? d : top != null ? top.get() : activity;
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(100);
	}

	/** The text fields on screen, the showing dialog's first. */
	public List<EditText> fields() {
		List<EditText> l = new ArrayList<EditText>();
		Dialog d = dialog();
		if (d != null)
			collect(d.getWindow().getDecorView(), EditText.class, l);
		collect(top != null ? window() : activity.frame, EditText.class, l);
		return l;
	}

	private static <T> void collect(View v, Class<T> c, List<T> l) {
		if (c.isInstance(v) && v.getVisibility() == View.VISIBLE && v.isShown())
			l.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), c, l);
	}

	/**
	 * Types text into the n-th field (1-based), or the focused one when n is 0, in place of its
	 * text, as a paste does: through its Editable, which its watchers see change.
	 */
	public void type(int n, String text) {
		EditText f = null;
		for (EditText e : fields())
			if (n == 0 ? e.hasFocus() : --n == 0) {
				f = e;
				break;
			}
		if (f == null)
			throw new IllegalStateException("no such text field");
		f.requestFocus();
		f.getText().replace(0, f.getText().length(), text);
		run(100);
	}

	/**
	 * Clicks the view of the showing dialog, or of the game's views, that shows this text; a
	 * button first.
	 */
	public void click(String text) {
		Dialog d = dialog();
		View root = d != null ? d.getWindow().getDecorView() : top != null ? window() : activity.frame;
		View v = find(root, text, Button.class);
		if (v == null)
			v = find(root, text, TextView.class);
		if (v == null)
			throw new IllegalStateException("nothing shows " + text);
		v.performClick();
		run(100);
	}

	private static View find(View v, String text, Class<? extends TextView> c) {
		if (c.isInstance(v) && v.isShown() && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text, c);
				if (f != null)
					return f;
			}
		return null;
	}

	/**
	 * Calls a method of the store page's script interface (object "payment" or "dialog") with
	 * these arguments, as the page's script would (Robolectric's WebView runs no script); a
	 * number goes to an int parameter. Returns what the method returns.
	 */
	public Object page(String object, String method, String... args) throws ReflectiveOperationException {
		List<WebView> views = new ArrayList<WebView>();
		collect(window(), WebView.class, views);
		if (views.isEmpty())
			throw new IllegalStateException("no store page shows");
		Object o = shadowOf(views.get(0)).getJavascriptInterface(object);
		for (Method m : o.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				Object[] a = new Object[args.length];
				for (int i = 0; i < a.length; i++)
					a[i] = m.getParameterTypes()[i] == int.class ? Integer.valueOf(args[i]) : args[i];
				Object r = m.invoke(o, a);
				run(100);
				return r;
			}
		throw new IllegalArgumentException("no " + object + "." + method + " with " + args.length + " arguments");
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
