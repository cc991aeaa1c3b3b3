package cn.dalrovio.store.payment;

import android.util.Log;

import cn.dalrovio.store.market.IMarketService;

// 底层服务的用户信息, 和能提供的服务
public class Payment {
	private String mInfo = "";
	/**
	 * This field is static, so each new Payment replaces the service used by every instance.
	 */
	public static IMarketService service;
	private boolean freeSmsPay = false; // 免费短信点

	public Payment(IMarketService service, String info) {
		this.mInfo = info;
		Payment.service = service;
	}

	// 获取用户信息
	// return String 以JSON数据显示
	public String getUserInfo() {
		return mInfo;
	}

	// 设置为免费短信点
	public void setFreeSmsPay(boolean freeSmsPay) {
		this.freeSmsPay = freeSmsPay;
	}

	// 获取充值信息
	// return String 充值信息
	public String getTipInfo(int price) {
		String info = "";
		// When the free SMS flag is set, 104 is returned without querying SmsPayment. Otherwise
		// the status from SmsPayment.check is returned as a decimal string.
		if (this.freeSmsPay == true) {
			info = 104 + ""; // freeSms : 免费短信点
		} else {
			info = SmsPayment.check(service.getContext()) + "";
		}

		Log.i("back", " tip " + info);

		return info;
	}

	// 唤起支付器,无回调函数.
	// return boolean 是否已经支付
	public boolean doPayment() {
		Log.i("doPayment", "lunch_____doPayment______");
		return SmsPayment
				.doPayment(service.getContext(), true);
	}

	// 查询短信支付的状态
	// return int 具体看返回的状态码
	public int check() {
		return SmsPayment.check(service.getContext());
	}

	// 关闭
	// param flag String 参数
	public void close(String flag) {
		service.close(flag);
	}
}
