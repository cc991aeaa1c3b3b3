/*
 * Runs the modal panels shown over the lobby after login: the version check, the daily login
 * bonus, the VIP welcome, and a multi-page newbie guide with help pictures. init reads the login
 * result, sets a need flag for each panel that applies and picks the first one to show; later
 * panels stay queued in the flags. pointerPressed moves a panel into a *_DESTORY or transition
 * state and stamps a time. update waits on that time, releases or loads images, and advances to
 * the next queued panel. paint draws whichever panel the shared static type selects, and draws
 * nothing once isShow is false.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformHTTP;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.platform_800x480_cn.R;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.Utils;

import java.text.NumberFormat;
import java.util.Vector;

/**
 * Holds one panel sequence; type and the need flags are static, so all instances read and write
 * the same panel state.
 */
public class TexasHallBroadcast {

	/**
	 * True while any panel is still shown; paint returns at once when it is false.
	 */
	static boolean isShow = false;
	static boolean needUserGuide = false;
	static boolean needdayBroadcast = false;
	static boolean needvipBroadcast = false;
	public static final int CHECKVERSION = 0;
	public static final int USERGUIDE = 1;
	public static final int DAILYBROADCAST = 2;
	public static final int VIPDAILYBROADCAST = 3;
	public static final int USERGUIDE_DESTORY = 4;
	public static final int DAILYBROADCAST_DESTORY = 5;
	public static final int VIPDAILYBROADCAST_DESTORY = 6;
	public static final int USERGUIDE_DESTORY_MYSELF = 8;
	/**
	 * One row per guide page, indexed by guideIndex - 1: each entry is {x, y, width, height, help
	 * picture number}, with x and y taken relative to the screen offset. A tap in entry i of the
	 * current page sets userguide_type to 3 + i, and update then loads "/help/help" followed by
	 * the fifth value and ".png"; for example, entry 1 on page 2 gives userguide_type 4 and
	 * help2.png.
	 */
	int[][][] guideRegion = {
			{ { 440, 99, 120, 45, 1 }, { 292, 145, 92, 50, 1 },
					{ 450, 148, 121, 49, 1 } },
			{ { 286, 108, 137, 51, 1 }, { 114, 158, 342, 56, 2 },
					{ 609, 157, 132, 57, 3 } } };
	public TexasHallBroadcast() {
		clean();
	}
	static int type;
	/**
	 * Sets type back to CHECKVERSION and clears every need flag, so no panel stays queued from an
	 * earlier login.
	 */
	public void clean() {
		needCheckVersion = false;
		needUserGuide = false;
		needdayBroadcast = false;
		needvipBroadcast = false;
		type = CHECKVERSION;
	}
	/**
	 * Decoded from the login result's client version in init: bits 8 to 15 give mainVersion and
	 * bits 0 to 7 give minVersion.
	 */
	int mainVersion;
	int minVersion;
	/** 使用后 过一段时间消失 **/
	long userguidedestryTime = 0;
	PlatformImage userguide;
	/** 0:返回引导页， 1----2切换 9空 10开始游戏 **/
	int userguide_type = 9;
	/**
	 * Time of the last guide transition request; 0 means no transition is pending, and update only
	 * loads the next image once this is nonzero and 600 ms have passed.
	 */
	long userguide_type_changeWaitTime = 0;
	int create = 0, create_1 = 1, ok = 3;
	boolean needCheckVersion = false;

	PlatformImage login_gift;
	PlatformImage vip_gift;
	boolean needGet = false;
	Vector<String> vipDay;
	long vip_bonus_chips;
	String vipdaychips;
	int guideIndex = 0;
	int dailybonus = 0;
	int dayNum = 1;
	boolean guide_help = false;
	PlatformImage guidehelpImg;
	
	/**
	 * Decides which panels apply for this login and picks the first to show, in priority order:
	 * version check, daily bonus, VIP welcome, guide. A panel later in that order only sets its
	 * need flag, and update moves to it when the panel before it is dismissed.
	 */
	public void init(PokerProtos.LobbyLoginResult llr) {

		isShow = true;
		// Example: a client version of 0x0203 gives mainVersion 2 and minVersion 3.
		mainVersion = (llr.getClientVersion() >> 8) & 0xff;
		minVersion = llr.getClientVersion() & 0xff;
		// The major-version test uses this object's mainVersion, but both version values in the
		// compound test are read through Main.instance.thall.broadcast. An error message is queued
		// to the UI handler: a major error when the major version is not 2, otherwise a minor
		// error.
		if ((2 < mainVersion)
				|| (2 == Main.instance.thall.broadcast.mainVersion && Main.instance.thall.broadcast.minVersion > 0)) {
			needCheckVersion = true;
			
			if (2 != mainVersion) {
				Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.MAINVERSIONERROR);
			} else {
				Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.MINVERSIONERROR);
			}
			type = CHECKVERSION;
		}
		else if (2 == Main.instance.thall.broadcast.mainVersion && Main.instance.thall.broadcast.minVersion == 0) {
			needCheckVersion = false;
		}

		// A nonzero daily bonus queues the login gift panel, and it shows first unless a version
		// check is pending.
		if (llr.getDailyBonus() != 0) {
			if (!needCheckVersion)
				type = DAILYBROADCAST;
			Platform.log(" llr.getDailyBonus()!= 0");
			needdayBroadcast = true;
			login_gift = Platform.createImage("/logingame/login_gift.png");
			dayNum = llr.getDayInRow();
			dailybonus = llr.getDailyBonus();
		} else {
			needdayBroadcast = false;
		}
		Main.instance.thall.initPackageCard(llr);
		// vip.png is loaded here only when no daily panel will appear; otherwise update loads it
		// when the daily panel is dismissed.
		if (llr.hasItemUseResult()) {
			if (!needCheckVersion && !needdayBroadcast)
				type = VIPDAILYBROADCAST;

			if (!needdayBroadcast)
				vip_gift = Platform.createImage("/logingame/vip.png");
			needvipBroadcast = true;
			vipDay = null;
			vipDay = new Vector<String>();
			vip_bonus_chips = llr.getItemUseResult().getBonusChips();
			vipdaychips = Platform.getXMLString(R.string.chipsprops)
					+ vip_bonus_chips + Platform.getXMLString(R.string.chips);
			// Only the first three valid-day counts are shown, as copper, silver and gold in that
			// order; a count of 0 or less adds no line, and any index above 2 is skipped.
			for (int i = 0; i < llr.getItemUseResult().getVipValidDaysCount(); i++) {
				switch (i) {
				case 0:
					int vipc = llr.getItemUseResult().getVipValidDays(0);
					if (vipc > 0)
						vipDay.addElement(Platform
								.getXMLString(R.string.vipcopper)
								+ vipc
								+ Platform.getXMLString(R.string.day));
					break;
				case 1:
					int vips = llr.getItemUseResult().getVipValidDays(1);
					if (vips > 0)
						vipDay.addElement(Platform
								.getXMLString(R.string.vipsilver)
								+ vips
								+ Platform.getXMLString(R.string.day));
					break;
				case 2:
					int vipg = llr.getItemUseResult().getVipValidDays(2);
					if (vipg > 0)
						vipDay.addElement(Platform
								.getXMLString(R.string.vipgold)
								+ vipg
								+ Platform.getXMLString(R.string.day));
					break;

				}
			}
		} else {
			needvipBroadcast = false;
		}

		// The guide is queued only for a player with no hands played and no newbie help bonus yet.
		// It becomes the current panel, and its start is reported when action logging is on, only
		// if no earlier panel is queued.
		if ((Main.instance.hall_Myself.getHands_played() == 0)
				&& (llr.getNewbieHelpBonus() == 0)) {
			
			if(!needCheckVersion && !needdayBroadcast && !needvipBroadcast){
				userguide_type_changeWaitTime = System.currentTimeMillis();
				type = USERGUIDE;
				if(Main.instance.action_test)
					PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,9, 0, 0,-1,-1,-1,-1,-1,-1,-1,-1,-1));
			}
			needUserGuide = true;
			userguide = Platform.createImage("/logingame/userguide0.png");
			guideIndex = 0;
			guide_help = false;
		} else {
			needUserGuide = false;
		}

		// With nothing to show, the panel sequence ends at once and the get-more-chips prompt is
		// triggered here instead of in update.
		if (!needCheckVersion && !needUserGuide && !needdayBroadcast
				&& !needvipBroadcast) {
			isShow = false;
		}

		if (!isShow)
			((PukerAlertMessage) Platform.aam).autoSendGetMoreChips();
		Platform.log(" needCheckVersion = " + needCheckVersion);
	}

	/**
	 * Hit-tests a tap against the buttons of the current panel; taps never load or free images
	 * here, they only set a state and a timestamp for update to act on.
	 */
	public void pointerPressed(int x, int y) {

		switch (type) {
		case DAILYBROADCAST:
			
			// Daily bonus OK button, a 179 by 85 area whose corner is 55 px right and 65 px below
			// the screen center.
			if (Utils.inRect(x, y, Platform.getDisplayWidth() / 2 + 55,
					Platform.getDisplayHeight() / 2 + 65, 179, 85)) {
								
				userguidedestryTime = System.currentTimeMillis();
				type = DAILYBROADCAST_DESTORY;
			
			}
			break;
		case VIPDAILYBROADCAST:
			// Left button opens the shop and also dismisses the VIP panel.
			if (Utils.inRect(x, y, Platform.getDisplayWidth() / 2 - 218,
					Platform.getDisplayHeight() / 2 + 63, 206, 60)) {
				// 进入商店
				((TexasHoldShop)Platform.aag).openShop();
				userguidedestryTime = System.currentTimeMillis();
				type = VIPDAILYBROADCAST_DESTORY;
			}
			// Right button starts at W/2 + 218 - 206 = W/2 + 12 and only dismisses the panel.
			if (Utils.inRect(x, y, Platform.getDisplayWidth() / 2 + 218
					- 206, Platform.getDisplayHeight() / 2 + 82 - 19, 206, 60)) {
				userguidedestryTime = System.currentTimeMillis();
				type = VIPDAILYBROADCAST_DESTORY;
			}
			break;
		case USERGUIDE:
			// guideIndex 0 is the intro page, with a start button that moves to page 1 (through
			// userguide_type 2) and a second button that skips the guide and starts a game.
			switch (guideIndex) {
			case 0:
				if (Utils.inRect(x, y, (Platform.getDisplayWidth() >> 1) - 30,
						(Platform.getDisplayHeight() >> 1) + 3, 280, 65)) {
					
					userguide_type_changeWaitTime = System.currentTimeMillis();
					userguide_type = 2;
					if(Main.instance.action_test)
						PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,9, 2, 0,-1,-1,-1,-1,-1,-1,-1,-1,-1));
				}
				if (Utils.inRect(x, y, (Platform.getDisplayWidth() >> 1) - 30,
						(Platform.getDisplayHeight() >> 1) + 75, 280, 65)) {
					userguidedestryTime = System.currentTimeMillis();
					if(Main.instance.action_test)
						PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,9, 1, 0,-1,-1,-1,-1,-1,-1,-1,-1,-1));
					type = USERGUIDE_DESTORY;
				}
				break;
			case 1:
			case 2:
				// While a help picture is open, only the back button in the top-right corner
				// responds; userguide_type 0 makes update free the picture and reload the current
				// guide page.
				if (guide_help) {
					if (Utils
							.inRect(
									x,
									y,
									Platform.getDisplayWidth() - 10
											- Main.instance.backButton
													.getWidth(),
									0,
									Main.instance.backButton.getWidth() + 10,
									Main.instance.backButton.getHeight() + 20)) {
						userguide_type_changeWaitTime = System
								.currentTimeMillis();
						userguide_type = 0;
						System.gc();
					}
					break;
				}
				// Bottom-right button: on page 1 it moves to page 2. On page 2 it finishes the
				// guide by requesting the newbie bonus over HTTP with the session parameters, and
				// sets userguide_type to 10.
				if (Utils.inRect(x, y,
						Platform.getDisplayWidth() - Platform.getScreenOffsetX() - 190, Platform.getDisplayHeight()-Platform.getScreenOffsetY() - 127, 190, 127)) {
					if(guideIndex == 1){
						userguide_type_changeWaitTime = System.currentTimeMillis();
						userguide_type = 1;
						if(Main.instance.action_test)
							PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,3, 0, 0,-1,-1,-1,-1,-1,-1,-1,-1,-1));
						break;
					}
					else if(guideIndex == 2){
						
						if(Main.instance.action_test)
							PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,3, 1, 0,-1,-1,-1,-1,-1,-1,-1,-1,-1));
						
						System.gc();
						userguide_type = 10;
						userguidedestryTime = System.currentTimeMillis();
						String url = Main.instance.gameService.getUrl()
								+ "texas/profile/newbiebonus/";
						((PlatformHTTP) PokerNetUtils.http).cleanHttpParam();
						((PlatformHTTP) PokerNetUtils.http)
								.setHttpParam("sessionkey", Main.instance.sessionkey);
						((PlatformHTTP) PokerNetUtils.http).setHttpParam("ts",
								 Main.instance.ts);
						((PlatformHTTP) PokerNetUtils.http).setHttpParam(
								"session_sig", Main.instance.session_sig);
						((PlatformHTTP) PokerNetUtils.http)
								.setType(30);
						PokerNetUtils.http.send(Main.instance
								.stringToByteArray(url));
						break;
					}
				} else if(Utils.inRect(x, y,
						0, Platform.getDisplayHeight()-Platform.getScreenOffsetY() - 110, 185, 110)){
					// Bottom-left button returns from page 2 to page 1. On page 1 a tap here does
					// not break, so it falls through to the help regions below.
					if(guideIndex == 2){
						userguide_type_changeWaitTime = System
								.currentTimeMillis();
						userguide_type = 2;
						break;
					}
				}
				
				// Each break in this loop or in the cases above leaves the switch, so one tap
				// changes userguide_type at most once.
				for (int i = 0; i < guideRegion[guideIndex - 1].length; i++) {
					
					if (Utils
							.inRect(
									x,
									y,
									Platform.getScreenOffsetX()+guideRegion[guideIndex - 1][i][0],
									Platform.getScreenOffsetY()+guideRegion[guideIndex - 1][i][1],
									guideRegion[guideIndex - 1][i][2],
									guideRegion[guideIndex - 1][i][3])) {
						
						userguide_type_changeWaitTime = System
								.currentTimeMillis();
						userguide_type = 3 + i;
						break;
					}
				}
				break;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Advances the state machine one frame. Each guide transition frees the current image straight
	 * away but loads the next one only after 600 ms; until then userguide_type is not 9, and paint
	 * shows the loading animation. Any exception is logged and the frame is skipped.
	 */
	public void update() {
		try {

			switch (type) {

			case USERGUIDE:

				switch (userguide_type) {
				case 0:
					guide_help = false;
					if (guidehelpImg != null) {
						guidehelpImg.recycle();
						guidehelpImg = null;
					}
					System.gc();
					// Back from help: reloads the image for the current page (1 or 2), then
					// returns to the idle state 9.
					if (((System.currentTimeMillis() - userguide_type_changeWaitTime >= 600) && userguide_type_changeWaitTime != 0)) {
						userguide_type_changeWaitTime = 0;
						
						if (guideIndex == 1) {
							userguide = Platform
									.createImage("/logingame/userguide1.png");
						} else if (guideIndex == 2) {
							userguide = Platform
									.createImage("/logingame/userguide2.png");
						}
						userguide_type = 9;
					}
					break;
				case 1:
					if (userguide != null) {
						userguide.recycle();
						userguide = null;
					}
					System.gc();
					// Page 1 to page 2 swap. Case 2 below does the reverse and is also the path
					// from the intro page.
					if (((System.currentTimeMillis() - userguide_type_changeWaitTime >= 600) && userguide_type_changeWaitTime != 0)) {
						userguide_type_changeWaitTime = 0;
						userguide = Platform
								.createImage("/logingame/userguide2.png");
						guideIndex = 2;
						userguide_type = 9;
					}
					break;
				case 2:
					if (userguide != null) {
						userguide.recycle();
						userguide = null;
					}
					System.gc();
					if (((System.currentTimeMillis() - userguide_type_changeWaitTime >= 600) && userguide_type_changeWaitTime != 0)) {
						userguide_type_changeWaitTime = 0;
						userguide = Platform
								.createImage("/logingame/userguide1.png");
						guideIndex = 1;
						userguide_type = 9;
					}
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					// Help view: guide_help switches paint and taps to help mode, and the picture
					// number comes from the fifth value of the tapped guideRegion entry.
					guide_help = true;
					if (userguide != null) {
						userguide.recycle();
						userguide = null;
					}
					System.gc();
					if (((System.currentTimeMillis() - userguide_type_changeWaitTime >= 600) && userguide_type_changeWaitTime != 0)) {
						userguide_type_changeWaitTime = 0;
						guidehelpImg = Platform.createImage("/help/help"+guideRegion[guideIndex - 1][userguide_type - 3][4]+".png");
						userguide_type = 9;
					}
					break;
				}
				break;

			// Sets autoStartGame straight away; after 600 ms it closes the panels, sets type to -1
			// so no later case runs, and asks the hall to start a game.
			case USERGUIDE_DESTORY:
				Main.instance.autoStartGame = true;
				if (userguide != null) {
					userguide.recycle();
					userguide = null;
				}
				if (((System.currentTimeMillis() - userguidedestryTime >= 600) && userguidedestryTime != 0)) {

					userguidedestryTime = 0;
					isShow = false;
					type = -1;
					Main.instance.thall.autoStartGame();
				}

				break;
			// After 200 ms the next queued panel follows: VIP first, then the guide, otherwise the
			// sequence ends.
			case DAILYBROADCAST_DESTORY:

				if (login_gift != null) {
					login_gift.recycle();
					login_gift = null;
				}

				if (((System.currentTimeMillis() - userguidedestryTime >= 200) && userguidedestryTime != 0)) {
					if (needvipBroadcast) {
						userguidedestryTime = System.currentTimeMillis();
						if (vip_gift == null)
							vip_gift = Platform
									.createImage("/logingame/vip.png");
						type = VIPDAILYBROADCAST;
					} else if (needUserGuide) {

						userguidedestryTime = System.currentTimeMillis();
						type = USERGUIDE;
						if(Main.instance.action_test)
							PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,9, 0, 0,-1,-1,-1,-1,-1,-1,-1,-1,-1));
					} else {
						type = USERGUIDE_DESTORY_MYSELF;
					}
				}
				break;
			// Unlike the daily panel, this moves to the guide or ends on the same frame, with no
			// delay.
			case VIPDAILYBROADCAST_DESTORY:
				if (vip_gift != null) {
					vip_gift.recycle();
					vip_gift = null;
				}

				// userguide_type is reset to 9 so the guide opens on its image instead of the
				// loading animation.
				if (needUserGuide) {
					userguidedestryTime = System.currentTimeMillis();
					type = USERGUIDE;
					userguide_type = 9;
					if(Main.instance.action_test)
						PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,9, 0, 0,-1,-1,-1,-1,-1,-1,-1,-1,-1));
				} else {
					type = USERGUIDE_DESTORY_MYSELF;
				}
				break;
			// Ends the sequence: frees any guide image, hides the panels, triggers the
			// get-more-chips prompt, and parks type at -1.
			case USERGUIDE_DESTORY_MYSELF:
				
				if (userguide != null) {
					userguide.recycle();
					userguide = null;
				}
				isShow = false;
				((PukerAlertMessage) Platform.aam).autoSendGetMoreChips();
				type = -1;
				userguidedestryTime = 0;
			}
		} catch (Exception e) {
			Platform.myLog("HALL BROADCAST RESOURCE ERROR!!!");
			e.printStackTrace();
		}
	}

	/**
	 * Draws only the current panel. CHECKVERSION draws nothing, since its message goes through the
	 * UI handler in init.
	 */
	public void paint(PlatformGraphics g) {
		if (!isShow)
			return;
		switch (type) {
		case CHECKVERSION:

			break;
		case DAILYBROADCAST:

			g.setColor(0);
			g.fillRect(0, 0, Platform.getDisplayWidth(),
					Platform.getDisplayHeight(), 120);
			if (login_gift != null)
				g.drawImage(login_gift, Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() >> 1, 3);

			g.setColor(0xff0000);
			g.setFontSize(32);
			g.drawString(NumberFormat.getInstance().format(dailybonus),
					Platform.getDisplayWidth() / 2 - 43,
					Platform.getDisplayHeight() / 2 + 10, 10);

			g.setFontSize(24);
			g.setColor(0x827070);

			// A dayNum of 1 shows the first-login text; otherwise the streak count is placed
			// between two localized strings.
			if (dayNum == 1) {
				g.drawString(R.string.firstlogintoday,
						(Platform.getDisplayWidth() >> 1),
						Platform.getDisplayHeight() / 2 - 55, 3);
			} else {
				g.drawString(Platform.getXMLString(R.string.yourlogindays1)
						+ dayNum
						+ Platform.getXMLString(R.string.yourlogindays2),
						Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() / 2 - 55, 3);
			}

			break;
		case VIPDAILYBROADCAST:
			g.setColor(0);
			g.fillRect(0, 0, Platform.getDisplayWidth(),
					Platform.getDisplayHeight(), 120);

			if (vip_gift != null)
				g.drawImage(vip_gift, Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() >> 1, 3);

			g.setColor(0xffffff);
			g
					.drawString(
							Main.instance.hall_Myself.getPaintName()
									+ Platform
											.getXMLString(R.string.vipwelcomback),
							Platform.getDisplayWidth() >> 1,
							Platform.getDisplayHeight() / 2 - 100, 3);
			// The chips line appears only with a nonzero bonus, but the day lines below always
			// start 30 px under its slot.
			if (vip_bonus_chips != 0) {
				g.drawString(vipdaychips, Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() / 2 - 53, 3);
			}
			for (int i = 0; i < vipDay.size(); i++) {
				g.drawString(vipDay.elementAt(i), Platform.getDisplayWidth() >> 1,
						Platform.getDisplayHeight() / 2 - 53+ 30+i*30, 3);
			}
			
			g.setFontSize(24);
			g.drawString(Platform.getXMLString(R.string.gotoshop),
					Platform.getDisplayWidth() / 2 - 118,
					Platform.getDisplayHeight() / 2 +90, 3);
			g.drawString(Platform.getXMLString(R.string.ok),
					Platform.getDisplayWidth() / 2 + 118,
					Platform.getDisplayHeight() / 2 + 90, 3);

			break;
		// Only state 9 draws a guide page or help picture; every other userguide_type is a pending
		// transition and shows the loading animation. The try makes a missing image end this
		// frame's guide drawing, and both exits break, so control never reaches the next case.
		case USERGUIDE:
			try {
				switch (userguide_type) {

				case 9:
					if (guide_help) {
						if (guidehelpImg.bmp != null) {
							g.setColor(0);
							g.fillRect(0, 0, Platform.getDisplayWidth(),
									Platform.getDisplayHeight());
							g.drawImage(guidehelpImg, Platform.getDisplayWidth() >> 1,
									Platform.getDisplayHeight() >> 1, 3);
						}
						g.drawImage(Main.instance.backButton, Platform
								.getDisplayWidth()
								- 10, 20, 24);
						break;
					}
					// The intro page (guideIndex 0) uses a different fifth fillRect argument from
					// pages 1 and 2.
					if (userguide.bmp != null) {
						if (guideIndex == 0) {
							g.setColor(0);
							g.fillRect(0, 0, Platform.getDisplayWidth(),
									Platform.getDisplayHeight(), 120);
						} else {
							g.setColor(0);
							g.fillRect(0, 0, Platform.getDisplayWidth(),
									Platform.getDisplayHeight(), 255);
						}
						g.drawImage(userguide, Platform.getDisplayWidth() >> 1,
								Platform.getDisplayHeight() >> 1, 3);
					}
					break;
				default:

					g.drawImage(Main.instance.loading_back,
							Platform.getDisplayWidth() >> 1,
							Platform.getDisplayHeight() >> 1, 3);
					g.drawImage(Main.instance.loading_rock,
							Platform.getDisplayWidth() >> 1,
							Platform.getDisplayHeight() >> 1, 3);
					Main.instance.loading.draw(g,
							(Platform.getDisplayWidth() >> 1),
							(Platform.getDisplayHeight() >> 1), 0);
					Main.instance.loading.updateFrame();
					g.drawImage(Main.instance.loadingword,
							(Platform.getDisplayWidth() >> 1),
							Platform.getDisplayHeight() / 2
									+ Main.instance.loading_rock.getHeight()
									/ 2, 3);
					break;
				}
				break;
			} catch (Exception e2) {
				break;
			}
		// Shown while the game auto-starts: a plain loading animation until the hall has suitable
		// game server rooms, then the enter-room picture with the connecting text.
		case USERGUIDE_DESTORY:
			if (Main.instance.thall.room_GameServer_fit_me.size() == 0) {
				g.drawImage(Main.instance.loading_back,
						(Platform.getDisplayWidth() >> 1),
						(Platform.getDisplayHeight() >> 1), 3);
				g.drawImage(Main.instance.loading_rock,
						(Platform.getDisplayWidth() >> 1),
						(Platform.getDisplayHeight() >> 1), 3);
				Main.instance.loading.draw(g,
						(Platform.getDisplayWidth() >> 1),
						(Platform.getDisplayHeight() >> 1), 0);
				Main.instance.loading.updateFrame();
				g.drawImage(Main.instance.loadingword,
						(Platform.getDisplayWidth() >> 1),
						Platform.getDisplayHeight() / 2 + Main.instance.loading_rock.getHeight()/2, 3);

			} else {
				g.setFontSize(25);
				g.drawImage(Main.instance.loading_back,
						(Platform.getDisplayWidth() >> 1),
						(Platform.getDisplayHeight() >> 1), 3);
				g.drawImage(Main.instance.loading_rock,
						(Platform.getDisplayWidth() >> 1),
						(Platform.getDisplayHeight() >> 1), 3);
				g.drawImage(Main.instance.enterroom_1,
						Platform.getDisplayWidth() / 2 - Main.instance.enterroom_1.getWidth() / 2,
						Platform.getDisplayHeight() / 2, 36);

				g.setColor(0xffffff);
				g.drawString(R.string.connecting, Platform.getDisplayWidth() / 2,
						Platform.getDisplayHeight() - 20, 3);

				g.drawImage(Main.instance.loadingword,
						(Platform.getDisplayWidth() >> 1),
						Platform.getDisplayHeight() / 2 + Main.instance.loading_rock.getHeight()/2, 3);
			}

			break;
		}
	}
}
