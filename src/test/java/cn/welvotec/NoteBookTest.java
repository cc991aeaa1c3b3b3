/*
 * Starts the platform activity, then opens NoteBook and inspects the FeedbackEdit that is its
 * first content child. The edit must be created with the platform activity as its context, and its
 * maximum size must be half the 800-pixel width minus 10 by the 480-pixel height minus 200. It is
 * drawn into a bitmap under native graphics, so the pixel checks see real rendering.
 */
package cn.welvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteBookTest {

	@Test
	public void showsLinedFeedbackEditBesideTheGame() throws Exception {
		Robolectric.buildActivity(PlatformMIDlet.class).setup();
		// getActivityInfo throws if the package manager does not list NoteBook, so the test stops
		// here unless the activity is declared.
		RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), NoteBook.class), 0);
		Intent open = new Intent().setClassName("cn.dalrovio.platform_800x480_cn", NoteBook.class.getName());
		NoteBook notes = Robolectric.buildActivity(NoteBook.class, open).setup().get();
		// Runs the main looper's pending work so the edit is laid out and has a width and height
		// before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		FeedbackEdit edit = (FeedbackEdit) ((ViewGroup) notes.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(PlatformMIDlet.instance, edit.getContext());
		assertEquals(800 / 2 - 10, edit.getMaxWidth());
		assertEquals(480 - 200, edit.getMaxHeight());

		Bitmap screen = Bitmap.createBitmap(edit.getWidth(), edit.getHeight(), Bitmap.Config.ARGB_8888);
		edit.draw(new Canvas(screen));
		// Each text row is ruled: dark on the line under it, the white field in between.
		int x = edit.getWidth() / 2, line = edit.getPaddingTop() + edit.getLineHeight();
		// The red channel stays under 0xC0 on the first two rules, one line height apart.
		assertTrue(Color.red(screen.getPixel(x, line)) < 0xC0);
		assertTrue(Color.red(screen.getPixel(x, line + edit.getLineHeight())) < 0xC0);
		// Half a line below the first rule lies inside the field, where red is full 0xFF.
		assertEquals(0xFF, Color.red(screen.getPixel(x, line + edit.getLineHeight() / 2)));
	}
}
