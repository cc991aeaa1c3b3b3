/*
 * Draws the bitmap handed over by CamerActivity twice, at the top-left corner and at (200, 200).
 * bImg must be set before the view is first drawn.
 */
package cn.dalrovio.platform_800x480_cn.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CamerCanvas extends View implements Runnable {
	Bitmap bImg;
	float left = 1;
	float right = 50;
	float top = 1;
	float bottom = 50;
	Paint paint = new Paint();
	int imgL;

	public CamerCanvas(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas c) {

		c.drawBitmap(bImg, 0, 0, paint);
		c.drawBitmap(bImg, 200, 200, paint);

	}

	@Override
	public void run() {
	}
}
