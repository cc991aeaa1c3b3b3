/*
 * Asks the user to confirm a paid purchase. OK first runs the SMS check, and any code other than
 * 200 shows a message and stops. Otherwise it requests an order id with paytype "11" and records
 * the order with sendPayResult, then shows a result BuyAlertDialog. A server flag of 1 also
 * triggers realBuy, which sends a separate type 301 buyitem request with its own dialog. Cancel
 * reports payCancel. Credentials come from fields filled by setInfo, so it must be called before
 * the dialog is shown.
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

// 确认是否购买
public class PayConfirmDialog extends Dialog implements View.OnClickListener 
{

    private TextView mMessage = null;
    private Button mOkButton = null;
    private Button mCancelButton = null;
    
    private String dlgAppid = null;
    private String dlgUid = null;
    private String dlgName = null;
    private String dlgSecret = null;
    private String dlgTypeId = null;
    private String dlgItemId = null;
    
    private IFastBuyContext context;
    private IFastBuyCallback callback;
    
    public PayConfirmDialog(IFastBuyContext context,
    		IFastBuyCallback callback,
			int theme, String title, String message,
			String dlgTypeId ) 
	{
		// The callback's activity is the dialog's context, so callback must not be null.
		super(callback.getActivity(), theme);
		
		this.context = context;
		this.callback = callback;
		
		this.dlgTypeId = dlgTypeId;
		
        initUI(title, message);
	}
	
	private void initUI(String title, String message) {

		// R.layout
		setContentView(ResUtil.getId("layout", "store_confirm"));
		
        // Set up the window title
        setTitle(title);

        // 消息显示
        mMessage = (TextView) findViewById(ResUtil.getId("id",  "store_confirm_message"));
        
        // setText
        mMessage.setText(message);
        
        //按钮确定
        mOkButton = (Button)findViewById(ResUtil.getId("id", "store_confirm_ok_button"));
        mOkButton.setOnClickListener(this);
        //取消按钮
        mCancelButton = (Button)findViewById(ResUtil.getId("id", "store_confirm_cancel_button"));
        mCancelButton.setOnClickListener(this);
        
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();            
        
        /* wl.x 和 wl.y表示偏移量 */
        wl.width = 400;    //窗口的宽  
        
        wl.dimAmount = 0.5f;  //float 类型，为0.0f~1.0f,表明后面的窗口变暗的程度，1.0表示完全不透明。
        
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;  //启用后面窗口变暗的功能
        
        window.setAttributes(wl);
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
	
	/**
	 * These can be called any time after construction, because initUI has already found both
	 * buttons.
	 */
	public void setPositiveButtonText(String text){
        mOkButton.setText(text);
    }
    
    public void setNegativeButtonText(String text){
    	mCancelButton.setText(text);
    }
	
	@Override
	public void onClick(View v) 
	{
        // Checked once per click; only the cancel branch uses it.
        boolean isPaymentResult = false;
        
        if(callback.getPaymentResult() != null)
        {
        	isPaymentResult = true;
        }
		
		if (v == mOkButton)
		{
	        String type_id = "302";           // 收费道具类型
			int payCode = SmsPayment.check(callback.getActivity());
	        // Only 101–103 get text, so another code such as 105 shows an empty message. setInfo
	        // then forces type 302, so OK on that dialog reports payFailure.
	        if (payCode != 200 ) // 短信支付失败
	        
	        // 购买提示界面
	        {
	            String message = "";
	            if (payCode  == 101)
	            {
	                message="非移动运营商";
	            }
	            else if (payCode  == 102)
	            {
	                message="获取sim卡错误";
	            }
	            else if (payCode  == 103)
	            {
	                message="SIM卡不存在";
	            }
	            BuyAlertDialog dlg = new BuyAlertDialog(context,callback,ResUtil.getId("style", "store_alert"), "提示", message,dlgTypeId);
	            dlg.setInfo(dlgAppid, dlgName, dlgUid, dlgSecret, type_id, "");
	            dlg.show();

	            dismiss();
	            return;
	        }
	        
			boolean isPay = true;
			boolean paid = false;
			if(isPay)
			{
				// The "11" pay type is passed through unchanged into getOrderId's query.
				String orderId = context.getOrderId(dlgAppid, dlgName, dlgUid, dlgSecret, dlgTypeId, "11");
				if(orderId == null)
				{
					BuyAlertDialog dlg = new BuyAlertDialog(context,callback,ResUtil.getId("style", "store_alert"), "提示", "购买失败", dlgTypeId);
		            dlg.setInfo(dlgAppid, dlgName, dlgUid, dlgSecret, type_id, "");
		            dlg.show();
				}
				else
				{
					// The item id is sent empty; only a returned FLAG of 1 marks the order as
					// paid, and the 0 default shows "购买失败".
					int flag = context.sendPayResult(dlgAppid, dlgName, dlgUid, dlgSecret, dlgTypeId, "", orderId);
					if(flag == 1)
					{
						paid = true;
					}
					
					// setInfo below forces type 302, so a success here makes the result dialog's
					// OK report paySuccess and start SmsPayment.doPayment.
					BuyAlertDialog dlg = new BuyAlertDialog(context,callback,ResUtil.getId("style", "store_alert"), "提示", paid ? "购买成功" : "购买失败", dlgTypeId);
		            dlg.setInfo(dlgAppid, dlgName, dlgUid, dlgSecret, type_id, "");
		            dlg.show();
				}
			}
			
			// After a paid order, realBuy sends a second buyitem request as type 301 and opens
			// another result dialog, so two dialogs stack.
			if(paid)
			{
				context.realBuy(callback,dlgAppid, dlgName, dlgUid, dlgSecret);
			}
			
			dismiss();
		}
		
		// Cancel reports payCancel only when a result handler exists, but always dismisses.
		if (v == mCancelButton)
		{
			if(isPaymentResult)
			{
				callback.getPaymentResult().payCancel();
			}
			
			dismiss();
		}
	}
}
