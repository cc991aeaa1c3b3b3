/*
 * Carries out the quick-buy purchase flow against the store's HTTP endpoints. doPreFastBuy saves
 * the caller's credentials, sends a fastBuyItem query and parses its DATA flag and item price. A
 * success is turned into status 2 when the SMS payment check returns one of four codes, and the
 * status and price then go to the callback. realBuy and smspay report their outcome through a
 * BuyAlertDialog. getOrderId (readyPay) and sendPayResult (buyitem) are the calls the confirm
 * dialog makes through IFastBuyContext. Every request URL starts with a MarketConfig static, so
 * doPreFastBuy's first call, which fills those statics, has to come before the others.
 */
package cn.dalrovio.store.fastbuy;

import cn.dalrovio.common.util.ResUtil;
import cn.dalrovio.store.config.MarketConfig;
import cn.dalrovio.store.fastbuy.dialog.BuyAlertDialog;
import cn.dalrovio.store.payment.SmsPayment;
import cn.dalrovio.store.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：快速购买接口
 * */
public class FastBuy implements IFastBuy,IFastBuyContext
{
	/**
	 * Set only by doPreFastBuy; getOrderId's failure dialog uses this field instead of a
	 * parameter.
	 */
	private IFastBuyCallback callback;
	
	private String appId;
	private String username;
	private String uid;
	private String secret;
	
	/**
	 * Failure detail kept apart from the returned flag: doRequest sets 200 on IOException, 201
	 * with no input stream and 202 with no connection, and getFlag sets 500 on a JSON error.
	 */
	private int code = 100;
	/**
	 * Price reported to the callback as cost; getFlag replaces it only when the server flag isn't
	 * 2, so otherwise it keeps 1 or the previous response's price.
	 */
	private int money = 1;

	/**
	 * Built once, lazily, so that the MarketConfig statics are filled before the first request URL
	 * is composed.
	 */
	private MarketConfig mc = null;
	
	/// 快速购买 ///////////////////////////////////////////////////
	public void doPreFastBuy(IFastBuyCallback callback,String appid,
			String name,String uid,String secret)
	{
		if(mc == null)
		{
			mc = new MarketConfig();
		}
		
		this.callback = callback;
		
		appId = appid;
		username = name;
		this.uid = uid;
		this.secret = secret;
		
		// Gets -1 when no body was parsed, otherwise the server's DATA.flag value.
		int status = this.doRequest();
		
		// Only a server flag of 0 runs the SMS check. For example, flag 0 with check code 102 ends
		// as status 2, and flag 1 goes to the callback unchanged.
		if (status == 0 ) // 充值中心执行成功
		{
	        // 判断是否有包支持
	        {
	            int payCode = SmsPayment.check(callback.getActivity());
	            
	            if( payCode == 101 ||
	                    payCode == 102 ||
	                    payCode == 103 ||
	                    payCode == 105
	              )            // 不支持
	            {
	                status = 2;
	            }
	        }
	    }
		
		// The callback is called for every outcome, including -1 after a network or parse failure.
		callback.doPreFastBuy(status, this.money);
	}
	
	//////////////////////////////////////////////////
	/**
	 * 免费道具购买
	 */
	public void realBuy(IFastBuyCallback callback,
			String _appid, String _name, String _uid, String _secret) 
	{
    	// Type 301 sends the result dialog's OK button into its free-item branch.
    	String type_id = "301";           // 免费道具类型
        
    	{
            // Query values are appended as given, without URL encoding.
            StringBuilder str = new StringBuilder();
            str.append(MarketConfig.ITEM_FACE_URL);
            str.append("?");

            /* 发送数据准备 */
            str.append("a=buyitem");
            str.append("&appid="+ _appid);
            str.append("&username="+ _name);
            str.append("&uid="+_uid);
            str.append("&secret="+_secret);

            /* 道具ID */
            str.append("&type_id="+type_id);
            str.append("&num=1");
            
            try 
            {
    			URL url = new URL(str.toString());
    			
				// The server's reply is expected to hold a top-level FLAG; flag stays 0 when there
				// is no stream or the JSON can't be read, and that shows the failure dialog.
				InputStream is = HttpUtil.getConnection(url).getInputStream();
					
				int flag = 0;
				
				if(is != null)
				{
					BufferedInputStream bis = new BufferedInputStream(is);
					
					String res = HttpUtil.getContent(bis);
				
					try 
					{
						JSONObject jsonObj = new JSONObject(res);
						
						flag = jsonObj.getInt("FLAG");
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
				
				// Only FLAG 1 counts as success; any other value, the 0 default included, shows
				// "购买失败".
				if(flag == 1)
				{
					BuyAlertDialog dlg = new BuyAlertDialog(this,callback,ResUtil.getId("style", "store_alert"), "提示", "购买成功", type_id);
					
					dlg.setInfo(_appid, _name, _uid, _secret, type_id, "");
					
		            dlg.show();
				}
				else
				{
					BuyAlertDialog dlg = new BuyAlertDialog(this,callback,ResUtil.getId("style", "store_alert"), "提示", "购买失败", type_id);
					
					dlg.setInfo(_appid, _name, _uid, _secret, type_id, "");
					
		            dlg.show();
				}
    		} 
            catch (IOException e) 
    		{
            	// Any IOException lands here, including the MalformedURLException from an empty
            	// ITEM_FACE_URL; the type id passed to the constructor still sends OK through the
            	// 301 branch.
            	new BuyAlertDialog(this,callback,ResUtil.getId("style", "store_alert"), "提示", "购买失败, 请检查网络", type_id).show();
    		}
    	}
    }
	
	/**
	 * 收费道具购买
	 */
	public void smspay(IFastBuyCallback callback, 
			String _appid, String _name, String _uid, String _secret)
	{
		// No request is sent here: a failure dialog is always shown and payFailure is always
		// reported. Only 101, 102 and 103 get their own text; any other code, such as 105, keeps
		// "不支持短信购买".
		int payCode = SmsPayment.check(callback.getActivity());
		
        String type_id = "302";				// 服务器端设定的商品id
        String message = "不支持短信购买";

        if(payCode == 101)          // 非移动运营商
        {
            message = "非移动运营商";
        }
        else if(payCode == 102)     // 获取sim卡错误
        {
            message = "获取sim卡错误";
        }
        else if(payCode == 103)     // SIM卡不存在
        {
            message = "SIM卡不存在";
        }
        
        // Pressing OK on this type 302 dialog reports payFailure again through the dialog's own
        // branch, because the message isn't "购买成功".
        BuyAlertDialog dlg = new BuyAlertDialog(this,callback,ResUtil.getId("style", "store_alert"), "提示", message, type_id);
        
        dlg.setInfo(_appid, _name, _uid, _secret, type_id, "");
        
        dlg.show();
        
        if (callback.getPaymentResult() != null) 
        {
            callback.getPaymentResult().payFailure();
        }
    }
	
	/// END OF 快速购买 //////////////////////////////////////////////////

	/// 执行快速购买请求 /////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private int doRequest()
	{
		// Built from the fields that doPreFastBuy has just saved, so it has to run after they are
		// assigned.
		StringBuilder str = new StringBuilder();
		str.append(MarketConfig.ITEM_FACE_URL);
		str.append("?");
		
		/* 发送数据准备 */
		str.append("a=fastBuyItem");
		str.append("&appid="+ appId);
		str.append("&username="+ username);
		str.append("&uid="+uid);
		str.append("&secret="+secret);
		
		URL url = null;
		// Stays -1 on every failure path; the reason is kept only in code.
		int flag = -1;
		
		try 
		{
			url = new URL(str.toString());
			// Initialisation is done only in this request; realBuy, sendPayResult and getOrderId
			// connect without it.
			HttpUtil.init();
			HttpURLConnection conn = HttpUtil.getConnection(url);
			
			if(conn != null)
			{
				InputStream is = conn.getInputStream();
				
				if(is != null)
				{
					BufferedInputStream bis = new BufferedInputStream(is);
					
					String res = HttpUtil.getContent(bis);
				
					flag = this.getFlag(res);
				}
				else
				{
					this.code = 201;
				}
			}
			else
			{
				this.code = 202;
			}
		} 
		catch (IOException e) 
		{
			this.code = 200;
		}
		
		return flag;
	}
	
	/**
	 * 解析服务器返回的flag值
	 * @param res    服务器返回的JSON
	 * @return flag值, 解析失败时为-1
	 */
	public int getFlag(String res)
	{
		// Reads DATA.flag and, when it isn't 2, DATA.iteminfo.itemprice as well. If the flag reads
		// but the price is missing, the exception comes after result is set, so the flag is
		// returned, code becomes 500 and money stays as it was.
		int result = -1;
		
		try
		{
			JSONObject jsonObj = new JSONObject(res);
			
			result = jsonObj.getJSONObject("DATA").getInt("flag");
			
			if(result != 2)
			{
				money = jsonObj.getJSONObject("DATA").getJSONObject("iteminfo").getInt("itemprice");
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
			code = 500;
		}
		
		return result;
	}

	/// END OF 获取flag值 ////////////////////////////////////////////////////
	
	/// 发送支付结果 ////////////////////////////////////////////////////
	public int sendPayResult(String _appid, String _name, String _uid, String _secret,
			String type_id, String item_id, String order_id)
	{
        //// 保存支付信息 ////////////////////////////////////////////
        
        /* 向服务器发送buyitem请求 */
		StringBuilder str = new StringBuilder();
		
		str.append(MarketConfig.ITEM_FACE_URL);
		str.append("?");
		str.append("a=buyitem");
		
		/* 发送数据准备 */
		str.append("&appid="	    + _appid);
		str.append("&username="	+ _name);
		str.append("&uid=" 		+_uid);
		str.append("&secret=" 	+_secret);

		/* 道具ID */
		str.append("&type_id=" 	+ type_id);
		str.append("&item_id=" 	+ item_id);
		str.append("&order_id=" 	+ order_id);
		
		str.append("&num=1");
		
		// Returned as 0 after an IO or parse failure; PayConfirmDialog treats only 1 as paid.
		int flag = 0;
		
        try
        {
        	URL url = new URL(str.toString());
        	
			HttpURLConnection conn = HttpUtil.getConnection(url);
			
			InputStream is = conn.getInputStream();
			
			BufferedInputStream bis = new BufferedInputStream(is);
			
			String res = HttpUtil.getContent(bis);
			
			try 
			{
				JSONObject jsonObj = new JSONObject(res);
				
				flag = jsonObj.getInt("FLAG");
				
			} 
			catch (JSONException e) 
			{
				
			}
		} 
        catch (IOException e1) 
		{
			
		}
		
		return flag;
	}
	
	public String getOrderId(String _appid, String _name, String _uid, String _secret,
			String type_id,String paytype)
	{
		StringBuilder str = new StringBuilder();
		
		// Order ids come from the pay endpoint with a fixed price=1; type_id isn't sent and only
		// labels the failure dialog.
		str.append(MarketConfig.PAY_FACE_URL);
		str.append("?");
		str.append("a=readyPay");
		
		/* 发送数据准备 */
		str.append("&appid="	    + _appid);
		str.append("&username="	+ _name);
		str.append("&uid=" 		+_uid);
		str.append("&secret=" 	+_secret);
		str.append("&paytype="+paytype);
		str.append("&price=1");
		String orderId = null;
		try {   	
			URL url = new URL(str.toString());
			
			InputStream is = HttpUtil.getConnection(url).getInputStream();
					
			BufferedInputStream bis = new BufferedInputStream(is);
				
			String res = HttpUtil.getContent(bis);
				
			try 
			{
					
			     JSONObject jsonObj = new JSONObject(res);
			     orderId=jsonObj.getJSONObject("DATA").getString("order_id");				
			} 
			catch (JSONException e) 
			{
				// On a JSON error a dialog is shown here and null is returned, and the caller then
				// shows its own "购买失败" dialog as well. On an IOException only the caller's dialog
				// appears.
				BuyAlertDialog dlg = new BuyAlertDialog(this,callback,ResUtil.getId("style", "store_alert"), "提示", "购买失败, 请检查网络", type_id);
	            dlg.setInfo(_appid, _name, _uid, _secret, type_id, "");
				dlg.show();
				e.printStackTrace();
				orderId = null;
			}
					
		} catch (IOException e) {
			orderId = null;
		}
		
		return orderId;	
	}
}
