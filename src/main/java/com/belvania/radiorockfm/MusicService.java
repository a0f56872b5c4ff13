/*
 * Plays one RadioModel at a time through a single MediaPlayer, driven by start intents rather than
 * binding. onStartCommand reads the current model from PlaybackDataManager, first advancing it
 * when the action ends with the next suffix. play then resets the player and prepares it
 * asynchronously, and the player starts itself once prepared.
 */
package com.belvania.radiorockfm;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.belvania.radiorockfm.model.RadioModel;

import unnamed.PlaybackDataManager;

/** Plays a recording by its path, a radio by its stream. */
public class MusicService extends Service {

    /**
     * Action suffixes: XMultiRadioMainActivity prefixes them with the package name, so
     * onStartCommand matches them with endsWith.
     */
    public static final String ACTION_PLAY = ".action.ACTION_PLAY";
    public static final String ACTION_NEXT = ".action.ACTION_NEXT";

    /**
     * Created on the first play and reused for every later model; released only in onDestroy.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action plays nothing; any other action, ACTION_PLAY included, plays the
        // current model.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().endsWith(ACTION_NEXT)) {
                PlaybackDataManager.getInstance().next();
            }
            play(PlaybackDataManager.getInstance().getCurrentModel());
        }
        return START_NOT_STICKY;
    }

    private void play(RadioModel model) {
        if (model == null) return;
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                // Registered once, so every later prepareAsync ends in start through this
                // listener.
                mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            }
            // reset returns the player to idle so a new data source can be set even while an
            // earlier stream plays or prepares.
            mMediaPlayer.reset();
            // A recording's local path wins; linkRadio is used only when path is null.
            mMediaPlayer.setDataSource(model.getPath() != null ? model.getPath() : model.getLinkRadio());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) mMediaPlayer.release();
        super.onDestroy();
    }
}
