package cn.dalrovio.platform_800x480_cn;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes a whole GIF87a/89a animation into full-size ARGB_8888 frames, each the logical screen
 * as it stands after that image is drawn, with its delay in ms. Pixels no image has drawn, and
 * disposal to background, are transparent.
 */
public class GIFDecode {
	private static final int STATUS_OK = 0;
	private static final int STATUS_FORMAT_ERROR = 1;
	private static final int STATUS_OPEN_ERROR = 2;

	private static final int MAX_CODES = 4096;

	private byte[] data;
	private int pos;

	private int width;
	private int height;
	private int[] globalColors;
	/** The screen being composed, ARGB. */
	private int[] screen;

	// graphic control extension of the next image
	private int delay;
	private int dispose;
	private int transIndex = -1;

	// disposal left by the previous image
	private int lastDispose;
	private int lastX, lastY, lastW, lastH;
	private int[] restoreScreen;

	// LZW bit reader over the data sub-blocks
	private int blockSize;
	private int blockEnd;
	private boolean blocksDone;
	private int bitBuffer;
	private int bitCount;

	private Vector<Bitmap> frames = new Vector<Bitmap>();
	private Vector<Integer> delays = new Vector<Integer>();
	private int frameindex;

	/**
	 * Reads and closes the stream. Returns 0 when all went well; the frames decoded before an
	 * error are kept.
	 */
	public int read(InputStream is) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			data = out.toByteArray();
		} catch (Exception e) {
			return STATUS_OPEN_ERROR;
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		pos = 0;
		frameindex = 0;
		try {
			return readContents();
		} catch (RuntimeException e) {
			// truncated data
			return STATUS_FORMAT_ERROR;
		} finally {
			data = null;
			screen = null;
			restoreScreen = null;
		}
	}

	private int readContents() {
		String id = new String(data, 0, 6);
		if (!id.equals("GIF87a") && !id.equals("GIF89a")) {
			return STATUS_FORMAT_ERROR;
		}
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = read();
		pos += 2; // background colour index, pixel aspect ratio
		if ((packed & 0x80) != 0) {
			globalColors = readColors(2 << (packed & 7));
		}
		screen = new int[width * height];
		while (true) {
			int code = read();
			if (code == 0x2C) {
				if (!readImage()) {
					return STATUS_FORMAT_ERROR;
				}
			} else if (code == 0x21) {
				if (read() == 0xF9) {
					readGraphicControl();
				} else {
					skipBlocks();
				}
			} else if (code == 0x3B) {
				return frames.size() > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
			} else if (code != 0) {
				return STATUS_FORMAT_ERROR;
			}
		}
	}

	private void readGraphicControl() {
		read(); // block size 4
		int packed = read();
		dispose = (packed & 0x1C) >> 2;
		delay = readShort() * 10;
		transIndex = read();
		if ((packed & 1) == 0) {
			transIndex = -1;
		}
		read(); // block terminator
	}

	private boolean readImage() {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = read();
		boolean interlace = (packed & 0x40) != 0;
		int[] colors = globalColors;
		if ((packed & 0x80) != 0) {
			colors = readColors(2 << (packed & 7));
		}
		if (colors == null) {
			return false;
		}
		byte[] pixels = decodePixels(iw * ih);

		// the previous image's disposal comes before this one is drawn
		if (lastDispose == 2) {
			for (int y = Math.max(lastY, 0); y < Math.min(lastY + lastH, height); y++) {
				for (int x = Math.max(lastX, 0); x < Math.min(lastX + lastW, width); x++) {
					screen[y * width + x] = 0;
				}
			}
		} else if (lastDispose == 3 && restoreScreen != null) {
			System.arraycopy(restoreScreen, 0, screen, 0, screen.length);
		}
		if (dispose == 3) {
			restoreScreen = screen.clone();
		}

		// interlaced rows come as every 8th from 0, every 8th from 4, every 4th from 2, every 2nd from 1
		int pass = 0, step = 8, row = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			if (interlace) {
				while (row >= ih) {
					pass++;
					row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
					step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
				}
				line = row;
				row += step;
			}
			int y = iy + line;
			if (y < 0 || y >= height) {
				continue;
			}
			for (int j = 0; j < iw; j++) {
				int x = ix + j;
				int index = pixels[i * iw + j] & 0xff;
				if (x >= 0 && x < width && index != transIndex && index < colors.length) {
					screen[y * width + x] = colors[index];
				}
			}
		}
		frames.add(Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888));
		delays.add(delay);

		lastDispose = dispose;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;
		delay = 0;
		dispose = 0;
		transIndex = -1;
		return true;
	}

	/**
	 * LZW: each code stands for a prefix code plus one last index; a string is written backwards
	 * from its last index. Missing data leaves the rest of the image at index 0.
	 */
	private byte[] decodePixels(int count) {
		byte[] pixels = new byte[count];
		int minSize = read();
		int clear = 1 << minSize;
		int end = clear + 1;
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] first = new byte[MAX_CODES];
		short[] length = new short[MAX_CODES];
		for (int c = 0; c < clear; c++) {
			suffix[c] = (byte) c;
			first[c] = (byte) c;
			length[c] = 1;
		}
		int codeSize = minSize + 1;
		int next = clear + 2;
		int old = -1;
		int n = 0;
		blockSize = 0;
		blockEnd = pos;
		blocksDone = false;
		bitBuffer = 0;
		bitCount = 0;
		while (n < count) {
			int code = readCode(codeSize);
			if (code < 0 || code == end) {
				break;
			}
			if (code == clear) {
				codeSize = minSize + 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			if (old == -1) {
				if (code >= clear) {
					break;
				}
				pixels[n++] = (byte) code;
				old = code;
				continue;
			}
			int out = code;
			if (code == next) {
				out = old; // the string of old plus its own first index
			} else if (code > next) {
				break;
			}
			int len = length[out];
			for (int c = out, k = len - 1; k >= 0; k--) {
				if (n + k < count) {
					pixels[n + k] = suffix[c];
				}
				c = prefix[c];
			}
			n += len;
			if (code == next && n < count) {
				pixels[n++] = first[old];
			}
			if (next < MAX_CODES) {
				prefix[next] = (short) old;
				suffix[next] = first[code == next ? old : code];
				first[next] = first[old];
				length[next] = (short) (length[old] + 1);
				next++;
				if (next == 1 << codeSize && codeSize < 12) {
					codeSize++;
				}
			}
			old = code;
		}
		if (!blocksDone) {
			pos = blockEnd;
			skipBlocks();
		}
		return pixels;
	}

	private int readCode(int codeSize) {
		while (bitCount < codeSize) {
			if (pos == blockEnd) {
				if (blocksDone) {
					return -1;
				}
				blockSize = read();
				if (blockSize == 0) {
					blocksDone = true;
					return -1;
				}
				blockEnd = pos + blockSize;
			}
			bitBuffer |= read() << bitCount;
			bitCount += 8;
		}
		int code = bitBuffer & ((1 << codeSize) - 1);
		bitBuffer >>>= codeSize;
		bitCount -= codeSize;
		return code;
	}

	private int[] readColors(int count) {
		int[] colors = new int[count];
		for (int i = 0; i < count; i++) {
			colors[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
		}
		return colors;
	}

	private void skipBlocks() {
		int size;
		while ((size = read()) > 0) {
			pos += size;
		}
	}

	private int read() {
		return data[pos++] & 0xff;
	}

	private int readShort() {
		return read() | (read() << 8);
	}

	public Bitmap getFrame(int index) {
		return index < frames.size() ? frames.elementAt(index) : null;
	}

	/**
	 * Delay of a frame in ms, 0 without a graphic control extension.
	 */
	public int getDelay(int index) {
		return index < delays.size() ? delays.elementAt(index) : 0;
	}

	/**
	 * Moves to the next frame, after the last back to the first, and returns it.
	 */
	public Bitmap next() {
		if (frames.size() == 0) {
			return null;
		}
		frameindex = (frameindex + 1) % frames.size();
		return frames.elementAt(frameindex);
	}

	public int getFrameindex() {
		return frameindex;
	}

	public void clear() {
		for (Bitmap frame : frames) {
			frame.recycle();
		}
		frames.removeAllElements();
		delays.removeAllElements();
		frameindex = 0;
	}
}
