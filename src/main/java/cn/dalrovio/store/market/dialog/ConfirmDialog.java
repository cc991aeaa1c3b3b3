/*
 * A two-button confirmation dialog. Confirming passes the callback string given at construction to
 * the service's gotoUrl and then closes the dialog; cancelling just closes it. The button captions
 * can be replaced after construction through the two setters. The width is three fifths of the
 * display width.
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

public class ConfirmDialog extends Dialog  implements View.OnClickListener{
	private IMarketService service = null;
	private TextView mMessage = null;
	private Button mOkButton = null;
	private Button mCancelButton = null;
	/**
	 * Holds the callback passed to the constructor. It is handed to gotoUrl exactly as given, with
	 * no escaping.
	 */
	private String mAddress = "";
    
	public ConfirmDialog(IMarketService service, int theme, String title, String message, String callback){
		super(service.getActivity(), theme);
		mAddress = callback;
		this.service = service;
		initUI(title,message);
	}

	private void initUI(String title, String message){
		setContentView(ResUtil.getId("layout","store_confirm"));		
		setTitle(title);
		
		mMessage = (TextView) findViewById(ResUtil.getId("id","store_confirm_message"));
		mMessage.setText(message);
		
		mOkButton=(Button)findViewById(ResUtil.getId("id","store_confirm_ok_button"));
		mOkButton.setOnClickListener(this);
		
		mCancelButton=(Button)findViewById(ResUtil.getId("id","store_confirm_cancel_button"));
		mCancelButton.setOnClickListener(this);
		
		Window window = getWindow();    
		WindowManager.LayoutParams wl= window.getAttributes();  
		WindowManager windowManager = service.getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Uses integer arithmetic; for example, a 1000-pixel display gives a width of 600.
		wl.width = display.getWidth() * 3/5; // 设置宽度 
		wl.dimAmount = 0.5f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wl);
	}
	
	public void setPositiveButtonText(String text){
		mOkButton.setText(text);
	}
	
	public void setNegativeButtonText(String text){
		mCancelButton.setText(text);
	}
	
	@Override
	public void onClick(View v) {
		// These are two separate if statements rather than else-if. A view can equal at most one
		// of the buttons, so only one branch runs.
		if(v == mOkButton){
            
			service.gotoUrl(mAddress);
			this.dismiss();
		}
		if(v == mCancelButton){
			this.dismiss();
		}
	
	}
  
}
