/*
 * Builds a top-aligned text field that draws a horizontal line under each text row across the
 * visible area, like ruled paper. onDraw draws the lines first, then lets the normal text drawing
 * run over them. Each constructor sets the top gravity so typed text begins at the first ruled
 * row.
 */
package cn.welvotec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;

public class FeedbackEdit extends EditText {

   Context mContext;
   public FeedbackEdit(Context context) {
       super(context);
       mContext = context;
       this.setGravity(Gravity.TOP);
   }

   public FeedbackEdit(Context context, AttributeSet attrs) {
       super(context, attrs);
       mContext = context;
       this.setGravity(Gravity.TOP);
   }

   public FeedbackEdit(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
       mContext = context;
       this.setGravity(Gravity.TOP);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onDraw(Canvas canvas){
		//绘制线
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		final int startOffsetY = getScrollY();
		// The x end of each line, the right edge of the visible area.
		final int lineEndX = getScrollX() + this.getWidth();
		// Lines stop at the visible height below the scroll position, less the top and bottom
		// padding.
		int scrollLimitY = startOffsetY + this.getHeight()-paddingTop-paddingBottom;
		int lineheight = getLineHeight();
		// Rounds the scroll offset up to the next multiple of the line height: scroll 50 with line
		// height 20 gives 60, and scroll 40 also gives 60, because a remainder of 0 still adds a
		// full line.
		int offsetY = startOffsetY + lineheight - startOffsetY%lineheight;
		int offsetX = 0;
		
		while (offsetY < scrollLimitY){
			// The top padding shifts each line down to match the text rows; x starts at 0 rather
			// than at the scroll x.
			canvas.drawLine(offsetX, offsetY+paddingTop, lineEndX, offsetY+paddingTop, paint);
			offsetY +=lineheight;
		}
		// Called after the lines so the text is painted over them.
		super.onDraw(canvas);
	}

}
