/*
 * Plays short GIF animations at each seat of the current table and dims the whole screen while a
 * dialog is open. Arrays indexed by seat hold each seat's decoder, current bitmap, tick count,
 * remaining frame delay and a chips amount. startGif fills a seat, and a background thread
 * advances every playing seat in 100 ms ticks, stopping each one after more than GIFCOUNT ticks.
 * The thread and paint(Canvas) both lock on the view; paint(Canvas) draws the seat bitmaps and, at
 * the local player's seat only, a chips label. The thread keeps running only while the worker
 * field points to it.
 */
package cn.dalrovio.texasholdem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.ImageView;

import cn.dalrovio.platform_800x480_cn.GIFDecode;
import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.R;

public class GameExpressView extends ImageView implements Runnable{
	private GIFDecode[] decode;       // display animation
	private int[] gifIndex;           // current play frame
	private int[] gifDelay;           // play time per frame
	/**
	 * Amount shown beside a seat's animation; 0 means no label, and the field is reset to 0 when
	 * the animation ends.
	 */
	private int[] chips;           // show chips
	private long[] gifStartTime;
	private Bitmap[] bmb;                           // display frame buffer
	private boolean[] playing;                     // animation is playing	
	Typeface boldTypeface;
	private Paint paint;
	private int seatNum;
	private Rect dstRc;
	/**
	 * Tick limit per animation: with 100 ms ticks, playback stops at the first frame change after
	 * 30 ticks, roughly 3 seconds.
	 */
	private final  int GIFCOUNT=30;
	TextPaint mTextPaint ; 
	private volatile Thread worker;

	public GameExpressView(Context context) {
		super(context);
		
		paint = new Paint();
		dstRc = new Rect();
		mTextPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
		boldTypeface=Typeface.create(Typeface.MONOSPACE,Typeface.BOLD);
		
		dstRc.left = 0;
		dstRc.top = 0;
		dstRc.right = Platform.getDisplayWidth();
		dstRc.bottom = Platform.getDisplayHeight();
		// The arrays are sized once from the room's seat count, so Main.instance.room must be
		// loaded first, and seat indexes must stay below that count for the view's whole life.
		seatNum = Main.instance.room.getSeat_num();
		decode = new GIFDecode[seatNum];
		bmb = new Bitmap[seatNum];
		playing = new boolean[seatNum];
		chips=new int[seatNum];
		for(int i = 0;i<seatNum;i++){
			playing[i] = false;
			decode[i] = null;
			chips[i] = 0;
		}
		gifIndex = new int[seatNum];
		gifDelay = new int[seatNum];
		gifStartTime = new long[seatNum];
				
		// The thread starts in the constructor and runs until the view is detached from its
		// window; it drives frame timing for all seats.
		Thread t = new Thread(this);
		worker = t;
		t.start();
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor has already started a worker, so this starts a new one only after a
		// detach has cleared the field.
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		// Clearing the field before interrupting stops the loop: the interrupt wakes the sleep,
		// the exception is swallowed, and the while test then fails.
		Thread w = worker;
		worker = null;
		if (w != null) {
			w.interrupt();
		}
		super.onDetachedFromWindow();
	}
	/**
	 * start display animation
	 * @param seat		:seat index
	 * @param gifId		:animation resource id
	 */
	public synchronized void startGif(int seat, int gifId,int chips){
		// Restarting a seat first drops its previous decoder and recycles its bitmap.
		if(decode[seat] != null){
			decode[seat].clear();
			decode[seat] = null;

			bmb[seat].recycle();
			bmb[seat] = null;
		}
		decode[seat] = new GIFDecode();
		decode[seat].read(getResources().openRawResource(gifId));
		
		// begin play
		bmb[seat] = decode[seat].getFrame(0);
		// gifIndex counts ticks since the start, and gifDelay is the time left on frame 0.
		gifIndex[seat] = 0;
		gifDelay[seat] = decode[seat].getDelay(0);
		playing[seat] = true;
		this.chips[seat]=chips;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// dim the table while a dialog is shown
		if(Main.instance.table.dialogShow){
			// Opaque dark grey at alpha 138 of 255, about 54 %, fills the whole display; the reset
			// makes later uses of this paint start from defaults.
			paint.setColor(0xFF3D3D3D);
			paint.setAlpha(138);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(dstRc, paint);
			paint.reset();
		}
	}
	
	/**
	 * draw frame
	 */
	public synchronized void paint(Canvas canvas){
		for(int i = 0;i<seatNum;i++){
			try {
				if(playing[i]){

					// Places the bitmap so its bottom-right corner sits at the player's position,
					// 40 pixels lower.
					canvas.drawBitmap(bmb[i], Main.instance.table.hand.players[i].getPlayerX() - bmb[i].getWidth(), Main.instance.table.hand.players[i].getPlayerY() - bmb[i].getHeight()
							+40, null);
					if (chips[i]!=0) {
						 mTextPaint.setTypeface(Typeface.MONOSPACE);
					     mTextPaint.setAntiAlias(true);
					     mTextPaint.setTextSize(16);

					     int RGB = 0x00FFDE00;
					     mTextPaint.setColor(0xFF000000 | RGB);
					     mTextPaint.setTypeface(boldTypeface);
					     mTextPaint.setFakeBoldText(true);
						// The label is drawn only at the local player's seat; for other seats the
						// paint setup above runs but nothing is drawn.
						if(i==Main.instance.mySeatId){
							mTextPaint.setFakeBoldText(true);
							canvas.drawText(Platform.getString(R.string.bankrollconsumption)+chips[i], Main.instance.table.hand.players[i].getPlayerX() - bmb[i].getWidth()/2, Main.instance.table.hand.players[i].getPlayerY() - bmb[i].getHeight()
									-5, mTextPaint);
						}
						


					}	
					
				}
			

			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	public void run() {
		while (worker == Thread.currentThread()) {
			try {
				postInvalidate();
				Thread.sleep(100);
				synchronized (this) {
				for (int i = 0; i < seatNum; i++) {
					if (playing[i]) {
						// Each tick takes 100 ms off the frame's delay and counts one tick. A 250
						// ms frame goes 150, 50, -50 and changes on the third tick.
						gifDelay[i] -= 100;
						gifIndex[i]++;
						if (gifDelay[i] <= 0) {
							bmb[i] = decode[i].next();
							gifDelay[i] = decode[i]
									.getDelay(decode[i].getFrameindex());
							// The limit is checked only when a frame changes, so a seat with long
							// frames can run past 30 ticks before it stops.
							if (gifIndex[i] > GIFCOUNT) {
								playing[i] = false;
								decode[i].clear();
								bmb[i].recycle();
								bmb[i] = null;
								gifIndex[i] = 0;
								gifDelay[i] = 0;
								decode[i] = null;
								chips[i] = 0;
							}
						}
					}

				}
				}

			} catch (Exception e) {

			}
		}
	}
	

}
