/*
 * Sequential integer codes from 0 to 6 for betting actions, with zero meaning no action. Unlike
 * the ante types, these are plain values, not bits.
 */
package cn.dalrovio.texasholdem;

public interface BettingActionType {
	static final int BETTING_ACTION_NONE = 0x00;
	static final int BETTING_ACTION_CALL = 0x01;
	static final int BETTING_ACTION_BET = 0x02;
	static final int BETTING_ACTION_CHECK = 0x03;
	static final int BETTING_ACTION_RAISE = 0x04;
	static final int BETTING_ACTION_FOLD = 0x05;
	static final int BETTING_ACTION_ALLIN = 0x06;
}
