/*
 * HTTP result codes: 0 means success, 1 to 10 are error kinds.
 */
package cn.dalrovio.texasholdem;

public interface PokerHTTPType
{
	static final int HTTP_RESULT_RETCODE_OK = 0;
	static final int HTTP_RESULT_RETCODE_UNKNOWN_ERR = 1;
	static final int HTTP_RESULT_RETCODE_ERR_PARAM = 2;
	static final int HTTP_RESULT_RETCODE_USER_NOT_FOUND = 3;
	static final int HTTP_RESULT_RETCODE_USER_EXIST = 4;
	
	/**
	 * Authorization and session failures are 5 and 6.
	 */
	static final int HTTP_RESULT_RETCODE_NO_AUTHRIZED = 5;
	static final int HTTP_RESULT_RETCODE_SESSION_EXPIRED = 6;
	
	static final int HTTP_RESULT_RETCODE_BONUS_DONE = 7;
	static final int HTTP_RESULT_RETCODE_RELIEF_NO_BUSTED = 8;
	
	static final int HTTP_RESULT_RETCODE_RELIEF_COUNT_MAX = 9;
	
	static final int HTTP_RESULT_RETCODE_NO_RELIEF_ITEM = 10;
	
}
