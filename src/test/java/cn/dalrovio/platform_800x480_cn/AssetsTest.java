package cn.dalrovio.platform_800x480_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.dravato.Animation;
import cn.dravato.AnimationMgr;

/**
 * The shipped assets load through the game's own loaders with the sizes the code depends on.
 * NATIVE graphics decodes with libpng, which checks every chunk CRC as a device does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetsTest {
	@Before
	public void openAssets() {
		Platform.assetMgr = RuntimeEnvironment.getApplication().getAssets();
	}

	@Test
	public void loadingScreenArtFitsTheScreen() {
		PlatformImage back = Platform.createImage("/loading/loadingback.png");
		PlatformImage rock = Platform.createImage("/loading/loading.png");
		PlatformImage word = Platform.createImage("/loading/loadingword.png");
		assertNotNull(Platform.createImage("/loading/loading_00.png"));
		assertEquals(800, back.getWidth());
		assertEquals(480, back.getHeight());
		// Main centres loadingword at rock.h / 2 below the middle of the 480 px screen.
		assertTrue(240 + rock.getHeight() / 2 + word.getHeight() / 2 <= 480);
	}

	@Test
	public void animationPackHoldsTheSpinnerAndTheCardFlip() {
		// the calls Main makes at login steps 1 to 4
		AnimationMgr mgr = new AnimationMgr("a");
		Animation loading = mgr.loadAnimation(2);
		Animation flip = mgr.loadAnimation(0);
		flip.setLoop(false);
		mgr.setRealizeCnt(3);
		mgr.loadAnimationInfo();
		assertFalse(mgr.realizeAnimations());
		assertFalse(mgr.realizeAnimations());
		assertTrue(mgr.realizeAnimations());

		// the flip covers a board card slot (drawn from its top-left corner) and then ends
		PlatformImage card = Platform.createImage("/cards/3.png");
		int[] back = flip.getBlockData(0, 0);
		assertEquals(card.getWidth(), back[2]);
		assertEquals(card.getHeight(), back[3]);
		for (int i = 0; i < 100 && !flip.isEnd(); i++)
			flip.updateFrame();
		assertTrue(flip.isEnd());

		// the spinner circles the point it is drawn at and keeps turning
		short[] box = loading.getSeqBox();
		assertEquals(-box[2], box[0]);
		assertEquals(-box[3], box[1]);
		for (int i = 0; i < 100; i++)
			loading.updateFrame();
		assertFalse(loading.isEnd());
	}
}
