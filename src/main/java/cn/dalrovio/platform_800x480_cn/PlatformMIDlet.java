/*
 * Acts as the Android activity that hosts the game. onCreate locks landscape, sets a minimum heap
 * and publishes the assets, the activity instance and the UI handler into Platform statics. It
 * then calls startApp, which builds a full-screen PlatformCanvas inside an AbsoluteLayout.
 * onResume and onPause call showNotify and hideNotify on the canvas. onDestroy calls canvas.exit
 * and clears the views, and onStop finishes the activity once when Platform.needThisGameDestory is
 * set. Handler messages and activity results are passed on to Platform.aum and Platform.aag when
 * those are set.
 */
package cn.dalrovio.platform_800x480_cn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import dalvik.system.VMRuntime;

/**
 * 游戏入口方法 ,整个游戏从这里启动,一切资源请在这里释放
 * 
 * 
 * 
 *         <p>
 *         1.为了最大程度的适应应用程序，请了解下Context的生命周期，看是否需要做工作线程的暂停或则释放处理，可
 *         以在onStart()或者onStop()方法中重新调用canvas.showNotify() 或则hideNotify();
 */
public final class PlatformMIDlet extends Activity {
	public static final String MIDLET_NAME = "geforce";
	public static final String MIDLET_VERSION = "1.0.8";
	public static final String RMS_NAME = "geforce";
	public PlatformCanvas canvas = null;
	public static PlatformMIDlet instance = null;
	public static boolean paintExit = false;
	public AbsoluteLayout frame;
	/**
	 * 16*1024*1024 = 16,777,216 bytes, the minimum heap asked of the Dalvik runtime.
	 */
	private static final int CWJ_HEAP_SIZE=16*1024*1024;

	/**
	 * midlet launch entry, create view, prepare resource at here
	 */
	protected void startApp() {
		//去掉标题栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, or Android throws at runtime.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		paintExit = false;
		canvas = null;		
		//游戏主框架
		canvas = new PlatformCanvas(this);
		// Uses the application context, which stays valid beyond this activity's lifetime.
		Platform.ctx = getApplicationContext();
		
		//父View
		frame = new AbsoluteLayout(this);
		frame.setId(0);		
		frame.addView(canvas);		
		setTheme(R.style.MyTheme);
		//最后添加子View
		setContentView(frame);		
		//设置子View焦点
		canvas.setFocusable(true);
		canvas.setFocusableInTouchMode(true);
		canvas.requestFocus();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横竖屏
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);//虚拟机内存
		Platform.assetMgr=getAssets();
		
		instance=this;
		
	    // mHandler is built while the activity is constructed on the main thread, so messages sent
	    // to it are handled on the UI thread.
	    Platform.androidUIhander=mHandler;  //传递UI线程接口
	    
	    //采用多媒体播放声音模式
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
	    //启动游戏主框架
	    startApp();
	}
	
	@Override
	protected void onResume() {
		Platform.log("onResume");		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	// onResume also runs right after onCreate, when the canvas already exists, so showNotify
    	// runs on the first start too.
    	if(canvas!=null) {
    		canvas.showNotify();
    	}
		super.onResume();
	}
	boolean pause=false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
  	  super.onConfigurationChanged(newConfig);
    }
    
    /** 
     * Called when the activity is about to be paused. 
     */  
    @Override  
    protected void onPause(){  
      Platform.log("onPause");
      // pauseApp runs before super.onPause so the canvas is notified while the activity is still
      // in a consistent state.
      pauseApp();
      super.onPause();  
    }

	@Override
	protected void onDestroy() {
		Platform.log("onDestroy");
	    
		if (canvas!= null) {
			canvas.exit();
		}
		
		frame.removeAllViews();
		
		frame.refreshDrawableState();
		frame=null;
		
		instance=null;
		
		super.onDestroy();
	}
	
    @Override  
    protected void onStart(){  
      Platform.log("onStart");
      super.onStart();  
    }
    
    @Override  
    protected void onStop(){  
      Platform.log("onStop"); 
      // The flag is cleared before finish, so one request ends the activity only once.
      if(Platform.needThisGameDestory){
    	  Platform.needThisGameDestory=false;
    	  instance.finish();
      }

      super.onStop();  
    }

	protected void pauseApp() {
		if (canvas != null) {
			pause=true;
        	canvas.hideNotify();
		}
	}

	/**
	 * An interrupt makes the method return early without an error.
	 */
	public static void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException ex) {
		}
	}
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (Platform.aum != null) {
				Platform.aum.handleMessage(msg);
			}
		}};
		
		  @Override
		    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
				// Results are dropped when Platform.aag is null.
				if (Platform.aag != null)
					Platform.aag.onActivityResult(requestCode, resultCode, data);
			}

}
