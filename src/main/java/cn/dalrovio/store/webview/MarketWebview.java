/*
 * Configures a WebView once, in its only constructor, so each instance has its settings before any
 * page can be loaded.
 */
package cn.dalrovio.store.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商城页面：打开JavaScript（payment、dialog两个接口和javascript:回调都要用），链接在本视图内打开。
 */
public class MarketWebview extends WebView {

	public MarketWebview(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		// 默认的WebViewClient让页面内的跳转留在本视图，不交给浏览器
		setWebViewClient(new WebViewClient());
	}
}
