/*
 * An EditText whose Back key only clears focus and is consumed there; drawing is left to the
 * superclass.
 */
package cn.dalrovio.platform_800x480_cn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class GameEditText extends EditText {

	private Paint mPaint;

	public GameEditText(Context context) {
		super(context);
	}

	public GameEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearFocus();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
	}
}
