package cn.dalrovio.store.market;

import android.app.Activity;
import android.content.Context;

import cn.dalrovio.store.payment.DealPaymentResult;
import cn.dalrovio.store.payment.Payment;

public interface IMarketService {

	/**
	 * 返回当前Activity实例
	 * @return Activity
	 */
	public Activity getActivity();

	/**
	 * 返回Payment处理类
	 * @return Payment
	 */
	public Payment getPayment();
	
	/**
	 * 返回当前Context
	 * @return Context
	 */
	public Context getContext();

	/**
	 * 中止Progress Dialog
	 */
	public void endProgress();

	/**
	 * 启动Progress Dialog
	 * @param message
	 */
	public void startProgress(final String message);

	/**
	 * 加载Web页面
	 * @param url 页面地址
	 */
	public void gotoUrl(String url);

	/**
	 * 关闭Market，同时把结果flag返回给client
	 * @param flag
	 */
	public void close(String flag);

	/**
	 * 从返回的字符串中获取Flag
	 * @param _res 返回字符串
	 * @return
	 */
	public int getFlag(String _res);

	/**
	 * 快速购买
	 * @param _appid 应用ID
	 * @param _name 用户名
	 * @param _uid 用户ID
	 * @param _secret 密钥
	 * @param _dealResult 处理方法
	 * @return true:成功 false:失败
	 */
	public boolean buyFast(String _appid, String _name, String _uid, String _secret, DealPaymentResult _dealResult);

	/**
	 * 确认购买
	 * @param _appid 应用ID
	 * @param _name 用户名
	 * @param _uid 用户ID
	 * @param _secret 密钥
	 * @param _typeid 品类ID
	 * @param _num 购买数量
	 */
	public void realBuy(String _appid, String _name, String _uid, String _secret, String _typeid, int _num);

	/**
	 * 确认通过短信购买
	 * @param _appid 应用ID
	 * @param _name 用户名
	 * @param _uid 用户ID
	 * @param _secret 密钥
	 * @param _orderidid 订单ID
	 * @param _payflag 短信付费码
	 */
	public void smspay(String _appid, String _name, String _uid, String _secret, String _orderidid, int _payflag);

	/**
	 * 获取订单ID
	 * @param _appid 应用ID
	 * @param _name 用户名
	 * @param _uid 用户ID
	 * @param _secret 密钥
	 * @return 订单ID
	 */
	public String getOrderId(String _appid, String _name, String _uid, String _secret);

	/**
	 * 发送付费结果到服务器
	 * @param _appid 应用ID
	 * @param _name 用户名
	 * @param _uid 用户ID
	 * @param _secret 密钥
	 * @param _orderid 订单ID
	 * @param _payflag 付费码
	 * @return
	 */
	public int sendPayResult(String _appid, String _name, String _uid, String _secret, String _orderid, String _payflag);

	/**
	 * 提交神州付款数据
	 * @param paytype 卡类型
	 * @param cardid 卡号
	 * @param password 密码
	 */
	public void sendShenzhou(final long paytype, final String cardid, final String password);
	
}
