/*
 * Logs a new account into the hall through the running game, takes it into the store, and plays
 * the web page's part by calling the Payment and WindowDialog bridge objects registered on the
 * store's WebView. Results are read off the native store dialogs and off the javascript: URLs the
 * bridges load back into the page. Each test starts the game at the login screen and stops it
 * afterwards, and storeOpens is the shared check that the store came up with the expected
 * initflag, page URL and user info.
 */
package cn.dalrovio.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import cn.dalrovio.common.util.ResUtil;
import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.store.market.MarketActivity;
import cn.dalrovio.store.market.dialog.WindowDialog;
import cn.dalrovio.store.payment.Payment;
import standin.State;

/**
 * The shop jobs through TexasHoldShop as Main makes it: the shop and top-up pages, the
 * store's native dialogs, fast buy and the free-version notice. The WebView runs no script, so the
 * test makes the page's calls on the page's own bridge objects.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
	private GameHarness game;

	@Before
	public void start() throws Exception {
		game = new GameHarness();
		game.opensStarted = true;
		game.start();
		assertTrue("login screen", game.waitState(Main.ST_LOGINT, 60000));
	}

	@After
	public void stop() {
		game.stop();
	}

	/** A player with today's bonus and the newbie guide behind him. */
	private State.Account account(long bankroll) {
		// nanoTime keeps every username unique.
		State.Account a = game.account("shop" + System.nanoTime() + "@example.com");
		a.bankroll = bankroll;
		return a;
	}

	private State.Account enterHall(State.Account a) {
		game.login(a.username, "secret");
		// The hall state alone is not waited for; TexasHall must also have set type_main_drawOver.
		assertTrue("hall", game.waitFor(() -> game.main().s_gameState == Main.ST_HALL_RUN && game.main().thall.type_main_drawOver, 30000));
		return a;
	}

	/** The store that the game starts, up over the paused game as on a phone. */
	private MarketActivity storeOpens(State.Account a, int initflag) {
		assertTrue("store started", game.waitFor(() -> game.top() instanceof MarketActivity, 5000));
		// initflag says how the store was opened: 1 from the hall's button and 3 from the relief
		// dialog's top-up in these tests.
		assertEquals(initflag, game.top().getIntent().getIntExtra("initflag", 0));
		assertEquals(game.server.baseUrl() + "userplatform/pay/page/", web().getLastLoadedUrl());
		// getUserInfo gives the player's fields in the page's object-literal form, with initflag
		// as a string.
		assertEquals("{appid:\"1\",uid:\"" + a.uid + "\",username:\"" + a.username + "\",secret:\"YOUR_FASTBUY_APP_KEY\",initflag:\""
				+ initflag + "\",imgurl:\"\",}", payment().getUserInfo());
		return (MarketActivity) game.top();
	}

	private ShadowWebView web() {
		// The store's content view holds the WebView as its first child.
		ViewGroup content = game.top().findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0));
	}

	private Payment payment() {
		return (Payment) web().getJavascriptInterface("payment");
	}

	private WindowDialog page() {
		return (WindowDialog) web().getJavascriptInterface("dialog");
	}

	/** The page's last call back, once the main looper has run. */
	private String calledBack() {
		// A bridge call posts its callback to the main looper; running it for 100 ms lets the
		// javascript: URL load before it is read.
		game.run(100);
		return web().getLastLoadedUrl();
	}

	private String shown(String id) {
		View v = game.dialog().findViewById(ResUtil.getId("id", id));
		return ((TextView) v).getText().toString();
	}

	@Test
	public void hallMoreOpensTheShopAndItsCloseButtonReturnsToTheGame() {
		State.Account a = enterHall(account(5000));
		game.tap(630, 115);
		MarketActivity shop = storeOpens(a, 1);
		// The account changes on the server while the store is up, so the re-login after close
		// must show 7000.
		a.bankroll = 7000; // bought in the store
		payment().close("0");
		assertTrue(shop.isFinishing());
		assertTrue("store gone", game.waitFor(() -> game.top() == null, 5000));
		assertTrue("bankroll after the re-login", game.waitFor(() -> game.main().s_gameState == Main.ST_HALL_RUN
				&& game.main().hall_Myself.getBankroll() == 7000, 30000));
		// With the store gone, the game's canvas is visible again.
		assertEquals(View.VISIBLE, game.activity.canvas.getVisibility());
	}

	@Test
	public void freeChipsDialogOffersOnlyTopUpToAnUnpaidPlayerAndOpensIt() {
		State.Account a = enterHall(account(50));
		assertEquals("救济筹码每日领取还有3次，或是直接去充值获得掌通币", game.alert());
		game.click("去充值");
		storeOpens(a, 3);
	}

	@Test
	public void fastBuyPaysWithCoinsAndIsRefusedWithoutThem() {
		// a paying player, with the day's free chips all taken
		State.Account a = account(50);
		// Coins plus a used-up daily relief (3 claims today) turn the low-bankroll offer from free
		// relief into fast buy.
		a.coins = 10;
		a.reliefDay = LocalDate.now().toEpochDay();
		a.reliefCount = 3;
		enterHall(a);
		assertEquals("快速购买2W筹码将消耗您10掌通币，或是去商城选择合适的道具", game.alert());
		game.click("掌通币快速购买（10）");
		assertEquals("购买成功", shown("store_alert_message"));
		assertEquals(0, a.coins);
		// Fast buy adds 20000 chips for 10 coins: 50 + 20000 = 20050, with no coins left.
		assertEquals(20050, a.bankroll);
		game.click("确定");
		assertTrue("bankroll after the re-login", game.waitFor(() -> game.main().s_gameState == Main.ST_HALL_RUN
				&& game.main().hall_Myself.getBankroll() == 20050, 30000));
		((TexasHoldShop) Platform.aag).buyRealFast();
		assertEquals("购买失败", shown("store_alert_message"));
	}

	@Test
	public void storeDialogsOpenFromThePageAndCallItBack() {
		State.Account a = enterHall(account(5000));
		game.tap(630, 115);
		storeOpens(a, 1);
		page().buyItem("303", "踢人卡", "把一位玩家请出牌桌", "2", "");
		assertEquals("总价：2", shown("store_buyitem_total_textview"));
		game.click("+");
		// The price is 2; "+" raises the count to 2, so the total is 4 and the callback passes
		// item 303 with count 2.
		assertEquals("总价：4", shown("store_buyitem_total_textview"));
		game.click("购买");
		assertEquals("javascript:__ITEM.buyItem('303','2')", calledBack());
		page().alert("购买失败，币不足", "提示");
		assertEquals("购买失败，币不足", shown("store_alert_message"));
		game.click("确定");
		page().useItem("304", "304", "救济卡", "筹码不足时领取50000筹码", "");
		game.click("使用");
		assertEquals("javascript:__ITEM.useItem('304','304')", calledBack());
		page().shenzhouPayOpen(10, 10);
		game.type(1, "1234567890");
		game.type(2, "4321");
		game.click("确定");
		// The two typed values come back to the page after a first argument of '0'.
		assertEquals("javascript:__ACTION.sendShenzhou('0','1234567890','4321')", calledBack());
		// The second argument names the page function that OK calls.
		page().confirm("确定购买？", "buyNow", "提示");
		game.click("确定");
		assertEquals("javascript:buyNow()", calledBack());
	}

	@Test
	public void freeVersionShowsANoticeInsteadOfTheShop() {
		enterHall(account(5000));
		game.main().oa.free = true;
		game.tap(630, 115);
		assertEquals("您所使用的版本为免费版，该版本不提供商城功能！", game.alert());
		// Gives a store start time to appear, then checks that none did.
		game.run(300);
		assertNull(game.top());
	}
}
