package cn.dalrovio.store.fastbuy;

import android.app.Activity;

import cn.dalrovio.store.payment.DealPaymentResult;

public interface IFastBuyCallback 
{
	/**
	 * @param flag  快速购买预处理状态
     * @param cost  购买代币花费
	 */
	void doPreFastBuy(int flag, int cost);
	
	Activity getActivity();
	
	DealPaymentResult getPaymentResult();
}
