package cn.dalrovio.platform_800x480_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GIFDecodeTest {
	private static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;

	/**
	 * LZW data with a 2-bit minimum code size: a clear code before every two indices keeps the
	 * codes 3 bits wide, which every decoder must read as plain indices.
	 */
	private static void image(ByteArrayOutputStream out, int[] indices) {
		out.write(2);
		long bits = 0;
		int count = 0;
		ByteArrayOutputStream codes = new ByteArrayOutputStream();
		for (int i = 0; i <= indices.length; i++) {
			int code = i == indices.length ? 5 : indices[i];
			if (i % 2 == 0 && i < indices.length) {
				bits |= 4L << count;
				count += 3;
			}
			bits |= (long) code << count;
			count += 3;
			while (count >= 8) {
				codes.write((int) bits & 0xff);
				bits >>>= 8;
				count -= 8;
			}
		}
		if (count > 0) {
			codes.write((int) bits & 0xff);
		}
		out.write(codes.size());
		out.write(codes.toByteArray(), 0, codes.size());
		out.write(0);
	}

	@Test
	public void decodesFramesOverEachOther() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 3x8 screen, global table black, red, green, blue
		out.write("GIF89a".getBytes(), 0, 6);
		out.write(new byte[] { 3, 0, 8, 0, (byte) 0x81, 0, 0 }, 0, 7);
		out.write(new byte[] { 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255 }, 0, 12);
		// frame 1: delay 10/100 s, 2x8 at (0,0), row r in colour 1 + r % 3
		out.write(new byte[] { 0x21, (byte) 0xF9, 4, 4, 10, 0, 0, 0 }, 0, 8);
		out.write(new byte[] { 0x2C, 0, 0, 0, 0, 2, 0, 8, 0, 0 }, 0, 10);
		int[] first = new int[16];
		for (int i = 0; i < 16; i++) {
			first[i] = 1 + (i / 2) % 3;
		}
		image(out, first);
		// frame 2: delay 25/100 s, index 0 transparent, 1x8 at (1,0), interlaced: rows 4..7 blue
		out.write(new byte[] { 0x21, (byte) 0xF9, 4, 1, 25, 0, 0, 0 }, 0, 8);
		out.write(new byte[] { 0x2C, 1, 0, 0, 0, 1, 0, 8, 0, 0x40 }, 0, 10);
		image(out, new int[] { 0, 3, 0, 3, 0, 0, 3, 3 }); // rows 0, 4, 2, 6, 1, 3, 5, 7
		out.write(0x3B);

		GIFDecode decode = new GIFDecode();
		assertEquals(0, decode.read(new ByteArrayInputStream(out.toByteArray())));
		Bitmap one = decode.getFrame(0);
		assertEquals(3, one.getWidth());
		assertEquals(8, one.getHeight());
		assertEquals(RED, one.getPixel(1, 0));
		assertEquals(GREEN, one.getPixel(1, 4));
		assertEquals(0, one.getPixel(2, 0));
		assertEquals(100, decode.getDelay(0));
		assertEquals(250, decode.getDelay(1));
		assertEquals(0, decode.getFrameindex());

		Bitmap two = decode.next();
		assertEquals(1, decode.getFrameindex());
		assertEquals(GREEN, two.getPixel(1, 1));
		assertEquals(BLUE, two.getPixel(1, 2));
		assertEquals(BLUE, two.getPixel(1, 4));
		assertEquals(GREEN, two.getPixel(0, 4));
		assertSame(one, decode.next());
		assertEquals(0, decode.getFrameindex());
	}

	/**
	 * A 64x64 picture from the JDK's GIF writer: real LZW, with table codes and growing code sizes.
	 */
	@Test
	public void decodesCompressedImage() throws Exception {
		BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_BYTE_INDEXED);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				picture.setRGB(x, y, (x * y) % 7 == 0 ? 0xff0000 : (x / 8 + y) % 3 == 0 ? 0x00ff00 : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "gif", out);

		GIFDecode decode = new GIFDecode();
		assertEquals(0, decode.read(new ByteArrayInputStream(out.toByteArray())));
		Bitmap frame = decode.getFrame(0);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				assertEquals(picture.getRGB(x, y), frame.getPixel(x, y));
			}
		}
	}
}
