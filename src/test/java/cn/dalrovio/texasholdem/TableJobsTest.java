package cn.dalrovio.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.google.protobuf.MessageLite;

import cn.dalrovio.platform_800x480_cn.GIFDecode;
import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.R;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.cards.CardForm;
import standin.GameServer;
import standin.State;

/**
 * The table jobs, from the hall: entering a room, sitting, betting, the turn, the showdown, rebuy,
 * chat and expressions, the player card and kick, leaving and reconnecting, a second login, and the
 * play that the profile keeps. The stand-in's room 1 (5 seats, blinds 5/10, buy-in 100..1000) is where
 * quick game first goes; its computer player sits at seat 0 (516, 60) and checks or calls, and the
 * seat taken here is seat 2, at the bottom (400, 388).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableJobsTest {
	/** the action buttons along the bottom (ClientRounds), and the OK / All-in of the alerts */
	private static final int FOLD_X = 180, CALL_X = 610, RAISE_X = 740, BUTTONS_Y = 450;
	private static final int OK_X = 535, OK_Y = 325;
	/** cards 3..54: (rank - 1) * 4 + 3 + suit */
	private static final int AS = 3, AH = 4, TWO_D = 10, THREE_S = 11, FIVE_C = 21, SEVEN_C = 29, NINE_H = 36,
			JACK_D = 46, KING_S = 51;
	/**
	 * Decks for a hand of two, dealt from the small blind on: the small blind gets 7 2 and the big
	 * blind aces, or the other way round; the board pairs neither
	 */
	private static final int[] SMALL_BLIND_LOSES = { SEVEN_C, AS, TWO_D, AH, KING_S, NINE_H, FIVE_C, JACK_D, THREE_S };
	private static final int[] SMALL_BLIND_WINS = { AS, SEVEN_C, AH, TWO_D, KING_S, NINE_H, FIVE_C, JACK_D, THREE_S };

	private static int accounts;
	private GameHarness game;
	private GameServer server;
	private State.Account me;
	private Main main;

	@Before
	public void start() throws IOException {
		game = new GameHarness().start();
		server = game.server.gameServer;
		server.botDelayMs = 300;
		server.pauseMs = 7000;
	}

	@After
	public void stop() throws InterruptedException {
		server.marginMs = 0; // a player whose connection is gone is folded at once
		server.deck = null;
		game.stop();
		// the seat is free for the next test once the hand is over and the player gone
		for (int i = 0; i < 100 && me != null && me.roomId != 0; i++)
			Thread.sleep(100);
		server.botDelayMs = 1000;
		server.pauseMs = 8000;
		server.marginMs = 5000;
	}

	/** A new account, prepared by prep, logged in; returns when the hall shows. */
	private void login(Consumer<State.Account> prep) {
		me = game.account("table" + ++accounts + "@example.com");
		prep.accept(me);
		assertTrue("login screen", game.waitState(Main.ST_LOGINT, 60000));
		game.login(me.username, "secret");
		assertTrue("hall", game.waitState(Main.ST_HALL_RUN, 30000));
		main = game.main();
		game.run(500);
	}

	/** The hall's quick game button: a table of the smallest blinds, with the welcome over it. */
	private void quickGame() {
		game.tap(630, 205);
		assertTrue("table", game.waitState(Main.ST_RUN, 30000));
		shows(87, "welcome");
	}

	/** The game's own alert drawn over the table (PukerAlertMessage's type), 0 for none. */
	private int overlay() {
		return Platform.aam.alerlogic ? Platform.aam.getType() : 0;
	}

	private void shows(int type, String what) {
		assertTrue(what, game.waitFor(() -> overlay() == type, 5000));
	}

	/** Closes the welcome, taps the empty bottom seat, drags the buy-in slider to x and buys in. */
	private void sit(int x) {
		game.tap(400, 240);
		shows(0, "the welcome closed");
		game.tap(400, 380);
		shows(72, "buy-in");
		game.run(100);
		game.drag(400, 221, x, 221);
		game.tap(OK_X, OK_Y);
		assertTrue("seated", game.waitFor(() -> main.mySeatId != -1, 5000));
	}

	/** Waits until it is this player's turn and the action buttons show. */
	private void myTurn() {
		assertTrue("my turn", game.waitFor(() -> {
			ClientHand h = main.table.hand;
			ClientRounds r = h.cur_round;
			return r != null && r.getNextActionSeat() == main.mySeatId && r.canAction && r.getShowActionScreen()
					&& h.handShowState == 1 && h.sendCardState == 3 && TimeInfo.actionWaitTimeCount > 0;
		}, 20000));
	}

	/**
	 * Waits until the tick boxes show while the other player acts, with the given number of
	 * community cards out and box tickable.
	 */
	private void boxesShow(String what, int cards, int box, long ms) {
		int seat = main.mySeatId;
		assertTrue(what, game.waitFor(() -> {
			ClientHand h = main.table.hand;
			return h.cur_round != null && h.getCommunityCards().size() == cards && h.cur_round.getNextActionSeat() != seat
					&& !h.cur_round.canAction && h.handShowState == 1 && h.sendCardState == 3 && h.pre_action[box] == 1;
		}, ms));
	}

	/** The bubble over a seat: the last action and its chips. */
	private String bubble(int seat) {
		return main.table.hand.players[seat].getActionName();
	}

	private int seatOfBot() {
		for (int i = 0; i < main.table.seat.length; i++)
			if (main.table.seat[i] != null && main.table.seat[i].getUid() != me.uid)
				return i;
		return -1;
	}

	/** Waits for the showdown's pots to be paid out (the winners' chips moved to their seats). */
	private void potsPaid() {
		assertTrue("showdown", game.waitFor(() -> main.table.hand.Status == 6, 20000));
		assertTrue("pots paid", game.waitFor(() -> main.table.hand.handShowState == 0, 20000));
	}

	@Test
	public void quickGameEntersARoomAndBackLeavesItWithTheStack() throws IOException {
		server.botDelayMs = 60000; // no hand before the player leaves
		login(a -> {});
		quickGame();
		assertEquals(1, me.roomId);
		assertEquals(5, main.room.getSeat_num());
		sit(400);
		assertEquals(550, main.table.seat[main.mySeatId].getStack());
		assertEquals(4450, me.bankroll);

		game.tap(750, 25);
		assertEquals("是否返回大厅", game.alert());
		game.click("确定");
		assertTrue("hall", game.waitState(Main.ST_HALL_RUN, 30000));
		assertEquals(5000, me.bankroll);
		assertEquals(0, me.roomId);
		assertEquals(5000, main.hall_Myself.getBankroll());

		server.botDelayMs = 300; // now back during a hand of two: the big blind's 10 is lost
		quickGame();
		sit(400);
		myTurn(); // the big blind's: checks, as leaving is refused while matching a bet
		game.tap(CALL_X, BUTTONS_Y);
		myTurn(); // the flop
		game.tap(750, 25);
		game.click("确定");
		assertTrue("hall", game.waitState(Main.ST_HALL_RUN, 30000));
		assertEquals(4990, me.bankroll);
		assertEquals(4990, main.hall_Myself.getBankroll());

		main.hall_Myself.setLast_bb(200); // last played at the top level
		game.tap(630, 205);
		assertTrue("table", game.waitFor(() -> me.roomId == 4, 30000));
	}

	@Test
	public void choosesABlindLevelAndTableSizeBuysInAndPlaysWhatTheProfileAndQuickGameKeep() throws IOException {
		server.deck = SMALL_BLIND_LOSES; // the computer player has the small blind first
		login(a -> {});
		game.tap(630, 285);
		game.run(500);
		game.drag(350, 190, 530, 190); // the second level: blinds 10/20
		game.tap(678, 318); // 9 seats
		game.tap(530, 410);
		assertTrue("table", game.waitState(Main.ST_RUN, 30000));
		assertEquals(9, main.room.getSeat_num());
		assertEquals(20, main.room.getBb());

		sit(600); // the slider's right end: the most the room takes
		assertEquals(4, main.mySeatId);
		assertEquals(2000, main.table.seat[4].getStack());
		assertEquals(3000, me.bankroll);

		myTurn(); // all in with the aces, called: a pot of 4000
		game.tap(RAISE_X, BUTTONS_Y);
		shows(77, "the amount");
		game.run(100);
		game.tap(400, 120);
		potsPaid();
		myTurn(); // 7 2 in the small blind, folded
		game.tap(FOLD_X, BUTTONS_Y);
		potsPaid();
		game.tap(750, 25);
		assertEquals("是否返回大厅", game.alert());
		game.click("确定");
		assertTrue("hall", game.waitState(Main.ST_HALL_RUN, 30000));
		assertEquals(6990, me.bankroll);

		game.restart(); // the next start logs in again and has the lobby's figures
		assertTrue("hall again", game.waitState(Main.ST_HALL_RUN, 60000));
		main = game.main();
		TexasHall hall = main.thall;
		game.run(500);
		game.tap(630, 435);
		assertTrue("profile", game.waitFor(() -> hall.type == TexasHall.TYPE_INFO, 10000));
		assertEquals(7000, main.hall_Myself.getHighestChips());
		assertEquals(4000, main.hall_Myself.getBiggest_pot_won());
		assertEquals("一对", CardForm.Form_Name[main.hall_Myself.getBest_hand_type()]);
		int[] points = { 1, 1, 13, 11, 9 };
		for (int i = 0; i < 5; i++)
			assertEquals(points[i], hall.bestcard[i].getPoint());
		game.tap(740, 45);
		quickGame();
		assertEquals(20, main.room.getBb());
	}

	@Test
	public void raisesChecksBetsGoesAllInAndIsPaidThenCallsAndFolds() throws IOException {
		server.deck = SMALL_BLIND_LOSES; // the computer player has the small blind first
		server.botDelayMs = 600; // each bubble shows a while before the next action
		login(a -> {});
		quickGame();
		sit(555);
		int seat = main.mySeatId;
		assertEquals(1000, main.table.seat[seat].getStack());

		myTurn(); // the computer player called the big blind
		game.tap(RAISE_X, BUTTONS_Y);
		shows(77, "the amount");
		game.run(100);
		game.drag(245, 250, 276, 250);
		game.tap(OK_X, OK_Y);
		assertTrue(game.waitFor(() -> "加注$118".equals(bubble(seat)), 5000));

		myTurn(); // the flop
		assertEquals(3, main.table.hand.getCommunityCards().size());
		game.tap(CALL_X, BUTTONS_Y);
		assertTrue(game.waitFor(() -> "看牌".equals(bubble(seat)), 5000));

		myTurn(); // the turn
		game.tap(RAISE_X, BUTTONS_Y);
		shows(77, "the amount");
		game.run(100);
		game.drag(245, 250, 276, 250);
		game.tap(OK_X, OK_Y);
		assertTrue(game.waitFor(() -> "下注$97".equals(bubble(seat)), 5000));

		myTurn(); // the river
		game.tap(RAISE_X, BUTTONS_Y);
		shows(77, "the amount");
		game.run(100);
		game.tap(400, 120);
		assertTrue(game.waitFor(() -> "全下$785".equals(bubble(seat)), 5000));
		potsPaid();
		assertEquals(2000, main.table.seat[seat].getStack());
		assertEquals(4000, me.bankroll);
		assertEquals(6000, main.hall_Myself.getBankroll());

		myTurn(); // the next hand: the small blind is this player's now
		game.tap(CALL_X, BUTTONS_Y);
		assertTrue(game.waitFor(() -> "跟注$10".equals(bubble(seat)), 5000));
		myTurn();
		game.tap(FOLD_X, BUTTONS_Y);
		assertTrue(game.waitFor(() -> "弃牌".equals(bubble(seat)), 5000));
		potsPaid();
		assertEquals(1990, main.table.seat[seat].getStack());
	}

	@Test
	public void aTickedActionIsTakenAtTheTurnOtherwiseTheTurnIsAlerted() throws IOException {
		server.botDelayMs = 4000; // time to tick a box while the computer player thinks
		OtherPlatformTexasDataSave.ss.vibrate = true;
		Vibrator vibrator = (Vibrator) game.activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		login(a -> {});
		quickGame();
		sit(400);
		int seat = main.mySeatId;
		// the computer player has the small blind and acts first: the boxes show meanwhile
		boxesShow("boxes", 0, 0, 10000);
		game.tap(CALL_X, BUTTONS_Y); // tick "check"
		assertEquals(2, main.table.hand.pre_action[0]);
		assertTrue("checked by the tick: the flop is out",
				game.waitFor(() -> main.table.hand.getCommunityCards().size() == 3, 10000));
		assertEquals(10, main.table.hand.players[seat].getHand_betting_chips());
		myTurn();
		assertEquals("nothing ticked on the flop: the phone vibrates", 500, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void aTickedCheckOrFoldChecksWhenNobodyBets() throws IOException {
		login(a -> {});
		quickGame();
		sit(400);
		int seat = main.mySeatId;
		for (int street = 0; street < 4; street++) { // the big blind checks the first hand down
			myTurn();
			game.tap(CALL_X, BUTTONS_Y);
		}
		potsPaid();
		server.botDelayMs = 4000; // the small blind is mine now, so the computer player acts first on the flop
		myTurn();
		game.tap(CALL_X, BUTTONS_Y);
		boxesShow("boxes on the flop", 3, 2, 20000);
		game.tap(FOLD_X, BUTTONS_Y); // tick "check or fold"
		assertEquals(2, main.table.hand.pre_action[2]);
		assertTrue("checked by the tick: the turn is out",
				game.waitFor(() -> main.table.hand.getCommunityCards().size() == 4, 20000));
		assertEquals(0, main.table.hand.players[seat].getIs_fold());
	}

	@Test
	public void rebuysWhenBustedThenHasTooFewChipsToSit() throws IOException {
		server.deck = SMALL_BLIND_WINS; // the computer player has the small blind first
		login(a -> a.bankroll = 250);
		quickGame();
		sit(100); // the slider's left end: the room's least, 100
		int seat = main.mySeatId;
		assertEquals(150, me.bankroll);
		myTurn();
		game.tap(RAISE_X, BUTTONS_Y);
		shows(77, "the amount");
		game.run(100);
		game.tap(400, 120); // all in
		assertTrue("busted, asked to buy again", game.waitFor(() -> overlay() == 78, 30000));
		assertEquals("the total shown", 150, main.room.myself.getShowBankroll());
		server.deck = SMALL_BLIND_LOSES; // this player has the small blind next, and loses again
		game.run(100);
		game.drag(555, 221, 100, 221);
		game.tap(OK_X, OK_Y);
		assertTrue("bought again", game.waitFor(() -> main.table.seat[seat].getStack() == 100, 5000));
		assertEquals(50, me.bankroll);

		myTurn();
		game.tap(RAISE_X, BUTTONS_Y);
		shows(77, "the amount");
		game.run(100);
		game.tap(400, 120);
		assertTrue("busted without chips", game.waitFor(() -> overlay() == 78, 30000));
		game.run(100);
		game.tap(OK_X, OK_Y); // watch: stands up
		assertTrue("stood up", game.waitFor(() -> main.mySeatId == -1 && main.table.seat[seat] == null, 5000));
		game.tap(400, 380);
		shows(80, "not enough chips");
		game.tap(265, OK_Y); // watch
		shows(0, "watching");
		assertEquals(Main.ST_RUN, main.s_gameState);
		assertEquals(50, me.bankroll);
	}

	/** Waits until a chat line may go out: one each 5 s, counted from the game's start too. */
	private void chatAllowed() {
		TexasHandleMessage ui = (TexasHandleMessage) Platform.aum;
		assertTrue(game.waitFor(() -> Platform.clock() - ui.speakTime >= 5000, 6000));
	}

	/** The texts on screen in the game's views, the chat history among them. */
	private List<String> texts() {
		List<String> l = new ArrayList<String>();
		collect(game.activity.frame, l);
		return l;
	}

	private static void collect(View v, List<String> l) {
		if (v instanceof TextView)
			l.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), l);
	}

	@Test
	public void chatsSendsAnExpressionViewsAPlayerAndKicksIt() throws IOException {
		login(a -> a.items.put(303, 1));
		quickGame();
		sit(400);
		try (Peer peer = new Peer(game.server.state.create(null, "", "对手", false), me.roomId)) {
			assertTrue(game.waitFor(() -> main.room.loggedin_users.get(peer.acc.uid) != null, 5000));
			chatAllowed();
			game.tap(45, 440);
			game.type(1, "大家好");
			game.key(KeyEvent.KEYCODE_ENTER);
			assertTrue(texts().contains(me.nickname + ": 大家好"));
			assertTrue("heard", game.waitFor(() -> peer.chats().contains("0 大家好"), 5000));

			chatAllowed();
			game.tap(45, 440);
			game.run(200);
			game.tap(590, 30); // the first phrase
			assertTrue("phrase heard", game.waitFor(() -> peer.chats().contains("1 "), 5000));
			assertTrue(texts().contains(me.nickname + ": 大家好，很高兴见到各位！"));

			peer.send(6, PokerProtos.UserRoomChat.newBuilder().setMessage("你好").build());
			assertTrue("answer", game.waitFor(() -> texts().contains("对手: 你好"), 5000));
		}
		long bankroll = me.bankroll;
		game.tap(45, 440);
		game.click("表情");
		game.run(200);
		game.tap(430, 110); // the first expression
		assertTrue("paid for", game.waitFor(() -> me.bankroll == bankroll - 5, 5000));
		// the GIF plays over the seat (400, 388), its bottom right corner at the seat + (0, 40)
		GIFDecode gif = new GIFDecode();
		gif.read(game.activity.getResources().openRawResource(R.drawable.express_action_0000));
		int frame0 = gif.getFrame(0).getPixel(15, 30), frame1 = gif.getFrame(1).getPixel(15, 30);
		assertTrue("played", game.waitFor(() -> {
			int shown = game.shot().getPixel(400 - 60 + 15, 388 + 40 - 60 + 30);
			return shown == frame0 || shown == frame1;
		}, 3000));
		assertEquals(5000 - 5, main.hall_Myself.getBankroll());

		int bot = seatOfBot();
		game.tap(516, 60);
		shows(999, "player card");
		game.tap(100, 275); // kick
		assertTrue(game.alert().startsWith("电脑玩家已经被使用踢人卡道具"));
		assertTrue("seat left", game.waitFor(() -> main.table.seat[bot] == null && overlay() == 0, 5000));
		assertEquals(0, (int) me.items.get(303));
		assertEquals("no kick card left", 0, main.thall.packagecard.get(303).num);
		game.click("确定");
		try (Peer peer = new Peer(game.server.state.create(null, "", "对手", false), me.roomId)) {
			peer.acc.items.put(303, 1);
			peer.send(9, PokerProtos.UseKickOffItem.newBuilder().setTargetUid(me.uid).build());
			assertTrue("kicked", game.waitFor(() -> main.mySeatId == -1, 5000));
			assertTrue(game.alert().startsWith("您已经被使用踢人卡道具"));
		}
	}

	@Test
	public void aSecondLoginOnTheAccountIsToldToTheFirst() throws IOException {
		login(a -> {});
		quickGame();
		try (Peer second = new Peer(me, me.roomId)) {
			assertEquals("您已在别的手机上登陆", game.alert());
		}
	}

	@Test
	public void reconnectsAfterTheConnectionDrops() throws Exception {
		server.marginMs = 30000; // the seat waits for the player to come back
		login(a -> {});
		quickGame();
		sit(400);
		int seat = main.mySeatId;
		myTurn();
		server.drop(me.uid);
		game.tap(CALL_X, BUTTONS_Y); // the check cannot go out
		assertEquals("网络已断开,请重新连接", game.alert());
		game.click("重新连接");
		assertTrue("back at the table", game.waitState(Main.ST_RUN, 30000));
		assertTrue("in the seat", game.waitFor(() -> main.mySeatId == seat, 5000));
		myTurn(); // the hand goes on where it was
		game.tap(CALL_X, BUTTONS_Y);
		assertTrue("the flop", game.waitFor(() -> main.table.hand.getCommunityCards().size() == 3, 10000));
		assertEquals(550, main.table.seat[seat].getStack());
	}

	/** Another connection to the room, a second player's or this one's, speaking the game server's frames. */
	private final class Peer implements AutoCloseable {
		final State.Account acc;
		final Socket socket;
		final DataOutputStream out;
		final List<PokerProtos.ResultMessage> got = new CopyOnWriteArrayList<PokerProtos.ResultMessage>();
		int seq;

		Peer(State.Account acc, int roomId) throws IOException {
			this.acc = acc;
			if (acc.sessionKey.length() == 0)
				acc.sessionKey = "peer" + acc.uid;
			socket = new Socket("127.0.0.1", game.server.state.gamePort);
			out = new DataOutputStream(socket.getOutputStream());
			Thread reader = new Thread(() -> {
				try {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					while (true) {
						byte[] body = new byte[in.readInt()];
						in.readFully(new byte[6]);
						in.readFully(body);
						got.addAll(PokerProtos.PokerResultPackage.parseFrom(body).getResultList());
					}
				} catch (IOException e) {
					// closed
				}
			});
			reader.setDaemon(true);
			reader.start();
			send(1, PokerProtos.UserEnterRoom.newBuilder().setSessionkey(acc.sessionKey).setVersion(1).build(), roomId);
		}

		void send(int cmd, MessageLite data) throws IOException {
			send(cmd, data, me.roomId);
		}

		void send(int cmd, MessageLite data, int roomId) throws IOException {
			byte[] body = PokerProtos.PokerRequest.newBuilder().setUid(acc.uid).setRoomId(roomId).setCmdType(cmd)
					.setCmdData(data.toByteString()).build().toByteArray();
			out.write(ByteBuffer.allocate(body.length + 10).putInt(body.length).putShort((short) seq++).putInt(0).put(body)
					.array());
		}

		/** the chats heard, as "message_id message" */
		List<String> chats() {
			List<String> l = new ArrayList<String>();
			try {
				for (PokerProtos.ResultMessage r : got)
					if (r.getResultType() == 6) {
						PokerProtos.UserRoomChat c = PokerProtos.UserRoomChat.parseFrom(r.getData());
						l.add(c.getMessageId() + " " + c.getMessage());
					}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return l;
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}
}
