/*
 * Integer codes for kinds of user progress update: best hand, experience and level-ups.
 */
package cn.dalrovio.texasholdem;

public interface UserUpdateType {
	public static final int USER_UPDATE_BEST_HAND = 0;
	public static final int USER_UPDATE_EXP_ADD = 1;
	public static final int USER_UPDATE_LEVEL_UP = 2;
	public static final int USER_UPDATE_BONUS_LEVEL_UP = 3;
}
