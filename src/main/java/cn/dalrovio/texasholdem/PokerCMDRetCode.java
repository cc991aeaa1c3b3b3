package cn.dalrovio.texasholdem;

/**
 * Result codes the server returns for TCP commands. The values must match the server table in the
 * comment below: 1-20 system, 30-40 buy-in and seats, 50-53 betting, 60-63 chat and items.
 */
public interface PokerCMDRetCode
{
	static public final	int OK = 0;
	static public final	int UNKNOWN_SYS_ERROR = 1;
	static public final	int NOT_LOGGEDIN_USER = 2;
	static public final	int NO_ROOM_IN_SERVER = 3;
	static public final	int UNKNOWN_CMD_TYPE = 4;
	static public final	int ERROR_CMD_OBJECT = 5;
	static public final	int ERROR_CMD_PARAM = 6;
	static public final	int SERVER_IN_SHUTDOWN = 7;
		
	/**
	 * 10-13 are listed out of numeric order. Only the values matter, not the order.
	 */
	static public final	int ERROR_SESSION_KEY = 11;
	static public final	int LOW_CLIENT_VERSION = 10;
	static public final	int LOGGED_IN_OTHER_ROOM = 13;
	static public final	int OTHER_CLEINT_LOGGING = 12;
	static public final	int ROOM_VIP_NEED = 14;
	static public final	int ROOM_LEVEL_LIMIT = 15;
	static public final	int ROOM_BANKROLL_LIMIT = 16;
	static public final	int ROOM_FULL_USER_ONLINE = 17;
	static public final	int ROOM_IS_CLOSING = 18;
	/**
	 * The user is already seated, for example when buying in.
	 */
	static public final	int USER_IN_TABLE = 20;
	
	/**
	 * The seat is taken, the buy-in amount is invalid, or buy-in is not allowed.
	 */
	static public final	int SEAT_NOT_EMPTY = 30;
	static public final	int ERROR_BUYIN_STACK = 31;
	static public final	int NOT_ALLOW_BUYIN = 32;
	
	/**
	 * 33 means the user was already kicked from the room. 34 means the seat number is invalid.
	 */
	static public final	int HAS_BEEN_KICK = 33;
	static public final	int ERROR_TABLE_SEAT_FULL = 34;
	
	/**
	 * The user is not at the table, for example when betting.
	 */
	static public final	int USER_NOT_IN_TABLE = 40;
	
	/**
	 * Rejections at betting time: no hand in play, not this user's turn, an illegal action, or a
	 * bad chip amount.
	 */
	static public final	int TABLE_NOT_IN_GAMING = 50;
	static public final	int USER_NOT_IN_ACTION = 51;
	static public final	int ERROR_BETTING_ACTION_TYPE = 52;
	
	static public final	int ERROR_BETTING_CHIPS = 53;
	
	/**
	 * Chat was sent too often.
	 */
	static public final	int USER_TOO_MUCH_CHAT = 60;
	
	/**
	 * 61 means the item use limit was reached, 62 means not enough coins for the item, 63 means a
	 * kick was repeated before the wait time ended.
	 */
	static public final	int ERROR_USE_ITEM_NOT_ALLOWED = 61;
	static public final	int ERROR_USE_ITEM_NO_ENOUGH_CHIPS = 62;
	static public final	int ERROR_KICK_OFF_USER_AGAIN = 63;
	
	/*

	AMQP_TCP_CMD_RET_CODE = 
		AMQP_TCP_CMD_RET_CODE_OK = 0

		 请求响应错误代码(系统级错误)  [1-20]
		AMQP_TCP_CMD_RET_CODE_UNKNOWN_SYS_ERROR = 1         ; 未知系统错误
		AMQP_TCP_CMD_RET_CODE_NOT_LOGGEDIN_USER = 2         ; 没有登录
		AMQP_TCP_CMD_RET_CODE_NO_ROOM_IN_SERVER = 3         ; 服务器中没有该房间
		AMQP_TCP_CMD_RET_CODE_UNKNOWN_CMD_TYPE = 4          ; 未知命令
		AMQP_TCP_CMD_RET_CODE_ERROR_CMD_OBJECT = 5          ; 命令对象类型不匹配
		AMQP_TCP_CMD_RET_CODE_ERROR_CMD_PARAM = 6           ; 命令参数不匹配
		AMQP_TCP_CMD_RET_CODE_SERVER_IN_SHUTDOWN = 7        ; 服务器正在停止
		
		AMQP_TCP_CMD_RET_CODE_ERROR_SESSION_KEY = 11         ; seesion_key 验证不通过
	 	AMQP_TCP_CMD_RET_CODE_LOW_CLIENT_VERSION = 10       ;  该版本的客户端过低,需要升级
		AMQP_TCP_CMD_RET_CODE_LOGGED_IN_OTHER_ROOM = 13     ; 已经在其他房间登录
		AMQP_TCP_CMD_RET_CODE_OTHER_CLEINT_LOGGING = 12     ; 已经有其他终端用户正在登录
		AMQP_TCP_CMD_RET_CODE_ROOM_VIP_NEED = 14            ; 房间要求VIP等级
		AMQP_TCP_CMD_RET_CODE_ROOM_LEVEL_LIMIT = 15         ; VIP等级不满足
		AMQP_TCP_CMD_RET_CODE_ROOM_BANKROLL_LIMIT = 16      ; 服务器中该房间的资金不足
		AMQP_TCP_CMD_RET_CODE_ROOM_FULL_USER_ONLINE = 17    ; 房间已满员
		AMQP_TCP_CMD_RET_CODE_ROOM_IS_CLOSING = 18          ; 房间正在停止
		
		AMQP_TCP_CMD_RET_CODE_USER_IN_TABLE = 20         	; 用户已经在房间桌子上 (例如带入时)
		
		
		带入相关错误代码  [30-40]
		AMQP_TCP_CMD_RET_CODE_SEAT_NOT_EMPTY = 30       	; 座位上有人
		AMQP_TCP_CMD_RET_CODE_ERROR_BUYIN_STACK = 31    	; 带入金额不合法
		AMQP_TCP_CMD_RET_CODE_NOT_ALLOW_BUYIN = 32      	; 不允许带入
		
		AMQP_TCP_CMD_RET_CODE_HAS_BEEN_KICK = 33      		; 已经被踢出房间
		AMQP_TCP_CMD_RET_CODE_ERROR_TABLE_SEAT_FULL = 34    ; 房间座位号错误
		
		AMQP_TCP_CMD_RET_CODE_USER_NOT_IN_TABLE = 40      	; 不在房间桌子上(例如下注时)

		下注相关错误代码  [50-60]
		AMQP_TCP_CMD_RET_CODE_TABLE_NOT_IN_GAMING = 50     ; 房间没有处于出手游戏中(例如下注时)
		AMQP_TCP_CMD_RET_CODE_USER_NOT_IN_ACTION = 51      ; 用户没有处于出手位(例如下注时)
		AMQP_TCP_CMD_RET_CODE_ERROR_BETTING_ACTION_TYPE = 52      ; 下注不合法引起的错误 (例如下注时)
		AMQP_TCP_CMD_RET_CODE_ERROR_BETTING_CHIPS = 53     ; 金额下注错误 (例如下注时)
		
		AMQP_TCP_CMD_RET_CODE_USER_TOO_MUCH_CHAT = 60		; 发言太频繁
		
		AMQP_TCP_CMD_RET_CODE_ERROR_USE_ITEM_NOT_ALLOWED = 61	; 道具使用次数到限
		AMQP_TCP_CMD_RET_CODE_ERROR_USE_ITEM_NO_ENOUGH_CHIPS = 62	; 道具使用,金币不足
		AMQP_TCP_CMD_RET_CODE_ERROR_KICK_OFF_USER_AGAIN = 63	; 已踢出 ,再次踢须等一段时间
		
	AMQP_TCP_CMD_RET_CODE_END
	
	*/
}
