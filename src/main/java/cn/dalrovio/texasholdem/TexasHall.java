/*
 * Runs the lobby of a Texas hold'em client. It turns the lobby config and run-info protobuf
 * messages into lookup tables, draws the lobby screens with their touch controls, and chooses a
 * game server to join. update() steps status through INIT, LOAD_CONFIG, LOAD_SERVICE, LOAD_STATUS
 * and RUN, and each loading stage copies at most a tenth of its items (rounded up) per call, so
 * initRooms must supply lcf and updateRoomsStatus must supply lri before those stages can finish.
 * The tables are keyed by room id, server id or big blind, and BB_Vector lists one sorted entry
 * per big blind for the table-select slider. When a room is chosen, serviceIP, port, room_id and
 * userEnterRoomArgs on Main.instance are written before the game state moves to ST_INIT_INGAME.
 */
package cn.dalrovio.texasholdem;

import android.app.Dialog;
import android.view.View;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformHTTP;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.platform_800x480_cn.R;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.cards.CardInfo;
import cn.dalrovio.texasgame.cards.Deck;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds all lobby state as instance fields, except that helpMain, helpImg and helpTime are static
 * and shared by every instance. Several draw and hit-test expressions read info_0 through
 * Main.instance.thall, so they depend on that field pointing at the instance whose images are
 * loaded.
 */
public class TexasHall {

	/**
	 * Values of type_table_num. num5 selects the five-seat fit map room_GameServer_fit_me_5 and
	 * the "st=5" enter argument; num9 selects the nine-seat map and "st=9".
	 */
	public static final int num5 = 0;
	public static final int num9 = 1;

	/**
	 * Loading stages for status. update() runs them in the order INIT, LOAD_CONFIG, LOAD_SERVICE,
	 * LOAD_STATUS, RUN, so LOAD_SERVICE runs before LOAD_STATUS even though its value is larger.
	 * Services must already be in serivce when room statuses look them up. RELEASE only shows the
	 * loading animation in draw.
	 */
	public final static int INIT = 0;
	public final static int LOAD_CONFIG = 1;
	public final static int LOAD_STATUS = 2;
	public final static int LOAD_SERVICE = 3;
	public final static int RUN = 4;
	public final static int RELEASE = 5;

	/**
	 * Values of main_type, the sub-mode of TYPE_MAIN: the normal menu or the guest registration
	 * form. Main_USER_CHANGEPASSWORD has no branch in draw or pointerPressed, so with that value
	 * the main screen body stays empty.
	 */
	public final static int MAIN_NORMAL = 0;
	public final static int Main_GUEST_REGEDIT = 1;
	public final static int Main_USER_CHANGEPASSWORD = 2;

	/**
	 * Values of type, the lobby screen in RUN; draw, update and the pointer methods all switch on
	 * it. A value with no case, such as those between 4 and 8, draws only the background and the
	 * chips line.
	 */
	public final static int TYPE_MAIN = 0;
	public final static int TYPE_SELECT_TABLE = 1;
	public final static int TYPE_INFO = 2;
	public final static int TYPE_SYSTEM = 3;
	public final static int TYPE_HELP = 4;
	public final static int TYPE_FEEDBACK = 8;

	/**
	 * True while the six-button help menu is shown and false while a single help page is shown.
	 * Because it is static, every instance sees the same value. releaseHelpImg sets it back to
	 * true once the page image is gone.
	 */
	static boolean helpMain = true;

	/**
	 * The help page image on screen, loaded from /help/help<helpIndex>.png by reloadHelpImg. It is
	 * recycled by releaseHelpImg, or by reloadHelpImg before the next page loads.
	 */
	static PlatformImage helpImg;

	/**
	 * Help page sub-state read by update() and draw. 0 asks reloadHelpImg to load the page, 1
	 * means the page is shown, 3 asks releaseHelpImg to drop it and return to the menu, and -1
	 * means idle. pointerPressed sets 0 and 3; the two helpers set 1 and -1.
	 */
	int help_type;

	int bonus_chips_daily;

	int bonus_chips_return;

	int bonus_count_max;

	int bonus_count;

	int relief_bankroll_max;

	long relief_bankroll;

	int relief_use_count_max;

	int relief_used_count;

	int relief_bonus_chips_return;

	int bankroll_max;

	long bankroll;

	/**
	 * Retry Time
	 */
	public static int retrytime = 10;

	int retcode;
	/**
	 * Current loading stage, one of INIT to RELEASE. update() advances it, and draw shows the
	 * lobby itself only in RUN.
	 */
	public int status;

	/**
	 * Room configs by room id, filled by addRooms: major type 0 goes here and type 1 goes into
	 * room_tournament. addRoomsStatus reads each status's room from this map, so the map must hold
	 * every room id listed in the run info.
	 */
	private HashMap<Object, RoomConfig> room_normal = new HashMap<Object, RoomConfig>();
	private HashMap<Object, RoomConfig> room_tournament = new HashMap<Object, RoomConfig>();

	private HashMap<Object, RoomConfig> search_room_normal_by_BB = new HashMap<Object, RoomConfig>();
	/**
	 * Latest RoomStatus per room id; if a room is listed twice, the later entry replaces the
	 * earlier one.
	 */
	public HashMap<Object, RoomStatus> roomStatus = new HashMap<Object, RoomStatus>();
	/**
	 * Maps a room id to its GameServer from serivce. The value is null when the status names a
	 * server id that serivce lacks. quickRoom, selectRoom and findFitServer read it.
	 */
	private HashMap<Object, GameServer> room_GameServer = new HashMap<Object, GameServer>();
	/**
	 * Maps a big blind to the rooms this player may join: the bankroll is at least the room's min
	 * buy-in and the level lies within its bounds. needMoreStock and selectRoom post HALLRELOGIN
	 * when this map is empty while the bankroll covers the cheapest min buy-in.
	 */
	public HashMap<Object, Sericve_room_vector> room_GameServer_fit_me = new HashMap<Object, Sericve_room_vector>();
	/**
	 * Five-seat and nine-seat variants of room_GameServer_fit_me. addRoomsStatus adds each
	 * qualifying room to both, and the table-select screen picks one of them by type_table_num.
	 */
	private HashMap<Object, Sericve_room_vector> room_GameServer_fit_me_5 = new HashMap<Object, Sericve_room_vector>();
	private HashMap<Object, Sericve_room_vector> room_GameServer_fit_me_9 = new HashMap<Object, Sericve_room_vector>();
	/**
	 * Game servers by srv_id, filled by addSerivce; a repeated id replaces the earlier server.
	 */
	public HashMap<Object, GameServer> serivce = new HashMap<Object, GameServer>();
	/**
	 * Maps a big blind to that level's rooms, each paired with its server and a load weight.
	 * autoselect draws a random server from it, and each list is sorted heaviest weight first when
	 * loading ends.
	 */
	private HashMap<Object, BB_For_Search_Service> gp = new HashMap<Object, BB_For_Search_Service>();
	private HashMap<Object, BB_For_Search_Service> gp_tournament_1 = new HashMap<Object, BB_For_Search_Service>();
	/**
	 * One BBConfig per distinct big blind, appended in arrival order and sorted by ascending bb
	 * when room statuses finish loading. BB_index, BB_last_index and the slider position all index
	 * into it, and many paths read elementAt(0), so it must not be empty once the hall runs.
	 */
	public Vector<BBConfig> BB_Vector = new Vector<BBConfig>();

	/**
	 * Lobby config and run info waiting to be loaded. initRooms and updateRoomsStatus set them,
	 * and the stage that consumes each one sets it back to null when done.
	 */
	PokerProtos.LobbyConfigInfo lcf;
	PokerProtos.LobbyRunInfo lri;
	/**
	 * Cursor shared by the three chunked loaders: the index of the last item loaded and the count
	 * loaded so far. Each stage resets them to -1 and 0 when it finishes, so only one stage may be
	 * in progress at a time.
	 */
	private int lastLoadIndex = -1;
	private int hasLoadCnt;
	/**
	 * Item counts taken from lcf and lri; each loader finishes when hasLoadCnt reaches its count.
	 */
	private int roomCnt;
	private int roomStatueCnt;
	private int serivceCnt;
	/**
	 * Number of update() calls a loading stage is spread over. Each call loads (count + callCnt -
	 * 1) / callCnt items, which is the count divided by ten and rounded up. With 23 rooms, 3 load
	 * per call and the stage finishes on the eighth call.
	 */
	private int callCnt = 10;

	/**
	 * Set when a stage has loaded every item; its loader then returns true on the next call.
	 * releaseRunSyncInfo and releaseAll clear these flags to force a reload.
	 */
	boolean loadRoomConfigfinished = false;
	boolean loadServicefinished = false;
	boolean loadRoomStatuefinished = false;

	boolean nouseshop = false;

	Dialog needMoreChips;

	PlatformImage back_1;
	PlatformImage back_2;
	PlatformImage back_3;

	PlatformImage hall;
	PlatformImage redinfo;
	PlatformImage tableinfo;
	PlatformImage cross;
	PlatformImage playnow;

	PlatformImage table_select_1;
	PlatformImage table_select_2;

	PlatformImage enter_game;
	PlatformImage helpButton;
	PlatformImage helpNext;

	PlatformImage info_0;
	PlatformImage maxcard;

	/**
	 * 设置头像
	 */
	PlatformImage setFace;

	PlatformImage info;
	PlatformImage help;
	PlatformImage setting;
	PlatformImage more;
	PlatformImage select_button;

	PlatformImage quickGame;
	PlatformImage getchipsImg;
	PlatformImage logout;
	CardInfo[] bestcard;

	PlatformImage open;
	PlatformImage close;
	PlatformImage select;

	PlatformImage soundeffect;
	PlatformImage vibrate;

	PlatformImage feedBack;
	PlatformImage feedBackButton;

	String feedback;

	PlatformImage registLine;
	PlatformImage loginButton;

	/**
	 * Number of selectable faces. faceImg holds /guestface/0.png to 11.png, and at 100 px per face
	 * the face bar is 1200 px wide, which is the 1200 used when clamping changeFaceBarStart.
	 */
	final int facecount = 12;
	PlatformImage[] faceImg;
	PlatformImage changeFaceFrame;
	/**
	 * Horizontal scroll of the face bar in pixels, kept between 0 and 1200 - (display width -
	 * 200). With an 800 px display that range is 0 to 600.
	 */
	int changeFaceBarStart = 0;
	/**
	 * Face-bar touch tracking. changeOnMove is true from a press in the middle of the bar until
	 * its release. changeOnMoveX is the last pointer x used for dragging. changeOnClickX is the
	 * press x, compared on release to tell a tap from a drag.
	 */
	boolean changeOnMove = false;
	int changeOnMoveX;
	int changeOnClickX;

	PlatformImage infochangeNickName;
	PlatformImage arrowImg;
	PlatformImage arrowGrayImg;

	boolean registNameNull;
	boolean registNameError;
	boolean registEmailError;
	boolean registPasswordError;
	boolean registPasswordLengthError;

	PlatformImage changeguest;

	/**
	 * Table-select slider state. sliderX is the knob's offset from the bar's left end, between 0
	 * and slideBarLength. sliderHeadX is the bar's inset at each end of table_select_1.
	 * sliderStart is the BB_index when the drag began or last ticked.
	 */
	private boolean sliderMoving;
	private int slideBarLength;
	private int sliderX;
	private int sliderStart;
	private int sliderHeadX;
	/**
	 * Labels for the six help buttons. draw indexes it from 0 to 5, so the resource array needs at
	 * least six entries.
	 */
	String[] helpMainString = Platform
			.getXMLArrayString(R.array.helpmenu);

	/**
	 * Screen shown in RUN, one of the TYPE_ values; pointerPressed changes it when a menu button
	 * or back button is hit.
	 */
	public int type = TYPE_MAIN;
	/**
	 * Set after a main menu frame has been drawn. It is cleared when returning from settings or
	 * the help menu and on release. update() sends the automatic relief requests only while it is
	 * true.
	 */
	public boolean type_main_drawOver = false;
	/**
	 * Seat count chosen on the table-select screen, num5 or num9; nine seats is the starting
	 * choice.
	 */
	public int type_table_num = num9;
	/**
	 * Help page number from 0 to 5, used to build the help image path and wrapped back to 0 after
	 * page 5.
	 */
	public int helpIndex = 0;
	public final static int QUICK = 0;
	public final static int SELECT = 1;
	/**
	 * QUICK when a game starts through quick play or autoStartGame, SELECT when it starts from the
	 * table-select screen.
	 */
	public int selectType;
	/**
	 * Big blind of the level last entered through selectRoom.
	 */
	public int selectBB;
	/**
	 * Time of the last help page or back request. reloadHelpImg and releaseHelpImg wait until 1500
	 * ms after it, running garbage collection meanwhile. While it is 0 they never proceed.
	 */
	long helpchangeTime = 0;
	int helpCreate = 0;
	int helpOK = 1;
	/**
	 * True while the face-choice bar is open on the profile screen; the nickname field is hidden
	 * during that time.
	 */
	boolean changeFace = false;

	/**
	 * Sub-mode of TYPE_MAIN, either MAIN_NORMAL or Main_GUEST_REGEDIT. The broadcast is drawn and
	 * receives presses only in MAIN_NORMAL.
	 */
	public int main_type = MAIN_NORMAL;

	/**
	 * When true, the hall broadcast is updated and drawn over the main menu. While
	 * TexasHallBroadcast.isShow is also set, the broadcast takes every main-menu press.
	 */
	public boolean needBroadcast = false;

	/**
	 * Owned items by type id, rebuilt by initPackageCard from the login result.
	 */
	public HashMap<Object, Package> packagecard = new HashMap<Object, Package>();

	/**
	 * Count of owned items in categories 1 and 2 (type id / 100) whose status is 1.
	 */
	int getMoreChipsNum = 0;

	/**
	 * Maps a big blind to its position in BB_Vector at the moment it was appended, which is before
	 * BB_Vector is sorted.
	 */
	private HashMap bb_index_hashmap = new HashMap();

	long lastUpdateTime = 0;

	PlatformImage getchipsbutton;

	/**
	 * Title and message lines for the get-chips prompt, split into 17- and 21-character lines by
	 * their setters.
	 */
	Vector<String> getchipsTitle = new Vector<String>();

	Vector<String> getchipsString = new Vector<String>();

	private boolean canGetchips = false;

	int posfps = 0;

	/**
	 * Set once the hall-entry action has been reported, so update() sends that report only once
	 * per instance.
	 */
	boolean enterHallTime = false;

	/**
	 * True until the first finished room-status load picks a starting blind level from the
	 * player's bankroll. Nothing here sets it back, so reloads through releaseRunSyncInfo or
	 * releaseAll keep BB_last_index instead of picking again.
	 */
	boolean firstLoadRoomsStatue = true;

	/**
	 * Spacing between the pos values given to BB_Vector entries: entry b gets pos b * 4.
	 */
	int fps = 4;

	/**
	 * pos of the current BB_Vector entry, set after loading. INIT and releaseRunSyncInfo reset it
	 * to 0.
	 */
	int numIndex = 0;

	/**
	 * BB_index is the level the slider points at. BB_last_index is the level last entered through
	 * selectRoom or picked on the first load, and it becomes BB_index whenever room statuses
	 * reload.
	 */
	int BB_index = 0;

	int BB_last_index = 0;

	/**
	 * Blind and buy-in labels of the current level, copied from its BBConfig for the table-select
	 * screen.
	 */
	String show_SB_BB = "";

	String show_buyin_limit = "";

	/**
	 * Big blind and minimum buy-in of the current level. The enter button requires limitBuyin to
	 * be no higher than the bankroll.
	 */
	int BB;

	long limitBuyin;

	/**
	 * True when the fit map for the chosen seat count has at least one room at BB. It is
	 * recomputed whenever BB or type_table_num changes, and the enter button refuses to start
	 * without it.
	 */
	boolean havecurectRoom = false;

	/**
	 * Random source for picking among equally ranked servers in autoselect and findFitServer.
	 */
	Random r = new Random();

	/**
	 * One blind level for the slider: its bb, min and max buy-in, and display labels, all taken
	 * from the first room status seen at that bb. pos is its index times fps.
	 */
	public class BBConfig {
		int bb;
		int pos;
		long minBuy;
		long maxBuy;
		String bb_sb;
		String minBuy_maxBuy;
		int roomNum = 0;
	}

	/**
	 * A game server's address and load from the lobby run info. ucount and maxusers drive
	 * findFitServer's load buckets.
	 */
	public class GameServer {
		public String ip;
		public int port;
		int zoneid;
		int srv_id;
		int srv_type;
		int maxusers;
		int ucount;
		int status;
	}

	/**
	 * One room at a blind level paired with its server. weight is 1 when the room is 20 to 99
	 * percent full and 0 otherwise.
	 */
	private class GameBBRoomPackage {
		int speed;
		int weight;
		GameServer server;
	}

	/**
	 * All rooms at one blind level, used for random server choice. weightHigh counts entries with
	 * weight 0 and weightnormal counts those with weight 1. autoselect draws among the first
	 * weightHigh entries of vbservice when that count is positive, and among all entries
	 * otherwise.
	 */
	private class BB_For_Search_Service {
		int BB;
		int weightHigh = 0;
		int weightnormal = 0;
		Vector<GameBBRoomPackage> vbservice = new Vector<GameBBRoomPackage>();

		public BB_For_Search_Service() {
			weightHigh = 0;
			weightnormal = 0;
		}
	}

	/**
	 * Copy of one protobuf room config. seat_num must be non-zero because addRoomsStatus divides
	 * by it.
	 */
	private class RoomConfig {
		int room_id;
		String name;
		int seat_num;
		int major_type;
		int minor_type;
		int speed;
		int min_level;
		int max_level;
		int vip;
		int sb;
		int bb;
		int min_buyin;
		int max_buyin;

		int rake;
		int tournament_fee;
		int host_fee;
		int zone_id;
	}

	/**
	 * Run state of one room from the lobby run info; tournament details are present only when the
	 * message carries them.
	 */
	public class RoomStatus {
		int room_id;
		public int srv_id;
		int status;
		int loggedin_users_count;
		HallTournamentInfo tournament_info;
		int index;
	}

	private class HallTournamentInfo {
		public int tournament_type;
		public int min_users;
		public int max_users;
		public int start_time;
		public int register_users;
		public int active_users;
		public int stage;
		public int stage_start_time;

		public HallTournamentInfo(PokerProtos.TournamentInfo ti) {
			tournament_type = ti.getTournamentType();
			min_users = ti.getMinUsers();
			max_users = ti.getMaxUsers();
			start_time = ti.getStartTime();
			register_users = ti.getRegisterUsers();
			active_users = ti.getActiveUsers();
			stage = ti.getStage();
			stage_start_time = ti.getStageStartTime();
		}
	}

	/**
	 * Rooms sharing one big blind. serid is the server of the first room added, and rmv holds the
	 * rooms in arrival order.
	 */
	private class Sericve_room_vector {
		int serid;
		Vector<RoomConfig> rmv = new Vector<RoomConfig>();
	}

	/**
	 * Orders GameBBRoomPackage by weight descending, so rooms 20 to 99 percent full come before
	 * the rest.
	 */
	private class ThCompare2 implements Comparator {
		public int compare(Object o1, Object o2) {
			int e1 = ((GameBBRoomPackage) o1).weight;
			int e2 = ((GameBBRoomPackage) o2).weight;
			return (e1 < e2 ? 1 : (e1 > e2 ? -1 : 0));
		}
	}

	/**
	 * Orders BBConfig by bb ascending. BB_Vector relies on this order so that index 0 is the
	 * cheapest level.
	 */
	private class ThCompare implements Comparator {
		public int compare(Object o1, Object o2) {
			int e1 = ((BBConfig) o1).bb;
			int e2 = ((BBConfig) o2).bb;
			return (e1 > e2 ? 1 : (e1 < e2 ? -1 : 0));
		}
	}

	/**
	 * Owned count of one item type; source comes from the first item of that type.
	 */
	public class Package {
		public int num = 0;
		int source;
	}

	/**
	 * Rebuilds packagecard from the login result. The category is type id / 100 in integer
	 * division, so type 205 is category 2 and, with status 1, adds to getMoreChipsNum, while type
	 * 310 does not. Every item, whatever its status, increments num for its own type id.
	 */
	public void initPackageCard(PokerProtos.LobbyLoginResult llr) {
		packagecard.clear();
		getMoreChipsNum = 0;
		for (PokerProtos.UserItemInfo result : llr.getUserItemsList()) {
			int bigtype = result.getTypeId() / 100;
			if (bigtype == 1 || bigtype == 2) {
				if (result.getStatus() == 1) {
					getMoreChipsNum++;
				}
			}
			Platform.log3(" getMoreChipsNum =  " + getMoreChipsNum);
			Package pa = packagecard.get(result.getTypeId());
			if (pa == null) {
				Package ss = new Package();
				ss.source = result.getSource();
				ss.num++;
				packagecard.put(result.getTypeId(), ss);
			} else {
				pa.num++;
			}
		}
	}

	public TexasHall() {
		needBroadcast = false;
		firstLoadRoomsStatue = true;
	}

	/**
	 * Only stores the config. loadRoomsData copies it into room_normal and room_tournament during
	 * LOAD_CONFIG.
	 */
	public void initRooms(PokerProtos.LobbyConfigInfo lcf) {
		this.lcf = lcf;
		roomCnt = lcf.getRoomsCount();
	}

	/**
	 * Stores the run info for the LOAD_SERVICE and LOAD_STATUS stages. An empty server or room
	 * list posts NETERROR and moves the game state to ST_SEVER_0, but lri is still kept.
	 */
	public void updateRoomsStatus(PokerProtos.LobbyRunInfo lri) {
		this.lri = lri;
		roomStatueCnt = lri.getRoomsCount();
		serivceCnt = lri.getServersCount();
		if (serivceCnt == 0 || roomStatueCnt == 0) {
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
			Main.instance.s_gameState = Main.ST_SEVER_0;
		}
	}

	/**
	 * These flags enable the periodic relief requests in getSysReLifeInfo and getReLifeCardInfo;
	 * releaseRunSyncInfo and releaseAll clear them.
	 */
	boolean autoSendingSystemLife = false;
	boolean autoSendingHelpLifeCard = false;
	/**
	 * One-shot request, checked in update(), to post TYPE_GETCHIPS_SHOP_AND_PACKAGE. It is cleared
	 * before the message is posted, so the message goes out once per setting.
	 */
	boolean autoPackage = false;
	boolean needAutoGetMoreChips = true;
	/**
	 * Number of relief request attempts. From the third attempt on, NETERROR is posted instead of
	 * sending.
	 */
	int HTTPTimeOut = 0;

	/**
	 * Draws one frame. When autoStartGame is set, the connecting screen replaces the lobby.
	 * Otherwise RUN draws the background, a title per screen, the chips line and the screen body,
	 * and RELEASE draws the loading animation. The outer catch prints any exception, so a missing
	 * image ends the frame's drawing without reaching the caller.
	 */
	public void draw(PlatformGraphics graphics) {
		try {
			if (Main.instance.autoStartGame) {
				graphics.setFontSize(25);
				graphics.drawImage(Main.instance.loading_back,
						Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() >> 1, 3);
				graphics.drawImage(Main.instance.loading_rock,
						Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() >> 1, 3);
				graphics.drawImage(
						Main.instance.enterroom_1,
						Platform.getDisplayWidth() / 2
								- Main.instance.enterroom_1.getWidth() / 2,
						Platform.getDisplayHeight() / 2, 36);
				graphics.setColor(0xFFFFFF);
				graphics.drawString(R.string.connecting,
						Platform.getDisplayWidth() / 2,
						Platform.getDisplayHeight() - 20, 3);
				graphics.drawImage(Main.instance.loadingword,
						Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() / 2
								+ Main.instance.loading_rock.getHeight() / 2,
						3);
			} else {
				// Labelled so the help-page branch can leave the whole status switch and skip the
				// chips line and screen body.
				statusSwitch: switch (status) {
				case RUN:
					// hall.bmp is read directly, so hall itself must have been loaded by reloadRes
					// before RUN is drawn.
					if (hall.bmp != null) {
						graphics.drawImage(hall,
								Platform.getDisplayWidth() >> 1,
								Platform.getDisplayHeight() >> 1, 3);
					}
					graphics.setFontSize(30);
					graphics.setColor(0x9E9E9E);
					switch (type) {
					case TYPE_MAIN:
						graphics.setColor(0x9E9E9E);
						graphics.drawString(R.string.texaspuker,
								15, 15, 18);
						break;
					case TYPE_SELECT_TABLE:
						graphics.setColor(0x9E9E9E);
						graphics.drawString(R.string.selecttable,
								15, 15, 18);
						break;
					case TYPE_INFO:
						graphics.setColor(0x9E9E9E);
						graphics.drawString(R.string.selfinformation,
								15, 15, 18);
						break;
					case TYPE_SYSTEM:
						graphics.setColor(0x9E9E9E);
						graphics.drawString(R.string.setting,
								15, 15, 18);
						break;
					case TYPE_HELP:
						// The help menu lays out six buttons in two columns 200 px apart and three
						// rows 110 px apart, starting 130 px above the centre; button 3 sits in
						// column 1, row 1. pointerPressed uses the same arithmetic for its hit
						// boxes.
						if (helpMain) {
							graphics.drawImage(back_3, 0,
									Platform.getDisplayHeight(), 36);
							graphics.setColor(0x9E9E9E);
							graphics.drawString(R.string.help,
									15, 15, 18);
							graphics.drawImage(Main.instance.backButton,
									Platform.getDisplayWidth() - 10, 20, 24);
							graphics.setColor(0xFFFFFF);
							for (int i = 0; i < 6; i++) {
								graphics.drawImage(helpButton, (Platform
										.getDisplayWidth() >> 1)
										+ (i % 2 * 200), (Platform
										.getDisplayHeight() >> 1)
										- 130
										+ (i / 2) * 110, 0);
								graphics.drawString(helpMainString[i], (Platform
										.getDisplayWidth() >> 1)
										+ ((i % 2) * 200)
										+ helpButton.getWidth() / 2, (Platform
										.getDisplayHeight() >> 1)
										- 130
										+ (i / 2)
										* 110
										+ helpButton.getHeight()
										/ 2
										- 2, 3);
							}
						} else {
							// Only help_type 1 shows the page. The values 0 and 3, used while the
							// image is being loaded or released, show the loading animation.
							switch (help_type) {
							case 1:
								// Exceptions while drawing the page are dropped inside this case,
								// and the frame still ends at the labelled break below.
								try {
									if (helpImg.bmp != null) {
										graphics.setColor(0x000000);
										graphics.fillRect(0, 0,
												Platform.getDisplayWidth(),
												Platform.getDisplayHeight());
										graphics.drawImage(
												helpImg,
												Platform.getDisplayWidth() >> 1,
												Platform.getDisplayHeight() >> 1,
												3);
									}
									if (null != helpNext) {
										graphics.drawImage(helpNext,
												Platform.getDisplayWidth()
														- Platform
																.getScreenOffsetX(),
												Platform.getDisplayHeight()
														- Platform
																.getScreenOffsetY(),
												40);
									}
									graphics.drawImage(
											Main.instance.backButton,
											Platform.getDisplayWidth() - 10,
											20, 24);
								} catch (Exception e9) {
								}
								break;
							default:
								graphics.drawImage(Main.instance.loading_back,
										Platform.getDisplayWidth() >> 1,
										Platform.getDisplayHeight() >> 1, 3);
								graphics.drawImage(Main.instance.loading_rock,
										Platform.getDisplayWidth() >> 1,
										Platform.getDisplayHeight() >> 1, 3);
								Main.instance.loading.draw(graphics,
										Platform.getDisplayWidth() >> 1,
										Platform.getDisplayHeight() >> 1, 0);
								Main.instance.loading.updateFrame();
								graphics.drawImage(
										Main.instance.loadingword,
										Platform.getDisplayWidth() >> 1,
										Platform.getDisplayHeight() / 2
												+ Main.instance.loading_rock
														.getHeight() / 2,
										3);
								break;
							}
							// a help page fills the screen, so the rest of the hall is not drawn
							break statusSwitch;
						}
						break;
					case TYPE_FEEDBACK:
						graphics.setColor(0x9E9E9E);
						graphics.drawString(R.string.feedback, 15,
								15, 18);
						break;
					default:
						break;
					}

					// The chips line is drawn twice at the same spot: first the label plus amount
					// in yellow, then the label alone in white over its start. The result is a
					// white label followed by a yellow amount.
					graphics.setFontSize(20);
					graphics.setColor(0xFFDE00);
					graphics.drawString(
							Platform.getXMLString(R.string.yourchips)
									+ Utils.getChipsFullString(Main.instance.hall_Myself
											.getBankroll()), 15,
							Platform.getDisplayHeight() * 125 / 1000, 20);
					graphics.setColor(0xFFFFFF);
					graphics.drawString(R.string.yourchips, 15,
							Platform.getDisplayHeight() * 125 / 1000, 20);

					graphics.setColor(0xFFFFFF);

					switch (type) {
					case TYPE_MAIN:
						switch (main_type) {
						case MAIN_NORMAL:
							// maindraw errors are dropped so that the broadcast is still painted
							// and type_main_drawOver is still set for update().
							try {
								maindraw(graphics);
							} catch (Exception e) {
							}
							if (needBroadcast) {
								broadcast.paint(graphics);
							}
							type_main_drawOver = true;
							break;
						// Registration form with four labels, each with an input line under it,
						// spaced 70 px apart from y 114. Error messages go to the right of the
						// lines on the matching rows. The register button's box matches the one
						// tested in pointerPressed.
						case Main_GUEST_REGEDIT:
							graphics.setColor(0xFFFFFF);
							graphics.setFontSize(28);
							graphics.drawImage(Main.instance.backButton,
									Platform.getDisplayWidth() - 10, 20, 24);
							graphics.drawString(R.string.guesttouser,
									Platform.getDisplayWidth() / 2, 22, 3);
							graphics.drawString(R.string.nickname,
									105, 114, 20);
							graphics.drawImage(registLine, 105, 149, 20);

							graphics.drawString(R.string.userid,
									105, 184, 20);
							graphics.drawImage(registLine, 105, 219, 20);

							graphics.drawString(R.string.password,
									105, 254, 20);
							graphics.drawImage(registLine, 105, 289, 20);

							graphics.drawString(R.string.passwordconfig,
									105, 324, 20);
							graphics.drawImage(registLine, 105, 359, 20);

							graphics.drawImage(loginButton,
									(Platform.getDisplayWidth() >> 1),
									Platform.getDisplayHeight() - 20, 33);
							graphics.drawString(
									R.string.regist,
									(Platform.getDisplayWidth() >> 1),
									Platform.getDisplayHeight() - 20
											- (loginButton.getHeight() >> 1),
									3);

							graphics.setColor(0xFE0000);
							graphics.setFontSize(22);
							if (registNameNull) {
								graphics.drawString(R.string.nicknamenull,
										105 + registLine.getWidth()
												+ 15 + 10, 118, 20);
							}
							if (registNameError) {
								graphics.drawString(R.string.nicknameerror,
										105 + registLine.getWidth()
												+ 15 + 10, 118, 20);
							}
							if (registEmailError) {
								graphics.drawString(R.string.useriderror,
										105 + registLine.getWidth()
												+ 15 + 10, 188, 20);
							}
							if (registPasswordError) {
								graphics.drawString(R.string.passwordconfigerror,
										105 + registLine.getWidth()
												+ 15 + 10, 328, 20);
							}
							if (registPasswordLengthError) {
								graphics.drawString(R.string.passworderror,
										105 + registLine.getWidth()
												+ 15 + 10, 258, 20);
							}
							break;
						default:
							break;
						}
						break;

					case TYPE_SELECT_TABLE:
						tableSelectPaint(graphics);
						break;
					// Profile screen: the face image, the best five cards with the hand name, and
					// the player's statistics, all placed relative to info_0's bottom-right
					// corner. The face bar is drawn over it when changeFace is set.
					case TYPE_INFO: {
						graphics.drawImage(info_0,
								Platform.getDisplayWidth() - 10,
								Platform.getDisplayHeight() - 5, 40);
						graphics.drawImage(Main.instance.backButton,
								Platform.getDisplayWidth() - 10, 20, 24);
						
						graphics.drawImage(
								setFace,
								Platform.getDisplayWidth()
										- 10
										- Main.instance.thall.info_0.getWidth()
										- 10,
								Platform.getDisplayHeight()
										- 5
										- Main.instance.thall.info_0
												.getHeight() - 60,
								24);

						// myFaceId indexes faceImg, so it must be between 0 and facecount - 1.
						graphics.drawImage(
								faceImg[Main.instance.myFaceId],
								Platform.getDisplayWidth()
										- 10
										- Main.instance.thall.info_0.getWidth()
										- 10 - 12,
								Platform.getDisplayHeight()
										- 5
										- Main.instance.thall.info_0
												.getHeight()
										- 60
										+ 2
										+ 10,
								24);

						// Cards are drawn right to left, 74 px apart, starting 37 px inside the
						// panel edge, with card 0 rightmost. Null slots, as left by an empty
						// best-hand string, are skipped.
						for (int i = bestcard.length - 1; i >= 0; i--) {
							if (bestcard[i] != null) {
								bestcard[i].drawCard(
										graphics,
										Platform.getDisplayWidth()
												- 10
												- 37
												- (i * 74),
										Platform.getDisplayHeight() - 5
												- (info_0.getHeight() * 4 / 5)
												- 7,
										24);
							}
						}

						graphics.drawImage(maxcard, Platform.getDisplayWidth()
								- 10 - info_0.getWidth() + 10, Platform
								.getDisplayHeight()
								- info_0.getHeight() + 5, 20);

						graphics.setFontSize(25);
						// Form_Name is indexed by the best hand type, so that value must be a
						// valid index into it.
						graphics.drawString(CardForm.Form_Name[Main.instance.hall_Myself
								.getBest_hand_type()], Platform
								.getDisplayWidth() - 120, Platform
								.getDisplayHeight()
								- info_0.getHeight()
								+ 5
								+ (maxcard.getHeight() / 2), 3);

						graphics.setFontSize(20);
						graphics.drawString(R.string.levels,
								Platform.getDisplayWidth() - info_0.getWidth()
										- 10 + (info_0.getWidth() * 30 / 100),
								Platform.getDisplayHeight() - 45, 3);
						graphics.drawString(R.string.currentchips,
								Platform.getDisplayWidth() - info_0.getWidth()
										- 10 + (info_0.getWidth() * 30 / 100),
								Platform.getDisplayHeight() - 45 - 46, 3);
						graphics.drawString(R.string.handmaxwin,
								Platform.getDisplayWidth() - info_0.getWidth()
										- 10 + (info_0.getWidth() * 30 / 100),
								Platform.getDisplayHeight() - 45 - 96, 3);
						graphics.drawString(R.string.completedhands,
								Platform.getDisplayWidth() - info_0.getWidth()
										- 10 + (info_0.getWidth() * 30 / 100),
								Platform.getDisplayHeight() - 45 - 96 - 46, 3);

						graphics.drawString(Main.instance.hall_Myself.getLevel()
								+ Platform.getXMLString(R.string.level), Platform
								.getDisplayWidth()
								- 10
								- (info_0.getWidth() * 30 / 100),
								Platform.getDisplayHeight() - 45, 3);

						graphics.drawString(
								""
										+ Utils.getChipsString(Main.instance.hall_Myself
												.getHighestChips()),
								Platform.getDisplayWidth()
										- 10
										- (info_0.getWidth() * 30 / 100),
								Platform.getDisplayHeight() - 45 - 48, 3);
						graphics.drawString(
								""
										+ Utils.getChipsString(Main.instance.hall_Myself
												.getBiggest_pot_won()),
								Platform.getDisplayWidth()
										- 10
										- (info_0.getWidth() * 30 / 100),
								Platform.getDisplayHeight() - 45 - 96, 3);
						graphics.drawString(
								Main.instance.hall_Myself.getHands_played() + "",
								Platform.getDisplayWidth()
										- 10
										- (info_0.getWidth() * 30 / 100),
								Platform.getDisplayHeight() - 45 - 96 - 46, 3);

						graphics.drawImage(back_3, 0,
								Platform.getDisplayHeight(), 36);

						// Face bar: changeFaceFrame is tiled across the screen, then the faces are
						// drawn inside a clip from x 100 to width - 100. Face i is centred at
						// i*100 + 150 - changeFaceBarStart, so with no scroll face 0 is at x 150
						// and face 1 at 250. pointerReleased maps a tap back to a face with the
						// same spacing.
						if (changeFace) {
							graphics.drawImage(
									infochangeNickName,
									Platform.getDisplayWidth()
											- Main.instance.thall.info_0
													.getWidth()
											- 10,
									Platform.getDisplayHeight()
											- 5
											- Main.instance.thall.info_0
													.getHeight()
											- 60, 0);

							graphics.setFontSize((int) ((TexasHandleMessage) Platform.aum).change_nickname
									.getTextSize());
							graphics.drawString(
									((TexasHandleMessage) Platform.aum).change_nickname
											.getText().toString(),
									Platform.getDisplayWidth()
											- Main.instance.thall.info_0
													.getWidth()
											- 10
											+ 18
											+ 1,
									Platform.getDisplayHeight()
											- 5
											- Main.instance.thall.info_0
													.getHeight() - 60
											+ 10 + 3 + 5, 20);

							// Drawing width / frame width + 1 tiles covers the whole width even
							// when it is not a multiple of the tile width.
							for (int i = 0; i < Platform.getDisplayWidth()
									/ changeFaceFrame.getWidth() + 1; i++) {
								graphics.drawImage(changeFaceFrame,
										i * changeFaceFrame.getWidth(),
										Platform.getDisplayHeight()
												- 5
												- Main.instance.thall.info_0
														.getHeight() - 60 + 10,
										20);
							}
							// The clip keeps faces scrolled past either end off the arrow areas;
							// it is reset to the full screen right afterwards.
							graphics.setClip(100, Platform.getDisplayHeight()
									- 5 - Main.instance.thall.info_0.getHeight()
									- 60 + 10, Platform.getDisplayWidth() - 200,
									105);
							for (int i = 0; i < facecount; i++) {
								graphics.drawImage(faceImg[i], i * 100 + 100
										+ 50 - changeFaceBarStart, Platform
										.getDisplayHeight()
										- 5
										- Main.instance.thall.info_0
												.getHeight()
										- 60
										+ 10
										+ (105 / 2), 3);
							}
							graphics.setClip(0, 0, Platform.getDisplayWidth(),
									Platform.getDisplayHeight());

							// Each arrow turns gray at its scroll limit: the left one at 0 and the
							// right one at 1200 - (width - 200). These are the same limits
							// pointerPressed and pointerReleased clamp to.
							if (changeFaceBarStart <= 0) {
								graphics.drawImage(arrowGrayImg, 30, Platform
										.getDisplayHeight()
										- 5
										- Main.instance.thall.info_0
												.getHeight()
										- 60
										+ 10
										+ (105 / 2), 6);
							} else {
								graphics.drawImage(arrowImg, 30, Platform
										.getDisplayHeight()
										- 5
										- Main.instance.thall.info_0
												.getHeight()
										- 60
										+ 10
										+ (105 / 2), 6);
							}

							if (changeFaceBarStart >= 1200
									- (Platform.getDisplayWidth() - 200)) {
								graphics.drawRegion(arrowGrayImg, 0, 0,
										arrowGrayImg.getWidth(),
										arrowGrayImg.getHeight(), 2,
										Platform.getDisplayWidth() - 30,
										Platform.getDisplayHeight() - 5
												- Main.instance.thall.info_0
														.getHeight() - 60 + 10
												+ (105 / 2), 10);

							} else {
								graphics.drawRegion(arrowImg, 0, 0, arrowImg
										.getWidth(), arrowImg.getHeight(), 2,
										Platform.getDisplayWidth() - 30,
										Platform.getDisplayHeight() - 5
												- Main.instance.thall.info_0
														.getHeight() - 60 + 10
												+ (105 / 2), 10);
							}
						}
						graphics.setFontSize(20);
						graphics.setColor(0xffffff);
						graphics.drawString(R.string.updatestatisticsdaily, 0,
								Platform.getDisplayHeight() - 10, 36);
						break;
					}
					// Settings screen with rows at 45% (vibrate) and 66% (sound effect) of the
					// height, each with an open and a close image; select marks whichever one
					// matches the saved flag. The flags come from OtherPlatformTexasDataSave when
					// otherLogin is set and from TexasDataSave otherwise, the same split
					// pointerPressed uses when changing them.
					case TYPE_SYSTEM:
						graphics.drawImage(back_2, 0,
								Platform.getDisplayHeight(), 36);

						graphics.drawImage(Main.instance.backButton,
								Platform.getDisplayWidth() - 10, 20, 24);

						graphics.drawImage(vibrate,
								(Platform.getDisplayWidth() >> 1) + 20,
								(Platform.getDisplayHeight() * 45 / 100), 36);
						graphics.drawImage(soundeffect,
								(Platform.getDisplayWidth() >> 1) + 20,
								(Platform.getDisplayHeight() * 66 / 100), 36);

						graphics.drawImage(open, (Platform.getDisplayWidth() >> 1) + 20
										+ vibrate.getWidth() + 27,
								(Platform.getDisplayHeight() * 45 / 100), 36);
						graphics.drawImage(open, (Platform.getDisplayWidth() >> 1) + 20
										+ soundeffect.getWidth() + 27,
								(Platform.getDisplayHeight() * 66 / 100), 36);
						graphics.drawImage(close,
								(Platform.getDisplayWidth() >> 1) + 20
										+ vibrate.getWidth() + 27
										+ open.getWidth() + 48,
								(Platform.getDisplayHeight() * 45 / 100), 36);
						graphics.drawImage(close,
								(Platform.getDisplayWidth() >> 1) + 20
										+ soundeffect.getWidth() + 27
										+ open.getWidth() + 48,
								(Platform.getDisplayHeight() * 66 / 100), 36);

						if (Main.instance.otherLogin) {
							if (OtherPlatformTexasDataSave.ss.vibrate) {
								graphics.drawImage(
										select,
										(Platform.getDisplayWidth() >> 1)
												+ 20 + vibrate.getWidth() + 27
												+ open.getWidth() + 5,
										(Platform.getDisplayHeight() * 45 / 100),
										40);
							} else {
								graphics.drawImage(
										select,
										(Platform.getDisplayWidth() >> 1)
												+ 20 + vibrate.getWidth() + 27
												+ open.getWidth() + 48
												+ close.getWidth() + 5,
										(Platform.getDisplayHeight() * 45 / 100),
										40);
							}

							if (OtherPlatformTexasDataSave.ss.soundeffect) {
								graphics.drawImage(
										select,
										(Platform.getDisplayWidth() >> 1)
												+ 20 + soundeffect.getWidth()
												+ 27 + open.getWidth() + 5,
										(Platform.getDisplayHeight() * 66 / 100),
										40);
							} else {
								graphics.drawImage(
										select,
										(Platform.getDisplayWidth() >> 1)
												+ 20 + soundeffect.getWidth()
												+ 27 + open.getWidth() + 48
												+ close.getWidth() + 5,
										(Platform.getDisplayHeight() * 66 / 100),
										40);
							}
						} else {
							if (TexasDataSave.ss.vibrate) {
								graphics.drawImage(
										select,
										(Platform.getDisplayWidth() >> 1)
												+ 20 + vibrate.getWidth() + 27
												+ open.getWidth() + 5,
										(Platform.getDisplayHeight() * 45 / 100),
										40);
							} else {
								graphics.drawImage(
										select,
										(Platform.getDisplayWidth() >> 1)
												+ 20 + vibrate.getWidth() + 27
												+ open.getWidth() + 48
												+ close.getWidth() + 5,
										(Platform.getDisplayHeight() * 45 / 100),
										40);
							}
							if (TexasDataSave.ss.soundeffect) {
								graphics.drawImage(
										select,
										(Platform.getDisplayWidth() >> 1)
												+ 20 + soundeffect.getWidth()
												+ 27 + open.getWidth() + 5,
										(Platform.getDisplayHeight() * 66 / 100),
										40);
							} else {
								graphics.drawImage(
										select,
										(Platform.getDisplayWidth() >> 1)
												+ 20 + soundeffect.getWidth()
												+ 27 + open.getWidth() + 48
												+ close.getWidth() + 5,
										(Platform.getDisplayHeight() * 66 / 100),
										40);
							}
						}
						break;
					// Feedback screen. The submit button is centred at three quarters of the
					// width, which is the box pointerPressed tests for submission.
					case TYPE_FEEDBACK:
						graphics.drawImage(back_1, 70,
								Platform.getDisplayHeight(), 36);

						graphics.drawImage(Main.instance.backButton,
								Platform.getDisplayWidth() - 10, 20, 24);

						graphics.drawImage(
								feedBackButton,
								Platform.getDisplayWidth()
										/ 2
										+ (Platform.getDisplayWidth() / 4 - 5)
										- feedBackButton.getWidth() / 2,
								Platform.getDisplayHeight() - 10
										- feedBackButton.getHeight(), 20);
						graphics.drawString(
								R.string.submitfeedback,
								Platform.getDisplayWidth()
										/ 2
										+ (Platform.getDisplayWidth() / 4 - 5),
								Platform.getDisplayHeight() - 10
										- (feedBackButton.getHeight() / 2), 3);
						break;

					default:
						break;
					}

					break;

				// Shown while status is RELEASE; loading.updateFrame advances the animation once
				// per drawn frame.
				case RELEASE:
					graphics.drawImage(Main.instance.loading_back,
							Platform.getDisplayWidth() >> 1,
							Platform.getDisplayHeight() >> 1, 3);
					graphics.drawImage(Main.instance.loading_rock,
							Platform.getDisplayWidth() >> 1,
							Platform.getDisplayHeight() >> 1, 3);
					Main.instance.loading.draw(graphics,
							Platform.getDisplayWidth() >> 1,
							Platform.getDisplayHeight() >> 1, 0);
					Main.instance.loading.updateFrame();
					graphics.drawImage(
							Main.instance.loadingword,
							Platform.getDisplayWidth() >> 1,
							Platform.getDisplayHeight() / 2
									+ Main.instance.loading_rock.getHeight()
									/ 2, 3);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCanGetchips(boolean canGet) {
		this.canGetchips = canGet;
	}

	/**
	 * Splits text into lines of at most 21 characters. With 45 characters the loop runs 45/21 + 1
	 * = 3 times, giving 0-21, 21-42 and 42-45. Text under 21 characters stays one line. A null
	 * text throws.
	 */
	public void setGetChipsString(String text) {
		getchipsString.clear();
		if (text.length() < 21) {
			getchipsString.add(text.substring(0, text.length()));
		} else {
			for (int i = 0; i < text.length() / 21 + 1; i++) {
				getchipsString.add(text.substring(i * 21, i * 21 + 21 < text
						.length() ? i * 21 + 21 : text.length()));
			}
		}
	}

	/**
	 * Same split as setGetChipsString but with 17-character lines; 40 characters give 0-17, 17-34
	 * and 34-40.
	 */
	public void setGetChipsTitle(String text) {
		getchipsTitle.clear();
		if (text.length() < 17) {
			getchipsTitle.add(text.substring(0, text.length()));
		} else {
			for (int i = 0; i < text.length() / 17 + 1; i++) {
				getchipsTitle.add(text.substring(i * 17, i * 17 + 17 < text
						.length() ? i * 17 + 17 : text.length()));
			}
		}
	}

	String getchipsButton;

	public void setGetChipsButton(String bbutton) {
		getchipsButton = bbutton;
	}

	/**
	 * Loads every lobby image and then places the slider knob. The first image that fails stops
	 * the rest, which keep their previous values, and the error is only logged. update() calls
	 * this after loadRoomsStatue has sorted BB_Vector and set BB_index, both of which the knob
	 * position needs.
	 */
	public void reloadRes() {
		try {
			hall = Platform.createImage("/hall/hallBack.png");
			redinfo = Platform.createImage("/hall/redinfo.png");
			tableinfo = Platform.createImage("/hall/tableinfo.png");
			cross = Platform.createImage("/button/cross.png");
			playnow = Platform.createImage("/hall/playnow.png");

			table_select_1 = Platform.createImage("/hall/table_select_1.png");
			table_select_2 = Platform.createImage("/hall/table_select_2.png");

			enter_game = Platform.createImage("/hall/enter_game.png");
			helpButton = Platform.createImage("/hall/helpButton.png");
			helpNext = Platform.createImage("/help/help_next.png");
			back_1 = Platform.createImage("/hall/back_1.png");
			back_2 = Platform.createImage("/hall/back_2.png");
			back_3 = Platform.createImage("/hall/back_3.png");

			info = Platform.createImage("/hall/info.png");
			help = Platform.createImage("/hall/help.png");
			setting = Platform.createImage("/hall/setting.png");
			more = Platform.createImage("/hall/more.png");
			select_button = Platform.createImage("/hall/select_button.png");
			quickGame = Platform.createImage("/hall/quickGame.png");
			getchipsImg = Platform.createImage("/hall/getchips.png");
			logout = Platform.createImage("/hall/logout.png");
			info_0 = Platform.createImage("/hall/info_0.png");
			maxcard = Platform.createImage("/hall/maxcard.png");
			setFace = Platform.createImage("/hall/setFace.png");

			faceImg = new PlatformImage[facecount];
			for (int i = 0; i < facecount; i++) {
				faceImg[i] = Platform.createImage("/guestface/" + i + ".png");
			}

			changeFaceFrame = Platform.createImage("/hall/changeFace.png");
			infochangeNickName = Platform
					.createImage("/hall/infochangename.png");

			arrowImg = Platform.createImage("/hall/arrow.png");
			arrowGrayImg = Platform.createImage("/hall/arrowGray.png");

			// The bar is table_select_1 minus 70 px at each end. The knob sits at BB_index's share
			// of it: with a 300 px bar and five levels, BB_index 2 gives 300 * 2 / 4 = 150. A
			// single level is centred.
			sliderHeadX = 70;
			slideBarLength = table_select_1.getWidth() - sliderHeadX * 2;
			if (BB_Vector.size() == 1) {
				sliderX = (slideBarLength) >> 1;
			} else {
				sliderX = (slideBarLength * BB_index / (BB_Vector.size() - 1));
				Platform.log3(" slideBarLength 2= " + slideBarLength);
			}
			close = Platform.createImage("/hall/close.png");
			open = Platform.createImage("/hall/open.png");
			select = Platform.createImage("/hall/select.png");

			soundeffect = Platform.createImage("/hall/soundeffect.png");
			vibrate = Platform.createImage("/hall/vibrate.png");

			feedBack = Platform.createImage("/hall/feedback.png");
			feedBackButton = Platform.createImage("/buttonRed.png");

			registLine = Platform.createImage("/loading/registLine.png");
			loginButton = Platform.createImage("/loading/loginButton.png");

			changeguest = Platform.createImage("/hall/changeguest.png");
			getchipsbutton = Platform.createImage("/hall/getchipsbutton.png");

			Platform.log("loading resource over!!!");
		} catch (Exception e) {
			Platform.myLog("LOAD HALL ERROR!!!");
			e.printStackTrace();
		}
	}

	long getChipsTime;

	/**
	 * Requests relief-item info while autoSendingHelpLifeCard is set, at most once per retrytime
	 * seconds. getChipsTime and HTTPTimeOut are shared with getSysReLifeInfo, so a send by either
	 * one delays the other and both count toward the attempt limit. A getChipsTime of 0 lets the
	 * first attempt go at once.
	 */
	public void getReLifeCardInfo() {
		if (autoSendingHelpLifeCard) {
			long now = System.currentTimeMillis();
			if ((now - getChipsTime) > (retrytime * 1000)) {
				getChipsTime = now;
				HTTPTimeOut++;
				if (HTTPTimeOut > 2) {
					Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
				} else {
					String url = Main.instance.gameService.getUrl()
							+ "texas/profile/relief_item/";
					((PlatformHTTP) PokerNetUtils.http).cleanHttpParam();
					((PlatformHTTP) PokerNetUtils.http).setHttpParam(
							"sessionkey", Main.instance.sessionkey);
					((PlatformHTTP) PokerNetUtils.http).setHttpParam("ts",
							Main.instance.ts);
					((PlatformHTTP) PokerNetUtils.http).setHttpParam(
							"session_sig", Main.instance.session_sig);
					((PlatformHTTP) PokerNetUtils.http).setHttpParam("", "0");
					((PlatformHTTP) PokerNetUtils.http).setType(27);
					PokerNetUtils.http.send(Main.instance
							.stringToByteArray(url));
				}
			}
		}
	}

	/**
	 * Same rate limit and attempt count as getReLifeCardInfo, but gated by autoSendingSystemLife
	 * and requesting the relief endpoint with its own request type.
	 */
	public void getSysReLifeInfo() {
		if (autoSendingSystemLife) {
			long now = System.currentTimeMillis();
			if ((now - getChipsTime) > (retrytime * 1000)) {
				getChipsTime = now;
				HTTPTimeOut++;
				if (HTTPTimeOut > 2) {
					Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
				} else {
					String url = Main.instance.gameService.getUrl()
							+ "texas/profile/relief/";
					Platform.myLog("url = " + url);
					((PlatformHTTP) PokerNetUtils.http).cleanHttpParam();
					((PlatformHTTP) PokerNetUtils.http).setHttpParam(
							"sessionkey", Main.instance.sessionkey);
					((PlatformHTTP) PokerNetUtils.http).setHttpParam("ts",
							Main.instance.ts);
					((PlatformHTTP) PokerNetUtils.http).setHttpParam(
							"session_sig", Main.instance.session_sig);
					((PlatformHTTP) PokerNetUtils.http).setHttpParam("", "0");
					((PlatformHTTP) PokerNetUtils.http).setType(23);
					Platform.myLog("url = " + url);
					PokerNetUtils.http.send(Main.instance
							.stringToByteArray(url));
				}
			}
		}
	}

	static long helpTime = 0L;

	/**
	 * Advances the hall by one tick. Each loading stage returns false until its loader reports
	 * done, so update() must keep being called. The order config, services, statuses matters
	 * because addRoomsStatus reads both room_normal and serivce. In RUN it drives the broadcast,
	 * the automatic relief requests and the help image load and release.
	 */
	public void update() {
		switch (status) {
		case INIT:
			// LOAD_CONFIG starts with no pending room arguments and the first blind level.
			Main.instance.userEnterRoomArgs.removeAllElements();
			numIndex = 0;
			BB_index = 0;
			status = LOAD_CONFIG;
			break;
		case LOAD_CONFIG:
			if (loadRoomsData()) {
				Platform.log(" hall load over");
				status = LOAD_SERVICE;
			}
			break;
		case LOAD_STATUS:
			try {
				if (loadRoomsStatue()) {
					// Login resources are freed before the hall images load, then the game state
					// switches to the hall.
					Main.instance.releaseLoginRes();
					reloadRes();
					Main.instance.s_gameState = Main.ST_HALL_RUN;
					status = RUN;
					Main.instance.sound_screen_appear.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case LOAD_SERVICE:
			if (loadSerivce()) {
				posfps = 0;
				status = LOAD_STATUS;
			}
			break;
		case RUN:
			switch (type) {
			case TYPE_MAIN:
				// Relief requests and the package prompt wait until no broadcast is showing and a
				// main frame has been drawn.
				if (needBroadcast) {
					broadcast.update();
				}
				if (TexasHallBroadcast.isShow == false && needAutoGetMoreChips
						&& type_main_drawOver) {
					getReLifeCardInfo();
					getSysReLifeInfo();

					if (autoPackage) {
						autoPackage = false;
						Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.TYPE_GETCHIPS_SHOP_AND_PACKAGE);
					}
				}
				// enterHallTime limits the hall-entry report to a single send.
				if (Main.instance.action_test
						&& TexasHallBroadcast.isShow == false
						&& enterHallTime == false) {
					enterHallTime = true;
					PokerNetUtils.http_action.send(UserActionUrl
							.getActrionUrl(Main.instance.uid_mySelf, 0, 8, 0, Main.instance.userType, -1, -1, -1, Main.instance.hall_Myself
									.getHands_played(), -1, -1, -1, -1));
				}
				break;

			case TYPE_INFO:
				break;
			case TYPE_SYSTEM:
				break;
			case TYPE_HELP:
				// Help images are loaded and released from the update loop; pointerPressed only
				// sets help_type to 0 or 3.
				switch (help_type) {
				case -1:
					break;
				case 0:
					reloadHelpImg();
					break;
				case 1:
					break;
				case 3:
					releaseHelpImg();
					break;
				case 4:
					break;
				}
				break;
			case TYPE_SELECT_TABLE:
				break;
			}
			break;
		case RELEASE:
			break;
		}
	}

	/**
	 * Frees any current page, then waits: until 1500 ms have passed since helpchangeTime, each
	 * call only runs garbage collection. After that it loads /help/help<helpIndex>.png, clears
	 * helpchangeTime and sets help_type to 1. A press at time T shows the page on the first update
	 * after T + 1500.
	 */
	public void reloadHelpImg() {
		try {
			if (helpImg != null) {
				helpImg.recycle();
				helpImg = null;
			}
			if (System.currentTimeMillis() - helpchangeTime < 1500
					|| helpchangeTime == 0) {
				System.gc();
			} else {
				helpchangeTime = 0;
				if (helpImg == null) {
					helpImg = Platform.createImage("/help/help" + helpIndex
							+ ".png");
				}
				help_type = 1;
			}
		} catch (Exception e) {
			Platform.myLog("UPDATE HELP ERROR!!!");
			e.printStackTrace();
		}
	}

	/**
	 * Frees the page image, then after the same 1500 ms wait returns to the help menu with
	 * help_type -1.
	 */
	public void releaseHelpImg() {
		try {
			if (helpImg != null) {
				helpImg.recycle();
				helpImg = null;
			}
			if (System.currentTimeMillis() - helpchangeTime < 1500
					|| helpchangeTime == 0) {
				System.gc();
			} else {
				helpchangeTime = 0;
				helpMain = true;
				help_type = -1;
			}
		} catch (Exception e) {
			Platform.myLog("RELEASE HELPIMG ERROR!!!");
			e.printStackTrace();
		}
	}

	/**
	 * Copies lri's servers into serivce one slice per call, ceil(serivceCnt / 10) each; 25 servers
	 * load 3 at a time over 9 calls. The call that loads the last server still returns false, and
	 * the next call returns true. It waits while lri is null. With zero servers the count is never
	 * reached, the case updateRoomsStatus reports as NETERROR.
	 */
	public boolean loadSerivce() {
		Platform.log(" loadServicefinished = " + loadServicefinished
				+ " lri = " + lri);
		if (loadServicefinished) {
			return true;
		} else {
			if (lri != null) {
				int curLoadCnt = 0;
				int perLoadCnt = (serivceCnt + callCnt - 1) / callCnt;

				for (int i = lastLoadIndex + 1; i < serivceCnt; ++i) {
					// lastLoadIndex is advanced before the item is added, so the next call resumes
					// after it.
					lastLoadIndex = i;
					addSerivce(lri.getServers(i));
					curLoadCnt++;
					hasLoadCnt++;
					if (hasLoadCnt >= serivceCnt) {
						loadServicefinished = true;
						break;
					} else if (curLoadCnt >= perLoadCnt) {
						break;
					}
				}
				if (loadServicefinished == true) {
					Platform.log(" load serivce finish over ");
					lastLoadIndex = -1;
					hasLoadCnt = 0;
				}
			}
		}
		return false;
	}

	/**
	 * One lobby server entry lists several game servers; each one is stored by srv_id.
	 */
	public void addSerivce(PokerProtos.LobbyServerInfo lsi) {
		for (int i = 0; i < lsi.getGameServersCount(); i++) {
			GameServer gs = new GameServer();
			gs.srv_id = lsi.getGameServers(i).getSrvId();
			gs.srv_type = lsi.getGameServers(i).getSrvType();
			gs.ip = lsi.getGameServers(i).getIp();
			gs.port = lsi.getGameServers(i).getPort();
			gs.maxusers = lsi.getGameServers(i).getMaxusers();
			gs.ucount = lsi.getGameServers(i).getUcount();
			gs.status = lsi.getGameServers(i).getStatus();
			serivce.put(gs.srv_id, gs);
		}

	}

	/**
	 * Loads room statuses one slice per call, like loadSerivce. After the last one it sorts
	 * BB_Vector, picks the current blind level, sets the slider labels and havecurectRoom, sorts
	 * each level's room list by weight, numbers the levels, and drops lri. Services and room
	 * configs must already be loaded, since addRoomsStatus reads both. As with the other loaders,
	 * true comes one call after the final item.
	 */
	public boolean loadRoomsStatue() {
		if (loadRoomStatuefinished) {
			return true;
		} else {
			if (lri != null) {
				int curLoadCnt = 0;
				int perLoadCnt = (roomStatueCnt + callCnt - 1) / callCnt;
				for (int i = lastLoadIndex + 1; i < roomStatueCnt; ++i) {
					lastLoadIndex = i;
					addRoomsStatus(i, lri.getRooms(i));
					curLoadCnt++;
					hasLoadCnt++;
					if (hasLoadCnt >= roomStatueCnt) {
						// An empty BB_Vector after all statuses have been read drops lri and posts
						// NETERROR.
						if (BB_Vector.size() == 0) {
							lri = null;
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
						}
						ThCompare bbComparator = new ThCompare();
						Collections.sort(BB_Vector, bbComparator);
						// Only on the first load, and only when there is more than one level, the
						// starting level is chosen by walking up from the cheapest. A level
						// qualifies while its max buy-in fits and it has fit rooms for the chosen
						// seat count; the walk stops at the first level that fails. Later loads
						// keep BB_last_index.
						if (firstLoadRoomsStatue
								&& BB_last_index == 0
								&& BB_Vector.size() > 1) {
							// The affordable buy-in is a quarter of the bankroll, capped at 20000
							// from a bankroll of 80000 upward. A bankroll of 10000 gives 2500:
							// with max buy-ins 2000 and 4000, level 0 passes, level 1 fails, and
							// BB_last_index stays 0.
							long myMaxBuyIn = 0;
							if (Main.instance.hall_Myself.getBankroll() < 80000) {
								myMaxBuyIn = Main.instance.hall_Myself
										.getBankroll() / 4;
							} else {
								myMaxBuyIn = 20000;
							}
							boolean haveFitRoom = false;
							for (int b = 0; b < BB_Vector.size(); b++) {
								Platform.log3(" maxBuy = "
										+ BB_Vector.elementAt(b).maxBuy
										+ " myMaxBuyIn = " + myMaxBuyIn);
								int bb = BB_Vector.elementAt(b).bb;
								switch (type_table_num) {
								case num5:
									if (room_GameServer_fit_me_5.get(bb) != null
											&& (room_GameServer_fit_me_5
													.get(bb).rmv.size()) > 0) {
										haveFitRoom = true;
									} else {
										haveFitRoom = false;
									}
									break;

								case num9:
									if (room_GameServer_fit_me_9.get(bb) != null
											&& (room_GameServer_fit_me_9
													.get(bb).rmv.size()) > 0) {
										haveFitRoom = true;
									} else {
										haveFitRoom = false;
									}
									break;
								}

								if (myMaxBuyIn >= BB_Vector.elementAt(b).maxBuy
										&& haveFitRoom) {
									BB_last_index = b;
								} else {
									break;
								}
							}
							firstLoadRoomsStatue = false;
						}
						// BB_index restarts at BB_last_index on every finished load, which is
						// either the first-load pick or the level last entered.
						BB_index = BB_last_index;

						show_SB_BB = BB_Vector.elementAt(BB_index).bb_sb;
						show_buyin_limit = BB_Vector.elementAt(BB_index).minBuy_maxBuy;
						Platform.log3(" BB_Vector.size() = "
								+ BB_Vector.size());
						BB = BB_Vector.elementAt(BB_index).bb;
						limitBuyin = BB_Vector.elementAt(BB_index).minBuy;
						Platform.log3(
								" sliderX = " + sliderX + " BB_index = "
										+ BB_index + " BB_last_index = "
										+ BB_last_index);
						switch (type_table_num) {
						case num5:
							if (room_GameServer_fit_me_5.get(BB) != null
									&& (room_GameServer_fit_me_5.get(BB).rmv
											.size()) > 0) {
								havecurectRoom = true;
							} else {
								havecurectRoom = false;
							}
							break;

						case num9:
							if (room_GameServer_fit_me_9.get(BB) != null
									&& (room_GameServer_fit_me_9.get(BB).rmv
											.size()) > 0) {
								Platform.log(" room size ="
										+ room_GameServer_fit_me_9.get(BB).rmv
												.size());
								havecurectRoom = true;
							} else {
								havecurectRoom = false;
							}
							break;
						}
						// Sorting each level's list by weight puts rooms 20 to 99 percent full
						// ahead of the others before autoselect draws from it.
						Iterator<Map.Entry<Object, BB_For_Search_Service>> iter = gp
								.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry<Object, BB_For_Search_Service> entry = iter
									.next();
							BB_For_Search_Service bss = entry.getValue();
							ThCompare2 weightComparator = new ThCompare2();
							Collections.sort(bss.vbservice, weightComparator);
						}

						Iterator<Map.Entry<Object, Sericve_room_vector>> iter2 = room_GameServer_fit_me_9
								.entrySet().iterator();

						while (iter2.hasNext()) {
							Map.Entry<Object, Sericve_room_vector> entry = iter2
									.next();
							Sericve_room_vector srv = entry.getValue();
							if (srv != null) {
								Platform.log2("fit me 9 = "
										+ srv.rmv.size()
										+ " bb = "
										+ (Integer) entry.getKey());
							}
						}
						iter2 = room_GameServer_fit_me_5.entrySet().iterator();
						while (iter2.hasNext()) {
							Map.Entry<Object, Sericve_room_vector> entry = iter2
									.next();
							Sericve_room_vector srv = entry.getValue();
							if (srv != null) {
								Platform.log2("fit me 5 = "
										+ srv.rmv.size()
										+ " bb = "
										+ (Integer) entry.getKey());
							}
						}

						// pos values are 0, 4, 8 and so on by level, and numIndex is the current
						// level's pos.
						for (int b = 0; b < BB_Vector.size(); b++) {
							BB_Vector.elementAt(b).pos = b * fps;
						}

						numIndex = BB_Vector.elementAt(BB_index).pos;

						loadRoomStatuefinished = true;
						lri = null;
						break;
					} else if (curLoadCnt >= perLoadCnt) {
						break;
					}
				}
				if (loadRoomStatuefinished == true) {
					lastLoadIndex = -1;
					hasLoadCnt = 0;
				}
			}
		}
		return false;
	}

	/**
	 * Records one room's status and files the room under its big blind; the room id must be in
	 * room_normal. The room joins the three fit maps when the bankroll covers its min buy-in and
	 * the level lies within its bounds, where a bound of 0 means none. With min 0 and max 10, a
	 * level 12 player is left out. Every room, fit or not, adds an entry to gp and, at a new bb, a
	 * BBConfig.
	 */
	public void addRoomsStatus(int i, PokerProtos.RoomRunSyncInfo rrsi) {
		RoomStatus rs = new RoomStatus();
		rs.room_id = rrsi.getRoomId();
		rs.srv_id = rrsi.getSrvId();
		rs.status = rrsi.getStatus();
		rs.loggedin_users_count = rrsi.getLoggedinUsersCount();
		if (rrsi.hasTournamentInfo()) {
			rs.tournament_info = new HallTournamentInfo(
					rrsi.getTournamentInfo());
		}
		roomStatus.put(rs.room_id, rs);

		Platform.log(" Main.instance.hall_Myself.getLevel() = "
				+ Main.instance.hall_Myself.getLevel() + "room_id = "
				+ rs.room_id + "  min_level = "
				+ room_normal.get(rs.room_id).min_level + " max_level = "
				+ room_normal.get(rs.room_id).max_level);
		if (Main.instance.hall_Myself.getBankroll() >= room_normal
				.get(rs.room_id).min_buyin
				&& (room_normal.get(rs.room_id).min_level == 0 || Main.instance.hall_Myself
						.getLevel() >= room_normal.get(rs.room_id).min_level)
				&& (room_normal.get(rs.room_id).max_level == 0 || Main.instance.hall_Myself
						.getLevel() <= room_normal.get(rs.room_id).max_level)) {
			Sericve_room_vector srv = room_GameServer_fit_me
					.get(room_normal.get(rs.room_id).bb);
			if (srv == null) {
				Sericve_room_vector ss = new Sericve_room_vector();
				ss.serid = rs.srv_id;
				ss.rmv.addElement(room_normal.get(rs.room_id));
				room_GameServer_fit_me.put(room_normal.get(rs.room_id).bb, ss);
			} else {
				srv.rmv.add(room_normal.get(rs.room_id));
			}

			Sericve_room_vector srv_5 = room_GameServer_fit_me_5
					.get(room_normal.get(rs.room_id).bb);
			if (srv_5 == null) {
				Sericve_room_vector ss = new Sericve_room_vector();
				ss.serid = rs.srv_id;
				ss.rmv.addElement(room_normal.get(rs.room_id));
				room_GameServer_fit_me_5.put(room_normal.get(rs.room_id).bb, ss);
			} else {
				srv_5.rmv.add(room_normal.get(rs.room_id));
			}

			Sericve_room_vector srv_9 = room_GameServer_fit_me_9
					.get(room_normal.get(rs.room_id).bb);
			if (srv_9 == null) {
				Sericve_room_vector ss = new Sericve_room_vector();
				ss.serid = rs.srv_id;
				ss.rmv.addElement(room_normal.get(rs.room_id));
				room_GameServer_fit_me_9.put(room_normal.get(rs.room_id).bb, ss);
			} else {
				srv_9.rmv.add(room_normal.get(rs.room_id));
			}

		}
		// The server lookup is null when serivce lacks the status's srv_id; findFitServer skips
		// such rooms.
		room_GameServer.put(rs.room_id, serivce.get(rs.srv_id));

		GameBBRoomPackage gbr = new GameBBRoomPackage();
		// Occupancy percent in integer division: 2 users at a 9-seat table give 22 and weight 1, 1
		// user gives 11 and weight 0, and a full table gives 100 and weight 0.
		int num = (rs.loggedin_users_count * 100)
				/ room_normal.get(rs.room_id).seat_num;
		if (num >= 20 && num < 100) {
			gbr.weight = 1;
		} else {
			gbr.weight = 0;
		}
		gbr.server = serivce.get(rs.srv_id);
		gbr.speed = room_normal.get(rs.room_id).speed;
		BB_For_Search_Service bbss = gp
				.get(room_normal.get(rs.room_id).bb);
		// The first room at a bb creates the level's search entry and its BBConfig, so the blind
		// and buy-in labels and limits come from that room alone. Later rooms at the same bb only
		// add to the weight counts and the list.
		if (bbss == null) {
			bbss = new BB_For_Search_Service();
			bbss.BB = room_normal.get(rs.room_id).bb;
			switch (gbr.weight) {
			case 0:
				bbss.weightHigh++;
				break;
			case 1:
				bbss.weightnormal++;
				break;
			}
			bbss.vbservice.addElement(gbr);
			gp.put(bbss.BB, bbss);

			BBConfig bc = new BBConfig();
			bc.bb = bbss.BB;
			bc.bb_sb = ""
					+ Utils.getChipsString(room_normal.get(rs.room_id).sb)
					+ "/"
					+ Utils.getChipsString(room_normal.get(rs.room_id).bb);
			bc.minBuy_maxBuy = ""
					+ Utils.getChipsString(room_normal.get(rs.room_id).min_buyin)
					+ "/"
					+ Utils.getChipsString(room_normal.get(rs.room_id).max_buyin);
			bc.minBuy = room_normal.get(rs.room_id).min_buyin;
			bc.maxBuy = room_normal.get(rs.room_id).max_buyin;
			BB_Vector.addElement(bc);
			// The stored index is the position at append time; the sort at the end of
			// loadRoomsStatue can move the entry.
			bb_index_hashmap.put(bc.bb, BB_Vector.lastIndexOf(bc));
		} else {
			switch (gbr.weight) {
			case 0:
				bbss.weightHigh++;
				break;
			case 1:
				bbss.weightnormal++;
				break;
			}
			bbss.vbservice.addElement(gbr);
		}
	}

	/**
	 * Copies lcf's room configs one slice per call, like loadSerivce, returning true one call
	 * after the last room. When done, it rebuilds a LobbyConfigInfo from lcf with
	 * rooms_config_version as its retcode, hands it to RoomConfigInfoCache, and drops lcf. It
	 * returns false while lcf is null. Exceptions are logged and the method returns false, leaving
	 * the next call to resume after lastLoadIndex.
	 */
	public boolean loadRoomsData() {
		try {
			if (loadRoomConfigfinished) {
				return true;
			} else {
				if (lcf == null) {
					return false;
				} else {
					int curLoadCnt = 0;
					int perLoadCnt = (roomCnt + callCnt - 1) / callCnt;

					for (int i = lastLoadIndex + 1; i < roomCnt; ++i) {
						lastLoadIndex = i;
						addRooms(lcf.getRooms(i));
						curLoadCnt++;
						hasLoadCnt++;
						if (hasLoadCnt >= roomCnt) {
							loadRoomConfigfinished = true;
							break;
						} else if (curLoadCnt >= perLoadCnt) {
							break;
						}
					}

					if (loadRoomConfigfinished == true) {
						Platform.log(" load config finish over ");
						lastLoadIndex = -1;
						hasLoadCnt = 0;

						PokerProtos.LobbyConfigInfo.Builder lci = PokerProtos.LobbyConfigInfo.newBuilder();
						lci.setRetcode(Main.instance.rooms_config_version);
						lci.addAllRoomLocales(lcf.getRoomLocalesList());
						lci.addAllRooms(lcf.getRoomsList());
						RoomConfigInfoCache
								.saveConfigInfoCache(lci.build());

						lcf = null;
					}

				}
			}
		} catch (Exception e) {
			Platform.log(" e111 = " + e.toString());
		}
		return false;
	}

	/**
	 * Copies one protobuf room config. Rooms of major type 0, of any minor type, go to
	 * room_normal; type 1 goes to room_tournament; other types are not stored.
	 */
	public void addRooms(PokerProtos.RoomConfig rc) {
		RoomConfig rf = new RoomConfig();
		rf.room_id = rc.getRoomId();
		rf.name = rc.getName();
		rf.seat_num = rc.getSeatNum();
		rf.major_type = rc.getMajorType();
		rf.minor_type = rc.getMinorType();
		rf.speed = rc.getSpeed();
		rf.min_level = rc.getMinLevel();
		rf.max_level = rc.getMaxLevel();
		rf.vip = rc.getVip();
		rf.sb = rc.getSb();
		rf.bb = rc.getBb();
		rf.min_buyin = rc.getMinBuyin();
		rf.max_buyin = rc.getMaxBuyin();
		rf.rake = rc.getRake();
		rf.tournament_fee = rc.getTournamentFee();
		rf.host_fee = rc.getHostFee();
		rf.zone_id = rc.getZoneId();
		switch (rf.major_type) {
		case 0:
			switch (rf.minor_type) {
			default:
				room_normal.put(rf.room_id, rf);
				break;
			}
			break;

		case 1:
			room_tournament.put(rf.room_id, rf);
			break;
		}

	}

	/**
	 * Key presses have no effect on any screen; both key handlers only pass through empty cases.
	 */
	public void keyPressed(int keySymbol) {
		switch (this.status) {
		case RUN:
			switch (type) {
			case TYPE_INFO:
				break;
			}
			break;
		}
	}

	public void keyReleased(int keySymbol) {
		switch (this.status) {
		case RUN:
			switch (type) {
			case TYPE_INFO:
				break;
			}
			break;
		}
	}

	/**
	 * On the table-select screen, a drag that started on the knob moves it and chooses the level.
	 * On the profile screen, a drag inside the open face bar scrolls it.
	 */
	public void pointerDragged(int x, int y) {
		switch (status) {
		case RUN:
			switch (type) {
			case TYPE_MAIN:
				break;

			case TYPE_SELECT_TABLE:
				// With a single level there is nothing to slide, so the knob stays centred on
				// index 0.
				if (BB_Vector.size() == 1) {
					sliderX = (slideBarLength) >> 1;
					BB_index = 0;
					break;
				}
				if (sliderMoving) {
					// The pointer x becomes an offset from the bar's left end, the same screen x
					// that tableSelectPaint and pointerPressed use for the knob. The level is the
					// offset's share of the bar, rounded down: with a 300 px bar and five levels,
					// an offset of 220 gives 220 * 4 / 300 = 2, and only the full 300 reaches
					// level 4.
					sliderX = x
							- (Platform.getDisplayWidth()
									- 20
									- table_select_1.getWidth() + sliderHeadX);
					if (sliderX < 0) {
						sliderX = 0;
					}
					if (sliderX > slideBarLength) {
						sliderX = slideBarLength;
					}
					BB_index = sliderX * (BB_Vector.size() - 1) / slideBarLength;
					show_SB_BB = BB_Vector.elementAt(BB_index).bb_sb;
					show_buyin_limit = BB_Vector.elementAt(BB_index).minBuy_maxBuy;
					BB = BB_Vector.elementAt(BB_index).bb;
					limitBuyin = BB_Vector.elementAt(BB_index).minBuy;

					switch (type_table_num) {
					case num5:
						if (room_GameServer_fit_me_5.get(BB) != null
								&& (room_GameServer_fit_me_5.get(BB).rmv.size()) > 0) {
							havecurectRoom = true;
						} else {
							havecurectRoom = false;
						}
						break;

					case num9:
						if (room_GameServer_fit_me_9.get(BB) != null
								&& (room_GameServer_fit_me_9.get(BB).rmv.size()) > 0) {
							Platform.log(" room size ="
									+ room_GameServer_fit_me_9.get(BB).rmv
											.size());
							havecurectRoom = true;
						} else {
							havecurectRoom = false;
						}
						break;
					}

					// The tick sound plays once each time the level changes during a drag.
					if (sliderStart != BB_index) {
						sliderStart = BB_index;
						Main.instance.sound_slider_tick.start();
					}
				}
				break;

			case TYPE_INFO:
				if (changeFace) {
					if (changeOnMove) {
						// Moving the finger left raises the scroll. Limits are applied only on
						// release, so the bar can overshoot during the drag.
						changeFaceBarStart += (changeOnMoveX - x);
						changeOnMoveX = x;
					}
				}
				break;
			case TYPE_SYSTEM:
				break;
			case TYPE_HELP:
				break;
			case TYPE_FEEDBACK:
				break;
			}
		}
	}

	/**
	 * Starts playing without a menu press. The connecting screen is shown while needMoreStock
	 * picks a room, and any exception there is kept as text in autoStartGameEx.
	 */
	public void autoStartGame() {
		Main.instance.autoStartGame = true;
		selectType = QUICK;
		try {
			needMoreStock(Main.instance.hall_Myself.getBankroll());
		} catch (Exception e) {
			e.printStackTrace();
			autoStartGameEx = e.toString();
		}
	}

	public String autoStartGameEx = "";

	/**
	 * A player still seated in a room (non-zero room id) is sent back to that room's server.
	 * Otherwise the level just below the first bb greater than the requested one is used. With
	 * levels 10, 20, 50, 100, a bb of 25 stops at 50 and uses 20, and a bb of 100 or more uses 100.
	 * A bb of 0 uses the smallest level.
	 */
	public void quickRoom(int bb) {
		if (Main.instance.hall_Myself.getRoom_id() != 0) {
			GameServer gs = serivce.get(room_GameServer
					.get(Main.instance.hall_Myself.getRoom_id()).srv_id);
			Main.instance.serviceIP = gs.ip;
			Main.instance.port = gs.port;
			Main.instance.room_id = Main.instance.hall_Myself.getRoom_id();
			Main.instance.userEnterRoomArgs.removeAllElements();
			Main.instance.s_gameState = Main.ST_INIT_INGAME;
		} else {
			if (bb != 0) {
				lastIndex = BB_Vector.size() - 1;
				for (int i = 0; i < BB_Vector.size(); i++) {
					if (bb < BB_Vector.elementAt(i).bb) {
						if (i > 1)
							lastIndex = i - 1;
						else
							lastIndex = 0;
						break;
					}
				}
				if (lastIndex != -1) {
					BB_For_Search_Service bbss = gp.get(BB_Vector
							.elementAt(lastIndex).bb);
					autoselect(bbss, BB_Vector.elementAt(lastIndex).bb);
				}
			} else {
				BB_For_Search_Service bbss = gp.get(BB_Vector.elementAt(0).bb);
				autoselect(bbss, BB_Vector.elementAt(0).bb);
			}
		}
	}

	/**
	 * Enter-button action on the table-select screen, checked in order. No fit rooms anywhere
	 * while the bankroll field covers the cheapest min buy-in posts HALLRELOGIN. A level whose min
	 * buy-in exceeds the player's bankroll throws the MENU_NEED_GET_MORE_STACKS alert. A player
	 * still seated rejoins that room. Otherwise the level is remembered and a server chosen.
	 * pointerPressed calls this only with havecurectRoom true, so the fit map for the seat count
	 * has rooms at this bb.
	 */
	private void selectRoom() {
		if (room_GameServer_fit_me.size() == 0
				&& BB_Vector.elementAt(0).minBuy != 0
				&& bankroll >= BB_Vector.elementAt(0).minBuy) {
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.HALLRELOGIN);
		} else if (limitBuyin > Main.instance.hall_Myself.getBankroll()) {
			Platform.aam.throwAlertMessage(AlertMessageType.MENU_NEED_GET_MORE_STACKS,
					"\u9700\u8981\u66f4\u591a\u7684\u7b79\u7801");
		} else if (Main.instance.hall_Myself.getRoom_id() != 0) {
			GameServer gs = serivce.get(room_GameServer
					.get(Main.instance.hall_Myself.getRoom_id()).srv_id);
			Main.instance.serviceIP = gs.ip;
			Main.instance.port = gs.port;
			Main.instance.room_id = Main.instance.hall_Myself.getRoom_id();
			Main.instance.userEnterRoomArgs.removeAllElements();
			Main.instance.s_gameState = Main.ST_INIT_INGAME;
		} else {
			// BB_last_index keeps this level so the next room-status reload starts the slider on
			// it.
			BB_last_index = BB_index;
			BB_For_Search_Service service = gp.get(BB_Vector
					.elementAt(BB_index).bb);
			selectBB = BB_Vector.elementAt(BB_index).bb;
			Main.instance.userEnterRoomArgs.removeAllElements();
			// The seat count goes first in userEnterRoomArgs; findFitServer appends vip, level,
			// bankroll and bb after it.
			int st;
			switch (type_table_num) {
			case num5:
				st = 5;
				Main.instance.userEnterRoomArgs.add("st=" + st);
				findFitServer(room_GameServer_fit_me_5.get(BB_Vector
						.elementAt(BB_index).bb),
						BB_Vector.elementAt(BB_index).bb);
				break;
			case num9:
				st = 9;
				Main.instance.userEnterRoomArgs.add("st=" + st);
				findFitServer(room_GameServer_fit_me_9.get(BB_Vector
						.elementAt(BB_index).bb),
						BB_Vector.elementAt(BB_index).bb);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Quick-play entry. With no fit rooms while the bankroll covers the cheapest level's min
	 * buy-in, it posts HALLRELOGIN. Below that buy-in it calls autoSendGetMoreChips and clears
	 * autoStartGame. Otherwise it calls quickRoom with the player's last big blind. The else
	 * branch reads BB_Vector.elementAt(0), so at least one level must be loaded.
	 */
	public void needMoreStock(long bankroll) {
		if (room_GameServer_fit_me.size() == 0
				&& BB_Vector.size() > 0
				&& BB_Vector.elementAt(0).minBuy != 0
				&& bankroll >= BB_Vector.elementAt(0).minBuy) {
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.HALLRELOGIN);
		} else {
			Platform.log("bankroll = " + bankroll
					+ " BB_Vector.elementAt(0).minBuy = "
					+ BB_Vector.elementAt(0).minBuy);
			if (bankroll < BB_Vector.elementAt(0).minBuy) {
				((PukerAlertMessage) Platform.aam).autoSendGetMoreChips();
				Main.instance.autoStartGame = false;
			} else {
				selectType = QUICK;
				int lastbb = Main.instance.hall_Myself.getLast_bb();
				quickRoom(lastbb);
			}
		}
	}

	/**
	 * Picks a random server among the first weightHigh rooms of the level, or among all rooms when
	 * that count is 0, and enters a new table on it. A null level entry does nothing.
	 */
	private void autoselect(BB_For_Search_Service bbss) {
		int index = -1;
		if (bbss != null) {
			if (bbss.weightHigh > 0) {
				int high = bbss.weightHigh;
				r.nextInt(high);
				// Math.abs of the remainder keeps the index between 0 and high - 1 for any random
				// int.
				index = Math.abs(r.nextInt() % high);
				GameBBRoomPackage gbbr = bbss.vbservice.elementAt(index);
				Main.instance.serviceIP = gbbr.server.ip;
				Main.instance.port = gbbr.server.port;
			} else {
				int allsize = bbss.vbservice.size();
				r.nextInt(allsize);
				index = Math.abs(r.nextInt() % allsize);
				GameBBRoomPackage gbbr = bbss.vbservice.elementAt(index);
				Main.instance.serviceIP = gbbr.server.ip;
				Main.instance.port = gbbr.server.port;
			}
			Main.instance.room_id = 0;
			PlatformMIDlet.instance.frame.refreshDrawableState();
			PlatformMIDlet.instance.onContentChanged();
			Main.instance.s_gameState = Main.ST_INIT_INGAME;
		}
	}

	/**
	 * Level index chosen by quickRoom; autoselect reads it when it retries one level lower.
	 */
	int lastIndex = -1;

	/**
	 * Makes the same random server pick as the one-argument form, then lets findFitServer refine
	 * it when the level has fit rooms; if none of findFitServer's buckets gets a server, the
	 * random pick stays. Without fit rooms it moves down: at the cheapest level it posts
	 * HALLRELOGIN, otherwise it calls quickRoom one level below lastIndex. With levels 10, 20, 50,
	 * 100 and lastIndex 3, quickRoom(50) sets lastIndex to 2, so each retry drops one level. A
	 * null level entry does nothing.
	 */
	private void autoselect(BB_For_Search_Service bbss, int bb) {
		int index = -1;
		if (bbss != null) {
			if (bbss.weightHigh > 0) {
				int high = bbss.weightHigh;
				r.nextInt(high);
				index = Math.abs(r.nextInt() % high);
				GameBBRoomPackage gbbr = bbss.vbservice.elementAt(index);
				Main.instance.serviceIP = gbbr.server.ip;
				Main.instance.port = gbbr.server.port;
			} else {
				int allsize = bbss.vbservice.size();
				r.nextInt(allsize);
				index = Math.abs(r.nextInt() % allsize);
				GameBBRoomPackage gbbr = bbss.vbservice.elementAt(index);
				Main.instance.serviceIP = gbbr.server.ip;
				Main.instance.port = gbbr.server.port;
			}
			Sericve_room_vector fit_me_room = room_GameServer_fit_me.get(bb);
			if (fit_me_room != null) {
				Main.instance.userEnterRoomArgs.removeAllElements();
				findFitServer(fit_me_room, bb);
			} else if (bb == BB_Vector.elementAt(0).bb) {
				Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.HALLRELOGIN);
			} else {
				if (lastIndex > 1) {
					quickRoom(BB_Vector.elementAt(lastIndex - 1).bb);
				} else {
					quickRoom(BB_Vector.elementAt(0).bb);
				}
			}
		}
	}

	/**
	 * Chooses a room for the requested big blind from the general fit map. The requested bb itself
	 * is looked up; lastbbIndex, the level just below the first larger one, is used only for the
	 * retry. With levels 10, 20, 50, 100 and no fit rooms at 50, the first larger level is 100 at
	 * index 3, so lastbbIndex is 2 and the retry uses level 1, bb 20. A bb of 0 means the cheapest
	 * level.
	 */
	public void autoselectByAI(int bb) {
		int lastbbIndex = 0;
		if (bb != 0) {
			for (int i = 0; i < BB_Vector.size(); i++) {
				if (bb < BB_Vector.elementAt(i).bb) {
					if (i > 1) {
						lastbbIndex = i - 1;
					} else {
						lastbbIndex = 0;
					}
					break;
				}
			}
		} else {
			bb = BB_Vector.elementAt(0).bb;
		}
		Sericve_room_vector fit_me_room = room_GameServer_fit_me.get(bb);
		if (fit_me_room != null) {
			Main.instance.userEnterRoomArgs.removeAllElements();
			findFitServer(fit_me_room, bb);
		} else {
			if (lastbbIndex > 1) {
				autoselectByAI(BB_Vector.elementAt(lastbbIndex - 1).bb);
			} else {
				autoselectByAI(BB_Vector.elementAt(0).bb);
			}
		}
	}

	/**
	 * Same as autoselectByAI but looks first in the five-seat fit map. The retry goes through
	 * autoselectByAI and so uses the general map.
	 */
	public void autoselectByAI_5(int bb) {
		int lastbbIndex = 0;
		if (bb != 0) {
			for (int i = 0; i < BB_Vector.size(); i++) {
				if (bb < BB_Vector.elementAt(i).bb) {
					if (i > 1) {
						lastbbIndex = i - 1;
					} else {
						lastbbIndex = 0;
					}
					break;
				}
			}
		} else {
			bb = BB_Vector.elementAt(0).bb;
		}
		Sericve_room_vector fit_me_room = room_GameServer_fit_me_5.get(bb);
		if (fit_me_room != null) {
			Main.instance.userEnterRoomArgs.removeAllElements();
			findFitServer(fit_me_room, bb);
		} else {
			if (lastbbIndex > 1) {
				autoselectByAI(BB_Vector.elementAt(lastbbIndex - 1).bb);
			} else {
				autoselectByAI(BB_Vector.elementAt(0).bb);
			}
		}
	}

	/**
	 * Nine-seat version of autoselectByAI_5, with the same retry through autoselectByAI.
	 */
	public void autoselectByAI_9(int bb) {
		int lastbbIndex = 0;
		if (bb != 0) {
			for (int i = 0; i < BB_Vector.size(); i++) {
				if (bb < BB_Vector.elementAt(i).bb) {
					if (i > 1) {
						lastbbIndex = i - 1;
					} else {
						lastbbIndex = 0;
					}
					break;
				}
			}
		} else {
			bb = BB_Vector.elementAt(0).bb;
		}
		Sericve_room_vector fit_me_room = room_GameServer_fit_me_9.get(bb);
		if (fit_me_room != null) {
			Main.instance.userEnterRoomArgs.removeAllElements();
			findFitServer(fit_me_room, bb);
		} else {
			if (lastbbIndex > 1) {
				autoselectByAI(BB_Vector.elementAt(lastbbIndex - 1).bb);
			} else {
				autoselectByAI(BB_Vector.elementAt(0).bb);
			}
		}
	}

	/**
	 * Candidate server for findFitServer; roomid stays 0 for every candidate built there.
	 */
	public class FitServerAndRoomid {
		public int serverid = 0;
		public int roomid;
	}

	/**
	 * Chooses a server for the given level from the rooms in fit_me_room, then appends the
	 * player's vip, level, bankroll and bb to userEnterRoomArgs and enters a new table. Callers
	 * clear the arguments before calling and may add the seat count first. If serviceIP is empty
	 * afterwards, HALLRELOGIN is posted instead of entering.
	 */
	public void findFitServer(Sericve_room_vector fit_me_room, int bb) {
		Vector<FitServerAndRoomid> good = new Vector<FitServerAndRoomid>();
		Vector<FitServerAndRoomid> normal = new Vector<FitServerAndRoomid>();
		Vector<FitServerAndRoomid> bed = new Vector<FitServerAndRoomid>();

		// bucket servers by load (users per 10000 seats)
		for (int i = 0; i < fit_me_room.rmv.size(); i++) {
			// Rooms whose server is unknown are skipped by the null check.
			GameServer gs = room_GameServer.get(fit_me_room.rmv
					.elementAt(i).room_id);
			if (gs != null) {
				// The load figure is integer division: 100 users of 500 gives 2000, 450 of 500
				// gives 9000, and 0 users gives 0. Zero goes to normal, 9 to 7999 to good, and
				// 8000 and above to bed; 1 to 8 fall into no bucket. A maxusers of 0 would throw
				// ArithmeticException.
				int scaledUsers = gs.ucount * 10000;
				int maxUsers = gs.maxusers;
				// One candidate is added per room, so a server holding several fit rooms is
				// proportionally more likely to be drawn.
				FitServerAndRoomid far = new FitServerAndRoomid();
				far.roomid = 0;
				far.serverid = gs.srv_id;
				if ((scaledUsers / maxUsers) == 0) {
					normal.addElement(far);
				} else if ((scaledUsers / maxUsers) > 8
						&& (scaledUsers / maxUsers) < 8000) {
					good.addElement(far);
				} else if ((scaledUsers / maxUsers) >= 8000) {
					bed.addElement(far);
				}
			}
		}
		// Buckets are tried in the order good, normal, bed, and a server is drawn at random from
		// the first non-empty one. If all are empty, serviceIP and port keep whatever was set
		// before the call.
		if (good.size() != 0) {
			r.nextInt(good.size());
			int num = Math.abs(r.nextInt() % good.size());
			int sev_id = good.elementAt(num).serverid;
			Main.instance.serviceIP = serivce.get(sev_id).ip;
			Main.instance.port = serivce.get(sev_id).port;
			Main.instance.room_id = 0;
		} else if (normal.size() != 0) {
			r.nextInt(normal.size());
			int num = Math.abs(r.nextInt() % normal.size());
			int sev_id = normal.elementAt(num).serverid;
			Main.instance.serviceIP = serivce.get(sev_id).ip;
			Main.instance.port = serivce.get(sev_id).port;
			Main.instance.room_id = 0;
		}

		else if (bed.size() != 0) {
			r.nextInt(bed.size());
			int num = Math.abs(r.nextInt() % bed.size());
			int sev_id = bed.elementAt(num).serverid;
			Main.instance.serviceIP = serivce.get(sev_id).ip;
			Main.instance.port = serivce.get(sev_id).port;
			Main.instance.room_id = 0;
		}

		// room_id is 0 on every path out of here, whichever bucket matched.
		Main.instance.room_id = 0;
		Main.instance.userEnterRoomArgs.addElement("vip="
				+ Main.instance.hall_Myself.getVip());
		Main.instance.userEnterRoomArgs.addElement("level="
				+ Main.instance.hall_Myself.getLevel());
		Main.instance.userEnterRoomArgs.addElement("bankroll="
				+ Main.instance.hall_Myself.getBankroll());
		Main.instance.userEnterRoomArgs.addElement("bb="
				+ bb);

		PlatformMIDlet.instance.frame.refreshDrawableState();
		PlatformMIDlet.instance.onContentChanged();
		// serviceIP is compared with equals, so it must not be null when this runs.
		if (!Main.instance.serviceIP.equals("")) {
			Main.instance.s_gameState = Main.ST_INIT_INGAME;
		} else {
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.HALLRELOGIN);
		}
	}

	/**
	 * Validates the guest registration form. All error flags are cleared first, so draw shows only
	 * the current failures. The account must match the email pattern or, failing that, be an
	 * 11-character string starting with 1 and ending in nine digits. The two passwords must match
	 * and be at least 3 characters long, and the nickname must not be empty. Only when every check
	 * passes are the values copied into Main.instance and GUEST_TO_REGEDIT posted.
	 */
	public void guestToUser() {
		registNameNull = false;
		registNameError = false;
		registEmailError = false;
		registPasswordError = false;
		registPasswordLengthError = false;

		if (((TexasHandleMessage) Platform.aum).regist_nickname.getText()
				.toString().equals("")) {
			registNameNull = true;
		}
		if (!((TexasHandleMessage) Platform.aum).regist_password.getText()
				.toString().equals(
						((TexasHandleMessage) Platform.aum).regist_config_password
								.getText().toString())) {
			registPasswordError = true;
		}
		Pattern pattern = Pattern.compile(
				"[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern
				.matcher(((TexasHandleMessage) Platform.aum).regist_email
						.getText().toString());

		registEmailError = !matcher.matches();
		if (registEmailError) {
			Pattern pattern2 = Pattern.compile("1[3,4,5,8]{1}\\d{9}");
			Matcher matcher2 = pattern2
					.matcher(((TexasHandleMessage) Platform.aum).regist_email
							.getText().toString());
			registEmailError = !matcher2.matches();
		}
		if (((TexasHandleMessage) Platform.aum).regist_password.getText()
				.toString().length() < 3)
			registPasswordLengthError = true;

		if (!registNameNull && !registNameError && !registEmailError
				&& !registPasswordError && !registPasswordLengthError) {
			// The account is trimmed, but the password and nickname are passed as typed.
			Main.instance.loginType = Main.GUESTREGISTERUSER;
			Main.instance.userName = ((TexasHandleMessage) Platform.aum).regist_email
					.getText().toString().trim();
			Main.instance.passWord = ((TexasHandleMessage) Platform.aum).regist_password
					.getText().toString();
			Main.instance.nickName = ((TexasHandleMessage) Platform.aum).regist_nickname
					.getText().toString();
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.GUEST_TO_REGEDIT);
		}
	}

	/**
	 * Broadcast banner shown over the main menu when needBroadcast is set.
	 */
	TexasHallBroadcast broadcast = new TexasHallBroadcast();

	/**
	 * Routes a press to the screen shown in RUN. Each hit box mirrors where draw, maindraw or
	 * tableSelectPaint puts the control, so moving a control means changing both places. On the
	 * main menu the tests run in order and only the first match acts.
	 */
	public void pointerPressed(int x, int y) {
		switch (this.status) {
		case RUN:
			switch (type) {
			case TYPE_MAIN:
				switch (Main.instance.thall.main_type) {
				case MAIN_NORMAL:
					// A showing broadcast takes the press, so the menu buttons below cannot be hit
					// until it closes.
					if (needBroadcast) {
						if (TexasHallBroadcast.isShow) {
							broadcast.pointerPressed(x, y);
							break;
						}
					}
					if (Utils.inRect(
							x,
							y,
							Platform.getDisplayWidth() - 50
									- setting.getWidth(),
							Platform.getDisplayHeight() - 10
									- setting.getHeight(), setting.getWidth(),
							setting.getHeight())) {
						type = TYPE_SYSTEM;

						Main.instance.sound_screen_appear.start();

						if (Main.instance.action_test) {
							PokerNetUtils.http_action.send(UserActionUrl
									.getActrionUrl(
											Main.instance.uid_mySelf, 0, 5, 0, -1, -1, -1, -1,
											-1, -1, -1, -1, -1));
						}

					} else if (Utils
							.inRect(x, y,
									Platform.getDisplayWidth() - 50
											- select_button.getWidth(),
									Platform.getDisplayHeight() / 6
											+ more.getHeight() + 20
											+ quickGame.getHeight() + 10,
									select_button.getWidth(),
									select_button.getHeight())) {
						type = TYPE_SELECT_TABLE;
						Main.instance.sound_screen_appear.start();

						if (Main.instance.action_test) {
							PokerNetUtils.http_action.send(UserActionUrl
									.getActrionUrl(
											Main.instance.uid_mySelf, 0, 2, 0, -1, -1, -1, -1,
											-1, -1, -1, -1, -1));
						}

					} else if (Utils.inRect(x, y,
							Platform.getDisplayWidth() - 50 - more.getWidth(),
							Platform.getDisplayHeight() / 6, more.getWidth(),
							more.getHeight())) {
						if (Main.instance.oa.free) {
							Platform.androidUIhander.sendEmptyMessage(71);
						} else {
							if (Main.instance.action_test) {
								PokerNetUtils.http_action.send(UserActionUrl
										.getActrionUrl(
												Main.instance.uid_mySelf, 0, 0, 0, -1, -1, -1, -1,
												-1, -1, -1, -1, -1));
							}
							((TexasHoldShop) Platform.aag).openShop();
						}

					} else if (Utils.inRect(
							x,
							y,
							Platform.getDisplayWidth() - 50
									- select_button.getWidth(),
							Platform.getDisplayHeight() - 10 - help.getHeight(),
							info.getWidth(), info.getHeight())) {
						type = TYPE_HELP;
						helpMain = true;
						helpIndex = 0;

						if (Main.instance.action_test) {
							PokerNetUtils.http_action.send(UserActionUrl
									.getActrionUrl(
											Main.instance.uid_mySelf, 0, 3, 0, -1, -1, -1, -1,
											-1, -1, -1, -1, -1));
						}

					} else if (Utils.inRect(x, y, Platform.getDisplayWidth() - 50
							- select_button.getWidth() / 2 - info.getWidth()
							/ 2, Platform.getDisplayHeight() - 10
							- info.getHeight(), info.getWidth(), info
							.getHeight())) {
						// Opening the profile rebuilds bestcard from the comma-separated best-hand
						// string. The first four ids are cut before each comma and the fifth is
						// what remains, so "12,25,3,40,51" gives 12, 25, 3, 40 and 51, each
						// decoded by Deck.decode_CardId. A null or empty string leaves all five
						// slots null, and draw then skips them.
						changeFace = false;
						bestcard = null;
						bestcard = new CardInfo[5];
						String bestCard = Main.instance.hall_Myself
								.getBest_hand_cards();
						if (null != bestCard && bestCard != ""
								&& !bestCard.equals("")) {
							for (int i = 0; i < 5; i++) {
								int card;
								if (i == 4) {
									card = Integer.valueOf(bestCard);
								} else {
									card = Integer.valueOf(bestCard.substring(0,
											bestCard.indexOf(",")));
								}
								bestCard = bestCard.substring(
										bestCard.indexOf(",") + 1,
										bestCard.length());
								bestcard[i] = Deck.decode_CardId(card);
							}
						}
						Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ADDCHANGENICKNAME);
						Main.instance.sound_screen_appear.start();

						if (Main.instance.action_test) {
							PokerNetUtils.http_action.send(UserActionUrl
									.getActrionUrl(
											Main.instance.uid_mySelf, 0, 4, 0, -1, -1, -1, -1,
											-1, -1, -1, -1, -1));
						}

					} else if (Utils
							.inRect(x, y, Platform.getDisplayWidth() - 10
									- logout.getWidth(), 10, logout.getWidth(),
									logout.getHeight())) {
						Platform.log(" l ");
						Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.HALL_LOGOUT);
					} else if (Utils.inRect(
							x,
							y,
							Platform.getDisplayWidth() - 50
									- quickGame.getWidth(),
							Platform.getDisplayHeight() / 6 + more.getHeight()
									+ 20, quickGame.getWidth(),
							quickGame.getHeight())) {
						Platform.log(" getLast_bb() = "
								+ Main.instance.hall_Myself.getLast_bb());
						if (Main.instance.action_test) {
							PokerNetUtils.http_action.send(UserActionUrl
									.getActrionUrl(
											Main.instance.uid_mySelf, 0, 1, 0, -1, -1, -1, -1,
											-1, -1, -1, -1, -1));
						}
						needMoreStock(Main.instance.hall_Myself.getBankroll());
					} else if (Utils.inRect(x, y, 0, Platform
							.getDisplayHeight()
							- feedBack.getHeight(), feedBack.getWidth(),
							feedBack.getHeight())) {
						Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ADDFEEDBACK);

						if (Main.instance.action_test) {
							PokerNetUtils.http_action.send(UserActionUrl
									.getActrionUrl(
											Main.instance.uid_mySelf, 0, 6, 0, -1, -1, -1, -1,
											-1, -1, -1, -1, -1));
						}

					} else if (Main.instance.loginType == Main.GUEST
							&& Utils.inRect(x, y, 15,
									(Platform.getDisplayHeight() * 125 / 1000)
											+ 30, changeguest.getWidth(),
									changeguest.getHeight())) {
						// The guest upgrade button responds only for guest logins, the same
						// condition under which maindraw shows it.
						Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.GUEST_REGEDIT);
					}
					break;
				case Main_GUEST_REGEDIT:
					if (Utils
							.inRect(x, y,
									Platform.getDisplayWidth()
											- Main.instance.backButton
													.getWidth() - 10, 0,
									Main.instance.backButton.getWidth() + 10,
									Main.instance.backButton.getHeight() + 20)) {
						Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.REBACK_MAIN_NOREGEDIT);
						Main.instance.sound_screen_disappear.start();
					} else if (Utils.inRect(x, y,
							(Platform.getDisplayWidth() >> 1)
									- (loginButton.getWidth() >> 1),
							Platform.getDisplayHeight() - 20
									- loginButton.getHeight(),
							loginButton.getWidth(), loginButton.getHeight())) {
						guestToUser();
					}
					break;

				}
				break;
			case TYPE_SELECT_TABLE:
				// A press that is within half the knob's width of its x, and within half its
				// height plus 15 px of y 190, starts a drag and records the level at that moment.
				// This test is separate from the button chain below.
				if (y > 190 - (Main.instance.slider.getHeight() >> 1) - 15
						&& y < 190 + (Main.instance.slider.getHeight() >> 1)
								+ 15
						&& x >= Platform.getDisplayWidth() - 20
								- table_select_1.getWidth() + sliderHeadX
								+ sliderX - (Main.instance.slider.getWidth() >> 1)
						&& x <= Platform.getDisplayWidth() - 20
								- table_select_1.getWidth() + sliderHeadX
								+ sliderX + (Main.instance.slider.getWidth() >> 1)) {
					sliderMoving = true;
					sliderStart = BB_index;
				}
				if (Utils
						.inRect(x, y,
								Platform.getDisplayWidth()
										- Main.instance.backButton.getWidth()
										- 10, 0,
								Main.instance.backButton.getWidth() + 10,
								Main.instance.backButton.getHeight() + 20)) {
					type = TYPE_MAIN;
					main_type = MAIN_NORMAL;

					Main.instance.sound_screen_disappear.start();
					if (Main.instance.action_test) {
						PokerNetUtils.http_action.send(UserActionUrl
								.getActrionUrl(
										Main.instance.uid_mySelf, 1, 2, 0, -1, -1, -1, -1,
										-1, -1, -1, -1, -1));
					}

				} else if (Utils.inRect(x, y, Platform.getDisplayWidth() - 20
						- 357 - 22,
						table_select_1.getHeight() + 110 + 40 - 22, 130, 80)) {
					// The five-seat box is 130 by 80 px, starting 22 px left of and above the
					// cross position tableSelectPaint uses; the nine-seat box below is placed the
					// same way. havecurectRoom is recomputed because the fit map in use has just
					// changed.
					type_table_num = num5;

					switch (type_table_num) {
					case num5:
						if (room_GameServer_fit_me_5.get(BB) != null
								&& (room_GameServer_fit_me_5.get(BB).rmv.size()) > 0) {
							havecurectRoom = true;
						} else {
							havecurectRoom = false;
						}
						break;

					case num9:
						if (room_GameServer_fit_me_9.get(BB) != null
								&& (room_GameServer_fit_me_9.get(BB).rmv.size()) > 0) {
							Platform.log(" room size ="
									+ room_GameServer_fit_me_9.get(BB).rmv
											.size());
							havecurectRoom = true;
						} else {
							havecurectRoom = false;
						}
						break;
					}
					Main.instance.sound_button_click.start();
				} else if (Utils.inRect(x, y,
						Platform.getDisplayWidth() - 20 - 145 - 22,
						table_select_1.getHeight() + 110 + 40 - 22, 130, 80)) {
					type_table_num = num9;
					switch (type_table_num) {
					case num5:
						if (room_GameServer_fit_me_5.get(BB) != null
								&& (room_GameServer_fit_me_5.get(BB).rmv.size()) > 0) {
							havecurectRoom = true;
						} else {
							havecurectRoom = false;
						}
						break;

					case num9:
						if (room_GameServer_fit_me_9.get(BB) != null
								&& (room_GameServer_fit_me_9.get(BB).rmv.size()) > 0) {
							Platform.log(" room size ="
									+ room_GameServer_fit_me_9.get(BB).rmv
											.size());
							havecurectRoom = true;
						} else {
							havecurectRoom = false;
						}
						break;
					}
					Main.instance.sound_button_click.start();
				} else if (Utils.inRect(x, y, Platform.getDisplayWidth() - 20
						- table_select_1.getWidth(), table_select_1.getHeight()
						+ 130 + table_select_2.getHeight(),
						enter_game.getWidth(), enter_game.getHeight())) {
					// Entering needs a fit room at the current level and a bankroll that covers
					// its min buy-in, the same test that grays the labels in tableSelectPaint;
					// otherwise NOFITROOM is posted.
					if (havecurectRoom
							&& limitBuyin <= Main.instance.hall_Myself
									.getBankroll()) {
						selectType = SELECT;
						if (Main.instance.action_test) {
							switch (type_table_num) {
							case num5:
								PokerNetUtils.http_action.send(UserActionUrl
										.getActrionUrl(
												Main.instance.uid_mySelf, 1, 0, 0, -1, -1, -1,
												-1, -1, -1, -1, -1, -1));
								break;
							case num9:
								PokerNetUtils.http_action.send(UserActionUrl
										.getActrionUrl(
												Main.instance.uid_mySelf, 1, 1, 0, -1, -1, -1,
												-1, -1, -1, -1, -1, -1));
								break;
							}
						}
						selectRoom();
					} else {
						Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NOFITROOM);
					}
				}
				break;

			case TYPE_INFO:
				// While the face bar is open, presses in its row scroll or select, and any press
				// outside closes it and shows the nickname field again.
				if (changeFace) {
					if (y >= Platform.getDisplayHeight() - 5
							- Main.instance.thall.info_0.getHeight() - 60 + 10
							&& y <= Platform.getDisplayHeight() - 5
									- Main.instance.thall.info_0.getHeight()
									- 60 + 10 + 105) {
						// The 100 px strips at either edge scroll by one face width, clamped to 0
						// and 1200 - (width - 200). The middle starts a drag or tap that
						// pointerReleased finishes.
						if (x < 100) {
							changeFaceBarStart -= 100;
							if (changeFaceBarStart < 0) {
								changeFaceBarStart = 0;
							}
						} else if (x > Platform.getDisplayWidth() - 100) {
							changeFaceBarStart += 100;
							if (changeFaceBarStart > 1200
									- (Platform.getDisplayWidth() - 200)) {
								changeFaceBarStart = 1200
										- (Platform.getDisplayWidth() - 200);
							}
						} else {
							changeOnMoveX = x;
							changeOnClickX = x;
							changeOnMove = true;
						}

					} else {
						changeFace = false;
						((TexasHandleMessage) Platform.aum).change_nickname
								.setVisibility(View.VISIBLE);
					}
				} else if (Utils
						.inRect(x, y, Platform.getDisplayWidth() - 10
								- Main.instance.backButton.getWidth(), 0, 10
								+ Main.instance.backButton.getWidth(), Main
								.instance.backButton.getHeight()
								+ 20)) {
					Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.HIDECHANGENICKNAME);
					Main.instance.sound_screen_disappear.start();
				} else if (Utils
						.inRect(x, y, Platform.getDisplayWidth() - 10
								- Main.instance.thall.info_0.getWidth()
								- 10
								- setFace.getWidth(), Platform
								.getDisplayHeight()
								- 5
								- Main.instance.thall.info_0.getHeight()
								- 60, setFace.getWidth(), setFace.getHeight())) {
					// Opening the face bar starts it scrolled to the first face and hides the
					// nickname field until the bar closes.
					changeFace = true;
					changeFaceBarStart = 0;
					changeOnMove = false;
					selectFaceId = Main.instance.myFaceId;
					((TexasHandleMessage) Platform.aum).change_nickname
							.setVisibility(View.INVISIBLE);
				} else {
					// Any other press commits an edited nickname, but only while the field has
					// focus. Focus is cleared and a non-empty name is sent; an empty one puts the
					// handler's stored nickName back into the field.
					if (((TexasHandleMessage) Platform.aum).change_nickname != null) {
						try {
							byte[] bytes = ((TexasHandleMessage) Platform.aum).change_nickname
									.getText().toString().getBytes("UTF-8");
							if (bytes != null) {
								nickName = new String(bytes, "UTF-8");
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if (((TexasHandleMessage) Platform.aum).change_nickname
								.isFocused()) {
							Platform.log("nickName = " + nickName);
							((TexasHandleMessage) Platform.aum).change_nickname
									.clearFocus();
							if (nickName.length() != 0) {
								String url = Main.instance.gameService.getUrl()
										+ "texas/profile/nickname/";
								((PlatformHTTP) PokerNetUtils.http)
										.cleanHttpParam();
								((PlatformHTTP) PokerNetUtils.http)
										.setHttpParam("sessionkey",
												Main.instance.sessionkey);
								((PlatformHTTP) PokerNetUtils.http)
										.setHttpParam("ts", Main.instance.ts);
								((PlatformHTTP) PokerNetUtils.http)
										.setHttpParam("session_sig",
												Main.instance.session_sig);
								((PlatformHTTP) PokerNetUtils.http)
										.setHttpParam("lang", "zh_cn");
								((PlatformHTTP) PokerNetUtils.http)
										.setHttpParam("nickname", nickName);
								((PlatformHTTP) PokerNetUtils.http)
										.setType(15);
								PokerNetUtils.http.send(Main.instance
										.stringToByteArray(url));
							} else {
								((TexasHandleMessage) Platform.aum).change_nickname
										.setText(((TexasHandleMessage) Platform.aum).nickName);
							}
						}
					}
				}
				break;
			case TYPE_SYSTEM:
				if (Utils
						.inRect(x, y, Platform.getDisplayWidth() - 10
								- Main.instance.backButton.getWidth(), 0, 10
								+ Main.instance.backButton.getWidth(), Main
								.instance.backButton.getHeight()
								+ 20)) {
					// Leaving settings saves them under the other-platform uid or the player's
					// uid, matching the store the flags were changed in.
					type = TYPE_MAIN;
					Main.instance.thall.main_type = MAIN_NORMAL;
					Main.instance.thall.type_main_drawOver = false;
					if (Main.instance.otherLogin) {
						OtherPlatformTexasDataSave
								.saveTexasDataSystem(Main.instance.otherLoginUser.uid);
					} else {
						TexasDataSave
								.saveTexasDataSystem(Main.instance.hall_Myself
										.getUid());
					}
					Main.instance.sound_screen_disappear.start();
				} else if (Utils
						.inRect(x, y, (Platform.getDisplayWidth() >> 1) + 20
								+ vibrate.getWidth() + 27,
								(Platform.getDisplayHeight() * 45 / 100)
										- open.getHeight(), open.getWidth(), open
										.getHeight())) {
					if (Main.instance.otherLogin) {
						OtherPlatformTexasDataSave.ss.vibrate = true;
					} else {
						TexasDataSave.ss.vibrate = true;
					}
					// Turning vibration on also vibrates for 500 ms, and turning sound on plays
					// the click sound; turning either off does nothing else.
					Platform.vibrate(500);
				} else if (Utils.inRect(x, y,
						(Platform.getDisplayWidth() >> 1) + 20
								+ vibrate.getWidth() + 27 + open.getWidth()
								+ 48,
						(Platform.getDisplayHeight() * 45 / 100)
								- open.getHeight(), open.getWidth(), open
								.getHeight())) {
					if (Main.instance.otherLogin) {
						OtherPlatformTexasDataSave.ss.vibrate = false;
					} else {
						TexasDataSave.ss.vibrate = false;
					}
				} else if (Utils.inRect(
						x,
						y,
						(Platform.getDisplayWidth() >> 1) + 20
								+ soundeffect.getWidth() + 27,
						(Platform.getDisplayHeight() * 66 / 100)
								- close.getHeight(), close.getWidth(), close
								.getHeight())) {
					if (Main.instance.otherLogin) {
						OtherPlatformTexasDataSave.ss.soundeffect = true;
					} else {
						TexasDataSave.ss.soundeffect = true;
					}
					Main.instance.sound_button_click.start();
				} else if (Utils.inRect(
						x,
						y,
						(Platform.getDisplayWidth() >> 1) + 20
								+ soundeffect.getWidth() + 27 + open.getWidth()
								+ 48,
						(Platform.getDisplayHeight() * 66 / 100)
								- close.getHeight(), close.getWidth(), close
								.getHeight())) {
					if (Main.instance.otherLogin) {
						OtherPlatformTexasDataSave.ss.soundeffect = false;
					} else {
						TexasDataSave.ss.soundeffect = false;
					}
				}
				break;
			case TYPE_HELP:
				if (helpMain) {
					// On the help menu the button boxes use the layout from draw. Picking one sets
					// help_type to 0 with helpchangeTime set to now, so update() loads that page
					// after the 1500 ms wait.
					for (int i = 0; i < 6; i++) {
						if (Utils.inRect(x, y,
								(Platform.getDisplayWidth() >> 1)
										+ (i % 2 * 200),
								(Platform.getDisplayHeight() >> 1) - 130
										+ (i / 2) * 110, helpButton.getWidth(),
								helpButton.getHeight())) {
							helpTime = System.currentTimeMillis();
							helpIndex = i;
							helpchangeTime = System.currentTimeMillis();
							help_type = 0;
							helpMain = false;
							Main.instance.sound_screen_appear.start();
						}
					}
					if (Utils.inRect(x, y, Platform.getDisplayWidth() - 10
							- Main.instance.backButton.getWidth(), 0, 10
							+ Main.instance.backButton.getWidth(), Main.instance.backButton
							.getHeight()
							+ 20)) {
						helpTime = System.currentTimeMillis();
						type = TYPE_MAIN;
						main_type = MAIN_NORMAL;
						Main.instance.thall.type_main_drawOver = false;
						Main.instance.sound_screen_disappear.start();
					}
				} else {
					// On a page, next is ignored within 1000 ms of the last help press, and page 5
					// wraps to 0. Back sets help_type to 3, so update() releases the image and
					// returns to the menu.
					if (System.currentTimeMillis() - helpTime > 1000
							&& Utils.inRect(
									x,
									y,
									Platform.getDisplayWidth()
											- Platform.getScreenOffsetX()
											- helpNext.getWidth(),
									Platform.getDisplayHeight()
											- Platform.getScreenOffsetY()
											- helpNext.getHeight(),
									helpNext.getWidth(), helpNext.getHeight())) {
						helpTime = System.currentTimeMillis();
						helpIndex++;
						if (helpIndex > 5) {
							helpIndex = 0;
						}
						helpchangeTime = System.currentTimeMillis();
						help_type = 0;
						Main.instance.sound_screen_appear.start();
					}
					if (Utils.inRect(x, y, Platform.getDisplayWidth() - 10
							- Main.instance.backButton.getWidth(), 0, 10
							+ Main.instance.backButton.getWidth(), Main.instance.backButton
							.getHeight()
							+ 20)) {
						helpchangeTime = System.currentTimeMillis();
						help_type = 3;
						Main.instance.sound_screen_disappear.start();
					}
				}
				break;
			case TYPE_FEEDBACK:
				if (Utils.inRect(
						x,
						y,
						Platform.getDisplayWidth()
								/ 2
								+ (Platform.getDisplayWidth() / 4 - 5)
								- feedBackButton.getWidth() / 2,
						Platform.getDisplayHeight() - 10
								- feedBackButton.getHeight(),
						feedBackButton.getWidth(), feedBackButton.getHeight())) {
					// Feedback is sent only when the text field has focus at the moment of the
					// press and the text is not empty. Focus is cleared, so a second press sends
					// nothing until the field is focused again.
					if (((TexasHandleMessage) Platform.aum).feedback != null) {
						try {
							byte[] bytes = ((TexasHandleMessage) Platform.aum).feedback
									.getText().toString().getBytes("UTF-8");
							if (bytes != null) {
								feedback = new String(bytes, "UTF-8");
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if (((TexasHandleMessage) Platform.aum).feedback
								.isFocused()) {
							((TexasHandleMessage) Platform.aum).feedback
									.clearFocus();
							Platform.log(" feedback = " + feedback);
							if (feedback.length() != 0) {
								String url = Main.instance.gameService.getUrl()
										+ "texas/profile/feedback/";
								((PlatformHTTP) PokerNetUtils.http)
										.cleanHttpParam();
								((PlatformHTTP) PokerNetUtils.http)
										.setHttpParam("sessionkey",
												Main.instance.sessionkey);
								((PlatformHTTP) PokerNetUtils.http)
										.setHttpParam("ts", Main.instance.ts);
								((PlatformHTTP) PokerNetUtils.http)
										.setHttpParam("session_sig",
												Main.instance.session_sig);
								((PlatformHTTP) PokerNetUtils.http)
										.setHttpParam("lang", "zh_cn");
								((PlatformHTTP) PokerNetUtils.http)
										.setHttpParam("content", feedback);
								((PlatformHTTP) PokerNetUtils.http)
										.setType(18);
								PokerNetUtils.http.send(Main.instance
										.stringToByteArray(url));
							}
						}
					}
				} else if (Utils
						.inRect(x, y, Platform.getDisplayWidth() - 10
								- Main.instance.backButton.getWidth(), 0, 10
								+ Main.instance.backButton.getWidth(), Main
								.instance.backButton.getHeight()
								+ 20)) {
					Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.REMOVEFEEDBACK);
				}
				break;
			}
			break;
		}
	}

	/**
	 * Last nickname read from the edit field; it keeps its previous value when the field is null.
	 */
	String nickName;
	/**
	 * Face chosen from the bar; it also becomes Main.instance.myFaceId.
	 */
	int selectFaceId;

	/**
	 * Ends slider drags and finishes face-bar touches. The scroll is clamped back into range, and
	 * a release within 10 px of the press counts as a tap that chooses the face under the finger.
	 */
	public void pointerReleased(int x, int y) {
		switch (this.status) {
		case RUN:
			switch (type) {
			case TYPE_MAIN:
				break;

			case TYPE_SELECT_TABLE:
				sliderMoving = false;
				sliderStart = BB_index;
				break;

			case TYPE_INFO:
				if (changeFace) {
					if (changeOnMove) {
						if (changeFaceBarStart < 0) {
							changeFaceBarStart = 0;
						}
						if (changeFaceBarStart > 1200
								- (Platform.getDisplayWidth() - 200)) {
							changeFaceBarStart = 1200
									- (Platform.getDisplayWidth() - 200);
						}
						changeOnMoveX = x;
						changeOnMove = false;
						if (Math.abs(changeOnClickX - x) < 10) {
							// The face under x follows draw's spacing: with no scroll, a tap at x
							// 260 gives (260 - 100 + 0) / 100 = 1, which is face 1, spanning 200
							// to 300 px. The choice is stored in Main.instance and saved by
							// PlatformUserFaceSave.
							selectFaceId = (x - 100 + changeFaceBarStart) / 100;
							changeFace = false;
							Main.instance.myFaceId = selectFaceId;
							if (Main.instance.action_test) {
								if (selectFaceId == 0 || selectFaceId == 3
										|| selectFaceId == 5
										|| selectFaceId == 7
										|| selectFaceId == 9
										|| selectFaceId == 11) {
									PokerNetUtils.http_action
											.send(UserActionUrl.getActrionUrl(
													Main.instance.uid_mySelf,
													6, 1, selectFaceId, -1, -1, -1,
													-1, -1, -1, -1, -1, -1));
								} else {
									PokerNetUtils.http_action
											.send(UserActionUrl.getActrionUrl(
													Main.instance.uid_mySelf,
													6, 0, selectFaceId, -1, -1, -1,
													-1, -1, -1, -1, -1, -1));
								}

							}
							((TexasHandleMessage) Platform.aum).change_nickname
									.setVisibility(View.VISIBLE);
							PlatformUserFaceSave.saveFace();
						}
					}
				}
				break;
			case TYPE_SYSTEM:
				break;
			case TYPE_HELP:
				break;
			case TYPE_FEEDBACK:
				break;
			}
			break;
		}
	}

	/**
	 * Drops everything built from the run info, along with the hall images, but keeps the room
	 * configs. It sets status to LOAD_SERVICE, so update() reloads servers and statuses from the
	 * next lri given to updateRoomsStatus and then calls reloadRes. BB_last_index is untouched, so
	 * the reload lands on the previously chosen level.
	 */
	public void releaseRunSyncInfo() {
		numIndex = 0;
		BB_index = 0;
		roomStatus.clear();
		room_GameServer.clear();
		room_GameServer_fit_me.clear();
		room_GameServer_fit_me_5.clear();
		room_GameServer_fit_me_9.clear();
		serivce.clear();
		bb_index_hashmap.clear();
		gp.clear();
		gp_tournament_1.clear();
		BB_Vector.removeAllElements();
		status = LOAD_SERVICE;
		loadServicefinished = false;
		loadRoomStatuefinished = false;
		TexasHallBroadcast.isShow = false;
		autoSendingSystemLife = false;
		autoSendingHelpLifeCard = false;
		this.type_main_drawOver = false;
		releaseResource();
	}

	/**
	 * Recycles each lobby image, nulls its field, then requests garbage collection. Null fields
	 * are skipped, so calling it twice is harmless. The static helpImg is left to releaseHelpImg.
	 * The lobby needs reloadRes before it can be drawn again.
	 */
	public void releaseResource() {
		try {
			if (hall != null) {
				hall.recycle();
				hall = null;
			}
			if (redinfo != null) {
				redinfo.recycle();
				redinfo = null;
			}
			if (tableinfo != null) {
				tableinfo.recycle();
				tableinfo = null;
			}
			if (cross != null) {
				cross.recycle();
				cross = null;
			}
			if (playnow != null) {
				playnow.recycle();
				playnow = null;
			}
			if (table_select_1 != null) {
				table_select_1.recycle();
				table_select_1 = null;
			}
			if (table_select_2 != null) {
				table_select_2.recycle();
				table_select_2 = null;
			}
			if (enter_game != null) {
				enter_game.recycle();
				enter_game = null;
			}
			if (helpButton != null) {
				helpButton.recycle();
				helpButton = null;
			}
			if (helpNext != null) {
				helpNext.recycle();
				helpNext = null;
			}
			if (back_1 != null) {
				back_1.recycle();
				back_1 = null;
			}
			if (back_2 != null) {
				back_2.recycle();
				back_2 = null;
			}
			if (back_3 != null) {
				back_3.recycle();
				back_3 = null;
			}
			if (info != null) {
				info.recycle();
				info = null;
			}
			if (help != null) {
				help.recycle();
				help = null;
			}
			if (setting != null) {
				setting.recycle();
				setting = null;
			}
			if (more != null) {
				more.recycle();
				more = null;
			}
			if (select_button != null) {
				select_button.recycle();
				select_button = null;
			}
			if (quickGame != null) {
				quickGame.recycle();
				quickGame = null;
			}
			if (getchipsImg != null) {
				getchipsImg.recycle();
				getchipsImg = null;
			}
			if (logout != null) {
				logout.recycle();
				logout = null;
			}
			if (info_0 != null) {
				info_0.recycle();
				info_0 = null;
			}
			if (maxcard != null) {
				maxcard.recycle();
				maxcard = null;
			}

			if (setFace != null) {
				setFace.recycle();
				setFace = null;
			}

			if (faceImg != null) {
				for (int i = 0; i < facecount; i++) {
					if (faceImg[i] != null) {
						faceImg[i].recycle();
						faceImg[i] = null;
					}
				}
			}
			faceImg = null;

			if (changeFaceFrame != null) {
				changeFaceFrame.recycle();
				changeFaceFrame = null;
			}

			if (infochangeNickName != null) {
				infochangeNickName.recycle();
				infochangeNickName = null;
			}

			if (arrowImg != null) {
				arrowImg.recycle();
				arrowImg = null;
			}
			if (arrowGrayImg != null) {
				arrowGrayImg.recycle();
				arrowGrayImg = null;
			}

			if (changeguest != null) {
				changeguest.recycle();
				changeguest = null;
			}
			if (getchipsbutton != null) {
				getchipsbutton.recycle();
				getchipsbutton = null;
			}
			System.gc();
		} catch (Exception e) {
			Platform.myLog("RELEASE HALL ERROR!!!");
			e.printStackTrace();
		}
	}

	/**
	 * Full reset: clears configs, run info and flags, frees the images and returns to INIT. The
	 * next update() then starts from LOAD_CONFIG and needs a new lcf from initRooms before the
	 * hall runs again.
	 */
	public void releaseAll() {
		room_tournament.clear();
		serivce.clear();
		room_normal.clear();
		search_room_normal_by_BB.clear();
		roomStatus.clear();
		room_GameServer.clear();
		room_GameServer_fit_me.clear();
		room_GameServer_fit_me_5.clear();
		room_GameServer_fit_me_9.clear();
		gp.clear();
		gp_tournament_1.clear();
		BB_Vector.removeAllElements();
		loadRoomConfigfinished = false;
		loadServicefinished = false;
		loadRoomStatuefinished = false;
		TexasHallBroadcast.isShow = false;
		autoSendingSystemLife = false;
		autoSendingHelpLifeCard = false;
		this.type_main_drawOver = false;
		releaseResource();
		System.gc();
		status = INIT;
	}

	/**
	 * Main menu buttons: more, quick game and select are stacked in the right column from a sixth
	 * of the height down, and settings, profile and help share the bottom row. pointerPressed
	 * tests boxes at these same offsets, so a change here must also be made there.
	 */
	private void maindraw(PlatformGraphics graphics) {
		// back_1.bmp is read directly, so back_1 itself must be loaded; a null bitmap only skips
		// the background.
		if (null != back_1.bmp) {
			graphics.drawImage(back_1, 70, Platform.getDisplayHeight(), 36);
		}
		graphics.drawImage(logout, Platform.getDisplayWidth() - 10, 10, 24);

		graphics.drawImage(more, Platform.getDisplayWidth() - 50,
				Platform.getDisplayHeight() / 6, 24);
		graphics.drawImage(quickGame, Platform.getDisplayWidth() - 50,
				Platform.getDisplayHeight() / 6 + more.getHeight() + 20, 24);

		graphics.drawImage(select_button, Platform.getDisplayWidth() - 50,
				Platform.getDisplayHeight() / 6 + more.getHeight() + 20
						+ quickGame.getHeight() + 10, 24);

		graphics.drawImage(setting, Platform.getDisplayWidth() - 50
				- setting.getWidth(), Platform.getDisplayHeight() - 10
				- setting.getHeight(), 20);
		graphics.drawImage(info, Platform.getDisplayWidth() - 50
				- select_button.getWidth() / 2 - info.getWidth() / 2, Platform
				.getDisplayHeight()
				- 10 - info.getHeight(), 20);
		graphics.drawImage(help, Platform.getDisplayWidth() - 50
				- select_button.getWidth(), Platform.getDisplayHeight() - 10
				- help.getHeight(), 20);

		graphics.drawImage(feedBack, 0, Platform.getDisplayHeight()
				- feedBack.getHeight(), 20);

		if (Main.instance.loginType == Main.GUEST) {
			graphics.drawImage(changeguest, 15,
					(Platform.getDisplayHeight() * 125 / 1000) + 30, 20);
		}
	}

	/**
	 * Table-select screen with the blind slider, blind and buy-in labels, seat-count choice and
	 * enter button. The knob's x is the bar's left end plus sliderHeadX plus sliderX, the same
	 * value used in pointerPressed and pointerDragged.
	 */
	private void tableSelectPaint(PlatformGraphics graphics) {
		graphics.drawImage(back_2, 0, Platform.getDisplayHeight(), 36);

		graphics.drawImage(Main.instance.backButton,
				Platform.getDisplayWidth() - 10, 20, 24);

		graphics.setFontSize(32);
		graphics.setColor(0xFFFFFF);
		graphics.drawString(
				R.string.bets,
				Platform.getDisplayWidth() - 20
						- (table_select_1.getWidth() >> 1), 30, 17);

		graphics.drawImage(table_select_1, Platform.getDisplayWidth() - 20, 70,
				24);
		graphics.drawImage(Main.instance.slider, Platform.getDisplayWidth()
				- 20 - table_select_1.getWidth() + sliderHeadX + sliderX, 190,
				3);

		graphics.setFontSize(28);

		graphics.drawString(R.string.blind,
				Platform.getDisplayWidth() - 20 - 350, 90, 20);
		graphics.drawString(R.string.buyin_,
				Platform.getDisplayWidth() - 20 - 350, 90 + 35, 20);
		// Labels are gray when the enter button would refuse this level, using the same test as
		// pointerPressed.
		if (limitBuyin <= Main.instance.hall_Myself.getBankroll()
				&& havecurectRoom) {
			graphics.setColor(0xFFFFFF);
		} else {
			graphics.setColor(0xACACAC);
		}
		graphics.drawString(
				"" + show_SB_BB
				, Platform.getDisplayWidth() + 92 - 20 - 350, 90 + 4, 20);
		graphics
				.drawString(
						"" + show_buyin_limit
								, Platform.getDisplayWidth() + 92 - 20
								- 350, 90 + 35 + 4, 20);

		graphics.setFontSize(32);
		graphics.setColor(0xFFFFFF);
		graphics.drawString(
				R.string.tabletype,
				Platform.getDisplayWidth() - 20
						- (table_select_1.getWidth() >> 1),
				70 + table_select_1.getHeight(), 17);

		graphics.drawImage(table_select_2, Platform.getDisplayWidth() - 20,
				110 + table_select_1.getHeight(), 24);
		// The cross marks the chosen seat count at the positions that pointerPressed's seat boxes
		// surround.
		switch (type_table_num) {
		case num5:
			graphics.drawImage(cross, Platform.getDisplayWidth() - 20 - 357,
					110 + table_select_1.getHeight() + 40, 3);
			break;
		case num9:
			graphics.drawImage(cross, Platform.getDisplayWidth() - 20 - 145,
					110 + table_select_1.getHeight() + 40, 3);
			break;
		default:
			break;
		}

		// The enter button's top is at 130 plus both panel heights, the same y that pointerPressed
		// tests.
		graphics.drawImage(enter_game, Platform.getDisplayWidth() - 20
				- (table_select_1.getWidth() >> 1), 130
				+ table_select_1.getHeight() + table_select_2.getHeight(), 17);

		graphics.drawString(R.string.startgame, Platform.getDisplayWidth() - 20
				- (table_select_1.getWidth() >> 1), 130
				+ table_select_1.getHeight() + table_select_2.getHeight()
				+ (enter_game.getHeight() >> 1), 3);
	}
}
