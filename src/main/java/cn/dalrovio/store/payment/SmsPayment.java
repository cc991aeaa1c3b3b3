/*
 * Two static methods that ignore their arguments: check() always returns 105, and doPayment()
 * always returns false.
 */
package cn.dalrovio.store.payment;

import android.content.Context;

public class SmsPayment {

	// 查询短信支付的状态
	public static int check(Context context) {
		return 105;
	}
	
	
	public static boolean doPayment(Context context,
			boolean doPaymentFlag) {
		return false;
	}
}
