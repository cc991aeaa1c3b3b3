/*
 * Abstract callback that receives an activity's request code, result code and returned Intent.
 */
package cn.dalrovio.platform_800x480_cn;

import android.content.Intent;

public  abstract  class AndroidActivityGetResult {

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
