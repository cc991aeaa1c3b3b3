package cn.dalrovio.texasholdem;

/**
 * Command types sent in the request's cmd type. They must match the server list below. For
 * replies, type 0 carries only an error code; any other type carries a seq, a msg type and the
 * payload.
 */
public interface PokerCMDType
{
	static public final int CMD_TYPE_CONN_POLLING = 0;
	static public final int CMD_TYPE_ENTER_ROOM = 1;
	static public final int CMD_TYPE_EXIT_ROOM = 2;
	static public final int CMD_TYPE_BUYIN = 3;
	/**
	 * Stands up from the seat.
	 */
	static public final int CMD_TYPE_STANDUP = 4;
	
	/**
	 * Fold, check, call, raise, all-in, or top up.
	 */
	static public final int CMD_TYPE_BETTING_ACTION = 5;
	
	static public final int CMD_TYPE_ROOM_CHAT = 6;
	/**
	 * Game settings such as auto top-up or auto play.
	 */
	static public final int CMD_TYPE_PLAYER_CONTROL = 7;
	
	static public final int CMD_TYPE_USE_DISPLAY_ITEM = 8;
	static public final int CMD_TYPE_USE_KICK_OFF_ITEM = 9;
	
    /*
AMQP_TCP_CMD_TYPE = 

	AMQP_TCP_CMD_CONN_POLLING = 0     ; 长连接 轮询
	
	AMQP_TCP_CMD_ENTER_ROOM = 1	    ; 登录房间
	AMQP_TCP_CMD_EXIT_ROOM = 2      ; 退出房间
	
	AMQP_TCP_CMD_BUYIN = 3          ; 带入命令
	AMQP_TCP_CMD_STANDUP = 4        ; 站起离座命令 (也带入补码后数据)
	
	AMQP_TCP_CMD_BETTING_ACTION = 5 ; 动作 (弃牌,让牌,跟注,加注,allin , 补按)
	
	AMQP_TCP_CMD_ROOM_CHAT  = 6     ; 房间聊天
	
	AMQP_TCP_CMD_PLAYER_CONTROL   = 7   ; 游戏相关设置 (例如自动补码,自动托管等)
	
	AMQP_TCP_CMD_USE_DISPLAY_ITEM = 8  ; 使用道具
	AMQP_TCP_CMD_USE_KICK_OFF_ITEM = 9  ; 踢玩家动作
	
AMQP_TCP_CMD_TYPE_END
     

ACK返回  tcp_cmd_type = 0 时 
	TCP_CMD_RESPONSE CMD_RESPONSE:
		SERVER -> CLIENT
		0](1,INT) code 		---  错误代码
    
推送命令 tcp_cmd_type != 0 时  (推送命令后可能有ack返回,也可能有结果返回)
	TCP_CMD_RESULT CMD_RESULT:
		SERVER -> CLIENT
		0](1,INT) seq 		---  序号
		1](1,INT) msg_type 	---  结果seq
		2](1,BIN) msg 		---  实际内容
	
     */
}
