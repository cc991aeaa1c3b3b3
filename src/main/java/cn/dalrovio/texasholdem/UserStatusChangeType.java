/*
 * Integer codes for why a player's seat or connection state changed, covering leaving, standing
 * up, auto-play toggles, connection loss and room closing.
 */
package cn.dalrovio.texasholdem;

public interface UserStatusChangeType {
	public static final int CHANGE_STATUS_EXITROOM = 1;
	public static final int CHANGE_STATUS_STANDUP = 2;
	public static final int CHANGE_STATUS_IN_AUTO = 3;
	public static final int CHANGE_STATUS_CANCEL_AUTO = 4;
	public static final int CHANGE_STATUS_CONN_BROKEN = 5;
	public static final int CHANGE_STATUS_RECONNECT = 6;
	public static final int CHANGE_STATUS_CONN_SHUTDOWN = 10;
	public static final int CHANGE_STATUS_ROOM_CLOSING = 11;
}
