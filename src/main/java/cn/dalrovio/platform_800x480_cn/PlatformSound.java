/*
 * Gives sounds no-op defaults and keeps every registered sound in a static list so all of them can
 * be stopped at once.
 */
package cn.dalrovio.platform_800x480_cn;

/**
 * 音效基类,已注册的音效串成链表以便统一停止
 * 
 */
public abstract class PlatformSound {
	private static PlatformSound soundsList;
	private PlatformSound next;

	public void setVolume(int i) {
	}

	public void setLoopCount(int i) {
	}

	public void play() {
	}

	public void stop() {
	}

	public void close() {
	}

	void update() {
	}

	static void registerSound(PlatformSound snd) {
		// Adds the sound at the head of the list, so stopAllSounds stops the newest first; each
		// sound must be registered only once, or the list loops back on itself.
		snd.next = soundsList;
		soundsList = snd;
	}

	static void stopAllSounds() {
		PlatformSound snd = soundsList;
		while (snd != null) {
			snd.stop();
			snd = snd.next;
		}
	}
}
