/*
 * Abstract game application whose subclasses implement input, lifecycle, sizing and paint hooks,
 * while update drives one frame. When Platform.backStageSleep is false a frame runs logicUpdate,
 * calls Platform.redraw and sleeps out the rest of FRAME_INTERVAL; otherwise it runs logicUpdate
 * with no redraw and then sleeps ten seconds.
 */
package cn.dalrovio.platform_800x480_cn;

public abstract class Application {
	public static final int FRAME_INTERVAL = 30;
	protected  static final  boolean _SHOW_FPS=false;;
	public  static final  int FPS_CALC_COUNT=1;
	 protected int _fpsCntr;
	 protected int _fps;
	protected long _lastFpsTime;
	long start_time=0;
	long used_time=0;
	
	public abstract void keyPressed(int keyCode);
	public abstract  void keyReleased(int keyCode);
	public abstract void pointerPressed(int x, int y);
	public abstract void pointerReleased(int x, int y);
	public abstract void pointerDragged(int x, int y);
	public abstract void logicUpdate();
	public abstract void characterTyped(char character);
	public abstract void sizeChanged(int width, int height);
	public abstract void paint();
	public abstract void start();
	public abstract void resume();
	public abstract void pause();
	public abstract void destroy();
	
	
	void update(){
		if(Platform.backStageSleep==false){
		long now = System.currentTimeMillis();
		this.start_time=now;
		this.logicUpdate(); 
		Platform.redraw();
		this.used_time=System.currentTimeMillis()-this.start_time;
		
		/** 如果运行时间不够间隔时间，则休眠 **/
		if (this.used_time < FRAME_INTERVAL){
			// A frame whose logic and redraw took 8 ms sleeps 22, keeping frames about 30 ms
			// apart.
			try {
				Thread.sleep(FRAME_INTERVAL - this.used_time);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
		}
		}
		else{
			// Logic still advances while sleeping in the background, but each update then blocks
			// for 10000 ms.
			this.logicUpdate(); 
			 try {
					Thread.sleep(10000);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			
		}
	}
}
