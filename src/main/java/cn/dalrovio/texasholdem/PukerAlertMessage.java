/*
 * Draws and drives the in-game pop-up panels of the poker client: confirmations, connection-loss
 * prompts, the buy-in and quick buy-in sliders, the raise slider and the player-properties (kick)
 * panel. getType() picks the panel in every entry point. logicUpdate runs step 0 while buyInStep
 * is 0, filling the shared range fields (stackMin, stackMax, buyInStack, raieStack, stepBuyIn,
 * stepRaie, sliderX). Until then paint draws nothing for the slider panels. The pointer handlers
 * move the slider or step buttons and send protobuf commands through PokerNetUtils.tcp. clean()
 * closes the panel and sets buyInStep back to 0, so the next showing sets up its range again.
 */
package cn.dalrovio.texasholdem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import cn.dalrovio.platform_800x480_cn.AndroidAlertMessage;
import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.platform_800x480_cn.R;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.Utils;

import java.util.Vector;

public class PukerAlertMessage extends AndroidAlertMessage {
	/**
	 * Android dialog shown when the kick row is tapped and no entry 303 exists in the package-card
	 * map; its button listener dismisses it through this field.
	 */
	Dialog hasNoKickCard;
	/**
	 * Buy-in request read from getObjects() for GAME_BUYINMESSAGE; its stack is overwritten with
	 * the chosen amount just before it is sent.
	 */
	PokerProtos.UserBuyin.Builder ub;
	int tableId;
	int seatId;
	/**
	 * Second element of the same getObjects() vector; it is stored here but not read again in this
	 * class.
	 */
	ClientUser buyInMy;
	/**
	 * Amount of the last confirmed buy-in. The quick buy-in setup uses it as its default. Reaching
	 * the room's max buy-in makes that setup offer the full range and reset it to 0.
	 */
	public long firstTimeBuyInStacks;
	public PlatformImage message; // 显示信息的背景
	public PlatformImage buyIn;
	public PlatformImage buttonRed;
	public PlatformImage buttonGreen;
	public PlatformImage allin;
	public PlatformImage quickBuyIn; // 快速买入背景
	public PlatformImage chips_button; // 筹码按钮
	/**
	 * Start time for the sit-down welcome panel; 0 means no timer is armed, and logicUpdate only
	 * closes the panel after it has been set.
	 */
	public long autoShowTime = 0;

	/**
	 * Width in pixels of the slider track. The handle x runs 0..slideBarLength, and amounts are
	 * mapped linearly onto that span.
	 */
	private int slideBarLength; // 滑动的距离，即两筹码槽间的距离像素

	/**
	 * Loads the panel images once and places the slider handle at mid-track (310 >> 1 = 155) with
	 * no drag in progress.
	 */
	public void resurceLoad() {
		message = Platform.createImage("/message.png");
		buyIn = Platform.createImage("/buyIn.png");
		buttonRed = Platform.createImage("/buttonRed.png");
		buttonGreen = Platform.createImage("/buttonGreen.png");
		allin = Platform.createImage("/allin.png");
		quickBuyIn = Platform.createImage("/quickBuyIn.png"); // 快速买入
		chips_button = Platform.createImage("/chips.png"); // 筹码按钮

		slideBarLength = 310;
		sliderX = slideBarLength >> 1; // 设置筹码槽中央
		sliderMoving = false;
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	int lunziX = -1;
	PlatformGraphics g;

	/**
	 * Repaints the active panel every frame using the shared display graphics. The panel is
	 * centred on the display, and button and label positions are offsets from the panel image's
	 * width and height.
	 */
	public void paint() {
		g = Platform.getDisplayGraphics();
		// Vertical nudge added to the button, slider and label rows; the hit rectangles in
		// pointerPressed are laid out to match these drawn positions.
		int temp = 10;
		switch (getType()) {
		case TYPE_NULL:
			break;
		// Three numeric alert types get the plain message panel plus two extra lines of state.
		// These lines show the current round id, its top bet, its raise addition and the last
		// seat, type and chips values recorded on Main.instance.
		case 51:
		case 52:
		case 53:
			g.setColor(0x000000);
			g.fillRect(0, 0, Platform.getDisplayWidth(), Platform
					.getDisplayHeight(), 120);
			g.setFontSize(16);
			g.drawImage(message, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2, 3);
			g.setColor(0xffffff);
			g.drawString(getAlertMessage(), Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() / 2 - 20, 17);
			// Reads Main.instance.table.hand.cur_round directly, so these types need a current
			// hand and round when they are painted.
			g.drawString("rid:" + Main.instance.table.hand.cur_round.getRoundId()
					+ ";top:" + Main.instance.table.hand.cur_round.getTopBettingChips()
					+ ";max:" + Main.instance.table.hand.cur_round.getRaiseAddition(),
					Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() / 2, 17);
			g.drawString("sp:" + Main.instance.send_seat + ";st:"
					+ Main.instance.send_type + ";sc:" + Main.instance.send_chips,
					Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() / 2 + 20, 17);
			g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
					- message.getWidth() / 2 + 20, Platform.getDisplayHeight()
					/ 2 + message.getHeight() / 2 - 60 + temp, 36);
			g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
					+ message.getWidth() / 2 - 20, Platform.getDisplayHeight()
					/ 2 + message.getHeight() / 2 - 60 + temp, 40);
			g.drawString(R.string.cancel, Platform.getDisplayWidth() / 2 - 135,
					Platform.getDisplayHeight() / 2 + 90 + 15, 3);
			g.drawString(R.string.ok, Platform.getDisplayWidth() / 2 + 135,
					Platform.getDisplayHeight() / 2 + 90 + 15, 3);
			break;
		case AlertMessageType.AUTO_SHOW_SITDOWN:
			g.setColor(0x000000);
			g.fillRect(0, 0, Platform.getDisplayWidth(), Platform
					.getDisplayHeight(), 120);
			g.setFontSize(32);
			g.drawImage(message, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2, 3);
			g.setColor(0xffffff);
			g.drawString(R.string.welcometoroom,
					Platform.getDisplayWidth() / 2, Platform
							.getDisplayHeight()
							/ 2 - 120, 3);
			g.setColor(0xFFC102);
			g.drawString(
					Platform.getXMLString(R.string.roomblind)
							+ Utils.getChipsString(Main.instance.room.getSb())
							+ "/"
							+ Utils.getChipsString(Main.instance.room.getBb()),
					Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() / 2 - 80, 3);
			// The rake line is drawn only while a hand exists and its rake is non-zero; otherwise
			// the gap between the blinds and the instructions stays empty.
			if (Main.instance.table.hand != null) {
				if (Main.instance.table.hand.rake != 0) {
					g.drawString(Platform.getXMLString(R.string.handrakeis)
							+ Utils
									.getChipsString(Main.instance.table.hand.rake),
							Platform.getDisplayWidth() / 2, Platform
									.getDisplayHeight()
									/ 2 - 40, 3);
				}
			}
			g.setColor(0xffffff);
			g.drawString(R.string.pressbuleseatbuyinandstart1,
					Platform.getDisplayWidth() / 2, Platform.getDisplayHeight()
							/ 2 + 40, 3);
			g.drawString(R.string.pressbuleseatbuyinandstart2,
					Platform.getDisplayWidth() / 2, Platform.getDisplayHeight()
							/ 2 + 80, 3);
			break;
		case AlertMessageType.GAME_BUYINMESSAGE:
			// buyInStep is still 0 until logicUpdate has worked out the range, so nothing is drawn
			// for that frame. This early return also skips the font reset at the end of paint.
			if (buyInStep == 0)
				return;
			paintBuyIn();
			break;
		case AlertMessageType.GAME_RAISE_BET:
			if (buyInStep == 0)
				return;
			g.setFontSize(32);
			g.setColor(0x000000);
			g.fillRect(0, 0, Platform.getDisplayWidth(), Platform
					.getDisplayHeight(), 120);
			g.drawImage(message, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2, 3);
			g.drawImage(allin, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2
					- message.getHeight()
					/ 2
					+ allin.getHeight()
					/ 2 + 15 + temp, 3);
			g.drawImage(buyIn, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2 + 30 + temp, 33);
			// Handle x is the left edge of the centred track plus sliderX. With a 480-wide
			// display, sliderX 155 puts it at 240 - 155 + 155 = 240.
			g.drawImage(Main.instance.slider, Platform.getDisplayWidth() / 2
					- (slideBarLength >> 1) + sliderX, Platform
					.getDisplayHeight()
					/ 2 + 30 - 29 + temp, 3);
			g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
					- message.getWidth() / 2 + 20, Platform.getDisplayHeight()
					/ 2 + message.getHeight() / 2 - 60 + temp, 36);
			g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
					+ message.getWidth() / 2 - 20, Platform.getDisplayHeight()
					/ 2 + message.getHeight() / 2 - 60 + temp, 40);

			g.setColor(0xffffff);
			// The big figure is the total the player would reach: the raise amount on top of the
			// round's current top bet. For example, a top bet of 200 and a raieStack of 400 shows
			// 600.
			g.drawString(
					"" + Utils.getChipsString(raieStack + Main.instance.table.hand.cur_round.getTopBettingChips()),
					Platform.getDisplayWidth() / 2, Platform
							.getDisplayHeight()
							/ 2 - 70, 3);

			g.drawString(R.string.cancel, Platform.getDisplayWidth() / 2 - 135,
					Platform.getDisplayHeight() / 2 + 90 + temp + 10, 3);
			g.drawString(R.string.ok, Platform.getDisplayWidth() / 2 + 135,
					Platform.getDisplayHeight() / 2 + 90 + temp + 10, 3);
			break;
		case AlertMessageType.GAME_QUICK_BUYIN:
			if (buyInStep == 0)
				return;
			// noStack is set by logicUpdate when the bankroll is below the room's minimum buy-in.
			// In that case the panel offers back-to-hall and watch instead of the slider.
			if (noStack) {
				g.setColor(0x000000);
				g.fillRect(0, 0, Platform.getDisplayWidth(), Platform
						.getDisplayHeight(), 120);
				g.drawImage(message, Platform.getDisplayWidth() / 2, Platform
						.getDisplayHeight()
						/ 2, 3);
				g.setColor(0xffffff);
				g.drawImage(quickBuyIn, Platform.getDisplayWidth() / 2, Platform
						.getDisplayHeight()
						/ 2 - quickBuyIn.getHeight() / 2 - 10, 3);
				g.drawString(R.string.yourmoneylimited, Platform
						.getDisplayWidth()
						/ 2, Platform.getDisplayHeight() / 2
						- quickBuyIn.getHeight() / 2 - 10, 3);
				g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
						- message.getWidth() / 2 + 20, Platform
						.getDisplayHeight()
						/ 2 + message.getHeight() / 2 - 60 + temp, 36);
				g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
						+ message.getWidth() / 2 - 20, Platform
						.getDisplayHeight()
						/ 2 + message.getHeight() / 2 - 60 + temp, 40);

				g.setFontSize(32);
				g.drawString(R.string.backtohall,
						Platform.getDisplayWidth() / 2 - 135, Platform
								.getDisplayHeight()
								/ 2 + 90 + 15, 3);
				g.drawString(R.string.watch, Platform.getDisplayWidth() / 2 + 135,
						Platform.getDisplayHeight() / 2 + 90 + 15, 3);
			} else {
				paintBuyIn();
			}
			break;
		case AlertMessageType.GAME_BACK_HALL:
			g.setColor(0x000000);
			g.fillRect(0, 0, Platform.getDisplayWidth(), Platform
					.getDisplayHeight(), 120);
			g.setFontSize(16);
			g.drawImage(message, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2, 3);
			g.drawImage(quickBuyIn, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2 - quickBuyIn.getHeight() / 2 - 10, 3);
			g.setColor(0xffffff);
			g.drawString(R.string.backtohallconfig, Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() / 2 - quickBuyIn.getHeight()
							/ 2 - 10, 3);
			g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
					- message.getWidth() / 2 + 20, Platform.getDisplayHeight()
					/ 2 + message.getHeight() / 2 - 60 + temp, 36);
			g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
					+ message.getWidth() / 2 - 20, Platform.getDisplayHeight()
					/ 2 + message.getHeight() / 2 - 60 + temp, 40);

			g.setFontSize(32);
			g
					.drawString(R.string.longcancel, Platform.getDisplayWidth()
							/ 2 - 135, Platform.getDisplayHeight() / 2 + 90
							+ 15, 3);
			g.drawString(R.string.backtohall,
					Platform.getDisplayWidth() / 2 + 135, Platform
							.getDisplayHeight()
							/ 2 + 90 + 15, 3);
			break;
		case AlertMessageType.GAME_BUYIN_NO_STACKS:
			g.setColor(0x000000);
			g.fillRect(0, 0, Platform.getDisplayWidth(), Platform
					.getDisplayHeight(), 120);
			g.setFontSize(32);
			g.drawImage(message, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2, 3);
			g.drawImage(quickBuyIn, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2 - quickBuyIn.getHeight() / 2 - 10, 3);
			g.setColor(0xffffff);
			g.drawString(R.string.yourmoneylimited, Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() / 2 - quickBuyIn.getHeight()
							/ 2 - 10, 3);
			g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
					- message.getWidth() / 2 + 20, Platform.getDisplayHeight()
					/ 2 + message.getHeight() / 2 - 60 + temp, 36);
			g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
					+ message.getWidth() / 2 - 20, Platform.getDisplayHeight()
					/ 2 + message.getHeight() / 2 - 60 + temp, 40);

			g.setFontSize(32);
			g.drawString(R.string.watch, Platform.getDisplayWidth() / 2 - 135,
					Platform.getDisplayHeight() / 2 + 90 + 15, 3);
			g.drawString(R.string.backtohall, Platform.getDisplayWidth() / 2
					+ 135, Platform.getDisplayHeight() / 2 + 90 + 15, 3);
			break;
		case AlertMessageType.GAME_HIGH_BANKROLL:
			g.setColor(0x000000);
			g.fillRect(0, 0, Platform.getDisplayWidth(), Platform
					.getDisplayHeight(), 120);
			g.setFontSize(20);
			g.drawImage(message, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2, 3);
			g.setColor(0xFFFFFF);
			g.drawString(R.string.highbankroll, Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() / 2 + 40, 3);
			break;
		// Player panel for the seat in pressedSeatId: frame, face, name, bankroll and kick button.
		// The face and text are drawn only while that seat is occupied.
		case AlertMessageType.USER_PROPERTIES:
			// 用户头像框
			g.drawImage(Main.instance.table.userFrame, 20, 50, 20);
			// 用户头像
			if (Main.instance.table.seat[Main.instance.table.pressedSeatId] != null) {
				g.drawImage(
						Main.instance.table.seat[Main.instance.table.pressedSeatId].userface.face,
						102, 162, 3);
				// 用户的名字
				g.setFontSize(16);
				g.setColor(0xffffff);
				// VIP levels 1, 2 and 3 draw the name in red; any other value keeps it white.
				if (Main.instance.table.seat[Main.instance.table.pressedSeatId]
						.getVip() == 1
						|| Main.instance.table.seat[Main.instance.table.pressedSeatId]
								.getVip() == 2
						|| Main.instance.table.seat[Main.instance.table.pressedSeatId]
								.getVip() == 3)
					g.setColor(0xff0000);// 红色名字
				g.drawString(
						Main.instance.table.seat[Main.instance.table.pressedSeatId]
								.getName(),
						(Main.instance.table.userFrame.getWidth() + 20) >> 1,
						115, 33);
				// 用户总筹码
				g.setColor(0xffffff);
				g.drawString(
						Platform.getXMLString(R.string.bankroll) + Utils.getChipsString(Main.instance.table.seat[Main.instance.table.pressedSeatId].getBankroll()),
						35, 215, 20);
			}

			// 踢人按钮灰色
			if (Main.instance.mySeatId == -1
					|| Main.instance.table.pressedSeatId == Main.instance.mySeatId) {
				// The greyed kick image goes over the button when the local player has no seat or
				// is looking at their own seat; pointerPressed ignores kick taps in the same
				// cases.
				g.drawImage(Main.instance.table.cant_kick, 102, 278, 3);
			}
			g.drawString(R.string.kickuser, (Main.instance.table.userFrame
					.getWidth() + 20) >> 1, 276, 3);
			break;

		default:
			g.setColor(0x000000);
			g.fillRect(0, 0, Platform.getDisplayWidth(), Platform
					.getDisplayHeight(), 120);
			g.setFontSize(32);
			g.drawImage(message, Platform.getDisplayWidth() / 2, Platform
					.getDisplayHeight()
					/ 2, 3);
			g.setColor(0xffffff);
			g.drawString(getAlertMessage(), Platform.getDisplayWidth() / 2,
					Platform.getDisplayHeight() / 2 - 20, 17);

			g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
					- message.getWidth() / 2 + 20, Platform.getDisplayHeight()
					/ 2 + message.getHeight() / 2 - 60 + temp, 36);
			g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
					+ message.getWidth() / 2 - 20, Platform.getDisplayHeight()
					/ 2 + message.getHeight() / 2 - 60 + temp, 40);
			g.drawString(R.string.cancel, Platform.getDisplayWidth() / 2 - 135,
					Platform.getDisplayHeight() / 2 + 90 + 15, 3);
			g.drawString(R.string.ok, Platform.getDisplayWidth() / 2 + 135,
					Platform.getDisplayHeight() / 2 + 90 + 15, 3);
			break;
		}
		// Restores the default font after the size changes made by the branch above.
		g.restFontSize();
	}

	/**
	 * Dragging moves the handle only after pointerPressed has started a drag on it (sliderMoving).
	 * The new x is taken relative to the track's left edge and clamped to the track.
	 */
	public void pointerDragged(int x, int y) {
		switch (getType()) {
		case AlertMessageType.GAME_BUYINMESSAGE:
			if (sliderMoving) {
				// Display centre minus half the track is the track's left end, so a touch there
				// gives 0 and a touch at the right end gives slideBarLength.
				sliderX = x
						- (Platform.getDisplayWidth() / 2 - (slideBarLength >> 1));
				if (sliderX < 0)
					sliderX = 0;
				if (sliderX > slideBarLength)
					sliderX = slideBarLength;
				// Multiplying before dividing keeps precision in long arithmetic. For example,
				// with a range of 1000..5000 and sliderX 155, this gives 1000 + 4000*155/310 =
				// 3000.
				buyInStack = stackMin + (stackMax - stackMin) * sliderX
						/ slideBarLength;
				// The tick sound plays only when the amount actually changes, not for every drag
				// event.
				if (sliderStart != buyInStack) {
					sliderStart = buyInStack;
					Main.instance.sound_slider_tick.start(); // 手拖动筹码，移动
				}
			}
			break;
		case AlertMessageType.GAME_RAISE_BET:
			if (sliderMoving) {
				sliderX = x
						- (Platform.getDisplayWidth() / 2 - (slideBarLength >> 1));
				if (sliderX < 0)
					sliderX = 0;
				if (sliderX > slideBarLength)
					sliderX = slideBarLength;

				// Same mapping for a raise, but the range is the round's minimum to maximum raise.
				// For example, with a range of 200..1000 and sliderX 310, the result is 1000.
				raieStack = Main.instance.table.hand.cur_round.getMinRaise() + 
				  (Main.instance.table.hand.cur_round.getMaxRaise()-Main.instance.table.hand.cur_round.getMinRaise())*sliderX/slideBarLength;
				if (sliderStart != raieStack) {
					sliderStart = raieStack;
					Main.instance.sound_slider_tick.start(); // 手拖动筹码，移动
				}
			}
			break;
		case AlertMessageType.GAME_QUICK_BUYIN:
			// With no stack the quick buy-in panel shows no slider, so drags are ignored.
			if (noStack) {
				return;
			}
			if (sliderMoving) {
				sliderX = x
						- (Platform.getDisplayWidth() / 2 - (slideBarLength >> 1));
				if (sliderX < 0)
					sliderX = 0;
				if (sliderX > slideBarLength)
					sliderX = slideBarLength;
				buyInStack = stackMin + (stackMax - stackMin) * sliderX
						/ slideBarLength;
				if (sliderStart != buyInStack) {
					sliderStart = buyInStack;
					Main.instance.sound_slider_tick.start(); // 手拖动筹码，移动
				}
			}
			break;
		}
	}

	/**
	 * Sets one of the thall auto-refill flags and zeroes getChipsTime, depending on the account
	 * mode, the hall bankroll and the package-card map. In the free and free-SMS modes, only a
	 * bankroll under 100 with needAutoGetMoreChips set raises autoSendingSystemLife.
	 */
	public void autoSendGetMoreChips() {
		if (Main.instance.oa.free) {
			if ((Main.instance.hall_Myself.getBankroll() < 100)
					&& Main.instance.thall.needAutoGetMoreChips) {
				Main.instance.thall.autoSendingSystemLife = true;
				Main.instance.thall.getChipsTime = 0;
			}
		} else if (Main.instance.oa.freeSmsPay) {
			if ((Main.instance.hall_Myself.getBankroll() < 100)
					&& Main.instance.thall.needAutoGetMoreChips) {
				Main.instance.thall.autoSendingSystemLife = true;
				Main.instance.thall.getChipsTime = 0;
			}
		} else {
			// Other modes: a bankroll in 100..499 uses the card under key 304 if its count is
			// positive. A bankroll of 500 or more changes nothing.
			if (Main.instance.hall_Myself.getBankroll() < 500
					&& Main.instance.hall_Myself.getBankroll() >= 100) {
				if (Main.instance.thall.packagecard.get(304) != null
						&& Main.instance.thall.packagecard.get(304).num > 0
						&& Main.instance.thall.needAutoGetMoreChips) {
					Main.instance.thall.autoSendingHelpLifeCard = true;
					Main.instance.thall.getChipsTime = 0;
				}
			} else if (Main.instance.hall_Myself.getBankroll() < 100) {
				if (Main.instance.thall.packagecard.get(304) != null
						&& Main.instance.thall.packagecard.get(304).num > 0) {
					if (Main.instance.thall.needAutoGetMoreChips) {
						Main.instance.thall.autoSendingHelpLifeCard = true;
						Main.instance.thall.getChipsTime = 0;
					}
				} else if (Main.instance.thall.needAutoGetMoreChips) {
					// Under 100 with no usable 304 card: autoPackage if getMoreChipsNum is
					// positive, otherwise autoSendingSystemLife. For example, a bankroll of 50
					// with getMoreChipsNum 0 sets autoSendingSystemLife.
					if (Main.instance.thall.getMoreChipsNum > 0) {
						Main.instance.thall.autoPackage = true;
					} else {
						Main.instance.thall.autoSendingSystemLife = true;
					}
					Main.instance.thall.getChipsTime = 0;
				}
			}
		}
	}

	/**
	 * Hit-tests the tap against the active panel's buttons. OK is the green button at the panel's
	 * bottom-right, inset 20 and raised 60, with 20 extra pixels of height. Cancel mirrors it at
	 * bottom-left. A 66x66 square at the top-right corner also acts as cancel in most panels.
	 */
	public void pointerPressed(int x, int y) {
		switch (getType()) {
		case TYPE_GAME_BACK:
			// OK here ends the application through Platform.exit after closing the panel; cancel
			// or the corner square only closes it.
			if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 + message.getWidth() / 2
							- 20 - buttonGreen.getWidth(), // ok
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)) {
				clean();
				Platform.exit();
			} else if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
					|| inRect(
							x,
							y,
							Platform.getDisplayWidth() / 2
									+ message.getWidth() / 2 - 66 + 10,
							Platform.getDisplayHeight() / 2
									- message.getHeight() / 2 - 10, 66, 66)) {
				clean();
			}
			break;
		// Connection-shutdown and these numeric types treat OK and cancel alike: the local seat is
		// cleared and the game state switches to ST_BACKHALL.
		case AlertMessageType.CONN_SHUTDOWN_UNKOWN:
		case AlertMessageType.CONN_SHUTDOWN_ROOM_CLOSE:
		case 1:
		case 2:
		case 7:
		case 3:
		case 11:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 + message.getWidth() / 2
							- 20 - buttonGreen.getWidth(), // ok
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)) {
				Main.instance.mySeatId = -1;
				Main.instance.s_gameState = Main.ST_BACKHALL;
				clean();
			} else if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
					|| inRect(
							x,
							y,
							Platform.getDisplayWidth() / 2
									+ message.getWidth() / 2 - 66 + 10,
							Platform.getDisplayHeight() / 2
									- message.getHeight() / 2 - 10, 66, 66)) {
				Main.instance.mySeatId = -1;
				Main.instance.s_gameState = Main.ST_BACKHALL;
				clean();
			}
			break;

		// Both buttons start a fresh login before the panel closes.
		case 13: // 重新登录
		case AlertMessageType.CONN_SHUTDOWN_OTHER_LOGIN:
			if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 + message.getWidth() / 2
							- 20 - buttonGreen.getWidth(), // ok
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)) {
				Main.instance.reLogin();
				clean();
			} else if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
					|| inRect(
							x,
							y,
							Platform.getDisplayWidth() / 2
									+ message.getWidth() / 2 - 66 + 10,
							Platform.getDisplayHeight() / 2
									- message.getHeight() / 2 - 10, 66, 66)) {
				Main.instance.reLogin();
				clean();
			}
			break;
		// Any tap anywhere closes these two panels.
		case AlertMessageType.AUTO_SHOW_SITDOWN:
		case AlertMessageType.GAME_HIGH_BANKROLL://金币过多
			clean();
			break;
		// Buy-in panel. OK sends the buy-in, a tap on the handle starts a drag, and cancel or the
		// corner closes it. The plus and minus squares beside the amount step it by stepBuyIn.
		case AlertMessageType.GAME_BUYINMESSAGE:
			if (inRect( // 买入
					x,
					y,
					Platform.getDisplayWidth() / 2 + message.getWidth() / 2
							- 20 - buttonGreen.getWidth(), // ok
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)) {
				// ub is null only if OK arrives before logicUpdate ran step 0. This path takes the
				// range straight from the room limits and the request, without the bankroll cap
				// that logicUpdate applies.
				if (ub == null) {
					Vector v = (Vector) getObjects();
					ub = (PokerProtos.UserBuyin.Builder) v.elementAt(0);
					buyInMy = (ClientUser) v.elementAt(1);
					stackMin = Math.max(Main.instance.room.getMin_buyin(), ub.getStack());
					stackMax = Math.max(Main.instance.room.getMax_buyin(), ub.getStack());
					buyInStack = (stackMax - stackMin) / 2 + stackMin;
					tableId = ub.getTableId();
					seatId = ub.getSeatPos();
				}

				// Nothing is sent while the chosen amount exceeds the bankroll; the panel then
				// stays open. Otherwise the request is sent on TCP with the chosen stack, and that
				// stack is remembered in firstTimeBuyInStacks.
				if (buyInStack <= Main.instance.room.myself.getBankroll()) {
					clean();

					ub.setStack(buyInStack);
					firstTimeBuyInStacks = buyInStack;
					buyInStep = 0;
					byte[] data = PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_BUYIN,
							ub.build().toByteArray());
					PokerNetUtils.tcp.send(data);
					if (Main.instance.action_test)
						PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(
								Main.instance.uid_mySelf, 2,
								1, 0,
								Main.instance.userType, -1, -1, firstTimeBuyInStacks,
								Main.instance.room.myself.getHands_played(), -1, -1,
								-1, -1));
				}
				// Leaving the switch here stops the later cancel and step-button checks from
				// running for the same tap.
				break;
			} else if (inRect(
					x,
					y,
					Platform.getDisplayWidth()
							/ 2
							- (slideBarLength >> 1)
							+ sliderX - (Main.instance.slider.getWidth() >> 1),
					Platform.getDisplayHeight() / 2 - 29
							- (Main.instance.slider.getHeight() >> 1) - 5,
					Main.instance.slider.getWidth(), Main.instance.slider
							.getHeight() + 30)) {
				// Records the amount at drag start so the tick sound in pointerDragged fires only
				// on a change.
				sliderMoving = true; // 开始拖动滚动条
				sliderStart = buyInStack;
			}
			// This chain is a separate if, so a tap that grabbed the handle is still tested
			// against cancel and the step buttons.
			if (inRect( // 取消
					x,
					y,
					Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
					|| inRect(
							x,
							y,
							Platform.getDisplayWidth() / 2
									+ message.getWidth() / 2 - 66 + 10,
							Platform.getDisplayHeight() / 2
									- message.getHeight() / 2 - 10, 66, 66)) {
				// 取消
				clean();
				if (Main.instance.action_test) {
					PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,
							2, 7, Main.instance.room.myself.getBankroll(),
							-1, -1, -1,
							-1, -1, -1, Main.instance.room.myself.getBankroll(),
							-1, -1));
				}
				buyInStep = 0;

				Main.instance.sound_screen_disappear.start();
			} else if (inRect(x, y, Platform.getDisplayWidth() / 2 + 125,
					Platform.getDisplayHeight() / 2 - 125, 68, 59)) {
				// Equal bounds would make the sliderX formula divide by zero, so stepping is
				// skipped when the range is a single value.
				if (stackMax != stackMin) {
					buyInStack += stepBuyIn;
					if (buyInStack >= stackMax)
						buyInStack = stackMax;
					if (sliderStart != buyInStack) {
						sliderStart = buyInStack;
						Main.instance.sound_slider_tick.start();
					}
					// The handle is placed back from the amount. For example, 1000..5000 stepping
					// from 3000 by 50 gives 3050, and sliderX = 2050*310/4000 = 158 after
					// truncation.
					sliderX = (int) ((buyInStack - stackMin) * slideBarLength / (stackMax - stackMin));
				}
			} else if (inRect(x, y, Platform.getDisplayWidth() / 2 - 125 - 68,
					Platform.getDisplayHeight() / 2 - 125, 68, 59)) {
				if (stackMax != stackMin) {
					buyInStack -= stepBuyIn;
					if (buyInStack <= stackMin)
						buyInStack = stackMin;
					if (sliderStart != buyInStack) {
						sliderStart = buyInStack;
						Main.instance.sound_slider_tick.start();
					}
					sliderX = (int) ((buyInStack - stackMin) * slideBarLength / (stackMax - stackMin));
				}
			}
			break;
		// Raise panel. The hit areas sit 30 pixels lower than in the buy-in panel because the bar
		// and handle are drawn 30 pixels lower there.
		case AlertMessageType.GAME_RAISE_BET:
			if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 + message.getWidth() / 2
							- 20 - buttonGreen.getWidth(), // ok
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)) {
				clean();
				// The amount is passed as an int. The action sent depends on the round: BET when
				// hasBet is set, otherwise RAISE when hasRaise is set, and neither when both are
				// false.
				Main.instance.table.hand.cur_round.setMyRaise((int) raieStack);
				if(Main.instance.table.hand.cur_round.hasBet)
					Main.instance.table.hand.cur_round.doAction(BettingActionType.BETTING_ACTION_BET);
				else if(Main.instance.table.hand.cur_round.hasRaise)
					Main.instance.table.hand.cur_round.doAction(BettingActionType.BETTING_ACTION_RAISE);
				buyInStep = 0;
			} else if (inRect( // ALl in
					x,
					y,
					Platform.getDisplayWidth() / 2 - allin.getWidth() / 2,
					Platform.getDisplayHeight() / 2 - message.getHeight() / 2
							+ 15 + 10, allin.getWidth(), allin.getHeight())) {
				// all in
				clean();
				Main.instance.table.hand.cur_round.doAction(BettingActionType.BETTING_ACTION_ALLIN);
				buyInStep = 0;
			} else if (inRect( // 取消
					x,
					y,
					Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
					|| inRect(
							x,
							y,
							Platform.getDisplayWidth() / 2
									+ message.getWidth() / 2 - 66 + 10,
							Platform.getDisplayHeight() / 2
									- message.getHeight() / 2 - 10, 66, 66)) {
				// 取消
				clean();
				buyInStep = 0;

				Main.instance.sound_screen_disappear.start();
			} else {
				// Handle and step checks run only when the tap missed OK, all-in and cancel. Steps
				// are clamped to the round's min and max raise.
				if (inRect(
						x,
						y,
						Platform.getDisplayWidth()
								/ 2
								- (slideBarLength >> 1)
								+ sliderX - (Main.instance.slider.getWidth() >> 1),
						Platform.getDisplayHeight() / 2 - 29
								- (Main.instance.slider.getHeight() >> 1) - 5 + 30,
						Main.instance.slider.getWidth(), Main.instance.slider
								.getHeight() + 30)) {
					sliderMoving = true; // 开始拖动滚动条
					sliderStart = raieStack;
				}
				if (inRect( // "+"
						x,
						y,
						Platform.getDisplayWidth() / 2 + 125,
						Platform.getDisplayHeight() / 2 - 125 + 30, 68, 59)) {
					raieStack += stepRaie;
					if(raieStack >= Main.instance.table.hand.cur_round.getMaxRaise()) {
						raieStack = Main.instance.table.hand.cur_round.getMaxRaise();
					}
					if (sliderStart != raieStack) {
						sliderStart = raieStack;
						Main.instance.sound_slider_tick.start();
					}
					// Inverse of the drag mapping. For example, with a range of 200..1000, a
					// raieStack of 600 gives (400*310)/800 = 155.
					sliderX = (int) (
							(raieStack - Main.instance.table.hand.cur_round.getMinRaise()) * slideBarLength / 
							(Main.instance.table.hand.cur_round.getMaxRaise()-Main.instance.table.hand.cur_round.getMinRaise())
					);
				} else if (inRect( //"-"
						x,
						y,
						Platform.getDisplayWidth() / 2 - 125 - 68,
						Platform.getDisplayHeight() / 2 - 125 + 30, 68, 59)) {
					raieStack -= stepRaie;
					if(raieStack <= Main.instance.table.hand.cur_round.getMinRaise()) {
						raieStack = Main.instance.table.hand.cur_round.getMinRaise();
					}
					if (sliderStart != raieStack) {
						sliderStart = raieStack;
						Main.instance.sound_slider_tick.start();
					}
					sliderX = (int) (
							(raieStack - Main.instance.table.hand.cur_round.getMinRaise()) * slideBarLength / 
							(Main.instance.table.hand.cur_round.getMaxRaise()-Main.instance.table.hand.cur_round.getMinRaise())
					);
				}
			}
			break;

		// Quick buy-in panel, shown after losing a stack. Its behaviour splits on noStack, which
		// logicUpdate sets.
		case AlertMessageType.GAME_QUICK_BUYIN:
			// Without enough bankroll: OK or the corner square stands up (watch), and the left
			// button leaves the room. Both first trigger the auto chip refill check.
			if (noStack) {
				if (inRect(
						x,
						y,
						Platform.getDisplayWidth() / 2 + message.getWidth() / 2
								- 20 - buttonGreen.getWidth(),
						Platform.getDisplayHeight() / 2 + message.getHeight()
								/ 2 - 60 - buttonGreen.getHeight(),
						buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
						|| inRect(
								x,
								y,
								Platform.getDisplayWidth() / 2
										+ message.getWidth() / 2 - 66 + 10,
								Platform.getDisplayHeight() / 2
										- message.getHeight() / 2 - 10, 66, 66)) {
					// The panel is closed before the refill check and the command are sent.
					clean();
					autoSendGetMoreChips();
					PokerNetUtils.tcp.send(PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_STANDUP));

					Main.instance.sound_screen_disappear.start();
					if (Main.instance.action_test) {
						PokerNetUtils.http_action
								.send(UserActionUrl.getActrionUrl(
										Main.instance.uid_mySelf,
										2,
										7, 0, -1, -1,
										Main.instance.room.getBb(),
										-1, -1, -1, Main.instance.room.myself
												.getBankroll(), System
												.currentTimeMillis()
												- Main.instance.buyInTime, -1));
					}
				} else if (inRect(x, y, Platform.getDisplayWidth() / 2
						- message.getWidth() / 2 + 20, Platform
						.getDisplayHeight()
						/ 2
						+ message.getHeight()
						/ 2
						- 60
						- buttonGreen.getHeight(), buttonGreen.getWidth(),
						buttonGreen.getHeight() + 20)) {
					// 返回大厅
					clean();
					// Same as the watch path but sends an exit-room command instead of stand-up.
					autoSendGetMoreChips();
					PokerNetUtils.tcp.send(PokerNetUtils
							.getPackage(PokerCMDType.CMD_TYPE_EXIT_ROOM));
					Main.instance.sound_screen_disappear.start();

					if (Main.instance.action_test) {
						PokerNetUtils.http_action
								.send(UserActionUrl.getActrionUrl(
										Main.instance.uid_mySelf,
										2,
										8, 0, -1,
										-1, Main.instance.room.getBb(),
										-1, -1, -1, Main.instance.room.myself
												.getBankroll(), System
												.currentTimeMillis()
												- Main.instance.buyInTime, -1));
					}
				}

			} else {
				if (buyInStep == 0)
					return;
				// Ignored until logicUpdate has set up the range, since buyInStack and the bounds
				// are not yet valid.
				if (inRect(
						x,
						y,
						Platform.getDisplayWidth() / 2 + message.getWidth() / 2
								- 20 - buttonGreen.getWidth(), // ok
						Platform.getDisplayHeight() / 2 + message.getHeight() / 2
								- buttonGreen.getHeight() - 60,
						buttonGreen.getWidth(), buttonGreen.getHeight() + 20)) {
					// 快速买入
					PokerProtos.UserBuyin.Builder ub = PokerProtos.UserBuyin
							.newBuilder();
					// A new request is built from the table and seat kept by an earlier buy-in
					// panel. The local ub shadows the field, so the field's stored request is left
					// unchanged.
					ub.setTableId(tableId);
					ub.setSeatPos(seatId);
					ub.setStack(buyInStack);
					// The last amount is remembered only while it is below the room max. Once the
					// max is reached, the next quick buy-in setup resets it and offers the full
					// range.
					if (firstTimeBuyInStacks < Main.instance.room.getMax_buyin()) {
						firstTimeBuyInStacks = buyInStack;
					}

					byte[] data0 = PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_BUYIN, ub.build().toByteArray());
					PokerNetUtils.tcp.send(data0);

					clean();

					if (Main.instance.action_test) {
						Main.instance.quickbuyinTime++;
						PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(
								Main.instance.uid_mySelf, 2, 4, // 快速买入
								Main.instance.quickbuyinTime,
								-1, -1, Main.instance.room.getBb(),-1, -1,
								-1, Main.instance.room.myself.getBankroll(),
								-1, -1));
					}
					break;
				} else if (inRect(
						x,
						y,
						Platform.getDisplayWidth()
								/ 2
								- (slideBarLength >> 1)
								+ sliderX
								- (Main.instance.slider.getWidth() >> 1),
						Platform.getDisplayHeight() / 2 - 29
								- (Main.instance.slider.getHeight() >> 1) - 5,
						Main.instance.slider.getWidth(), Main.instance.slider
								.getHeight() + 30)) {
					sliderMoving = true; // 开始拖动滚动条
					sliderStart = buyInStack;
				}
				if (inRect( // 取消
						x,
						y,
						Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
						Platform.getDisplayHeight() / 2 + message.getHeight() / 2
								- buttonGreen.getHeight() - 60,
						buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
						|| inRect(
								x,
								y,
								Platform.getDisplayWidth() / 2
										+ message.getWidth() / 2 - 66 + 10,
								Platform.getDisplayHeight() / 2
										- message.getHeight() / 2 - 10, 66, 66)) {
					// Cancel here stands the player up rather than just closing, so declining the
					// re-buy leaves the seat.
					clean();
					autoSendGetMoreChips();
					PokerNetUtils.tcp.send(PokerNetUtils
							.getPackage(PokerCMDType.CMD_TYPE_STANDUP));
					Main.instance.sound_screen_disappear.start();
					if (Main.instance.action_test) {
						PokerNetUtils.http_action
								.send(UserActionUrl.getActrionUrl(
										Main.instance.uid_mySelf,
										2,
										7, 0, -1, -1,
										Main.instance.room.getBb(),
										-1, -1, -1, Main.instance.room.myself
												.getBankroll(), System
												.currentTimeMillis()
												- Main.instance.buyInTime, -1));
					}

					buyInStep = 0;

					Main.instance.sound_screen_disappear.start();
				} else if (inRect(x, y, Platform.getDisplayWidth() / 2 + 125,
						Platform.getDisplayHeight() / 2 - 125, 68, 59)) {
					if (stackMax != stackMin) {
						buyInStack += stepBuyIn;
						if (buyInStack >= stackMax)
							buyInStack = stackMax;
						if (sliderStart != buyInStack) {
							sliderStart = buyInStack;
							Main.instance.sound_slider_tick.start();
						}
						sliderX = (int) ((buyInStack - stackMin)
								* slideBarLength / (stackMax - stackMin));
					}
				} else if (inRect(x, y, Platform.getDisplayWidth() / 2 - 125
						- 68, Platform.getDisplayHeight() / 2 - 125, 68, 59)) {
					if (stackMax != stackMin) {
						buyInStack -= stepBuyIn;
						if (buyInStack <= stackMin)
							buyInStack = stackMin;
						if (sliderStart != buyInStack) {
							sliderStart = buyInStack;
							Main.instance.sound_slider_tick.start();
						}
						sliderX = (int) ((buyInStack - stackMin)
								* slideBarLength / (stackMax - stackMin));
					}
				}
			}
			break;
		// Leave-room confirmation. Its hit areas are exactly button-sized without the extra 20
		// pixels, and the corner square is not offset by 10 as in the other panels.
		case AlertMessageType.GAME_BACK_HALL:
			// The right button confirms: close, check the auto refill, then ask the server to exit
			// the room.
			if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 + message.getWidth() / 2
							- 20 - buttonGreen.getWidth(), // ok
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight())) {
				clean();
				autoSendGetMoreChips();
				PokerNetUtils.tcp.send(PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_EXIT_ROOM));
				Main.instance.sound_screen_disappear.start();

			} else if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight())
					|| inRect(
							x,
							y,
							Platform.getDisplayWidth() / 2
									+ message.getWidth() / 2 - 66,
							Platform.getDisplayHeight() / 2
									- message.getHeight() / 2, 66, 66)) {
				clean();
				Main.instance.sound_screen_disappear.start();
			}
			break;
		// Shown when the bankroll cannot cover a buy-in. The right button leaves the room, and the
		// left button or corner stands up to watch.
		case AlertMessageType.GAME_BUYIN_NO_STACKS:
			if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 + message.getWidth() / 2
							- 20 - buttonGreen.getWidth(), // ok
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)) {
				// Here the refill check and command are sent before the panel closes, the reverse
				// of the quick buy-in paths.
				autoSendGetMoreChips();
				PokerNetUtils.tcp.send(PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_EXIT_ROOM));
				clean();
			} else if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
					|| inRect(
							x,
							y,
							Platform.getDisplayWidth() / 2
									+ message.getWidth() / 2 - 66 + 10,
							Platform.getDisplayHeight() / 2
									- message.getHeight() / 2 - 10, 66, 66)) {
				// Stand-up leaves the player in the room as a watcher.
				autoSendGetMoreChips();
				PokerNetUtils.tcp.send(PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_STANDUP));
				clean();
			}
			break;
		// Only OK runs the auto chip refill check; cancel just closes.
		case AlertMessageType.MENU_NEED_GET_MORE_STACKS:
			if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 + message.getWidth() / 2
							- 20 - buttonGreen.getWidth(), // ok
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)) {
				clean();
				autoSendGetMoreChips();
			} else if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
					|| inRect(
							x,
							y,
							Platform.getDisplayWidth() / 2
									+ message.getWidth() / 2 - 66 + 10,
							Platform.getDisplayHeight() / 2
									- message.getHeight() / 2 - 10, 66, 66)) {
				clean();
			}
			break;
		// Both buttons reconnect before closing; there is no way to dismiss this panel without
		// reconnecting.
		case AlertMessageType.CONN_SHUTDOWN_AND_RECONN:
			if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 + message.getWidth() / 2
							- 20 - buttonGreen.getWidth(), // ok
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)) {
				Main.instance.reConn();
				clean();
			} else if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
					|| inRect(
							x,
							y,
							Platform.getDisplayWidth() / 2
									+ message.getWidth() / 2 - 66 + 10,
							Platform.getDisplayHeight() / 2
									- message.getHeight() / 2 - 10, 66, 66)) {
				Main.instance.reConn();
				clean();
			}
			break;
		// A tap inside the user frame keeps the panel open, except in the 48x50 area at (145, 50).
		// A tap in that area or outside the frame closes it.
		case AlertMessageType.USER_PROPERTIES:
			// 木版外，取消
			if (inRect(x, y, 20, 50, Main.instance.table.userFrame.getWidth(),
					Main.instance.table.userFrame.getHeight())
					&& !inRect(x, y, 145, 50, 48, 50)) {
				// The kick row is active only when the local player is seated and the pressed seat
				// is someone else's, matching the greyed button drawn by paint.
				if (Main.instance.mySeatId != -1
						&& Main.instance.table.pressedSeatId != Main.instance.mySeatId
						&& inRect(x, y, 20, 250,
								Main.instance.table.userFrame.getWidth(), 53)) {
					// No entry 303 in the package-card map shows an Android dialog. An entry with
					// a positive count sends the kick command. An entry with count 0 does nothing.
					if (Main.instance.thall.packagecard.get(303) == null) {
						hasNoKickCard = new AlertDialog
								.Builder(PlatformMIDlet.instance)
								.setTitle("提示")
								.setMessage("您没有踢人卡，请在商城购买！")

								.setNegativeButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												hasNoKickCard.dismiss();
												Main.instance.sound_screen_disappear
														.start();
											}
										}).create();
						hasNoKickCard.show();
						Main.instance.sound_player_menu_appear.start();
					} else if (Main.instance.thall.packagecard.get(303).num > 0) {
						// send kick cmd
						PokerProtos.UseKickOffItem.Builder ukoi = PokerProtos.UseKickOffItem
								.newBuilder();
						// The request names both the target seat and the uid currently in that
						// seat.
						ukoi.setFromUid(Main.instance.room.myself.getUid());
						ukoi.setTargetSeatPos(Main.instance.table.pressedSeatId);
						ukoi
								.setTargetUid(Main.instance.table.seat[Main.instance.table.pressedSeatId]
										.getUid());
						byte[] data = PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_USE_KICK_OFF_ITEM,
								ukoi.build().toByteArray());
						PokerNetUtils.tcp.send(data);
					}
				}
			} else {
				// Closing also plays the disappear sound; the kick path leaves the panel open.
				clean();
				Main.instance.sound_screen_disappear.start();
			}
			break;
		default:
			if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 + message.getWidth() / 2
							- 20 - buttonGreen.getWidth(), // ok
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)) {
				clean();
			} else if (inRect(
					x,
					y,
					Platform.getDisplayWidth() / 2 - message.getWidth() / 2 + 20, // cancel
					Platform.getDisplayHeight() / 2 + message.getHeight() / 2
							- buttonGreen.getHeight() - 60,
					buttonGreen.getWidth(), buttonGreen.getHeight() + 20)
					|| inRect(
							x,
							y,
							Platform.getDisplayWidth() / 2
									+ message.getWidth() / 2 - 66 + 10,
							Platform.getDisplayHeight() / 2
									- message.getHeight() / 2 - 10, 66, 66)) {
				clean();
			}
			break;
		}
	}

	/**
	 * Lifting the finger ends any drag and records the current amount as the new baseline for the
	 * tick sound.
	 */
	public void pointerReleased(int x, int y) {
		switch (getType()) {
		// No break: with a stack present, quick buy-in falls through to the buy-in handling. With
		// noStack there is no slider, so it returns.
		case AlertMessageType.GAME_QUICK_BUYIN:
			if (noStack)
				return;
		case AlertMessageType.GAME_BUYINMESSAGE:
			sliderMoving = false; // 停止拖动滚动条
			sliderStart = buyInStack;
			break;
		case AlertMessageType.GAME_RAISE_BET:
			sliderMoving = false; // 停止拖动滚动条
			sliderStart = raieStack;
			break;
		}
	}

	/**
	 * 0 means the active slider panel still needs its setup in logicUpdate; that setup raises it
	 * to 1, and clean() puts it back to 0.
	 */
	int buyInStep = 0;
	/**
	 * Chosen buy-in amount, kept within stackMin..stackMax by the drag mapping and the step
	 * clamps.
	 */
	long buyInStack;
	/**
	 * Current buy-in range. logicUpdate caps stackMax at the bankroll, so stackMin can end up
	 * above stackMax when the bankroll is below stackMin.
	 */
	long stackMax, stackMin;
	/**
	 * Chosen raise amount, kept within the round's min..max raise; the panel shows it added to the
	 * round's top bet.
	 */
	long raieStack;
	long stepBuyIn; // 每次点击按钮，增加或减少的值
	long stepRaie; // 每次点击按钮，增加或减少的值
	private long sliderStart;// 记录每次拖动开始滑竿时的位置
	private int sliderX; // 滑竿的位置（针对筹码槽来说）
	private boolean sliderMoving; // 滑竿移动变量
	/**
	 * Set when the bankroll is below the room's minimum buy-in, so the quick buy-in panel shows
	 * the leave/watch choice instead of a slider.
	 */
	boolean noStack = false;// 筹码不足标志

	/**
	 * Runs once per tick while this panel is shown. It advances the main game logic first, then
	 * performs the one-time setup of the slider panels and the timed and seat checks.
	 */
	public void logicUpdate() {
		Main.instance.logicUpdate();
		switch (getType()) {
		case AlertMessageType.GAME_QUICK_BUYIN:
			switch (buyInStep) {
			case 0:
				// The quick buy-in range depends on the last buy-in. At or above the room max, the
				// full room range is offered starting at its top, and the memory is cleared. A
				// non-zero smaller value widens the range to include it and starts there. Zero
				// starts at the room max.
				if (Main.instance.room.myself.getBankroll() >= Main.instance.room
						.getMin_buyin()) {
					noStack = false;
					// With min_buyin ≤ max_buyin, min/max against max_buyin leave the room range
					// unchanged. For example, 1000..5000 with a bankroll of 3000 gives 1000..3000,
					// and the amount starts at 3000.
					if (firstTimeBuyInStacks >= Main.instance.room.getMax_buyin()) {
						long buyinlimit = Main.instance.room.getMax_buyin();
						stackMin = Math.min(Main.instance.room.getMin_buyin(),
								buyinlimit);
						stackMax = Math.max(Main.instance.room.getMax_buyin(),
								buyinlimit);

						if (stackMax > Main.instance.room.myself.getBankroll()) { // 带入上限不超过自己的筹码
							stackMax = Main.instance.room.myself.getBankroll();
						}
						buyInStack = stackMax;
						firstTimeBuyInStacks = 0;
					} else {
						// For example, with a last buy-in of 2000, a room of 1000..5000 and a
						// bankroll of 3000, the range is 1000..3000 capped, so the amount starts
						// at the bankroll, 3000. With a bankroll of 8000, it starts at 2000.
						if (firstTimeBuyInStacks != 0) {
							long buyinlimit = firstTimeBuyInStacks;
							stackMin = Math.min(Main.instance.room
									.getMin_buyin(), buyinlimit);
							stackMax = Math.max(Main.instance.room
									.getMax_buyin(), buyinlimit);
							if (stackMax > Main.instance.room.myself
									.getBankroll()) { // 带入上限不超过自己的筹码
								stackMax = Main.instance.room.myself
										.getBankroll();
								buyInStack = Main.instance.room.myself
										.getBankroll();
							} else {
								buyInStack = firstTimeBuyInStacks;
							}
						} else {
							// With no remembered amount, the range is the room's, capped at the
							// bankroll, and the amount starts at its top.
							long buyinlimit = Main.instance.room.getMin_buyin();
							stackMin = Math.min(Main.instance.room
									.getMin_buyin(), buyinlimit);
							stackMax = Math.max(Main.instance.room
									.getMax_buyin(), buyinlimit);
							if (stackMax > Main.instance.room.myself
									.getBankroll()) { // 带入上限不超过自己的筹码
								stackMax = Main.instance.room.myself
										.getBankroll();
							}
							buyInStack = stackMax;
						}
					}
					// Each plus or minus tap moves the amount by one small blind.
					stepBuyIn = Main.instance.room.getSb();
					Platform.log("ub = " + ub);
					// 区间值等分，为区间的滑块位置
					if (stackMax == stackMin)
						sliderX = slideBarLength >> 1;
					else
						sliderX = (int) (
								(buyInStack - stackMin) * slideBarLength / (stackMax - stackMin)
						);
					sliderMoving = false; // 拖动状态
				} else {
					noStack = true;
				}
				// With auto quick buy-in enabled and enough bankroll, the request is sent at once
				// and the panel is closed. buyInStep stays 0 through clean(), so the slider is
				// never shown. In every other case, step 1 lets paint and the touch handlers take
				// over.
				if (!noStack && Main.instance.table.autoquikBuyIn) {
					// 自动快速买入
					PokerProtos.UserBuyin.Builder ub = PokerProtos.UserBuyin
							.newBuilder();
					ub.setTableId(tableId);
					ub.setSeatPos(seatId);
					ub.setStack(buyInStack);
					if (firstTimeBuyInStacks < Main.instance.room.getMax_buyin()) {
						firstTimeBuyInStacks = buyInStack;
					}

					byte[] data0 = PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_BUYIN, ub.build().toByteArray());
					PokerNetUtils.tcp.send(data0);

					clean();

					if (Main.instance.action_test) {
						Main.instance.quickbuyinTime++;
						PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(
								Main.instance.uid_mySelf, 2, 4, // 快速买入
								Main.instance.quickbuyinTime,
								-1, -1,
								Main.instance.room.getBb(), -1, -1, -1,
								Main.instance.room.myself.getBankroll(), -1, -1));
					}
					clean();
				} else
					buyInStep++;
				break;
			default:
				break;
			}
			break;
		case AlertMessageType.GAME_BUYINMESSAGE:
			switch (buyInStep) {
			// The request and its seat come from getObjects(): element 0 is the UserBuyin builder,
			// element 1 the ClientUser.
			case 0:
				try {
					Vector v = (Vector) getObjects();
					ub = (PokerProtos.UserBuyin.Builder) v.elementAt(0);
					tableId = ub.getTableId();
					seatId = ub.getSeatPos();
					buyInMy = (ClientUser) v.elementAt(1);
					Platform.log3("ub = " + ub.getStack());
					
					// For example, with a room of 1000..5000, a request stack of 2000 and a
					// bankroll of 10000: the first pass gives 2000..5000, and the stack lies
					// strictly inside the room range, so stackMin drops back to 1000. A request
					// stack of 6000 gives 6000..6000 before the bankroll cap.
					stackMin = Math.max(Main.instance.room.getMin_buyin(), ub.getStack());
					stackMax = Math.max(Main.instance.room.getMax_buyin(), ub.getStack());
					if (stackMax > Main.instance.room.myself.getBankroll()) { // 带入上限不超过自己的筹码
						stackMax = Main.instance.room.myself.getBankroll();
					}
					// stackMin is lowered only when the request stack lies strictly inside the
					// room limits. A stack equal to either limit keeps the first result.
					if (ub.getStack() > Main.instance.room.getMin_buyin() && ub.getStack() < Main.instance.room.getMax_buyin()){
						stackMin = Math.min(Main.instance.room.getMin_buyin(), ub.getStack());
					}
					Platform.log3("stackMin = " + stackMin);
					Platform.log3("stackMax = " + stackMax);
					// The amount starts at the middle of the range. For example, 1000..3000 gives
					// 2000, which maps to sliderX 155.
					buyInStack = (stackMax - stackMin) / 2 + stackMin;
					stepBuyIn = Main.instance.room.getSb();
					Platform.log("ub = " + ub);
					// 区间值等分，为区间的滑块位置
					if (stackMax == stackMin)
						sliderX = slideBarLength >> 1;
					else
						sliderX = (int) (
								(buyInStack - stackMin) * slideBarLength / (stackMax - stackMin)
						);
					sliderMoving = false; // 拖动状态
				} catch (Exception e) {
					e.printStackTrace();
				}
				buyInStep++;
				break;
			default:
				break;
			}
			break;
		case AlertMessageType.GAME_RAISE_BET:
			switch (buyInStep) {
			// The raise starts at the round's minimum with the handle at the left end, and steps
			// by one small blind.
			case 0:
				raieStack = Main.instance.table.hand.cur_round.getMinRaise();
				stepRaie = Main.instance.room.getSb();
				sliderX = 0;
				sliderMoving = false; // 拖动状态
				buyInStep++;
				break;
			default:
				break;
			}
			break;
		// The welcome panel closes itself 5 seconds after autoShowTime was set, or after 3 seconds
		// once the player has 20 or more hands played.
		case AlertMessageType.AUTO_SHOW_SITDOWN:
			int time = 5;
			if (Main.instance.room.myself.getHands_played() >= 20)
				time = 3;
			if (System.currentTimeMillis() - autoShowTime >= (time * 1000)
					&& autoShowTime != 0) {
				autoShowTime = 0;
				clean();
			}

			break;

		// The player panel closes itself when the pressed seat becomes empty while the inherited
		// alerlogic flag is set.
		case AlertMessageType.USER_PROPERTIES:// 踢人面板
			if (Main.instance.table.seat[Main.instance.table.pressedSeatId] == null
					&& alerlogic) {
				clean();
			}
			break;
		}
	}

	/**
	 * Closes the message through the base class and resets buyInStep, so the next slider panel
	 * repeats its setup in logicUpdate.
	 */
	public void clean() {
		cleanMessage();
		buyInStep = 0;
	}

	/**
	 * Strict comparisons, so a point on any edge is outside. For example, x 10 is outside a
	 * rectangle starting at 10, and x 11 is inside.
	 */
	boolean inRect(int x, int y, int rectX, int rectY, int width, int height) {
		return x > rectX && x < rectX + width && y > rectY && y < rectY + height;
	}

	/**
	 * Draws the buy-in panel shared by GAME_BUYINMESSAGE and quick buy-in with a stack. It reads
	 * buyInStack, stackMin, stackMax and sliderX as set by logicUpdate and the touch handlers, and
	 * the g field set at the start of paint.
	 */
	public void paintBuyIn() {
		g.setFontSize(32);
		int temp = 10;
		g.setColor(0x000000);
		g.fillRect(0, 0, Platform.getDisplayWidth(), Platform
				.getDisplayHeight(), 120);
		g.drawImage(message, Platform.getDisplayWidth() / 2, Platform
				.getDisplayHeight()
				/ 2, 3);
		g.drawImage(buyIn, Platform.getDisplayWidth() / 2, Platform
				.getDisplayHeight()
				/ 2 + temp, 33);
		g.drawImage(Main.instance.slider, Platform.getDisplayWidth() / 2
				- (slideBarLength >> 1) + sliderX, Platform.getDisplayHeight()
				/ 2 - 29 + temp, 3);
		g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
				- message.getWidth() / 2 + 20, Platform.getDisplayHeight() / 2
				+ message.getHeight() / 2 - 60 + temp, 36);
		g.drawImage(buttonGreen, Platform.getDisplayWidth() / 2
				+ message.getWidth() / 2 - 20, Platform.getDisplayHeight() / 2
				+ message.getHeight() / 2 - 60 + temp, 40);

		g.setColor(0xffffff);
		g.drawString("" + Utils.getChipsString(buyInStack), Platform.getDisplayWidth() / 2,
				Platform.getDisplayHeight() / 2 - 100, 3);// 筹码数目
		g.drawString(R.string.havealook, Platform.getDisplayWidth() / 2 - 135,
				Platform.getDisplayHeight() / 2 + 90 + temp + 10, 3);
		g.drawImage(chips_button, Platform.getDisplayWidth() / 2 + 120,
				Platform.getDisplayHeight() / 2 + 90 + temp + 15, 10);
		g.drawString(R.string.buyin, Platform.getDisplayWidth() / 2 + 130,
				Platform.getDisplayHeight() / 2 + 90 + temp + 10, 6);

		g.setFontSize(28);
		g.drawString(R.string.buyinandstart, Platform.getDisplayWidth() / 2,
				Platform.getDisplayHeight() / 2 - 150, 3);
		g.setFontSize(18);
		g.setColor(0xffffff);
		g.drawString(R.string.yourwholechips,
				Platform.getDisplayWidth() / 2, Platform.getDisplayHeight()
						/ 2 + 14 + temp, 10);
		g.setColor(0xFFC102);
		g.drawString(Main.instance.room.myself.getShowBankroll() + "",
				Platform.getDisplayWidth() / 2, Platform.getDisplayHeight()
						/ 2 + 16 + temp, 6);// 筹码数目

		g.setColor(0xffffff);
		// The limits line shows the raw stackMin and stackMax, not the formatted chip strings. The
		// hand's rake is appended when a hand exists and its rake is non-zero.
		if (Main.instance.table.hand == null || Main.instance.table.hand.rake == 0) {
			g.drawString(Platform.getXMLString(R.string.minbuyin)
					+ stackMin
					+ Platform.getXMLString(R.string.maxbuyin) + stackMax,
					Platform.getDisplayWidth() / 2, Platform
							.getDisplayHeight()
							/ 2 + 40 + temp, 3);
		} else {
			g.drawString(
					Platform.getXMLString(R.string.minbuyin)
							+ stackMin
							+ Platform.getXMLString(R.string.maxbuyin)
							+ stackMax
							+ Platform.getXMLString(R.string.handrake)
							+ Main.instance.table.hand.rake, Platform
							.getDisplayWidth()
							/ 2, Platform.getDisplayHeight() / 2 + 40
							+ temp, 3);
		}
	}
}
