/*
 * Waits 30 seconds as 300 sleeps of 100 ms, then calls service.endProgress(); an interrupt ends
 * the wait early but still reaches that call.
 */
package cn.dalrovio.store.progress;

import cn.dalrovio.store.market.IMarketService;

//loading()超时,30秒后进行关闭
public class ProgressThread extends Thread {
	private IMarketService service;

	public ProgressThread(IMarketService service) {
		this.service = service;
	}

	public void run() {
		for (int i = 0; i < 300; i++) {
			try {
				sleep(100);
			} catch (Exception e) {
				break;
			}
		}
		service.endProgress();
	}
}
