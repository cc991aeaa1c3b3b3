/*
 * An Android Dialog subclass whose only constructor passes the context straight to Dialog.
 */
package cn.dalrovio.store.progress;

import android.app.Dialog;
import android.content.Context;

public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context);
	}
}
