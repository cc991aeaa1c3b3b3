/*
 * Integer codes for why a connection was shut down: another login, room closed, or unknown.
 */
package cn.dalrovio.texasholdem;

public interface ConnShutdownCode {
  public static final int CONN_SHUTDOWN_OTHER_LOGIN = 0x00000001;
  
  public static final int CONN_SHUTDOWN_ROOM_CLOSE = 0x00000002;
  
  public static final int CONN_SHUTDOWN_UNKOWN = 0x00000000;
}
