/*
 * Drives CamerActivity through Robolectric: launching it starts an image capture for result, a
 * picture fed back must appear as a 65-pixel square on its CamerCanvas, and a cancelled capture
 * must finish it.
 */
package cn.dalrovio.platform_800x480_cn.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CamerActivityTest {

	@Test
	public void capturedPictureIsCroppedScaledAndShown() throws Exception {
		// getActivityInfo throws when CamerActivity is not declared for the package, failing the
		// test before any launch.
		RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), CamerActivity.class), 0);
		Intent open = new Intent().setClassName("cn.dalrovio.platform_800x480_cn", CamerActivity.class.getName());
		// setup runs the activity's start-up lifecycle, during which it must already have asked
		// for the capture.
		CamerActivity activity = Robolectric.buildActivity(CamerActivity.class, open).setup().get();

		IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

		// A 160x120 picture, red in the 20 columns on each side that the square crop drops.
		Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		Canvas middle = new Canvas(picture);
		middle.clipRect(20, 0, 140, 120);
		middle.drawColor(Color.GREEN);
		// The picture comes back as the data extra, the way a capture without an output file
		// returns it; cropping 160x120 to its centre 120x120 keeps columns 20 to 139, all green.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));

		CamerCanvas shown = (CamerCanvas) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(activity.cc, shown);
		assertEquals(65, shown.bImg.getWidth());
		assertEquals(65, shown.bImg.getHeight());
		Bitmap screen = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shown.draw(new Canvas(screen));
		// Green at 0, 64, 200 and 264 on the diagonal, with transparent 0 at 100, means two
		// separate green areas with an undrawn gap between them.
		for (int xy : new int[] {0, 64, 200, 264}) {
			assertEquals(Color.GREEN, screen.getPixel(xy, xy));
		}
		assertEquals(0, screen.getPixel(100, 100));

		// A cancelled capture closes the activity.
		activity = Robolectric.buildActivity(CamerActivity.class, open).setup().get();
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}
}
