/*
 * Holds one seat's player state on a Texas hold'em client table and draws that seat, its hole
 * cards and its chips. initPlayer copies server fields from a protobuf Player message.
 * setHoleCards, setRound_betting_chips and setPot turn raw values into card objects and chip
 * stacks for drawing. setPlayerUIposition and setPlayerUINewposition place the seat on screen, and
 * update moves pot chips frame by frame. Most drawing and layout methods read Main.instance and
 * the package field hand, which the constructor leaves null, so hand must be assigned before
 * update, layout or card drawing runs.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.platform_800x480_cn.R;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.cards.CardInfo;
import cn.dalrovio.texasgame.cards.Deck;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.GeneralTexas;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class ClientPlayer {

	private int uid; // 用户id
	private int active; // 座位上用户是否处于激活状态的标志
	private int betting; // 是否处于行牌状态
	private int is_allin; // 是否allin
	private int is_fold; // 是否fold
	private int is_standup; // 是否站起
	private int conn_broken; // 是否连接中断
	private int auto_control; // 是否是自动控制
	private long stack; // 当前总筹码
	private long hand_betting_chips; // 所牌中投注的筹码
	private long round_betting_chips; // 轮次下注的筹码
	private int pots_idx; // 参与的底池的序号
	private long lastCallStack; // call后剩便的筹码数

	/**
	 * Showdown phase flag. drawStack adds won only when it is 2, and drawHoleCards shows the
	 * live-hand view only when it is 0, otherwise the revealed-cards view with the win amount.
	 */
	private int is_getPotOver;

	private int seat_pos; // 玩家的座位号

	public Vector<Integer> getWinIds() {
		return winIds;
	}

	/**
	 * Chip breakdown of round_betting_chips, rebuilt by setRound_betting_chips and drawn by
	 * drawChips at playerPotX/playerPotY.
	 */
	private Vector<Integer> playerChips;

	/**
	 * Chip breakdown of pot, rebuilt by setPot and drawn by drawPots at aniX/aniY while it slides
	 * to the centre pot.
	 */
	private Vector<Integer> playerPots;
	int aniX, aniY;

	/**
	 * Where this seat's round bet chips sit: the seat position plus a per-seat offset, set by the
	 * layout methods.
	 */
	int playerPotX, playerPotY;

	private long won;

	private String actionName;

	private PlatformGraphics seatGraphics;

	public ClientPlayer(int pos) {

		playerChips = new Vector<Integer>();
		playerPots = new Vector<Integer>();
		// One flag per hole card; a true flag makes drawHoleCards paint cardCoverImg over that
		// card.
		cover = new boolean[2];

		cardAnalyzer = new CardAnalyzer();
		cardform = new CardForm();

		// The real seat index and the display seat both start at pos; only setPlayerUINewposition
		// later moves the display seat away from it.
		this.setSeatpos(pos);
		this.setNewSeatPos(pos);

		// rest also reads Main.instance.table, and any exception there is caught inside rest, so
		// construction still finishes.
		rest();
	}

	public long getWon() {
		return won;
	}

	public void setWon(long _won) {
		this.won = _won;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String _actionName) {
		this.actionName = _actionName;
	}

	boolean[] cover;

	/**
	 * Call initCardForm first so winIds is set. Both cards start covered and each hole card whose
	 * id is among the best-hand ids is uncovered. Example: winIds holds only the first hole card's
	 * id, so cover becomes {false, true}.
	 */
	public void setCardCover() {
		cover[0] = true;
		cover[1] = true;

		for (int i = 0; i < winIds.size(); i++) {
			if (hole_cards != null
					&& hole_cards[0].getCardId() == winIds.get(i)) {
				cover[0] = false;
			}

			if (hole_cards != null
					&& hole_cards[1].getCardId() == winIds.get(i)) {
				cover[1] = false;
			}
		}

	}

	public void clearCardCover() {
		cover[0] = false;
		cover[1] = false;
	}

	private int playerCardState;

	public int getPlayerCardState() {
		return playerCardState;
	}

	public void setPlayerCardState(int _playerCardState) {
		this.playerCardState = _playerCardState;
	}

	private int holeState;

	public void setHoleState(int _holeState) {
		this.holeState = _holeState;
	}

	public int getHoleState() {
		return holeState;
	}

	private CardAnalyzer cardAnalyzer;
	private CardForm cardform;

	private Vector<Integer> winIds;

	private Vector<Integer> cardIds = new Vector<Integer>();

	/**
	 * Puts the community cards and then this player's hole cards into cardIds, feeds them to a
	 * freshly reset analyzer, and asks the GeneralTexas instance for the best hand. That hand's
	 * card ids become winIds, which setCardCover reads.
	 */
	public void initCardForm() {

		cardIds.clear();

		for (CardInfo cardinfo : hand.getCommunityCards()) {

			cardIds.add(cardinfo.getCardId());

		}

		for (Integer card : this.getPlayerCardIds()) {

			cardIds.add(card);
		}

		cardAnalyzer.reset();

		for (Integer card : cardIds) {
			cardAnalyzer.add_CardId(card);
		}

		setCardForm(GeneralTexas.getInstance().get_CardForm(cardAnalyzer));

		winIds = getCardForm().getCardIds();

		Platform.log("seatid = " + this.getSeat_pos() + " ; winids = "
				+ winIds);

	}

	public CardForm getCardForm() {

		return cardform;

	}

	public void setCardForm(CardForm _cardform) {
		this.cardform = _cardform;
	}

	// =============================================================
	// 玩家自身
	// =============================================================

	private int newSeatPos;
	private int playerX;
	private int playerY;

	private int lastplayerX, lastplayerY;
	// 显示hole cards
	private CardInfo hole_cards[];

	private List<Integer> playerCardIds ;
	
	private long pot;
	
	/**
	 * Rotated copy of the second hole card image, built in setHoleCards and drawn over the first
	 * card for the local player.
	 */
	PlatformImage roteHole_cards;

	ClientHand hand;

	/**
	 * An occupied seat is one whose Main.instance.table.seat entry is non-null. It gets the seat
	 * image and, when a user id is set, the stack text 31 px below y. An empty seat shows the sit
	 * image only while the local user has no seat (mySeatId is -1).
	 */
	public void drawSeat(PlatformGraphics g, int x, int y) {
		if (Main.instance.table.seat[this.getSeat_pos()] != null) {

			g.drawImage(Main.instance.table.seatImage_W, x, y, 1 | 2);

			if (this.uid != 0) {

				drawStack(g, x, y + 36 - 5, 3);

			}
		} else {

			g.drawImage(Main.instance.table.seatImage_N, x, y, 1 | 2);

			if (Main.instance.mySeatId == -1) {

				g.drawImage(Main.instance.table.sitImage, x, y, 1 | 2);

			}
		}

	}

	/**
	 * Same logic as drawSeat with the large images; the stack text sits 52 px below y.
	 */
	public void drawBigSeat(PlatformGraphics g, int x, int y) {
		if (Main.instance.table.seat[this.getSeat_pos()] != null) {

			g.drawImage(Main.instance.table.seatImage_BW, x, y, 1 | 2);

			if (this.uid != 0) {

				drawStack(g, x, y + 57 - 5, 3);

			}
		} else {

			g.drawImage(Main.instance.table.seatImage_BN, x, y, 1 | 2);

			if (Main.instance.mySeatId == -1) {

				g.drawImage(Main.instance.table.sitImage_B, x, y, 1 | 2);

			}
		}

	}

	public void drawBlackSeat(PlatformGraphics g, int x, int y) {

		g.drawImage(Main.instance.table.seatImage_black_N, x, y, 1 | 2);
	}

	public void drawBlackBigSeat(PlatformGraphics g, int x, int y) {

		g.drawImage(Main.instance.table.seatImage_black_BN, x, y, 1 | 2);

	}

	/**
	 * Shows the chips not yet committed: stack minus hand bets minus round bets, plus winnings
	 * once potOver is 2. Example: stack 1000, hand 200, round 50, won 500 shows 750, or 1250 at
	 * potOver 2.
	 */
	public void drawStack(PlatformGraphics g, int x, int y, int anchor) {
		g.setColor(0xffffff);
		if (getPotOver() == 2) {
			g.drawString(Utils.getChipsString(this.getStack()
					- this.getHand_betting_chips()
					- this.getRound_betting_chips() + getWon()), x, y, anchor);
		} else {
			g.drawString(Utils.getChipsString(this.getStack()
					- this.getHand_betting_chips()
					- this.getRound_betting_chips()), x, y, anchor);
		}
	}

	/**
	 * 初始化玩家数据
	 */
	public void initPlayer(PokerProtos.Player player) {
		// Each field is copied only when the message carries it, so absent fields keep their old
		// values. Hole cards and round chips go through their setters, so card images and chip
		// stacks are rebuilt as well.
		Platform.log("initPlayer***************");
		if (player.hasUid()) {
			this.setUid(player.getUid());
		}
		if (player.hasActive()) {
			this.setActive(player.getActive());
		}
		if (player.hasAutoControl()) {
			this.setAuto_control(player.getAutoControl());
		}
		if (player.hasBetting()) {
			this.setBetting(player.getBetting());
		}
		if (player.hasConnBroken()) {
			this.setConn_broken(player.getConnBroken());
		}
		if (player.hasHandBettingChips()) {
			this.setHand_betting_chips(player.getHandBettingChips());
		}
		if (player.hasHoleCards()) {
			this.setHoleCards(player.getHoleCards().getCardIdsList());
		}
		if (player.hasIsAllin()) {
			this.setIs_allin(player.getIsAllin());
		}
		if (player.hasIsFold()) {
			this.setIs_fold(player.getIsFold());
		}
		if (player.hasIsStandup()) {
			this.setIs_standup(player.getIsStandup());
		}
		if (player.hasPotsIdx()) {
			this.setPots_idx(player.getPotsIdx());
		}
		if (player.hasRoundBettingChips()) {
			this.setRound_betting_chips(player.getRoundBettingChips());
		}
		if (player.hasSeatPos()) {
			this.setSeatpos(player.getSeatPos());
		}
		if (player.hasStack()) {
			this.setStack(player.getStack());
		}
		Platform.log("initPlayer uid =" + uid + " Standup = " + is_standup
				+ "  ");
	}

	public void update() {

		try {

			// Pot chips move only while handShowState is 2 or 3. Any exception, such as a null
			// hand, is logged and swallowed so the frame goes on.
			if (hand.handShowState == 2
					|| hand.handShowState == 3)
				updatePotsPosition();

		} catch (Exception e) {

			Platform.myLog("update player error");
			e.printStackTrace();

		}

	}

	public void setHoleCardPosition(int _posx, int _posy) {

		holeCardX = _posx;

		holeCardY = _posy;

	}

	public int getHoleCardX() {

		return holeCardX;

	}

	public int getHoleCardY() {

		return holeCardY;

	}

	private int holeCardX;

	private int holeCardY;

	/**
	 * A null list clears both the ids and the cards. Otherwise a read-only view of the list is
	 * kept and the first two ids are decoded into CardInfo; the list must hold at least two ids or
	 * get(1) throws. The array takes the list's size, but only its first two slots are filled.
	 */
	public void setHoleCards(List<Integer> _holecards) {

		if (_holecards == null) {

			playerCardIds = Collections.emptyList();
			hole_cards = null;

		} else {
			Platform.log("add card");
			playerCardIds = Collections.unmodifiableList(_holecards);
			Platform.log("playerCardIds = " + playerCardIds);
			Platform.log("size = " + _holecards.size());
			hole_cards = new CardInfo[_holecards.size()];
			Platform.log("_holecards.get(0) = " + _holecards.get(0));
			Platform.log("_holecards.get(1) = " + _holecards.get(1));
			hole_cards[0] = Deck.decode_CardId(_holecards.get(0));
			hole_cards[1] = Deck.decode_CardId(_holecards.get(1));
			roteHole_cards = Platform
					.createRotateImage(
							Main.instance.cardsIMG[hole_cards[1].getCardId()],
							10.0F);

		}
	}

	public CardInfo[] getHoleCards() {

		return hole_cards;
	}

	/**
	 * With potOver 0, playerCardState 1 or 2 picks the one-card or two-card look. The local seat
	 * shows the faces, with the second card rotated, and other seats show a back image. Any other
	 * potOver shows both faces with covers and the win amount. A folded player's seat is darkened
	 * last, over whatever was drawn.
	 */
	public void drawHoleCards(PlatformGraphics g) {

		switch (this.getPotOver()) {

		case 0:
			switch (playerCardState) {
			case 1:

				if (getSeat_pos() == Main.instance.mySeatId && hole_cards != null) {
					hole_cards[0].drawCard(g, playerX + 5, playerY - 30, 0);
					
				} else {
					g.drawImage(hand.table.playerCard[0], this.getPlayerX()
							+ 6, this.getPlayerY() - 25, 0);
				}

				break;
			case 2:

				if (getSeat_pos() == Main.instance.mySeatId && hole_cards != null) {
					hole_cards[0].drawCard(g, playerX + 5, playerY - 30, 0);
					g.drawImage(roteHole_cards, playerX + 35, playerY - 35, 0);
					
				} else {
					g.drawImage(hand.table.playerCard[1], this.getPlayerX()
							+ 6, this.getPlayerY() - 30, 0);
				}

				break;
			}
			break;
		default:
			
			
			g.setColor(0x000000);
			// The display seat equal to seat_num / 2 (4 at nine seats, 2 at five) is drawn with
			// the larger layout: cards 55 px apart, a bigger action image and font size 20 for the
			// win text.
			if (this.getNewSeatPos() == Main.instance.room.getSeat_num() / 2) {
				if (hole_cards == null) {
					g.drawImage(hand.table.playerCard[1], this.getPlayerX()
							+ 6, this.getPlayerY() - 22, 0);
				} else {
					hole_cards[0].drawCard(g, playerX, playerY - 32, 0);

					if (cover[0])
						g.drawImage(this.hand.table.cardCoverImg, playerX,
								playerY - 32, 0);

					hole_cards[1].drawCard(g, playerX + 55, playerY - 32, 0);

					if (cover[1])
						g.drawImage(this.hand.table.cardCoverImg,
								playerX + 55, playerY - 32, 0);

				}

				
				g.drawImage(hand.table.actionImg_B, this.getPlayerX(),
						this.getPlayerY() - 75, 1 | 0x10);

				g.setFontSize(20);

				g.drawString(Platform.getXMLString(R.string.win)
								+ Utils.getChipsString(this.getWon()),
						this.getPlayerX(), this.getPlayerY() - 68,
						1 | 0x10);
				
				// Font size is restored so later text on the same graphics is not drawn at 20.
				g.restFontSize();

			} else {


				if (hole_cards == null) {
					g.drawImage(hand.table.playerCard[1], this.getPlayerX()
							+ 6, this.getPlayerY() - 30, 0);
				} else {
					hole_cards[0].drawCard(g, playerX - 45, playerY - 30, 0);

					if (cover[0])
						g.drawImage(this.hand.table.cardCoverImg, playerX - 45,
								playerY - 30, 0);

					hole_cards[1].drawCard(g, playerX + 10, playerY - 30, 0);

					if (cover[1])
						g.drawImage(this.hand.table.cardCoverImg, playerX + 10,
								playerY - 30, 0);

				}

				g.drawImage(hand.table.actionImg, this.getPlayerX(),
						this.getPlayerY() - 55, 1 | 0x10);

				g.drawString(Platform.getXMLString(R.string.win)
						+ Utils.getChipsString(this.getWon()), this.getPlayerX(),
						this.getPlayerY() - 47 - 5, 1 | 0x10);
			}

			break;
		}

		// Drawn after the cards so the dark seat image lies on top; the big or normal version
		// follows the same seat_num / 2 test as above.
		if (this.getIs_fold() == 1) {

			if (this.getNewSeatPos() != Main.instance.room.getSeat_num() / 2) {

				this.drawBlackSeat(g, playerX, playerY);
			} else {

				this.drawBlackBigSeat(g, playerX, playerY);

			}
		}

	}

	public void setPotOver(int potOver) {

		this.is_getPotOver = potOver;

	}

	public int getPotOver() {

		return is_getPotOver;

	}

	/**
	 * Each seat table entry is a percentage of half the table image, added to tablePositong.
	 * Example: half width 300 and entry 50 give tablePositong[0] + 150. Only 5-seat and 9-seat
	 * rooms are handled; any other count leaves every position unchanged.
	 */
	public void setPlayerUIposition() {
		if (Main.instance.room.getSeat_num() == 9) {
			playerX = (hand.table.tablePositong[0])
					+ hand.table.seatPosition_9seats[getSeat_pos()][0]
					* (hand.table.tabelImage.getWidth() >> 1) / 100;
			playerY = (hand.table.tablePositong[1])
					+ hand.table.seatPosition_9seats[getSeat_pos()][1]
					* (hand.table.tabelImage.getHeight() >> 1) / 100;

			playerPotX = this.getPlayerX()
					+ hand.table.potPosition_9seats_offset[getSeat_pos()][0];
			playerPotY = this.getPlayerY()
					+ hand.table.potPosition_9seats_offset[getSeat_pos()][1];
		} else if (Main.instance.room.getSeat_num() == 5) {

			playerX = (hand.table.tablePositong[0])
					+ hand.table.seatPosition_5seats[getSeat_pos()][0]
					* (hand.table.tabelImage.getWidth() >> 1) / 100;
			playerY = (hand.table.tablePositong[1])
					+ hand.table.seatPosition_5seats[getSeat_pos()][1]
					* (hand.table.tabelImage.getHeight() >> 1) / 100;

			playerPotX = this.getPlayerX()
					+ hand.table.potPosition_5seats_offset[getSeat_pos()][0];
			playerPotY = this.getPlayerY()
					+ hand.table.potPosition_5seats_offset[getSeat_pos()][1];
		}

	}

	/**
	 * Saves the current spot so reSetRestPosition can return to it. The lookup uses newPsos
	 * instead of seat_pos, so the player is drawn at another table slot while keeping its real
	 * seat index.
	 */
	public void setPlayerUINewposition(int newPsos) {
		
		lastplayerX = playerX;
		lastplayerY = playerY;

		setNewSeatPos(newPsos);

		if (Main.instance.room.getSeat_num() == 9) {
			playerX = (hand.table.tablePositong[0])
					+ hand.table.seatPosition_9seats[newPsos][0]
					* (hand.table.tabelImage.getWidth() >> 1) / 100;
			playerY = (hand.table.tablePositong[1])
					+ hand.table.seatPosition_9seats[newPsos][1]
					* (hand.table.tabelImage.getHeight() >> 1) / 100;

			playerPotX = this.getPlayerX()
					+ hand.table.potPosition_9seats_offset[newPsos][0];
			playerPotY = this.getPlayerY()
					+ hand.table.potPosition_9seats_offset[newPsos][1];
		} else if (Main.instance.room.getSeat_num() == 5) {

			playerX = (hand.table.tablePositong[0])
					+ hand.table.seatPosition_5seats[newPsos][0]
					* (hand.table.tabelImage.getWidth() >> 1) / 100;
			playerY = (hand.table.tablePositong[1])
					+ hand.table.seatPosition_5seats[newPsos][1]
					* (hand.table.tabelImage.getHeight() >> 1) / 100;

			playerPotX = this.getPlayerX()
					+ hand.table.potPosition_5seats_offset[newPsos][0];
			playerPotY = this.getPlayerY()
					+ hand.table.potPosition_5seats_offset[newPsos][1];

		}
	}

	public void setNewSeatPos(int _newPsos) {
		this.newSeatPos = _newPsos;
	}

	public int getNewSeatPos() {

		return this.newSeatPos;

	}

	/**
	 * Undoes setPlayerUINewposition: back to the saved coordinates, with the display seat equal to
	 * the real seat again. playerPotX/playerPotY are not restored here.
	 */
	public void reSetRestPosition() {

		this.playerX = lastplayerX;
		this.playerY = lastplayerY;
		setNewSeatPos(getSeat_pos());
	}

	public void getNetDate(byte[] playerData) {
	}

	public void finish() {
	}

	/**
	 * Goes through the setters so the chip vectors and the card array are rebuilt for empty values
	 * and not just zeroed.
	 */
	public void rest() {

		playerCardIds  = Collections.emptyList();
		setActionName(null);
		this.setUid(0);
		this.setActive(0);
		this.setAuto_control(0);
		this.setBetting(0);
		this.setConn_broken(0);
		this.setHand_betting_chips(0);
		this.setWon(0);
		this.setIs_allin(0);
		this.setIs_fold(0);
		this.setIs_standup(0);
		this.setLastCallStack(0);
		this.setPots_idx(0);
		this.setRound_betting_chips(0);
		this.setStack(0);
		this.setCardForm(null);
		this.setHoleCards(null);
		this.setPot(0);
		setPotOver(0);
		cardIds.clear();
		clearCardCover();

		// This part reads Main.instance.table, which may not exist yet when the constructor calls
		// rest, so failures are only printed.
		try {
			setPlayerCardState(0);
			Platform.log("hand = " + hand);
			setHoleCardPosition(Main.instance.table.handerX, Main.instance.table.handerX);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like rest, but uid, actionName, pot and the hole card position are kept, and is_standup is
	 * set to 1.
	 */
	public void standup() {
		playerCardIds  = Collections.emptyList();
		this.setActive(0);
		this.setAuto_control(0);
		this.setBetting(0);
		this.setConn_broken(0);
		this.setHand_betting_chips(0);
		this.setWon(0);
		this.setIs_allin(0);
		this.setIs_fold(0);
		this.setIs_standup(1);
		this.setLastCallStack(0);
		this.setPots_idx(0);
		this.setRound_betting_chips(0);
		this.setStack(0);
		this.setCardForm(null);
		this.setHoleCards(null);
		cardIds.clear();
		clearCardCover();
		setPotOver(0);
		setPlayerCardState(0);
	}

	public void setUid(int _uid) {

		this.uid = _uid;

	}

	public int getUid() {

		return uid;

	}

	public void setSeatpos(int _seat_pos) {

		this.seat_pos = _seat_pos;

	}

	public int getSeat_pos() {

		return seat_pos;

	}

	public void setActive(int _active) {

		this.active = _active;

	}

	public int getActive() {

		return active;

	}

	public void setBetting(int _betting) {

		this.betting = _betting;

	}

	public int getBetting() {

		return betting;

	}

	public void setIs_allin(int _allin) {

		this.is_allin = _allin;

	}

	public int getIs_allin() {

		return is_allin;

	}

	public void setIs_fold(int _fold) {

		this.is_fold = _fold;

	}

	public int getIs_fold() {

		return is_fold;

	}

	public void setIs_standup(int _standup) {

		this.is_standup = _standup;

	}

	public int getIs_standup() {

		return is_standup;

	}

	public void setConn_broken(int _conn_broken) {

		this.conn_broken = _conn_broken;

	}

	public int getConn_broken() {

		return conn_broken;

	}

	public void setAuto_control(int _auto_control) {

		this.auto_control = _auto_control;

	}

	public int getAuto_control() {

		return auto_control;

	}

	public void setStack(long _stack) {

		this.stack = _stack;

	}

	public long getStack() {

		return stack;

	}

	public void setHand_betting_chips(long _hbchips) {

		this.hand_betting_chips = _hbchips;

	}

	public long getHand_betting_chips() {

		return hand_betting_chips;

	}

	public void setRound_betting_chips(long _rbchips) {
		// The chip breakdown is rebuilt on every set, so drawChips always matches the stored
		// amount.
		playerChips = ChipsManager.manageChips(_rbchips);
		this.round_betting_chips = _rbchips;

	}

	public long getRound_betting_chips() {

		return round_betting_chips;

	}

	public void setPots_idx(int _pots_idx) {

		this.pots_idx = _pots_idx;

	}

	public int getPots_idx() {

		return pots_idx;

	}

	public void setLastCallStack(long _lastcallstack) {

		this.lastCallStack = _lastcallstack;

	}

	public long getLastCallStack() {

		return lastCallStack;

	}

	public int getPlayerX() {

		return playerX;

	}

	public int getPlayerY() {

		return playerY;

	}

	public List<Integer> getPlayerCardIds() {

		return playerCardIds;
	}

	public long getPot() {

		return pot;

	}

	public void setPot(long _pot) {
		// Same as setRound_betting_chips: the pot's chip breakdown is rebuilt on every set.
		playerPots = ChipsManager.manageChips(_pot);
		this.pot = _pot;
	}

	/**
	 * Frames 0 to 9 take positions from the animation table, and frame 10 parks the chips on the
	 * table pot. Beyond 10 nothing changes, so the chips stay where they last were.
	 */
	public void updatePotsPosition() {

		// 动画帧号为10时筹码停在底池位置
		if (hand.getPotsAniId() <= 10) {

			if (hand.getPotsAniId() == 10) {

				aniX = hand.table.potX;

				aniY = hand.table.potY;

			} else {

				// The table is indexed by display seat and then by frame, and its values are used
				// as absolute coordinates, not offsets from the seat.
				aniX = hand.table.potPosition_seats_ani_offset[getNewSeatPos()][hand
						.getPotsAniId()][0];

				aniY = hand.table.potPosition_seats_ani_offset[getNewSeatPos()][hand
						.getPotsAniId()][1];
			}
		}

	}

	public void drawPots(PlatformGraphics g) {

		// Nothing is drawn for an empty pot or an empty chip breakdown, so seats without a pot
		// share show no chips.
		if (this.getPot() > 0 && playerPots != null && playerPots.size() > 0)

			ChipsManager.drawGameChips(g, playerPots, aniX, aniY);

	}

	public void drawChips(PlatformGraphics g) {

		// Chips are drawn at the fixed bet spot beside the seat, unlike drawPots, which follows
		// the animation.
		if (playerChips != null && playerChips.size() > 0)

			ChipsManager.drawGameChips(g, playerChips, playerPotX, playerPotY);

	}

	public void drawWonStack(PlatformGraphics g) {

	}

}
