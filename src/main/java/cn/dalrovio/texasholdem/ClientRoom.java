/*
 * Holds the client-side copy of one poker room: its settings, its status and the users logged in
 * to it, all filled from server protobuf messages. initRoom reads the status, then the settings,
 * then the user list from one PokerProtos.Room message. The settings step also hands the room id
 * to Main.instance, and to PokerNetUtils together with the local user's uid, so that uid must
 * already be set. Users are kept twice: every logged-in user in loggedin_users keyed by uid, and
 * the seated ones in playerUsers. updateLoggedinUsers later merges users from an enter-room result
 * into the uid map only.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.texas.PokerProtos;

import java.util.HashMap;
import java.util.Vector;

public class ClientRoom extends Module implements RoomStatusTag {
	/**	room basic information  */
	private int room_id;  	                     // Room ID 
	private String name;    		             // Name of Room   
	private int seat_num;	                     // Seats of room 
	private int major_type;  	                 // Major room type   
	private int minor_type;	                     // Minor room type  
	private int min_level; 	                     // Min user level
	private int max_level; 	                     // Max user level 
	private int vip;	                         // Is vip room 
	private int sb;	                             // Current small blind 
	private int bb;	                             // Current big blind 
	private int min_buyin;  	                 // Minimal buyin 
	private int max_buyin;  	                 // Maximal buyin
	private int speed;	                         // Speed 
	private int rake; 	                         // Rake 
	private int tournament_fee;	                 // Tournament fee 
	private int host_fee;   	                 // host fee 
	private int max_bankroll;
	private int zone_id;   
	
	public static final int RingGame = 0;
	public static final int Tournament = 1;
	
	
	public static int getRinggame() {
		return RingGame;
	}
	public static int getTournament() {
		return Tournament;
	}
	/**
	 * Status codes for roomStatus; the field takes the server's number unchanged, with no mapping
	 * onto these constants.
	 */
	public static final int Room_Open = 0;
	public static final int Room_Closing = 1;
	public static final int Room_Closed = 2;
	public static int getRoomOpen(){
		return Room_Open;
	}
	public static int getRoomClosing(){
		return Room_Closing;
	}
	public static int getRoomClosed(){
		return Room_Closed;
	}

	
	
	
	
	/**
	 * Starts at 0 (Room_Open) until getRoomStatus or setRoomStatus writes it; the value 2 is
	 * Room_Closed.
	 */
	private int roomStatus;                      // 0:open room ,1:room closing
	
	public int getId() {
		return room_id;
	}

	public void setId(int id) {
		this.room_id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSeat_num() {
		return seat_num;
	}

	public void setSeat_num(int seatNum) {
		seat_num = seatNum;
	}

	public int getMajor_type() {
		return major_type;
	}

	public void setMajor_type(int majorType) {
		major_type = majorType;
	}

	public int getMinor_type() {
		return minor_type;
	}

	public void setMinor_type(int minorType) {
		minor_type = minorType;
	}

	public int getMin_level() {
		return min_level;
	}

	public void setMin_level(int minLevel) {
		min_level = minLevel;
	}

	public int getMax_level() {
		return max_level;
	}

	public void setMax_level(int maxLevel) {
		max_level = maxLevel;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getSb() {
		return sb;
	}

	public void setSb(int sb) {
		this.sb = sb;
	}

	public int getBb() {
		return bb;
	}

	public void setBb(int bb) {
		this.bb = bb;
	}

	public int getMin_buyin() {
		return min_buyin;
	}

	public void setMin_buyin(int minBuyin) {
		min_buyin = minBuyin;
	}

	public int getMax_buyin() {
		return max_buyin;
	}

	public void setMax_buyin(int maxBuyin) {
		max_buyin = maxBuyin;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getRake() {
		return rake;
	}

	public void setRake(int rake) {
		this.rake = rake;
	}

	public int getTournament_fee() {
		return tournament_fee;
	}

	public void setTournament_fee(int tournamentFee) {
		tournament_fee = tournamentFee;
	}

	public int getHost_fee() {
		return host_fee;
	}

	public void setHost_fee(int hostFee) {
		host_fee = hostFee;
	}

	public int getRoomStatus() {
		return roomStatus;
	}

	public void setRoomStatus(int roomStatus) {
		this.roomStatus = roomStatus;
	}

	public ClientTournamentInfo getTournament_info() {
		return tournament_info;
	}

	public void setTournament_info(ClientTournamentInfo tournamentInfo) {
		tournament_info = tournamentInfo;
	}

	/**
	 * initRoom does not fill this; only setTournament_info does. ClientTournamentInfo keeps its
	 * data in static fields, so every instance reads the same values.
	 */
	private ClientTournamentInfo tournament_info;
	
	/**
	 * Seated users only, meaning seat_pos other than -1. getLoggedinUsers rebuilds it in message
	 * order, and updateLoggedinUsers leaves it unchanged.
	 */
	public Vector<ClientUser> playerUsers;

	/**
	 * Raw map from uid (boxed Integer) to ClientUser for every logged-in user, seated or not; a
	 * later put with the same uid replaces the earlier user.
	 */
	public HashMap loggedin_users;               // user list
	public ClientRoom(String name) {
		super(name);
		loggedin_users = new HashMap();
		playerUsers = new Vector<ClientUser>();
	}
	/**
	 * init room with server msg 
	 * @param room
	 */
	public void initRoom(PokerProtos.Room room){
		getRoomStatus(room);
		getRoomConfig(room);
		getLoggedinUsers(room);
	}
	/**
	 * The ClientUser whose uid equals Main.instance.uid_mySelf, assigned in getLoggedinUsers and
	 * never cleared, so it stays null or stale if no such user arrives.
	 */
	public ClientUser myself;
	
	@Override
	public void getNetData(byte[] stream) {
	}

	public void rest() {
	}

	public void exitRoom() {
	}

	public int getZone_id() {
		return zone_id;
	}

	public void setZone_id(int zoneId) {
		zone_id = zoneId;
	}
	
	public void getRoomStatus(PokerProtos.Room room)
	{
	  roomStatus = room.getStatus();
	}
	public void getRoomConfig(PokerProtos.Room room)
	{
		
	    room_id = room.getConfig().getRoomId();
	    // uid_mySelf is read here and passed with the new room id to PokerNetUtils, so it must
	    // hold the local user's id before initRoom is called.
	    Main.instance.room_id = room_id;
	    PokerNetUtils.initUidAndRoomId(Main.instance.uid_mySelf, room_id);
		name = room.getConfig().getName();
		seat_num = room.getConfig().getSeatNum();
		major_type = room.getConfig().getMajorType();
		minor_type = room.getConfig().getMinorType();
		speed = room.getConfig().getSpeed();
		min_level = room.getConfig().getMinLevel();
		max_level = room.getConfig().getMaxLevel();
		vip = room.getConfig().getVip();
		sb = room.getConfig().getSb();
		bb = room.getConfig().getBb();
		min_buyin = room.getConfig().getMinBuyin();
		max_buyin = room.getConfig().getMaxBuyin();
		rake = room.getConfig().getRake();
		tournament_fee = room.getConfig().getTournamentFee();
		host_fee = room.getConfig().getHostFee();
		zone_id = room.getConfig().getZoneId();
		// max_bankroll is optional in the message and becomes 0 when absent, so a room without it
		// does not inherit a limit from an earlier room.
		if (room.getConfig().hasMaxBankroll()){
			max_bankroll = room.getConfig().getMaxBankroll();
		}else{
			max_bankroll = 0;
		}

	}
	public void getLoggedinUsers(PokerProtos.Room room)
	{
		int userNum = room.getLoggedinUsersCount();
		
		// Clearing first makes the message the complete list, so users from an earlier state
		// disappear.
		loggedin_users.clear();
		playerUsers.clear();
		for(int i=0;i<userNum;i++)
		{
		  ClientUser u = ClientUser.getUser(room.getLoggedinUsers(i));	
		  if(Main.instance.uid_mySelf == u.getUid()){
				this.myself = u;
			}
		  // An empty face URL selects a random guest face, as the field's own comment states.
		  u.faceUrl = "";
		  loggedin_users.put(u.getUid(), u);
		  // -1 marks a user without a seat; every other user is also added to playerUsers.
		  if(u.getSeat_pos() != -1){
			  playerUsers.add(u);
		  }
		}

	}
	/**
	 * Merges rather than rebuilds: new uids are added, existing uids are replaced and none are
	 * removed. playerUsers and myself are not touched, so a newly seated user appears in the map
	 * but not in playerUsers until getLoggedinUsers runs again.
	 */
	public void updateLoggedinUsers(PokerProtos.ResultUserEnterRoom ruer)
	{
		try{
			int userNum = ruer.getLoggedinUsersCount();
			
			for(int i=0;i<userNum;i++)
			{
			  ClientUser u = ClientUser.getUser(ruer.getLoggedinUsers(i));	
			  u.faceUrl = "";
			  loggedin_users.put(u.getUid(), u);
			}
		}catch (Exception e) {
			// Failures are logged and swallowed; users already put before the failure stay in the
			// map.
			Platform.myLog("updateLoggedinUsers in room error");
			e.printStackTrace();
		}
		
	}
	public int getMax_bankroll() {
		return max_bankroll;
	}
	public void setMax_bankroll(int maxBankroll) {
		max_bankroll = maxBankroll;
	}
	

}
