/*
 * Holds the store's endpoint URLs in static fields. Building an instance swaps in a new
 * OnlineConfig2 and copies its pay, item, server and local URLs into those statics, where the
 * purchase code reads them.
 */
package cn.dalrovio.store.config;

import cn.dalrovio.common.config.IMarketConfig;
import cn.dalrovio.common.config.OnlineConfig2;

public class MarketConfig {
    public static IMarketConfig config = null;
        
	public static String PAY_FACE_URL = "";
	public static String ITEM_FACE_URL = "";
    
    public static String mServerUrl = "";
    
    public static String mLocalUrl = "";

    public MarketConfig()
    {
        config = new OnlineConfig2();
        
		PAY_FACE_URL = config.getPayFaceUrl();
		ITEM_FACE_URL = config.getItemFaceUrl();
        
        mServerUrl = config.getServerUrl();
        
        mLocalUrl = config.getLocalUrl();
    }
}
