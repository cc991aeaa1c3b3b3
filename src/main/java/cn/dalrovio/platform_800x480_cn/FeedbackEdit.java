/*
 * A multi-line EditText aligned to the top that rules a black horizontal line under each text
 * line. Back clears focus and posts REMOVEFEEDBACK to Platform.androidUIhander instead of being
 * passed on.
 */
package cn.dalrovio.platform_800x480_cn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import cn.dalrovio.texasholdem.TexasHandleMessage;

public class FeedbackEdit extends EditText{
    
	Context mContext;
	public FeedbackEdit(Context context) {
		super(context);
		mContext = context;
		setGravity(Gravity.TOP);
		
		
	}
	public FeedbackEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setGravity(Gravity.TOP);
	}
	public FeedbackEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setGravity(Gravity.TOP);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			clearFocus();
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.REMOVEFEEDBACK);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		
		Paint FeedbackEditPaint = new Paint();
	    FeedbackEditPaint.setStyle(Paint.Style.FILL);
	    FeedbackEditPaint.setColor(Color.BLACK);

	    final int paddingTop = getPaddingTop();
	    final int paddingBottom = getPaddingBottom();
	    final int FeedbackEditScrollY = getScrollY();
	    final int lineEndX = getScrollX() + getWidth();
	    final int scrollLimit = getHeight() + FeedbackEditScrollY
	            - paddingTop - paddingBottom;
	    final int  stepLine = getLineHeight();

	    int curLinePos = FeedbackEditScrollY;
	    //计算线段真正的起始位置，以便纠正线段的与编辑框之间的边距问题
	    final int lineOffSet = curLinePos % stepLine;
	    curLinePos = FeedbackEditScrollY + (stepLine - lineOffSet);

	    while (curLinePos < scrollLimit) {
	        canvas.drawLine(0, curLinePos + paddingTop,
	                lineEndX, curLinePos + paddingTop, FeedbackEditPaint);
	        curLinePos += stepLine;

	    }
	    // Rules are drawn before the superclass paints, so the text appears over them.
	    super.onDraw(canvas);
	}
}
