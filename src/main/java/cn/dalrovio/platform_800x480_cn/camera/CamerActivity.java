/*
 * Opens the system camera, and when a photo comes back, crops its thumbnail to a centered square,
 * scales that to 65 by 65 pixels and shows it in a CamerCanvas. If the capture does not return OK,
 * the activity finishes.
 */
package cn.dalrovio.platform_800x480_cn.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

//拍照canvas
public class CamerActivity extends Activity {
	private String logTag = "Exception";
	CamerCanvas cc;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Any exception while launching the camera is swallowed, leaving the activity with no
			// content.
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(i, 1);
		} catch (Exception ex) {
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture brings no picture: the activity closes.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		cc = new CamerCanvas(this);
		Bundle extras = data.getExtras();
		// With no output location requested, the camera returns a small thumbnail under the "data"
		// extra.
		Bitmap bImg = (Bitmap) extras.get("data");
		int smaller;
		if (bImg.getWidth() > bImg.getHeight())
			smaller = bImg.getHeight();
		else
			smaller = bImg.getWidth();
		Bitmap bufferImg = Bitmap.createBitmap(smaller, smaller,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bufferImg);
		Paint p = new Paint();
		// Subtraction binds tighter than the shift, so a 160x120 image gives smaller 120 and x =
		// (120-160)>>1 = -20, y = 0, which centers the crop.
		c.drawBitmap(bImg, smaller - bImg.getWidth() >> 1, smaller
				- bImg.getHeight() >> 1, p);
		cc.bImg = Bitmap.createScaledBitmap(bufferImg, 65, 65, true);
		setContentView(cc);

	}

}
