package cn.dalrovio.joystick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoystickTest {

	@Test
	public void aTurnEachWayIsCountedAndTheKnobIsDrawn() {
		Joystick stick = new Joystick();
		stick.initWithCenter(new Point(200, 200), 50);
		assertFalse(stick.ccTouchBegan(200, 200));
		stick.active();
		assertFalse(stick.ccTouchBegan(300, 200));
		assertTrue(stick.ccTouchBegan(210, 190));

		// Once round through the four quadrants in the order countClockwiseNum counts them
		// (getAngle180 rising): 45, 60, 135, -135, -45 and back to 45.
		int[][] path = {{300, 100}, {258, 100}, {100, 100}, {100, 300}, {300, 300}, {300, 100}};
		for (int[] p : path) {
			stick.ccTouchMoved(p[0], p[1]);
		}
		assertEquals(1, stick.clockwiseCirclingNum);
		assertEquals(0, stick.counterclockwiseCirclingNum);
		// Outside the circle the knob sits on its rim, toward the touch.
		assertEquals(new Point(235, 165), stick.currentPoint);

		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		stick.draw(new Canvas(bitmap));
		assertEquals(Color.RED, bitmap.getPixel(240, 165));

		stick.ccTouchEnded();
		assertEquals(0, stick.clockwiseCirclingNum);
		assertEquals(stick.centerPoint, stick.currentPoint);

		// And once round the other way, from below left so that the first boundary is ±180:
		// -135, -150, 135, 45, -45 and back to -135.
		int[][] back = {{100, 300}, {100, 258}, {100, 100}, {300, 100}, {300, 300}, {100, 300}};
		for (int[] p : back) {
			stick.ccTouchMoved(p[0], p[1]);
		}
		assertEquals(0, stick.clockwiseCirclingNum);
		assertEquals(1, stick.counterclockwiseCirclingNum);

		// Reversing within the same touch counts from the first move the other way, in both
		// orders: two turns back count two.
		move(stick, path, 2);
		assertEquals(2, stick.clockwiseCirclingNum);
		assertEquals(0, stick.counterclockwiseCirclingNum);
		stick.ccTouchEnded();
		move(stick, path, 1);
		move(stick, back, 2);
		assertEquals(0, stick.clockwiseCirclingNum);
		assertEquals(2, stick.counterclockwiseCirclingNum);

		// Reversing past the first boundary: from 45 over 90 to 135, then back round from 60.
		stick.ccTouchEnded();
		move(stick, new int[][] {{300, 100}, {258, 100}, {100, 100}}, 1);
		move(stick, new int[][] {{258, 100}, {300, 300}, {100, 300}, {100, 100}, {258, 100}}, 1);
		assertEquals(0, stick.clockwiseCirclingNum);
		assertEquals(1, stick.counterclockwiseCirclingNum);
	}

	private static void move(Joystick stick, int[][] path, int times) {
		for (int i = 0; i < times; i++) {
			for (int[] p : path) {
				stick.ccTouchMoved(p[0], p[1]);
			}
		}
	}
}
