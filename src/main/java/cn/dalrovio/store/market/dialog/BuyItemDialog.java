/*
 * Lets the user choose how many of one store item to buy, then hands the purchase to the page by
 * calling a JavaScript function through the service's gotoUrl. Callers construct the dialog and
 * then fill it through setId, setTitle, setPrice, setDetail and setThumbnail before showing it.
 * The count starts at 1, and the total label is recomputed as count times price whenever either
 * one changes. The item id is escaped with jsString so that it can sit inside a quoted JavaScript
 * argument.
 */
package cn.dalrovio.store.market.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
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

public class BuyItemDialog extends Dialog implements View.OnClickListener{
	private IMarketService service;
	private Button decreaseButton = null;
	private Button increaseButton = null;
	private Button okButton = null;
	private Button cancelButton = null;
	private TextView titleTV = null;
	private TextView priceTV = null;
	private TextView detailTV = null;
	private TextView countTV = null;
	private TextView totalTV = null;
	private ImageView thumbnailIV = null;
	
	/**
	 * Stays null until setId is called. If it is still null, jsString turns it into the text null.
	 */
	private String itemId;
	private int itemCount;
	/**
	 * The unit price. It stays 0 until setPrice is called, so any total shown before then reads 0.
	 */
	private int itemPrice;
	
	public BuyItemDialog(IMarketService service, int theme){
		super(service.getActivity(), theme);
		this.service = service;
		
		initUI();
	}
	
	private void initUI() {
		setContentView(ResUtil.getId("layout","store_buyitem"));
	    
		decreaseButton= (Button)findViewById(ResUtil.getId("id","store_buyitem_decrease_button"));
		decreaseButton.setOnClickListener(this);
		
		increaseButton= (Button)findViewById(ResUtil.getId("id","store_buyitem_increase_button"));
		increaseButton.setOnClickListener(this);
		
		okButton= (Button)findViewById(ResUtil.getId("id","store_buyitem_ok_button"));
		okButton.setOnClickListener(this);
		
		cancelButton= (Button)findViewById(ResUtil.getId("id","store_buyitem_cancel_button"));
		cancelButton.setOnClickListener(this);
		
		titleTV = (TextView)findViewById(ResUtil.getId("id","store_buyitem_title_textview"));
		priceTV = (TextView)findViewById(ResUtil.getId("id","store_buyitem_price_textview"));
		
	    detailTV= (TextView)findViewById(ResUtil.getId("id","store_buyitem_detail_textview"));
	    detailTV.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
	    detailTV.setTextColor(Color.WHITE);
		
	    countTV = (TextView)findViewById(ResUtil.getId("id","store_buyitem_count_textview"));
	    totalTV = (TextView)findViewById(ResUtil.getId("id","store_buyitem_total_textview"));
	    
	    thumbnailIV = (ImageView)findViewById(ResUtil.getId("id","store_buyitem_thumbnail_image"));
        // The count starts at one, and decreaseCount never lets it fall below this.
        itemCount=1;
        countTV.setText(""+itemCount);
	    
		Window window = getWindow();    
		WindowManager.LayoutParams wl= window.getAttributes();  
		WindowManager windowManager = service.getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The width is three quarters of the display width in pixels, using integer division; for
		// example, a 1080-pixel display gives 810.
		wl.width = display.getWidth() * 3/4; // 设置宽度 
		wl.dimAmount = 0.5f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wl);
	}

	public void setId(String id){
		itemId = id;
	}
	
	/**
	 * This overload takes a String, so it writes into titleTV inside the layout and does not set
	 * the dialog window's own title.
	 */
	public void setTitle(String s){
		titleTV.setText(s);
	}
	
	/**
	 * Stores the price and refreshes both labels. The total uses the current count, so a count of
	 * 3 and a price of 20 shows 60.
	 */
	public void setPrice(int price){
		itemPrice = price;
	    priceTV.setText("掌通币:"+price);
	    totalTV.setText("总价："+itemCount*itemPrice);
	}
	
	public void setDetail(String text){
		detailTV.setText(text);
	}

	/**
	 * Downloads the image on the calling thread and blocks until the download finishes or the
	 * 6-second connect timeout expires. Any IOException, including a malformed URL, is printed and
	 * the thumbnail is left as it was. The stream and the connection are closed in finally either
	 * way. If the data cannot be decoded, decodeStream returns null and the image is cleared.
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
			final	Bitmap bitmap = BitmapFactory.decodeStream(is);// 生成位图对象
			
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
	private void decreaseCount(){
		// Keeps the count at one or more; pressing decrease at 1 leaves both labels unchanged.
		if(itemCount>1){
			itemCount--;
			countTV.setText(itemCount+"");
			totalTV.setText("总价："+itemCount*itemPrice);
		}
	}
	private void increaseCount(){
		// No upper limit is checked here. Each press adds one and recomputes the total from the
		// stored price.
		itemCount++;
		countTV.setText(itemCount+"");
		totalTV.setText("总价："+itemCount*itemPrice);
	}
	@Override
	public void onClick(View v) {
		if(v == decreaseButton){
			decreaseCount();
		}else if(v == increaseButton){
			increaseCount();
		}else if(v == okButton){
			// The count is written as a decimal integer, so it needs no escaping. For example, id
			// ab with count 2 produces javascript:__ITEM.buyItem('ab','2'), and the dialog closes
			// afterwards.
			service.gotoUrl("javascript:__ITEM.buyItem('"+jsString(itemId)+"','"+itemCount+"')");
			
			this.dismiss();
		}else if(v == cancelButton){
			this.dismiss();
		}	
	}
  
}
