/*
 * Client-side model, timing and drawing for one poker hand at a table, fed by protobuf results
 * from the server. A join snapshot goes to initHand, a new deal to startingHand, each seat's move
 * to bettingRound, round changes to roundNext and roundEnd, the result to showDown, and seat
 * changes to userStayusUpdate; each of these rewrites the shared players array, the four
 * ClientRounds, the community cards and the pot totals. updata runs each frame and drives timed
 * animations from handShowState: dealing hole cards seat by seat, sliding bets into the pot, and
 * paying winners one at a time from the winner queue before returning to waiting. paint reads the
 * same state, so the handlers must have set players, anteInfo and cur_round before a frame draws.
 * Status starts at pre-flop in startingHand, moves up by one in each roundEnd, and jumps to
 * showdown in showDown.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardInfo;
import cn.dalrovio.texasgame.cards.Deck;

import java.util.Vector;

public  class ClientHand extends Module  implements GameHandStage{
	/**
	 * Dealing phases for sendCardState, which moves NONE, FIRST, SECOND, OVER. It advances one
	 * step each time the dealing pointer scseat comes back round to the small-blind seat, so each
	 * phase deals one card to every occupied, active seat.
	 */
	static  final int SEND_CARD_NONE =0;
	static final int SEND_FIRST_CARD=1;
	static final int  SEND_SECOND_CARD=2;
	static  final int SEND_CARD_OVER=3;

	/**
	 * Stage index compared against the GameHandStage constants. initHand sets it to the received
	 * round count plus one, startingHand sets pre-flop, roundEnd adds one, and showDown sets
	 * showdown.
	 */
	int Status;
	int stage; //状态
	int bb_seat;
	int sb_seat;
	int button;
	int bb;
	int sb;
	/**
	 * Rake for this hand. It is subtracted from each seat's stack at the deal and from every stack
	 * and bankroll change, and a stack at or below it is what triggers the quick buy-in prompts.
	 */
	long rake;
	int scseat;
	/**
	 * scseat is the seat currently being dealt to; currentSendCount is the frame index, 0 to
	 * sendCardCount-1, into the table's per-seat card-flight offset table.
	 */
	int sendCardState;
	long currentSendCount;
	/**
	 * Values of handShowState; COLLECTPOTS and DISTRIBUTE are the two timed pot animations that
	 * updata steps through.
	 */
	final int HAND_STATE_WAITING=0;
	final int HAND_STATE_RUNING=1;
	final int HAND_STATE_COLLECTPOTS=2;
	final int HAND_STATE_DISTRIBUTE=3;
	/**
	 * Pot-chip animation frame from 0 to potAniCount: it rises while bets are collected and falls
	 * while a pot moves to a winner.
	 */
	private int potsAniId;
	/**
	 * Number of animation frames in one card flight, spread evenly over aniLength milliseconds.
	 */
	public final long sendCardCount=10;



	/**
	 * Players still in the hand; startingHand sets it to the ante count and each fold lowers it.
	 * Showdown uses it to reveal hole cards only when more than one player is left.
	 */
	private int active_player_count;

	/**
	 * Players who can still act; folds and all-ins both lower it, and a count of one lets the
	 * client call or check for the local player automatically.
	 */
	private int betting_player_count;

	/**
	 * top_pot_idx is not read anywhere in this file.
	 */
	int top_pot_idx;
	public  final int potAniCount=10;
	
	
	/**
	 * PWC is the window in milliseconds for the five hand-form frames; PWC2 is how long a winner's
	 * hand is shown before chips move; potsWaitingClock marks the start of that wait and is reset
	 * for each winner.
	 */
	final long PWC=1000;
	final long PWC2=3000;
	long potsWaitingClock=0;
	/**
	 * True while chips slide toward the winner at the head of the winner queue; false while that
	 * winner's hand is still on display.
	 */
	boolean potsDistributeStart=false;
	/**
	 * One flag per community card; at showdown a true flag draws the cover image over a board card
	 * that is not part of the current winner's winning cards.
	 */
	boolean comcardsCover[]=new boolean[5];
	/**
	 * Set at showdown while the local player is seated and cleared by the next startingHand; while
	 * set, standing up skips the bankroll deduction for chips bet in this hand.
	 */
	public boolean getBankRollOver=false; 
	public boolean needShowRoomCloseing=false;
	/**
	 * startTime记录发牌动画开始的时间
	 */
	long startTime;
	/**
	 * Duration in milliseconds of the bet-collect animation and of each winner's payout animation.
	 */
	final long potsaniLength=1000;
	boolean finishOneHand=false;
	boolean quickbuyover=false;
	/**
	 * formAniIndex is the hand-form frame 0 to 4, or -1 for none; cardFormIndex is a one-based
	 * hand-type id, drawn from table.cardForm at index cardFormIndex - 1.
	 */
	int formAniIndex=-1;
	int cardFormIndex=-1;
	/**
	 * 声明各个玩家对象
	 */
	public ClientPlayer[] players;

	ClientTable table;

	/**
	 * 庄家按钮图片
	 */
	PlatformImage zhuangjia;
	
	/**
	 * Duration in milliseconds of one hole card's flight from the dealer spot to a seat.
	 */
	final long aniLength=300;
	
	/**
	 * Raised when a new card flight should begin; the first frame that sees it restarts the flight
	 * timer, places the card at the dealer spot and plays the deal sound.
	 */
	boolean startSend=false;
	/**
	 * 声明当前Round对象
	 */

	public ClientRounds cur_round;

	int table_id;

	private Vector<CardInfo> community_cards;
	
	boolean standup=false;
	/**
	 * The community card row is drawn this many pixels above the vertical center of the screen.
	 */
	private int cardHeightOffect = 60;
	/**
	 * False while newly shown community cards play their flip animation; once a flip ends the card
	 * faces are drawn directly.
	 */
	boolean canpshowCard=false;
	/**
	 * Only row 1 is read: x = 93 and a bottom offset of 0 place the auto buy-in toggle that paint
	 * draws and pointerPressed hit-tests.
	 */
	int actionShow_Pos[][] = {
			{0,0},
			{93,0},
			{118,0},
			{0,0}
	};
	public ClientRounds[] betting_rounds;
	/**
	 * Pre-selected action slots for the local player: 0 is check, 1 is call, 2 is check-or-fold. A
	 * value of 1 offers the option; a value of 2 is kept by bettingRound and makes roundNext act
	 * at once when this seat's turn comes.
	 */
	int pre_action[] = new int[3];
	/**
	 * selfwin marks that the local seat won a pot; youwinStart and youwinStartTime time the win
	 * banner, which updata clears YOUWINLENGTH + 1000 = 2500 ms after it starts.
	 */
	boolean selfwin=false;
	boolean youwinStart=false;
	long youwinStartTime=0;
	final long YOUWINLENGTH=1500;
	
	/**
	 * Number of community cards that first appear at showdown and still have to flip. For example,
	 * 3 cards on the board and 5 in the showdown gives 2.
	 */
	int showDownflipnum=0;
	/**
	 * needQuickBuyIn is set when showdown leaves the local stack at 0 and is acted on at the next
	 * startingHand; needShowAutoBuyIn and its time are set when the stack is at or below the rake,
	 * and updata drops the flag 30 s later.
	 */
	boolean needQuickBuyIn=false;
	boolean needShowAutoBuyIn=false;
	long needShowAutoBuyInTime=0;
	/**
	 * 成员变量handShowState表示当前牌局界面所处状态
	 * 0表示等待，1表示牌局进行中，2表示收集底池，3表示分配底池
	 */
	int handShowState=0;
	long showDownTime=0; 
	
	/**
	 * players is not assigned here; it must be set before any handler, updata or paint runs,
	 * because each of them indexes it by seat.
	 */
	public ClientHand(String id,ClientTable table){
		super(id);
		this.table=table;
		finishOneHand=false;
		table_id=this.table.tableId;
		selfwin=false;
		youwinStart=false;
		needQuickBuyIn=false;
		// One ClientRounds per betting round, indexed by the server's round id 0 to 3 and reused
		// across hands through rest().
		betting_rounds=new ClientRounds[4];    
		for(int i=0;i<4;i++){
			betting_rounds[i]=new ClientRounds();
			betting_rounds[i].hand=this;
			betting_rounds[i].setRoundId(i);
		}
		community_cards=new Vector<CardInfo>();
		clearComcardsCover();
		pots=new Vector<Integer>();
		showPots=0;
		showPotsM=new Vector<>();
	}
	
	
	public void setPotsAniId(int potsAniId){
		this.potsAniId=potsAniId;
	}
	
	public int getPotsAniId(){
		return potsAniId;
	}
	
	public Vector<CardInfo> getCommunityCards(){
		return community_cards;
	}
	public ClientRounds getCurRound() {
		return cur_round;
	}

	public void setBettingPlayerCount(int betting_player_count) {
		this.betting_player_count = betting_player_count;
	}

	public int getBettingPlayerCount() {
		return betting_player_count;
	}

	public void setActivePlayerCount(int active_player_count) {
		this.active_player_count = active_player_count;
	}

	public int getActivePlayerCount() {
		return active_player_count;
	}
	
	/**
	 * Queue of {seat, amount won} pairs filled by showDown; updata pays out only the head entry
	 * and removes it when its animation ends.
	 */
	Vector<long[]> winner=new Vector<>();
	/**
	 * Rebuilds the whole hand from a server snapshot, used when the client joins a hand already in
	 * play. Each scalar field is overwritten only when the message carries it, so absent fields
	 * keep their previous values. Any exception is logged, which leaves the hand partly
	 * initialised.
	 */
	public void initHand(PokerProtos.GameHand gameHand)
	{
		try {
			Platform.log("initHand**********************");
			handShowState=HAND_STATE_RUNING;
			finishOneHand=false;
			
			setPotsAniId(0);
			if (gameHand.hasTableId()) {
				table_id = gameHand.getTableId();
			}
			if (gameHand.hasStage()) {
				stage = gameHand.getStage();
			}
			if (gameHand.hasButton()) {
				button = gameHand.getButton();
			}
			if (gameHand.hasSbSeat()) {
				sb_seat = gameHand.getSbSeat();
			}
			if (gameHand.hasBbSeat()) {
				bb_seat = gameHand.getBbSeat();
			}
			if (gameHand.hasSb()) {
				sb = gameHand.getSb();
			}
			if (gameHand.hasBb()) {
				bb = gameHand.getBb();
			}
			if (gameHand.hasRake()) {
				rake = gameHand.getRake();
			}
			if(gameHand.hasActivePlayerCount()) {
				active_player_count = gameHand.getActivePlayerCount();
			}
			Platform.log("initHand rake = " + rake);
			if (gameHand.hasBettingPlayerCount()) {
				betting_player_count = gameHand.getBettingPlayerCount();
			}
			if(gameHand.hasCommunityCards()){
				community_cards.clear();
				for(Integer cardId : gameHand.getCommunityCards().getCardIdsList()){
					community_cards.add(Deck.decode_CardId(cardId));
				}

			}
			Platform.log(" initSceen 1");
			

			// Every seat is reset first so that seats missing from the snapshot do not keep data
			// from an earlier hand.
			for (int i = 0; i < players.length; i++) {
				players[i].rest();
			}
			for (PokerProtos.Player element : gameHand.getPlayersList()) {
				players[element.getSeatPos()].initPlayer(element);
				try {
					// Card state 2 means both hole cards are already in hand; each finished flight
					// in updateHoleCards adds 1, and paint stops drawing the flying card at 2. The
					// hole cards sit 6 px right of and 30 px above the player's position.
					players[element.getSeatPos()].setPlayerCardState(2);
					players[element.getSeatPos()].setHoleCardPosition(players[element.getSeatPos()].getPlayerX() + 6,players[element.getSeatPos()].getPlayerY() - 30);
				}catch (Exception e){
					e.printStackTrace();
				}
				// The local seat is taken from the snapshot only if it is still unknown, and only
				// if this uid is seated rather than standing.
				if(Main.instance.mySeatId == -1){
					if(players[element.getSeatPos()].getUid() == Main.instance.uid_mySelf && players[element.getSeatPos()].getIs_standup() == 0){
						Main.instance.mySeatId = element.getSeatPos();
					}
				}
				// A seated player in the middle seat index (seat count / 2) is recorded as the
				// table's lastBigIndex.
				if(element.getSeatPos() == Main.instance.room.getSeat_num()/2 && players[element.getSeatPos()].getUid() != 0){
					Main.instance.table.lastBigIndex = element.getSeatPos();
				}
			}
			anteInfo=new ClientAnteInfo[gameHand.getAntesCount()] ;
			Platform.log(" initSceen 2");
			for (int i = 0; i < gameHand.getAntesCount(); i++) {
				anteInfo[i]=new ClientAnteInfo(gameHand.getAntes(i));
			}

			Platform.log(" initSceen 3 stage = " + stage);
			Platform.log(" initSceen 3 betting_rounds length = " + gameHand.getBettingRoundsCount());
			// All four rounds are cleared before the received ones are applied, so rounds not yet
			// reached stay empty; a round that fails to load is logged and skipped.
			for(int i = 0 ;i < 4; i++){
				betting_rounds[i].rest();
				betting_rounds[i].setRoundId(i);
			}
			for (int i = 0; i < gameHand.getBettingRoundsCount(); i++) {	
				try{
					betting_rounds[i].initRound(gameHand.getBettingRounds(i));
				}catch (Exception e) {
					Platform.log(" initSceen 3 e = " + e.toString());
				}
			}
			// The last round received is the one in play. Status becomes the round count plus one:
			// 3 rounds give runNum 2 and Status 4.
			if (gameHand.getBettingRoundsCount() > 0) {
				cur_round = betting_rounds[gameHand.getBettingRoundsCount() - 1];
			}
			int runNum = gameHand.getBettingRoundsCount() - 1;
			Status =runNum + 2;
			setMaxAllinChips();
			Platform.log(" initScreen 4");
			pots.clear();
			showPots=0;
			for(Integer num : gameHand.getPotsList()){
				pots.add(num);
				showPots+=num;
			}
			// showPotsM is the chip breakdown of the total pot, recomputed whenever showPots
			// changes.
			showPotsM=ChipsManager.manageChips(showPots);
			TimeInfo.initClock(Main.instance.room.getSpeed());
			Platform.log(" initSceen 5");
			pre_action[0] = 0;
			pre_action[1] = 0;
			pre_action[2] = 0;
			// Marks dealing as finished so a snapshot does not replay the hole-card animation.
			sendCardState = SEND_CARD_OVER;
			formAniIndex=-1;
			cardFormIndex=-1;
			// If the local seat is next to act, actions are enabled and the raise slider is
			// bounded. Min is the round's raise addition and max is what remains after matching
			// the top bet. If the local stack exceeds every other active stack, max is capped at
			// maxAllinChips - top. Example: stack 1000, hand chips 100, top 50 gives max 850; if
			// maxAllin is 400 the cap makes it 350.
			if(cur_round.getNextActionSeat() == Main.instance.mySeatId){
				cur_round.checkShowAction();
				cur_round.canAction = true;
				if(players[cur_round.getNextActionSeat()].getBetting() != 0){
						cur_round.setScorllX(0);
						cur_round.setMinRaise(cur_round.getRaiseAddition());
						cur_round.setMaxRaise((int)(players[cur_round.getNextActionSeat()].getStack() - players[cur_round.getNextActionSeat()].getHand_betting_chips() - cur_round.getTopBettingChips()));
						if((int)(players[cur_round.getNextActionSeat()].getStack() - players[cur_round.getNextActionSeat()].getHand_betting_chips()) > getMaxAllinChips()){
							cur_round.setMaxRaise((int)(getMaxAllinChips() - cur_round.getTopBettingChips()));
						}
						cur_round.setMyRaise(cur_round.getMinRaise());
						// A negative max means the player cannot raise, so every bound is zeroed;
						// a max below the min turns the slider into one fixed value. For example,
						// min 200 and max 150 both become 150.
						if(cur_round.getMaxRaise() < 0){
							cur_round.setMyRaise(0);
							cur_round.setMinRaise(0);
							cur_round.setMaxRaise(0);
						}else if(cur_round.getMaxRaise() < cur_round.getMinRaise()){
							cur_round.setMyRaise(cur_round.getMaxRaise());
							cur_round.setMinRaise(cur_round.getMaxRaise());
						}
				}
			}
		} catch (Exception e) {
			Platform.myLog("init hand error");
			e.printStackTrace();
		}
	}
	/**
	 * 玩家下注信息
	 */
	ClientAnteInfo anteInfo[];

	
	/**
	 * Applies one seat's action to the display model. The ante entry is found by seat, its type
	 * and chip total are taken from it, and the switch updates the player and the round's top bet
	 * and raise addition. The pre-selected action slots are then recomputed for the local player.
	 * chips is the seat's new total for this round, not the amount added.
	 */
	public void bettingRound(PokerProtos.BettingAction action)
	{
		int num=-1;
		for (int i = 0; i < anteInfo.length; i++) {
			if(action.getSeatPos()==anteInfo[i].getSeatPos()){
				num=i;
				break;
			}
		}
		anteInfo[num].bettingAnteInfo(action);
		int type=anteInfo[num].getAnteType();
		int chips=anteInfo[num].getChips();
		int seatPos=anteInfo[num].getSeatPos();
		Platform.myLog("receive-------seat = "+seatPos+" ; action = "+type+" ; chips = "+chips);
		// The turn-timer loop sound is stopped once the local player has acted.
		if(Main.instance.mySeatId == seatPos){
			Main.instance.sound_tick_tock_loop.pause();
		}
		switch(type){
			case BettingActionType.BETTING_ACTION_CALL://call
				// A call that adds nothing, because round chips already equal the top bet, plays
				// the check sound instead of the chips sound.
				if(players[seatPos].getRound_betting_chips()==cur_round.getTopBettingChips()){
					Main.instance.sound_checking_knock.start();
				}else{
					Main.instance.sound_chips_on_table.start();
				}
				players[seatPos].setActive(1);
				players[seatPos].setBetting(1);	
				// LastCallStack holds the chips this action added. Having 20 in and calling to 50
				// gives 30.
				players[seatPos].setLastCallStack(chips-players[seatPos].getRound_betting_chips());
				players[seatPos].setRound_betting_chips(chips);
				break;
			// An opening bet sets both the top bet and the minimum raise step to the bet amount.
			case BettingActionType.BETTING_ACTION_BET://bet
				cur_round.setTopBettingChips(chips);
				cur_round.setRaiseAddition(chips);
				players[seatPos].setActive(1);
				players[seatPos].setBetting(1);	
				players[seatPos].setRound_betting_chips(chips);
				players[seatPos].setLastCallStack(chips);
				Main.instance.sound_chips_on_table.start();
				break;
			case BettingActionType.BETTING_ACTION_CHECK://check
				players[seatPos].setActive(1);
				players[seatPos].setBetting(1);
				Main.instance.sound_checking_knock.start();
				break;
			case BettingActionType.BETTING_ACTION_RAISE://raise
				// The raise step grows only when this raise is bigger than the step so far. With
				// top 100 and step 100, a raise to 350 makes the step 250 and the top 350.
				if(chips -cur_round.getTopBettingChips() > cur_round.getRaiseAddition()){
					cur_round.setRaiseAddition(chips -cur_round.getTopBettingChips());
				}
				cur_round.setTopBettingChips(chips);
				players[seatPos].setActive(1);
				players[seatPos].setBetting(1);
				players[seatPos].setLastCallStack(chips-players[seatPos].getRound_betting_chips());
				players[seatPos].setRound_betting_chips(chips);
				Main.instance.sound_chips_on_table.start();
				break;
			// A fold lowers both the active and the betting counts.
			case BettingActionType.BETTING_ACTION_FOLD://fold
				players[seatPos].setActive(0);
				setActivePlayerCount(getActivePlayerCount()-1);
				
				players[seatPos].setBetting(0);
				setBettingPlayerCount(getBettingPlayerCount()-1);
				
				players[seatPos].setIs_fold(1);
				players[seatPos].setLastCallStack(0);
				Main.instance.sound_fold_swoosh.start();
				break;
			// An all-in player stays active for the pot but can no longer act, so only the betting
			// count drops. The top bet and raise step change only when the all-in total goes above
			// the current top.
			case BettingActionType.BETTING_ACTION_ALLIN://allin
				Main.instance.sound_chips_on_table.start();
				players[seatPos].setActive(1);

				players[seatPos].setBetting(0);
				setBettingPlayerCount(getBettingPlayerCount()-1);
				
				players[seatPos].setIs_allin(1);
				players[seatPos].setLastCallStack(chips-players[seatPos].getRound_betting_chips());
				players[seatPos].setRound_betting_chips(chips);
				if(chips>cur_round.getTopBettingChips()){
					if(chips -cur_round.getTopBettingChips() > cur_round.getRaiseAddition()){
						cur_round.setRaiseAddition(chips - cur_round.getTopBettingChips());
					}
					cur_round.setTopBettingChips(chips);
				}
				if(seatPos == Main.instance.mySeatId){
					Main.instance.sound_crowd_suspense.start();
				}
				break;
				default:break;
		}
		// Labels show the chip amount only when the seat has chips in this round and has not
		// folded.
		if(players[seatPos].getRound_betting_chips() == 0 || players[seatPos].getIs_fold() == 1){
			players[seatPos].setActionName(cur_round.actionName[type]);
		}else{
			players[seatPos].setActionName(cur_round.actionName[type]+Utils.getChipsString(players[seatPos].getRound_betting_chips()));
		}

		// If the local player can still act, the offers are refreshed. When they already match the
		// top bet, check is offered and call is cleared; otherwise call is offered and check is
		// cleared. Check-or-fold is off only when they match a nonzero top. A slot already at 2
		// keeps its selection when it is offered again.
		if(Main.instance.mySeatId != -1 && players[Main.instance.mySeatId].getBetting() == 1){
			if(cur_round.getTopBettingChips() == players[Main.instance.mySeatId].getRound_betting_chips()){
				if(pre_action[0] != 2){
					pre_action[0] = 1;
				}
				pre_action[1] = 0;
			}else{
				pre_action[0] = 0;
				if(pre_action[1] != 2){
					pre_action[1] = 1;
				}
			}
			if(cur_round.getTopBettingChips() == players[Main.instance.mySeatId].getRound_betting_chips() && cur_round.getTopBettingChips() != 0){
				pre_action[2] = 0;
			}else{
				if(pre_action[2] != 2){
					pre_action[2] = 1;
				}
			}
			// A local fold or all-in removes every pre-selected action.
			if(Main.instance.mySeatId != -1 && (players[Main.instance.mySeatId].getIs_fold() == 1 || players[Main.instance.mySeatId].getIs_allin() == 1)){
				pre_action[0] = 0;
				pre_action[1] = 0;
				pre_action[2] = 0;
			}
		}
		Platform.log("bettingAction end");
	}


	public void initRounds(int numberofround,int[] cards) {
		
	}
	public void initHand(byte[] handData,ClientTable table) {
		
	}
	
	public void initPlayer(byte[] data) {
		
	}
	public void createPlayer() {
		
	}
	public void finish() {
		
	}


	/**
	 * Per-frame driver. It expires the auto buy-in notice, steps the animation for the current
	 * handShowState, ends the win banner, updates each seated player and then advances hole-card
	 * dealing.
	 */
	public void updata() {
		Platform.myLog("handShowState = " + handShowState);
		
		if(needShowAutoBuyIn && System.currentTimeMillis() - needShowAutoBuyInTime >= 30000 && needShowAutoBuyInTime != 0){
			needShowAutoBuyIn = false;
			needShowAutoBuyInTime = 0;
		}
		switch (handShowState) {
			case HAND_STATE_WAITING:
				break;
			case HAND_STATE_RUNING:
				// When a showdown result arrives during play, the five flip animations are
				// rewound, the pot starts full and the wait clock begins for the first winner's
				// payout.
				if(Status == GAME_HAND_STAGE_SHOWDOWN){
					for(int i = 0; i < 5; i ++){
						Main.instance.flipCard[i].setCurrentFrame(0);
					}
					setPotsAniId(potAniCount);
					potsWaitingClock = Platform.clock();
					handShowState=HAND_STATE_DISTRIBUTE;
					potsDistributeStart=false;
				}
				break;
			case HAND_STATE_COLLECTPOTS:
				// Collect frame = potAniCount * elapsed / potsaniLength; 500 ms gives 10 * 500 /
				// 1000 = 5. When it ends, the players' pot stacks are cleared and the pot shows
				// the new total.
				if(TimeInfo.currentTimeMillis()-potsstartTime<potsaniLength){
					setPotsAniId((int)(potAniCount*(TimeInfo.currentTimeMillis()-potsstartTime)/potsaniLength));
				}else{
					handShowState=HAND_STATE_RUNING;
					setPotsAniId(0);
					for (int i = 0; i < players.length; i++) {
						players[i].setPot(0);
					}
					showPots=0;
					for(Integer item : pots){
						showPots+=item;
					}
					showPotsM=ChipsManager.manageChips(showPots);
				}
				break;
			case HAND_STATE_DISTRIBUTE:
				try {
					if(Status == GAME_HAND_STAGE_SHOWDOWN){
						// Only the head of the winner queue is handled; the next entry starts
						// after the head is removed.
						if(winner.size()>0){
							if(!potsDistributeStart){
								int seat = (int)winner.get(0)[0];
								try{
									// On the first frame for this winner, potOver becomes 1 so the
									// setup runs once. If several players remain, their hand form
									// is built and the board cards outside the winning cards are
									// covered.
									if(players[seat].getPotOver() != 1){
										players[seat].setPotOver(1);
										if(getActivePlayerCount() > 1){
											players[seat].initCardForm();
											players[seat].setCardCover();
											setComcardsCover(seat);
											formAniIndex=0;
											cardFormIndex=players[seat].getCardForm().getFormId();
										}
									}
									// After PWC2 (3000 ms) the chips start moving: the seat's pot
									// shows the amount won and the center total is reduced by it.
									if(Platform.clock()-potsWaitingClock>=PWC2){
										potsDistributeStart=true;
										setPotsAniId(potAniCount);
										
										players[seat].setPot(winner.get(0)[1]);
										showPots = showPots - winner.get(0)[1];
										showPotsM=ChipsManager.manageChips(showPots);
										Main.instance.sound_chips_move_winner.start();
										potsstartTime = TimeInfo.currentTimeMillis();
										formAniIndex=-1;
									}else{
										// Before that, the form frame steps every PWC /
										// potAniCount = 100 ms: 0 to 99 ms gives frame 0, 100 to
										// 199 ms gives 1, and 400 ms or more holds frame 4.
										if(Platform.clock()-potsWaitingClock<PWC/potAniCount){
											formAniIndex = 0;
										}else if(Platform.clock()-potsWaitingClock >= PWC/potAniCount && Platform.clock()-potsWaitingClock < PWC/potAniCount *2){
											formAniIndex = 1;
										}else if(Platform.clock()-potsWaitingClock >= PWC/potAniCount *2 && Platform.clock()-potsWaitingClock < PWC/potAniCount *3){
											formAniIndex = 2;
										}else if(Platform.clock()-potsWaitingClock >= PWC/potAniCount *3 && Platform.clock()-potsWaitingClock < PWC/potAniCount *4){
											formAniIndex = 3;
										}else{
											formAniIndex = 4; 
										}
									}
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							if(potsDistributeStart){
								try{
									if(TimeInfo.currentTimeMillis()-potsstartTime<potsaniLength){
										// The payout frame counts down from potAniCount to 0 over
										// potsaniLength, the reverse of the collect animation.
										setPotsAniId(potAniCount-(int)(potAniCount*(TimeInfo.currentTimeMillis()-potsstartTime)/potsaniLength));
									}else{
										// A queue size of 1 means this is the last payout, so the
										// win or sympathy sound plays once per hand. showDown
										// moves the local win to the end of the queue so it lands
										// here.
										if(winner.size()==1){
											if(selfwin){
												youwinStart = true;
												youwinStartTime = TimeInfo.currentTimeMillis();
												Main.instance.sound_winner_applause.start();
											}else{
												if(Main.instance.mySeatId != -1 && players[Main.instance.mySeatId].getActive() == 1){
													try{
														Main.instance.sound_crowd_sympathetic.start();
													}catch (Exception e){
														e.printStackTrace();
													}
												}
											}
										}
										// This winner is done: its pot is cleared, potOver becomes
										// 2, the covers are removed and the entry is popped.
										potsDistributeStart=false;
										players[(int)winner.get(0)[0]].setPot(0);
										players[(int)winner.get(0)[0]].setPotOver(2);
										players[(int)winner.get(0)[0]].clearCardCover();
										clearComcardsCover();
										winner.removeElementAt(0);
										
										// The quick buy-in alert is raised here when the local
										// stack is at or below the rake and no alert is showing;
										// quickbuyover stops the end-of-hand check from raising it
										// a second time.
										if(needShowAutoBuyIn && Main.instance.mySeatId != -1 && table.seat[Main.instance.mySeatId].getStack() <= rake && !Platform.aam.alerlogic && Platform.aam.type != AlertMessageType.GAME_QUICK_BUYIN){
											needQuickBuyIn = false;
											quickbuyover=true;
											Platform.log("quick buy ");
											players[Main.instance.mySeatId].setUid(0);
											players[Main.instance.mySeatId].setActive(0);
											Main.instance.room.myself.setShowBankroll(Main.instance.room.myself.getBankroll());
											Platform.aam.throwAlertMessage(AlertMessageType.GAME_QUICK_BUYIN, "quick buy", null);
											Main.instance.sound_player_menu_appear.start();
										}
										
										// The wait clock restarts so the next winner gets its own
										// 3000 ms display.
										potsWaitingClock = Platform.clock();
									}
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}else{
							// With no winners left, the hand is torn down after 1000 ms: pots,
							// board and round are cleared and the state returns to waiting.
							if(Platform.clock()-potsWaitingClock>=1000){
								try{
									pots.clear();
									community_cards.clear();
									cur_round.rest();
									cur_round = null;
									
									
									for (int i = 0; i < Main.instance.room.getSeat_num(); i++) {
										if(table.seat[i] != null){
											players[i].setIs_allin(0);
										}
									}
									
									Main.instance.room.myself.setShowBankroll(Main.instance.room.myself.getBankroll());
									if(!quickbuyover && Main.instance.mySeatId != -1 && table.seat[Main.instance.mySeatId].getStack() <= rake && !Platform.aam.alerlogic && Platform.aam.type != AlertMessageType.GAME_QUICK_BUYIN){
										needQuickBuyIn = false;
										quickbuyover=true;
										Platform.log("quick buy ");
										players[Main.instance.mySeatId].setUid(0);
										players[Main.instance.mySeatId].setActive(0);
										Platform.aam.throwAlertMessage(AlertMessageType.GAME_QUICK_BUYIN, "quick buy", null);
										Main.instance.sound_player_menu_appear.start();
									}
									handShowState=HAND_STATE_WAITING;
									Main.instance.room.myself.setShowStack(Main.instance.room.myself.getStack());
									
									System.gc();
									// A room-closing notice received during the hand is handled
									// only now: the TCP connection is closed and the UI thread is
									// told the room is closing.
									if(needShowRoomCloseing){
										needShowRoomCloseing = false;
										try {
										if(PokerNetUtils.tcp != null){
											PokerNetUtils.tcp.close();													
											PokerNetUtils.tcp = null;
										}
										} catch (Exception e) {
											e.printStackTrace();
										} 
										Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ROOM_CLOSING);
									}
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
		if(youwinStart && TimeInfo.currentTimeMillis()-youwinStartTime>YOUWINLENGTH+1000){
			youwinStart=false;
		}
		
		// Only seats with a uid are updated; empty seats are skipped.
		for (int i = 0; i < players.length; i++) {
			if(players[i].getUid() != 0){
				players[i].update();
			}					
		}
	
		updateHoleCards();
	}

	/**
	 * Steps the hole-card deal, one seat per frame. Starting at the small blind, each occupied,
	 * active seat gets one card that flies from the dealer spot along the table's offset table,
	 * then the pointer moves on; empty or inactive seats are passed over one per frame. When the
	 * pointer returns to sb_seat the deal phase advances, so two passes deal two cards.
	 */
	public void updateHoleCards()
	{
		if(sendCardState==SEND_CARD_OVER){
			return;
		}
		if(players[scseat].getUid() != 0 && players[scseat].getActive() != 0){
			switch (sendCardState) {
				// In NONE the pointer is already at sb_seat, set by startingHand, so the check
				// below moves straight to FIRST and raises startSend.
				case SEND_CARD_NONE:
					players[scseat].setHoleCardPosition(table.handerX, table.handerY);
					break;
				case SEND_FIRST_CARD:
				case SEND_SECOND_CARD:
					if(startSend){
						currentSendCount=0;
						startTime=TimeInfo.currentTimeMillis();
						players[scseat].setHoleCardPosition(table.handerX, table.handerY);
						Main.instance.sound_deal_card.start();
						startSend = false;
					}
					if(TimeInfo.currentTimeMillis()-startTime<aniLength)
					{
						// Frame index = elapsed * 10 / 300; at 150 ms it is 5. The early return
						// keeps the pointer on this seat until the flight ends.
						currentSendCount=(TimeInfo.currentTimeMillis()-startTime)*sendCardCount/aniLength;
						try{
							int x=table.cardPosition_seats_ani_offset[players[scseat].getNewSeatPos()][(int)currentSendCount][0];
							int y=table.cardPosition_seats_ani_offset[players[scseat].getNewSeatPos()][(int)currentSendCount][1];
							players[scseat].setHoleCardPosition(x, y);
							return;
						}catch(Exception e){
							e.printStackTrace();
							return;
						}
					}else{
						players[scseat].setHoleCardPosition(table.handerX, table.handerY);
						// When the flight ends the seat's card count goes up by one and the
						// pointer moves to the next seat, wrapping at the seat count.
						players[scseat].setPlayerCardState(players[scseat].getPlayerCardState() + 1);
						scseat++;
						if(scseat >= Main.instance.room.getSeat_num()){
							scseat = 0;
						}
					}
					break;
				default :
					break;

			}
		} else {
			scseat++;
			if(scseat >= Main.instance.room.getSeat_num()){
				scseat = 0;
			}
		}
		// Returning to the small blind completes one card for every seat. After the second pass
		// dealing is OVER: the turn clock restarts, and if the local player is next, is the only
		// one left to act and already matches the top bet, a call is sent for them.
		if(scseat == sb_seat){
			players[scseat].setHoleCardPosition(table.handerX, table.handerY);
			sendCardState++;
			if(sendCardState == SEND_CARD_OVER){
				TimeInfo.initClock(Main.instance.room.getSpeed());
				if(cur_round != null && cur_round.getNextActionSeat() == Main.instance.mySeatId){
					if(getBettingPlayerCount() == 1 && players[cur_round.getNextActionSeat()].getRound_betting_chips() >= cur_round.getTopBettingChips()){
						cur_round.doAction(BettingActionType.BETTING_ACTION_CALL);
					}
				}
			}
			else{
				startSend=true;
			}
		}else if(players[scseat].getUid() != 0 && players[scseat].getActive() != 0){
			startSend=true;
			players[scseat].setHoleCardPosition(table.handerX, table.handerY);
		}
	}


	@Override
	public void getNetData(byte[] HandData) {
	}
	
	public void createRounds() {
	}
	
	public void rest() {
	}

	public void getMaxCard() {
	}
	
	public void call() {
	}
	
	public void bet(int money) {
	}
	
	public void raise(int money) {
	}
	
	public void fold() {
	}
	
	public void allin() {
	}
	
	public void sendCardResult() {
	}
	
	/**
	 * Applies a batch of seat and connection changes. Leaving the room removes the uid and, for
	 * the local user, returns to the hall. Standing up frees the seat and, for the local seat,
	 * settles bankroll and last stack. Room closing only sets a flag that updata acts on after the
	 * hand. The other change types are only logged.
	 */
	public void userStayusUpdate(PokerProtos.ResultUserStatus result){
		Platform.log("count = " + result.getItemsCount());
		for (PokerProtos.UserStatusChange item : result.getItemsList()) {
			switch (item.getChangeType()) {
				case UserStatusChangeType.CHANGE_STATUS_EXITROOM:
					Platform.log("CHANGE_STATUS_EXITROOM = " + item.getUid());
					standup = false;
					Main.instance.room.loggedin_users.remove(Integer.valueOf(item.getUid()));
					if(Main.instance.room.myself != null && Main.instance.room.myself.getUid() == item.getUid()){
						Main.instance.room.myself = null;
						Main.instance.mySeatId = -1;
						((PukerAlertMessage)Platform.aam).clean();
						Main.instance.s_gameState = Main.ST_BACKHALL;
					}
					break;
				// The player's seat and index are looked up in the room's player list by uid;
				// seat_pos is then used as an array index below.
				case UserStatusChangeType.CHANGE_STATUS_STANDUP:
					Platform.log3("CHANGE_STATUS_STANDUP ");
					int index = -1;
					int seat_pos = -1;
					for (int i = 0; i < Main.instance.room.playerUsers.size(); i++) {
						Platform.log("u i d = " + item.getUid());
						Platform.log("room uid = " + Main.instance.room.playerUsers.elementAt(i).getUid());
						if(Main.instance.room.playerUsers.elementAt(i).getUid() == item.getUid()){
							seat_pos = Main.instance.room.playerUsers.elementAt(i).getSeat_pos();
							index = i;
							Platform.log("seat_pos find = " + seat_pos);
							break;
						}
					}
					Platform.log3("seat_pos = " + seat_pos);
					Platform.log3("Main.instance.mySeatId = " + Main.instance.mySeatId);
					if(seat_pos == Main.instance.mySeatId){
						table.autoquikBuyIn = false;
						Main.instance.mySeatId = -1;
						Platform.log("player size = " + Main.instance.room.playerUsers.size() + " id = " + item.getUid());
						// The bankroll is reduced here only if more than two players remain, the
						// user is the local one and showdown has not already settled it. Bankroll
						// 5000, hand chips 200, round chips 100 and rake 10 give 4690.
						if(Main.instance.room.playerUsers.size() > 2 && Main.instance.uid_mySelf == item.getUid() && !getBankRollOver){
							long bankroll = Main.instance.room.myself.getBankroll() - players[seat_pos].getHand_betting_chips() - players[seat_pos].getRound_betting_chips() - rake;
							Main.instance.room.myself.setBankroll(bankroll);
							Main.instance.room.myself.setShowBankroll(bankroll);
							Main.instance.hall_Myself.setBankroll(bankroll);
							Platform.log("Bankroll" + "  " + bankroll);
						}
						Platform.log3("getBankRollOver = " + getBankRollOver);
						// The stand-up time in seconds and the stack left after this hand's bets
						// are saved as the player's last values.
						if(!getBankRollOver){
							int now_ts = (int)(TimeInfo.currentTimeMillis() / 1000);
							Main.instance.room.myself.setLast_ts(now_ts);
							Platform.log3(("stand up") +" Last_ts = " + now_ts);
							Main.instance.room.myself.setLast_stack(players[seat_pos].getStack() - players[seat_pos].getHand_betting_chips() - players[seat_pos].getRound_betting_chips());
							Platform.log3("stand up setLast_stack = " + Main.instance.room.myself.getLast_stack());
						}
						table.changeNewPosition = false;
					}
					Platform.log("CHANGE_STATUS_STANDUP 11111111111111111111111111111111111111");
					if(Platform.aam.alerlogic && item.getUid() == Main.instance.room.myself.getUid()){
						((PukerAlertMessage)Platform.aam).clean();
					}
					// The seat is cleared in the hand, in the table and in the room's player list,
					// in that order.
					players[seat_pos].standup();
					table.seat[seat_pos].rest();
					table.seat[seat_pos] = null;
					players[seat_pos].setActionName(null);
					
					
					Main.instance.room.playerUsers.removeElementAt(index);
					
					Platform.log("CHANGE_STATUS_STANDUP AAAAAAAAAAAAAAAAA");
					for(int i = 0;i < Main.instance.room.playerUsers.size(); i ++){
						Platform.log("still at = " + Main.instance.room.playerUsers.get(i).getName());
					}
					standup = true;
					Platform.log("CHANGE_STATUS_STANDUP over");
					break;
				case UserStatusChangeType.CHANGE_STATUS_IN_AUTO:
					Platform.log("CHANGE_STATUS_IN_AUTO ");
					break;
				case UserStatusChangeType.CHANGE_STATUS_CANCEL_AUTO:
					Platform.log("CHANGE_STATUS_CANCEL_AUTO ");
					break;
				case UserStatusChangeType.CHANGE_STATUS_CONN_BROKEN:
					Platform.log("CHANGE_STATUS_CONN_BROKEN ");
					break;
				case UserStatusChangeType.CHANGE_STATUS_RECONNECT:
					Platform.log("CHANGE_STATUS_RECONNECT ");
					break;
				case UserStatusChangeType.CHANGE_STATUS_CONN_SHUTDOWN:
					Platform.log("CHANGE_STATUS_CONN_SHUTDOWN ");
					break;
				case UserStatusChangeType.CHANGE_STATUS_ROOM_CLOSING:
					needShowRoomCloseing = true;
					break;

				default:
					break;
			}
		}
	}
	
	/**
	 * Uncovers all five community card slots.
	 */
	public void clearComcardsCover(){
		for (int i = 0; i < 5; i++) {
			comcardsCover[i]=false;
		}
	}
	
	/**
	 * Covers each board card that is not among the winning card ids of the player at seat num. A
	 * card is set covered first and uncovered if any id matches; only the first
	 * community_cards.size() slots are touched.
	 */
	public void setComcardsCover(int num){
		for (int i = 0; i < community_cards.size(); i++) {
			comcardsCover[i]=true;
			for (int j = 0; j < players[num].getWinIds().size(); j++) {
				if( community_cards.get(i).getCardId()==players[num].getWinIds().get(j)){
					comcardsCover[i]=false;
				}
			}
		}
	}

	/**
	 * Resets everything for a new deal and applies the blinds and antes. Each ante seat takes its
	 * uid from the table seat and its stack minus rake. The posted chips become round chips, and a
	 * player whose blind uses the whole stack is all-in and no longer acting. The largest posted
	 * amount becomes the round's top bet, and dealing starts at the small blind.
	 */
	public void startingHand(PokerProtos.ResultStartingHand result) {
		try {
			Platform.log(" startingHand begin ");
			finishOneHand=false;
			startSend = false;
			// A quick buy-in owed from the previous showdown, when the local stack hit 0, is
			// offered first, before the table is reset.
			if(needQuickBuyIn && Main.instance.mySeatId != -1  && table.seat[Main.instance.mySeatId].getStack() <= rake && !Platform.aam.alerlogic && Platform.aam.type != AlertMessageType.GAME_QUICK_BUYIN){
				needQuickBuyIn = false;
				Platform.log("quick buy ");
				players[Main.instance.mySeatId].setUid(0);
				players[Main.instance.mySeatId].setActive(0);
				Platform.aam.throwAlertMessage(AlertMessageType.GAME_QUICK_BUYIN, "quick buy", null);
				Main.instance.sound_player_menu_appear.start();
			}
				if (result.hasTableId()) {
					table_id = result.getTableId();
				}
				if (result.hasButton()) {
					button = result.getButton();
				}
				if (result.hasSbSeat()) {
					sb_seat = result.getSbSeat();
				}
				if (result.hasBbSeat()) {
					bb_seat = result.getBbSeat();
				}
				if (result.hasSb()) {
					sb = result.getSb();
				}
				if (result.hasBb()) {
					bb = result.getBb();
				}
				if (result.hasRake()) {
					rake = result.getRake();
				}

				handShowState=HAND_STATE_RUNING;
				sendCardState = SEND_CARD_NONE;
				formAniIndex=-1;
				cardFormIndex=-1;
				
				winner.clear();
				selfwin=false;
				youwinStart=false;
				
				currentSendCount=0;
				setPotsAniId(0);
				community_cards.clear();
				clearComcardsCover();
				pots.clear();
				showDownTime = 0;
				showPots=0;
				showDownflipnum = 0;
				showPotsM=ChipsManager.manageChips(showPots);
				
				for (int i = 0; i < players.length; i++) {
					players[i].rest();
				}

				anteInfo=null;
				anteInfo=new ClientAnteInfo[result.getAntesCount()] ;
				// maxChips tracks the largest blind posted. With blinds of 10 and 20 it ends at
				// 20, which becomes the top bet.
				int maxChips = 0;
				setActivePlayerCount(result.getAntesCount());
				setBettingPlayerCount(result.getAntesCount());
				for (int i = 0; i < result.getAntesCount(); i++) {
					anteInfo[i]=new ClientAnteInfo(result.getAntes(i));
					Platform.log(" start game user = "+table.seat[anteInfo[i].getSeatPos()].getName());
					players[anteInfo[i].getSeatPos()].setUid(table.seat[anteInfo[i].getSeatPos()].getUid());
					players[anteInfo[i].getSeatPos()].setLastCallStack(anteInfo[i].getChips());
					players[anteInfo[i].getSeatPos()].setRound_betting_chips(anteInfo[i].getChips());
					players[anteInfo[i].getSeatPos()].setActive(1);
					players[anteInfo[i].getSeatPos()].setBetting(1);
					players[anteInfo[i].getSeatPos()].setStack(table.seat[anteInfo[i].getSeatPos()].getStack() - rake);
					players[anteInfo[i].getSeatPos()].setActionName(null);
					if(anteInfo[i].getChips() > maxChips){
						maxChips = anteInfo[i].getChips();
					}
					if(anteInfo[i].getChips() != 0){
						players[anteInfo[i].getSeatPos()].setActionName("盲注" + anteInfo[i].getChips());
						// A blind equal to the whole stack after rake, for example 20 posted from
						// a stack of 20, makes that player all-in and lowers the betting count.
						if(players[anteInfo[i].getSeatPos()].getStack() -players[anteInfo[i].getSeatPos()].getRound_betting_chips() == 0){
							players[anteInfo[i].getSeatPos()].setBetting(0);
							players[anteInfo[i].getSeatPos()].setIs_allin(1);
							setBettingPlayerCount(getBettingPlayerCount()-1);
						}
					}
				}
				Platform.log("startHand clear!");
				Platform.log("cardIDX = "+result.getHoleCards().getCardIdsList());
				// Hole cards arrive only for the local seat and are set only when that seat holds
				// a player.
				if(Main.instance.mySeatId != -1){
					getBankRollOver = false;
					if(Main.instance.table.hand.players[Main.instance.mySeatId].getUid() != 0){
						if (result.hasHoleCards()) {
							players[Main.instance.mySeatId].setHoleCards(result.getHoleCards().getCardIdsList());
						}
					}
				}
				scseat=sb_seat;
				Platform.log("startHand rake = "+rake);
				for (int i = 0; i < 4; i++) {
					betting_rounds[i].rest();
					betting_rounds[i].setRoundId(i);
				}
				cur_round=betting_rounds[0];
				cur_round.setTopBettingChips(maxChips);
				// The first raise step is one big blind.
				cur_round.setRaiseAddition(bb);
				setMaxAllinChips();
				// Defaults offer call and check-or-fold; they are recomputed below when the local
				// player can act.
				pre_action[0] = 0;
				pre_action[1] = 1;
				pre_action[2] = 1;
				if(Main.instance.mySeatId != -1 && players[Main.instance.mySeatId].getBetting() == 1){
					if(cur_round.getTopBettingChips() == players[Main.instance.mySeatId].getRound_betting_chips()){
						pre_action[0] = 1;
						pre_action[1] = 0;
					}else{
						pre_action[0] = 0;
						pre_action[1] = 1;
					}
					if(cur_round.getTopBettingChips() == players[Main.instance.mySeatId].getRound_betting_chips() && cur_round.getTopBettingChips() != 0){
						pre_action[2] = 0;
					}else{
						pre_action[2] = 1;
					}
					if(Main.instance.mySeatId != -1 && (players[Main.instance.mySeatId].getIs_fold() == 1 || players[Main.instance.mySeatId].getIs_allin() == 1)){
						pre_action[0] = 0;
						pre_action[1] = 0;
						pre_action[2] = 0;
					}
				}
				TimeInfo.initClockStar(Main.instance.room.getSpeed());
				Status=GAME_HAND_STAGE_PRE_FLOP;
				canpshowCard=false;
				Platform.log(" startingHand over ");
				
				// When the local seat acts first, one of three prompts is chosen: nothing bet yet,
				// already matching the top bet, or the amount needed to call. The raise slider is
				// then bounded as in initHand.
				if(result.hasNextActionSeat()){
					cur_round.setNextActionSeat(result.getNextActionSeat());
					players[cur_round.getNextActionSeat()].setActionName("等待");
					if(cur_round.getNextActionSeat() == Main.instance.mySeatId){
						cur_round.canAction=true;
						cur_round.checkShowAction();
						if(cur_round.getTopBettingChips() == 0){
							table.gmessage.throwMessage(GameMessage.ACTION, "看牌或叫注");
						}else{
							if(cur_round.getTopBettingChips() == players[Main.instance.mySeatId].getRound_betting_chips()){
								table.gmessage.throwMessage(GameMessage.ACTION, "看牌或加注");
							}else{
								table.gmessage.throwMessage(GameMessage.ACTION, "跟注需" + Utils.getChipsString(cur_round.getTopBettingChips() - players[Main.instance.mySeatId].getRound_betting_chips()));
							}
						}
						if(players[cur_round.getNextActionSeat()].getUid() != 0){
							cur_round.setScorllX(0);
							cur_round.setMinRaise(cur_round.getRaiseAddition());
							cur_round.setMaxRaise((int)(players[cur_round.getNextActionSeat()].getStack() - players[cur_round.getNextActionSeat()].getHand_betting_chips() - cur_round.getTopBettingChips()));
							if((int)(players[cur_round.getNextActionSeat()].getStack() - players[cur_round.getNextActionSeat()].getHand_betting_chips()) > getMaxAllinChips()){
								cur_round.setMaxRaise((int)(getMaxAllinChips() - cur_round.getTopBettingChips()));
							}
							cur_round.setMyRaise(cur_round.getMinRaise());
							if(cur_round.getMaxRaise() < 0){
								cur_round.setMyRaise(0);
								cur_round.setMinRaise(0);
								cur_round.setMaxRaise(0);
							}else if(cur_round.getMaxRaise() < cur_round.getMinRaise()){
								cur_round.setMyRaise(cur_round.getMaxRaise());
								cur_round.setMinRaise(cur_round.getMaxRaise());
							}
							
						}
					}
				}
		} catch (Exception e) {
			Platform.myLog("start hand error");
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the turn timer for the seat and returns its current count as text.
	 */
	public String getNowWaitTime(int seatpos){
		TimeInfo.star(seatpos);
		return String.valueOf(TimeInfo.actionWaitTimeCount);
	}
	
	/**
	 * Returns the seat just before startBS in ante order, wrapping at the start, or -1 if startBS
	 * has no ante. With antes at seats 2, 4 and 7, seat 2 gives 7 and seat 4 gives 2.
	 */
	public int endBettingSeat(int startBS) {
		int endBS=-1;
		for (int i = 0; i < anteInfo.length; i++) {
			if(startBS==anteInfo[i].getSeatPos()){
				if(i==0){
					endBS=anteInfo[ anteInfo.length-1].getSeatPos();
				}else{
					endBS=anteInfo[i-1].getSeatPos();
				}
				break;
			}
		}
		return endBS;
	}
	
	/**
	 * Draws the first startIndex board cards face up and the rest through their flip animations
	 * until a flip ends. Cards sit 60 px apart starting 150 px left of center. canpshowCard takes
	 * the state of the last card drawn.
	 */
	private void drawOtherCards(PlatformGraphics g, int startIndex){
		for (int i = 0; i < startIndex; i++) {
			community_cards.get(i).drawCard(g, (Platform.getDisplayWidth() >> 1) - 75 * 2 + 60 * i, (Platform.getDisplayHeight() >> 1) - cardHeightOffect, 0);
		}
		if(canpshowCard){
			for (int i = startIndex; i < community_cards.size(); i++) {
				community_cards.get(i).drawCard(g, (Platform.getDisplayWidth() >> 1) - 75 * 2 + 60 * i, (Platform.getDisplayHeight() >> 1) - cardHeightOffect, 0);
			}
		}else{
			for (int i = startIndex; i < community_cards.size(); i++) {
				Main.instance.flipCard[i].draw(g, (Platform.getDisplayWidth() >> 1) - 75 * 2 + 60 * i, (Platform.getDisplayHeight() >> 1) - cardHeightOffect, 0);
				Main.instance.flipCard[i].updateFrame();
				if(Main.instance.flipCard[i].isEnd()){
					canpshowCard = true;
					showDownflipnum = 0;
				}else{
					canpshowCard = false;
				}
			}
		}
	}

	/**
	 * Toggles auto buy-in only when the local seat is reserved but not playing, either with no uid
	 * or with the player standing.
	 */
	public void pointerPressed(int px, int py){
		if(Main.instance.mySeatId != -1 && table.seat[Main.instance.mySeatId] != null && (players[Main.instance.mySeatId].getUid() == 0 || (players[Main.instance.mySeatId].getUid() != 0 && players[Main.instance.mySeatId].getIs_standup() == 1)  )){
			if(Utils.inRect(px, py, actionShow_Pos[1][0], Platform.getDisplayHeight() - Main.instance.table.button[1].getHeight(), Main.instance.table.button[1].getWidth(), Main.instance.table.button[1].getHeight())){
				table.autoquikBuyIn = !table.autoquikBuyIn;
			}
		}
	}
	
	/**
	 * Draws the hand layer: action labels, dealer button, round controls, board cards for the
	 * current stage, the flying hole card, each player's cards and chips, and at showdown the
	 * hand-form animation. The auto buy-in toggle is drawn below that. An exception is logged and
	 * the rest of the frame is skipped.
	 */
	public void paint(PlatformGraphics g){
		try {
			if (cur_round != null){
				g.setColor(16777215);
				for (int i = 0; i < anteInfo.length; i++) {
					// Labels are drawn only for seated, non-standing players with a label other
					// than the round's first action name.
					if(players[anteInfo[i].getSeatPos()].getUid() != 0 && players[anteInfo[i].getSeatPos()].getIs_standup() != 1  && players[anteInfo[i].getSeatPos()].getActionName() != null && !players[anteInfo[i].getSeatPos()].getActionName().equals(cur_round.actionName[0])){
						int tempX = 0;
						int tempY = 0;
						g.setColor(0);
							// The seat in the middle index uses a separate label image and a
							// 20-point font, drawn 20 px higher.
							if(players[anteInfo[i].getSeatPos()].getNewSeatPos() == (Main.instance.room.getSeat_num() / 2)) {
								g.drawImage(table.actionImg_B, players[anteInfo[i].getSeatPos()].getPlayerX() + tempX,	players[anteInfo[i].getSeatPos()].getPlayerY() - 75 + tempY , 1 | 0x10);
								g.setFontSize(20);
								g.drawString(players[anteInfo[i].getSeatPos()].getActionName(), players[anteInfo[i].getSeatPos()].getPlayerX() + tempX, players[anteInfo[i].getSeatPos()].getPlayerY() - 67 + tempY,  1 | 0x10);
								g.restFontSize();
							}else{
								g.drawImage(table.actionImg, players[anteInfo[i].getSeatPos()].getPlayerX() + tempX, players[anteInfo[i].getSeatPos()].getPlayerY() - 55 + tempY, 1 | 0x10);
								g.drawString(players[anteInfo[i].getSeatPos()].getActionName(), players[anteInfo[i].getSeatPos()].getPlayerX() + tempX, players[anteInfo[i].getSeatPos()].getPlayerY() - 47 - 5  + tempY, 1 | 0x10);
							}
					}
				}
			    if(zhuangjia != null && zhuangjia.bmp != null){
			    	// The dealer button offset tables exist only for 9-seat and 5-seat rooms;
			    	// other sizes draw no button.
			    	if(Main.instance.room.getSeat_num() == 9){
				    	g.drawImage(zhuangjia, players[button].getPlayerX() + table.buttonPosition_9seats_offset[players[button].getNewSeatPos()][0], players[button].getPlayerY() + table.buttonPosition_9seats_offset[players[button].getNewSeatPos()][1], 3);
			    	}else if(Main.instance.room.getSeat_num() == 5){
				    	g.drawImage(zhuangjia, players[button].getPlayerX() + table.buttonPosition_5seats_offset[players[button].getNewSeatPos()][0], players[button].getPlayerY() + table.buttonPosition_5seats_offset[players[button].getNewSeatPos()][1], 3);
			    	}
			    }
			    if (cur_round != null) {
			    	cur_round.paint(g);
			    }
				g.setFontSize(16);
				g.setColor(0x00ff00);
				switch (Status) {
					case GAME_HAND_STAGE_FLOP://flop
						if(canpshowCard){
							for (int i = 0; i < community_cards.size(); i++) {
								community_cards.get(i).drawCard(g, (Platform.getDisplayWidth() >> 1) - 75 * 2 + 60 * i, (Platform.getDisplayHeight() >> 1) - cardHeightOffect, 0);
							}
						}else{
							for (int i = 0; i < community_cards.size(); i++) {
								Main.instance.flipCard[i].draw(g, (Platform.getDisplayWidth() >> 1) - 75 * 2 + 60 * i, (Platform.getDisplayHeight() >> 1) - cardHeightOffect, 0);
								Main.instance.flipCard[i].updateFrame();
								if(Main.instance.flipCard[i].isEnd()){
									canpshowCard = true;
								}else{
									canpshowCard = false;
								}
							}
						}
						break;
					case GAME_HAND_STAGE_TURN://turn
					case GAME_HAND_STAGE_RIVER://river
						// On the turn and river only the newest card flips; the earlier cards are
						// drawn face up.
						drawOtherCards(g, community_cards.size() - 1);					
						break;
					case GAME_HAND_STAGE_SHOWDOWN://showdown
						// At showdown with no new cards, the board is drawn face up with covers
						// over cards outside the winning hand; otherwise only the cards that
						// arrived at showdown flip.
						if(showDownflipnum == 0){
							for (int i = 0; i < community_cards.size(); i++) {
								community_cards.get(i).drawCard(g, (Platform.getDisplayWidth() >> 1) - 75 * 2 + 60 * i, (Platform.getDisplayHeight() >> 1) - cardHeightOffect, 0);
								if(comcardsCover[i]){
									g.drawImage(table.cardCoverImg, (Platform.getDisplayWidth() >> 1) - 75 * 2 + 60 * i, (Platform.getDisplayHeight() >> 1) - cardHeightOffect, 0);
								}
							}
						}else{
							drawOtherCards(g, community_cards.size() - showDownflipnum);	
						}
						break;

					default:
						break;
				}
				// The flying card is drawn while dealing, at the position updateHoleCards sets,
				// until the seat holds both cards.
				if((sendCardState == SEND_FIRST_CARD || sendCardState == SEND_SECOND_CARD) && players[scseat].getUid() != 0 && players[scseat].getActive() != 0 && players[scseat].getPlayerCardState() != 2){
						g.drawImage(table.playerCard[0], players[scseat].getHoleCardX(), players[scseat].getHoleCardY(), 0);						
				}
				for(int i = 0; i < players.length; i ++){
					if(players[i].getUid() != 0 && players[i].getIs_standup() == 0){
						players[i].drawHoleCards(g);
						// During payout, bet chips are hidden and only the winner at the head of
						// the queue shows a pot stack; while collecting, every seat shows its pot.
						if(handShowState != HAND_STATE_DISTRIBUTE){
							players[i].drawChips(g);
						}
						if(handShowState==HAND_STATE_COLLECTPOTS || (handShowState==HAND_STATE_DISTRIBUTE && winner.size()>0 && i == (int)winner.get(0)[0])){
							players[i].drawPots(g);
						}
					}
				}
				if(Status == GAME_HAND_STAGE_SHOWDOWN && handShowState==HAND_STATE_DISTRIBUTE && getActivePlayerCount() > 1 && formAniIndex !=-1){
					g.drawImage(table.formAni[formAniIndex], Platform.getDisplayWidth() >> 1, (Platform.getDisplayHeight() >> 1) - 100, 1 | 2);
					// Frame 4 of the form animation also draws the hand-type image on top.
					if(formAniIndex==4){
						g.drawImage(table.cardForm[cardFormIndex - 1], Platform.getDisplayWidth() >> 1, (Platform.getDisplayHeight() >> 1) - 100, 1 | 2);
					}
				}
			}
			if(Main.instance.mySeatId != -1 && table.seat[Main.instance.mySeatId] != null && (players[Main.instance.mySeatId].getUid() == 0 || (players[Main.instance.mySeatId].getUid() != 0 && players[Main.instance.mySeatId].getIs_standup() == 1)  )){
				g.setFontSize(32);
				g.setColor(0xffffff);
				g.drawImage(Main.instance.table.button[1], actionShow_Pos[1][0], Platform.getDisplayHeight() - actionShow_Pos[1][1], 4 | 0x20);
				g.drawString("自动买入", actionShow_Pos[1][0] + 22,  Platform.getDisplayHeight() - actionShow_Pos[1][1] - 15, 4 | 0x20);
				g.drawImage(Main.instance.table.rectImg, actionShow_Pos[1][0] + 145,  Platform.getDisplayHeight() - actionShow_Pos[1][1] - 13, 4 | 0x20);
				if(table.autoquikBuyIn){
					g.drawImage(Main.instance.table.crossImg, actionShow_Pos[1][0] + 145,  Platform.getDisplayHeight() - actionShow_Pos[1][1] - 15, 4 | 0x20);
				}
			}
		} catch (Exception e) {
			Platform.myLog("paint hand error");
			e.printStackTrace();
		}
	}

	/**
	 * Returns a 60 px offset for seats 0 to 8: down for 0 and 8, right for 1, 3 and 6, left for 2,
	 * 5 and 7, up for 4, and {0, 0} for any other value.
	 */
	public int[] seatOffset(int s){
		int offset[] = new int[2];
		switch (s) {
		case 0:
		case 8:
			offset[0] = 0;
			offset[1] = 60;
			break;
		case 1:
		case 3:
		case 6:
			offset[0] = 60;
			offset[1] = 0;
			break;
		case 2:
		case 5:
		case 7:
			offset[0] = -60;
			offset[1] = 0;
			break;
		case 4:
			offset[0] = 0;
			offset[1] = -60;
			break;
		default:
			break;
		}
		return offset;
	}

	/**
	 * pots holds the server's pot list, showPots the total shown at the center, and potsstartTime
	 * the start of the current pot animation.
	 */
	long potsstartTime;
	Vector<Integer> pots;
	long showPots;
	Vector<Integer> showPotsM;

	/**
	 * Closes a betting round. The pot list is replaced, each player's round chips move into their
	 * hand total and into a pot stack for the animation, labels keep only fold or all-in, and
	 * Status advances one stage with a stage message. With no bet this round the total is shown at
	 * once; otherwise updata plays the collect animation.
	 */
	public void roundEnd(PokerProtos.ResultRoundEnd result) {
		Platform.log("end ID = " + result.getRoundId());
		// Between rounds, check and check-or-fold are offered and call is not.
		pre_action[0] = 1;
		pre_action[1] = 0;
		pre_action[2] = 1;
		pots.clear();
		for (Integer num : result.getPotsList()) {
			pots.add(num);
		}
		if(cur_round.getTopBettingChips() == 0){
			handShowState=HAND_STATE_RUNING;
			setPotsAniId(0);
			for (int i = 0; i < players.length; i++) {
				players[i].setPot(0);
			}
			showPots=0;
			for(Integer item : pots){
				showPots+=item;
			}
			showPotsM=ChipsManager.manageChips(showPots);
		}else{
			handShowState=HAND_STATE_COLLECTPOTS;
			setPotsAniId(0);
			Main.instance.sound_chips_move_winner.start();
			potsstartTime=TimeInfo.currentTimeMillis();
		}
		if(result.hasRoundId()){
			cur_round=betting_rounds[result.getRoundId()];
			cur_round.setRoundId(result.getRoundId());
		}
		for (int i = 0; i < players.length; i++) {
			players[i].setPot(players[i].getRound_betting_chips());
			players[i].setLastCallStack(0);
			players[i].setHand_betting_chips(players[i].getHand_betting_chips() + players[i].getRound_betting_chips());
			players[i].setRound_betting_chips(0);
			players[i].setActionName(null);
			if(players[i].getIs_fold() == 1){
				players[i].setActionName("弃牌");
			}else if(players[i].getIs_allin() == 1){
				players[i].setActionName("全下");
			}
		}
		Status++;
		canpshowCard=false;
		switch (Status) {
			case GAME_HAND_STAGE_FLOP:
				table.gmessage.throwMessage(GameMessage.NORMAL, "翻牌圈");
				break;
			case GAME_HAND_STAGE_TURN:
				table.gmessage.throwMessage(GameMessage.NORMAL, "转牌圈");
				break;
			case GAME_HAND_STAGE_RIVER:
				table.gmessage.throwMessage(GameMessage.NORMAL, "河牌圈");
				break;
			default:
				break;
		}
	}

	/**
	 * Moves play to the next seat. It switches the current round when the id changes, replaces the
	 * board, recomputes the all-in cap and restarts the turn clock. When the local seat is next it
	 * prompts, then either acts automatically or plays the turn sound and vibrates according to
	 * the saved setting.
	 */
	public void roundNext(PokerProtos.ResultRoundNext result) {
		if(result.hasRoundId()){
			Platform.log("next ID = " + result.getRoundId());
			if(cur_round.getRoundId()!=result.getRoundId()){
				cur_round = betting_rounds[result.getRoundId()];
				cur_round.setRoundId(result.getRoundId());
			}
		}
		if(result.hasCommunityCards()){
			community_cards.clear();
			for(Integer cardId : result.getCommunityCards().getCardIdsList()){
				community_cards.add(Deck.decode_CardId(cardId));
			}
			
		}
		setMaxAllinChips();
		if(result.hasNextActionSeat()){
			TimeInfo.initClock(Main.instance.room.getSpeed());
			cur_round.setNextActionSeat(result.getNextActionSeat());
			players[cur_round.getNextActionSeat()].setActionName("等待");
			Platform.log("nextSeat = " + result.getNextActionSeat());
			if(cur_round.getNextActionSeat() == Main.instance.mySeatId){
				cur_round.checkShowAction();
				if(cur_round.getTopBettingChips() == 0){
					table.gmessage.throwMessage(GameMessage.ACTION, "看牌或叫注");
				}else{
					if(cur_round.getTopBettingChips() == players[Main.instance.mySeatId].getRound_betting_chips()){
						table.gmessage.throwMessage(GameMessage.ACTION, "看牌或加注");
					}else{
						table.gmessage.throwMessage(GameMessage.ACTION, "跟注需" + Utils.getChipsString(cur_round.getTopBettingChips() - players[Main.instance.mySeatId].getRound_betting_chips()));
					}
				}
				cur_round.canAction=true;
				// As the only player left to act and already matching the top bet, the client
				// calls when a bet exists and checks otherwise, without waiting for input.
				if(getBettingPlayerCount() == 1 && players[cur_round.getNextActionSeat()].getRound_betting_chips() >= cur_round.getTopBettingChips()){
					if(cur_round.getTopBettingChips() > 0){
						cur_round.doAction(BettingActionType.BETTING_ACTION_CALL);
					}else{
						cur_round.doAction(BettingActionType.BETTING_ACTION_CHECK);
					}
				}else{
					// A pre-selected action runs in slot order. Check checks on no bet or calls
					// when already matched. Call runs only when a bet exists. Check-or-fold checks
					// or calls when matched and folds otherwise.
					if(pre_action[0] == 2){
						if(cur_round.getTopBettingChips() == 0){
							cur_round.doAction(BettingActionType.BETTING_ACTION_CHECK);
						}else if(cur_round.getTopBettingChips() == players[Main.instance.mySeatId].getRound_betting_chips()){
							cur_round.doAction(BettingActionType.BETTING_ACTION_CALL);
						}
					}else if(pre_action[1] == 2 && cur_round.getTopBettingChips() > 0){
						cur_round.doAction(BettingActionType.BETTING_ACTION_CALL);
					}else if(pre_action[2] == 2){
						if(cur_round.getTopBettingChips() == players[Main.instance.mySeatId].getRound_betting_chips()){
							if(cur_round.getTopBettingChips() == 0){
								cur_round.doAction(BettingActionType.BETTING_ACTION_CHECK);
							}else{
								cur_round.doAction(BettingActionType.BETTING_ACTION_CALL);
							}
						}else{
							cur_round.doAction(BettingActionType.BETTING_ACTION_FOLD);
						}
					}else{
						Main.instance.sound_player_bing.start();
						if(Main.instance.otherLogin){
							if(OtherPlatformTexasDataSave.ss.vibrate){
								Platform.vibrate(500);
							}
						}else{
							if(TexasDataSave.ss.vibrate){
								Platform.vibrate(500);
							}
						}
					}
				}
				// Raise bounds follow the same rules as in initHand, applied only while the seat
				// can still act.
				if(players[cur_round.getNextActionSeat()].getBetting() != 0){
					cur_round.setScorllX(0);
					cur_round.setMinRaise(cur_round.getRaiseAddition());
					cur_round.setMaxRaise((int)(players[cur_round.getNextActionSeat()].getStack() - players[cur_round.getNextActionSeat()].getHand_betting_chips() - cur_round.getTopBettingChips()));
					if((int)(players[cur_round.getNextActionSeat()].getStack() - players[cur_round.getNextActionSeat()].getHand_betting_chips()) > getMaxAllinChips()){
						cur_round.setMaxRaise((int)(getMaxAllinChips() - cur_round.getTopBettingChips()));
					}
					cur_round.setMyRaise(cur_round.getMinRaise());
					if(cur_round.getMaxRaise() < 0){
						cur_round.setMyRaise(0);
						cur_round.setMinRaise(0);
						cur_round.setMaxRaise(0);
					}else if(cur_round.getMaxRaise() < cur_round.getMinRaise()){
						cur_round.setMyRaise(cur_round.getMaxRaise());
						cur_round.setMinRaise(cur_round.getMaxRaise());
					}
				}
			}
		}
	}
	
	/**
	 * Largest stack left (stack minus hand chips) among other seated, active players; it caps the
	 * local raise. Others at 300 and 800 give 800.
	 */
	private long maxAllinChips;
	public long getMaxAllinChips(){
		return maxAllinChips;
	}
	
	public void setMaxAllinChips(){
		maxAllinChips = 0;
		for (int i = 0; i < players.length; i++) {
			if(players[i].getUid() != 0 && players[i].getActive() != 0 && i != Main.instance.mySeatId){
				if(players[i].getStack() - players[i].getHand_betting_chips() > maxAllinChips){
					maxAllinChips = players[i].getStack() - players[i].getHand_betting_chips();
				}
			}
		}
	}

	/**
	 * Applies the final result. The board is completed and the flip count is worked out. Each
	 * shown player's stack and bankroll change by won - bet - rake, winners are queued, the room's
	 * players are copied back into the table seats, level-ups are applied and the rounds are
	 * reset. handShowState is left alone, so updata sees the showdown Status on its next frame and
	 * starts the payout.
	 */
	public void showDown(PokerProtos.ResultShowdown result) {
		try {
			Status = GAME_HAND_STAGE_SHOWDOWN;
			quickbuyover=false;
			if(Main.instance.mySeatId != -1){
				getBankRollOver = true;
			}
			showDownflipnum = 0;
			if (result.hasCommunityCards()){
				// The flip count is the number of board cards new in this message; 3 already shown
				// and 5 received gives 2.
				if(community_cards.size() != result.getCommunityCards().getCardIdsCount()){
					showDownflipnum = result.getCommunityCards().getCardIdsCount() - community_cards.size();
				}
				community_cards.clear();
				for(Integer cardId : result.getCommunityCards().getCardIdsList()){
					community_cards.add(Deck.decode_CardId(cardId));
				}
			}
			for(PokerProtos.PlayerHandCard item : result.getPlayerHandsList()){
					if(players[item.getSeatPos()].getUid() != 0 && players[item.getSeatPos()].getIs_standup() != 1){
						int index = -1;
						for(int i = 0; i < Main.instance.room.playerUsers.size(); i ++){
							if(Main.instance.room.playerUsers.get(i).getUid() == item.getUid()){
								index = i;
								break;
							}
						}
						Platform.log("  ");
						if(index != -1){
							// Stack 1000, pot won 600, hand bet 300 and rake 10 give 1000 + 600 -
							// 300 - 10 = 1290.
							long newStack = Main.instance.room.playerUsers.get(index).getStack() + (item.getPotWon()-item.getHandBettingChips()-rake);
							Main.instance.room.playerUsers.get(index).setStack(newStack);
							if(item.getUid() == Main.instance.room.myself.getUid() && newStack == 0){
								needQuickBuyIn = true;
							}
							// Hole cards are revealed only when more than one player is still in;
							// a hand won by folds shows none.
							if(getActivePlayerCount()>1){
								players[item.getSeatPos()].setHoleCards(item.getHoleCards().getCardIdsList());
							}
							players[item.getSeatPos()].setWon(item.getPotWon());
							Main.instance.room.playerUsers.get(index).setLast_stack(newStack);
							if(item.getPotWon()>0){
								long wint[]=new long[2];
								wint[0]=item.getSeatPos();
								wint[1]=item.getPotWon();
								winner.add(wint);
								if(item.getSeatPos() == Main.instance.mySeatId){
									selfwin = true;
								}
							}
							long newBankroll = Main.instance.room.playerUsers.get(index).getBankroll() + (item.getPotWon()-item.getHandBettingChips()-rake);
							Main.instance.room.playerUsers.get(index).setBankroll(newBankroll);
							if(Main.instance.room.playerUsers.get(index).getUid() == Main.instance.hall_Myself.getUid()){
								Main.instance.hall_Myself.setBankroll(newBankroll);
							}
						}
					}
			}
			// The local win is moved to the end of the queue so it is paid last, when updata plays
			// the applause.
			if(selfwin==true){
				long temp[]=null;
				for (int i = 0; i < winner.size(); i++) {
					if(winner.get(i)[0]==Main.instance.mySeatId){
						temp=winner.get(i);
						winner.removeElementAt(i);
						break;
					}
				}
				if(temp!=null){
					winner.add(temp);
				}
			}
			// Each room player is written back into table.seat by seat position so the seats show
			// the updated stacks.
			for (int i = 0; i < Main.instance.room.playerUsers.size(); i++) {
				int pos = Main.instance.room.playerUsers.elementAt(i).getSeat_pos();
				Platform.log(("-----------------showdown pos = " + pos + " name = " + Main.instance.room.playerUsers.elementAt(i).getName()));
				Platform.log("-----------------showdown uid = " + table.hand.players[pos].getUid() + " stand up = " + table.hand.players[pos].getIs_standup());
				table.seat[pos] = Main.instance.room.playerUsers.elementAt(i);
			}
			for(PokerProtos.UserUpdatesInfo share_item : result.getUserUpdatesList()){
				if(share_item.getUid()==Main.instance.hall_Myself.getUid()){
					for(PokerProtos.UserUpdateItem item : share_item.getUpdatesList()){
						if(item.getKey()==UserUpdateType.USER_UPDATE_LEVEL_UP){
							Main.instance.hall_Myself.setLevel(item.getValue());
							Main.instance.room.myself.setLevel(item.getValue());
						}
					}
					break;
				}
			}	
			for (int i = 0; i < 4; i++) {
				betting_rounds[i].rest();
			}
			cur_round.rest();
			showDownTime = System.currentTimeMillis();
			pre_action[0] = 0;
			pre_action[1] = 0;
			pre_action[2] = 0;
			// A local stack at or below the rake starts the auto buy-in notice, which updata
			// clears after 30 s.
			if(Main.instance.mySeatId != -1 && table.seat[Main.instance.mySeatId].getStack() <= rake){
				needShowAutoBuyIn = true;
				needShowAutoBuyInTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
