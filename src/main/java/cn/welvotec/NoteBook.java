/*
 * Activity whose whole content is one ruled FeedbackEdit, sized from the platform display to half
 * the width minus 10 pixels and the full height minus 200.
 */
package cn.welvotec;

import android.app.Activity;
import android.os.Bundle;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.platform_800x480_cn.R;

public class NoteBook extends Activity{
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses PlatformMIDlet.instance as the context instead of this activity, with
        // R.attr.feedBack as the default style attribute.
        FeedbackEdit feedback = new FeedbackEdit(PlatformMIDlet.instance,null,R.attr.feedBack);
        feedback.setWidth(Platform.getDisplayWidth()/2-10);
        feedback.setHeight(Platform.getDisplayHeight()-200);
        feedback.setMaxLines(20);
        feedback.setMaxWidth(Platform.getDisplayWidth()/2-10);
        feedback.setMaxHeight(Platform.getDisplayHeight()-200);
        setContentView(feedback);
    }


}
