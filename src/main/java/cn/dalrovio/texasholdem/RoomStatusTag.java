/*
 * Integer codes for the four room states: closed, opening, open and closing.
 */
package cn.dalrovio.texasholdem;

public interface RoomStatusTag {
    public static final int ROOM_STATUS_CLOSED = 0;
    public static final int ROOM_STATUS_OPENING = 1;
    public static final int ROOM_STATUS_OPEN = 2;
    public static final int ROOM_STATUS_CLOSING = 3;
}
