package org.cocos2dx.extensions.speech;

import android.media.MediaPlayer;

/** At the end of a sound: clears the player's path, resumes other music and tells the game. */
class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    PlayCompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.currentPath = "";
        player.resumeMusic();
        SpeechEngineJava.getInstance().onPlayEnd();
    }
}
