/*
 * Stand-in for the game's lobby (texas/...), not the real service, for local runs and tests only:
 * logins and sessions, the room list, where the game server runs, and the profile requests
 * (nickname, feedback, newbie bonus, relief), answered as protobuf from State.
 */
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;

import cn.dalrovio.texas.PokerProtos;

/**
 * Answers lobby requests by path, turning form parameters into protobuf reply bytes and changing
 * the shared State accounts in place. A login looks up the account by random_id and needs a
 * non-empty matching authkey; it then issues a fresh sessionKey whose signature is the hex MD5 of
 * the key plus a seconds timestamp. Every other path first checks that signature, answering
 * SESSION_EXPIRED when it does not match, and gives null for an unknown path. Bonus and relief
 * limits reset when the local calendar day changes.
 */
final class Lobby {

	static final int DAILY_BONUS = 500, VIP_BONUS = 1000, NEWBIE_BONUS = 1000;
	/** system relief: chips per claim, claims a day, granted below this bankroll */
	static final int RELIEF_CHIPS = 500, RELIEF_PER_DAY = 3, RELIEF_BANKROLL_MAX = 100;
	/** relief card (item 304): chips per card, cards a day, used below this bankroll */
	static final int RELIEF_CARD = 304, RELIEF_CARD_CHIPS = 50000, RELIEF_CARD_BANKROLL_MAX = 500;
	/** retcodes of PokerHTTPType */
	static final int OK = 0, ERR_PARAM = 2, USER_NOT_FOUND = 3, USER_EXIST = 4, NO_AUTHORIZED = 5,
			SESSION_EXPIRED = 6, BONUS_DONE = 7, RELIEF_NO_BUSTED = 8, RELIEF_COUNT_MAX = 9, NO_RELIEF_ITEM = 10;

	private final State state;

	Lobby(State state) {
		this.state = state;
	}

	byte[] handle(String path, Map<String, String> p) {
		State.Account a;
		switch (path) {
		case "texas/login/platform/hs":
			a = state.byName(p.get("random_id"));
			if (a == null)
				return loginFailed(USER_NOT_FOUND);
			return a.authkey.length() > 0 && a.authkey.equals(p.get("authkey")) ? login(a) : loginFailed(NO_AUTHORIZED);
		}
		a = session(p);
		if (a == null) // every lobby reply carries retcode as field 1, so this parses as any of them
			return PokerProtos.HTTPOperationResponseInfo.newBuilder().setRetcode(SESSION_EXPIRED).build().toByteArray();
		switch (path) {
		case "texas/config":
			PokerProtos.LobbyConfigInfo.Builder config = PokerProtos.LobbyConfigInfo.newBuilder().setRetcode(OK);
			for (State.RoomCfg r : state.rooms)
				config.addRooms(roomConfig(r));
			return config.build().toByteArray();
		case "texas/status":
			return status().toByteArray();
		case "texas/profile/nickname":
			String name = p.get("nickname") == null ? "" : p.get("nickname").trim();
			if (name.length() == 0 || name.length() > 10)
				return answer(ERR_PARAM, "");
			for (State.Account other : state.accounts())
				if (other != a && name.equals(other.nickname))
					return answer(USER_EXIST, "");
			a.nickname = name;
			return answer(OK, "");
		case "texas/profile/feedback":
			String text = p.get("content") == null ? "" : p.get("content").trim();
			if (text.length() == 0)
				return answer(ERR_PARAM, "");
			state.feedback.add(a.uid + ": " + text);
			return answer(OK, "");
		case "texas/profile/newbiebonus":
			if (a.newbieBonus != 0)
				return answer(BONUS_DONE, "");
			a.newbieBonus = NEWBIE_BONUS;
			a.bankroll += NEWBIE_BONUS;
			return answer(OK, String.valueOf(NEWBIE_BONUS));
		case "texas/profile/relief":
			return relief(a, "1".equals(p.get("r")));
		case "texas/profile/relief_item":
			return reliefCard(a, "1".equals(p.get("r")));
		default:
			return null;
		}
	}

	/** a new session, with the daily bonus (and the VIP bonus) on the first login of a day */
	private byte[] login(State.Account a) {
		a.sessionKey = UUID.randomUUID().toString().replace("-", "");
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		PokerProtos.LobbyLoginResult.Builder r = PokerProtos.LobbyLoginResult.newBuilder().setRetcode(OK)
				.setSessionInfo(PokerProtos.SessionInfo.newBuilder().setSessionkey(a.sessionKey).setTs(ts)
						.setSessionSig(sig(a.sessionKey, ts)).setRoomId(a.roomId))
				.setRoomsConfigVersion(state.roomsConfigVersion).setClientVersion(state.clientVersion)
				.setNewbieHelpBonus(a.newbieBonus);
		long today = LocalDate.now().toEpochDay();
		if (a.bonusDay != today) {
			a.dayInRow = a.bonusDay == today - 1 ? a.dayInRow + 1 : 1;
			a.bonusDay = today;
			a.bankroll += DAILY_BONUS;
			r.setDailyBonus(DAILY_BONUS).setDayInRow(a.dayInRow);
			if (a.vip > 0 && a.vipDays > 0) {
				a.bankroll += VIP_BONUS * a.vip;
				a.vipDays--;
				PokerProtos.ItemUseResult.Builder vip = PokerProtos.ItemUseResult.newBuilder().setBonusChips(VIP_BONUS * a.vip);
				for (int level = 1; level <= 3; level++)
					vip.addVipValidDays(level == a.vip ? a.vipDays : 0);
				r.setItemUseResult(vip);
			}
		}
		for (Map.Entry<Integer, Integer> item : a.items.entrySet())
			for (int i = 0; i < item.getValue(); i++)
				r.addUserItems(PokerProtos.UserItemInfo.newBuilder().setTypeId(item.getKey()).setStatus(1));
		return r.setLoggedinUser(user(a)).build().toByteArray();
	}

	private static byte[] loginFailed(int retcode) {
		return PokerProtos.LobbyLoginResult.newBuilder().setRetcode(retcode).build().toByteArray();
	}

	/** the account of a valid sessionkey/ts/session_sig, else null */
	private State.Account session(Map<String, String> p) {
		State.Account a = state.bySession(p.get("sessionkey"));
		return a != null && sig(a.sessionKey, p.get("ts")).equals(p.get("session_sig")) ? a : null;
	}

	/** One game server, srv_id 10 (no room's id), on 127.0.0.1:gamePort, holds every room. */
	private PokerProtos.LobbyRunInfo status() {
		int srvId = 10, users = 0;
		PokerProtos.LobbyRunInfo.Builder r = PokerProtos.LobbyRunInfo.newBuilder().setRetcode(OK);
		for (State.RoomCfg room : state.rooms) {
			int count = 0;
			for (State.Account a : state.accounts())
				if (a.roomId == room.roomId)
					count++;
			users += count;
			r.addRooms(PokerProtos.RoomRunSyncInfo.newBuilder().setRoomId(room.roomId).setSrvId(srvId).setStatus(2)
					.setLoggedinUsersCount(count));
		}
		return r.addServers(PokerProtos.LobbyServerInfo.newBuilder().addGameServers(PokerProtos.GameServerInfo.newBuilder()
				.setSrvId(srvId).setIp("127.0.0.1").setPort(state.gamePort).setMaxusers(500).setUcount(users).setStatus(2)))
				.build();
	}

	/** texas/profile/relief/: the day's free chips for a busted player; r=1 claims, else only asks */
	private byte[] relief(State.Account a, boolean claim) {
		newDay(a);
		int code = a.reliefCount >= RELIEF_PER_DAY ? RELIEF_COUNT_MAX
				: a.bankroll >= RELIEF_BANKROLL_MAX ? RELIEF_NO_BUSTED : OK;
		if (claim && code == OK) {
			a.bankroll += RELIEF_CHIPS;
			a.reliefCount++;
		}
		return PokerProtos.ReliefCardInfo.newBuilder().setRetcode(code).setBonusCountMax(RELIEF_PER_DAY)
				.setBonusCount(a.reliefCount).setBonusChipsDaily(RELIEF_CHIPS).setBonusChipsReturn(RELIEF_CHIPS)
				.setBankrollMax(RELIEF_BANKROLL_MAX).setBankroll(a.bankroll).build().toByteArray();
	}

	/** texas/profile/relief_item/: a relief card from the package; r=1 uses one, else only asks */
	private byte[] reliefCard(State.Account a, boolean use) {
		newDay(a);
		int held = a.items.getOrDefault(RELIEF_CARD, 0);
		int code = held == 0 ? NO_RELIEF_ITEM : a.reliefItemsUsed >= RELIEF_PER_DAY ? RELIEF_COUNT_MAX
				: a.bankroll >= RELIEF_CARD_BANKROLL_MAX ? RELIEF_NO_BUSTED : OK;
		if (use && code == OK) {
			if (held == 1)
				a.items.remove(RELIEF_CARD);
			else
				a.items.put(RELIEF_CARD, held - 1);
			a.bankroll += RELIEF_CARD_CHIPS;
			a.reliefItemsUsed++;
		}
		return PokerProtos.UseReliefItemInfo.newBuilder().setRetcode(code).setUseCountMax(RELIEF_PER_DAY)
				.setUsedCount(a.reliefItemsUsed).setBonusChipsReturn(RELIEF_CARD_CHIPS)
				.setBankrollMax(RELIEF_CARD_BANKROLL_MAX).setBankroll(a.bankroll).build().toByteArray();
	}

	private static void newDay(State.Account a) {
		long today = LocalDate.now().toEpochDay();
		if (a.reliefDay != today) {
			a.reliefDay = today;
			a.reliefCount = 0;
			a.reliefItemsUsed = 0;
		}
	}

	private static byte[] answer(int retcode, String content) {
		return PokerProtos.HTTPOperationResponseInfo.newBuilder().setRetcode(retcode).setContent(content).build()
				.toByteArray();
	}

	static PokerProtos.RoomConfig.Builder roomConfig(State.RoomCfg r) {
		return PokerProtos.RoomConfig.newBuilder().setRoomId(r.roomId).setName(r.name).setSeatNum(r.seatNum)
				.setMajorType(0).setSpeed(r.speed).setSb(r.sb).setBb(r.bb).setMinBuyin(r.minBuyin)
				.setMaxBuyin(r.maxBuyin);
	}

	/** the account as the lobby and the game server show it; not seated (seat_pos -1) */
	static PokerProtos.User.Builder user(State.Account a) {
		a.highestChips = Math.max(a.highestChips, a.bankroll);
		return PokerProtos.User.newBuilder().setUid(a.uid).setName(a.nickname).setVip(a.vip).setLevel(a.level)
				.setExp(a.exp).setBankroll(a.bankroll).setHighestChips(a.highestChips)
				.setLastBb(a.lastBb).setBiggestPotWon(a.biggestPotWon).setHandsPlayed(a.handsPlayed)
				.setHandsWon(a.handsWon).setBestHandType(a.bestHandType).setBestHandCards(a.bestHandCards)
				.setRoomId(a.roomId).setSeatPos(-1);
	}

	private static String sig(String sessionKey, String ts) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest((sessionKey + ts).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
