/*
 * Integer codes for the stages of one hand, in playing order: not started, starting, pre-flop,
 * flop, turn, river and showdown.
 */
package cn.dalrovio.texasholdem;

public interface GameHandStage {
	/**play phase*/
	public static final int GAME_HAND_STAGE_NO_START = 0;
	public static final int GAME_HAND_STAGE_STARTING_HAND = 1;
	public static final int GAME_HAND_STAGE_PRE_FLOP = 2;
	public static final int GAME_HAND_STAGE_FLOP = 3;
	public static final int GAME_HAND_STAGE_TURN = 4;
	public static final int GAME_HAND_STAGE_RIVER = 5;
	public static final int GAME_HAND_STAGE_SHOWDOWN = 6;
}
