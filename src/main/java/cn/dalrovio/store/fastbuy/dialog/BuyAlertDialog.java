/*
 * Shows a one-button purchase result and, on OK, turns the displayed text into a payment outcome.
 * With type 302, the text "购买成功" reports paySuccess and starts SmsPayment.doPayment; any other
 * text reports payFailure. Type 301 reports success or failure the same way but without the SMS
 * call. Any other type id only dismisses the dialog, and nothing is reported when the callback has
 * no payment result handler.
 */
package cn.dalrovio.store.fastbuy.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.dalrovio.common.util.ResUtil;
import cn.dalrovio.store.fastbuy.IFastBuyCallback;
import cn.dalrovio.store.fastbuy.IFastBuyContext;
import cn.dalrovio.store.payment.SmsPayment;

// 提示购买信息
public class BuyAlertDialog extends Dialog implements View.OnClickListener {

    private TextView mMessage = null;
    private Button mOkButton = null;
    
    private String dlgAppid = null;
    private String dlgUid = null;
    private String dlgName = null;
    private String dlgSecret = null;
    private String dlgTypeId = null;
    private String dlgItemId = "";
    private IFastBuyContext context;
    private IFastBuyCallback callback;
    
    /**
     * Kept because onClick decides success by exact equality with "购买成功", so callers must pass
     * that exact string.
     */
    private String _msg;
	
    /**
	 * @param theme 对话框样式资源id
	 */
	public BuyAlertDialog(IFastBuyContext context,
			IFastBuyCallback callback,
			int theme, String title, String message, String dlgTypeId) 
	{
		// The callback's activity is the dialog's context, so callback must not be null.
		super(callback.getActivity(), theme);	
		
		this.context = context;
		this.callback = callback;
		_msg = message;
		
		// Set here so dialogs shown without setInfo still route their OK press; setInfo can
		// overwrite it, and PayConfirmDialog uses that to force 302.
		this.dlgTypeId = dlgTypeId;
		
		initUI(title, message);
	}

	public void setInfo(String _appid, String _name, String _uid, String _secret,
    		String _typeid, String dlgItemId)
    {
    	this.dlgAppid = _appid;
    	this.dlgName = _name;
    	this.dlgUid = _uid;
    	this.dlgSecret = _secret;
    	this.dlgTypeId = _typeid;
    	this.dlgItemId = dlgItemId;
    }
	
	private void initUI(String title, String message) {
		
		// R.layout
		setContentView(ResUtil.getId("layout", "store_alert"));
		
        // Set up the window title
        setTitle(title);

        // 消息显示
        mMessage = (TextView) findViewById(ResUtil.getId("id", "store_alert_message"));
        
        // setText
        mMessage.setText(message);
        
        //按钮按下
        mOkButton = (Button)findViewById(ResUtil.getId("id", "store_alert_button"));
        mOkButton.setOnClickListener(this);
        
        // The attributes are edited on the window's copy and then written back with setAttributes
        // so the new width and dimming take effect.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();            
        
        /* wl.x 和 wl.y表示偏移量 */
        wl.width = 400;    //窗口的宽  
        
        wl.dimAmount = 0.5f;  //float 类型，为0.0f~1.0f,表明后面的窗口变暗的程度，1.0表示完全不透明。
        
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;  //启用后面窗口变暗的功能
        
        window.setAttributes(wl);
    }

	@Override
	public void onClick(View v) 
	{
		if (v == mOkButton)
		{
			// Dismissed on every OK press, whatever the type id.
			dismiss();

			if("302".equals(dlgTypeId) )
			{
        		if(callback.getPaymentResult() != null) 
    	        {
	        		if( _msg.equals("购买成功") )
					{
						callback.getPaymentResult().paySuccess();
						
						SmsPayment.doPayment(callback.getActivity(), false);
					}
					else
					{
						callback.getPaymentResult().payFailure();
					}
    	        }
			}
			else if("301".equals(dlgTypeId))
			{
				String message = _msg;
				
				if(callback.getPaymentResult() != null)
				{
					if( message.equals("购买成功") )
					{
						callback.getPaymentResult().paySuccess();
					}
					else
					{
						callback.getPaymentResult().payFailure();
					}
				}
			}
		}
	}
}
