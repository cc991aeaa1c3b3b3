/*
 * Shows a one-button alert with a title and message given by the caller, and closes it when the
 * button is pressed. The window is 400 pixels wide and dims whatever lies behind it.
 */
package cn.dalrovio.store.market.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.dalrovio.common.util.ResUtil;
import cn.dalrovio.store.market.IMarketService;

public class BuyAlertDialog extends Dialog  implements View.OnClickListener{
	private IMarketService service = null;
	private TextView mMessage = null;
	private Button mOkButton = null;
	
	/**
	 * The service must not be null, because its activity becomes the dialog's context. The layout
	 * is inflated right here, so the dialog can be shown as soon as it is constructed.
	 */
	public BuyAlertDialog(IMarketService service, int theme, String title, String message){
		super(service.getActivity(), theme);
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
		// The width is a fixed pixel value rather than a share of the screen. FLAG_DIM_BEHIND must
		// be set for the 0.5 dim amount to have any effect.
		wl.width = 400;
		wl.dimAmount = 0.5f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wl);
	}
	
	@Override
	public void onClick(View v) {
		// Only the OK button reacts; clicks on any other view are ignored.
		if(v == mOkButton){
			this.dismiss();
		}	
	}
  
}
