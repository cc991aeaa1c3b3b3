package cn.dalrovio.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import cn.dalrovio.platform_800x480_cn.Platform;
import standin.State;

/** Start-up and the account jobs: loading, login, guest, register, auto-login, logout, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
	private GameHarness game;

	@Before
	public void loadsToTheLoginScreen() throws Exception {
		game = new GameHarness().start();
		assertTrue("login screen", game.waitState(Main.ST_LOGINT, 60000));
		assertEquals(2, game.fields().size());
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void logsInWithNameAndPassword() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the card, where the user list is shared
		State.Account a = game.account("ann@example.com");
		game.login("ann", "secret");
		// Each refused login shows a dialog, which must be closed with 确定 before the fields can be
		// used again.
		assertEquals("账号输入错误", game.alert());
		game.click("确定");
		game.login("ann@example.com", "");
		assertEquals("请输入密码", game.alert());
		game.click("确定");
		game.login("ann@example.com", "wrong");
		assertEquals("密码错误", game.alert());
		game.click("确定");
		// After the wrong password the test waits to be back on the login screen before the last
		// try.
		assertTrue(game.waitState(Main.ST_LOGINT, 10000));
		game.login("ann@example.com", "secret");
		assertTrue("hall", game.waitState(Main.ST_HALL_RUN, 30000));
		assertEquals(a.uid, game.main().uid_mySelf);
		assertEquals(a.bankroll, game.main().hall_Myself.getBankroll());
		File shared = new File("sdcard/PokerMaster/sdk/platformuser.dat");
		String users = new String(Files.readAllBytes(shared.toPath()), StandardCharsets.UTF_8);
		// Walks up from the file, deleting it and each parent that is now empty, and stops at
		// "sdcard", whose parent is null.
		for (File f = shared; f != null; f = f.getParentFile())
			f.delete();
		// The checks come after the deletion, so the card is cleared even when they fail.
		assertTrue(users.contains("ann@example.com"));
		assertFalse("other apps can read the card", users.contains("secret"));
	}

	@Test
	public void guestLogsInAndIsLoggedInAgainOnTheNextStart() throws Exception {
		// The tap at 700,430 logs in as a guest, as the check on guest.guest below shows.
		game.tap(700, 430);
		assertTrue("hall", game.waitState(Main.ST_HALL_RUN, 30000));
		int uid = game.main().uid_mySelf;
		State.Account guest = game.server.state.byUid(uid);
		assertTrue(guest.guest);
		assertEquals(guest.bankroll, game.main().hall_Myself.getBankroll());

		// restart keeps stored data, so the saved guest login brings the game back to the hall by
		// itself.
		game.restart();
		assertTrue("hall without a tap", game.waitState(Main.ST_HALL_RUN, 60000));
		assertEquals(uid, game.main().uid_mySelf);
	}

	@Test
	public void registersANewAccount() {
		game.tap(100, 430);
		assertTrue(game.waitState(Main.ST_REGIST, 10000));
		game.run(300);
		assertEquals(4, game.fields().size());
		TexasHandleMessage ui = (TexasHandleMessage) Platform.aum;
		game.type(1, "小明");
		game.type(2, "ming@example.com");
		game.type(3, "pass1");
		game.type(4, "pass2");
		// Aims at the button's middle, 20 px above the bottom edge, so a 40 px button gives y =
		// 480 - 20 - 20 = 440.
		int x = 400, y = 480 - 20 - game.main().loginButton.getHeight() / 2;
		game.tap(x, y);
		// Mismatched passwords set the error flag and leave the game on the registration screen.
		assertTrue(game.main().registPasswordError);
		assertEquals(Main.ST_REGIST, game.main().s_gameState);

		ui.regist_config_password.setText("pass1");
		game.tap(x, y);
		assertTrue("hall", game.waitState(Main.ST_HALL_RUN, 30000));
		State.Account a = game.server.state.byName("ming@example.com");
		assertEquals("小明", a.nickname);
		assertEquals(a.uid, game.main().uid_mySelf);
	}

	@Test
	public void logsOutBackToTheLoginScreen() {
		State.Account a = game.account("13812345678");
		game.login("13812345678", "secret");
		assertTrue("hall", game.waitState(Main.ST_HALL_RUN, 30000));
		game.run(500);
		game.tap(740, 35);
		assertEquals("是否返回登录界面？", game.alert());
		game.click("确定");
		assertTrue("login screen", game.waitState(Main.ST_LOGINT, 30000));
		// Logging out clears the account's session key on the server.
		assertEquals("", a.sessionKey);
	}

	@Test
	public void backExitsTheGame() {
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals("是否退出程序", game.alert());
		game.click("退出");
		assertTrue(game.waitFor(() -> game.activity.isFinishing(), 10000));
	}
}
