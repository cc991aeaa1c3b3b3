/*
 * Stand-in for the game's servers (not the real service): the state that the stand-in lobby, account
 * service, store and TCP game server share. Accounts, sessions, bankrolls, items and rooms live only
 * in memory, for one run.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class State {

	public static final class Account {
		public final int uid;
		public String username, password, nickname;
		public boolean guest;
		public long bankroll = 5000;
		public int level = 1, exp, vip, handsPlayed, handsWon, face;
		public String authkey = "", sessionKey = "";
		public int roomId;
		/** item type_id -> count */
		public final Map<Integer, Integer> items = new HashMap<Integer, Integer>();
		/** table_id -> unix seconds until which a kick card keeps this player from sitting there */
		public final Map<Integer, Integer> kickedUntil = new HashMap<Integer, Integer>();
		/** store coins: 0, so the store refuses every purchase; only a test sets them, to play a paying player */
		public int coins;
		/** days left of the VIP level vip (1 copper, 2 silver, 3 gold) */
		public int vipDays;
		/** lobby bookkeeping: epoch days of the last daily bonus and relief, and what was given */
		public long bonusDay, reliefDay;
		public int dayInRow, reliefCount, reliefItemsUsed, newbieBonus;
		/** best hand shown down so far: its CardForm id and its five card ids, "id,id,id,id,id" */
		public int bestHandType;
		public String bestHandCards = "";
		/** from the play: the most chips held after a hand, the biggest pot won, the last table's big blind */
		public long highestChips, biggestPotWon;
		public int lastBb;

		Account(int uid) {
			this.uid = uid;
		}
	}

	public static final class RoomCfg {
		public final int roomId, seatNum, sb, bb, minBuyin, maxBuyin, speed;
		public final String name;

		RoomCfg(int roomId, String name, int seatNum, int sb, int minBuyin, int maxBuyin) {
			this.roomId = roomId;
			this.name = name;
			this.seatNum = seatNum;
			this.sb = sb;
			this.bb = sb * 2;
			this.minBuyin = minBuyin;
			this.maxBuyin = maxBuyin;
			this.speed = 15;
		}
	}

	public final List<RoomCfg> rooms = new ArrayList<RoomCfg>();
	private final Map<Integer, Account> byUid = new HashMap<Integer, Account>();
	private int nextUid = 1001;
	/** port of the TCP game server, set when it starts */
	public volatile int gamePort;
	/** sent at login; the client fetches texas/config again only when it differs from its cache */
	public int roomsConfigVersion = 1;
	/** LobbyLoginResult.client_version, (main << 8) | minor: 2.0, the client's own; tests set a newer one */
	public int clientVersion = 0x0200;
	/** texts sent with texas/profile/feedback/ */
	public final List<String> feedback = new ArrayList<String>();

	public State() {
		rooms.add(new RoomCfg(1, "新手场", 5, 5, 100, 1000));
		rooms.add(new RoomCfg(2, "初级场", 9, 10, 200, 2000));
		rooms.add(new RoomCfg(3, "中级场", 9, 50, 1000, 10000));
		rooms.add(new RoomCfg(4, "高级场", 5, 100, 2000, 20000));
	}

	public synchronized Account create(String username, String password, String nickname, boolean guest) {
		Account a = new Account(nextUid++);
		a.username = username == null || username.length() == 0 ? "guest" + a.uid : username;
		a.password = password;
		a.nickname = nickname == null || nickname.length() == 0 ? a.username : nickname;
		a.guest = guest;
		byUid.put(a.uid, a);
		return a;
	}

	public synchronized Account byUid(int uid) {
		return byUid.get(uid);
	}

	public synchronized Account byName(String username) {
		for (Account a : byUid.values())
			if (a.username.equals(username))
				return a;
		return null;
	}

	public synchronized List<Account> accounts() {
		return new ArrayList<Account>(byUid.values());
	}

	public synchronized Account bySession(String sessionKey) {
		if (sessionKey == null || sessionKey.length() == 0)
			return null;
		for (Account a : byUid.values())
			if (sessionKey.equals(a.sessionKey))
				return a;
		return null;
	}

	public synchronized RoomCfg room(int roomId) {
		for (RoomCfg r : rooms)
			if (r.roomId == roomId)
				return r;
		return null;
	}
}
