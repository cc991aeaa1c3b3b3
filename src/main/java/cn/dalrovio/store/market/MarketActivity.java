/*
 * Hosts a web view that loads the market page and gives the page's JavaScript two objects to call:
 * a Payment built from the user data, and a WindowDialog. It also runs the market service calls,
 * which talk to the server over HTTP. onCreate reads the user fields from the launching intent,
 * packs them into a string for Payment, and loads the server URL. Each network method builds a
 * query string, reads the response and pulls a flag, balance or order id out of the JSON. close
 * hands its flag to the listener saved by the static init, so init has to run before the market
 * closes.
 */
package cn.dalrovio.store.market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.dalrovio.common.util.ResUtil;
import cn.dalrovio.store.config.MarketConfig;
import cn.dalrovio.store.market.dialog.BuyAlertDialog;
import cn.dalrovio.store.market.dialog.WindowDialog;
import cn.dalrovio.store.payment.DealPaymentResult;
import cn.dalrovio.store.payment.Payment;
import cn.dalrovio.store.progress.ProgressThread;
import cn.dalrovio.store.util.HttpUtil;
import cn.dalrovio.store.webview.MarketWebview;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketActivity extends Activity implements IMarketService {

	private static final String LOG_TAG = "MarketActivity";

	/**
	 * Set to this instance in onCreate. The anonymous runnables and dialogs use it as their
	 * Activity, and getContext and getActivity return it.
	 */
	private MarketActivity marketActivity;
	/**
	 * Static, so it is shared by every instance. It is set by init and read only in close.
	 */
	private static IMarketResult marketResult = null;

	private MarketWebview mWebView;
	private String mUserInfo = "";
	private Payment payment = null;

	private String appid = null;
	private String uid = null;
	private String name = null;
	private String secret = null;

	private int initflag = 1;
	private String image = null;
	// 免费短信
	private static boolean freeSmsPay = false;

	/**
	 * A Handler built with no Looper binds to the thread that creates the activity. Runnables
	 * posted to it run on that thread.
	 */
	private Handler mHandler = new Handler();

	private ProgressDialog mDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mc == null) {
			mc = new MarketConfig();
		}

		marketActivity = this;
		Intent intent = getIntent();

		appid = intent.getStringExtra("appid");
		uid = intent.getStringExtra("uid");
		name = intent.getStringExtra("username");
		secret = intent.getStringExtra("secret");
		initflag = intent.getIntExtra("initflag", 1);
		image = intent.getStringExtra("image");

		// Fields are appended in a fixed order, and each string value goes through quoteString. A
		// missing extra becomes the text null in quotes, so a missing appid gives appid:"null",.
		// initflag is a number and is wrapped in quotes directly.
		mUserInfo += "{";
		mUserInfo += "appid:" + quoteString(appid) + ",";
		mUserInfo += "uid:" + quoteString(uid) + ",";
		mUserInfo += "username:" + quoteString(name) + ",";
		mUserInfo += "secret:" + quoteString(secret) + ",";
		mUserInfo += "initflag:\"" + initflag + "\",";
		mUserInfo += "imgurl:" + quoteString(image) + ",";
		mUserInfo += "}";

		mWebView = new MarketWebview(this);
		// Payment gets the value freeSmsPay has at the moment this activity is created.
		payment = new Payment(this, mUserInfo);
		payment.setFreeSmsPay(freeSmsPay);

		// "payment" and "dialog" are the global names the page's JavaScript uses to reach these
		// objects.
		mWebView.addJavascriptInterface(payment, "payment");

		WindowDialog dlg = new WindowDialog(this);
		mWebView.addJavascriptInterface(dlg, "dialog");

		// Load after both interfaces are added, because a WebView makes added interfaces visible
		// only from the next page load.
		mWebView.loadUrl(MarketConfig.mServerUrl);

		setContentView(mWebView);
	}

	// 初始化Market资源并保存client(Activity)返回的Listener
	/**
	 * 初始化Market资源并保存客户端(父Activity)返回的Listener
	 * @param context
	 * @param resClass
	 * @param mr
	 */
	public static void init(Context context, String resClass, IMarketResult mr) {
		// Resets freeSmsPay to false, so setFreeSmsPay takes effect only if it is called after
		// init.
		marketResult = mr;
		freeSmsPay = false;
		ResUtil.scanResources(resClass);
	}
	
	/**
	 * 设置是否免费短信
	 * @param free true表示确认后无需发送短信即可给用户加币 
	 */
	public static void setFreeSmsPay(boolean free) {
		freeSmsPay = free;
	}

	@Override
	protected void onPause() {
		// Finishing on pause ends the market session whenever another window comes to the front.
		// The activity is never resumed.
		super.onPause();
		// 退出后完成
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed by returning without calling super, so the default back handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 屏蔽返回键
        	return false;
		}
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * 显示正在装载画面
	 */
	public void startProgress(final String message) {

		// Each call builds a new dialog and replaces mDialog. The dialog can't be cancelled by the
		// user, so only endProgress or cancelProgress dismisses it.
		mDialog = new ProgressDialog(MarketActivity.this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setMessage(message);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(false);
		mDialog.show();
		ProgressThread pt = new ProgressThread(marketActivity);
		pt.start();
	}

	/**
	 * Any message sent here dismisses the dialog; the message code is not read.
	 */
	private Handler tipHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dealInitializedResult();

		}

	};

	public boolean cancelProgress() {
		// Can be called from any thread, because the dismissal runs on tipHandler's thread.
		// Returns false if the message couldn't be queued.
		return tipHandler.sendEmptyMessage(257);
	}

	/*
	 * after Init
	 */
	private void dealInitializedResult() {
		// The null check covers calls made when no dialog is showing. Clearing the field
		// afterwards makes a repeat call do nothing.
		if (mDialog!=null) {
			mDialog.cancel();
		}
		mDialog = null;
	}
	
	/**
	 * Market退出，并将Flag返回给Market的客户端
	 * @param flag
	 */
	public void close(String flag) {

		Intent data = new Intent();
		// Integer.parseInt throws on a non-numeric flag before the listener is called. A flag of
		// "1" delivers RESULT_OK with extra result=1.
		data.putExtra("result", Integer.parseInt(flag));
		marketResult.result(RESULT_OK, data);

		finish();
	}

	/**
	 * 加载URL到Webview
	 * @param url
	 */
	public void gotoUrl(final String url) {

		// The Thread is used only as a Runnable and is never started. The WebView is touched on
		// the handler's thread.
		mHandler.post(new Thread() {
			public void run() {
				mWebView.loadUrl(url);
			}
		});

	}

	// 执行javaScript
	public void execJavaScript(final String functionName) {

		mHandler.post(new Thread() {
			public void run() {
				// A functionName of "refresh" loads javascript:refresh(), a call with no
				// arguments.
				mWebView.loadUrl("javascript:" + functionName + "()");
			}
		});
	}

	/**
	 * Expects {"DATA":{"flag":n}}. For example, {"DATA":{"flag":2}} returns 2, and malformed JSON
	 * or a missing key returns -1.
	 */
	public int getFlag(String res)
	{
		int ret;
		try {
			JSONObject json = new JSONObject(res);
			JSONObject json2 = json.getJSONObject("DATA");
			ret = json2.getInt("flag");
		} catch (JSONException e) {
			ret = -1;
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public boolean buyFast(String _appid, String _name, String _uid, String _secret,
			DealPaymentResult _dealResult) {

		StringBuilder sb = new StringBuilder();
		sb.append(MarketConfig.PAY_FACE_URL);
		sb.append("?");
		sb.append("a=getDalroVioCoin");
    	sb.append(new StringBuilder("&appid=").append(_appid).toString());
    	sb.append(new StringBuilder("&username=").append(_name).toString());
    	sb.append(new StringBuilder("&uid=").append(_uid).toString());
    	sb.append(new StringBuilder("&secret=").append(_secret).toString());
		// Blocks the calling thread while the balance is fetched. Values are appended to the URL
		// without encoding.
		try {
			// 1. 取得币余额;
			URL url = new URL(sb.toString());
			HttpURLConnection conn = HttpUtil.getConnection(url);
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			String res = HttpUtil.getContent(bis);
			int money = 0;
			try {
				JSONObject json = new JSONObject(res);
				JSONObject data = json.getJSONObject("DATA");
				money = data.getInt("money");
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			// 2. 判断是否币余额足够(币>=10个)
			if (money >= 10) {
				// 3. 币余额足够 => 购买一个类型302的道具;
				realBuy(_appid, _name, _uid, _secret, "302", 1);
			}

			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void realBuy(String _appid, String _name, String _uid, String _secret,
			String _typeid, int _num) {

		StringBuilder sb = new StringBuilder();
		sb.append(MarketConfig.ITEM_FACE_URL);
		sb.append("?");
		sb.append("a=buyitem");
    	sb.append(new StringBuilder("&appid=").append(_appid).toString());
    	sb.append(new StringBuilder("&username=").append(_name).toString());
    	sb.append(new StringBuilder("&uid=").append(_uid).toString());
    	sb.append(new StringBuilder("&secret=").append(_secret).toString());
    	sb.append(new StringBuilder("&type_id=").append(_typeid).toString());
    	sb.append(new StringBuilder("&num=").append(_num).toString());

		try {
			URL url = new URL(sb.toString());

			HttpURLConnection conn = HttpUtil.getConnection(url);
			InputStream is = conn.getInputStream();

			/* Convert the InputStream into a string */
			BufferedInputStream bis = new BufferedInputStream(is);
			String res = HttpUtil.getContent(bis);
			// Only a top-level FLAG of 1 shows success. Bad JSON leaves flag at 0, which shows the
			// failure dialog.
			int flag = 0;
			try {
				JSONObject json = new JSONObject(res);
				flag = json.getInt("FLAG");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(flag == 1) {
				BuyAlertDialog dlg = new BuyAlertDialog(marketActivity, ResUtil.getId("style", "store_alert"), "提示", "购买成功");
				dlg.show();
			}else {
				BuyAlertDialog dlg = new BuyAlertDialog(marketActivity, ResUtil.getId("style", "store_alert"), "提示", "购买失败");
				dlg.show();
			}
		} catch (IOException e) {
			// A network error gets its own message asking the user to check the network.
			BuyAlertDialog dlg = new BuyAlertDialog(marketActivity, ResUtil.getId("style", "store_alert"), "提示", "购买失败, 请检查网络");
			dlg.show();
		}
	}

	@Override
	public void smspay(String _appid, String _name, String _uid, String _secret,
			String _orderidid, int _payflag) {
		
	}

	@Override
	public String getOrderId(String _appid, String _name, String _uid, String _secret) {
		// paytype and price are fixed in the query. The result is null on a network error or when
		// DATA.order_id is missing.
		StringBuilder sb = new StringBuilder();
		sb.append(MarketConfig.PAY_FACE_URL);
		sb.append("?");
		sb.append("a=readyPay");
		sb.append("&appid=" + _appid);
		sb.append("&username=" + _name);
		sb.append("&uid=" + _uid);
		sb.append("&secret=" + _secret);
		sb.append("&paytype=11");
		sb.append("&price=2");
		String orderId = null;
		try {
			URL url = new URL(sb.toString());

			HttpURLConnection conn = HttpUtil.getConnection(url);
			InputStream is = conn.getInputStream();

			/* Convert the InputStream into a string */
			BufferedInputStream bis = new BufferedInputStream(is);
			String res = HttpUtil.getContent(bis);
			try {
				JSONObject json = new JSONObject(res);
				JSONObject data = json.getJSONObject("DATA");
				orderId = data.getString("order_id");
			} catch (JSONException e) {
				orderId = null;
				e.printStackTrace();
			}

			return orderId;
		} catch (IOException e) {
			return orderId;
		}
	}

	@Override
	public int sendPayResult(String _appid, String _name, String _uid, String _secret, String _orderid,
			String _payflag) {
		StringBuilder sb = new StringBuilder();
		sb.append(MarketConfig.PAY_FACE_URL);
		sb.append("?");
		sb.append("a=messagePay");
		sb.append("&appid=" + _appid);
		sb.append("&username=" + _name);
		sb.append("&uid=" + _uid);
		sb.append(new StringBuilder("&secret=").append(_secret).toString());
		sb.append(new StringBuilder("&order_id=").append(_orderid).toString());
		sb.append(new StringBuilder("&payflag=").append(_payflag).toString());

		// Returns the server's top-level FLAG. It is 0 on a network or JSON failure, so the caller
		// can't tell those cases from a real FLAG of 0.
		int flag = 0;
		try {
			URL url = new URL(sb.toString());

			HttpURLConnection conn = HttpUtil.getConnection(url);
			InputStream is = conn.getInputStream();

			/* Convert the InputStream into a string */
			BufferedInputStream bis = new BufferedInputStream(is);
			String res = HttpUtil.getContent(bis);
			try {
				JSONObject json = new JSONObject(res);
				flag = json.getInt("FLAG");
			} catch (JSONException e) {
				flag = 0;
			}

			return flag;
		} catch (IOException e) {
			return flag;
		}
	}

	/**
	 * 提交神州付款数据
	 */
	public void sendShenzhou(final long paytype, final String cardid, final String password) {

		mHandler.post(new Thread() {
			public void run() {
				// Every argument sits inside a single-quoted JavaScript string. paytype is a long
				// and needs no escaping; the card fields go through escapeJs, so O'1 becomes
				// 'O\'1'.
				mWebView.loadUrl("javascript:__ACTION.sendShenzhou('" + paytype + "','" + escapeJs(cardid) + "','" + escapeJs(password) + "')");
			}
		});

	}

	// 生成带双引号的字符串字面量，转义其中的特殊字符
	private static String quoteString(String value) {
		// JSONObject.quote escapes quotes, backslashes and control characters. U+2028 and U+2029
		// are also escaped because older JavaScript treats them as line breaks inside a string
		// literal. A null value becomes the quoted text "null".
		return JSONObject.quote(String.valueOf(value))
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

	// 转义单引号字符串中的特殊字符，防止破坏javaScript语句
	private static String escapeJs(String value) {
		// Null gives the bare keyword null, so the page receives JavaScript null rather than a
		// string. Backslashes are doubled first so the backslashes added later aren't doubled
		// again; a\b'c becomes a\\b\'c.
		if (value == null) {
			return "null";
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	@Override
	public Context getContext() {
		return marketActivity;
	}

	@Override
	public void endProgress() {
		
		// Cancels on the caller's thread and leaves mDialog set, unlike dealInitializedResult,
		// which clears it.
		if (mDialog!=null) {
			mDialog.cancel();
		}
	}

	@Override
	public Activity getActivity() {
		return marketActivity;
	}

	@Override
	public Payment getPayment() {
		return payment;
	}

	@Override
	public void finish() {
		super.finish();
	}

	private MarketConfig mc = null;
}
