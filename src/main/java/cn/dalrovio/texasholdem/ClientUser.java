/*
 * Holds one user's profile, statistics and table state as received from the server, plus what the
 * client needs to draw that user's face at a seat. getUser builds an instance from a
 * PokerProtos.User. It copies the message fields, derives a shortened name for drawing, seeds
 * display copies of bankroll and stack, and defaults the optional fields. It returns null if
 * anything throws. changeface and paint both single out the seat at index seat_num/2 of
 * Main.instance.room, so a room must be loaded before either runs.
 */
package cn.dalrovio.texasholdem;

import android.widget.ImageView;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.texas.PokerProtos;

public class ClientUser implements UserStatusTag{
	/**	user status status	 */
	private int uid;
	private int status;
	private int frozen_time;
	private int frozen_data;
	/**	user basic info	 */
	private String name;                   //user name
	private int vip;                       //is vip user
	private int level;                     //user level
	private int exp;                       //user exp
	private long bankroll;                 //user bankroll
	private int rg;
	private long highestChips;                   //user highest chips
	private int last_bb;
	private long last_stack;
	private int Last_ts;
	private int biggest_wins_row;          //biggest continuity win
	private int wins_row;
	private long biggest_pot_won;                //biggest chips won for once
	private int best_hand_type;            //best hand type
	private String best_hand_cards;
	private int hands_played;              //hands played
	private int hands_won;                 //hands won
	private int sitngos_played;            //sit and go games played
	private int sitngos_won;               //sit and go games won
	private int shootouts_played;          //knockout game played
	private int shootouts_won;             //knockout games won
	private int shootout_round;
	private int weekly_tourney;            //participate in weekly tournament count
	private long weekly_stack;                   //weekly stack
	private int weekly_rank;               //weekly ranking

	private String pic_square;             //user face url
	String faceUrl = "";                   //network face url; "" means a random guest face
	
	private int source;               //where the user came from   
	private String source_uid;
	private String install;
	
	/**	user status information	 */
	private int room_id;
	private int table_id;
	private int seat_pos;
	private long stack;
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getFrozen_time() {
		return frozen_time;
	}
	public void setFrozen_time(int frozenTime) {
		frozen_time = frozenTime;
	}
	public int getFrozen_data() {
		return frozen_data;
	}
	public void setFrozen_data(int frozenData) {
		frozen_data = frozenData;
	}
	/**
	 * Name used for drawing. getUser sets it to the first five characters plus "..." when the name
	 * is longer than five, and to the whole name otherwise; it stays null on instances not built
	 * by getUser.
	 */
	String paintName;
	public String getPaintName() {
		return this.paintName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public long getBankroll() {
		return bankroll;
	}
	public void setBankroll(long bankroll) {
		this.bankroll = bankroll;
	}
	/**
	 * Display copy of bankroll. getUser sets both to the same value, and afterwards each changes
	 * only through its own setter.
	 */
	private long showBankroll;
	public long getShowBankroll() {
		return showBankroll;
	}
	public void setShowBankroll(long bankroll) {
		this.showBankroll = bankroll;
	}
	public int getRg() {
		return rg;
	}
	public void setRg(int rg) {
		this.rg = rg;
	}
	public long getHighestChips() {
		return highestChips;
	}
	/**
	 * Takes an int while the field and the getter are long, so values above Integer.MAX_VALUE
	 * cannot be passed through this setter.
	 */
	public void setHighestChips(int highestChips) {
		this.highestChips = highestChips;
	}
	public int getLast_bb() {
		return last_bb;
	}
	public void setLast_bb(int lastBb) {
		last_bb = lastBb;
	}
	public long getLast_stack() {
		return last_stack;
	}
	public void setLast_stack(long lastStack) {
		last_stack = lastStack;
	}
	public int getLast_ts() {
		return Last_ts;
	}
	public void setLast_ts(int lastTs) {
		Last_ts = lastTs;
	}
	public int getBiggest_wins_row() {
		return biggest_wins_row;
	}
	public void setBiggest_wins_row(int biggestWinsRow) {
		biggest_wins_row = biggestWinsRow;
	}
	public int getWins_row() {
		return wins_row;
	}
	public void setWins_row(int winsRow) {
		wins_row = winsRow;
	}
	public long getBiggest_pot_won() {
		return biggest_pot_won;
	}
	public void setBiggest_pot_won(long biggestPotWon) {
		biggest_pot_won = biggestPotWon;
	}
	public int getBest_hand_type() {
		return best_hand_type;
	}
	public void setBest_hand_type(int bestHandType) {
		best_hand_type = bestHandType;
	}
	public String getBest_hand_cards() {
		return best_hand_cards;
	}
	public void setBest_hand_cards(String bestHandCards) {
		best_hand_cards = bestHandCards;
	}
	public int getHands_played() {
		return hands_played;
	}
	public void setHands_played(int handsPlayed) {
		hands_played = handsPlayed;
	}
	public int getHands_won() {
		return hands_won;
	}
	public void setHands_won(int handsWon) {
		hands_won = handsWon;
	}
	public int getSitngos_played() {
		return sitngos_played;
	}
	public void setSitngos_played(int sitngosPlayed) {
		sitngos_played = sitngosPlayed;
	}
	public int getSitngos_won() {
		return sitngos_won;
	}
	public void setSitngos_won(int sitngosWon) {
		sitngos_won = sitngosWon;
	}
	public int getShootouts_played() {
		return shootouts_played;
	}
	public void setShootouts_played(int shootoutsPlayed) {
		shootouts_played = shootoutsPlayed;
	}
	public int getShootouts_won() {
		return shootouts_won;
	}
	public void setShootouts_won(int shootoutsWon) {
		shootouts_won = shootoutsWon;
	}
	public int getShootout_round() {
		return shootout_round;
	}
	public void setShootout_round(int shootoutRound) {
		shootout_round = shootoutRound;
	}
	public int getWeekly_tourney() {
		return weekly_tourney;
	}
	public void setWeekly_tourney(int weeklyTourney) {
		weekly_tourney = weeklyTourney;
	}
	public long getWeekly_stack() {
		return weekly_stack;
	}
	public void setWeekly_stack(long weeklyStack) {
		weekly_stack = weeklyStack;
	}
	public int getWeekly_rank() {
		return weekly_rank;
	}
	public void setWeekly_rank(int weeklyRank) {
		weekly_rank = weeklyRank;
	}
	
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public String getSource_uid() {
		return source_uid;
	}
	public void setSource_uid(String sourceUid) {
		source_uid = sourceUid;
	}
	public String getInstall() {
		return install;
	}
	public void setInstall(String install) {
		this.install = install;
	}
	public int getRoom_id() {
		return room_id;
	}
	public void setRoom_id(int roomId) {
		room_id = roomId;
	}
	public int getTable_id() {
		return table_id;
	}
	public void setTable_id(int tableId) {
		table_id = tableId;
	}
	public int getSeat_pos() {
		return seat_pos;
	}
	public void setSeat_pos(int seatPos) {
		seat_pos = seatPos;
	}
	public long getStack() {
		return stack;
	}
	public void setStack(long stack) {
		this.stack = stack;
		
	}
	public long getShowStack() {
		return showStack;
	}
	public void setShowStack(long stack) {
		this.showStack = stack;
		
	}
	/**
	 * Display copy of stack, seeded from the same message value as stack in getUser and otherwise
	 * changed only by setShowStack.
	 */
	private long showStack;
	

	PlatformImage playerImage;
	public void createImage(){
	}
	
    ImageView imageView;
    /**
     * Each user owns its own face object; rest() cleans it, and paint draws it only while its face
     * is non-null.
     */
    UserFace userface=new UserFace();
    /**
     * paint reads seatX and seatY as the centre of the seat image; no code in this class assigns
     * them, so they stay 0 until set from outside.
     */
    int seatX;
    int seatY;

    /**
     * The seat at index seat_num/2 gets face state 1 and every other seat gets 0. With 9 seats,
     * 9/2 = 4; with 8 seats, 8/2 = 4 as well, so pos 4 gets state 1 in both cases.
     */
    public void changeface(int pos){
    	if (pos == Main.instance.room.getSeat_num()/2) {
    		 userface.setState(1);
		}else{
			userface.setState(0);
		}
    	
    }
    /**
     * For the seat_num/2 seat, the face is placed using half of seatImage_BW's size plus 28 pixels
     * right and 50 down; other seats use seatImage_W plus 18 and 31. For example, seatX 400 and a
     * 100-pixel-wide seatImage_W give x = 400 - 50 + 18 = 368. Any exception is logged and that
     * face is skipped for the frame.
     */
    public void paint(PlatformGraphics g,int pos){
    	try {
			if (userface.face!=null) {
				if (pos == Main.instance.room.getSeat_num()/2) {
					userface.draw(g,  
			   				 seatX-Main.instance.table.seatImage_BW.getWidth()/2+28, 
			   				 seatY-Main.instance.table.seatImage_BW.getHeight()/2+50,20);
				}else{
					userface.draw(g, 
			   				 seatX-Main.instance.table.seatImage_W.getWidth()/2+18, 
			   				 seatY-Main.instance.table.seatImage_W.getHeight()/2+31,20);
				}
				
	        }
		} catch (Exception e) {
			Platform.myLog("userPaint error");
			e.printStackTrace();
		}
		
    }
	/**
	 * Copies each message field into a new user. The try turns any exception, such as one from a
	 * null user, into a logged error and a null result, so callers receive either a fully filled
	 * user or null.
	 */
	public static ClientUser getUser(PokerProtos.User user)
	{
		try{
			ClientUser cUser = new ClientUser();
			
			
			cUser.uid = user.getUid();
			cUser.status = user.getStatus();
			cUser.frozen_time = user.getFrozenTime();
			cUser.frozen_data = user.getFrozenData();
			
			cUser.name = user.getName();
			// Names over five characters are cut for drawing: "abcdefg" becomes "abcde...", while
			// "abc" stays "abc".
			if (cUser.name.length() > 5) {
				cUser.paintName = cUser.name.substring(0, 5) + "...";
			} else {
				cUser.paintName = cUser.name;
			}
			cUser.vip = user.getVip();
			cUser.level = user.getLevel();
			cUser.exp = user.getExp();
			cUser.bankroll = user.getBankroll();
			// bankroll and showBankroll start equal, and stack and showStack below do the same.
			cUser.showBankroll = user.getBankroll();
			cUser.rg = user.getRg();
			cUser.highestChips = user.getHighestChips();
			cUser.last_bb = user.getLastBb();
			cUser.last_stack = user.getLastStack();
			cUser.Last_ts = user.getLastTs();
			cUser.biggest_wins_row = user.getBiggestWinsRow();
			cUser.wins_row = user.getWinsRow();
			cUser.biggest_pot_won = user.getBiggestPotWon();
			cUser.best_hand_type = user.getBestHandType();
			cUser.best_hand_cards = user.getBestHandCards();
			cUser.hands_played = user.getHandsPlayed();
			cUser.hands_won = user.getHandsWon();
			cUser.sitngos_played = user.getSitngosPlayed();
			cUser.sitngos_won = user.getSitngosWon();
			cUser.shootouts_played = user.getShootoutsPlayed();
			cUser.shootouts_won = user.getShootoutsWon();
			cUser.shootout_round = user.getShootoutRound();
			cUser.weekly_tourney = user.getWeeklyTourney();
			cUser.weekly_stack = user.getWeeklyStack();
			cUser.weekly_rank = user.getWeeklyRank();
			cUser.source = user.getSource();
			cUser.source_uid = user.getSourceUid();
			cUser.install = user.getInstall();
			cUser.room_id = user.getRoomId();
			cUser.table_id = user.getTableId();
			cUser.seat_pos = user.getSeatPos();
			cUser.stack = user.getStack();
			cUser.showStack = user.getStack();
			// pic_square and R_expression are optional in the message; when absent they are set
			// explicitly to "" and 0.
			if(user.hasPicSquare()){
				cUser.pic_square = user.getPicSquare();
			}else{
				cUser.pic_square = "";
			}
			if(user.hasRExpression()){
				cUser.R_expression = user.getRExpression();
			}else{
				cUser.R_expression = 0;
			}
			
			return cUser;
		}catch (Exception e) {
			Platform.myLog("getuser error");
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Clears only the face; profile, statistics and seat data are kept.
	 */
	public void rest() {
		userface.clean();
	}
	
	public String getPic_square() {
		return pic_square;
	}
	public void setPic_square(String picSquare) {
		pic_square = picSquare;
	}
	public int getR_expression() {
		return R_expression;
	}
	public void setR_expression(int rExpression) {
		R_expression = rExpression;
	}
	private int R_expression;  
}
