/*
 * Integer login and account states for a user, with -1 marking a failed login.
 */
package cn.dalrovio.texasholdem;

public interface UserStatusTag {
	public static final int USER_STATUS_WAIT_LOGIN = 0;
	public static final int USER_STATUS_LOGGED_IN = 1;
    public static final int USER_STATUS_CONN_BROKEN = 2;
	public static final int USER_STATUS_FROZEN = 3;
	public static final int USER_STATUS_FAIL_LOGIN = -1;
}
