/*
 * Rebuilds palette-based PNG images from three resources: an info file with one 11-byte record per
 * image, a palette file holding palette and optional transparency bytes, and an idat file holding
 * an offset table followed by compressed data. Callers mark ids with addLoadImgId, optionally set
 * callCnt, then call loadImgs repeatedly until it returns true. Each call assembles a few PNGs in
 * the shared imgData buffer and hands each one to Platform.createImage. The finished images stay
 * in imgs until releaseImage or releaseAllImages recycles them.
 */
package cn.dravato;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.platform_800x480_cn.PlatformResource;

public class ImageMgr {
	/**
	 * These are PNG chunk type codes, written as big-endian ints; ENDCRC is written as the
	 * checksum after the empty IEND chunk.
	 */
	public static final int IEND = 0x49454e44;

	public static final int ENDCRC = 0xAE426082;

	public static final int IHDR = 0x49484452;

	public static final int PLTE = 0x504c5445;

	public static final int IDAT = 0x49444154;

	public static final int TRNS = 0x74524e53;

	/**
	 * Scratch buffer sized to maxImgDataLen that every image is assembled into; it is null between
	 * load rounds.
	 */
	public byte[] imgData;

	private static final byte[] SIG = { -119, 80/* 'P' */, 78/* 'N' */,
			71/* 'G' */, 13, 10, 26, 10 };

	/**
	 * Record layout: width (2 bytes), height (2), bit depth (1), IHDR CRC (4), palette index (2),
	 * all big-endian.
	 */
	private static final int PER_INFO_LEN = 11;

	private static final int HDRLEN = 13;

	byte info[][];

	private boolean[] isToLoad;

	protected PlatformImage[] imgs;

	private byte palettes[][];

	private byte transparencies[][];

	/**
	 * Needs one entry more than the image count, so that entry i+1 minus entry i gives image i's
	 * data length.
	 */
	private int[] datOffsets;

	private PlatformResource infoStream;

	private PlatformResource datStream;

	public int maxImgDataLen = 0;

	private int blockCnt;

	protected short width[], height[];

	private int toLoadImgCnt;

	private int hasLoadCnt;

	private String infoFileName;

	private String idatFileName;

	private String plteFileName;

	/**
	 * Last id whose data was read from datStream. A value of -1 makes the next loadImgs call
	 * reopen and reparse all three resources.
	 */
	private int lastLoadIndex = -1;

	/**
	 * The number of loadImgs calls the pending images are spread over; it must be at least 1.
	 */
	private int callCnt = 1;// default

	/**
	 * Reads only the image count from the info file, to size the per-image arrays. On failure the
	 * trace is printed and the arrays stay null.
	 */
	public ImageMgr(String infoFileName, String plteFileName, String idatFileName) {
		this.infoFileName = infoFileName;
		this.plteFileName = plteFileName;
		this.idatFileName = idatFileName;
		try {
			infoStream = Platform.getResource("/" + this.infoFileName);
			blockCnt = infoStream.readShort();
			imgs = new PlatformImage[blockCnt];
			isToLoad = new boolean[blockCnt];
			width = new short[blockCnt];
			height = new short[blockCnt];
			infoStream.close();
			infoStream = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Duplicate ids are counted once, so toLoadImgCnt equals the number of distinct pending ids.
	 */
	public void addLoadImgId(int id) {
		if (isToLoad[id] == false) {
			isToLoad[id] = true;
			toLoadImgCnt++;
		}
	}

	public void releaseImage(int id) {
		if (imgs[id] != null) {
			imgs[id].recycle();
			imgs[id] = null;
		}
	}

	/**
	 * Also drops pending requests and closes datStream, so the next load starts a fresh round.
	 */
	public void releaseAllImages() {
		for (int i = imgs.length - 1; i >= 0; i--) {
			if (imgs[i] != null) {
				imgs[i].recycle();
				imgs[i] = null;
			}
			isToLoad[i] = false;
		}
		closeQuietly(datStream);
		datStream = null;
		lastLoadIndex = -1;
		hasLoadCnt = 0;
		toLoadImgCnt = 0;
	}

	public void setCallCnt(int cnt) {
		this.callCnt = cnt;
	}

	public boolean loadImgs() {
		boolean result = false;
		// With nothing pending, including when no id was ever added, this returns true without
		// opening any resource.
		if (hasLoadCnt >= toLoadImgCnt) {
			result = true;
		} else {
			PlatformResource plteInfoStream = null;
			try {
				if (lastLoadIndex == -1) {
					plteInfoStream = Platform
							.getResource("/" + plteFileName);
					// Each palette entry is a short length with its bytes, then a short
					// transparency length with its bytes; a length of zero leaves that
					// transparency null.
					short cnt = plteInfoStream.readShort();
					palettes = new byte[cnt][];
					transparencies = new byte[cnt][];
					for (int i = 0; i < cnt; i++) {
						byte paletteBytes[] = new byte[plteInfoStream
								.readShort()];
						plteInfoStream.readFully(paletteBytes);
						palettes[i] = paletteBytes;
						short transLen = plteInfoStream.readShort();
						if (transLen > 0) {
							transparencies[i] = new byte[transLen];
							plteInfoStream.readFully(transparencies[i]);
						}
					}
					plteInfoStream.close();
					plteInfoStream = null;

					System.gc();
					Thread.sleep(50);
					infoStream = Platform.getResource("/" + infoFileName);
					info = new byte[infoStream.readShort()][PER_INFO_LEN];
					for (int i = 0; i < info.length; i++)
						infoStream.readFully(info[i]);
					infoStream.close();
					infoStream = null;
					System.gc();
					datStream = Platform.getResource("/" + idatFileName);
					datOffsets = new int[datStream.readShort()];
					for (int i = 0; i < datOffsets.length; i++) {
						datOffsets[i] = datStream.readInt();
					}

					// 61 is 41 header bytes plus 8 for the IDAT length and type plus 12 for IEND;
					// transparency adds 8. For example, a palette of 52 bytes with 1000 data bytes
					// needs 1113.
					if (maxImgDataLen == 0) {
						for (int i = 0; i < info.length; i++) {
							int paletteIndex = (short) ((info[i][9] & 0x000000FF) << 8 | (info[i][10] & 0x000000FF));
							int datLen = datOffsets[i + 1] - datOffsets[i];
							int tmpLen = palettes[paletteIndex].length + 61
									+ datLen;
							if (transparencies[paletteIndex] != null)
								tmpLen += transparencies[paletteIndex].length + 8;
							if (tmpLen > maxImgDataLen)
								maxImgDataLen = tmpLen;
						}// max length of IHDR, IDAT, TRNS, PLTE
					}
					imgData = new byte[maxImgDataLen];
				}
				int curLoadCnt = 0;
				// Rounds up: with 10 pending and callCnt 3, this gives 4, so the calls build 4, 4
				// and 2.
				int perLoadCnt = (toLoadImgCnt + callCnt - 1) / callCnt;
				for (int i = lastLoadIndex + 1; i < blockCnt; i++) {
					if (isToLoad[i]) {
						short width = (short) ((info[i][0] & 0x000000FF) << 8 | (info[i][1] & 0x000000FF));
						if (imgs[i] == null && width != 0) {
							// The stream sits at the start of the data for id lastLoadIndex+1, so
							// this jumps over ids that were skipped or already loaded.
							if (i > (lastLoadIndex + 1)) {
								// skip the data of the images in between
								datStream.skipBytes(datOffsets[i]
										- datOffsets[lastLoadIndex + 1]);
							}
							lastLoadIndex = i;
							short height = (short) ((info[i][2] & 0x000000FF) << 8 | (info[i][3] & 0x000000FF));
							this.width[i] = width;
							this.height[i] = height;
							byte bitDepth = info[i][4];
							int headerCRC = (info[i][5] & 0x000000FF) << 24
									| (info[i][6] & 0x000000FF) << 16
									| (info[i][7] & 0x000000FF) << 8
									| (info[i][8] & 0x000000FF);
							
							int paletteIndex = (short) ((info[i][9] & 0x000000FF) << 8 | (info[i][10] & 0x000000FF));
							int datLen = datOffsets[i + 1] - datOffsets[i];
							int idx = 0;
							// Write Signature
							System.arraycopy(SIG, 0, imgData, 0, 8);
							idx += 8;
							// header
							writeIntToArray(imgData, idx, HDRLEN);
							idx += 4;
							writeIntToArray(imgData, idx, IHDR);
							idx += 4;
							// width
							writeIntToArray(imgData, idx, width);
							idx += 4;
							// height
							writeIntToArray(imgData, idx, height);
							idx += 4;
							// BitDepth
							imgData[idx] = bitDepth;
							idx++;
							// Color Type
							imgData[idx] = 3;
							idx++;
							// Compression Method
							imgData[idx] = 0;
							idx++;
							// Filter Method
							imgData[idx] = 0;
							idx++;
							// Interlace Method
							imgData[idx] = 0;
							idx++;
							writeIntToArray(imgData, idx, headerCRC);
							idx += 4;

							// Palette bytes end with their own 4-byte CRC, which is why the chunk
							// length is the byte count minus 4 and the CRC is copied along with
							// the data.
							writeIntToArray(imgData, idx, palettes[paletteIndex].length - 4);
							idx += 4;
							writeIntToArray(imgData, idx, PLTE);
							idx += 4;
							System.arraycopy(palettes[paletteIndex], 0, imgData,
									idx, palettes[paletteIndex].length);
							// 41 is the 8-byte signature plus the 25-byte IHDR chunk (length,
							// type, 13 data bytes, CRC) plus 8 for the PLTE length and type.
							idx = palettes[paletteIndex].length + 41;
							if (transparencies[paletteIndex] != null) {
								byte[] trans = transparencies[paletteIndex];
								writeIntToArray(imgData, idx, trans.length - 4);
								idx += 4;
								writeIntToArray(imgData, idx, TRNS);
								idx += 4;
								System.arraycopy(trans, 0, imgData, idx,
										trans.length);
								idx += trans.length;
							}
							// Like the palette, each data slice carries its trailing CRC, so the
							// chunk length is datLen minus 4.
							writeIntToArray(imgData, idx, datLen - 4);
							idx += 4;
							writeIntToArray(imgData, idx, IDAT);
							idx += 4;
							datStream.readFully(imgData, idx, datLen);
							idx += datLen;
							// Writes an empty IEND chunk; afterwards idx equals the total PNG
							// length.
							writeIntToArray(imgData, idx, 0);
							idx += 4;
							writeIntToArray(imgData, idx, IEND);
							idx += 4;
							writeIntToArray(imgData, idx, ENDCRC);
							idx += 4;
							imgs[i] = Platform.createImage(Platform.IMAGE_FORMAT_PNG, imgData, 0,
									idx);
							System.gc();
							Thread.sleep(10);
							isToLoad[i] = false;
							curLoadCnt++;
							hasLoadCnt++;
							if (hasLoadCnt >= toLoadImgCnt) {
								result = true;
								break;
							}

							// Stops once this call has built perLoadCnt images; lastLoadIndex lets
							// the next call resume the scan.
							if (curLoadCnt >= perLoadCnt) {
								break;
							}
						} else {
							// Ids already loaded or with zero width count as done without reading
							// data.
							isToLoad[i] = false;
							curLoadCnt++;
							hasLoadCnt++;
							if (hasLoadCnt >= toLoadImgCnt) {
								result = true;
								break;
							}
						}
					}
				}

				// Frees the tables and resets counters so the next round starts again from the
				// resources; maxImgDataLen is recomputed.
				if (result) {
					info = null;
					datStream.close();
					datStream = null;
					imgData = null;
					palettes = null;
					transparencies = null;
					datOffsets = null;
					lastLoadIndex = -1;
					hasLoadCnt = 0;
					toLoadImgCnt = 0;
					maxImgDataLen = 0;
				}
			} catch (Exception ex) {
				// Closing the streams and resetting lastLoadIndex makes the next call reparse from
				// scratch. hasLoadCnt and the cleared flags are kept, so finished images are not
				// rebuilt.
				ex.printStackTrace();
				closeQuietly(plteInfoStream);
				closeQuietly(infoStream);
				infoStream = null;
				closeQuietly(datStream);
				datStream = null;
				lastLoadIndex = -1;
			}
			System.gc();
		}
		return result;
	}

	private void closeQuietly(PlatformResource res) {
		if (res != null) {
			try {
				res.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes val big-endian into idx..idx+3. The callers advance their own index, because idx here
	 * is a local copy.
	 */
	private void writeIntToArray(byte[] array, int idx, int val) {
		array[idx++] = (byte) ((val) >> 24);
		array[idx++] = (byte) (val >> 16);
		array[idx++] = (byte) (val >> 8);
		array[idx++] = (byte) (val);
	}
}
