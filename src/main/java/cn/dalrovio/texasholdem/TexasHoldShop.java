package cn.dalrovio.texasholdem;

import android.app.Activity;
import android.content.Intent;

import cn.dalrovio.platform_800x480_cn.AndroidActivityGetResult;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.store.fastbuy.FastBuy;
import cn.dalrovio.store.fastbuy.IFastBuy;
import cn.dalrovio.store.fastbuy.IFastBuyCallback;
import cn.dalrovio.store.market.IMarketResult;
import cn.dalrovio.store.market.MarketActivity;
import cn.dalrovio.store.payment.DealPaymentResult;

/**
 * The game's shop, kept in Platform.aag: opens the web store on its shop, package or top-up page
 * and runs the two fast buys of 20 000 chips. What is bought there is credited by the server; a
 * fast buy's success and the store's closing log in again, so that the hall shows it.
 */
public class TexasHoldShop extends AndroidActivityGetResult implements IMarketResult, IFastBuyCallback {
	private static final String APPID = "1";
	private static final String SECRET = "YOUR_FASTBUY_APP_KEY";
	private static final int REQUEST_MARKET = 1;

	IFastBuy getFastBuyState = new FastBuy();

	/**
	 * Runs in Main.start before login, so the user is not known yet. The store's and the fast
	 * buy's dialogs find their layouts through the scan that MarketActivity.init makes.
	 */
	public TexasHoldShop() {
		MarketActivity.init(PlatformMIDlet.instance, "cn.dalrovio.platform_800x480_cn.R", this);
		MarketActivity.setFreeSmsPay(Main.instance.oa.freeSmsPay);
	}

	public void openShop() {
		openMarket(1);
	}

	public void openPackage() {
		openMarket(2);
	}

	public void openMoney() {
		openMarket(3);
	}

	/**
	 * initflag tells the store page which of its pages to show first.
	 */
	private void openMarket(int initflag) {
		Intent intent = new Intent(PlatformMIDlet.instance, MarketActivity.class);
		intent.putExtra("appid", APPID);
		intent.putExtra("uid", Main.instance.oa.user.uid);
		intent.putExtra("username", Main.instance.oa.user.username);
		intent.putExtra("secret", SECRET);
		intent.putExtra("initflag", initflag);
		intent.putExtra("image", Main.instance.oa.user.icon);
		PlatformMIDlet.instance.startActivityForResult(intent, REQUEST_MARKET);
	}

	public void buySMSFast() {
		getFastBuyState.smspay(this, APPID, Main.instance.oa.user.username, Main.instance.oa.user.uid, SECRET);
	}

	public void buyRealFast() {
		getFastBuyState.realBuy(this, APPID, Main.instance.oa.user.username, Main.instance.oa.user.uid, SECRET);
	}

	/**
	 * The offer is asked for by TexasHandleMessage with its own callback; the buys here need only
	 * the dialogs' parent.
	 */
	public void doPreFastBuy(int flag, int cost) {
	}

	public Activity getActivity() {
		return PlatformMIDlet.instance;
	}

	public DealPaymentResult getPaymentResult() {
		return new DealPaymentResult() {
			public void paySuccess() {
				Main.instance.reLogin();
			}

			public void payFailure() {
			}

			public void payCancel() {
			}
		};
	}

	/**
	 * The store page's close flag; the page has already shown its own outcome.
	 */
	public void result(int resultCode, Intent data) {
		Main.instance.reLogin();
	}

	/**
	 * MarketActivity sets no result, so the store only comes back here as cancelled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
