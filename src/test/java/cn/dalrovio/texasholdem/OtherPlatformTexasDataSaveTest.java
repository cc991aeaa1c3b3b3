/*
 * Saves two logins, clears the in-memory map as a restart would, and checks that getTexasData
 * reads the last login back into the auto-login fields and both entries back into udmap, then that
 * a logout changes what it returns.
 */
package cn.dalrovio.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherPlatformTexasDataSaveTest {

	@Test
	public void savedLoginIsReadBack() {
		PlatformMIDlet.instance = Robolectric.buildActivity(PlatformMIDlet.class).get();
		Main.instance = new Main();
		OtherPlatformTexasDataSave.udmap.clear();
		OtherPlatformTexasDataSave.saveTexasData("p-7", 1, false, 20, 5);
		// Set before the second save, so this name is stored with it and comes back in
		// Main.instance.userName.
		OtherPlatformTexasDataSave.autoLastLoginedName = "玩家一";
		OtherPlatformTexasDataSave.saveTexasData("p-1001", 0, false, 40, 9);

		// as after a restart
		OtherPlatformTexasDataSave.udmap.clear();
		OtherPlatformTexasDataSave.autoLastLoginedName = "";
		// false while the last saved login is still logged in; after saveTexasDataLogout below it
		// is true and the name is kept.
		assertFalse(OtherPlatformTexasDataSave.getTexasData());
		assertEquals("p-1001", OtherPlatformTexasDataSave.autoLoginUid);
		assertEquals(0, OtherPlatformTexasDataSave.autotype);
		assertEquals(40, OtherPlatformTexasDataSave.autoLoginBB);
		assertEquals(9, OtherPlatformTexasDataSave.autoLoginSt);
		assertEquals("玩家一", Main.instance.userName);
		assertEquals(1, OtherPlatformTexasDataSave.udmap.get("p-7").type);

		OtherPlatformTexasDataSave.saveTexasDataLogout("p-1001");
		assertTrue(OtherPlatformTexasDataSave.getTexasData());
		assertEquals("玩家一", OtherPlatformTexasDataSave.autoLastLoginedName);
	}
}
