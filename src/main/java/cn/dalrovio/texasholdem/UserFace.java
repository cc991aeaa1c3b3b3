/*
 * Holds a user's face image and draws it either scaled into a 46×44 box (SMALL) or at its own size
 * (NORMAL). For SMALL, face must be assigned before setState, because setState captures the source
 * rectangle. clean recycles both images.
 */
package cn.dalrovio.texasholdem;

import android.graphics.Rect;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformImage;

public class UserFace {

    public static final int SMALL = 0;
    public static final int NORMAL = 1;
    private int state = SMALL;
    public PlatformImage face = null;
    private PlatformImage drawface = null;
    /**
     * Empty until setState(SMALL) runs with a face set.
     */
    private Rect srcRc = new Rect();
    private Rect dstRc = new Rect();

    public UserFace() {
    }

    public void setState(int s) {
        Platform.log(" state = " + s);
        state = s;
        switch (state) {
            case SMALL:
                if (face != null) {
                    srcRc.set(0, 0, face.getWidth(), face.getHeight());
                }
                break;
            case NORMAL:
                break;
        }
    }

    public void draw(PlatformGraphics g, int x, int y, int anchor) {
        if (face == null) {
            return;
        }

        switch (state) {
            case SMALL:
                /* 设定目的地 */
                dstRc.set(x, y, x + 46, y + 44);
                // Scales the whole face into the box. For example, a 92×88 face is drawn at half
                // size.
                g.drawImage(face, x, y, srcRc, dstRc, anchor);
                break;
            case NORMAL:
                g.drawImage(face, x, y, anchor);
                break;
        }
    }

    /**
     * After recycling, both fields are null, so a second call does nothing.
     */
    public void clean() {
        if (face != null) {
            face.recycle();
            face = null;
        }
        if (drawface != null) {
            drawface.recycle();
            drawface = null;
        }
    }
}
