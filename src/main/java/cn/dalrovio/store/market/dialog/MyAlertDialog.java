/*
 * A one-button alert that closes when its button is pressed. The dialog's context comes from
 * service.getContext, while the display size is read through service.getActivity, so the service
 * must supply both.
 */
package cn.dalrovio.store.market.dialog;

import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.dalrovio.common.util.ResUtil;
import cn.dalrovio.store.market.IMarketService;

public class MyAlertDialog extends Dialog  implements View.OnClickListener{
	private IMarketService service = null;
	private TextView mMessage = null;
	private Button mOkButton = null;
	
	public MyAlertDialog(IMarketService service, int theme, String title, String message){
		super(service.getContext(), theme);
		this.service = service;
		
		initUI(title,message);
	}
	
	/**
	 * Same as the constructor above, but uses the default dialog theme.
	 */
	public MyAlertDialog(IMarketService service, String title, String message){
		super(service.getContext());
		this.service = service;
		
		initUI(title,message);
	}

	private void initUI(String title, String message){
		setContentView(ResUtil.getId("layout","store_alert"));		
		setTitle(title);
		
		mMessage = (TextView) findViewById(ResUtil.getId("id","store_alert_message"));
		mMessage.setText(message);
		
		mOkButton=(Button)findViewById(ResUtil.getId("id","store_alert_button"));
		mOkButton.setOnClickListener(this);
		
		Window window = getWindow();    
		WindowManager.LayoutParams wl= window.getAttributes();  
		WindowManager windowManager = service.getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		
		// Only messages shorter than 50 chars get a width of three fifths of the display. Longer
		// messages keep whatever width the window already has. The message must not be null, since
		// its length is read here.
		if(message.length()<50)
			wl.width = display.getWidth() * 3/5; // 设置宽度 
		wl.dimAmount = 0.5f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wl);
	}
	
	@Override
	public void onClick(View v) {
		if(v == mOkButton){
			this.dismiss();
		}	
	}
  
}
