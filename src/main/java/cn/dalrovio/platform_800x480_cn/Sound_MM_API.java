/*
 * Wraps an Android MediaPlayer so a MIDI or WAV sound can be loaded from a byte array or a bundled
 * asset, then played, looped, stopped and given a volume. Byte data is written to a temporary file
 * whose descriptor feeds the player, while asset names go through the asset manager as a
 * descriptor with offset and length. Each constructor loads first and then registers the instance
 * with the platform's sound list. Looping by count relies on the completion callback replaying the
 * sound until the count runs down.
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

/**
 * Acts as its own completion listener so that finite loop counts can be counted down.
 */
public class Sound_MM_API extends PlatformSound implements MediaPlayer.OnCompletionListener {
	private MediaPlayer player;
	/**
	 * -1 means endless looping, a positive value counts remaining repeats, and 0 plays once.
	 */
	private int loopCount;
	private boolean queuePlay;
	int lastVolume;
	private int volume;

	public Sound_MM_API(int type, byte[] data) {
		player = loadSound(type, data);
		registerSound(this);
	}

	public Sound_MM_API(int type, String fileName) {
		// The asset loaders assign the player field themselves, so no return value is used here.
		loadSound(type, fileName);
		registerSound(this);
	}
	protected InputStream openResource(String fileName) throws IOException {
		// Asset paths are relative, so a leading slash is stripped, turning "/snd/a.mid" into
		// "snd/a.mid".
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}
		return Platform.assetMgr.open(fileName);
	}

	protected AssetFileDescriptor openResourceFd(String fileName) throws IOException {
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}
		return Platform.assetMgr.openFd(fileName);
	}
	/* type 0 is midi, type 1 is wav */
	protected MediaPlayer loadSound(int type, byte[] data) {
		MediaPlayer player = null;
		// Any other type leaves the player null, so later play and volume calls do nothing.
		switch (type) {
		case Platform.SOUND_FORMAT_MIDI:
			player = loadMidi(data);
			break;
		case Platform.SOUND_FORMAT_WAV:
			player = loadWav(data);
			break;
		}
		return player;
	}

	protected void loadSound(int type, String fileName) {
		switch (type) {
		case Platform.SOUND_FORMAT_MIDI:
			loadMidi(fileName);
			break;
		case Platform.SOUND_FORMAT_WAV:
			loadWav(fileName);
			break;
		}

	}

	/* load midi sound from byte data */
	protected MediaPlayer loadMidi(byte[] data) {
		File tmpFile = null;
		FileInputStream is = null;
		FileOutputStream os = null;
		MediaPlayer player = null;
		try {
			// The bytes are copied to a temporary file first, so the player can be given a file
			// descriptor to read from.
			tmpFile = File.createTempFile("tmpmidi", ".mid");
			os = new FileOutputStream(tmpFile);
			os.write(data);
			os.close();

			player = new MediaPlayer();
			is = new FileInputStream(tmpFile);
			player.setDataSource(is.getFD());
			player.prepare();
			is.close();
			// Deleting after prepare works because the player already holds the open descriptor.
			tmpFile.delete();
			return player;
		} catch (IOException ex) {
			ex.printStackTrace();
			if (player != null) {
				player.release();
			}
		} finally {
			// Runs after the return as well, closing the streams again and removing the temp file
			// whatever happened.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			if (tmpFile != null) {
				tmpFile.delete();
			}
		}

		return null;
	}

	/* load midi sound from an asset */
	synchronized protected void loadMidi(String fileName) {
		AssetFileDescriptor assetFileDes = null;
		try {
			assetFileDes = openResourceFd(fileName);
			player = new MediaPlayer();
			// Routes playback through the music audio stream.
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Assets may be packed inside one archive, so the offset and length pick out just this
			// sound.
			player.setDataSource(assetFileDes.getFileDescriptor(), assetFileDes.getStartOffset(), assetFileDes.getLength());
			player.prepare();
		} catch (Exception ex) {
			System.out.println(ex.toString());
			ex.printStackTrace();
			if (player != null) {
				player.release();
				player = null;
			}
		} finally {
			try {
				if (assetFileDes != null) {
					assetFileDes.close();
				}
				System.gc();
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}
	}

	/* load .wav sound file from an asset */
	synchronized protected void loadWav(String fileName) {
		AssetFileDescriptor assetFd = null;
		try {
			assetFd = openResourceFd(fileName);
			player = new MediaPlayer();
			player.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
			player.prepare();
			assetFd.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			if (player != null) {
				player.release();
				player = null;
			}
		} finally {
			try {
				if (assetFd != null) {
					assetFd.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}

	/* load .wav sound file from byte data */
	protected MediaPlayer loadWav(byte[] data) {
		File tmpFile = null;
		FileInputStream is = null;
		FileOutputStream os = null;
		MediaPlayer player = null;
		try {
			tmpFile = File.createTempFile("tmpwav", ".wav");
			os = new FileOutputStream(tmpFile);
			os.write(data);
			os.close();

			player = new MediaPlayer();
			is = new FileInputStream(tmpFile);
			player.setDataSource(is.getFD());
			player.prepare();
			is.close();
			tmpFile.delete();
			return player;
		} catch (IOException ex) {
			ex.printStackTrace();
			if (player != null) {
				player.release();
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			if (tmpFile != null) {
				tmpFile.delete();
			}
		}

		return null;
	}

	synchronized public void play() {
		// Starting only when not already playing keeps a second call from restarting the sound.
		if (player != null && !player.isPlaying()) {
			player.start();
		}
		return;
	}

	public void setLoopCount(int count) {
		loopCount = count;
		if (count == -1 && player != null) {
			player.setLooping(true);
		} else if (count > 0 && player != null) { // 0 will call play once
			// Only finite counts need the listener, because endless looping is handled by the
			// player itself.
			player.setOnCompletionListener(this);
		}
	}

	public void setVolume(int volume) {
		if (player != null) {
			lastVolume = volume;
			player.setVolume(volume, volume);
		}
	}

	synchronized public void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
			// Release frees the native player, and the field is cleared so later calls see no
			// player.
			player.release();
			player = null;
			System.gc();
		}
	}

	public void onCompletion(MediaPlayer mp) {
		// With a count of 2, the first completion leaves 1 and replays, and the second leaves 0
		// and calls stop.
		if (loopCount > 0) {
			loopCount--;
		}
		if (loopCount == 0 || loopCount == -1) {
			Platform.log("onCompletion stop");
			stop();
		} else {
			Platform.log("onCompletion repeat");
			play();
		}

	}

}
