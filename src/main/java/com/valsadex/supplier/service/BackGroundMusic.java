/*
 * Plays one raw audio resource once in a started service, then stops itself when playback ends.
 * Callers use start(), which puts the resource id in the intent. Each onStartCommand releases any
 * player still around, builds a new one, and starts it only if long-term music audio focus is
 * granted. Completion calls stopSelf, which leads to onDestroy stopping and releasing the player
 * and abandoning the focus.
 */
package com.valsadex.supplier.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.valsadex.supplier.R;

public class BackGroundMusic extends Service {
    public static final String INTENT_PARAMS_RESOURCE = "resource";

    MediaPlayer mediaPlayer;
    AudioManager mAm;
    int volume;

    /**
     * Only logs focus changes; playback carries on whatever the new focus state is.
     */
    AudioManager.OnAudioFocusChangeListener mListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.i(getClass().getName(), "focusChange=" + focusChange);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    public static void start(Context context, int resource) {
        Intent intent = new Intent(context, BackGroundMusic.class);
        intent.putExtra(INTENT_PARAMS_RESOURCE, resource);
        context.startService(intent);
    }

    public BackGroundMusic() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Falls back to R.raw.notice when the extra is missing or the intent is null, which the
        // system can pass when it restarts a sticky service.
        int resource = intent != null ? intent.getIntExtra(INTENT_PARAMS_RESOURCE, R.raw.notice) : R.raw.notice;
        // A new start replaces the current sound: the old player is stopped and released before
        // the new one is created.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, resource);
//		播放背景音乐
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopSelf();

            }
        });

        mAm = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int result = mAm.requestAudioFocus(mListener,
                //申请的是音乐音频焦点
                AudioManager.STREAM_MUSIC,
                //AUDIOFOCUS_GAIN表示申请的是长期焦点
                AudioManager.AUDIOFOCUS_GAIN
        );
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.i(getClass().getName(), "requestAudioFocus successfully.");
            mediaPlayer.start();
        } else {
            Log.e(getClass().getName(), "requestAudioFocus failed.");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.stop();
        mAm.abandonAudioFocus(mListener);
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
