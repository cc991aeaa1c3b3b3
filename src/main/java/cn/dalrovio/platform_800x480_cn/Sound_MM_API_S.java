/*
 * Plays a sound through an Android MediaPlayer, loaded either from a byte array or from a named
 * asset, in MIDI or WAV format. Byte data is first written to a temporary file whose descriptor
 * feeds the player. Asset names are opened through Platform.assetMgr as a descriptor range. Each
 * load path ends with one prepared player or null, and play, stop, close, volume and looping all
 * act on that shared player field and do nothing when it is null. Positive loop counts are handled
 * by this object acting as its own completion listener, which replays the sound until the count
 * runs out.
 */
package cn.dalrovio.platform_800x480_cn;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Sound_MM_API_S extends PlatformSound implements MediaPlayer.OnCompletionListener {
	private MediaPlayer player;
	private int volume;
	private int loopCount;
	private boolean queuePlay;

	/**
	 * Loads from raw bytes; any type other than MIDI or WAV leaves player null, so the sound stays
	 * silent.
	 */
	public Sound_MM_API_S(int type, byte[] data) {
		player = loadSound(type, data);
		registerSound(this);
	}

	/**
	 * The string loaders store the player in the field themselves, so no return value is assigned
	 * here.
	 */
	public Sound_MM_API_S(int type, String ResName) {
		loadSound(type, ResName);
		registerSound(this);
	}

	/**
	 * Asset paths are relative to the asset root, so one leading slash is dropped, e.g.
	 * "/snd/a.mid" opens "snd/a.mid".
	 */
	protected InputStream openResource(String ResName) throws java.io.IOException {
		if (ResName.startsWith("/")) {
			ResName = ResName.substring(1);
		}
		return Platform.assetMgr.open(ResName);
	}

	/**
	 * A descriptor with offset and length lets the player read the asset in place instead of
	 * copying it.
	 */
	protected AssetFileDescriptor openResourceFd(String ResName) throws IOException {
		if (ResName.startsWith("/")) {
			ResName = ResName.substring(1);
		}
		return Platform.assetMgr.openFd(ResName);
	}

	protected MediaPlayer loadSound(int type, byte[] data) {
		MediaPlayer ring = null;
		switch (type) {
		case Platform.SOUND_FORMAT_MIDI:
			ring = loadMidi(data);// 加载MIDI数据
			break;
		case Platform.SOUND_FORMAT_WAV:
			ring = loadWav(data);// 加载WAV数据
			break;
		}
		return ring;
	}

	protected void loadSound(int type, String ResName) {
		switch (type) {
		case Platform.SOUND_FORMAT_MIDI:
			loadMidi(ResName);
			break;
		case Platform.SOUND_FORMAT_WAV:
			loadWav(ResName);
			break;
		}

	}

	/**
	 * MediaPlayer is given a file descriptor here, so the bytes go to a temp file first. On
	 * IOException the half-built player is released and null is returned, and the finally block
	 * closes both streams and deletes the file on every path.
	 */
	protected MediaPlayer loadMidi(byte[] data) {
		MediaPlayer ring = null;
		File f = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			f = File.createTempFile("tmpmidi", ".mid");
			fos = new FileOutputStream(f);
			fos.write(data);
			fos.close();

			ring = new MediaPlayer();
			fis = new FileInputStream(f);
			ring.setDataSource(fis.getFD());
			ring.prepare();
			fis.close();
			f.delete();
		} catch (IOException e) {
			e.printStackTrace();
			if (ring != null)
				ring.release();
			ring = null;
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (f != null) {
				f.delete();
			}
		}
		return ring;
	}

	/**
	 * Synchronized because it replaces the shared player; any exception releases the player and
	 * nulls it, so a failed load gives a silent sound.
	 */
	protected synchronized void loadMidi(String ResName) {
		AssetFileDescriptor AFD = null;
		try {
			AFD = openResourceFd(ResName);
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置播放类型
			// The descriptor points into the package file, and offset plus length select just this
			// asset's bytes.
			player.setDataSource(AFD.getFileDescriptor(), AFD.getStartOffset(), AFD.getLength()); // 设置音乐文件路径
			player.prepare();
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			if (player != null) {
				player.release();
				player = null;
			}
		}

		finally {
			try {
				if (AFD != null)
					AFD.close();
				System.gc();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Same as the MIDI asset loader but without setting the stream type, and only IOException is
	 * caught.
	 */
	protected synchronized void loadWav(String ResName) {
		AssetFileDescriptor AFD = null;
		try {
			AFD = openResourceFd(ResName);
			player = new MediaPlayer();
			player.setDataSource(AFD.getFileDescriptor(), AFD.getStartOffset(), AFD.getLength());
			player.prepare();
			AFD.close();
		} catch (IOException e) {
			e.printStackTrace();
			if (player != null) {
				player.release();
				player = null;
			}
		} finally {
			try {
				if (AFD != null)
					AFD.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected MediaPlayer loadWav(byte[] data) {
		MediaPlayer ring = null;
		File f = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			f = File.createTempFile("tmpwav", ".wav");
			fos = new FileOutputStream(f);
			fos.write(data);
			fos.close();

			ring = new MediaPlayer();
			fis = new FileInputStream(f);
			ring.setDataSource(fis.getFD());
			ring.prepare();
			fis.close();

			f.delete();
		} catch (IOException e) {
			e.printStackTrace();
			if (ring != null)
				ring.release();
			ring = null;
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (f != null) {
				f.delete();
			}
		}
		return ring;
	}

	public synchronized void play() {
		if (player != null) {
			player.start();
		}
	}

	/**
	 * Call after loading, since nothing is set on a null player. -1 uses the player's own looping;
	 * a positive count relies on onCompletion; 0 and other negatives change nothing on the player.
	 */
	public void setLoopCount(int count) {
		loopCount = count;
		if (count == -1) {
			if (player != null)
				player.setLooping(true);
		} else if (count > 0) {
			if (player != null)
				player.setOnCompletionListener(this);
		}
	}

	/**
	 * lastVolume is updated only when a player exists.
	 */
	public void setVolume(int volume) {
		if (player != null) {
			lastVolume = volume;
			player.setVolume(volume, volume);
		}
	}

	/**
	 * A released player cannot be reused, so the field is cleared and later calls become no-ops.
	 */
	public synchronized void close() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			System.gc();
		}
	}

	/**
	 * Pause plus rewind keeps the player prepared so play can start again from the beginning; a
	 * player that is not playing is left where it is.
	 */
	public synchronized void stop() {
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
				player.seekTo(0);
			}
		}
	}

	int lastVolume;

	/**
	 * Example with loopCount 2: the first completion drops it to 1 and replays; the second drops
	 * it to 0 and only rewinds, giving two plays in all.
	 */
	public void onCompletion(MediaPlayer mp) {
		if (loopCount > 0) {
			loopCount--;
		}
		if (loopCount == 0 || loopCount == -1) {
			Platform.log("onCompletion stop");
			mp.seekTo(0);
		} else {
			Platform.log("onCompletion repeat");
			mp.seekTo(0);
			play();
		}
	}

}
