/*
 * Keeps the client's view of one betting round of a hold'em hand: the round id, the seat due to
 * act, the round's top bet and the raise step, all loaded from a server BettingRound.
 * checkShowAction turns these numbers and the acting player's chips into the has* button flags.
 * paint draws buttons from those flags, and pointAction hit-tests the same screen slots before
 * calling doAction. doAction builds a BettingAction and sends it over TCP. doAction runs only
 * while canAction is true and clears it before sending, so a turn produces at most one betting
 * message unless the send throws. When it is not the local player's turn, taps instead toggle the
 * pre-action boxes held in hand.pre_action.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.R;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.Utils;

public class ClientRounds {
	/**
	 * Set from the server; checkShowAction treats round 0 specially when deciding whether fold is
	 * offered.
	 */
	private int round_id;
	/**
	 * Highest round bet the acting player must match; 0 means nobody has bet this round, so check
	 * and bet are offered instead of call and raise.
	 */
	private int top_betting_chips;

	/**
	 * Index into hand.players; compared with Main.instance.mySeatId to choose between the own-turn
	 * buttons and the pre-action boxes.
	 */
	private int next_action_seat;
	/**
	 * Raise step: checkShowAction offers bet or raise only when the remaining stack exceeds
	 * top_betting_chips plus this value; rest() resets it to hand.bb.
	 */
	private int raise_addition;
	int[] actions;
	ClientHand hand;
	/**
	 * Offsets {x, y} of the button slots from the screen edges, indexed by slot: 1 is the left
	 * fold slot, 2 the check/call slot drawn 118 px in from the right edge, 3 the bet/raise/all-in
	 * slot flush with the right edge.
	 */
	int[][] actionShow_Pos = new int[][] { { 0, 0 }, { 93, 0 },
			{ 118, 0 }, { 0, 0 } };
	// allin的座位
	int[] allin_players;

	int lastCallStack;

	int minRaiseStack;

	/**
	 * Labels taken from actionname indices 3, 1 and 5, the same indices paint uses for check, call
	 * and fold, so entry i labels hand.pre_action[i].
	 */
	final String pre_Action_Name[] = new String[] {
			Platform.getXMLArrayString(R.array.actionname)[3],
			Platform.getXMLArrayString(R.array.actionname)[1],
			Platform.getXMLArrayString(R.array.actionname)[5] };

	/**
	 * Set true by checkShowAction; set false by initRound and after a send, and paint draws
	 * own-turn buttons only while it is true.
	 */
	private boolean showActionScreen;

	/**
	 * Button flags recomputed by checkShowAction; paint draws them and pointAction acts only on
	 * taps whose flag is set.
	 */
	boolean hasBet;
	boolean hasCall;
	boolean hasCheck;
	boolean hasRaise;
	boolean hasFold;
	boolean hasAllin;

	/**
	 * doAction proceeds only while this is true; paint shows own-turn buttons when it is true and
	 * pre-action boxes when it is false.
	 */
	boolean canAction;

	/**
	 * scorllX is the marker offset inside the bar drawn by drawScorllBar; the other four hold a
	 * default bar 150 px from the right edge, 20 px above the bottom, 100 by 15 px.
	 */
	private int scorllX = 0, scorllBarX = Platform.getDisplayWidth() - 150,
			scorllBarY = Platform.getDisplayHeight() - 20, scorllBarWidth = 100,
			scorllBarHeight = 15;

	/*
	 * 根据框的位置调整全局的raise的值：
	 */
	private int myRaise;

	// 为true时下注/加注需先弹出加注金额选择
	boolean raiseBar = false;

	private int minRaise, maxRaise;

	public boolean getShowActionScreen() {
		return showActionScreen;
	}

	public void setShowActionScreen(boolean sas) {
		showActionScreen = sas;
	}

	public int getNextActionSeat() {
		return next_action_seat;
	}

	public int getRaiseAddition() {
		return raise_addition;
	}

	public void setRaiseAddition(int raise) {
		raise_addition = raise;
	}

	public ClientRounds() {
	}

	/**
	 * Copies the four round values, clears the button flags and hides the buttons with canAction
	 * false, so nothing is drawn or sent for the new round until the flags are recomputed. An
	 * exception is only logged, and values set before the failure keep their new contents.
	 */
	public void initRound(PokerProtos.BettingRound br) {
		try {
			setRoundId(br.getRoundId());
			setNextActionSeat(br.getNextActionSeat());
			setTopBettingChips(br.getTopBettingChips());
			setRaiseAddition(br.getRaiseAddition());

			hasCheck = hasCall = hasBet = hasRaise = hasAllin = false;

			Platform.log("round_id = " + round_id);
			Platform.log("actionsL = " + br.getActionsCount());

			setShowActionScreen(false);

			canAction = false;
		} catch (Exception e) {
			Platform.myLog("init round error");
			e.printStackTrace();
		}
	}

	public void setTopBettingChips(int chips) {
		top_betting_chips = chips;
	}

	public int getTopBettingChips() {
		return top_betting_chips;
	}

	public void setRoundId(int roundId) {
		round_id = roundId;
	}

	public int getRoundId() {
		return round_id;
	}

	public void setNextActionSeat(int nextAS) {
		next_action_seat = nextAS;
	}

	public void paint(PlatformGraphics g) {
		try {
			// Board image drawn at the bottom-left, then again through drawRegion (transform
			// argument 2) anchored at the bottom-right, unless a dialog function is open.
			if (!hand.table.openDialogFunction) {
				g.drawImage(Main.instance.table.buttonBoard, 0,
						Platform.getDisplayHeight(), 4 | 32);

				g.drawRegion(Main.instance.table.buttonBoard, 0, 0,
						Main.instance.table.buttonBoard.getWidth(),
						Main.instance.table.buttonBoard.getHeight(),
						2, Platform.getDisplayWidth(),
						Platform.getDisplayHeight(), 8 | 32);
			}

			g.setColor(0xffffff);
			g.setFontSize(32);
			// 如果非参赛，有补码的标示--------------------------------------------------------------------------
			if (hand.Status == GameHandStage.GAME_HAND_STAGE_SHOWDOWN
					&& Main.instance.mySeatId != -1
					&& hand.table.seat[Main.instance.mySeatId].getStack() <= hand.rake) {

				g.drawImage(Main.instance.table.button[1],
						actionShow_Pos[1][0],
						Platform.getDisplayHeight() - actionShow_Pos[1][1],
						4 | 32);

				g.drawString(
						"自动买入",
						actionShow_Pos[1][0] + 22,
						Platform.getDisplayHeight() - actionShow_Pos[1][1] - 15,
						4 | 32);

				g.drawImage(Main.instance.table.rectImg,
						actionShow_Pos[1][0] + 145,
						Platform.getDisplayHeight() - actionShow_Pos[1][1] - 13,
						4 | 32);

				if (hand.table.autoquikBuyIn)
					g.drawImage(Main.instance.table.crossImg,
							actionShow_Pos[1][0] + 145,
							Platform.getDisplayHeight() - actionShow_Pos[1][1]
									- 15, 4 | 32);

			} else if (Main.instance.mySeatId != -1
					&& hand.players[Main.instance.mySeatId].getActive() != 0) {
				// Own-turn buttons need all four of canAction, showActionScreen, handShowState 1
				// and dealing finished; any that fails leaves only the board drawn.
				if (next_action_seat == Main.instance.mySeatId) {
					if (!canAction)
						return;
					if (!getShowActionScreen()) {
						return;
					}

					if (hand.handShowState != 1) {
						return;

					}
					if (hand.sendCardState != ClientHand.SEND_CARD_OVER) {
						return;
					}

					if (hasFold) {
						g.drawImage(Main.instance.table.button[1],
								actionShow_Pos[1][0],
								Platform.getDisplayHeight() - actionShow_Pos[1][1],
								4 | 32);
						g.drawString(
								actionName[5],
								actionShow_Pos[1][0] + 45,
								Platform.getDisplayHeight() - actionShow_Pos[1][1]
										- 15, 4 | 32);
					}

					if (hasCall) {

						g.drawImage(Main.instance.table.button[2],
								Platform.getDisplayWidth() - actionShow_Pos[2][0],
								Platform.getDisplayHeight() - actionShow_Pos[2][1],
								8 | 32);
						// The call slot reads as check when the player's round bet already equals
						// the top bet. For example, top 200 with 200 already posted shows the
						// check label.
						if (hand.players[next_action_seat]
								.getRound_betting_chips() == top_betting_chips) {
							g.drawString(
									actionName[3],
									Platform.getDisplayWidth()
											- actionShow_Pos[2][0] - 45,
									Platform.getDisplayHeight()
											- actionShow_Pos[2][1] - 15,
									8 | 32);
						} else {
							g.drawString(
									actionName[1],
									Platform.getDisplayWidth()
											- actionShow_Pos[2][0] - 45,
									Platform.getDisplayHeight()
											- actionShow_Pos[2][1] - 15,
									8 | 32);
						}
					}

					if (hasCheck) {
						g.drawImage(Main.instance.table.button[2],
								Platform.getDisplayWidth() - actionShow_Pos[2][0],
								Platform.getDisplayHeight() - actionShow_Pos[2][1],
								8 | 32);
						g.drawString(
								actionName[3],
								Platform.getDisplayWidth() - actionShow_Pos[2][0]
										- 45,
								Platform.getDisplayHeight() - actionShow_Pos[2][1]
										- 15, 8 | 32);
					}

					if (hasBet) {
						g.drawImage(Main.instance.table.button[3],
								Platform.getDisplayWidth() - actionShow_Pos[3][0],
								Platform.getDisplayHeight() - actionShow_Pos[3][1],
								8 | 32);
						g.drawString(
								actionName[2],
								Platform.getDisplayWidth() - actionShow_Pos[3][0]
										- 15,
								Platform.getDisplayHeight() - actionShow_Pos[3][1]
										- 15, 8 | 32);
					}

					if (hasRaise) {
						g.drawImage(Main.instance.table.button[3],
								Platform.getDisplayWidth() - actionShow_Pos[3][0],
								Platform.getDisplayHeight() - actionShow_Pos[3][1],
								8 | 32);
						g.drawString(
								actionName[4],
								Platform.getDisplayWidth() - actionShow_Pos[3][0]
										- 15,
								Platform.getDisplayHeight() - actionShow_Pos[3][1]
										- 15, 8 | 32);
					}

					if (hasAllin) {
						g.drawImage(Main.instance.table.button[3],
								Platform.getDisplayWidth() - actionShow_Pos[3][0],
								Platform.getDisplayHeight() - actionShow_Pos[3][1],
								8 | 32);
						// If the remaining stack (stack minus hand bet) exceeds the hand's all-in
						// cap, doAction will send only the cap as a bet or raise, so the label
						// follows that. With remaining 5000, cap 3000 and no round bet, it shows
						// the bet label.
						if (hand.players[Main.instance.mySeatId].getStack()
								- hand.players[Main.instance.mySeatId]
										.getHand_betting_chips() > hand
									.getMaxAllinChips()) {
							if (hand.players[Main.instance.mySeatId]
									.getRound_betting_chips() == 0) {
								g.drawString(
										actionName[2],
										Platform.getDisplayWidth()
												- actionShow_Pos[3][0] - 15,
										Platform.getDisplayHeight()
												- actionShow_Pos[3][1] - 15,
										8 | 32);
							} else {
								g.drawString(
										actionName[4],
										Platform.getDisplayWidth()
												- actionShow_Pos[3][0] - 15,
										Platform.getDisplayHeight()
												- actionShow_Pos[3][1] - 15,
										8 | 32);
							}
						} else {
							g.drawString(
									actionName[6],
									Platform.getDisplayWidth()
											- actionShow_Pos[3][0] - 15,
									Platform.getDisplayHeight()
											- actionShow_Pos[3][1] - 15,
									8 | 32);
						}
					}
				} else {
					// Off-turn boxes appear only while canAction is false, cards are fully dealt
					// and the player's betting state is nonzero.
					if (canAction)
						return;
					if (hand.handShowState != 1) {
						return;
					}
					if (hand.sendCardState != ClientHand.SEND_CARD_OVER) {
						return;
					}

					if (Main.instance.mySeatId != -1
							&& hand.players[Main.instance.mySeatId].getBetting() != 0) {

					} else {
						return;
					}

					// draw pre-action button
					if (Main.instance.mySeatId != -1
							&& hand.table.seat[Main.instance.mySeatId] != null
							&& hand.players[Main.instance.mySeatId].getBetting() == 1) {
						// pre_action value 0 hides an entry, 1 draws an empty box and 2 adds the
						// cross. Entries 0 and 1 use the check/call slot; entry 2 uses the fold
						// slot.
						for (int i = 0; i < 3; i++) {
							if (hand.pre_action[i] != 0) {
								switch (i) {
								case 0:
								case 1:
									g.drawImage(
											Main.instance.table.button[2],
											Platform.getDisplayWidth()
													- actionShow_Pos[2][0],
											Platform.getDisplayHeight()
													- actionShow_Pos[2][1],
											8 | 32);
									g.drawString(
											pre_Action_Name[i],
											Platform.getDisplayWidth()
													- actionShow_Pos[2][0] - 45,
											Platform.getDisplayHeight()
													- actionShow_Pos[2][1] - 15,
											8 | 32);

									g.drawImage(
											Main.instance.table.rectImg,
											Platform.getDisplayWidth()
													- actionShow_Pos[2][0] - 120,
											Platform.getDisplayHeight()
													- actionShow_Pos[2][1] - 13,
											8 | 32);
									if (hand.pre_action[i] == 2)
										g.drawImage(
												Main.instance.table.crossImg,
												Platform.getDisplayWidth()
														- actionShow_Pos[2][0] - 118,
												Platform.getDisplayHeight()
														- actionShow_Pos[2][1] - 15,
												8 | 32);
									break;

								case 2:
									g.drawImage(Main.instance.table.button[1],
											actionShow_Pos[1][0],
											Platform.getDisplayHeight()
													- actionShow_Pos[1][1],
											4 | 32);
									g.drawString(
											pre_Action_Name[i],
											actionShow_Pos[1][0] + 45,
											Platform.getDisplayHeight()
													- actionShow_Pos[1][1] - 15,
											4 | 32);

									g.drawImage(
											Main.instance.table.rectImg,
											actionShow_Pos[1][0] + 120,
											Platform.getDisplayHeight()
													- actionShow_Pos[1][1] - 13,
											4 | 32);
									if (hand.pre_action[i] == 2)
										g.drawImage(
												Main.instance.table.crossImg,
												actionShow_Pos[1][0] + 120,
												Platform.getDisplayHeight()
														- actionShow_Pos[1][1] - 15,
												4 | 32);
									break;
								default:
									break;
								}
							}

						}
					}
				}
				g.setFontSize(16);
			}

		} catch (Exception e) {
			Platform.myLog("paint round error");
			e.printStackTrace();
		}
	}

	public void scorllRaiseBar(int x, int y) {
	}

	/**
	 * Draws a 5 px border, a black track and a 3 px red marker centred on x + scorllX, with the
	 * raise label and myRaise 20 px above. For example, x 650 and scorllX 50 put the marker at
	 * 699..701.
	 */
	public void drawScorllBar(PlatformGraphics g, int x, int y, int width,
			int height) {
		// bk
		g.setColor(0xff00);
		g.fillRect(x - 5, y - 5, width + 10, height + 10);

		g.setColor(0);
		g.fillRect(x, y, width, height);

		g.setColor(0xff0000);
		g.fillRect(scorllX + x - 1, y, 3, height);

		g.setColor(0xff00ff);
		g.drawString(Platform.getXMLString(R.string.raise) + getMyRaise(), x,
				y - 20, 0);
	}

	/**
	 * Offset is relative to the bar's left edge, matching drawScorllBar.
	 */
	public void setScorllX(int x) {
		scorllX = x;
	}

	public void pointAction(int x, int y) {

		// ==============================================================================
		// 如果非参赛，有补码的标示--------------------------------------------------------------------------
		// ==============================================================================

		if (hand.Status == GameHandStage.GAME_HAND_STAGE_SHOWDOWN
				&& Main.instance.mySeatId != -1
				&& hand.table.seat[Main.instance.mySeatId].getStack() <= hand.rake) {

			// Each tap on the fold slot flips the auto buy-in tick.
			// 自动补码已勾选 准备好 即点一次打个钩，再点一次去掉钩
			boolean point = Utils.inRect(x, y, actionShow_Pos[1][0],
					Platform.getDisplayHeight()
							- Main.instance.table.button[1].getHeight(),
					Main.instance.table.button[1].getWidth(),
					Main.instance.table.button[1].getHeight());

			if (point) {
				hand.table.autoquikBuyIn = !hand.table.autoquikBuyIn;
				return;
			}

		} else if (Main.instance.mySeatId != -1
				&& hand.players[Main.instance.mySeatId].getActive() != 0) {
			if (hand.handShowState != 1) {
				return;

			}
			if (hand.sendCardState != ClientHand.SEND_CARD_OVER) {
				return;
			}

			if (Main.instance.mySeatId != -1
					&& hand.players[Main.instance.mySeatId].getBetting() != 0) {
			} else {
				return;
			}

			boolean point2 = false;
			boolean point3 = false;
			// Slots are tested in the order fold, bet/raise, call, and each test runs only if the
			// previous one missed, so at most one of point1..point3 is true.
			boolean point1 = Utils.inRect(x, y, actionShow_Pos[1][0],
					Platform.getDisplayHeight()
							- Main.instance.table.button[1].getHeight(),
					Main.instance.table.button[1].getWidth(),
					Main.instance.table.button[1].getHeight());
			// ==============================================================================
			// FOLD
			// ==============================================================================
			if (!point1) {
				// The bet slot rectangle sits flush with the right edge, which matches
				// actionShow_Pos[3][0] being 0.
				point3 = Utils.inRect(
						x,
						y,
						Platform.getDisplayWidth()
								- Main.instance.table.button[3].getWidth(),
						Platform.getDisplayHeight()
								- Main.instance.table.button[3].getHeight(),
						Main.instance.table.button[3].getWidth(),
						Main.instance.table.button[3].getHeight());
				// ==============================================================================
				// RAISE
				// ==============================================================================
				if (!point3) {
					// The call slot rectangle ends actionShow_Pos[2][0] px from the right edge,
					// the same spot paint anchors button[2] to on its right side.
					point2 = Utils.inRect(
							x,
							y,
							Platform.getDisplayWidth()
									- actionShow_Pos[2][0]
									- Main.instance.table.button[2].getWidth(),
							Platform.getDisplayHeight()
									- Main.instance.table.button[2].getHeight(),
							Main.instance.table.button[2].getWidth(),
							Main.instance.table.button[2].getHeight());
					// ==============================================================================
					// CALL
					// ==============================================================================
				}
			}

			// Own-turn taps count only while the countdown in TimeInfo.actionWaitTimeCount is
			// still above zero.
			if (next_action_seat == Main.instance.mySeatId
					&& TimeInfo.actionWaitTimeCount > 0) {
				if (!canAction)
					return;

				// One slot serves both actions: check wins when hasCheck is set, otherwise call.
				if (point2) {
					// check/call
					if (hasCheck)
						doAction(BettingActionType.BETTING_ACTION_CHECK);
					else if (hasCall) {
						doAction(BettingActionType.BETTING_ACTION_CALL);
					}
				} else if (point1) {
					if (hasFold)
						doAction(BettingActionType.BETTING_ACTION_FOLD);
				} else if (point3) {
					// With raiseBar set, a bet or raise tap raises a GAME_RAISE_BET alert instead
					// of sending, leaving the amount to be chosen first; without it, doAction
					// sends myRaise directly.
					if (hasBet) {
						if (raiseBar) {
							Platform.aam.throwAlertMessage(
									AlertMessageType.GAME_RAISE_BET, "BET", null);
							Main.instance.sound_player_menu_appear.start();
						} else {
							doAction(BettingActionType.BETTING_ACTION_BET);
						}
					} else if (hasRaise) {
						if (raiseBar)
							Platform.aam.throwAlertMessage(
									AlertMessageType.GAME_RAISE_BET, "Raise", null);
						else
							doAction(BettingActionType.BETTING_ACTION_RAISE);
					} else if (hasAllin) {
						doAction(BettingActionType.BETTING_ACTION_ALLIN);
					}
				}

			}

			// Off-turn taps work like radio buttons. Ticking an entry resets any other ticked
			// entry from 2 to 1, and untick paths add no tick, so at most one box stays ticked.
			// For example, {1,0,2} becomes {2,0,1} after a tap on the call slot.
			if (next_action_seat != Main.instance.mySeatId) {
				if (hand.handShowState != 1) {
					return;

				}
				if (hand.sendCardState != ClientHand.SEND_CARD_OVER) {
					return;
				}
				if (Main.instance.mySeatId != -1
						&& hand.players[Main.instance.mySeatId].getBetting() == 1) {
				} else {
					return;
				}

				// pre_action: 1 可选, 2 已勾选
				if (point2) {
					// The call slot drives entry 0 (check) when it is offered and falls through to
					// entry 1 (call) only when entry 0 is 0.
					if (hand.pre_action[0] == 1) {
						hand.pre_action[0] = 2;
						if (hand.pre_action[1] == 2)
							hand.pre_action[1] = 1;
						if (hand.pre_action[2] == 2)
							hand.pre_action[2] = 1;
					} else if (hand.pre_action[0] == 2) {
						hand.pre_action[0] = 1;
					} else if (hand.pre_action[1] == 1) {
						hand.pre_action[1] = 2;
						if (hand.pre_action[0] == 2)
							hand.pre_action[0] = 1;
						if (hand.pre_action[2] == 2)
							hand.pre_action[2] = 1;
					} else if (hand.pre_action[1] == 2) {
						hand.pre_action[1] = 1;
					}
				} else if (point1) {
					if (hand.pre_action[2] == 1) {
						hand.pre_action[2] = 2;

						if (hand.pre_action[1] == 2)
							hand.pre_action[1] = 1;
						if (hand.pre_action[0] == 2)
							hand.pre_action[0] = 1;
					} else if (hand.pre_action[2] == 2) {
						hand.pre_action[2] = 1;
					}
				}
			}

		}

	}

	// 检查需要显示的操作按钮
	public void checkShowAction() {
		// Uses remaining = stack − hand bet of the acting seat. With top 0: check, plus bet if
		// remaining > raise step, else all-in if remaining > 0. Otherwise: call, plus raise if
		// remaining > top + step, else all-in, and no call once remaining ≤ top. For example, top
		// 200, step 200 and remaining 300 give call and all-in.
		try {
			hasCheck = hasCall = hasBet = hasRaise = hasFold = hasAllin = false;

			raiseBar = false;
			// 计算是CHECK还是CALL
			if (top_betting_chips == 0) {
				hasCheck = true;

				if (hand.players[getNextActionSeat()].getStack()
						- hand.players[getNextActionSeat()]
								.getHand_betting_chips() > top_betting_chips
						+ raise_addition) {
					hasBet = true;
					raiseBar = true;
				} else if (hand.players[getNextActionSeat()].getStack()
						- hand.players[getNextActionSeat()]
								.getHand_betting_chips() > top_betting_chips) {
					hasAllin = true;
				}
			} else {// CALL还是ALLIN
				hasCall = true;

				if (hand.players[getNextActionSeat()].getStack()
						- hand.players[getNextActionSeat()]
								.getHand_betting_chips() > top_betting_chips
						+ raise_addition) {
					hasRaise = true;
					raiseBar = true;
				} else {
					hasAllin = true;
					if (hand.players[getNextActionSeat()].getStack()
							- hand.players[getNextActionSeat()]
									.getHand_betting_chips() <= top_betting_chips) {
						hasCall = false;
						hasAllin = true;
					}
				}
			}

			// When the hand's all-in cap equals the top bet, no bet or raise is possible. Call is
			// offered only if remaining exceeds the cap; otherwise all-in is the only option.
			if (hand.players[getNextActionSeat()].getStack()
					- hand.players[getNextActionSeat()].getHand_betting_chips() >= hand
						.getMaxAllinChips()) {
				if (top_betting_chips != hand.getMaxAllinChips()) {

				} else {// call或者allin
					hasBet = false;
					hasRaise = false;
					raiseBar = false;
					if (hand.players[getNextActionSeat()].getStack()
							- hand.players[getNextActionSeat()]
									.getHand_betting_chips() > hand
								.getMaxAllinChips()) {
						hasCall = true;
						hasAllin = false;
					} else {
						hasCall = false;
						hasAllin = true;

					}
				}
			} else {
				// Below the cap, a player who cannot cover the top bet gets only all-in, with no
				// raise bar.
				if (hand.players[getNextActionSeat()].getStack()
						- hand.players[getNextActionSeat()]
								.getHand_betting_chips() <= top_betting_chips) {

					hasBet = false;
					hasRaise = false;
					hasAllin = true;
					raiseBar = false;
					hasCall = false;
				}
			}

			// 计算自己是否能FOLD
			hasFold = true;

			Platform.log(" getRoundId() = " + getRoundId()
					+ "  hand.getBettingPlayerCount() = "
					+ hand.getBettingPlayerCount()
					+ " hand.players[next_action_seat].getRound_betting_chips() = "
					+ hand.players[next_action_seat].getRound_betting_chips()
					+ " getTopBettingChips() = " + getTopBettingChips());
			// Fold is withdrawn when the player's round bet equals a nonzero top bet. In round 0
			// it is also withdrawn when only one player is still betting and the bets are matched,
			// including top 0.
			if (getRoundId() == 0
					&& hand.getBettingPlayerCount() == 1
					&& hand.players[next_action_seat].getRound_betting_chips() == getTopBettingChips()) {
				hasFold = false;
			}

			if (hand.players[next_action_seat].getRound_betting_chips() == getTopBettingChips()
					&& getTopBettingChips() != 0)
				hasFold = false;

			setShowActionScreen(true);

			Platform.log("----------------- call = " + hasCall + " ; fold = "
					+ hasFold);
		} catch (Exception e) {
			Platform.myLog("check show action error");
			e.printStackTrace();
		}

	}

	public void setMinRaise(int min) {
		minRaise = min;
	}

	public int getMinRaise() {
		return minRaise;
	}

	public void setMaxRaise(int max) {
		maxRaise = max;
	}

	public int getMaxRaise() {
		return maxRaise;
	}

	public void setMyRaise(int raise) {
		myRaise = raise;
	}

	public int getMyRaise() {
		return myRaise;
	}

	public final String actionName[] = Platform
			.getXMLArrayString(R.array.actionname);

	// 1:CALL 2:BET 3:CHECK 4:RAISE 5:FOLD 6:ALLIN
	public void doAction(int actionType) {

		// canAction is cleared first so a repeated tap cannot resend. The timer lock and the
		// tick-tock pause happen even when the seat check below returns without sending, and
		// canAction then stays false.
		if (!canAction)
			return;

		canAction = false;

		TimeInfo.lock = true;
		Main.instance.sound_tick_tock_loop.pause();

		try {

			if (next_action_seat == Main.instance.mySeatId) {
				hand.table.gmessage.clearMessage();
			} else {
				return;
			}

			PokerProtos.BettingAction.Builder ba = PokerProtos.BettingAction.newBuilder();
			switch (actionType) {
			case 0:
				// Action 0 sends a bare stand-up command and returns before any BettingAction is
				// built, leaving showActionScreen unchanged.
				PokerNetUtils.tcp.send(PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_STANDUP, null));
				canAction = false;
				return;
			case BettingActionType.BETTING_ACTION_FOLD:
				ba.setChips(0);
				ba.setActionType(actionType);
				break;
			case BettingActionType.BETTING_ACTION_CHECK:
				ba.setChips(0);
				ba.setActionType(actionType);
				break;
			case BettingActionType.BETTING_ACTION_CALL:

				// Call becomes check when nothing is bet. Otherwise it sends the top round total,
				// or all-in with the remaining stack when that stack cannot exceed it. For
				// example, top 300 and remaining 250 send ALLIN 250.
				if (top_betting_chips == 0) {
					ba.setChips(0);
					ba.setActionType(BettingActionType.BETTING_ACTION_CHECK);
				} else if (hand.players[next_action_seat].getStack()
						- hand.players[next_action_seat]
								.getHand_betting_chips() > top_betting_chips) {
					ba.setChips(top_betting_chips);
					ba.setActionType(actionType);
				} else {
					ba.setChips((int) (hand.players[next_action_seat]
							.getStack() - hand.players[next_action_seat]
							.getHand_betting_chips()));
					ba.setActionType(BettingActionType.BETTING_ACTION_ALLIN);
				}

				break;
			case BettingActionType.BETTING_ACTION_BET:
				// Bet sends myRaise when the remaining stack exceeds it; otherwise the whole
				// remaining stack goes as all-in.
				if (hand.players[next_action_seat].getStack()
						- hand.players[next_action_seat]
								.getHand_betting_chips() > getMyRaise()) {
					ba.setChips(getMyRaise());
					ba.setActionType(actionType);
				} else {

					ba.setChips((int) (hand.players[next_action_seat]
							.getStack() - hand.players[next_action_seat]
							.getHand_betting_chips()));
					ba.setActionType(BettingActionType.BETTING_ACTION_ALLIN);

				}

				break;
			case BettingActionType.BETTING_ACTION_RAISE:
				// Raise sends the new total, top + myRaise. For example, top 200 and myRaise 400
				// send 600 when remaining exceeds 600; otherwise it sends all-in.
				if (hand.players[next_action_seat].getStack()
						- hand.players[next_action_seat]
								.getHand_betting_chips() > top_betting_chips
						+ getMyRaise()) {
					ba.setChips(top_betting_chips + getMyRaise());
					ba.setActionType(actionType);
				} else {
					ba.setChips((int) (hand.players[next_action_seat]
							.getStack() - hand.players[next_action_seat]
							.getHand_betting_chips()));
					ba.setActionType(BettingActionType.BETTING_ACTION_ALLIN);

				}
				break;
			case BettingActionType.BETTING_ACTION_ALLIN:

				// All-in is capped at the hand's maximum and relabelled by the top bet: with top 0
				// it becomes BET, at a top equal to the cap it becomes CALL, above or below it
				// RAISE. For example, remaining 5000, cap 500 and top 500 send CALL 500.
				if (hand.players[Main.instance.mySeatId].getStack()
						- hand.players[Main.instance.mySeatId]
								.getHand_betting_chips() <= hand
							.getMaxAllinChips()) {
					ba.setChips((int) (hand.players[Main.instance.mySeatId]
							.getStack() - hand.players[Main.instance.mySeatId]
							.getHand_betting_chips()));
					ba.setActionType(actionType);
				} else {
					ba.setChips((int) hand.getMaxAllinChips());
					if (top_betting_chips == 0)
						ba.setActionType(BettingActionType.BETTING_ACTION_BET);
					else if ((int) hand.getMaxAllinChips() == top_betting_chips) {
						ba.setActionType(BettingActionType.BETTING_ACTION_CALL);
					} else {
						ba.setActionType(BettingActionType.BETTING_ACTION_RAISE);
					}
				}

				break;
			}

			// The seat, action type and chips actually sent are copied to Main.instance.send_*, so
			// a downgraded action such as call→all-in is recorded as sent.
			ba.setSeatPos(next_action_seat);
			byte[] data = ba.build().toByteArray();
			PokerNetUtils.tcp.send(PokerNetUtils.getPackage(
					PokerCMDType.CMD_TYPE_BETTING_ACTION, data));
			Main.instance.send_seat = ba.getSeatPos();
			Main.instance.send_type = ba.getActionType();
			Main.instance.send_chips = ba.getChips();
			Platform.myLog("send-------seat = " + ba.getSeatPos()
					+ " ; action = " + ba.getActionType() + " ; chips = "
					+ ba.getChips());

			// Buttons are hidden only after send returns. On an exception canAction is restored so
			// the player can tap again, while TimeInfo.lock stays set.
			setShowActionScreen(false);
		} catch (Exception e) {
			Platform.log("BettingActionError e = " + e.toString());
			canAction = true;
		}
	}

	private void call() {
	}

	public void bet(int betStack) {
	}

	public void raise(int raiseStep) {
	}

	public void fold() {
	}

	public void allin() {
	}

	public void rest() {
		// Prepares for a new hand: seat 0, no top bet, raise step back to hand.bb, all button
		// flags off and actions blocked.
		setNextActionSeat(0);
		setTopBettingChips(0);
		setRaiseAddition(hand.bb);
		hasBet = hasCall = hasCheck = hasRaise = hasFold = hasAllin = false;

		canAction = false;
	}
}
