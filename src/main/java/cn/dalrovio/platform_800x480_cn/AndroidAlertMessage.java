/*
 * Base for an alert screen whose subclasses supply input, logic, paint and loading hooks, while
 * update paces frames of logicUpdate plus Platform.redraw whenever an alert type is set.
 * throwAlertMessage records the text and switches type, keeping the replaced one in lastType and
 * raising alerlogic. cleanMessage drops alerlogic and both types back to TYPE_NULL.
 */
package cn.dalrovio.platform_800x480_cn;

public abstract class AndroidAlertMessage {	
	public static final int TYPE_NULL=-9999;
	public static final int TYPE_GAME_BACK=-9997;
	public static final int TYPE_NET_CONNECT_ERROR=-9998;
	public static final int FRAME_INTERVAL = 30;
	protected  static final  boolean _SHOW_FPS=false;;
	public  static final  int FPS_CALC_COUNT=1;
	 protected int _fpsCntr;
	 protected int _fps;
	protected long _lastFpsTime;
	
	public int type=TYPE_NULL;
	public int lastType=TYPE_NULL;
	public boolean alerlogic=false;
	String alertMessage;
	Object ob;
	long start_time=0;
	long used_time=0;
	
	public  AndroidAlertMessage()
	{
    alerlogic=false;
	type=TYPE_NULL;
	}
	
	public abstract void keyPressed(int keyCode);
	public abstract  void keyReleased(int keyCode);
	public abstract void pointerPressed(int x, int y);
	public abstract void pointerReleased(int x, int y);
	public abstract void pointerDragged(int x, int y);
	public abstract void logicUpdate();
	public abstract void paint();
	public abstract void resurceLoad();
	
	
	void update(){
		// With type TYPE_NULL the call returns at once, with no logic, redraw or sleep.
		if(type==TYPE_NULL)
			{
			
		}else{
			
		long now = System.currentTimeMillis();
		this.start_time=now;
		this.logicUpdate();
		Platform.redraw();
		this.used_time=System.currentTimeMillis()-this.start_time;
		
		/** 如果运行时间不够间隔时间，则休眠 **/
		if (this.used_time < FRAME_INTERVAL){
			// Pads each frame to FRAME_INTERVAL ms: a frame that took 12 ms sleeps 18, and one
			// taking 30 or more does not sleep.
			try {
				Thread.sleep(FRAME_INTERVAL - this.used_time);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
			
		}
		
	}
	
	public void throwAlertMessage(int newType,String message){
		alertMessage=message;
		// lastType keeps only the single type being replaced, so a second throw overwrites the
		// first prior type.
		lastType=type;
		type=newType;	
		alerlogic=true;
	}
	
	public void cleanMessage(){
	    alerlogic=false;	
	    type=TYPE_NULL;
	    lastType=TYPE_NULL;
	}
	
	public String getAlertMessage(){
		return alertMessage;
	}
	
	public int getType(){
		return type;
	}
	
	public void throwAlertMessage(int newType, String alertMessage,Object inObject) {
		throwAlertMessage(newType, alertMessage);
		// ob is set after the two-argument call; cleanMessage clears neither ob nor alertMessage.
		ob=inObject;
	}
	
	public Object getObjects(){
		return ob;
	}
}
