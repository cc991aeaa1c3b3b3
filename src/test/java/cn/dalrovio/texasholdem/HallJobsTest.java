package cn.dalrovio.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.store.market.MarketActivity;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.cards.CardForm;
import standin.State;

/**
 * The hall jobs: the login overlays, profile, nickname, face, settings, help, feedback, free chips
 * and the room-list lobby ClientHall; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallJobsTest {
	/**
	 * Static because JUnit makes a new instance for each test; the count gives every test an
	 * account name no earlier test used.
	 */
	private static int accounts;
	private GameHarness game;
	private State.Account me;

	@After
	public void stop() {
		if (game != null) {
			// 0x0200 asks for no update, as updateMessage(0x0200) shows, so a version test cannot
			// leave the update alert for the next test.
			game.server.state.clientVersion = 0x0200;
			game.stop();
		}
		// The system settings are static and the settings test turns two of them off; a fresh
		// SystemSettings keeps that from reaching later tests, including the rule tests that leave
		// game null.
		OtherPlatformTexasDataSave.ss = new OtherPlatformTexasDataSave.SystemSettings();
	}

	/**
	 * Starts the game and logs a new account in up to the hall. The account has had today's bonus and
	 * a hand, so no overlay shows unless prep, run on the login screen, asks for one.
	 */
	private Main login(Consumer<State.Account> prep) throws IOException {
		game = new GameHarness().start();
		me = game.account("hall" + ++accounts + "@example.com");
		assertTrue("login screen", game.waitState(Main.ST_LOGINT, 60000));
		// Runs after the login screen shows and before the login, so the login reads the changed
		// account or server state.
		prep.accept(me);
		game.login(me.username, "secret");
		assertTrue("hall", game.waitState(Main.ST_HALL_RUN, 30000));
		return game.main();
	}

	private void waitFor(String what, BooleanSupplier cond) {
		assertTrue(what, game.waitFor(cond, 10000));
	}

	@Test
	public void loginOverlaysLeadThroughTheNewbieGuideToItsBonus() throws IOException {
		// bonusDay 0 brings the daily bonus, the VIP fields the VIP bonus and handsPlayed 0 the
		// newbie guide, one after another, each closed by a tap before the next shows.
		Main main = login(a -> {
			a.bonusDay = 0;
			a.handsPlayed = 0;
			a.vip = 1;
			a.vipDays = 5;
		});
		TexasHallBroadcast overlay = main.thall.broadcast;
		waitFor("daily bonus", () -> TexasHallBroadcast.type == TexasHallBroadcast.DAILYBROADCAST);
		assertEquals(500, overlay.dailybonus);
		game.tap(540, 345);
		waitFor("VIP bonus", () -> TexasHallBroadcast.type == TexasHallBroadcast.VIPDAILYBROADCAST);
		assertEquals(1000, overlay.vip_bonus_chips);
		assertEquals(1, overlay.vipDay.size());
		game.tap(515, 333);
		// The guide keeps userguide_type 9 while guideIndex steps through its pages.
		waitFor("guide", () -> TexasHallBroadcast.type == TexasHallBroadcast.USERGUIDE && overlay.userguide_type == 9);
		game.tap(500, 275);
		waitFor("guide page 1", () -> overlay.guideIndex == 1 && overlay.userguide_type == 9);
		game.tap(700, 420);
		waitFor("guide page 2", () -> overlay.guideIndex == 2 && overlay.userguide_type == 9);
		// Read just before the last page so the guide bonus shows as a difference: a bankroll of b
		// gives b + 1000 on the client, and the server records 1000 as newbieBonus.
		long bankroll = main.hall_Myself.getBankroll();
		game.tap(700, 420);
		assertEquals("您已完成新手引导，获赠1000筹码，祝您游戏愉快！", game.alert());
		assertEquals(bankroll + 1000, main.hall_Myself.getBankroll());
		assertEquals(1000, me.newbieBonus);
	}

	@Test
	public void aNewerMinorVersionOffersTheUpdateThatCanWait() throws IOException {
		login(a -> {
			// 0x0201 differs from 0x0200 only in its low byte, the minor case: the alert can be
			// put off, and the daily bonus still follows it.
			game.server.state.clientVersion = 0x0201;
			a.bonusDay = 0;
		});
		assertEquals("游戏版本已更新，请下载最新版本获得更好体验！", game.alert());
		assertTrue(TexasHallBroadcast.isShow);
		game.click("稍后更新");
		waitFor("daily bonus", () -> TexasHallBroadcast.type == TexasHallBroadcast.DAILYBROADCAST);
		assertTrue(TexasHallBroadcast.isShow);
	}

	@Test
	public void aNewerMainVersionForcesTheUpdatePage() throws IOException {
		// A higher high byte is the main-version case: the alert cannot be cancelled, and its
		// button opens the update page.
		login(a -> game.server.state.clientVersion = 0x0300);
		assertEquals("游戏版本已更新，请下载最新版本获得更好体验！", game.alert());
		assertFalse(shadowOf(game.dialog()).isCancelable());
		game.click("去官网更新");
		Intent page = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(new UpdateServiceOfficial().getUrl(), page.getDataString());
		// The forced update also marks the game to be shut down.
		assertTrue(Platform.needThisGameDestory);
	}

	@Test
	public void profileShowsTheBestHandAndRenamesThePlayer() throws IOException {
		Main main = login(a -> {
			a.level = 3;
			a.bestHandType = CardForm.FORMID_RoyalFlush;
			// Codes as the table tests number cards, the point being (code - 3) / 4 + 1: 3 gives
			// 1, 51 gives 13, 47 gives 12, 43 gives 11, 39 gives 10, which the loop below checks.
			a.bestHandCards = "3,51,47,43,39";
		});
		// A second account whose nickname is already taken, so renaming to it has to fail.
		State.Account other = game.server.state.create("taken" + accounts + "@example.com", "secret",
				"占用" + accounts, false);
		TexasHall hall = main.thall;
		game.tap(630, 435);
		waitFor("profile", () -> hall.type == TexasHall.TYPE_INFO);
		assertEquals("皇家同花顺", CardForm.Form_Name[main.hall_Myself.getBest_hand_type()]);
		assertEquals(3, main.hall_Myself.getLevel());
		int[] points = { 1, 13, 12, 11, 10 };
		for (int i = 0; i < 5; i++)
			assertEquals(points[i], hall.bestcard[i].getPoint());

		// The taken name is refused, and both the text field and the player's name go back to the
		// old nickname.
		game.type(1, other.nickname);
		game.key(KeyEvent.KEYCODE_ENTER);
		assertEquals("修改昵称失败", game.alert());
		game.click("确定");
		assertEquals(me.nickname, game.fields().get(0).getText().toString());
		assertEquals(me.nickname, main.hall_Myself.getName());
		// A free name, sent by a tap this time, is saved in the server's account and on the
		// client.
		game.type(1, "新名" + accounts);
		game.tap(150, 300);
		assertEquals("修改昵称成功", game.alert());
		assertEquals("新名" + accounts, me.nickname);
		assertEquals(me.nickname, main.hall_Myself.getName());
	}

	@Test
	public void chosenFaceAndSettingsAreKeptForTheNextStart() throws IOException {
		Main main = login(a -> {
		});
		TexasHall hall = main.thall;
		game.tap(715, 435);
		waitFor("settings", () -> hall.type == TexasHall.TYPE_SYSTEM);
		// These two taps switch vibration and sound off, which the asserts read straight from the
		// static settings.
		game.tap(705, 190);
		game.tap(705, 290);
		assertFalse(OtherPlatformTexasDataSave.ss.vibrate);
		assertFalse(OtherPlatformTexasDataSave.ss.soundeffect);
		game.tap(740, 45);
		game.tap(630, 435);
		waitFor("profile", () -> hall.type == TexasHall.TYPE_INFO);
		game.tap(350, 165);
		game.tap(450, 177);
		assertEquals(3, main.myFaceId);

		// The restart logs in again without the login form, as the same uid shows, and must bring
		// back face 3 and both settings off.
		game.restart();
		assertTrue("hall again", game.waitState(Main.ST_HALL_RUN, 60000));
		assertEquals(me.uid, game.main().uid_mySelf);
		assertEquals(3, game.main().myFaceId);
		assertFalse(OtherPlatformTexasDataSave.ss.vibrate);
		assertFalse(OtherPlatformTexasDataSave.ss.soundeffect);
	}

	@Test
	public void helpPagesTurnAndFeedbackIsSent() throws IOException {
		TexasHall hall = login(a -> {
		}).thall;
		game.tap(545, 435);
		waitFor("help menu", () -> hall.type == TexasHall.TYPE_HELP && hall.helpMain);
		game.tap(420, 130);
		// helpImg loads after the topic opens, so the wait includes it before the page index is
		// read.
		waitFor("first topic", () -> hall.help_type == 1 && hall.helpImg != null);
		assertEquals(0, hall.helpIndex);
		game.tap(760, 460);
		waitFor("next page", () -> hall.help_type == 1 && hall.helpIndex == 1);
		// Back from a topic leads to the help menu; back again leads to the hall's main view.
		game.tap(740, 45);
		waitFor("help menu again", () -> hall.helpMain);
		game.tap(740, 45);
		assertEquals(TexasHall.TYPE_MAIN, hall.type);

		game.tap(60, 450);
		waitFor("feedback", () -> hall.type == TexasHall.TYPE_FEEDBACK);
		game.type(1, "牌局很流畅");
		game.tap(595, 440);
		assertEquals("反馈提交成功", game.alert());
		// The server keeps each feedback entry as the uid, a colon and the text.
		assertTrue(game.server.state.feedback.contains(me.uid + ": 牌局很流畅"));
	}

	@Test
	public void systemReliefIsOfferedThenClaimed() throws IOException {
		// A bankroll of 50 at login brings the relief offer; with an empty package it is the daily
		// system relief, with 3 claims left.
		Main main = login(a -> a.bankroll = 50);
		assertTrue(game.alert().startsWith("救济筹码每日领取还有3次"));
		game.click("获得500筹码");
		// Claiming makes the client log in again, so the wait needs both the hall state and the
		// new bankroll: 50 + 500 = 550.
		assertTrue("bankroll after the re-login", game.waitFor(
				() -> main.s_gameState == Main.ST_HALL_RUN && main.hall_Myself.getBankroll() == 550, 30000));
		assertEquals(1, me.reliefCount);
	}

	@Test
	public void reliefCardIsUsed() throws IOException {
		// Item 304 turns the offer into using that card, worth 50000: 50 + 50000 = 50050, and the
		// item is used up.
		Main main = login(a -> {
			a.bankroll = 50;
			a.items.put(304, 1);
		});
		assertEquals("您可以直接使用一张救济卡获得5W筹码，或是去商城选择合适的道具。", game.alert());
		game.click("使用救济卡");
		assertTrue("bankroll after the re-login", game.waitFor(
				() -> main.s_gameState == Main.ST_HALL_RUN && main.hall_Myself.getBankroll() == 50050, 30000));
		assertTrue(me.items.isEmpty());
	}

	@Test
	public void packageItemsAreOfferedThenThePackageOpens() throws IOException {
		login(a -> {
			a.bankroll = 50;
			// Item 105 alone leads to the package offer, whose button starts the store activity.
			a.items.put(105, 1);
		});
		assertEquals("您可以使用包裹里的道具来获得筹码，或是去商城选择合适的道具。", game.alert());
		game.click("访问包裹");
		Intent store = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(MarketActivity.class.getName(), store.getComponent().getClassName());
	}

	/** Main builds ClientHall instead of TexasHall when testHall is set; set here before the login. */
	@Test
	public void clientHallListsTheRoomsAndEntersTheChosenOne() throws IOException {
		Main main = login(a -> {
			// game.main() is the running game's Main, the same object login returns, so the test
			// hall replaces TexasHall in it.
			game.main().hall = new ClientHall();
			game.main().testHall = true;
		});
		ClientHall hall = main.hall;
		waitFor("room list", () -> hall.status == ClientHall.RUN);
		// One list row per server room; the first row's second property holds the room's name.
		assertEquals(game.server.state.rooms.size(), hall.sp_0.content.size());
		assertEquals("新手场", hall.sp_0.content.get(0).properties.get(1).value);
		// The same row is tapped twice before the table opens; room_id 1 shows that the first
		// row's room was entered.
		game.tap(300, 150);
		game.tap(300, 150);
		assertTrue("table", game.waitState(Main.ST_RUN, 20000));
		assertEquals(1, main.room_id);
	}

	/**
	 * Main as a login leaves it, without the game running: a player with this bankroll and items. The
	 * account service's address is fixed once, so it points at the stand-in before that.
	 */
	private static Main hallWith(long bankroll, int... items) throws IOException {
		GameHarness.server();
		// The activity is built but not created, so Main has an instance to refer to while no game
		// loop runs.
		PlatformMIDlet.instance = Robolectric.buildActivity(PlatformMIDlet.class).get();
		Main main = Main.instance = new Main();
		main.oa = new OperatorsAccess();
		main.thall = new TexasHall();
		main.hall_Myself = ClientUser
				.getUser(PokerProtos.User.newBuilder().setBankroll(bankroll).setHandsPlayed(1).build());
		PokerProtos.LobbyLoginResult.Builder login = PokerProtos.LobbyLoginResult.newBuilder();
		for (int item : items)
			login.addUserItems(PokerProtos.UserItemInfo.newBuilder().setTypeId(item).setStatus(1));
		// The items reach TexasHall as a login result would bring them, each with status 1,
		// filling its package.
		main.thall.initPackageCard(login.build());
		// armed casts Platform.aam to PukerAlertMessage, so a fresh one is put there.
		Platform.aam = new PukerAlertMessage();
		return main;
	}

	/**
	 * Lets the alert pick its relief request and returns which of the three TexasHall flags it
	 * set: "card", "package", "system", or "" for none.
	 */
	private static String armed(Main main) {
		((PukerAlertMessage) Platform.aam).autoSendGetMoreChips();
		TexasHall h = main.thall;
		return (h.autoSendingHelpLifeCard ? "card" : "") + (h.autoPackage ? "package" : "")
				+ (h.autoSendingSystemLife ? "system" : "");
	}

	@Test
	public void aLowBankrollArmsTheFittingReliefRequest() throws IOException {
		// Case by case: a relief card is used at 300 but not at 500; a package item alone arms
		// nothing at 300 but does at 50; holding both at 50 the card wins; holding neither gives
		// system relief; and the free version asks for system relief even with a card.
		assertEquals("", armed(hallWith(500, 304)));
		assertEquals("card", armed(hallWith(300, 304)));
		assertEquals("", armed(hallWith(300, 105)));
		assertEquals("card", armed(hallWith(50, 304, 105)));
		assertEquals("package", armed(hallWith(50, 105)));
		assertEquals("system", armed(hallWith(50)));
		Main free = hallWith(50, 304);
		free.oa.free = true;
		assertEquals("system", armed(free));
	}

	private static int updateMessage(int clientVersion) throws IOException {
		Main main = hallWith(5000);
		// init posts its update request to this handler; the test only checks which message is
		// queued and never runs them.
		Handler ui = Platform.androidUIhander = new Handler(Looper.getMainLooper());
		main.thall.broadcast.init(PokerProtos.LobbyLoginResult.newBuilder().setClientVersion(clientVersion).build());
		// The main-version message is checked first, so it would be the one reported if both were
		// queued.
		return ui.hasMessages(TexasHandleMessage.MAINVERSIONERROR) ? TexasHandleMessage.MAINVERSIONERROR
				: ui.hasMessages(TexasHandleMessage.MINVERSIONERROR) ? TexasHandleMessage.MINVERSIONERROR : 0;
	}

	@Test
	public void onlyANewerClientVersionAsksForTheUpdate() throws IOException {
		// The client's own 0x0200 and a lower 0x0107 ask for nothing; 0x0201 gives the minor
		// message and 0x0300 the main one.
		assertEquals(0, updateMessage(0x0200));
		assertEquals(0, updateMessage(0x0107));
		assertEquals(TexasHandleMessage.MINVERSIONERROR, updateMessage(0x0201));
		assertEquals(TexasHandleMessage.MAINVERSIONERROR, updateMessage(0x0300));
	}
}
