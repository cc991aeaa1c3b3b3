/*
 * Builds a five-seat room and a client table from three logged-in users, and replaces the TCP
 * connection with one that records each BettingAction sent. The tests then drive the hand
 * directly. The action tests set this player's stack, committed chips and the round's top bet, tap
 * an action type, and compare the one action sent. The showdown tests feed a ResultShowdown and
 * check stacks, bankrolls, shown cards and the winner list. The static state the tests touch
 * (Main.instance, PokerNetUtils.tcp, the sound flag) is set before each test and restored after
 * it.
 */
package cn.dalrovio.texasholdem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.platform_800x480_cn.PlatformNetConnect;
import cn.dalrovio.texas.PokerProtos;

/**
 * The rules the table jobs rest on, on the client's own hand: the chips a tapped action sends
 * (ClientRounds.doAction) and how a showdown settles stacks and bankrolls (ClientHand.showDown).
 * This player, uid 1, sits at seat 2 of a 5-seat table; uid 2 sits at seat 0 and uid 3 at seat 4.
 */
@RunWith(RobolectricTestRunner.class)
public class TableRulesTest {
	/**
	 * Filled by the fake connection's send; act clears it before each tap, so it holds only that
	 * tap's actions.
	 */
	private final List<PokerProtos.BettingAction> sent = new ArrayList<PokerProtos.BettingAction>();
	private Main main;
	private ClientHand hand;

	@Before
	public void table() {
		Robolectric.buildActivity(PlatformMIDlet.class).setup(); // the app's resources; no game loop
		main = Main.instance = new Main();
		main.imei = "0";
		main.pph = new PukerProtocolHandler();
		// Turned off so the tests play no sound effects; release turns it back on.
		OtherPlatformTexasDataSave.ss.soundeffect = false;
		main.sound_tick_tock_loop = new Sound(0);
		// Only slots 3 to 54 get images, which covers every card id the showdown tests use.
		main.cardsIMG = new PlatformImage[55];
		for (int i = 3; i < 55; i++)
			main.cardsIMG[i] = Platform.createImage("/cards/" + i + ".png");
		PokerNetUtils.clean();
		PokerNetUtils.tcp = new PlatformNetConnect() {
			public void send(byte[] frame) {
				try {
					// The first ten bytes of each frame are skipped; the rest parses as a
					// PokerRequest whose cmd data is the BettingAction.
					PokerProtos.PokerRequest r = PokerProtos.PokerRequest.parseFrom(Arrays.copyOfRange(frame, 10, frame.length));
					sent.add(PokerProtos.BettingAction.parseFrom(r.getCmdData()));
				} catch (Exception e) {
					// A frame that fails to parse fails the test instead of being dropped.
					throw new AssertionError(e);
				}
			}

			public void close() {
			}

			public void connect() {
			}

			public void connectUpdate() {
			}
		};
		main.uid_mySelf = 1;
		main.room = new ClientRoom("room");
		main.room.initRoom(PokerProtos.Room.newBuilder()
				.setConfig(PokerProtos.RoomConfig.newBuilder().setRoomId(1).setSeatNum(5).setSb(5).setBb(10))
				.addLoggedinUsers(user(1, 2, 1000, 5000)).addLoggedinUsers(user(2, 0, 800, 3000))
				.addLoggedinUsers(user(3, 4, 600, 900)).build());
		// The bankroll assertions read hall_Myself, so it must be the same user as room.myself.
		main.hall_Myself = main.room.myself;
		main.table = new ClientTable("table");
		main.table.gmessage = new GameMessage();
		main.table.seat = new ClientUser[5];
		hand = main.table.hand;
		hand.players = new ClientPlayer[5];
		for (int i = 0; i < 5; i++) {
			hand.players[i] = new ClientPlayer(i);
			hand.players[i].hand = hand;
		}
		// Each user is copied onto its seat in table.seat and in hand.players, with its uid and
		// stack, and is marked active; seats 1 and 3 stay empty.
		for (ClientUser u : main.room.playerUsers) {
			main.table.seat[u.getSeat_pos()] = u;
			hand.players[u.getSeat_pos()].setUid(u.getUid());
			hand.players[u.getSeat_pos()].setStack(u.getStack());
			hand.players[u.getSeat_pos()].setActive(1);
		}
		// Must match the seat of uid 1, which is set as uid_mySelf above.
		main.mySeatId = 2;
		// Same big blind as the room config.
		hand.bb = 10;
		hand.cur_round = hand.betting_rounds[0];
	}

	@After
	public void release() {
		PokerNetUtils.tcp = null;
		OtherPlatformTexasDataSave.ss.soundeffect = true;
		Main.instance = null;
	}

	private static PokerProtos.User user(int uid, int seat, long stack, long bankroll) {
		return PokerProtos.User.newBuilder().setUid(uid).setName("p" + uid).setSeatPos(seat).setStack(stack)
				.setBankroll(bankroll).build();
	}

	/** This player's turn with stack - handBets left; the others keep their stacks, capping an all-in. */
	private void turn(long stack, long handBets, int top) {
		hand.players[2].setStack(stack);
		hand.players[2].setHand_betting_chips(handBets);
		// Recomputed after the stack change because the all-in cap depends on the stacks; for
		// example, with opponents at 800 and 600 the cap is 800.
		hand.setMaxAllinChips();
		ClientRounds r = hand.cur_round;
		// Gives seat 2 the turn with the given top bet, and allows the action.
		r.setNextActionSeat(2);
		r.setTopBettingChips(top);
		r.canAction = true;
	}

	/** What doAction sent: "type chips". */
	private String act(int type) {
		sent.clear();
		hand.cur_round.doAction(type);
		// Each tap must send exactly one action, and it must be from this player's seat.
		assertEquals(1, sent.size());
		assertEquals(2, sent.get(0).getSeatPos());
		return sent.get(0).getActionType() + " " + sent.get(0).getChips();
	}

	@Test
	public void aCallIsSentAsCheckCallOrAllInByWhatIsLeft() {
		turn(1000, 0, 0);
		// Action 1 is sent as one of three types: 3 when there is no top bet, 1 when the stack
		// covers the top bet, and 6 when it does not; for example, 500 - 420 leaves 80, which is
		// under the top bet of 100.
		assertEquals("nothing to call: a check", "3 0", act(1));
		turn(1000, 100, 100);
		assertEquals("the call is the round's top bet", "1 100", act(1));
		turn(500, 420, 100);
		assertEquals("80 left: all of it", "6 80", act(1));
	}

	@Test
	public void aBetOrRaiseThatTheStackCannotCoverGoesAllIn() {
		// turn does not reset the raise amount, so 200 holds for all four taps below.
		hand.cur_round.setMyRaise(200);
		turn(800, 0, 0);
		assertEquals("a bet is the amount", "2 200", act(2));
		turn(150, 0, 0);
		assertEquals("6 150", act(2));
		turn(400, 0, 100);
		// The raise is the top bet plus the amount: 100 + 200 = 300, which a 400 stack covers;
		// with a stack of exactly 300 it is sent as an all-in.
		assertEquals("a raise tops the top bet by the amount", "4 300", act(4));
		turn(300, 0, 100);
		assertEquals("6 300", act(4));
	}

	@Test
	public void allInIsCappedAtWhatTheRichestOpponentHasLeft() {
		turn(500, 0, 0);
		assertEquals("less than the others: everything", "6 500", act(6));
		turn(1500, 0, 0);
		// With 1500 left the all-in is cut to 800, the larger of the opponents' stacks (800 and
		// 600). That is sent as a bet when there is no top bet, a call when it equals the top bet,
		// and a raise when it is above.
		assertEquals("more: a bet of their 800", "2 800", act(6));
		turn(1500, 0, 800);
		assertEquals("their 800 is the top bet: a call", "1 800", act(6));
		turn(1500, 0, 200);
		assertEquals("above the top bet: a raise to 800", "4 800", act(6));
	}

	private static PokerProtos.PlayerHandCard.Builder shown(int seat, int uid, long won, long bet, int... cards) {
		return PokerProtos.PlayerHandCard.newBuilder().setSeatPos(seat).setUid(uid).setPotWon(won)
				.setHandBettingChips(bet).setHoleCards(PokerProtos.Cards.newBuilder().addAllCardIds(ids(cards)));
	}

	private static List<Integer> ids(int... cards) {
		List<Integer> l = new ArrayList<Integer>();
		for (int c : cards)
			l.add(c);
		return l;
	}

	@Test
	public void aShowdownPaysTheWinnerAndTakesTheLosersBetsAndRake() {
		// The loser's side: bet 990, won nothing, so a 1000 stack drops to 0 and the bankroll by
		// 1000. The winner pays its own 990 bet and the rake of 10 out of the 1980 won: 800 + 1980
		// - 990 - 10.
		hand.rake = 10;
		hand.setActivePlayerCount(2);
		hand.showDown(PokerProtos.ResultShowdown.newBuilder()
				.setCommunityCards(PokerProtos.Cards.newBuilder().addAllCardIds(ids(51, 36, 21, 46, 11)))
				.addPlayerHands(shown(2, 1, 0, 990, 29, 10)).addPlayerHands(shown(0, 2, 1980, 990, 3, 4)).build());

		assertEquals("this player busted", 0, main.table.seat[2].getStack());
		assertEquals(5000 - 1000, main.hall_Myself.getBankroll());
		assertEquals(800 + 1980 - 990 - 10, main.table.seat[0].getStack());
		assertEquals(3000 + 1980 - 990 - 10, main.table.seat[0].getBankroll());
		assertEquals("their cards are shown", 3, hand.players[0].getHoleCards()[0].getCardId());
		assertEquals(4, hand.players[0].getHoleCards()[1].getCardId());
		assertEquals(1, hand.winner.size());
		// Each winner entry is {seat, amount won}.
		assertArrayEquals(new long[] { 0, 1980 }, hand.winner.get(0));
		assertTrue("a buy-in is offered", hand.needQuickBuyIn && hand.needShowAutoBuyIn);
	}

	@Test
	public void aSplitPotPaysThisPlayersShareLast() {
		// Each player bet 100. Seats 2 and 0 each won 150, a net of +50 (1000 to 1050, 800 to
		// 850), and seat 4 drops from 600 to 500.
		hand.setActivePlayerCount(3);
		hand.showDown(PokerProtos.ResultShowdown.newBuilder().addPlayerHands(shown(2, 1, 150, 100, 29, 10))
				.addPlayerHands(shown(0, 2, 150, 100, 30, 9)).addPlayerHands(shown(4, 3, 0, 100, 5, 6)).build());

		assertEquals(1050, main.table.seat[2].getStack());
		assertEquals(5050, main.hall_Myself.getBankroll());
		assertEquals(850, main.table.seat[0].getStack());
		assertEquals(500, main.table.seat[4].getStack());
		assertEquals(2, hand.winner.size());
		assertArrayEquals("this player's share comes last, with the win banner", new long[] { 2, 150 },
				hand.winner.get(1));
		assertTrue(hand.selfwin);
		assertFalse(hand.needQuickBuyIn);
	}
}
