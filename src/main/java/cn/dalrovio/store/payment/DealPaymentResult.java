/*
 * Declares three no-argument callbacks, one each for payment success, failure and cancellation.
 */
package cn.dalrovio.store.payment;

public interface DealPaymentResult {

	public void paySuccess();

	public void payFailure();

	public void payCancel();

}
