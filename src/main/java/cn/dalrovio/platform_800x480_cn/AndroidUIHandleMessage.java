/*
 * Abstract hook that receives an Android Message to handle it.
 */
package cn.dalrovio.platform_800x480_cn;

import android.os.Message;

public  abstract class AndroidUIHandleMessage {
	public abstract void handleMessage(Message msg);
}
