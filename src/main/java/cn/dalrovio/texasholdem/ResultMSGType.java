/*
 * Values of msg_type in pushed results. 0 is a command response; 1 to 12 are scene, player, chat,
 * hand, round, showdown and item events; 20 asks the client to reconnect. Values 13 to 19 are not
 * defined here.
 */
package cn.dalrovio.texasholdem;

public interface ResultMSGType
{
	static public final int RESULT_MSG_TYPE_REQUEST_RESPONSE = 0  ;  
	static public final int RESULT_MSG_TYPE_INIT_SCENE = 1  ; 
	static public final int RESULT_MSG_TYPE_USER_ENTER_ROOM = 2     ; 
	static public final int RESULT_MSG_TYPE_USER_BUYIN = 3     ; 
	static public final int RESULT_MSG_TYPE_USER_STATUS = 4      ; 
	
	static public final int RESULT_MSG_TYPE_BETTING_ACTION = 5      ;
	static public final int RESULT_MSG_TYPE_ROOM_CHAT = 6       ; 
	static public final int RESULT_MSG_TYPE_STARTING_HAND = 7   ; 
	static public final int RESULT_MSG_TYPE_ROUND_END = 8    ;   
	static public final int RESULT_MSG_TYPE_ROUND_NEXT = 9    ;  
	static public final int RESULT_MSG_TYPE_SHOWDOWN = 10   ;
	
	/**
	 * Item results 11 and 12 match command types 8 and 9, the display-item and kick-off-item
	 * commands.
	 */
	static public final int RESULT_MSG_TYPE_USE_DISPLAY_ITEM = 11   ;
	static public final int RESULT_MSG_TYPE_USE_KICK_OFF_ITEM = 12   ;
	
	/**
	 * This value is set apart from the game events, at 20.
	 */
	static public final int RESULT_MSG_TYPE_CONN_SHUTDOWN = 20  ;  

    /*
AMQP_TCP_CMD_RESULT_TYPE_TYPE = 
	AMQP_TCP_CMD_RESULT_TYPE_TYPE_OK = 0  ; 命令响应 (成功或失败)
	AMQP_TCP_CMD_RESULT_TYPE_INIT_SCENE  = 1  ; 初始化场景(推送房间信息和玩家信息)
	AMQP_TCP_CMD_RESULT_TYPE_USER_ENTER_ROOM = 2     ; 玩家进入房间
	AMQP_TCP_CMD_RESULT_TYPE_USER_BUYIN = 3     ; 玩家带入离开
	AMQP_TCP_CMD_RESULT_TYPE_USER_STATUS = 4      ; 玩家状态
	
	AMQP_TCP_CMD_RESULT_TYPE_BETTING_ACTION = 5      ; 动作 (弃牌,让牌,跟注,加注,allin , 补按)
	AMQP_TCP_CMD_RESULT_TYPE_ROOM_CHAT = 6       ; 房间聊天
	AMQP_TCP_CMD_RESULT_TYPE_STARTING_HAND = 7    ; 开始游戏 (下盲注,发牌)
	AMQP_TCP_CMD_RESULT_TYPE_ROUND_END = 8      ; 结果 (确定胜利者,分池,收集筹码)
	AMQP_TCP_CMD_RESULT_TYPE_ROUND_NEXT = 9    ; 下一局
	AMQP_TCP_CMD_RESULT_TYPE_SHOWDOWN = 10     ; 公牌
	
	AMQP_TCP_CMD_RESULT_TYPE_CONN_SHUTDOWN = 20     ; 需要重连
AMQP_TCP_CMD_RESULT_TYPE_END
*/
}
