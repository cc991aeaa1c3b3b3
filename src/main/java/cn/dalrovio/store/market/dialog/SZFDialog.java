/*
 * Collects a prepaid card's type, serial number and password, and submits them through the
 * service's sendShenzhou. The price and money passed to the constructor are used only in the
 * instruction text. Confirm works only when both text fields are non-empty; otherwise a warning
 * alert opens over this dialog, and the dialog stays open.
 */
package cn.dalrovio.store.market.dialog;

import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.dalrovio.common.util.ResUtil;
import cn.dalrovio.store.market.IMarketService;

public class SZFDialog extends Dialog implements View.OnClickListener{
	private IMarketService service;
	private Spinner cardtype = null;
	private Button okButton= null;
	private Button cancelButton= null;
	private EditText cardid = null;
	private EditText password = null;
	private TextView message = null;
	private String[] cards = {"移动全国卡","联通全国卡","电信全国卡"};
	
	public SZFDialog(IMarketService service, int theme, int price, int money){
		super(service.getContext(), theme);
		this.service = service;
		
		initUI(price,money);
	}
	
	private void initUI(int price, int money) {
		setContentView(ResUtil.getId("layout","store_shenzhoufu"));
		okButton= (Button)findViewById(ResUtil.getId("id","store_szf_ok_button"));
		okButton.setOnClickListener(this);
		
		cancelButton= (Button)findViewById(ResUtil.getId("id","store_szf_cancel_button"));
		cancelButton.setOnClickListener(this);
		
		cardid= (EditText)findViewById(ResUtil.getId("id","store_cardid"));
		cardid.setText("");
		cardid.setTextSize(12);
		password= (EditText)findViewById(ResUtil.getId("id","store_password"));
		password.setText("");
		password.setTextSize(12);
		message = (TextView)findViewById(ResUtil.getId("id","store_szf_message"));
		// Price and money are formatted into the text as plain integers; no other check is made on
		// them.
		String text ="1、用"+price+"元手机充值卡充掌通币"+money+"个\n2、目前支持的手机卡包括移动，联通，电信，请选择对应类型\n3、手机充值卡不支持余额支付，必须一次性将卡内面值充入\n4、请选择与您充值卡面额相同的消费金额，并填写充值卡序列号及密码完成充值";
		message.setText(text);
		message.setTextSize(12);
		
		cardtype =(Spinner)findViewById(ResUtil.getId("id","store_cardtype"));
		// Entries are added in this order, and an ArrayAdapter's item id is its position. The id
		// sent to sendShenzhou is therefore 0, 1 or 2, following this order.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(service.getActivity().getBaseContext(), android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("移动全国卡");
    	adapter.add("联通全国卡");
    	adapter.add("电信全国卡");
		cardtype.setAdapter(adapter);
		Window window = getWindow();    
		WindowManager.LayoutParams wl= window.getAttributes();  
		WindowManager windowManager = service.getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		wl.width = display.getWidth() * 3/4; // 设置宽度 
		wl.dimAmount = 0.5f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wl);
	}
	
	@Override
	public void onClick(View v) {
		if(v == okButton){
			// Only emptiness is checked, so a field holding just spaces passes.
			if(cardid.getText().toString().length()!=0&&password.getText().toString().length()!=0){
				// The dialog is dismissed only after the card data has been submitted.
				service.sendShenzhou(cardtype.getSelectedItemId(),cardid.getText().toString(),password.getText().toString());
			    this.dismiss();
		    }else{
			    MyAlertDialog dialog = new MyAlertDialog(service,ResUtil.getId("style","store_alert"),"警告","请输入充值卡信息");
			    dialog.show();
		    }
		}
		if(v == cancelButton){
			this.dismiss();
		}
		
	
	}
  
}
