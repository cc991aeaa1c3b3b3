/*
 * Wraps one Android MediaPlayer, created from a resource id, for a sound effect. start, stop and
 * pause read the sound-effect switch from whichever settings store Main.instance.otherLogin
 * selects. start does nothing while effects are off.
 */
package cn.dalrovio.texasholdem;

import android.media.MediaPlayer;

import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;

public class Sound {
    MediaPlayer mp;

    public Sound(int resource) {
        try {
            mp = MediaPlayer.create(PlatformMIDlet.instance, resource);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void start() {
        if (!(Main.instance.otherLogin ? OtherPlatformTexasDataSave.ss.soundeffect : TexasDataSave.ss.soundeffect))
            return;
        try {
            if (!mp.isPlaying()) {
                mp.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stop() {
        // Returns early only when effects are off and nothing is playing, so a sound that is
        // already playing can still be stopped after the switch is turned off.
        if (!(Main.instance.otherLogin ? OtherPlatformTexasDataSave.ss.soundeffect : TexasDataSave.ss.soundeffect)
                && (mp == null || !mp.isPlaying()))
            return;
        try {
            mp.stop();
            // A MediaPlayer must be prepared again after stop before it can start.
            mp.prepare();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pause() {
        if (!(Main.instance.otherLogin ? OtherPlatformTexasDataSave.ss.soundeffect : TexasDataSave.ss.soundeffect)
                && (mp == null || !mp.isPlaying()))
            return;
        try {
            if (mp.isPlaying()) {
                mp.pause();
                // Rewinding after pause makes the next start play from the beginning.
                mp.seekTo(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setLooping(boolean looping) {
        mp.setLooping(looping);
    }
}
