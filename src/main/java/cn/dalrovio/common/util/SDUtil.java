package cn.dalrovio.common.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * SD card helpers. Paths are used exactly as given, relative ones against the working directory.
 */
public class SDUtil {

	/**
	 * True when the SD card is mounted and has at least size bytes free; 0 asks only for a card.
	 */
	public static boolean isHaveSize(long size) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return (long) stat.getAvailableBlocks() * stat.getBlockSize() >= size;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Whether the file exists. With create set, a missing file is made empty, parent folders
	 * included, and the result tells whether it exists afterwards.
	 */
	public static boolean exists(String path, boolean create) {
		File file = new File(path);
		if (file.exists() || !create) {
			return file.exists();
		}
		try {
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			return file.createNewFile();
		} catch (Exception e) {
			return false;
		}
	}
}
