/*
 * Adapts drawing calls onto one Android Canvas, either one passed in or one created over a
 * PlatformImage's bitmap. Positions are given as a point plus anchor flags. getBitmapPos and the
 * text methods turn these into a top-left or baseline point in tx and ty, and the draw call reads
 * that point right after. Shapes and images share one Paint: setColor sets its colour, and each
 * image draw sets its alpha and colour filter and then undoes them. Text uses a separate
 * TextPaint. Rects, matrices and arrays are kept as fields and overwritten on each call rather
 * than allocated.
 */
package cn.dalrovio.platform_800x480_cn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;

public class PlatformGraphics {
    /**
     * Target of every draw; it stays null after the no-argument constructor until a caller assigns
     * it.
     */
    public Canvas canvas;

    private PlatformImage image;

    /**
     * Scratch matrix. It is filled from the canvas to find the translation, and in drawRegion it
     * holds the matrix saved before the temporary transform so that matrix can be put back.
     */
    private Matrix ctm = new Matrix();
    /**
     * Scratch point (x, y), mapped through ctm to find where the origin lands.
     */
    private float[] org = new float[2];

    /**
     * Reused rectangles: srcRc receives clip bounds and the source region, and dstRc the
     * destination of rect, fill, clip and region draws, so each call overwrites what the previous
     * one left.
     */
    private Rect srcRc = new Rect();
    private Rect dstRc = new Rect();
    private RectF arcRc = new RectF();

    /**
     * Shared paint for shapes and images. Each shape call sets its style, and the paint.reset()
     * after a translucent draw also returns its colour to the default until setColor runs again.
     */
    private Paint paint = new Paint();

    /**
     * Three x,y pairs for fillTriangle, with a matching colour slot for each value.
     */
    private float[] verts = new float[3 * 2];
    private int[] col = new int[3 * 2];

    /**
     * Output of getBitmapPos and of the text anchoring, read by the calling method right after it
     * is set.
     */
    private int tx, ty;
    Matrix mMatrix = new Matrix();

    TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    Typeface boldFace = Typeface.create(Typeface.MONOSPACE,
            Typeface.BOLD);

    /**
     * Text size from before the most recent setFontSize, put back by restFontSize.
     */
    int lastSize;

    protected PlatformGraphics() {
    }

    protected PlatformGraphics(Canvas g) {
        canvas = g;
    }

    protected PlatformGraphics(PlatformImage image) {
        this.image = image;
        // Canvas(Bitmap) needs a mutable bitmap, and drawing through this object then changes
        // image.bmp itself.
        canvas = new Canvas(image.bmp);
    }

    public PlatformImage getImage() {
        return image;
    }

    public int getClipX() {
        canvas.getClipBounds(srcRc);
        return srcRc.left;
    }


    public int getClipY() {
        canvas.getClipBounds(srcRc);
        return srcRc.top;
    }


    public int getClipWidth() {
        // When the clip is empty, getClipBounds returns false and the full canvas width is
        // returned instead.
        return canvas.getClipBounds(srcRc) ? srcRc.width()
                : canvas.getWidth();
    }

    public int getClipHeight() {
        return canvas.getClipBounds(srcRc) ? srcRc.height()
                : canvas.getHeight();
    }

    /**
     * Maps the point (0, 0) through the current canvas matrix and truncates it. After
     * translate(30, 40) this returns 30; with a rotation it gives the device position of the
     * origin, not a pure offset.
     */
    public int getTranslateX() {
        org[0] = org[1] = 0;
        canvas.getMatrix(ctm);
        ctm.mapPoints(org);
        return (int) org[0];
    }

    public int getTranslateY() {
        org[0] = org[1] = 0;
        canvas.getMatrix(ctm);
        ctm.mapPoints(org);
        return (int) org[1];
    }

    /**
     * Anchor bits are combined with OR. LEFT, TOP and BASELINE cause no shift for bitmaps, since
     * the else branches already take x and y as the left and top edge.
     */
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;


    /**
     * Converts an anchor point to the top-left corner in tx and ty, with RIGHT winning over
     * HCENTER and BOTTOM over VCENTER. For a 100x50 image at (200, 100) with HCENTER|VCENTER, tx =
     * 200 - 50 = 150 and ty = 100 - 25 = 75; for odd sizes the half rounds down.
     */
    protected void getBitmapPos(int imgw, int imgh, int x, int y, int anchor) {
        if ((anchor & RIGHT) != 0)
            tx = x - imgw;
        else if ((anchor & HCENTER) != 0)
            tx = x - (imgw >> 1);
        else
            tx = x;//left

        if ((anchor & BOTTOM) != 0)
            ty = y - imgh;
        else if ((anchor & VCENTER) != 0)
            ty = y - (imgh >> 1);
        else
            ty = y;//top
    }

    /**
     * Draws the whole bitmap at the anchored corner. Alpha is set only when it is not 255 and is
     * cleared by reset afterward. A gray image swaps in its colour-matrix filter for this one
     * draw. With useMask, a rectangle of maskColor at maskAlpha is filled over the image bounds,
     * which also leaves maskColor as the current colour.
     */
    public void drawImage(PlatformImage img, int x, int y, int anchor) {
        getBitmapPos(img.getWidth(), img.getHeight(), x, y, anchor);
        if (img.alpha != 255) {
            paint.setAlpha(img.alpha);
        }

        if (!img.gray) {
            canvas.drawBitmap(img.bmp, tx, ty, paint);
        } else {
            paint.setColorFilter(img.colorMatrixFilter);
            canvas.drawBitmap(img.bmp, tx, ty, paint);
            paint.setColorFilter(null);
        }

        if (img.alpha != 255)
            paint.reset();
        if (img.useMask) {
            setColor(img.maskColor);
            paint.setAlpha(img.maskAlpha);
            fillRect(tx, ty, img.getWidth(), img.getHeight());
            paint.setAlpha(255);
        }
    }

    /**
     * Scales srcRect of the bitmap into rect. The anchor only positions the mask, which covers the
     * image's full size at the anchored corner rather than rect.
     */
    public void drawImage(PlatformImage img, int x, int y, Rect srcRect, Rect rect, int anchor) {
        getBitmapPos(img.getWidth(), img.getHeight(), x, y, anchor);
        if (img.alpha != 255) {
            paint.setAlpha(img.alpha);
        }

        if (!img.gray) {
            canvas.drawBitmap(img.bmp, srcRect, rect, paint);
        } else {
            paint.setColorFilter(img.colorMatrixFilter);
            canvas.drawBitmap(img.bmp, srcRect, rect, paint);
            paint.setColorFilter(null);
        }

        if (img.alpha != 255)
            paint.reset();
        if (img.useMask) {
            setColor(img.maskColor);
            paint.setAlpha(img.maskAlpha);
            fillRect(tx, ty, img.getWidth(), img.getHeight());
            paint.setAlpha(255);
        }
    }

    /**
     * Makes a new rotated bitmap on every call. Anchoring and the mask use the unrotated size,
     * while the copy grows to the rotated bounds: a 100x100 image at 45 degrees becomes about 141
     * wide, so it reaches past the anchored box.
     */
    public void drawRotateImage(PlatformImage img, int x, int y, int anchor, float angle) {
        mMatrix.reset();
        mMatrix.setRotate(angle);
        // Rotated copy of the source bitmap
        Bitmap rotateImg = Bitmap.createBitmap(img.bmp, 0, 0, img.getWidth(), img.getHeight(), mMatrix, true);

        getBitmapPos(img.getWidth(), img.getHeight(), x, y, anchor);
        if (img.alpha != 255) {
            paint.setAlpha(img.alpha);
        }

        if (!img.gray) {
            canvas.drawBitmap(rotateImg, tx, ty, paint);
        } else {
            paint.setColorFilter(img.colorMatrixFilter);
            canvas.drawBitmap(rotateImg, tx, ty, paint);
            paint.setColorFilter(null);
        }

        if (img.alpha != 255)
            paint.reset();
        if (img.useMask) {
            setColor(img.maskColor);
            paint.setAlpha(img.maskAlpha);
            fillRect(tx, ty, img.getWidth(), img.getHeight());
            paint.setAlpha(255);
        }
    }

    /**
     * Copies a width x height region of src to the anchored destination in one of eight
     * orientations. The region is always drawn into dstRc at (0, 0); each case moves and turns the
     * canvas so this box lands on the anchored spot, then the saved matrix is put back.
     * Quarter-turn cases pass height and width swapped to getBitmapPos, because the drawn box ends
     * up height wide. A transform that matches no case draws at the current origin with no
     * anchoring and no mask.
     */
    public void drawRegion(PlatformImage src, int x_src, int y_src, int width,
                           int height, int transform, int x_dest, int y_dest, int anchor) {
        srcRc.left = x_src;
        srcRc.top = y_src;
        srcRc.right = x_src + width;
        srcRc.bottom = y_src + height;
        dstRc.left = 0;
        dstRc.top = 0;
        dstRc.right = width;
        dstRc.bottom = height;

        canvas.getMatrix(ctm);
        switch (transform) {
            case Platform.TRANSFORM_NONE:
                getBitmapPos(width, height, x_dest, y_dest, anchor);
                canvas.translate(tx, ty);
                break;
            case Platform.TRANS_FLIP_Y:
                getBitmapPos(width, height, x_dest, y_dest, anchor);
                // Turning 180 degrees and then mirroring horizontally about the box centre leaves
                // a vertical flip.
                canvas.translate(tx + width, ty + height);
                canvas.rotate(180);
                canvas.scale(-1, 1, width >> 1, 0);
                break;
            case Platform.TRANS_FLIP_X:
                getBitmapPos(width, height, x_dest, y_dest, anchor);
                canvas.translate(tx, ty);
                // Mirrors about x = width/2 so the flipped region stays within tx to tx + width.
                canvas.scale(-1, 1, width >> 1, 0);
                break;
            case Platform.TRANS_ROTATE_180:

                getBitmapPos(width, height, x_dest, y_dest, anchor);
                canvas.translate(tx + width, ty + height);
                canvas.rotate(180);
                break;
            case Platform.TRANS_MIRROR_ROTATE_270:
                getBitmapPos(height, width, x_dest, y_dest, anchor);
                canvas.translate(tx, ty + width);
                canvas.rotate(270);
                canvas.scale(-1, 1, width >> 1, 0);
                break;
            case Platform.TRANS_ROTATE_90:
                getBitmapPos(height, width, x_dest, y_dest, anchor);
                // After rotate(90), a box point (u, v) lands at (tx + height - v, ty + u), so the
                // box covers height by width starting at (tx, ty).
                canvas.translate(tx + height, ty);
                canvas.rotate(90);
                break;
            case Platform.TRANS_ROTATE_270:
                getBitmapPos(height, width, x_dest, y_dest, anchor);
                // rotate(270) sends (u, v) to (tx + v, ty + width - u), which again fills the
                // swapped box from (tx, ty).
                canvas.translate(tx, ty + width);
                canvas.rotate(270);
                break;
            case Platform.TRANS_MIRROR_ROTATE_90:
                getBitmapPos(height, width, x_dest, y_dest, anchor);
                canvas.translate(tx + height, ty);
                canvas.rotate(90);
                canvas.scale(-1, 1, width >> 1, 0);
                break;
        }

        if (src.alpha != 255) {
            paint.setAlpha(src.alpha);
        }
        if (!src.gray) {
            canvas.drawBitmap(src.bmp, srcRc, dstRc, paint);
        } else {
            paint.setColorFilter(src.colorMatrixFilter);
            canvas.drawBitmap(src.bmp, srcRc, dstRc, paint);
            paint.setColorFilter(null);
        }
        if (src.alpha != 255)
            paint.reset();
        canvas.setMatrix(ctm);// restore the matrix saved before the transform

        // The mask is drawn after the matrix is restored, so it is an axis-aligned box in
        // untransformed coordinates, with its sides swapped for the quarter-turn cases.
        switch (transform) {
            case Platform.TRANSFORM_NONE:
            case Platform.TRANS_FLIP_Y:
            case Platform.TRANS_FLIP_X:
            case Platform.TRANS_ROTATE_180:
                if (src.useMask) {
                    setColor(src.maskColor);
                    paint.setAlpha(src.maskAlpha);
                    fillRect(tx, ty, width, height);
                    paint.setAlpha(255);
                }
                break;
            case Platform.TRANS_MIRROR_ROTATE_270:
            case Platform.TRANS_ROTATE_90:
            case Platform.TRANS_ROTATE_270:
            case Platform.TRANS_MIRROR_ROTATE_90:
                if (src.useMask) {
                    setColor(src.maskColor);
                    paint.setAlpha(src.maskAlpha);
                    fillRect(tx, ty, height, width);
                    paint.setAlpha(255);
                }
                break;
        }
    }

    public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y,
                        int width, int height) {
        // Draws the int colour array directly with hasAlpha true and no paint, so the shared
        // paint's colour and alpha do not apply.
        canvas.drawBitmap(rgb, offset, scanlength, x, y, width, height, true,
                null);
    }


    public void setColor(int RGB) {
        // OR with 0xff000000 forces full opacity, so 0x80FF0000 becomes 0xFFFF0000. Both paints
        // get the colour so shapes and text match.
        paint.setColor(0xff000000 | RGB);
        mTextPaint.setColor(0xff000000 | RGB);
    }

    public void drawArc(int x, int y, int width, int height,
                        int startAngle, int arcAngle) {
        arcRc.left = x;
        arcRc.top = y;
        arcRc.right = x + width;
        arcRc.bottom = y + height;
        paint.setStyle(Paint.Style.STROKE);
        // Android measures degrees clockwise from 3 o'clock, and negating both angles makes them
        // counter-clockwise. So startAngle 90 with arcAngle 90 draws the quarter from 12 to 9
        // o'clock; useCenter false leaves an open outline.
        canvas.drawArc(arcRc, -startAngle, -arcAngle, false, paint);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public void drawRect(int x, int y, int width, int height) {
        dstRc.left = x;
        dstRc.top = y;
        dstRc.right = x + width;
        dstRc.bottom = y + height;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(dstRc, paint);
    }

    /**
     * The reset afterward clears the alpha but also the colour and style, so the next shape draws
     * in the default colour unless setColor runs first.
     */
    public void fillRect(int x, int y, int width, int height, int alpha) {
        paint.setAlpha(alpha);
        fillRect(x, y, width, height);
        paint.reset();
    }

    public void fillRect(int x, int y, int width, int height) {
        dstRc.left = x;
        dstRc.top = y;
        dstRc.right = x + width;
        dstRc.bottom = y + height;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(dstRc, paint);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle,
                        int arcAngle) {
        arcRc.left = x;
        arcRc.top = y;
        arcRc.right = x + width;
        arcRc.bottom = y + height;
        paint.setStyle(Paint.Style.FILL);
        // useCenter true closes the arc to the centre, which gives a filled wedge.
        canvas.drawArc(arcRc, -startAngle, -arcAngle, true, paint);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        verts[0] = x1;
        verts[1] = y1;
        verts[2] = x2;
        verts[3] = y2;
        verts[4] = x3;
        verts[5] = y3;

        int paint_col = paint.getColor();
        for (int i = 0; i < 3 * 2; i++) {
            col[i] = paint_col;
        }
        paint.setStyle(Paint.Style.FILL);
        // The count is the number of floats, so 6 means three points. Every col slot holds the
        // current colour, which gives one flat colour.
        canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, verts, 0, null, 0,
                col, 0, null, 0, 0, paint);
    }

    public void setClip(int x, int y, int width, int height) {
        dstRc.left = x;
        dstRc.top = y;
        dstRc.right = x + width;
        dstRc.bottom = y + height;
        // REPLACE discards the previous clip instead of intersecting with it; the rectangle is in
        // the current, possibly translated, coordinates.
        canvas.clipRect(dstRc, Region.Op.REPLACE);
    }


    /**
     * Translates the origin of the graphics context to the point (x, y) in the current coordinate system
     **/
    public void translate(int x, int y) {
        canvas.translate(x, y);
    }

    /**
     * note: anchor: the anchor point for text positioning, where 0 can be specified. see Graphics for the allowed anchors.
     */
    public void drawString(int font, String text, int x, int y, int anchor) {
        drawString(text, x, y, anchor);
    }

    /**
     * When the lattice font is enabled and loaded, drawing is handed to it; otherwise the text is
     * drawn in fake-bold monospace. The measured ink box sets the anchor: TOP moves the baseline
     * down by the text height, VCENTER by half, and any other anchor takes y as the baseline. Text
     * 20 high at y = 100 with TOP gets baseline 120.
     */
    public void drawString(String text, int x, int y, int anchor) {
        if (Platform.USE_LATTICE_FONT && Platform.s_cfont != null) {
            Platform.s_cfont.draw(this, text, x, y, anchor);
        } else {
            mTextPaint.setTypeface(boldFace);

            Rect rect = new Rect();
            mTextPaint.setFakeBoldText(true);

            mTextPaint.getTextBounds(text, 0, text.length(), rect);
            int w = rect.width(), h = rect.height();

            if ((anchor & RIGHT) != 0)
                tx = x - w;
            else if ((anchor & HCENTER) != 0)
                tx = x - (w >> 1);
            else
                tx = x;// left

            if ((anchor & TOP) != 0)
                ty = y + h;
            else if ((anchor & VCENTER) != 0)
                ty = y + (h >> 1);
            else
                ty = y;

            canvas.drawText(text, tx, ty, mTextPaint);
        }
    }

    /**
     * Same anchoring as the String version, with the text looked up by id in the app resources
     * through the running PlatformMIDlet instance.
     */
    public void drawString(int textId, int x, int y, int anchor) {
        if (Platform.USE_LATTICE_FONT && Platform.s_cfont != null) {
            Platform.s_cfont.draw(this, PlatformMIDlet.instance.getResources().getString(textId), x, y, anchor);
        } else {
            mTextPaint.setTypeface(boldFace);
            Rect rect = new Rect();
            mTextPaint.setFakeBoldText(true);
            mTextPaint.getTextBounds(PlatformMIDlet.instance.getResources().getString(textId), 0, PlatformMIDlet.instance.getResources().getString(textId).length(), rect);


            int w = rect.width(), h = rect.height();

            if ((anchor & RIGHT) != 0)
                tx = x - w;
            else if ((anchor & HCENTER) != 0)
                tx = x - (w >> 1);
            else
                tx = x;// left

            if ((anchor & TOP) != 0)
                ty = y + h;
            else if ((anchor & VCENTER) != 0)
                ty = y + (h >> 1);
            else
                ty = y;

            canvas.drawText(PlatformMIDlet.instance.getResources().getString(textId), tx, ty, mTextPaint);
        }
    }

    /**
     * Saves only the previous size, so after two calls in a row restFontSize returns to the middle
     * size, not the first. It also resets the typeface, which drawString replaces with the bold
     * face in any case.
     */
    public void setFontSize(int size) {
        mTextPaint.setTypeface(Typeface.MONOSPACE);
        mTextPaint.setAntiAlias(true);
        lastSize = (int) mTextPaint.getTextSize();
        mTextPaint.setTextSize(size);

    }

    /**
     * Current text size, truncated to int.
     */
    public int getFontSize() {
        return (int) mTextPaint.getTextSize();
    }

    public void restFontSize() {
        mTextPaint.setTextSize(lastSize);
    }


}
