/*
 * Adds the two server calls the purchase dialogs need beyond IFastBuy: fetching an order id and
 * recording a paid order.
 */
package cn.dalrovio.store.fastbuy;

public interface IFastBuyContext extends IFastBuy
{
	/**
	 * 发送支付结果
	 * @return 服务器返回的FLAG值
	 */
	int sendPayResult(String _appid, String _name, String _uid, String _secret,
			String type_id, String item_id, String order_id);
	
	/**
	 * 获取订单id
	 * @return 订单id, 失败时为null
	 */
	String getOrderId(String _appid, String _name, String _uid, String _secret,
			String type_id,String paytype);
}
