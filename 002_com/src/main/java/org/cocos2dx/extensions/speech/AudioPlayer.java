/*
 * Plays local audio files through one MediaPlayer and pauses the system music player while doing
 * so. Playback start sends a pause broadcast and notes whether music was active, and stop sends a
 * toggle broadcast to resume it only in that case.
 */
package org.cocos2dx.extensions.speech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer {

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private boolean pausedMusic;
    /**
     * Static, so the level is shared by all players and is kept for the next file played.
     */
    private static float volume = 1.0f;
    String currentPath = "";
    Activity activity;

    public AudioPlayer(Activity activity) {
        this.activity = activity;
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        setup();
    }

    private void setup() {
    }

    /**
     * Calling with the path already playing works as a toggle: playback stops, music resumes, and
     * 0 is returned without restarting. Errors return -1 (bad argument), -2 (wrong player state)
     * or -3 (I/O failure).
     */
    public int play(String path) {
        if (isPlaying()) {
            mediaPlayer.stop();
            if (currentPath.equals(path)) {
                currentPath = "";
                resumeMusic();
                return 0;
            }
        }
        pauseMusic();
        currentPath = path;
        // Reset returns the player to its idle state, which setDataSource requires after an
        // earlier stop or play.
        mediaPlayer.reset();
        try {

            File file = new File(path);

            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                mediaPlayer.setDataSource(fileInputStream.getFD());
            }

            mediaPlayer
                    .setOnCompletionListener(new PlayCompletionListener(this));
            mediaPlayer.prepare();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return -1;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -2;
        } catch (IOException e) {
            e.printStackTrace();
            return -3;
        }

        // The stored volume is applied to each newly prepared file before it starts.
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();

        return 0;
    }

    /**
     * Does nothing when idle, so music is not toggled when nothing is playing.
     */
    public void stop() {
        if (isPlaying()) {
            mediaPlayer.stop();
            currentPath = "";
            resumeMusic();
        }
    }

    /**
     * The flag is cleared before the broadcast, so repeated calls toggle the music player at most
     * once.
     */
    public void resumeMusic() {
        if (pausedMusic) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "togglepause");
            pausedMusic = false;
            if (activity != null) {
                activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * The pause broadcast is always sent, but the flag is set only when music was active. That
     * keeps resumeMusic from toggling a player that was already silent.
     */
    private void pauseMusic() {
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        if (audioManager.isMusicActive())// 有音乐正在播放，记下以便之后恢复
            pausedMusic = true;
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void setVolume(float value) {
        volume = value;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

}
