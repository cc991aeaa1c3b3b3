/*
 * Stand-in for the game's TCP server (not the real service), for local runs and tests only. It speaks
 * the client's frames and commands (protocol.md §4) on 127.0.0.1 and keeps one table per room of the
 * shared State, with one computer player seated that checks when it can and calls otherwise. With two
 * players seated it deals real hands and pays each pot to the best hand by the project's own evaluator
 * (cn.dalrovio.texasgame). That evaluator reads its form names from the app's resources, so a
 * showdown needs the app running in the same JVM (Robolectric), as the start and the tests have it.
 */
package standin;

import cn.dalrovio.texas.PokerProtos.*;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.GeneralTexas;

import com.google.protobuf.MessageLite;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public final class GameServer {

	/**
	 * When set, every hand is dealt from these card ids (3..54) instead: the first hole card to each
	 * player from the small blind on in seat order, then the second, then flop, turn and river.
	 */
	public volatile int[] deck;
	/** the computer player's thinking time, also the wait before a hand once two players sit */
	public volatile int botDelayMs = 1000;
	/** the pause after a showdown, while the client pays the pots out, before the next hand */
	public volatile int pauseMs = 8000;
	/**
	 * added to the room's speed (seconds) before a player who does not act is folded; a player whose
	 * connection is lost has only this
	 */
	public volatile int marginMs = 5000;

	/** the computer player's uid is this plus the room id */
	static final int BOT_UID = 900;
	private static final int KICK_CARD = 303, KICK_SECONDS = 3600;

	private final State state;
	private final Map<Integer, Table> tables = new HashMap<Integer, Table>();
	private final Set<Conn> conns = new HashSet<Conn>();
	/** results waiting to go out, one frame per connection */
	private final Map<Conn, List<ResultMessage>> out = new LinkedHashMap<Conn, List<ResultMessage>>();
	private ServerSocket server;
	private ScheduledExecutorService timer;
	private String retmsg;

	/** a user in a room; seated when seat >= 0, in the running hand when inHand */
	private static final class Member {
		final int uid;
		final String name;
		/** null for the computer player */
		final State.Account acc;
		final Table table;
		Conn conn;
		int seat = -1;
		/** the stack at the start of the hand, as the client counts it */
		long stack;
		boolean inHand, folded, allin, acted;
		/** chips put in during the earlier rounds and during this round */
		long handBet, roundBet;
		final List<Integer> hole = new ArrayList<Integer>();

		Member(int uid, String name, State.Account acc, Table table) {
			this.uid = uid;
			this.name = name;
			this.acc = acc;
			this.table = table;
		}

		long total() { return handBet + roundBet; }

		/** the highest this round's bet can go */
		long cap() { return stack - handBet; }

		boolean live() { return inHand && !folded; }

		boolean bettor() { return live() && !allin; }
	}

	private static final class Table {
		final State.RoomCfg cfg;
		final Member[] seats;
		/** everybody in the room, the computer player included */
		final List<Member> members = new ArrayList<Member>();
		/** those dealt into the running hand, in seat order */
		final List<Member> players = new ArrayList<Member>();
		final Member bot;
		final List<Integer> board = new ArrayList<Integer>();
		int[] cards;
		int next, button = -1, sbSeat, bbSeat, round, toAct = -1, top, raise, botKickedUntil;
		/** bumped by each timed step, so that an older one does nothing */
		int step;
		boolean running, waiting;

		Table(State.RoomCfg cfg) {
			this.cfg = cfg;
			seats = new Member[cfg.seatNum];
			bot = new Member(BOT_UID + cfg.roomId, "电脑玩家", null, this);
			members.add(bot);
		}
	}

	/** one client connection; the thread reads its frames */
	private final class Conn extends Thread {
		final Socket socket;
		Member member;
		int seq, clientSeq;

		Conn(Socket socket) {
			super("stand-in game connection");
			this.socket = socket;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					// length, the client's sequence, its ack and a checksum that is not checked
					int len = in.readInt();
					int seq = in.readUnsignedShort();
					in.readInt();
					if (len < 0 || len > 100000)
						break;
					byte[] body = new byte[len];
					in.readFully(body);
					command(this, seq, PokerRequest.parseFrom(body));
				}
			} catch (IOException e) {
				// closed by either side
			} finally {
				dropped(this);
			}
		}

		/** one frame, written at once: the client reads each body with a single read() */
		void send(List<ResultMessage> results) {
			PokerResultPackage.Builder p = PokerResultPackage.newBuilder();
			for (ResultMessage r : results)
				p.addResult(r);
			byte[] body = p.build().toByteArray();
			ByteBuffer frame = ByteBuffer.allocate(body.length + 10).putInt(body.length).putShort((short) seq)
					.putShort((short) clientSeq).putShort((short) (body.length + seq + clientSeq)).put(body);
			seq = (seq + 1) & 0xFFFF;
			try {
				socket.getOutputStream().write(frame.array());
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public GameServer(State state) {
		this.state = state;
	}

	/** binds 127.0.0.1 on a free port, sets state.gamePort and returns it */
	public int start() throws IOException {
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "stand-in game timer");
			t.setDaemon(true);
			return t;
		});
		listen(0);
		return state.gamePort = server.getLocalPort();
	}

	/** binds 127.0.0.1 on the port (0 for a free one) and accepts connections there */
	private void listen(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::accept, "stand-in game accept");
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() {
		try {
			if (server != null)
				server.close();
		} catch (IOException e) {
			// already closed
		}
		if (timer != null)
			timer.shutdownNow();
		List<Conn> open;
		synchronized (this) {
			open = new ArrayList<Conn>(conns);
		}
		for (Conn c : open)
			c.close();
	}

	/** cuts a user's connection at once (a reset), as a lost network would; for tests */
	public void drop(int uid) throws InterruptedException {
		cut(c -> c.member != null && c.member.uid == uid);
	}

	/**
	 * the phone's network going off: the port answers no connection and every open connection is
	 * cut; on again: the same port answers
	 */
	public void network(boolean on) throws IOException, InterruptedException {
		if (on) {
			listen(state.gamePort);
			return;
		}
		server.close();
		cut(c -> true);
	}

	private void cut(Predicate<Conn> which) throws InterruptedException {
		List<Conn> cut = new ArrayList<Conn>();
		synchronized (this) {
			for (Conn c : conns)
				if (which.test(c))
					cut.add(c);
		}
		for (Conn c : cut) {
			try {
				c.socket.setSoLinger(true, 0);
			} catch (IOException e) {
				// already closed
			}
			c.close();
			c.join(5000); // the socket resets only once its reader lets go of it
		}
	}

	private void accept() {
		try {
			while (true) {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				Conn c = new Conn(s);
				synchronized (this) {
					conns.add(c);
				}
				c.start();
			}
		} catch (IOException e) {
			// stopped
		}
	}

	/** answers one request: its acknowledgement first, then what it caused, one frame per connection */
	private synchronized void command(Conn c, int seq, PokerRequest req) {
		c.clientSeq = seq;
		retmsg = null;
		int ret;
		try {
			ret = handle(c, req);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			ret = 6; // ERROR_CMD_PARAM
		}
		RequestResponse.Builder ack = RequestResponse.newBuilder().setRetcode(ret).setTimestamp(now()).setRequest(req);
		if (retmsg != null)
			ack.setRetmsg(retmsg);
		results(c).add(0, result(0, ack.build()));
		flush();
	}

	/** returns the retcode (PokerCMDRetCode) */
	private int handle(Conn c, PokerRequest req) throws IOException {
		int cmd = req.getCmdType();
		if (cmd == 0)
			return 0;
		if (cmd == 1)
			return enter(c, req.getRoomId(), UserEnterRoom.parseFrom(req.getCmdData()));
		Member m = c.member;
		if (m == null)
			return 2;
		Table t = m.table;
		switch (cmd) {
		case 2:
			exit(m);
			return 0;
		case 3:
			return buyin(m, UserBuyin.parseFrom(req.getCmdData()));
		case 4:
			if (m.seat < 0)
				return 40;
			standUp(m);
			return 0;
		case 5: {
			BettingAction a = BettingAction.parseFrom(req.getCmdData());
			if (m.seat < 0 || a.getSeatPos() != m.seat)
				return 40;
			int ret = act(t, m, a.getActionType(), a.getChips());
			// a refused action leaves the player without buttons until the turn is told again
			if (ret != 0 && t.running && t.toAct == m.seat)
				push(c, 9, ResultRoundNext.newBuilder().setRoundId(t.round).setNextActionSeat(t.toAct).build());
			return ret;
		}
		case 6: {
			UserRoomChat chat = UserRoomChat.parseFrom(req.getCmdData()).toBuilder().setUid(m.uid).build();
			for (Member o : t.members)
				if (o != m && o.conn != null)
					push(o.conn, 6, chat);
			return 0;
		}
		case 8: {
			// an expression costs the small blind, from the chips off the table
			UseDisplayItem d = UseDisplayItem.parseFrom(req.getCmdData());
			if (m.seat < 0)
				return 40;
			if (d.getUseType() == 1 && m.acc.vip < 3)
				return 61;
			if (m.acc.bankroll < t.cfg.sb)
				return 62;
			m.acc.bankroll -= t.cfg.sb;
			pushAll(t, 11, d.toBuilder().setUid(m.uid).setChips(t.cfg.sb).build());
			return 0;
		}
		case 9: {
			UseKickOffItem k = UseKickOffItem.parseFrom(req.getCmdData());
			Member target = null;
			for (Member p : t.members)
				if (p.uid == k.getTargetUid() && p.seat >= 0 && p != m)
					target = p;
			if (target == null)
				return 40;
			Integer cards = m.acc.items.get(KICK_CARD);
			if (cards == null || cards <= 0)
				return 61;
			m.acc.items.put(KICK_CARD, cards - 1);
			if (target.acc == null)
				t.botKickedUntil = now() + KICK_SECONDS;
			else
				target.acc.kickedUntil.put(t.cfg.roomId, now() + KICK_SECONDS);
			pushAll(t, 12, UseKickOffItem.newBuilder().setFromUid(m.uid).setTargetUid(target.uid)
					.setTargetSeatPos(target.seat).build());
			standUp(target);
			return 0;
		}
		default:
			return 4;
		}
	}

	/**
	 * Enters the request's room, or with room 0 the room the user is already in, else the one that
	 * args st= and bb= ask for. A user still seated in another room is sent there (retcode 13).
	 */
	private int enter(Conn c, int roomId, UserEnterRoom e) {
		State.Account a = state.bySession(e.getSessionkey());
		if (a == null)
			return 11;
		Member m = null;
		for (Table t : tables.values())
			for (Member p : t.members)
				if (p.acc == a)
					m = p;
		State.RoomCfg r = roomId != 0 ? state.room(roomId) : m != null ? m.table.cfg : choose(e.getArgsList());
		if (r == null)
			return 3;
		if (m != null && m.table.cfg != r) {
			if (m.seat >= 0) {
				retmsg = String.valueOf(m.table.cfg.roomId);
				return 13;
			}
			if (m.conn == c)
				m.conn = null; // this connection hears nothing before its scene
			exit(m);
			m = null;
		}
		Table t = tables.get(r.roomId);
		if (t == null) {
			tables.put(r.roomId, t = new Table(r));
			sitBot(t);
		}
		boolean back = m != null;
		if (!back)
			t.members.add(m = new Member(a.uid, a.nickname, a, t));
		if (m.conn != null && m.conn != c) {
			// the first device is told that the account came in from another phone (ConnShutdownCode 1)
			m.conn.member = null;
			m.conn.send(Collections.singletonList(result(20, ResultConnShutdown.newBuilder().setCode(1).build())));
			m.conn.close();
		}
		m.conn = c;
		c.member = m;
		a.roomId = r.roomId;
		Room.Builder room = Room.newBuilder().setConfig(Lobby.roomConfig(r)).setStatus(2);
		for (Member p : t.members)
			room.addLoggedinUsers(user(p));
		ResultInitScene.Builder scene = ResultInitScene.newBuilder().setRoomInfo(room).setTableId(r.roomId);
		if (t.running)
			scene.setHand(hand(t, m));
		push(c, 1, scene.build());
		if (!back)
			for (Member o : t.members)
				if (o != m && o.conn != null)
					push(o.conn, 2, ResultUserEnterRoom.newBuilder().addLoggedinUsers(user(m)).build());
		return 0;
	}

	private State.RoomCfg choose(List<String> args) {
		int st = 0, bb = 0;
		for (String s : args)
			if (s.startsWith("st="))
				st = Integer.parseInt(s.substring(3));
			else if (s.startsWith("bb="))
				bb = Integer.parseInt(s.substring(3));
		// the table size first, then the nearest big blind
		State.RoomCfg best = null;
		for (State.RoomCfg r : state.rooms)
			if (best == null || distance(r, st, bb) < distance(best, st, bb))
				best = r;
		return best;
	}

	private static long distance(State.RoomCfg r, int st, int bb) {
		return (st == 0 || r.seatNum == st ? 0 : 1L << 32) + Math.abs(r.bb - bb);
	}

	/** sits down, or buys chips again at the own seat between hands; the stack leaves the bankroll */
	private int buyin(Member m, UserBuyin b) {
		Table t = m.table;
		Integer kicked = m.acc.kickedUntil.get(t.cfg.roomId);
		if (kicked != null && kicked > now())
			return 33;
		if (m.inHand)
			return 20;
		int pos = b.getSeatPos();
		if (m.seat >= 0) {
			if (pos != -1 && pos != m.seat)
				return 20;
			pos = m.seat;
		} else {
			if (pos == -1)
				pos = free(t);
			if (pos < 0 || pos >= t.seats.length)
				return 34;
			if (t.seats[pos] != null)
				return 30;
		}
		if (b.getStack() < t.cfg.minBuyin || b.getStack() > t.cfg.maxBuyin) {
			retmsg = t.cfg.minBuyin + "-" + t.cfg.maxBuyin;
			return 31;
		}
		if (b.getStack() > m.acc.bankroll)
			return 32;
		m.acc.bankroll -= b.getStack();
		if (m.seat < 0)
			m.stack = 0;
		m.stack += b.getStack();
		m.seat = pos;
		t.seats[pos] = m;
		pushAll(t, 3, seated(m));
		startSoon(t, botDelayMs);
		return 0;
	}

	private void sitBot(Table t) {
		int pos = free(t);
		if (pos < 0)
			return;
		t.bot.seat = pos;
		t.bot.stack = t.cfg.maxBuyin;
		t.seats[pos] = t.bot;
		pushAll(t, 3, seated(t.bot));
	}

	/** leaves the seat: folded out of a running hand, what is left of the stack back to the bankroll */
	private void standUp(Member m) {
		Table t = m.table;
		int seat = m.seat;
		if (seat < 0)
			return;
		boolean fold = t.running && m.live();
		if (fold) {
			m.folded = true;
			pushAll(t, 5, BettingAction.newBuilder().setSeatPos(seat).setActionType(5).setChips(0).build());
			// a hand the fold ends is shown down while the player still sits: its client settles
			// the hand's bets by that showdown when only one other player is left
			if (t.toAct == seat || live(t) == 1)
				proceed(t, seat);
			if (m.seat < 0)
				return; // the showdown let go of it, its connection lost
		}
		if (m.acc != null)
			m.acc.bankroll += m.stack - m.total();
		m.stack = m.total(); // settled to 0 when the hand ends
		t.seats[seat] = null;
		m.seat = -1;
		pushAll(t, 4, status(m.uid, 2));
	}

	private void exit(Member m) {
		Table t = m.table;
		standUp(m);
		pushAll(t, 4, status(m.uid, 1));
		t.members.remove(m);
		if (m.acc.roomId == t.cfg.roomId)
			m.acc.roomId = 0;
		if (m.conn != null)
			m.conn.member = null;
		// the last player out closes the table: the next one to enter finds it as new
		for (Member p : t.members)
			if (p.acc != null)
				return;
		t.step++;
		tables.remove(t.cfg.roomId);
	}

	/** a lost connection keeps its seat until the running hand ends, so that the client can come back */
	private synchronized void dropped(Conn c) {
		conns.remove(c);
		c.close();
		Member m = c.member;
		if (m == null || m.conn != c)
			return;
		m.conn = null;
		try {
			if (!(m.table.running && m.inHand))
				exit(m);
			else if (m.table.toAct == m.seat)
				turn(m.table, m.seat);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		flush();
	}

	private void startSoon(Table t, int ms) {
		if (t.running || t.waiting)
			return;
		t.waiting = true;
		later(t, ms, () -> {
			t.waiting = false;
			deal(t);
		});
	}

	/** a new hand for every seated player with chips, if there are two */
	private void deal(Table t) {
		if (t.bot.seat < 0 && t.botKickedUntil <= now())
			sitBot(t);
		t.players.clear();
		for (Member p : t.seats)
			if (p != null && p.stack > 0)
				t.players.add(p);
		if (t.players.size() < 2) {
			t.players.clear();
			return;
		}
		t.running = true;
		t.round = 0;
		t.board.clear();
		t.top = 0;
		t.raise = t.cfg.bb;
		t.button = after(t, t.button);
		t.sbSeat = t.players.size() == 2 ? t.button : after(t, t.button);
		t.bbSeat = after(t, t.sbSeat);
		int[] cards = deck;
		if (cards == null) {
			List<Integer> ids = new ArrayList<Integer>();
			for (int id = 3; id <= 54; id++)
				ids.add(id);
			Collections.shuffle(ids);
			cards = ids.stream().mapToInt(Integer::intValue).toArray();
		}
		t.cards = cards.clone();
		t.next = 0;
		for (Member p : t.players) {
			p.inHand = true;
			p.folded = p.allin = p.acted = false;
			p.handBet = p.roundBet = 0;
			p.hole.clear();
		}
		int n = t.players.size(), first = t.players.indexOf(at(t, t.sbSeat));
		for (int k = 0; k < 2 * n; k++)
			t.players.get((first + k) % n).hole.add(t.cards[t.next++]);
		blind(t, at(t, t.sbSeat), t.cfg.sb);
		blind(t, at(t, t.bbSeat), t.cfg.bb);
		int actor = needing(t, t.bbSeat);
		for (Member m : t.members) {
			if (m.conn == null)
				continue;
			ResultStartingHand.Builder s = ResultStartingHand.newBuilder().setTableId(t.cfg.roomId).setButton(t.button)
					.setSbSeat(t.sbSeat).setBbSeat(t.bbSeat).setSb(t.cfg.sb).setBb(t.cfg.bb).setRake(0);
			for (Member p : t.players)
				s.addAntes(ante(t, p));
			if (m.inHand)
				s.setHoleCards(cards(m.hole));
			if (actor >= 0)
				s.setNextActionSeat(actor);
			push(m.conn, 7, s.build());
		}
		if (actor < 0)
			endRound(t);
		else
			turn(t, actor);
	}

	private void blind(Table t, Member p, int chips) {
		p.roundBet = Math.min(chips, p.cap());
		p.allin = p.roundBet == p.cap();
		t.top = (int) Math.max(t.top, p.roundBet);
	}

	/** the turn's action (BettingActionType); chips is the round total after it, for a bet or raise */
	private int act(Table t, Member m, int type, int chips) {
		if (!t.running)
			return 50;
		if (m.seat != t.toAct || !m.bettor())
			return 51;
		long before = m.roundBet, top = t.top, to;
		switch (type) {
		case 5:
			m.folded = true;
			to = before;
			break;
		case 3:
			if (before != top)
				return 52;
			to = before;
			break;
		case 1:
			to = Math.min(top, m.cap());
			break;
		case 2:
		case 4:
			if (chips <= top || chips > m.cap())
				return 53;
			to = chips;
			break;
		case 6:
			to = m.cap();
			break;
		default:
			return 52;
		}
		m.acted = true;
		m.roundBet = to;
		m.allin = !m.folded && to == m.cap();
		if (to > top) {
			if (to - top >= t.raise) { // a full raise opens the betting again
				t.raise = (int) (to - top);
				for (Member p : t.players)
					if (p != m)
						p.acted = false;
			}
			t.top = (int) to;
		}
		int echo = m.folded ? 5 : m.allin ? 6 : to == before ? 3 : to <= top ? 1 : top == 0 ? 2 : 4;
		pushAll(t, 5, BettingAction.newBuilder().setSeatPos(m.seat).setActionType(echo)
				.setChips(echo == 5 || echo == 3 ? 0 : (int) to).build());
		proceed(t, m.seat);
		return 0;
	}

	/** after an action at seat from: the next turn, the end of the round or of the hand */
	private void proceed(Table t, int from) {
		if (live(t) == 1) {
			finish(t);
			return;
		}
		int n = needing(t, from);
		if (n < 0) {
			endRound(t);
			return;
		}
		pushAll(t, 9, ResultRoundNext.newBuilder().setRoundId(t.round).setNextActionSeat(n).build());
		turn(t, n);
	}

	/** the first seat after from that still has to act this round, or -1 when the round is complete */
	private int needing(Table t, int from) {
		Member only = null;
		int bettors = 0;
		for (Member p : t.players)
			if (p.bettor()) {
				bettors++;
				only = p;
			}
		if (bettors == 0 || bettors == 1 && only.roundBet >= t.top)
			return -1;
		for (int i = 1; i <= t.seats.length; i++) {
			Member p = at(t, (from + i) % t.seats.length);
			if (p != null && p.bettor() && (!p.acted || p.roundBet < t.top))
				return p.seat;
		}
		return -1;
	}

	/** bets into the pots, then the next street, or the rest of the board and the showdown */
	private void endRound(Table t) {
		for (Member p : t.players) {
			p.handBet += p.roundBet;
			p.roundBet = 0;
			p.acted = false;
		}
		t.top = 0;
		t.raise = t.cfg.bb;
		ResultRoundEnd.Builder e = ResultRoundEnd.newBuilder().setRoundId(t.round);
		for (long[] pot : pots(t))
			e.addPots((int) pot[1]);
		pushAll(t, 8, e.build());
		int bettors = 0;
		for (Member p : t.players)
			if (p.bettor())
				bettors++;
		if (t.round == 3 || bettors < 2) {
			while (t.board.size() < 5)
				t.board.add(t.cards[t.next++]);
			finish(t);
			return;
		}
		t.round++;
		do
			t.board.add(t.cards[t.next++]);
		while (t.board.size() < 3);
		int n = needing(t, t.button);
		pushAll(t, 9, ResultRoundNext.newBuilder().setRoundId(t.round).setCommunityCards(cards(t.board))
				.setNextActionSeat(n).build());
		turn(t, n);
	}

	private void turn(Table t, int seat) {
		t.toAct = seat;
		Member p = at(t, seat);
		if (p == t.bot)
			later(t, botDelayMs, () -> act(t, p, p.roundBet == t.top ? 3 : 1, 0));
		else
			later(t, (p.conn == null ? 0 : t.cfg.speed * 1000) + marginMs, () -> act(t, p, 5, 0));
	}

	/**
	 * Pays the pots: all to the last player left, or each pot to the best hand among those in it,
	 * split on a tie. Then settles the stacks, lets go of the lost connections and waits for the next
	 * hand.
	 */
	private void finish(Table t) {
		Map<Member, Long> won = new HashMap<Member, Long>();
		Map<Member, CardForm> rank = new HashMap<Member, CardForm>();
		for (Member p : t.players)
			if (p.live())
				rank.put(p, live(t) > 1 ? rank(p.hole, t.board) : null);
		for (long[] pot : pots(t)) {
			List<Member> best = new ArrayList<Member>();
			for (Member p : t.players) {
				if (!p.live() || p.total() < pot[0])
					continue;
				int c = best.isEmpty() || rank.get(p) == null ? 1 : GeneralTexas.getInstance().overwhelm(rank.get(p), rank.get(best.get(0)));
				if (c > 0)
					best.clear();
				if (c >= 0)
					best.add(p);
			}
			for (int i = 0; i < best.size(); i++) {
				long share = pot[1] / best.size() + (i < pot[1] % best.size() ? 1 : 0);
				won.put(best.get(i), won.getOrDefault(best.get(i), 0L) + share);
			}
		}
		for (Map.Entry<Member, CardForm> e : rank.entrySet())
			if (e.getValue() != null && e.getKey().acc != null)
				bestHand(e.getKey().acc, e.getValue());
		ResultShowdown.Builder s = ResultShowdown.newBuilder().setCommunityCards(cards(t.board));
		for (Member p : t.players) {
			long w = won.getOrDefault(p, 0L);
			if (p.seat >= 0)
				s.addPlayerHands(PlayerHandCard.newBuilder().setSeatPos(p.seat).setUid(p.uid).setHoleCards(cards(p.hole))
						.setPotWon(w).setHandBettingChips(p.total()));
			p.stack += w - p.total();
			p.handBet = p.roundBet = 0;
			p.inHand = false;
			if (p.acc != null) {
				p.acc.handsPlayed++;
				if (w > 0)
					p.acc.handsWon++;
				p.acc.highestChips = Math.max(p.acc.highestChips, p.acc.bankroll + p.stack);
				p.acc.biggestPotWon = Math.max(p.acc.biggestPotWon, w);
				p.acc.lastBb = t.cfg.bb;
			}
		}
		pushAll(t, 10, s.build());
		t.running = false;
		t.toAct = -1;
		t.players.clear();
		for (Member p : new ArrayList<Member>(t.members))
			if (p.acc != null && p.conn == null)
				exit(p);
		if (t.bot.seat >= 0 && t.bot.stack == 0) {
			t.bot.stack = t.cfg.maxBuyin;
			pushAll(t, 3, seated(t.bot));
		}
		startSoon(t, pauseMs);
	}

	/** the hand by the project's evaluator, which judges the showdown */
	private static CardForm rank(List<Integer> hole, List<Integer> board) {
		CardAnalyzer a = new CardAnalyzer();
		for (int id : hole)
			a.add_CardId(id);
		for (int id : board)
			a.add_CardId(id);
		return GeneralTexas.getInstance().get_CardForm(a);
	}

	/** keeps a hand shown down as the account's best if it beats the best so far, by the project's evaluator */
	private static void bestHand(State.Account a, CardForm form) {
		if (a.bestHandCards.length() > 0) {
			List<Integer> best = new ArrayList<Integer>();
			for (String id : a.bestHandCards.split(","))
				best.add(Integer.valueOf(id));
			if (GeneralTexas.getInstance().overwhelm(form, rank(best, Collections.<Integer>emptyList())) <= 0)
				return;
		}
		StringBuilder cards = new StringBuilder();
		for (Object id : form.getCardIds())
			cards.append(cards.length() > 0 ? "," : "").append(id);
		a.bestHandType = form.getFormId();
		a.bestHandCards = cards.toString();
	}

	/**
	 * {stake, chips} per pot: the main pot and a side pot for each stake above an all-in. What folded
	 * players put in above every stake still in the hand goes to the last pot.
	 */
	private static List<long[]> pots(Table t) {
		TreeSet<Long> stakes = new TreeSet<Long>();
		long all = 0, sum = 0, prev = 0;
		for (Member p : t.players) {
			all += p.total();
			if (p.live())
				stakes.add(p.total());
		}
		List<long[]> pots = new ArrayList<long[]>();
		for (long stake : stakes) {
			long chips = 0;
			for (Member p : t.players)
				chips += Math.min(p.total(), stake) - Math.min(p.total(), prev);
			pots.add(new long[] { stake, chips });
			sum += chips;
			prev = stake;
		}
		pots.get(pots.size() - 1)[1] += all - sum;
		return pots;
	}

	/** the running hand for a client that enters during it; only the viewer's own cards are in it */
	private GameHand hand(Table t, Member viewer) {
		GameHand.Builder h = GameHand.newBuilder().setTableId(t.cfg.roomId).setStage(t.round + 2).setButton(t.button)
				.setSbSeat(t.sbSeat).setBbSeat(t.bbSeat).setSb(t.cfg.sb).setBb(t.cfg.bb).setRake(0)
				.setCommunityCards(cards(t.board));
		int bettors = 0;
		long pot = 0;
		for (Member p : t.players) {
			pot += p.handBet;
			if (p.seat < 0)
				continue;
			if (p.bettor())
				bettors++;
			Player.Builder b = Player.newBuilder().setSeatPos(p.seat).setUid(p.uid).setStack(p.stack)
					.setActive(p.live() ? 1 : 0).setBetting(p.bettor() ? 1 : 0).setIsFold(p.folded ? 1 : 0)
					.setIsAllin(p.allin ? 1 : 0).setIsStandup(0).setAutoControl(0)
					.setConnBroken(p.conn == null && p.acc != null ? 1 : 0).setHandBettingChips(p.handBet)
					.setRoundBettingChips(p.roundBet).setPotsIdx(0);
			if (p == viewer)
				b.setHoleCards(cards(p.hole));
			h.addPlayers(b).addAntes(ante(t, p));
		}
		h.setActivePlayerCount(live(t)).setBettingPlayerCount(bettors).addPots((int) pot);
		for (int r = 0; r <= t.round; r++)
			h.addBettingRounds(BettingRound.newBuilder().setRoundId(r).setNextActionSeat(r == t.round ? t.toAct : 0)
					.setTopBettingChips(r == t.round ? t.top : 0).setRaiseAddition(r == t.round ? t.raise : t.cfg.bb));
		return h.build();
	}

	/** AnteType: small blind 1, big blind 2, any other seat 8 */
	private static AnteInfo ante(Table t, Member p) {
		int type = p.seat == t.sbSeat ? 1 : p.seat == t.bbSeat ? 2 : 8;
		return AnteInfo.newBuilder().setSeatPos(p.seat).setAnteType(type).setChips((int) p.roundBet).build();
	}

	/** the user as the room shows it; the bankroll counts the stack on the table, as the client does */
	private static User user(Member m) {
		long stack = m.seat >= 0 ? m.stack : 0;
		User.Builder u = m.acc != null ? Lobby.user(m.acc).setBankroll(m.acc.bankroll + stack)
				: User.newBuilder().setUid(m.uid).setName(m.name).setLevel(1).setBankroll(stack);
		return u.setStatus(m.conn == null && m.acc != null ? 2 : 1).setRoomId(m.table.cfg.roomId)
				.setTableId(m.table.cfg.roomId).setSeatPos(m.seat).setStack(stack).build();
	}

	private static ResultUserBuyin seated(Member m) {
		return ResultUserBuyin.newBuilder().setUid(m.uid).setSeatPos(m.seat).setStack(m.stack).build();
	}

	/** UserStatusChangeType: 1 left the room, 2 stood up */
	private static ResultUserStatus status(int uid, int change) {
		return ResultUserStatus.newBuilder().addItems(UserStatusChange.newBuilder().setUid(uid).setChangeType(change))
				.build();
	}

	private static Cards cards(List<Integer> ids) {
		return Cards.newBuilder().addAllCardIds(ids).build();
	}

	private static int live(Table t) {
		int n = 0;
		for (Member p : t.players)
			if (p.live())
				n++;
		return n;
	}

	private static Member at(Table t, int seat) {
		for (Member p : t.players)
			if (p.seat == seat)
				return p;
		return null;
	}

	/** the next seat after seat that is dealt in */
	private static int after(Table t, int seat) {
		for (int i = 1; i <= t.seats.length; i++) {
			Member p = at(t, Math.floorMod(seat + i, t.seats.length));
			if (p != null)
				return p.seat;
		}
		return -1;
	}

	private static int free(Table t) {
		for (int i = 0; i < t.seats.length; i++)
			if (t.seats[i] == null)
				return i;
		return -1;
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** runs r after ms under the server's lock, unless a later step of the table came first */
	private void later(Table t, int ms, Runnable r) {
		int step = ++t.step;
		try {
			timer.schedule(() -> {
				synchronized (GameServer.this) {
					if (t.step != step)
						return;
					try {
						r.run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					flush();
				}
			}, ms, TimeUnit.MILLISECONDS);
		} catch (RejectedExecutionException e) {
			// stopped
		}
	}

	private List<ResultMessage> results(Conn c) {
		return out.computeIfAbsent(c, k -> new ArrayList<ResultMessage>());
	}

	private static ResultMessage result(int type, MessageLite data) {
		return ResultMessage.newBuilder().setResultType(type).setData(data.toByteString()).build();
	}

	private void push(Conn c, int type, MessageLite data) {
		results(c).add(result(type, data));
	}

	private void pushAll(Table t, int type, MessageLite data) {
		for (Member m : t.members)
			if (m.conn != null)
				push(m.conn, type, data);
	}

	private void flush() {
		for (Map.Entry<Conn, List<ResultMessage>> e : out.entrySet())
			e.getKey().send(e.getValue());
		out.clear();
	}
}
