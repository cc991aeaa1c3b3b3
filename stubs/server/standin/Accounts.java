/*
 * Stand-in for the game's account service (userplatform/), not the real service, for local runs and
 * tests only: register (guest or named, or a guest turned into a named account), login, logout and
 * the start-up ping stat.php, answering JSON {FLAG, MESSAGE, DATA} from State. A login hands out
 * the authkey that the lobby's texas/login/platform/hs/ then checks.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class Accounts {

	private final State state;

	Accounts(State state) {
		this.state = state;
	}

	byte[] handle(String action, String body) {
		JSONObject in;
		try {
			in = new JSONObject(body.length() == 0 ? "{}" : body);
		} catch (JSONException e) {
			return reply(0, "DATA_FORMAT_ERROR", new JSONObject());
		}
		State.Account a;
		switch (action) {
		case "register":
			if (in.optInt("regflag") == 1)
				return user(state.create(null, UUID.randomUUID().toString().substring(0, 8), null, true));
			String name = in.optString("username"), password = in.optString("password");
			if (name.length() == 0 || password.length() == 0)
				return reply(0, "DATA_FORMAT_ERROR", new JSONObject());
			if (state.byName(name) != null)
				return reply(0, "USER_HAS_EXIST", new JSONObject());
			// binding: the guest named by uid and oldname keeps its uid, chips and items
			a = state.byName(in.optString("oldname"));
			if (a == null || !a.guest || !String.valueOf(a.uid).equals(in.optString("uid")))
				a = state.create(name, password, null, false);
			a.username = name;
			a.password = password;
			a.nickname = in.optString("nickname").length() > 0 ? in.optString("nickname") : name;
			a.guest = false;
			return user(a);
		case "index":
			a = state.byName(in.optString("username"));
			if (a == null)
				return reply(0, "ERROR_USERNAME", new JSONObject());
			if (!in.optString("password").equals(a.password))
				return reply(0, "ERROR_PASSWORD", new JSONObject());
			return user(a);
		case "logout":
			a = state.byUid(in.optInt("uid"));
			if (a == null || a.authkey.length() == 0 || !a.authkey.equals(in.optString("authkey")))
				return reply(0, "NO_LOGIN", new JSONObject());
			a.authkey = "";
			a.sessionKey = "";
			return reply(1, "", new JSONObject());
		default:
			return null;
		}
	}

	/** stat.php: the client's start-up ping */
	byte[] stat() {
		return reply(1, "", new JSONObject());
	}

	/** a successful login: a fresh authkey for the lobby login */
	private byte[] user(State.Account a) {
		a.authkey = UUID.randomUUID().toString().replace("-", "");
		try {
			JSONObject data = new JSONObject().put("uid", String.valueOf(a.uid)).put("username", a.username)
					.put("password", a.password).put("regflag", a.guest ? 1 : 0)
					.put("lasttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("nickname", a.nickname).put("icon", "").put("authkey", a.authkey);
			return reply(1, "", data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] reply(int flag, String message, JSONObject data) {
		try {
			return new JSONObject().put("FLAG", flag).put("MESSAGE", message).put("DATA", data).toString()
					.getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
