/*
 * Confirms a paid purchase. On confirm it checks SMS payment readiness, obtains an order id, runs
 * the SMS payment between startProgress and endProgress, and reports the result. It then either
 * completes the purchase with realBuy or shows a failure alert. The purchase details come from
 * setInfo, which must be called before the confirm button is pressed.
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
import cn.dalrovio.store.payment.SmsPayment;

public class PayConfirmDialog extends Dialog  implements View.OnClickListener{
	private IMarketService service = null;
	private TextView mMessage = null;
	private Button mOkButton = null;
	private Button mCancelButton = null;
	/**
	 * These fields are static, so every instance shares them and the most recent setInfo call
	 * wins.
	 */
	private static String dlgAppid = null;
	private static String dlgUid = null;
	private static String dlgName = null;
	private static String dlgSecret = null;
	private static String dlgTypeId = null;
	private static int dlgNum = 0;
	
	
	public PayConfirmDialog(IMarketService _service, int theme, String title, String message){
		super(_service.getContext(), theme);
		
		service = _service;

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
		// A fixed pixel width, not scaled to the display.
		wl.width = 400;
		wl.dimAmount = 0.5f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wl);
	}
	
	public void setInfo(String _appid, String _name, String _uid, String _secret, String _typeid, int _num){
		dlgAppid = _appid;
		dlgName = _name;
		dlgUid = _uid;
		dlgSecret = _secret;
		dlgTypeId = _typeid;
		dlgNum = _num;
	}
	
	public void setPositiveButtonText(String text){
		mOkButton.setText(text);
	}
	
	public void setNegativeButtonText(String text){
		mCancelButton.setText(text);
	}
	
	@Override
	public void onClick(View v) {
		if(v == mOkButton){
			// Any code other than 200 stops here. Codes 101, 102 and 103 each get their own text,
			// and any other code shows an alert with an empty message. The method returns before
			// dismiss, so this dialog stays open.
			int paycode = SmsPayment.check(service.getActivity());
	        if(paycode!=200){
	        	String message = "";
	        	if(paycode==101)
	        		message = "非移动运营商";
	        	else if(paycode==102)
	        		message = "获取sim卡错误";
	        	else if(paycode==103)
	        		message = "SIM卡不存在";
	           
	            BuyAlertDialog dialog = new BuyAlertDialog(service,ResUtil.getId("style","store_alert"),"提示",message);
	    	    dialog.show();
	            return;
	        }
	        
	        boolean isPay = true;

	        if (isPay) {
	        	
	        	boolean paid = false;
	        	
	        	// A null order id skips both the payment and the report. In that case paid stays
	        	// false and the failure alert is shown.
	        	String orderid = service.getOrderId(dlgAppid, dlgName, dlgUid, dlgSecret);
	        	
	        	if(orderid!=null){
		        	//显示处理中
	        		service.startProgress("please wait...");
	        		
		        	String payflag;
		            // payflag records the payment outcome as 1 or 0, and that value is sent in the
		            // report below.
		            if (SmsPayment.doPayment(service.getContext(),false)) {
		            	payflag = "1";
		            	paid = true;
		            }else
		            	payflag = "0";
		         
		            // 关闭处理中
		            service.endProgress();
	        	
		            //发送充值结果
		            int flag = service.sendPayResult(dlgAppid, dlgName, dlgUid, dlgSecret, orderid, payflag);
		            // A report result of 0 cancels success even if the SMS payment went through.
		            // realBuy therefore needs both a successful payment and a nonzero report.
		            if(flag==0)
		            	paid = false;
	        	}

                if(paid){//充值成功
            	    // Uses exactly the values stored by the last setInfo call.
            	    service.realBuy(dlgAppid, dlgName, dlgUid, dlgSecret, dlgTypeId, dlgNum);
            	
                }else{//充值失败
            	   //显示提示信息
            	   String message = "充值失败";
            	   BuyAlertDialog dialog = new BuyAlertDialog(service,ResUtil.getId("style","store_alert"),"提示",message);
        	       dialog.show();
                } 
	        	
	        }
	        
			// Closes the dialog after either outcome; only the readiness check above returns
			// early.
			this.dismiss();
		}
		if(v == mCancelButton){
			this.dismiss();
		}	
	}
  
}
