/*
 * Shows one item with its title, detail text and thumbnail. On confirm, it tells the page to use
 * the item by calling __ITEM.useItem through the service's gotoUrl. Callers fill it through setId,
 * setTypeId, setTitle, setDetail and setThumbnail before showing it. The store_useitem layout is
 * looked up with store_buyitem view ids.
 */
package cn.dalrovio.store.market.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalrovio.common.util.ResUtil;
import cn.dalrovio.store.market.IMarketService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UseItemDialog extends Dialog  implements View.OnClickListener{
	private IMarketService service;
	private Button okButton= null;
	private Button cancelButton= null;
	private TextView titleTV = null;
	private TextView detailTV = null;
	/**
	 * Both ids stay null until their setters run. If either is still null, jsString turns it into
	 * the text null.
	 */
	private String itemId;
	private String itemTypeId;
	private ImageView thumbnailIV = null;
	private String TAG = "UseItemDialog";
	
	public UseItemDialog(IMarketService service, int theme){
		super(service.getContext(), theme);
		this.service = service;
		
		initUI();
	}
	
	private void initUI() {
		setContentView(ResUtil.getId("layout","store_useitem"));
	    
		okButton= (Button)findViewById(ResUtil.getId("id","store_buyitem_ok_button"));
		okButton.setOnClickListener(this);
		
		cancelButton= (Button)findViewById(ResUtil.getId("id","store_buyitem_cancel_button"));
		cancelButton.setOnClickListener(this);
		
		titleTV = (TextView)findViewById(ResUtil.getId("id","store_buyitem_title_textview"));
		
	    detailTV= (TextView)findViewById(ResUtil.getId("id","store_buyitem_detail_textview"));
	    
	    thumbnailIV = (ImageView)findViewById(ResUtil.getId("id","store_buyitem_thumbnail_image"));
	    
		Window window = getWindow();    
		WindowManager.LayoutParams wl= window.getAttributes();  
		WindowManager windowManager = service.getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Three quarters of the display width in pixels, using integer division.
		wl.width = display.getWidth() * 3/4; // 设置宽度 
		wl.dimAmount = 0.5f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wl);
	}

	public void setId(String id){
		itemId = id;
	}
	public void setTypeId(String id){
		itemTypeId = id;
	}
	/**
	 * This overload takes a String, so it writes into titleTV and does not set the window title.
	 */
	public void setTitle(String s){
		titleTV.setText(s);
	}
	
	public void setDetail(String text){
		detailTV.setText(text);
	}

	/**
	 * Fetches and decodes the image on the calling thread, blocking until it is done or the
	 * 6-second connect timeout expires. An IOException is printed and the image is left unchanged.
	 * The stream and connection are closed in finally in every case.
	 */
	public void setThumbnail(String urlpath) {
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlpath);// 构造URL对象
			conn = (HttpURLConnection) url.openConnection();// 创建并打开网络链接
			conn.setConnectTimeout(6000);// 设置连接超时的时间为6秒钟
			conn.setDoOutput(false);// 不打开输出流
			conn.setUseCaches(false);// 不使用缓冲
			conn.setRequestMethod("GET");// 使用GET方式请求
			conn.setRequestProperty("Content-Type", "*/*");// 设置 Content-Type请求消息头为“*/*”
			conn.getResponseCode();// 发送请求
			is = conn.getInputStream();// 获取输入流
			final Bitmap bitmap = BitmapFactory.decodeStream(is);// 生成位图对象
			thumbnailIV.setImageBitmap(bitmap);// 将bitmap设置到ImageView中
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String jsString(String s){
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length());
		for(int i = 0; i < v.length(); i++){
			char c = v.charAt(i);
			if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.'){
				sb.append(c);
			}else{
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// The type id comes first, then the item id, each escaped. For example, type t1 and id 9
		// produce javascript:__ITEM.useItem('t1','9'), and the dialog then closes.
		if(v == okButton){
			// 使用玩具
			service.gotoUrl("javascript:__ITEM.useItem('"+jsString(itemTypeId)+"','"+jsString(itemId)+"')");
	        
			this.dismiss();
		}else if(v == cancelButton){
			this.dismiss();
		}	
	}
  
}
