/*
 * Checks the action countdown and the clock sync. initClock sets the wait in seconds, star
 * recomputes the seconds left from actionStartTime, and a RequestResponse timestamp moves
 * TimeInfo.currentTimeMillis onto the server's clock.
 */
package cn.dalrovio.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.dalrovio.texas.PokerProtos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeInfoTest {

	@Before
	public void setUp() {
		Main.instance = new Main();
	}

	@Test
	public void countdownRunsDownToZero() {
		TimeInfo.initClock(15);
		TimeInfo.star(0);
		assertEquals(15, TimeInfo.actionWaitTimeCount);

		// 10.5 seconds remain, which reads as 11.
		TimeInfo.actionStartTime -= 4500;
		TimeInfo.star(0);
		assertEquals(11, TimeInfo.actionWaitTimeCount);

		// Going past the wait stops the count at 0.
		TimeInfo.actionStartTime -= 60000;
		TimeInfo.star(0);
		assertEquals(0, TimeInfo.actionWaitTimeCount);
	}

	@Test
	public void clockFollowsServerTime() throws Exception {
		// Three days ahead, so the local clock alone cannot pass the check.
		int serverSeconds = (int) (System.currentTimeMillis() / 1000) + 3 * 24 * 3600;
		new PukerProtocolHandler().requestResponse(PokerProtos.RequestResponse.newBuilder()
				.setRetcode(0).setTimestamp(serverSeconds).build().toByteArray());

		long drift = TimeInfo.currentTimeMillis() / 1000 - serverSeconds;
		assertTrue("drift " + drift, drift >= 0 && drift <= 1);
	}
}
