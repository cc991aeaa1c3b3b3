package cn.dalrovio.store.market;

import android.content.Intent;

public interface IMarketResult {
	
	/**
	 * 处理Market返回结果
	 * @param resultCode
	 * @param data
	 */
	public void result(int resultCode, Intent data);

}
