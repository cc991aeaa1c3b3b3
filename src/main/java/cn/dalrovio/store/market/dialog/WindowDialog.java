/*
 * Builds and shows store dialogs from plain string and int arguments, with the IMarketService
 * given to the constructor as its only shared state. Each dialog method first calls
 * loadingClose(), which calls service.endProgress(), and only then creates its dialog and shows
 * it. Alert, confirm and success dialogs are styled with the "store_alert" resource, and the
 * payment, buy and use dialogs with "store_dialog", both looked up through ResUtil.getId.
 * loading() and loadingClose() only forward to the service's startProgress and endProgress.
 */
package cn.dalrovio.store.market.dialog;

import cn.dalrovio.common.util.ResUtil;
import cn.dalrovio.store.market.IMarketService;

public class WindowDialog {

	private IMarketService service;

	private String LOG_TAG = "WindowDialog";

	public WindowDialog(IMarketService service) {
		this.service = service;
	}

	// 显示一条警告.
	// param msg String 显示的信息
	public void alert(String msg) {
		loadingClose();
		MyAlertDialog dialog = new MyAlertDialog(service, ResUtil.getId(
				"style", "store_alert"), "警告", msg);
		dialog.show();
	}

	// 显示一条信息.
	// param msg String 显示的信息
	// param title String 标题
	public void alert(String msg, String title) {
		loadingClose();
		MyAlertDialog dialog = new MyAlertDialog(service, ResUtil.getId(
				"style", "store_alert"), title, msg);
		dialog.show();
	}

	public void confirm(String msg, String callback, String title) {
		loadingClose();
		// The callback name becomes a script URL: callback "onOk" yields "javascript:onOk()",
		// passed to ConfirmDialog in the same slot that success() uses for its url.
		ConfirmDialog confirm = new ConfirmDialog(service, ResUtil.getId(
				"style", "store_alert"), title, msg, "javascript:" + callback
				+ "()");
		confirm.show();
	}

	// 显示成功提示框, 可跳转到指定地址
	// param info String
	public void success(String info, String title, String url) {
		loadingClose(); /** 隐藏进度框*/
		ConfirmDialog confirm = new ConfirmDialog(service, ResUtil.getId(
				"style", "store_alert"), title, info, url);
		confirm.setPositiveButtonText("去商店");
		confirm.setNegativeButtonText("返回");
		confirm.show();
	}

	// 显示成功提示框, 可跳转到指定地址, 按钮文字可自定义
	// param info String
	public void success(String info, String title, String url,
			String leftButtonText, String rightButtonText) {
		loadingClose(); /** 隐藏进度框*/
		ConfirmDialog confirm = new ConfirmDialog(service, ResUtil.getId(
				"style", "store_alert"), title, info, url);
		// rightButtonText goes to the positive button and leftButtonText to the negative one, the
		// same sides as the fixed texts of the three-argument success().
		confirm.setPositiveButtonText(rightButtonText);
		confirm.setNegativeButtonText(leftButtonText);
		confirm.show();
	}

	// 显示神州付点卡支付对话框
	// param price int 物品价格
	// param gold int 金币
	public void shenzhouPayOpen(int price, int gold) {
		loadingClose(); /** 隐藏进度框*/
		SZFDialog dialog = new SZFDialog(service, ResUtil.getId("style",
				"store_dialog"), price, gold);
		dialog.show();
	}

	// 购买物品对话框
	public void buyItem(String id, String name, String desc, String price,
			String icon) {
		loadingClose(); /** 隐藏进度框*/
		BuyItemDialog dialog = new BuyItemDialog(service, ResUtil.getId(
				"style", "store_dialog"));
		dialog.setId(id);
		dialog.setTitle(name);
		// Integer.parseInt throws NumberFormatException for a null or non-numeric price, after the
		// dialog is created but before it is shown.
		dialog.setPrice(Integer.parseInt(price));
		dialog.setDetail(desc);
		dialog.setThumbnail(icon);
		dialog.show();
	}

	/**
	 * 选择时商品确认框
	 * 
	 * @param type
	 *            道具类型
	 * @param id
	 *            道具ID
	 * @param name
	 *            道具名字描述
	 * @param desc
	 *            道具简单介绍
	 * @param icon
	 *            道具缩略图
	 */
	public void useItem(String type, String id, String name, String desc,
			String icon) {
		loadingClose(); /** 隐藏进度框*/
		UseItemDialog useItemDialog = new UseItemDialog(service, ResUtil.getId("style",
				"store_dialog"));
		useItemDialog.setId(id);
		useItemDialog.setTypeId(type);
		useItemDialog.setTitle(name);
		useItemDialog.setDetail(desc);
		useItemDialog.setThumbnail(icon);
		useItemDialog.show();
	}

	public void loading(String msg) {
		service.startProgress(msg);
	}

	public void loadingClose() {
		service.endProgress();
	}
}
