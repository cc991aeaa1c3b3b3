/*
 * Runs the Texas hold'em client as one state machine, where the integer s_gameState picks what
 * logicUpdate advances, what paint draws and which pointer or key events are forwarded. start()
 * creates the services, message handlers and loading images, then enters ST_INIT_LOGINT, where
 * loginstep loads images, waits for the network, loads animations and sounds, and finally chooses
 * between auto login and the login screen. Login, config and status go over PokerNetUtils.http
 * with timed retries, gated by the getUser, getConfig and getStatus flags. Entering a room opens
 * PokerNetUtils.tcp, sends UserEnterRoom and waits for the scene that initBegin stores, which
 * initStepUpdate turns into room and table state before ST_RUN. Most UI work is posted as message
 * codes to Platform.androidUIhander instead of touching views directly, and the static instance
 * plus the PokerNetUtils statics are the state other classes share with this one.
 */
package cn.dalrovio.texasholdem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.dravato.Animation;
import cn.dravato.AnimationMgr;
import cn.dalrovio.platform_800x480_cn.Application;
import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformHTTP;
import cn.dalrovio.platform_800x480_cn.PlatformHTTPUserAction;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.platform_800x480_cn.PlatformNetConnect;
import cn.dalrovio.platform_800x480_cn.PlatformTCP;
import cn.dalrovio.platform_800x480_cn.R;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.user.ugc.PlatformUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclass of the platform Application whose callbacks (paint, logicUpdate, pointer and key
 * events, pause, resume, destroy) all branch on s_gameState.
 */
public class Main extends Application {

	/**
	 * Login kinds held in loginType; LOGINED, GUEST and REGISTER choose the URL and parameters of
	 * the login request in ST_INIT_HALL, and TexasDataSave.autotype is copied straight into
	 * loginType, so stored values must use the same numbering.
	 */
	public static final int LOGINED = 0;
	public static final int GUEST = 1;
	public static final int REGISTER = 2;
	public static final int GUESTREGISTERUSER = 3;

	public static final int MINVERSION = 0;
	public static final int MAINVERSION = 2;

	/**
	 * Values of s_gameState. They only need to be distinct because every switch compares them by
	 * value; declaration order is not numeric order (19 comes before 18).
	 */
	public static final int ST_INIT_LOGINT = 0;
	public static final int ST_LOGINT = 1;
	public static final int ST_INIT_HALL = 2;
	public static final int ST_INIT_HALL_GET_CONFIG = 3;
	public static final int ST_INIT_HALL_GET_STATUS = 4;
	public static final int ST_HALL_RUN = 5;
	public static final int ST_INIT_INGAME = 6;
	public static final int ST_SEND_INIT_GAME = 7;
	public static final int ST_GETNETDATA = 8;
	public static final int ST_RUN = 9;
	public static final int ST_CLEAN = 10;
	public static final int ST_BACKHALL = 11;
	public static final int ST_UPDATE_HALL = 12;
	public static final int ST_REGIST = 13;
	public static final int ST_REGETFITROOM = 14;
	public static final int ST_HALL_RUN_CHANGENICKNAME = 15;
	public static final int ST_SEVER_SHOW_DOWN = 16;
	public static final int ST_SEVER_0 = 17;
	public static final int ST_LOGIN_OTHER_PLATFORM=19;
	public static final int ST_HALL_RUN_FEEDBACK=18;
	public static final int ST_HALL_REQUESE_CHIPS=20;
	public static final int ST_HALL_GET_CHIPS_FROM_SERVICE=21;
	public static final int ST_RECHACK_NET=22;
	public static final int ST_HALL_AUTO_REQUESE_CHIPS=23;
	public static final int ST_HALL_LOGOUT=24;
	public static final int ST_BACKHELL_RELEASE=25;
	public static final int ST_HALL_LOGOUT_WAIT=26;
	public static final int ST_HALL_AUTO_REQUESE_HELPLIFECARDS_CHIPS=27;
	public static final int ST_HALL_GET_CHIPS_FROM_HELPLIFECARDS=28;
	public static final int ST_HALL_RUN_GUEST_CHANGE_TO_USERE=29;
	public static final int ST_NEW_BIE_BONUS = 30;

	/**
	 * Assigned in start(); many methods mix instance.x and plain x, which refer to the same object
	 * once start has run.
	 */
	public static Main instance;

	/**
	 * Set to 0 by initBegin and back to -1 when leaving a table in ST_BACKHALL.
	 */
	private int initBeginStep = -1;

	/**
	 * Seconds between HTTP retries, multiplied by 1000 wherever it is compared with millisecond
	 * timestamps.
	 */
	public static int retrytime = 10;
	/**
	 * Time the last config request was sent, stored statically so other classes can read it.
	 */
	public static long getConfigTime = 0;

	/**
	 * Android telephony carriers table, queried row by row in isApnExisted.
	 */
	private static final Uri APN_TABLE_URI = Uri
			.parse("content://telephony/carriers");

	/**
	 * Turns on user-action tracking requests through PokerNetUtils.http_action; start() sets it
	 * only when needrecorduserAction is true and the first run lies less than two days back.
	 */
	public boolean action_test = false;
	/**
	 * When true, initStepUpdate sends a buy-in as soon as the table is built; ST_BACKHELL_RELEASE
	 * clears it.
	 */
	public boolean autoStartGame = false;
	/**
	 * Filled from OtherPlatformTexasDataSave in login step 5; true sends the platform path to the
	 * manual login screen instead of auto login.
	 */
	public boolean logout = false;

	String initMesage = "connecting";
	/**
	 * Supplies the base URL that every login, config and status request is appended to.
	 */
	public ServiceConfig gameService;
	public UpdateServiceConfig updateService;
	/**
	 * Protocol handler handed to each new PlatformTCP; it is replaced by a fresh one on every
	 * reconnect or teardown, but PokerNetUtils.http keeps the handler it was built with in
	 * start().
	 */
	PukerProtocolHandler pph;
	OperatorsAccess oa;
	/**
	 * Exactly one of hall and thall is created in start(), chosen by testHall, and every hall call
	 * branches the same way.
	 */
	ClientHall hall;
	TexasHall thall;
	PlatformGraphics g;
	/**
	 * Shared preferences read during login step 1.
	 */
	SharedPreferences user;

	// login and register data
	String userName;
	/**
	 * Credentials and device data for the login request; imei, imsi, random_id, version_code and
	 * phonesig are filled by phoneIni just before each request is built.
	 */
	String passWord;
	String nickName;
	String text;
	String addBankRoll;
	String authkey;
	String handsetimei;
	String handsetuuid;
	String imei;
	String imsi;
	String random_id;
	String version_code;
	String phonesig;
	/**
	 * Registration validation results; userRegist sets them, and paint in ST_REGIST draws one red
	 * message beside the field of each flag that is set.
	 */
	boolean registNameNull;
	boolean registNameError;
	boolean registEmailError;
	boolean registPasswordError;
	boolean registPasswordLengthError;

	/**
	 * Compared with the retcode of the cached lobby config; the cache is used only when the two
	 * are equal.
	 */
	public int rooms_config_version;
	public int send_chips;
	public int send_seat;
	public int send_type;

	// images and animations
	PlatformImage backButton;
	/**
	 * Sized 55 with images loaded into indices 3 to 54 only, so indices 0 to 2 stay null.
	 */
	public PlatformImage[] cardsIMG;
	/**
	 * Chip images 0 to 23, loaded in login step 0.
	 */
	public PlatformImage[] chipsIMG;
	PlatformImage enterroom_1;
	PlatformImage enterroom_2;
	PlatformImage enterroom_3;
	PlatformImage loading_00;
	PlatformImage loading_back;
	PlatformImage loading_rock;
	PlatformImage loadingword;
	PlatformImage loginButton;
	PlatformImage loginScreen;
	PlatformImage registLine;
	PlatformImage registTitle;
	PlatformImage slider;
	/**
	 * Created in login step 1, so paint uses it only in states and steps reached after that.
	 */
	Animation loading;
	/**
	 * Five card-flip animations loaded as non-looping copies of animation 0.
	 */
	Animation[] flipCard;

	// sounds
	Sound sound_button_click;
	/**
	 * Sound effects created once during login steps 2 to 4; each is only built while still null,
	 * so repeat visits to those steps do not reload them.
	 */
	Sound sound_card_deal_1;
	Sound sound_card_deal_2;
	Sound sound_card_deal_3;
	Sound sound_checking_knock;
	Sound sound_chips_move_winner;
	Sound sound_chips_on_table;
	Sound sound_crowd_suspense;
	Sound sound_crowd_sympathetic;
	Sound sound_daily_bonus;
	Sound sound_deal_card;
	Sound sound_fold_swoosh;
	Sound sound_player_bing;
	Sound sound_player_menu_appear;
	Sound sound_screen_appear;
	Sound sound_screen_disappear;
	Sound sound_slider_tick;
	Sound sound_tick_tock_loop;
	Sound sound_winner_applause;

	boolean paintfirst = false;
	/**
	 * Seat index at the current table, -1 meaning not seated; reconnects reset it to -1, and
	 * initStepUpdate shows the sit-down prompt while it is -1.
	 */
	public int mySeatId = -1;
	public int myFaceId = 0;

	/**
	 * Owns the loaded animations; destroy releases them all through it.
	 */
	public AnimationMgr ani_mgr = null;

	/**
	 * Start of the 8 second wait after logout; 0 means no wait is running.
	 */
	long halllogoutTime = 0;
	/**
	 * Start of the wait in ST_BACKHELL_RELEASE, compared against backHallWaittime seconds.
	 */
	long backHellReleaseTime = 0;

	/**
	 * Current state; -1 before start picks one and -5 after destroy, and neither matches a case,
	 * so paint falls to its default black screen and input is ignored.
	 */
	public int s_gameState = -1;
	/**
	 * Sub-step of ST_INIT_LOGINT: 0 to 4 load resources, 5 picks the login way, 6 shows the login
	 * screen, 7 idles, and 100 waits for the network.
	 */
	int loginstep = 0;
	long timeNoNet = 0;
	/**
	 * Session values sent as parameters of the config and status requests; sessionkey also goes
	 * into UserEnterRoom.
	 */
	String sessionkey = "";
	String ts = "";
	String session_sig = "";
	String secretkey = "";
	/**
	 * Shared retry clock for the config and status requests; setting it to 0 makes the next tick
	 * send at once, because the elapsed time then exceeds the retry interval.
	 */
	long getConfigStarTime = 0;
	long getUserStarTime = 0;
	/**
	 * Completion flags for the three hall-entry requests; while false, the matching request is
	 * resent every retrytime seconds.
	 */
	boolean getUser = false;
	boolean getConfig = false;
	boolean getStatus = false;

	boolean getRefresh = false;

	/**
	 * False selects TexasHall, true selects ClientHall, for creation, drawing, input and updates
	 * alike.
	 */
	boolean testHall = false;
	/**
	 * TCP server address and port for the game room; reConnNewRoom overwrites them from the hall's
	 * server table.
	 */
	String serviceIP = "";
	int port = 8080;

	int room_id = 0;
	/**
	 * One of LOGINED, GUEST or REGISTER, or -1 before any login was chosen.
	 */
	int loginType = -1;
	public int tablenum = 0;

	/**
	 * When true, ST_RUN draws paint, logic, net and packet timing figures over the table.
	 */
	public boolean debug_time = false;

	public long paintTime = 0l;
	public long logicTime = 0l;
	public long netTime = 0l;
	public long packageProcessTime = 0l;
	public long paintNowTime = 0l;
	public long logicNowTime = 0l;
	public long netNowTime = 0l;
	public long packageProcessNowTime = 0l;

	/**
	 * True selects the platform login path in login step 5, in ST_INIT_HALL, on logout and when
	 * saving login data.
	 */
	boolean otherLogin = true;
	public int quickbuyinTime = 0;
	public long playTime = 0;
	/**
	 * False by default, which keeps action_test off unless it is set before start runs.
	 */
	public boolean needrecorduserAction = false;
	PlatformUser otherLoginUser;
	String otherLoginrandom_id;
	/**
	 * Time of the last pause in ST_RUN; resume compares against it and resets it to 0 after
	 * dropping the connection.
	 */
	public long pauseTime = 0;

	/**
	 * Seconds to wait in ST_BACKHELL_RELEASE; start raises it to 8 on SDK levels 4 to 6.
	 */
	int backHallWaittime = 5;
	// user action tracking
	public long buyInTime = 0;
	/**
	 * Set when login step 1 sends the run-tracking action, if tracking is on.
	 */
	public long enterGameTime = 0;

	public int userType = -1;

	/**
	 * Makes the no-network message in login step 1 fire once, not on every tick.
	 */
	boolean noNet = false;
	/**
	 * Makes the no-network message in login step 100 fire once.
	 */
	boolean neterror = false;
	/**
	 * Index into the saved user list for platform auto login; 0 means search by uid first, and
	 * logout resets it to 0.
	 */
	int platformUserindex = 0;
	/**
	 * Counts HTTP attempts across the user, config and status phases; the third attempt posts
	 * NETERROR instead of sending. gotoLogin and reLogin reset it to 0.
	 */
	int HTTPTimeOut = 0;
	/**
	 * Extra strings added in order to the UserEnterRoom args when the TexasHall path is active.
	 */
	public Vector<String> userEnterRoomArgs=new Vector<String>();

	/**
	 * Typed characters are not handled; text comes from Android input widgets.
	 */
	public void characterTyped(char arg0) {
	}

	/**
	 * Shuts down networking and game objects. Platform.aum is cleaned through the
	 * TexasHandleMessage cast before it is set to null, so that order matters; s_gameState becomes
	 * -5, which no switch case matches.
	 */
	public void destroy() {
		if (PokerNetUtils.tcp != null) {
			PokerNetUtils.tcp.close();
			PokerNetUtils.tcp = null;
		}
		if (PokerNetUtils.http != null) {
			PokerNetUtils.http.close();
			PokerNetUtils.http = null;
		}
		pph = null;

		PokerNetUtils.clean();
		((TexasHandleMessage) Platform.aum).clean();
		Platform.aum = null;
		s_gameState = -5;
		TimeInfo.clean();
		if (room != null) {
			room.rest();
			room = null;
		}
		if (table != null) {
			table.rest();
			table = null;
		}
		if (ani_mgr != null) {
			ani_mgr.releaseAllAnimation();
			ani_mgr = null;
		}
	}

	/**
	 * Keys reach only the hall, and only in ST_HALL_RUN.
	 */
	public void keyPressed(int arg0) {
		switch (s_gameState) {
		case ST_HALL_RUN:
			if (testHall)
				hall.keyPressed(arg0);
			else
				thall.keyPressed(arg0);
			break;
		}
	}

	public void keyReleased(int arg0) {
		switch (s_gameState) {
		case ST_HALL_RUN:
			if (testHall)
				hall.keyReleased(arg0);
			else
				thall.keyReleased(arg0);
			break;
		}
	}

	/**
	 * Clears the screen to black each frame, then draws the screen of the current state; loading
	 * states share the background, rock image and caption layout.
	 */
	public void paint() {
		g = Platform.getDisplayGraphics();
		g.setColor(0);
		g.fillRect(0, 0, Platform.getDisplayWidth(), Platform.getDisplayHeight());
		g.setFontSize(10);
		switch (s_gameState) {
		case ST_INIT_LOGINT:
		case ST_SEVER_0:
		case ST_LOGIN_OTHER_PLATFORM:
			g.drawImage(loading_back, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			// Step 100 means the network is missing, so a network-settings prompt is drawn at the
			// top.
			if (loginstep == 100) {
				g.setFontSize(25);
				g.setColor(0xFFFFFF);
				g.drawString(R.string.internetconfig,
						Platform.getDisplayWidth() / 2, 40, 3);
			}
			// The static loading_00 image covers login steps before 4 and the no-network step;
			// later steps and the other two states use the spinning animation, which exists from
			// step 1 onward.
			if (s_gameState == ST_INIT_LOGINT
					&& (loginstep < 4 || loginstep == 100)) {
				g.drawImage(loading_00, Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() >> 1, 3);
			} else {
				g.drawImage(loading_rock, Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() >> 1, 3);
				loading.draw(g, Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() >> 1, 0);
				loading.updateFrame();
			}
			// The caption sits half the rock image's height below the screen centre, so it lines
			// up with the rock's lower edge.
			g.drawImage(loadingword, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() / 2 + loading_rock.getHeight() / 2, 3);
			g.setFontSize(25);
			g.setColor(0xFFFFFF);
			g.drawString(R.string.connecting, Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() - 20, 3);
			break;
		case ST_LOGINT:
			g.drawImage(loginScreen, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			break;
		case ST_INIT_HALL:
		case ST_INIT_HALL_GET_CONFIG:
		case ST_BACKHALL:
		case ST_BACKHELL_RELEASE:
		case ST_HALL_LOGOUT_WAIT:
			g.drawImage(loading_back, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(loading_rock, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			loading.draw(g, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 0);
			loading.updateFrame();
			g.drawImage(loadingword, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() / 2 + loading_rock.getHeight() / 2, 3);
			// The logout wait shows the spinner without the enter-hall text.
			if (s_gameState != ST_HALL_LOGOUT_WAIT) {
				g.setFontSize(25);
				g.setColor(0xFFFFFF);
				g.drawString(R.string.enterhall, Platform.getDisplayWidth() / 2,
						Platform.getDisplayHeight() - 20, 3);
			}
			break;
		case ST_HALL_RUN:
			if (testHall)
				hall.draw(g);
			else
				thall.draw(g);
			break;
		// The three room-entry phases show enterroom_1, _2 and _3 with matching captions, giving a
		// three-step progress display for connect, send and receive.
		case ST_INIT_INGAME:
		case ST_SEVER_SHOW_DOWN:
			g.setFontSize(25);
			g.drawImage(loading_back, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(loading_rock, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(enterroom_1, Platform.getDisplayWidth() / 2
					- enterroom_1.getWidth() / 2, Platform.getDisplayHeight() / 2, 36);
			g.setColor(0xFFFFFF);
			g.drawString(R.string.connecting, Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() - 20, 3);
			g.drawImage(loadingword, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() / 2 + loading_rock.getHeight() / 2, 3);
			break;
		case ST_SEND_INIT_GAME:
			g.setFontSize(25);
			g.drawImage(loading_back, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(loading_rock, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(enterroom_2, Platform.getDisplayWidth() / 2
					- enterroom_2.getWidth() / 2, Platform.getDisplayHeight() / 2, 36);
			g.setColor(0xFFFFFF);
			g.drawString(R.string.connectok, Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() - 20, 3);
			g.drawImage(loadingword, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() / 2 + loading_rock.getHeight() / 2, 3);
			break;
		case ST_GETNETDATA:
			g.setFontSize(25);
			g.drawImage(loading_back, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(loading_rock, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(enterroom_3, Platform.getDisplayWidth() / 2
					- enterroom_3.getWidth() / 2, Platform.getDisplayHeight() / 2, 36);
			g.setColor(0xFFFFFF);
			g.drawString(R.string.getdata, Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() - 20, 3);
			g.drawImage(loadingword, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() / 2 + loading_rock.getHeight() / 2, 3);
			break;
		// paintTime is measured inside this frame, while the logic and net figures are the values
		// the last logic tick stored.
		case ST_RUN:
			if (debug_time) {
				paintNowTime = System.currentTimeMillis();
			}
			g.setFontSize(16);
			table.paint(g);
			if (debug_time) {
				g.setColor(0xFFFFFF);
				g.drawString("paintTime =" + (System.currentTimeMillis() - paintNowTime),
						Platform.getDisplayWidth() >> 1, 0, 17);
				g.drawString("logicTime =" + logicTime, Platform.getDisplayWidth() >> 1, 20, 17);
				g.drawString("netTime =" + netTime, Platform.getDisplayWidth() >> 1, 40, 17);
				g.drawString("packageProcessTime =" + packageProcessTime,
						Platform.getDisplayWidth() >> 1, 60, 17);
			}
			break;
		// Rows sit at title height plus 70, 140, 210 and 280, each with a rule 35 pixels lower;
		// error text is drawn at x = line width + 130 (105 + 15 + 10) on the row of the failed
		// field, so both nickname errors share one spot.
		case ST_REGIST:
			g.drawImage(loading_back, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(registTitle, Platform.getDisplayWidth() >> 1, 20, 17);
			g.setColor(0xFFFFFF);
			g.setFontSize(28);
			g.drawString(R.string.nickname, 105, registTitle.getHeight() + 70, 20);
			g.drawImage(registLine, 105, registTitle.getHeight() + 105, 20);
			g.drawString(R.string.userid, 105, registTitle.getHeight() + 140, 20);
			g.drawImage(registLine, 105, registTitle.getHeight() + 175, 20);
			g.drawString(R.string.password, 105, registTitle.getHeight() + 210, 20);
			g.drawImage(registLine, 105, registTitle.getHeight() + 245, 20);
			g.drawString(R.string.passwordconfig, 105, registTitle.getHeight() + 280, 20);
			g.drawImage(registLine, 105, registTitle.getHeight() + 315, 20);
			g.drawImage(loginButton, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() - 20, 33);
			g.drawString(R.string.regist, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() - 20 - (loginButton.getHeight() >> 1), 3);
			g.drawImage(backButton, Platform.getDisplayWidth() - 10, 20, 24);
			g.setColor(0xFE0000);
			g.setFontSize(22);
			if (registNameNull) {
				g.drawString(R.string.nicknamenull, registLine.getWidth() + 105 + 15 + 10,
						registTitle.getHeight() + 70 + 4, 20);
			}
			if (registNameError) {
				g.drawString(R.string.nicknameerror, registLine.getWidth() + 105 + 15 + 10,
						registTitle.getHeight() + 70 + 4, 20);
			}
			if (registEmailError) {
				g.drawString(R.string.useriderror, registLine.getWidth() + 105 + 15 + 10,
						registTitle.getHeight() + 140 + 4, 20);
			}
			if (registPasswordError) {
				g.drawString(R.string.passwordconfigerror, registLine.getWidth() + 105 + 15 + 10,
						registTitle.getHeight() + 280 + 4, 20);
			}
			if (registPasswordLengthError) {
				g.drawString(R.string.passworderror, registLine.getWidth() + 105 + 15 + 10,
						registTitle.getHeight() + 210 + 4, 20);
			}
			break;
		case ST_REGETFITROOM:
			g.setFontSize(25);
			g.drawImage(loading_back, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(loading_rock, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(enterroom_1, Platform.getDisplayWidth() / 2
					- enterroom_1.getWidth() / 2, Platform.getDisplayHeight() / 2, 36);
			g.setColor(0xFFFFFF);
			g.drawString(R.string.pleasewait, Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() - 20, 3);
			g.drawImage(loadingword, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() / 2 + loading_rock.getHeight() / 2, 3);
			break;
		case ST_HALL_LOGOUT:
			g.drawImage(loading_back, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			g.drawImage(loading_00, Platform.getDisplayWidth() >> 1,
					Platform.getDisplayHeight() >> 1, 3);
			break;
		// Covers the start and destroy values -1 and -5 and any state without a screen.
		default:
			g.setColor(0);
			g.fillRect(0, 0, Platform.getDisplayWidth(), Platform.getDisplayHeight());
			g.setColor(0xFF0000);
			break;
		}
	}

	/**
	 * Only ST_RUN records the pause time, so resume checks elapsed time only for games in
	 * progress.
	 */
	public void pause() {
		switch (s_gameState) {
		case ST_RUN:
			pauseTime = System.currentTimeMillis();
			break;
		}

	}

	public void resume() {
		switch (s_gameState) {
		case ST_RUN:
			// Acts when pauseTime is non-zero and at least two minutes have passed; for example
			// paused at t and resumed at t + 150000 ms, 150000 is not below 120000, so the socket
			// is closed and GAMENETFILAE is posted. pauseTime is reset first so a second resume
			// does not repeat this.
			if (!((System.currentTimeMillis() - pauseTime < 2 * 60 * 1000) || pauseTime == 0)) {
				pauseTime = 0;
				try{
					if (PokerNetUtils.tcp != null) {
						PokerNetUtils.tcp.close();
						PokerNetUtils.tcp = null;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.GAMENETFILAE);
			}
			break;
		}
	}

	public void sizeChanged(int arg0, int arg1) {

	}

	/**
	 * Stops the looping clock sound when the app exits.
	 */
	public void exit(){
		sound_tick_tock_loop.pause();
	}

	/**
	 * In the hall, drags go to the hall; at the table they move the raise slider of the current
	 * betting round.
	 */
	public void pointerDragged(int arg0, int arg1) {
		switch (s_gameState) {
		case ST_HALL_RUN:
			if (testHall)
				hall.pointerDragged(arg0, arg1);
			else
				thall.pointerDragged(arg0, arg1);
			break;
		case ST_RUN:
			if (table != null && table.hand != null
					&& table.hand.getCurRound() != null) {
				table.hand.getCurRound().scorllRaiseBar(arg0, arg1);
			}
			break;
		}
	}

	/**
	 * At the table, a tap first commits any focused chat text and drops its focus, then goes to
	 * the table, the hand and the current round, where it may move the raise bar or trigger an
	 * action button.
	 */
	public void pointerPressed(int arg0, int arg1) {
		Platform.log("Show pointerPressed");
		switch (s_gameState) {
		case ST_RUN:
			if (((TexasHandleMessage) Platform.aum).text != null
					&& ((TexasHandleMessage) Platform.aum).text.isFocused()) {
				try {
					// Encoding to UTF-8 bytes and decoding them again gives the same string
					// content, which is stored in text.
					byte[] data = ((TexasHandleMessage) Platform.aum).text
							.getText().toString().getBytes("UTF-8");
					text = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Platform.log("text = " + text);
				((TexasHandleMessage) Platform.aum).text.clearFocus();
				PlatformMIDlet.instance.onContentChanged();
			}

			if (table != null)
				table.pointerPressed(arg0, arg1);

			if (table.hand != null) {
				table.hand.pointerPressed(arg0, arg1);

				if (table.hand.getCurRound() != null) {

					table.hand.getCurRound().scorllRaiseBar(arg0, arg1);

					table.hand.getCurRound().pointAction(arg0, arg1);
				}

			}
			break;
		case ST_LOGINT:
			// Four hit regions checked in order, first match wins: bottom-left 200x100 opens
			// registration, top-right 80x80 posts CREATE_BACK, bottom-right 200x100 picks guest
			// login, and a centred 230x85 box above the bottom edge runs userLogin. Screen offsets
			// are subtracted so the regions follow the visible area.
			if (Utils.inRect(arg0, arg1, Platform.getScreenOffsetX(),
					Platform.getDisplayHeight()
							- Platform.getScreenOffsetY() - 100, 200, 100)) {
				gotoRegedit();
				if (instance.action_test) {
					PokerNetUtils.http_action.send(UserActionUrl
							.getActrionUrlLogion(4, 1));
				}
				sound_screen_appear.start();
			} else if (Utils.inRect(arg0, arg1,
					Platform.getDisplayWidth() - Platform.getScreenOffsetX()
							- 80, Platform.getScreenOffsetY() + 0, 80, 80)) {
				Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.CREATE_BACK);
			} else if (Utils.inRect(arg0, arg1,
					Platform.getDisplayWidth() - Platform.getScreenOffsetX()
							- 200, Platform.getDisplayHeight()
							- Platform.getScreenOffsetY() - 100, 200, 100)) {
				// loginType is set to GUEST in every case, but the login screen is hidden only on
				// the platform path.
				loginType = GUEST;
				if (instance.action_test) {
					PokerNetUtils.http_action.send(UserActionUrl
							.getActrionUrlLogion(4, 0));
				}
				if (otherLogin) {
					Platform.log("guest login");
					Platform.log("guest login over");
					Platform.log("HIDELOGIN");
					Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.HIDELOGIN);
				}
			} else if (Utils.inRect(arg0, arg1, (Platform.getDisplayWidth() >> 1)
					- 115, Platform.getDisplayHeight()
					- Platform.getScreenOffsetY() - 55
					- 85, 230, 85)) {
				userLogin();
			}
			break;
		case ST_HALL_RUN:
			if (testHall)
				hall.pointerPressed(arg0, arg1);
			else
				thall.pointerPressed(arg0, arg1);
			break;
		case ST_REGIST:
			// Back-button region spans the button plus 10 pixels to its left and 20 pixels below
			// it.
			if (Utils.inRect(arg0, arg1, Platform.getDisplayWidth()
					- instance.backButton.getWidth() - 10, 0,
					instance.backButton.getWidth() + 10,
					instance.backButton.getHeight() + 20)) {
				registToLogin();
			}
			// Same rectangle paint uses for the register button, bottom-anchored 20 pixels above
			// the screen bottom.
			if (Utils.inRect(arg0, arg1, (Platform.getDisplayWidth() >> 1)
					- (loginButton.getWidth() >> 1), Platform
					.getDisplayHeight()
					- 20 - loginButton.getHeight(), loginButton.getWidth(),
					loginButton.getHeight())) {
				userRegist();
			}
			break;
		}
	}

	/**
	 * Returns from registration to the login screen and clears all five error flags so old
	 * messages do not return on the next visit.
	 */
	public void registToLogin() {
		if (instance.action_test) {
			PokerNetUtils.http_action.send(UserActionUrl
					.getActrionUrlLogion(5, 0));
		}
		Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ADDLOGIN);
		sound_screen_disappear.start();
		registNameNull = false;
		registNameError = false;
		registEmailError = false;
		registPasswordError = false;
		registPasswordLengthError = false;
		s_gameState = ST_LOGINT;
	}

	/**
	 * Clears the error flags, checks each field, and on success stores the entered values and
	 * hides the form; the register request itself is sent later by ST_INIT_HALL with loginType
	 * REGISTER.
	 */
	public void userRegist() {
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
				.toString()
				.equals(((TexasHandleMessage) Platform.aum).regist_config_password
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
			Pattern pattern1 = Pattern.compile("1[3,4,5,8]{1}\\d{9}");
			Matcher matcher1 = pattern1
					.matcher(((TexasHandleMessage) Platform.aum).regist_email
							.getText().toString());
			registEmailError = !matcher1.matches();
		}

		// Passwords shorter than 3 characters are refused.
		if (((TexasHandleMessage) Platform.aum).regist_password.getText()
				.toString().length() < 3) {
			registPasswordLengthError = true;
		}

		if (!registNameNull && !registNameError && !registEmailError
				&& !registPasswordError && !registPasswordLengthError) {
			loginType = REGISTER;
			// The user id is trimmed before storing, while the nickname and password are stored as
			// typed.
			userName = ((TexasHandleMessage) Platform.aum).regist_email
					.getText().toString().trim();
			passWord = ((TexasHandleMessage) Platform.aum).regist_password
					.getText().toString();
			nickName = ((TexasHandleMessage) Platform.aum).regist_nickname
					.getText().toString();
			if (instance.action_test) {
				PokerNetUtils.http_action.send(UserActionUrl
						.getActrionUrlLogion(5, 1));
			}
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.HIDELOGIN);
		}
	}

	/**
	 * Result of the last user-id check; it keeps its old value when userLogin runs while the login
	 * widgets do not exist.
	 */
	boolean loginNameError;

	/**
	 * Reads the login widgets, validates the user id with the same two patterns as registration,
	 * then reports a bad id, a missing password, or hides the login screen with loginType LOGINED
	 * so ST_INIT_HALL sends the login request.
	 */
	public void userLogin() {

		if (((TexasHandleMessage) Platform.aum).login_username != null
				&& ((TexasHandleMessage) Platform.aum).login_password != null) {
			try {
				byte[] data = ((TexasHandleMessage) Platform.aum).login_username
						.getText().toString().getBytes("UTF-8");
				if (data != null) {
					userName = new String(data, "UTF-8");
				}
				data = ((TexasHandleMessage) Platform.aum).login_password
						.getText().toString().getBytes("UTF-8");
				if (data != null) {
					passWord = new String(data, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Only the focused field loses focus, so the soft keyboard target is released.
			if (((TexasHandleMessage) Platform.aum).login_username.isFocused()) {
				((TexasHandleMessage) Platform.aum).login_username
						.clearFocus();
			} else if (((TexasHandleMessage) Platform.aum).login_password
					.isFocused()) {
				((TexasHandleMessage) Platform.aum).login_password
						.clearFocus();
			}
			Platform.log(" userName = " + userName);

			Pattern pattern = Pattern
					.compile(
							"[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+",
							Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern
					.matcher(((TexasHandleMessage) Platform.aum).login_username
							.getText().toString());
			loginNameError = !matcher.matches();
			if (loginNameError) {
				Pattern pattern1 = Pattern.compile("1[3,4,5,8]{1}\\d{9}");
				Matcher matcher1 = pattern1
						.matcher(((TexasHandleMessage) Platform.aum).login_username
								.getText().toString());
				loginNameError = !matcher1.matches();
			}
		}
		// The id format is checked before the password, so a bad id is reported even when the
		// password is also empty.
		if (loginNameError) {
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ERRORUSER);
		} else {
			if (passWord == null || passWord == "" || passWord.equals("")) {
				Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NOPASSWORD);
			} else {
				if (userName == null || userName == "" || userName.equals("")
						|| passWord == null || passWord == ""
						|| passWord.equals("")) {

				} else {
					loginType = LOGINED;
					if (instance.action_test) {
						PokerNetUtils.http_action.send(UserActionUrl
								.getActrionUrlLogion(4, 2));
					}
					Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.HIDELOGIN);
				}
			}
		}
	}

	/**
	 * Shows the registration widgets and switches paint and input to ST_REGIST.
	 */
	public void gotoRegedit() {
		Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ADDREGIST);
		s_gameState = ST_REGIST;
		registNameNull = false;
		registNameError = false;
		registEmailError = false;
		registPasswordError = false;
	}

	/**
	 * At the table, a release also feeds the raise slider so its last position is applied.
	 */
	public void pointerReleased(int arg0, int arg1) {
		switch (s_gameState) {
		case ST_HALL_RUN:
			if (testHall)
				hall.pointerReleased(arg0, arg1);
			else
				thall.pointerReleased(arg0, arg1);
			break;
		case ST_RUN:
			if (table != null && table.hand != null
					&& table.hand.getCurRound() != null) {
				table.hand.getCurRound().scorllRaiseBar(arg0, arg1);
			}
			break;
		}
	}

	/**
	 * Sets up the services, message handlers, protocol handler, hall and HTTP client, loads the
	 * first loading images, then either reports an unsupported resolution or enters
	 * ST_INIT_LOGINT. PokerNetUtils.http is built here with the current pph.
	 */
	public void start() {
		Platform.log("start");
		paintfirst = false;
		gameService = new ServiceDaraNetOfficial();
		updateService = new UpdateServiceOfficial();
		instance = this;
		ModelManager.init();
		Platform.aum = new TexasHandleMessage();
		Platform.aam = new PukerAlertMessage();
		pph = new PukerProtocolHandler();
		loginstep = 0;
		uid_mySelf = 0;
		hall_Myself = null;
		if (testHall) {
			hall = new ClientHall();
		} else {
			thall = new TexasHall();
		}
		PokerNetUtils.http = new PlatformHTTP(pph);

		loading_back = Platform.createImage("/loading/loadingback.png");
		loading_rock = Platform.createImage("/loading/loading.png");
		loading_00 = Platform.createImage("/loading/loading_00.png");
		loadingword = Platform.createImage("/loading/loadingword.png");
		oa = new OperatorsAccess();
		Platform.aag = new TexasHoldShop();
		String isfirst = getPre("firstrun");
		// 2 * 24 * 3600 * 1000 is 172800000 ms, so tracking runs only in the first 48 hours after
		// the first run.
		if (needrecorduserAction
				&& (System.currentTimeMillis() - oa.userManage.getFirstRunTime()) < 2 * 24 * 3600 * 1000l) {
			action_test = true;
			PokerNetUtils.http_action = new PlatformHTTPUserAction();
		}
		
		handsetuuid = oa.userManage.getHandsetUUID();
		handsetimei = Platform.getIMEI();
		Platform.log3(" handsetuuid = " + handsetuuid );
		ani_mgr=null;
		
		if (Build.VERSION.SDK.equals("4") || Build.VERSION.SDK.equals("5") || Build.VERSION.SDK.equals("6")) {
			backHallWaittime = 8;
		}
		logout = false;
			
		// Requires width of at least 800 and height from 480 up to 639; for example 800x480 passes
		// while 1280x720 fails on height, posts CHECK_RESOLUTIONS and leaves the state at -1.
		if (Platform.getDisplayWidth() < 800 || Platform.getDisplayHeight() < 480 || Platform.getDisplayHeight() >= 640) {
			
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.CHECK_RESOLUTIONS);
		} else {
			// On the first run the firstrun preference is written before the shortcut is added, so
			// later starts skip it.
			if ((isfirst == null || isfirst.length() == 0)) {

				setPre("firstrun", "yes");
				addShortcut();
			if ("0".equals("12"))
				addshizimaoShortcut();
			}
			s_gameState = Main.ST_INIT_LOGINT;
		}
	}
	
	/**
	 * Returns to the login screen at step 6, clearing the request flags, the retry count and the
	 * login locks in oa so new login attempts can start.
	 */
	public void gotoLogin(){
		Platform.log("gotoLogin");
		loginstep = 6;
		getUser = false;
		getConfig = false;
		getStatus = false;
		instance.HTTPTimeOut = 0;
		oa.regeditUserLoginLock = false;
		oa.guestLoginLock = false;
		oa.userLoginLock = false;
		oa.registerUserFromGuestlock = false;
		if (testHall)
			hall.releaseRunSyncInfo();
		else
			thall.releaseAll();
		s_gameState = ST_INIT_LOGINT;
	}

	/**
	 * Reconnects to the same room through the current serviceIP and port, with a fresh protocol
	 * handler and no seat.
	 */
	public void reConn() {
		PokerNetUtils.clean();
		pph = null;
		pph = new PukerProtocolHandler();
		instance.mySeatId = -1;
		instance.room_id = instance.room.getId();
		Platform.log("reConn");
		s_gameState = ST_INIT_INGAME;
	}

	/**
	 * Reconnects to another room, looking up the server ip and port through the room status
	 * entry's srv_id.
	 */
	public void reConnNewRoom(int roomid) {
		PokerNetUtils.clean();
		pph = null;
		pph = new PukerProtocolHandler();
		instance.mySeatId = -1;
		instance.room_id = roomid;
		instance.serviceIP = instance.thall.serivce
				.get(instance.thall.roomStatus.get(roomid).srv_id).ip;
		instance.port = instance.thall.serivce.get(instance.thall.roomStatus
				.get(roomid).srv_id).port;
		s_gameState = ST_INIT_INGAME;
	}

	/**
	 * Logs out in oa and re-runs login from step 5, which picks auto login or the login screen
	 * again.
	 */
	public void reLogin() {
		loginstep = 5;
		instance.HTTPTimeOut = 0;
		pph = null;
		pph = new PukerProtocolHandler();
		PokerNetUtils.clean();
		getUser = false;
		getConfig = false;
		getStatus = false;
		oa.loginOut();
		if (testHall) {
			if (hall != null)
				hall.releaseRunSyncInfo();
		} else {
			if (thall != null)
				thall.releaseAll();
		}
		
		Platform.log(" reLogin ! ");
		
		s_gameState = ST_INIT_LOGINT;
	}

	/**
	 * Frees the login and registration images; reloadLoginRes rebuilds any that are null.
	 */
	public void releaseLoginRes() {
		try {
			if (registTitle != null) {
				registTitle.recycle();
				registTitle = null;
			}
			if (registLine != null) {
				registLine.recycle();
				registLine = null;
			}
			if (loginScreen != null) {
				loginScreen.recycle();
				loginScreen = null;
			}
			if (loginButton != null) {
				loginButton.recycle();
				loginButton = null;
			}
		} catch (Exception e) {
			Platform.myLog("RELEASE LOGIN ERROR!!!");
			e.printStackTrace();
		}
	}

	/**
	 * Idempotent: only null images are loaded, so it can be called on each return to login or the
	 * hall.
	 */
	public void reloadLoginRes() {
		try{
			if (loginScreen == null)
				loginScreen = Platform.createImage("/loading/loginScreen.png");
			if (loginButton == null)
				loginButton = Platform.createImage("/loading/loginButton.png");
			if (registTitle == null)
				registTitle = Platform.createImage("/loading/registTitle.png");
			if (registLine == null)
				registLine = Platform.createImage("/loading/registLine.png");
			
		}catch (Exception e) {
			Platform.myLog("LOAD LOGIN ERROR!!!");			
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first three characters of the SIM operator code, e.g. 12345 gives 123, or an
	 * empty string when the code is empty.
	 */
	private String getMCC() {
		TelephonyManager tm = (TelephonyManager) PlatformMIDlet.instance.getSystemService(Context.TELEPHONY_SERVICE);
		String numeric = tm.getSimOperator();
		String mcc = "";
		Platform.log(" numeric = " + numeric);
		if (numeric == "" || numeric.equals("")) {

		} else {
			mcc = numeric.substring(0, 3);
		}
		return mcc;
	}

	/**
	 * Returns the SIM operator code after its first three characters, e.g. 12345 gives 45, or an
	 * empty string when the code is empty.
	 */
	private String getMNC() {
		TelephonyManager tm = (TelephonyManager) PlatformMIDlet.instance.getSystemService(Context.TELEPHONY_SERVICE);
		String mnc = "";
		String numeric = tm.getSimOperator();
		if (numeric == "" || numeric.equals("")) {

		} else {
			mnc = numeric.substring(3, numeric.length());
		}
		return mnc;
	}

	private String getSimOperator() {
		TelephonyManager tm = (TelephonyManager) PlatformMIDlet.instance.getSystemService(Context.TELEPHONY_SERVICE);
		String SimOperator = tm.getSimOperator();
		return SimOperator;
	}

	/**
	 * Returns the carriers-table _id of a matching APN for the current SIM, or -1.
	 */
	public int checkuninetAPN() {
		ApnNode checkApn = new ApnNode();
		checkApn.setApn("uninet");
		checkApn.setMcc(getMCC());
		checkApn.setMnc(getMNC());
		checkApn.setNumeric(getSimOperator());
		int id = isApnExisted(checkApn);
		return id;
	}

	public int checkCMCCAPN() {
		ApnNode checkApn = new ApnNode();
		checkApn.setApn("cmnet");
		checkApn.setMcc(getMCC());
		checkApn.setMnc(getMNC());
		checkApn.setNumeric(getSimOperator());
		int id = isApnExisted(checkApn);
		return id;
	}

	/**
	 * Scans every carrier row; id holds the row's _id only while it matches APN name, MCC, MNC,
	 * numeric and a null, default or empty type, and is reset to -1 after each mismatch, so an
	 * empty or null cursor or no match yields -1. The proxy, port and current values are read and
	 * discarded.
	 */
	public int isApnExisted(ApnNode apnNode) {
		int id = -1;
		Cursor mCursor = PlatformMIDlet.instance.getContentResolver().query(APN_TABLE_URI, null, null, null, null);
		while (mCursor != null && mCursor.moveToNext()) {
			id = mCursor.getShort(mCursor.getColumnIndex("_id"));
			String apn = mCursor.getString(mCursor.getColumnIndex("apn"));
			String type = mCursor.getString(mCursor.getColumnIndex("type"));
			mCursor.getString(mCursor.getColumnIndex("proxy"));
			mCursor.getString(mCursor.getColumnIndex("port"));
			mCursor.getString(mCursor.getColumnIndex("current"));
			String mcc = mCursor.getString(mCursor.getColumnIndex("mcc"));
			String mnc = mCursor.getString(mCursor.getColumnIndex("mnc"));
			String numeric = mCursor.getString(mCursor.getColumnIndex("numeric"));
			if (apnNode.getApn().equals(apn)
					&& apnNode.getMcc().equals(mcc)
					&& apnNode.getMnc().equals(mnc)
					&& apnNode.getNumeric().equals(numeric)
					&& (type == null || "default".equals(type) || "".equals(type))) {
				break;
			}
			id = -1;
		}
		if (mCursor != null)
			mCursor.close();
		return id;
	}

	/**
	 * Advances the current state once per tick; any exception is logged and ends that tick without
	 * changing the state.
	 */
	public void logicUpdate() {
		try {
			switch (s_gameState) {
			case ST_INIT_LOGINT:

				// loginstep
				// 0~load images
				// 1~check network, load animations
				// 2..4~load sounds
				// 5~choose the login way
				// 6~show the login screen
				// 100~wait for the network

				switch (loginstep) {
				case 0:
					reloadLoginRes();

					if (enterroom_1 == null)
						enterroom_1 = Platform
								.createImage("/loading/enterroom_1.png");
					if (enterroom_2 == null)
						enterroom_2 = Platform
								.createImage("/loading/enterroom_2.png");
					if (enterroom_3 == null)
						enterroom_3 = Platform
								.createImage("/loading/enterroom_3.png");

					if (backButton == null)
						backButton = Platform
								.createImage("/hall/backButton.png");

					// card images
					if (cardsIMG == null) {
						cardsIMG = new PlatformImage[55];
					}
					// Cards are loaded from file index 3 to 54 into the matching slots, 52 images
					// in all.
					for (int i = 3; i < cardsIMG.length; i++) {
						cardsIMG[i] = Platform.createImage("/cards/" + i
								+ ".png");
					}
					// chip images
					if (chipsIMG == null) {
						chipsIMG = new PlatformImage[24];
					}
					for (int i = 0; i < chipsIMG.length; i++) {
						chipsIMG[i] = Platform.createImage("/chips/" + i
								+ ".png");
					}
					TimeInfo.createClockImage();

					Platform.aam.resurceLoad();
					loginstep++;
					break;
				case 1:
					// While the network is down this step does not advance, so it retries every
					// tick; the APN results are logged and NONETWORK is posted once.
					if (Platform.isNetworkAvailable()) {
						oa.userManage.noticeServerRun();
						if (slider == null)
							slider = Platform.createImage("/slider.png");
						user = Platform.ReadSharedPreferences();
						ani_mgr = new AnimationMgr("a");
						loading = ani_mgr.loadAnimation(2);
						flipCard = new Animation[5];
						for (int i = 0; i < 5; i++) {
							flipCard[i] = ani_mgr.loadAnimation(0);
							flipCard[i].setLoop(false);
						}
						// Realize count 3 matches steps 2, 3 and 4, which each call
						// realizeAnimations once.
						ani_mgr.setRealizeCnt(3);
						ani_mgr.loadAnimationInfo();
						if (instance.action_test) {
							enterGameTime = System.currentTimeMillis();
							PokerNetUtils.http_action
									.send(UserActionUrl
											.getActrionRun(-1, 1));
						}
						loginstep++;
					} else {
						if (!noNet) {
							Platform.log("checkuninetAPN() = " + checkuninetAPN());
							Platform.log("checkCMCCAPN() = " + checkCMCCAPN());
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NONETWORK);
							noNet = true;
						}
					}
					break;
				// Each of the three steps realizes animations and runs the sound loader; sounds
				// are built on the first pass and skipped later because of the null checks.
				case 2:
				case 3:
				case 4:
					if(ani_mgr!=null){
						ani_mgr.realizeAnimations();
					}
					if(sound_button_click==null)
						sound_button_click = new Sound(R.raw.button_click);
					if(sound_card_deal_1 ==null)
						sound_card_deal_1 = new Sound(R.raw.card_deal_1);
					if(sound_card_deal_2==null)
						sound_card_deal_2 = new Sound(R.raw.card_deal_2);
					if(sound_card_deal_3==null)
						sound_card_deal_3 = new Sound(R.raw.card_deal_3);
					if(sound_checking_knock==null)
						sound_checking_knock = new Sound(R.raw.checking_knock);
					if(sound_chips_on_table==null)
						sound_chips_on_table = new Sound(R.raw.chips_on_table);
					if(sound_chips_move_winner==null)
						sound_chips_move_winner = new Sound(R.raw.chips_move_winner);
					if(sound_crowd_suspense==null)
						sound_crowd_suspense = new Sound(R.raw.crowd_suspense);
					if(sound_crowd_sympathetic==null)
						sound_crowd_sympathetic = new Sound(R.raw.crowd_sympathetic);
					if(sound_daily_bonus==null)
						sound_daily_bonus = new Sound(R.raw.daily_bonus);
					if(sound_deal_card==null)
						sound_deal_card = new Sound(R.raw.deal_card);
					if(sound_fold_swoosh==null)
						sound_fold_swoosh = new Sound(R.raw.fold_swoosh);
					if(sound_player_menu_appear==null)
						sound_player_menu_appear = new Sound(R.raw.player_menu_appear);
					if(sound_player_bing==null)
						sound_player_bing = new Sound(R.raw.player_bing);
					if(sound_screen_appear==null)
						sound_screen_appear = new Sound(R.raw.screen_appear);
					if(sound_screen_disappear==null)
						sound_screen_disappear = new Sound(R.raw.screen_disappear);
					if(sound_slider_tick==null)
						sound_slider_tick = new Sound(R.raw.slider_tick);
					if(sound_tick_tock_loop==null)
						sound_tick_tock_loop = new Sound(R.raw.tick_tock_loop);
					if(sound_winner_applause==null)
						sound_winner_applause = new Sound(R.raw.winner_applause);

					loginstep++;
					break;
				case 5:
					Platform.log(" init 5~ ");
					// loading_00 is recycled here and set to null.
					if (loading_00 != null) {
						loading_00.recycle();
						loading_00 = null;
					}

					if (otherLogin) {
						logout = OtherPlatformTexasDataSave.getTexasData();
						// After a logout, the saved user names fill the autocomplete list and the
						// last name is prefilled with an empty password, and step 6 shows the
						// manual login screen.
						if (logout) {
							if (oa.userManage.getUserList() != null && oa.userManage.getUserList().size() > 0) {
								TexasHandleMessage.autoString = new String[oa.userManage.getUserList().size()];
								for (int i = 0; i < oa.userManage.getUserList().size(); i++) {
									TexasHandleMessage.autoString[i] = oa.userManage.getUserList().get(i).username;
								}
							}
							userName = OtherPlatformTexasDataSave.autoLastLoginedName;
							passWord = "";
							loginstep++;
							break;
						}
						Platform.log(" OtherPlatformTexasDataSave.autotype = ~ " + OtherPlatformTexasDataSave.autotype);
						switch (OtherPlatformTexasDataSave.autotype) {
						// Auto login as a saved user: the first search finds the user whose uid
						// equals the saved uid, and if none matches the index stays 0, the first
						// user. With an empty list nothing happens and step 5 runs again next
						// tick.
						case 0:
							if (oa.userManage.getUserList() != null && oa.userManage.getUserList().size() > 0) {
								if (platformUserindex == 0) {
									for (int i = 0; i < oa.userManage.getUserList().size(); i++) {
										if (OtherPlatformTexasDataSave.autoLoginUid.equals(oa.userManage.getUserList().get(i).uid)) {
											platformUserindex = i;
											break;
										}
									}
								}
								s_gameState = ST_LOGIN_OTHER_PLATFORM;
								oa.userLogin(oa.userManage.getUserList().get(platformUserindex).username,
										oa.userManage.getUserList().get(platformUserindex).passWord);
							}
							break;
						case 1:
							Platform.log(" guestLogin ~ ");
							s_gameState = ST_LOGIN_OTHER_PLATFORM;
							oa.guestLogin();
							break;
						}
						break;
					}

					// true sends the user to the login screen with saved names and credentials
					// prefilled; otherwise the saved login type and credentials are used directly
					// and ST_INIT_HALL sends the request.
					if (TexasDataSave.getTexasData()) {
						if (TexasDataSave.phoneUsers.size() > 0) {
							TexasHandleMessage.autoString = new String[TexasDataSave.phoneUsers.size()];
							for (int i = 0; i < TexasHandleMessage.autoString.length; i++) {
								TexasHandleMessage.autoString[i] = TexasDataSave.phoneUsers
										.get(i);
							}
						}
						// Type 0 prefills the saved login name, any other type the last logged-in
						// name; both use the saved password.
						if (TexasDataSave.autotype == 0) {
							userName = TexasDataSave.autoLoginName;
							passWord = TexasDataSave.autoLoginPassword;
						} else {
							userName = TexasDataSave.autoLastLoginedName;
							passWord = TexasDataSave.autoLoginPassword;
						}

						loginstep++;
						break;
					}
					loginType = TexasDataSave.autotype;
					userName = TexasDataSave.autoLoginName;
					passWord = TexasDataSave.autoLoginPassword;
					s_gameState = ST_INIT_HALL;
					break;
				case 100:
					if (Platform.isNetworkAvailable()) {
						loginstep = 1;
					} else {
						// Posts NONETWORK once after 30 seconds without network, measured from
						// timeNoNet; when the network returns, login resumes at step 1.
						if (!(System.currentTimeMillis() - timeNoNet < 30 * 1000l) && !neterror) {
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NONETWORK);
							neterror = true;
						}
					}
					break;
				case 6:
					// ADDLOGIN is posted only when the login widgets do not exist yet; the step
					// then moves to 7, which does nothing until input or a message changes the
					// state.
					if (((TexasHandleMessage) Platform.aum).login_username == null) {

						if (instance.action_test) {
							PokerNetUtils.http_action.send(UserActionUrl
									.getActrionUrlLogion(4, -1));
						}

						Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ADDLOGIN);
					}
					loginstep++;
					break;
				default:
					break;
				}

				break;
			// Sends the login request and resends it every retrytime seconds until getUser is set;
			// the first tick sends at once because getUserStarTime starts at 0. The third attempt
			// posts NETERROR instead of sending.
			case ST_INIT_HALL:
				String urls = "";
				if (!getUser) {
					long now = System.currentTimeMillis();
					if ((now - getUserStarTime) > retrytime * 1000) {
						HTTPTimeOut++;
						if(HTTPTimeOut>2){
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
							break;
						}
						
						getUserStarTime = now;
						if (otherLogin) {
							phoneIni(otherLoginrandom_id);
						} else {
							phoneIni();
						}
						Platform.log(" loginType = " + loginType);
						// The platform path uses the platform random id and authkey; the others
						// pick URL and parameters by loginType, and only REGISTER adds the
						// nickname.
						if (otherLogin) {

							urls = instance.gameService.getUrl() + "texas/login/platform/hs/";
							((PlatformHTTP) PokerNetUtils.http).cleanHttpParam();
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("imei", imei);
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("imsi", imsi);
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("random_id", random_id);
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("version_code", version_code);
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("phone_sig", phonesig);
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("authkey", authkey);
							Platform.log(" otherLogin 111111111111111 ");
						} else {

							switch (loginType) {
							case LOGINED:
								urls = instance.gameService.getUrl() + "texas/login";
								((PlatformHTTP) PokerNetUtils.http).cleanHttpParam();
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("imei", imei);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("imsi", imsi);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("random_id", random_id);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("version_code", version_code);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("phone_sig", phonesig);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("username", userName);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("password", passWord);
								break;
							case GUEST:
								urls = instance.gameService.getUrl() + "texas/login/guest/";
								((PlatformHTTP) PokerNetUtils.http).cleanHttpParam();
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("imei", imei);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("imsi", imsi);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("random_id", random_id);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("version_code", version_code);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("phone_sig", phonesig);
								break;
							case REGISTER:
								urls = instance.gameService.getUrl() + "texas/register";
								((PlatformHTTP) PokerNetUtils.http).cleanHttpParam();
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("imei", imei);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("imsi", imsi);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("random_id", random_id);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("version_code", version_code);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("phone_sig", phonesig);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("username", userName);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("password", passWord);
								((PlatformHTTP) PokerNetUtils.http).setHttpParam("nickname", nickName);
								break;
							}
						}
						// URLs pass through stringToByteArray, two bytes per character; request
						// types 2, 3 and 4 are set for login, config and status.
						PokerNetUtils.http
								.send(stringToByteArray(urls));
						((PlatformHTTP) PokerNetUtils.http).setType(2);
						Platform.log("send user 11111111111 ");
					}
				}
				// Pumps the HTTP connection every tick, whether or not a request was just sent.
				if (PokerNetUtils.http != null)
					PokerNetUtils.http.connectUpdate();

				break;
			case ST_INIT_HALL_GET_CONFIG:
				if (!getConfig) {
					// The cached lobby config is reused when its retcode equals
					// rooms_config_version; for example cache 7 and version 7 load the rooms from
					// cache, set getConfig and zero the timer, so the status request goes out on
					// the next tick. A null or different cache triggers a network fetch.
					PokerProtos.LobbyConfigInfo lci = RoomConfigInfoCache.loadConfigInfoCache();
					boolean needLoadByNet;
					if(lci!=null){
						if(lci.getRetcode()!=rooms_config_version){
							needLoadByNet = true;
							Platform.log(" needLoadByNet ");
						}else{
							Platform.log(" needLoadByNet by cache");
							needLoadByNet = false;
						}
						
					}else{
						Platform.log(" needLoadByNet ");
						needLoadByNet = true;
					}
					
					if(needLoadByNet){
						long now = System.currentTimeMillis();
						if ((now - getConfigStarTime) > retrytime * 1000) {
							getConfigStarTime = now;
							HTTPTimeOut++;
							if(HTTPTimeOut>2){
								Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
								break;
							}
						
							String url = instance.gameService.getUrl() + "texas/config";
							((PlatformHTTP) PokerNetUtils.http).cleanHttpParam();
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("sessionkey", sessionkey);
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("ts", ts);
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("session_sig", session_sig);
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("lang", "zh_cn");
							((PlatformHTTP) PokerNetUtils.http).setType(3);
							getConfigTime = System.currentTimeMillis();
							PokerNetUtils.http.send(stringToByteArray(url));
						}
					}else{
						Platform.log(" get by cache");
						instance.thall.initRooms(lci);
						instance.getConfig = true;
						instance.getConfigStarTime = 0;
					}
				} else {
					// After the config, the status request follows on the same retry clock and
					// attempt counter.
					if (!getStatus) {
						long now = System.currentTimeMillis();
						if ((now - getConfigStarTime) > retrytime * 1000) {
							HTTPTimeOut++;
							if(HTTPTimeOut>2){
								Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
								break;
							}
							getConfigStarTime = now;
							Platform.log("-------------------------------------");
							String url = instance.gameService.getUrl() + "texas/status";
							((PlatformHTTP) PokerNetUtils.http).cleanHttpParam();
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("sessionkey", sessionkey);
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("ts", ts);
							((PlatformHTTP) PokerNetUtils.http).setHttpParam("session_sig", session_sig);
							((PlatformHTTP) PokerNetUtils.http).setType(4);
							PokerNetUtils.http.send(stringToByteArray(url));
						}
					}
				}
				if (PokerNetUtils.http != null)
					PokerNetUtils.http.connectUpdate();
				// The hall keeps updating while config and status load.
				if (testHall)
					hall.update();
				else
					thall.update();
				break;
			case ST_HALL_RUN:
				if (PokerNetUtils.http != null)
					PokerNetUtils.http.connectUpdate();

				if (testHall)
					hall.update();
				else
					thall.update();
				break;
			case ST_INIT_INGAME:

				// The connection is built only once per attempt: the old table and hall resources
				// are freed first, then a new PlatformTCP with the current pph is created and
				// connected if it has not started.
				if(PokerNetUtils.tcp == null)
				{
					try {
						if (instance.table != null
								&& instance.table.onTable) {

							instance.table.releaseAll();
							System.gc();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try{
						if (thall!=null) {
							thall.releaseResource();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					PokerNetUtils.tcp = new PlatformTCP(serviceIP,
							port, 10000, pph);
					if (PokerNetUtils.tcp != null) {
						switch (PokerNetUtils.tcp.getNetState()) {
						case PlatformNetConnect.CONNECT_NO_ACTION:
							PokerNetUtils.tcp.connect();
							break;
						}
					}
				}

				// After pumping, the state is read again: success builds a fresh room and table
				// and moves on to sending the enter command, failure goes through tcpError.
				if (PokerNetUtils.tcp != null) {
					PokerNetUtils.tcp.connectUpdate();
					if (PokerNetUtils.tcp != null) {
						switch (PokerNetUtils.tcp.getNetState()) {

						case PlatformNetConnect.CONNECT_OK:

							room = null;
							table = null;
							System.gc();
							room = new ClientRoom("room");
							table = new ClientTable("table");
							s_gameState = ST_SEND_INIT_GAME;
							break;
						case PlatformNetConnect.CONNECT_FAILE:
							tcpError();
							break;
						}
					}
				}

				break;
			case ST_SEND_INIT_GAME:
				if (PokerNetUtils.tcp != null) {
					PokerNetUtils.tcp.connectUpdate();
					switch (PokerNetUtils.tcp.getNetState()) {
					case PlatformNetConnect.CONNECT_FAILE:
						tcpError();
						break;
					}
				}
				// tcpError may have switched the state to ST_SEVER_SHOW_DOWN, so the enter command
				// is sent only if this state still holds.
				if (s_gameState == ST_SEND_INIT_GAME)
					sendNetInitCommand();
				break;
			case ST_GETNETDATA:
				if (PokerNetUtils.tcp != null) {
					PokerNetUtils.tcp.connectUpdate();
					if (PokerNetUtils.tcp != null) {
						switch (PokerNetUtils.tcp.getNetState()) {
						case PlatformNetConnect.CONNECT_FAILE:
							tcpError();
							break;
						}
					}
				}
				// Polled every tick; does nothing until initBegin has stored the scene.
				initStepUpdate();
				break;
			case ST_RUN:
				if (PokerNetUtils.tcp != null)
					PokerNetUtils.tcp.connectUpdate();
				if (debug_time) {
					logicNowTime = System.currentTimeMillis();
				}
				table.update();
				if (debug_time) {
					logicTime = System.currentTimeMillis() - logicNowTime;
				}
				break;
			case ST_BACKHALL:
				// Leaves the table: clears the room id and alerts, closes TCP, frees the table,
				// replaces pph and cleans the net buffers, then starts a timed release phase.
				// getStatus and getConfigStarTime are reset, so the hall refresh later sends only
				// the status request.
				table.autoquikBuyIn = false;
				instance.hall_Myself.setRoom_id(0);
				((PukerAlertMessage) Platform.aam).clean();

				if (PokerNetUtils.tcp != null) {
					PokerNetUtils.tcp.close();
					PokerNetUtils.tcp = null;
				}
				try {
					if (instance.table != null && instance.table.onTable) {
						instance.table.releaseAll();
						System.gc();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				pph = null;
				pph = new PukerProtocolHandler();
				getStatus = false;
				initBeginStep = -1;
				if (testHall)
					hall.releaseRunSyncInfo();
				else{
					thall.releaseRunSyncInfo();
				}
				
				System.gc();
				if (table != null)
					table.lastBigIndex = -1;
				// A bankroll under 20 forces the hall type to 0.
				if (instance.hall_Myself.getBankroll() < 20) {
					thall.type = 0;
				}

				PokerNetUtils.clean();
				if (Platform.aum != null) {
					((TexasHandleMessage) Platform.aum).clean();
					((PukerAlertMessage) Platform.aam).autoSendGetMoreChips();
				}

				TimeInfo.restSet();
				getConfigStarTime = 0;
				backHellReleaseTime = System.currentTimeMillis();
				s_gameState = ST_BACKHELL_RELEASE;
				break;
			case ST_REGETFITROOM:
				if (PokerNetUtils.tcp != null) {
					PokerNetUtils.tcp.close();
					PokerNetUtils.tcp = null;
				}
				pph = null;
				pph = new PukerProtocolHandler();
				PokerNetUtils.clean();
				((TexasHandleMessage) Platform.aum).clean();

				// Closes the connection and lets the hall pick a room: type 0 by the user's last
				// big blind, type 1 by the chosen blind and table size, where type_table_num 0
				// picks the 5-seat variant and 1 the 9-seat. Other values leave the state as it
				// is, so this teardown repeats next tick.
				switch (thall.type) {
				case 0:
					thall.autoselectByAI(hall_Myself.getLast_bb());
					break;
				case 1:
					switch (thall.type_table_num) {
					case 0:
						thall.autoselectByAI_5(instance.thall.selectBB);
						break;
					case 1:
						thall.autoselectByAI_9(instance.thall.selectBB);
						break;
					}
					break;
				}
				break;
			case ST_HALL_LOGOUT:
				platformUserindex = 0;
				instance.thall.releaseRunSyncInfo();
				// Records the logout for the active login path and prefills the user name for the
				// next login screen, then starts the 8 second wait.
				if (instance.otherLogin) {
					Platform.log("autoLastLoginedName = " + OtherPlatformTexasDataSave.autoLastLoginedName);
					instance.oa.loginOut();
					switch (OtherPlatformTexasDataSave.autotype) {
					case 0:
						instance.userName = OtherPlatformTexasDataSave.autoLastLoginedName;
						break;
					case 1:
						instance.userName = OtherPlatformTexasDataSave.autoLastLoginedName;
						break;
					}
					OtherPlatformTexasDataSave.logout = true;
					OtherPlatformTexasDataSave.saveTexasDataLogout(instance.otherLoginUser.uid);
					instance.getUser = false;
					instance.getStatus = false;
				} else {
					switch (TexasDataSave.autotype) {
					case 0:
						instance.userName = TexasDataSave.autoLoginName;
						break;
					case 1:
						instance.userName = TexasDataSave.autoLastLoginedName;
						break;
					}
					TexasDataSave.logout = true;
					TexasDataSave.saveTexasDataLogout(instance.hall_Myself.getUid());
				}

				halllogoutTime = System.currentTimeMillis();
				if(thall!=null){
					thall.BB_last_index = 0 ;
					thall.firstLoadRoomsStatue = true ;
				}
				instance.s_gameState = Main.ST_HALL_LOGOUT_WAIT;
				break;
			case ST_BACKHELL_RELEASE:
				PokerNetUtils.clean();
				// Calls System.gc each tick until backHallWaittime seconds pass, e.g. 5 s means
				// once more than 5000 ms have elapsed, then reloads the login images and enters
				// the config/status phase.
				if (System.currentTimeMillis() - backHellReleaseTime > backHallWaittime * 1000) {
					instance.reloadLoginRes();
					autoStartGame = false;
					s_gameState = Main.ST_INIT_HALL_GET_CONFIG;
				} else
					System.gc();
				break;
			case ST_HALL_LOGOUT_WAIT:
				// After 8 seconds the login flow restarts at step 5.
				if (!(System.currentTimeMillis() - halllogoutTime < 8 * 1000) && (halllogoutTime != 0)) {
					halllogoutTime = 0;
					instance.reloadLoginRes();
					instance.loginstep = 5;
					instance.s_gameState = Main.ST_INIT_LOGINT;
				}
				break;
			}
		} catch (Exception e) {
			Platform.myLog2("main logic update error");
			e.printStackTrace();
		}
	}

	/**
	 * Fills the device fields, putting a fixed default string in place of a null or empty IMSI or
	 * IMEI, uses the user name as random id and version 1, and signs them with
	 * PokerNetUtils.getPhoneSig over random id, version, IMEI+IMSI and a constant last argument.
	 */
	public void phoneIni() {
		imsi = Platform.getIMSI();
		if (imsi == null || imsi == "") {
			imsi = "0000000000000000";
		}
		imei = Platform.getIMEI();
		if (imei == null || imei == "") {
			imei = "0000000000000000";
		}
		random_id = userName;
		version_code = "1";
		phonesig = PokerNetUtils.getPhoneSig(random_id, version_code, imei
				+ imsi, "xxxxxx");
	}

	/**
	 * Same as phoneIni() but takes the random id from the caller; used on the platform login path.
	 */
	public void phoneIni(String random_id) {
		imsi = Platform.getIMSI();
		if (imsi == null || imsi == "") {
			imsi = "0000000000000000";
		}
		imei = Platform.getIMEI();
		if (imei == null || imei == "") {
			imei = "0000000000000000";
		}
		this.random_id = random_id;
		version_code = "1";
		phonesig = PokerNetUtils.getPhoneSig(random_id, version_code, imei
				+ imsi, "xxxxxx");
	}

	/**
	 * Own user id and hall user record; start() clears both, and they supply the UserEnterRoom uid
	 * and the bankroll for the bankroll checks and buy-in.
	 */
	int uid_mySelf;
	ClientUser hall_Myself;
	public ClientRoom room;
	public ClientTable table;

	
	/**
	 * Builds and sends the UserEnterRoom packet with session key, version 1 and any extra args,
	 * tagged with the own uid and room id; the state becomes ST_GETNETDATA even when sending
	 * throws.
	 */
	public void sendNetInitCommand() {
		try {

			PokerProtos.UserEnterRoom.Builder ure = PokerProtos.UserEnterRoom
					.newBuilder();
			ure.setSessionkey(sessionkey);
			ure.setVersion(1);
			if(!testHall){
				if (instance.room_id == 0) {
					room_id = 0;
				}
				for(int i=0;i<instance.userEnterRoomArgs.size();i++){
					Platform.log(" args = " + instance.userEnterRoomArgs.elementAt(i));
					ure.addArgs(instance.userEnterRoomArgs.elementAt(i));
				}
			}
			
			PokerNetUtils.initUidAndRoomId(uid_mySelf, room_id);
			byte[] data = PokerNetUtils.getPackage(
					PokerCMDType.CMD_TYPE_ENTER_ROOM, ure.build()
							.toByteArray());
			PokerNetUtils.tcp.send(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		s_gameState = ST_GETNETDATA;
	}

	/**
	 * Scene received from the server, waiting for initStepUpdate; null means nothing is pending.
	 */
	PokerProtos.ResultInitScene _ris;

	/**
	 * Only stores the scene; the build-out happens on the next ST_GETNETDATA tick.
	 */
	public void initBegin(PokerProtos.ResultInitScene ris) {
		_ris = ris;
		initBeginStep = 0;

	}

	/**
	 * When a scene is pending, builds room and table from it, copies blinds and rake into the
	 * hand, restores any hand and tournament in progress, then clears _ris so it runs once.
	 * Non-platform logins are saved so the next start can log in automatically, with REGISTER
	 * saved as LOGINED.
	 */
	public void initStepUpdate() {
		Platform.log("initBeginStep = 0");
		if (_ris != null) {

			PokerProtos.Room room = _ris.getRoomInfo();
			this.room.initRoom(room);
			if (instance.action_test) {
				buyInTime = 0;
				playTime = System.currentTimeMillis();
			}
			Platform.log("initBeginStep = 1");
			int tableid = _ris.getTableId();
			table.tableId = tableid;
			table.hand.bb = this.room.getBb();
			table.hand.sb = this.room.getSb();
			table.hand.rake = this.room.getRake();
			table.initTableUserAndPlayer();
			Platform.log("initBeginStep = 2");

			if (_ris.hasHand()) {
				PokerProtos.GameHand gh = _ris.getHand();
				table.hand.initHand(gh);
			}
			Platform.log("initBeginStep = 3");
			if (_ris.hasTournamentInfo()) {
				ClientTournamentInfo.initTournament(_ris.getTournamentInfo());

			}
			Platform.log("initBeginStep = 4");

			pph.connOkstartTime = System.currentTimeMillis();
			_ris = null;

			if (!otherLogin) {

				if (instance.loginType == REGISTER) {
					TexasDataSave.saveTexasData(instance.uid_mySelf, LOGINED,
							instance.userName, instance.passWord, false, this.room.getBb(),
							instance.room.getSeat_num());
				} else {
					TexasDataSave.saveTexasData(instance.uid_mySelf,
							instance.loginType, instance.userName,
							instance.passWord, false, this.room.getBb(), instance.room.getSeat_num());
				}
			}
			Platform.log("initBeginStep = 5");

			quickbuyinTime = 0;
			sound_screen_appear.start();
			if (autoStartGame) {
				PokerProtos.UserBuyin.Builder ub = PokerProtos.UserBuyin
						.newBuilder();
				ub.setTableId(tableid);
				ub.setSeatPos(-1);
				// buy in with the room maximum, capped by the bankroll
				ub.setStack((Math.min(this.room.getMax_buyin(),hall_Myself.getBankroll())));
				byte[] data = PokerNetUtils.getPackage(
						PokerCMDType.CMD_TYPE_BUYIN, ub.build()
								.toByteArray());
				PokerNetUtils.tcp.send(data);

				s_gameState = ST_RUN;
			} else {
				s_gameState = ST_RUN;
				// A user without a seat gets the automatic sit-down prompt, timestamped through
				// autoShowTime.
				if (instance.mySeatId == -1) {
					((PukerAlertMessage) Platform.aam).autoShowTime = System
							.currentTimeMillis();
					Platform.aam.throwAlertMessage(
							AlertMessageType.AUTO_SHOW_SITDOWN,
							"anto show", null);
				}
			}

		}
	}

	/**
	 * Writes each char as low byte then high byte, so the array is twice the string length; "A"
	 * becomes {0x41, 0x00}.
	 */
	public byte[] stringToByteArray(String s) {
		byte[] data_str = new byte[s.length() * 2];
		int i = 0;
		for (int cnt = 0; cnt < s.length(); cnt++) {
			char tmp_char = s.charAt(cnt);
			data_str[(i++)] = ((byte) (tmp_char & 0xFF));
			data_str[(i++)] = ((byte) (tmp_char >> 8));
		}
		return data_str;
	}

	/**
	 * Reverses stringToByteArray by reading byte pairs, low byte first, so length is expected to
	 * be even. Negative bytes get 256 added, so byte -1 becomes 255 before the pair is combined;
	 * e.g. {0x41, 0x00} gives "A".
	 */
	public String byteArrayToString(byte[] bytes, int length) {
		int tmp_char = 0;
		StringBuffer stringbuffer = new StringBuffer();
		int i = 0;
		for (i = 0; i < length;) {
			tmp_char = bytes[(i++)];
			if (tmp_char < 0) {
				tmp_char += 256;
			}
			int tmp = bytes[(i++)];
			if (tmp < 0) {
				tmp += 256;
			}
			tmp_char = (char) ((tmp << 8) + tmp_char);
			stringbuffer.append((char) tmp_char);
		}
		return stringbuffer.toString();
	}

	public String byteArrayToString(byte[] bytes) {
		return byteArrayToString(bytes, bytes.length);
	}

	/**
	 * Reports the error to the UI, closes and drops the socket, resets buffers and protocol
	 * handler, and moves to ST_SEVER_SHOW_DOWN, which only paints the room-entry screen.
	 */
	private void tcpError() {
		Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
		if (PokerNetUtils.tcp != null) {
			PokerNetUtils.tcp.close();
			PokerNetUtils.tcp = null;
		}
		PokerNetUtils.clean();
		pph = null;
		pph = new PukerProtocolHandler();
		s_gameState = ST_SEVER_SHOW_DOWN;
	}

	/**
	 * Broadcasts the launcher's install-shortcut intent that starts this activity, with the app
	 * name and icon; duplicate false asks the launcher not to add a second copy.
	 */
	private void addShortcut() {
		// Adding shortcut for the launcher activity
		// on Home screen
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				PlatformMIDlet.instance.getString(R.string.app_name));

		shortcutIntent.putExtra("duplicate", false);
		ComponentName comp = new ComponentName(PlatformMIDlet.instance.getPackageName(),
				"." + PlatformMIDlet.instance.getLocalClassName());
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				new Intent(Intent.ACTION_MAIN).setComponent(comp));
		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
				PlatformMIDlet.instance, R.drawable.icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				iconResource);

		PlatformMIDlet.instance.sendBroadcast(shortcutIntent);
	}
	
	/**
	 * Reads a string from the TexasHandset preferences, returning null when the key is missing or
	 * the read throws.
	 */
	public String getPre(String s){
		String value=null;
		try{
			SharedPreferences pre = PlatformMIDlet.instance.getSharedPreferences("TexasHandset", Context.MODE_PRIVATE);
			value = pre.getString(s, null);
		}catch(Exception e){
		}
		return value;
	}
	/**
	 * Writes one string to the TexasHandset preferences with a synchronous commit; errors are
	 * swallowed.
	 */
	public void setPre(String n,String v){
		try{
			SharedPreferences pre = PlatformMIDlet.instance.getSharedPreferences("TexasHandset", Context.MODE_PRIVATE);
			SharedPreferences.Editor tex = pre.edit();
			tex.putString(n, v);
			tex.commit();
		}catch(Exception e){}
	}
	
	/**
	 * Adds the web shortcut only when the marker file is missing, then writes the marker so it is
	 * added once.
	 */
	public void addshizimaoShortcut() {
		
		String isFirstLoading = ReadWapSettings(PlatformMIDlet.instance);
		if (isFirstLoading == null) {
			
			String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
			Intent intent = Main.visitWapSite(PlatformMIDlet.instance);
			Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, PlatformMIDlet.instance.getResources().getString(R.string.wap));
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(PlatformMIDlet.instance, R.drawable.wap));
			shortcutIntent.putExtra("duplicate", false);
			PlatformMIDlet.instance.sendBroadcast(shortcutIntent);
			WriteWapSettings(PlatformMIDlet.instance, "1");
		}
	}
	/**
	 * Builds a view intent for a web address whose query carries fixed code and source values, the
	 * device IMEI and the locale's country code.
	 */
	public static Intent visitWapSite(Context context) {

		StringBuilder url = new StringBuilder("http://wap.partner.example/jump.php");
		url.append("?code=").append("YOUR_CP_CODE").append("&from=").append("cp_desktop").append("&imei=").append(Platform.getIMEI()).append("&loc=").append(Locale.getDefault().getCountry());
		return  new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
	}

	/**
	 * Returns null when the marker file does not exist; otherwise reads up to 255 chars into a
	 * 255-char buffer and returns all 255, so the caller only checks for null.
	 */
	public String ReadWapSettings(Context context) {

		String res = null;
		File localFile = new File(context.getFilesDir().getPath() + "/wapshortcut.dat");
		if (localFile.exists()) {
			FileInputStream fIn = null;
			InputStreamReader isr = null;
			char[] inputBuffer = new char[255];

			try {
				try {
					fIn = PlatformMIDlet.instance.openFileInput("wapshortcut.dat");
					isr = new InputStreamReader(fIn);
					isr.read(inputBuffer);
					res = new String(inputBuffer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				try {
					isr.close();
					fIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return res;
	}

	/**
	 * Overwrites wapshortcut.dat in private app storage with the given text.
	 */
	public void WriteWapSettings(Context context, String para) {

		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;

		try {
			try {
				fOut = PlatformMIDlet.instance.openFileOutput("wapshortcut.dat", Context.MODE_PRIVATE);
				osw = new OutputStreamWriter(fOut);
				osw.write(para);
				osw.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				osw.close();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
}
