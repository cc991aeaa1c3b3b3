/*
 * Integer codes for alert and message kinds, gathered in one interface: connection shutdown and
 * loss, game buy-in, raise and return-to-hall actions, menu prompts and HTTP result codes. Values
 * run from 72 to 88, with 999 set apart.
 */
package cn.dalrovio.texasholdem;

public interface AlertMessageType {
	final int CONN_SHUTDOWN_UNKOWN = 74;
	final int LOSE_CONNECT = 73;
	final int GAME_BUYINMESSAGE = 72;
	final int CONN_SHUTDOWN_OTHER_LOGIN = 75;
	final int CONN_SHUTDOWN_ROOM_CLOSE = 76;
	final int GAME_RAISE_BET = 77;
	final int GAME_QUICK_BUYIN = 78;
	final int GAME_BACK_HALL = 79;
	final int GAME_BUYIN_NO_STACKS = 80;
	final int MENU_NEED_GET_MORE_STACKS = 81;
	final int HTTP_RESULT_RETCODE_USER_EXIST = 82;
	final int HTTP_RESULT_RETCODE_USER_NOT_FOUND = 83;
	final int HTTP_RESULT_RETCODE_NO_AUTHRIZED = 84;
	final int HTTP_RESULT_RETCODE_BONUS_DONE = 85;
	final int CONN_SHUTDOWN_AND_RECONN = 86;
	final int AUTO_SHOW_SITDOWN = 87;
	final int GAME_HIGH_BANKROLL = 88;
	final int USER_PROPERTIES = 999;
}
