/*
 * Stand-in for the game's store (userplatform/item/face.php, pay/face.php and the store page
 * pay/page/), not the real service, for local runs and tests only. Billing answers unpaid: a player
 * holds no coins (State.Account.coins stays 0, so every purchase is refused), and a top-up, by SMS
 * order or prepaid card, is never confirmed. Only a test sets coins, to play a paying player.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class Store {

	/** what the store sells: type_id, price in coins, chips given (0: the item goes to the package) */
	private static final int[][] ITEMS = { { 301, 10, 20000 }, { 302, 10, 20000 }, { 303, 2, 0 }, { 304, 5, 0 } };
	private static final String[] NAMES = { "快速购买", "筹码包", "踢人卡", "救济卡" };
	private static final String[] DETAILS = { "20000筹码", "20000筹码", "把一位玩家请出牌桌", "筹码不足时领取50000筹码" };
	/** fast buy (a=fastBuyItem) offers item 301 */
	private static final int FAST_BUY = 0;

	private final State state;
	private int orders;

	Store(State state) {
		this.state = state;
	}

	/** item/face.php: a=fastBuyItem (what fast buy may offer), a=buyitem (buy with coins) */
	byte[] item(Map<String, String> p) {
		State.Account a = account(p);
		if (a == null)
			return json(0, new JSONObject());
		try {
			switch (String.valueOf(p.get("a"))) {
			case "fastBuyItem":
				if (a.coins < ITEMS[FAST_BUY][1]) // only a top-up is offered
					return json(1, new JSONObject().put("flag", 2));
				return json(1, new JSONObject().put("flag", 1).put("iteminfo",
						new JSONObject().put("itemprice", ITEMS[FAST_BUY][1])));
			case "buyitem":
				int i = index(p.get("type_id")), num = number(p.get("num"));
				// an order_id asks to charge an SMS order, which billing never confirms
				if (p.containsKey("order_id") || i < 0 || num < 1 || a.coins < ITEMS[i][1] * num)
					return json(0, new JSONObject());
				a.coins -= ITEMS[i][1] * num;
				if (ITEMS[i][2] > 0)
					a.bankroll += (long) ITEMS[i][2] * num;
				else
					a.items.merge(ITEMS[i][0], num, Integer::sum);
				return json(1, new JSONObject());
			default:
				return null;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** pay/face.php: a=getDalroVioCoin (coins held), a=readyPay (an order id), a=messagePay (confirm a top-up) */
	byte[] pay(Map<String, String> p) {
		State.Account a = account(p);
		if (a == null)
			return json(0, new JSONObject());
		try {
			switch (String.valueOf(p.get("a"))) {
			case "getDalroVioCoin":
				return json(1, new JSONObject().put("money", a.coins));
			case "readyPay":
				return json(1, new JSONObject().put("order_id", "T" + ++orders));
			case "messagePay": // billing never confirms a payment
				return json(0, new JSONObject());
			default:
				return null;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * pay/page/: the store's page in the client's WebView. It reads the player and the page to show
	 * first (initflag) from payment, opens the native dialogs, and is called back through __ITEM and
	 * __ACTION.
	 */
	byte[] page() {
		StringBuilder list = new StringBuilder(), owned = new StringBuilder();
		for (int i = 0; i < ITEMS.length; i++) {
			String item = "'" + ITEMS[i][0] + "','" + NAMES[i] + "','" + DETAILS[i] + "'";
			list.append("<li>").append(NAMES[i]).append(" (").append(DETAILS[i]).append(") ").append(ITEMS[i][1])
					.append("币 <button onclick=\"dialog.buyItem(").append(item).append(",'").append(ITEMS[i][1])
					.append("','')\">购买</button></li>\n");
			if (ITEMS[i][2] == 0) // kept in the package
				owned.append("<li>").append(NAMES[i]).append(" (").append(DETAILS[i])
						.append(") <button onclick=\"dialog.useItem('").append(ITEMS[i][0]).append("',").append(item)
						.append(",'')\">使用</button></li>\n");
		}
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>商城</title></head><body>\n"
				+ "<button onclick=\"payment.close('0')\">关闭</button> <span id=\"user\"></span>\n"
				+ "<button onclick=\"show(1)\">商城</button> <button onclick=\"show(2)\">包裹</button> <button onclick=\"show(3)\">充值</button>\n"
				+ "<ul id=\"page1\">\n" + list + "</ul>\n<ul id=\"page2\">\n" + owned + "</ul>\n"
				+ "<div id=\"page3\"><button onclick=\"dialog.shenzhouPayOpen(10, 10)\">充值 (10元 = 10币)</button></div>\n"
				+ "<script>\n"
				+ "var user = eval('(' + payment.getUserInfo() + ')');\n"
				+ "document.getElementById('user').textContent = user.username;\n"
				+ "// initflag: the page shown first, 1 the shop, 2 the package, 3 the top-up\n"
				+ "function show(n) {\n"
				+ "	for (var i = 1; i <= 3; i++) document.getElementById('page' + i).style.display = i == n ? '' : 'none';\n"
				+ "}\n"
				+ "show(user.initflag);\n"
				+ "function ask(url, done) {\n"
				+ "	var x = new XMLHttpRequest();\n"
				+ "	x.onload = function () { done(JSON.parse(x.responseText)); };\n"
				+ "	x.open('GET', url + '&appid=' + user.appid + '&username=' + user.username + '&uid=' + user.uid + '&secret=' + user.secret);\n"
				+ "	x.send();\n"
				+ "}\n"
				+ "window.__ITEM = {\n"
				+ "	buyItem: function (id, count) {\n"
				+ "		ask('../../item/face.php?a=buyitem&type_id=' + id + '&num=' + count, function (r) {\n"
				+ "			dialog.alert(r.FLAG == 1 ? '购买成功' : '购买失败，币不足', '提示');\n"
				+ "		});\n"
				+ "	},\n"
				+ "	useItem: function (type, id) { dialog.alert('该道具在游戏中使用', '提示'); }\n"
				+ "};\n"
				+ "window.__ACTION = {\n"
				+ "	sendShenzhou: function (type, card, password) {\n"
				+ "		ask('../face.php?a=readyPay&paytype=' + type + '&price=10', function (r) {\n"
				+ "			ask('../face.php?a=messagePay&payflag=1&order_id=' + r.DATA.order_id, function (s) {\n"
				+ "				dialog.alert(s.FLAG == 1 ? '充值成功' : '充值失败', '提示');\n"
				+ "			});\n"
				+ "		});\n"
				+ "	}\n"
				+ "};\n"
				+ "</script>\n</body></html>\n";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	/** the player named by uid and username */
	private State.Account account(Map<String, String> p) {
		State.Account a = state.byUid(number(p.get("uid")));
		return a != null && a.username.equals(p.get("username")) ? a : null;
	}

	private static int index(String typeId) {
		for (int i = 0; i < ITEMS.length; i++)
			if (String.valueOf(ITEMS[i][0]).equals(typeId))
				return i;
		return -1;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** store replies are ASCII: the client reads them as GBK */
	private static byte[] json(int flag, JSONObject data) {
		try {
			return new JSONObject().put("FLAG", flag).put("DATA", data).toString().getBytes(StandardCharsets.US_ASCII);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
