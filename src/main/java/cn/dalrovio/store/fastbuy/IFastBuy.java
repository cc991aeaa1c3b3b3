package cn.dalrovio.store.fastbuy;

/**
 * 说明：快速购买接口
 * */
public interface IFastBuy 
{  
	/**
	 * 快速购买
	 * @param callback 快速购买回调函数
	 * @param appid 应用的appid
	 * @param name 应用的登录名
	 * @param uid 应用的登录用户id
	 * @param secret 校验信息
	 */
	void doPreFastBuy(IFastBuyCallback callback,
	                String appid,String name,String uid,String secret);
    
    /**
	 * 免费道具购买
	 * @param callback 快速购买回调函数
	 * @param _appid 应用的appid
	 * @param _name 应用的登录名
	 * @param _uid 应用的登录用户id
	 * @param _secret 校验信息
	 * @return 无
	 */
	void realBuy(IFastBuyCallback callback ,
			String _appid, String _name, String _uid, String _secret );
	
	
	/**
	 * 收费道具购买
	 * @param callback 快速购买回调函数
	 * @param _appid 应用的appid
	 * @param _name 应用的登录名
	 * @param _uid 应用的登录用户id
	 * @param _secret 校验信息
	 * @return 无
	 */
	void smspay(IFastBuyCallback callback,
			String _appid, String _name, String _uid, String _secret);
	
}
