/*
 * Plays short prompt sounds from raw resources through a MediaPlayer, using a dedicated
 * HandlerThread. playDelayed queues play on that thread and holds it back for the estimated
 * remaining time of the current sound, so prompts follow one another instead of overlapping. play
 * prepares and starts the sound synchronously on whichever thread calls it. playTime and
 * playBeginTime carry the timing estimate between the two methods: playDelayed writes them on the
 * caller's thread and play rewrites them on the handler thread. release should come last, because
 * it drops queued plays, frees the player and quits the thread.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.ArrayList;

public class FaceSoundPlayer implements AudioPlayer {
    protected AssetFileDescriptor assetFileDescriptor;
    protected Context context;
    protected Handler playHandler;
    /**
     * Every queued play runs on this thread's looper, which playHandler is bound to.
     */
    protected HandlerThread playThread;
    protected MediaPlayer mediaPlayer;
    protected boolean muted = false;
    protected int resId;
    protected ArrayList<Integer> pendingResIds = new ArrayList<>();
    /**
     * playTime is the length in milliseconds of the last sound, either a table estimate or the
     * real duration. playBeginTime is the wall-clock time in milliseconds when that sound began.
     */
    private int playTime;
    private long playBeginTime;

    public FaceSoundPlayer(Context context) {
        AppMethodBeat.i(36778);
        this.context = context;
        playThread = new HandlerThread("face-sound-play-thread");
        playThread.start();
        playHandler = new Handler(playThread.getLooper());
        mediaPlayer = new MediaPlayer();
        AppMethodBeat.o(36778);
    }

    @Override
    public void setMuted(boolean mute) {
        AppMethodBeat.i(36784);
        // Muting stops the current sound only. Plays already queued still run, but play returns
        // immediately while muted.
        muted = mute;
        if (muted) {
            stop();
        }
        AppMethodBeat.o(36784);
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public int playDelayed(final int resid) {
        int t;
        AppMethodBeat.i(36781);
        if (muted) {
            t = 0;
        } else {
            // The wait is the time left on the previous sound. For example, a 1600 ms sound
            // started 500 ms ago gives a delay of 1100 ms.
            long delay = getRemainPlayTime();
            LogUtil.d("=play delayTime=" + delay);
            // The estimate is updated now, before the queued play runs, so the next playDelayed
            // call also waits for this sound.
            playBeginTime = System.currentTimeMillis();
            playTime = getResDuration(resid);
            if (delay > 0) {
                playHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(36786);
                        play(resid, null);
                        AppMethodBeat.o(36786);
                    }
                }, delay);
            } else {
                playHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(36787);
                        play(resid, null);
                        AppMethodBeat.o(36787);
                    }
                });
            }
            // Returns the milliseconds until this sound should end, which is the wait plus the
            // estimated length. When muted it returns 0.
            t = (int)(playTime + delay);
        }
        AppMethodBeat.o(36781);
        return t;
    }

    /**
     * 立即播放
     *
     * @param resid
     */
    public int play(int resid, PlayCallback playCallback) {
        // Returns playTime. After a successful start this is MediaPlayer.getDuration(); if
        // starting fails it stays the table estimate. When muted, the callback's onFinish fires at
        // once and 0 is returned; the callback is not used on any other path.
        AppMethodBeat.i(36783);
        LogUtil.d("=play:resid=" + resid);
        try {
            if (muted) {
                LogUtil.d("isMuted");
                if (playCallback != null) {
                    playCallback.onFinish();
                }
                AppMethodBeat.o(36783);
                return 0;
            }
            playTime = getResDuration(resid);
            this.resId = resid;
            // From API 19 the player is released and rebuilt for each sound with
            // MediaPlayer.create. Below that, the instance made in the constructor is reused. If
            // create yields null, nothing plays and the estimate is returned.
            if (Build.VERSION.SDK_INT >= 19) {
                releasePlayer();
                mediaPlayer = MediaPlayer.create(context, resid);
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                // reset returns the player to the idle state, which setDataSource requires.
                mediaPlayer.reset();
                try {
                    // The descriptor of the previous sound is closed before one is opened for the
                    // new resource.
                    if (assetFileDescriptor != null) {
                        assetFileDescriptor.close();
                    }
                    assetFileDescriptor = context.getResources().openRawResourceFd(resid);
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            AppMethodBeat.i(36788);
                            try {
                                if (assetFileDescriptor != null) {
                                    assetFileDescriptor.close();
                                    assetFileDescriptor = null;
                                }
                            } catch (IOException e) {
                                LogUtil.e(e.toString());
                            }
                            AppMethodBeat.o(36788);
                        }
                    });
                    // prepare blocks until the data is ready. This is why playDelayed runs play on
                    // playThread rather than on the caller's thread.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    playBeginTime = System.currentTimeMillis();
                    playTime = mediaPlayer.getDuration();
                    LogUtil.i("media time t:" + playTime);
                } catch (Throwable e) {
                    ErrorTracker.getInstance().trackError(e);
                    LogUtil.e("faild to play " + e.toString());
                }
            }
            AppMethodBeat.o(36783);
            return playTime;
        } catch (Throwable e) {
            ErrorTracker.getInstance().trackError(e);
            LogUtil.e("faild to play:resid=" + resid);
            AppMethodBeat.o(36783);
            return 0;
        }
    }

    @Override
    public void stop() {
        AppMethodBeat.i(36780);
        // Playback is paused and stopped only while playing, but the reset runs in every case.
        // Plays already queued on the handler are not removed.
        if (isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        AppMethodBeat.o(36780);
    }

    public int getResDuration(int resid) {
        // Resources missing from this table fall back to 200 ms.
        int ret = 200;
        if (resid == R.raw.face_very_good) {
            ret = 1600;
        } else if (resid == R.raw.face_good) {
            ret = 720;
        } else if (resid == R.raw.face_pitch_up) {
            ret = 1620;
        } else if (resid == R.raw.face_open_mouth) {
            ret = 1350;
        } else if (resid == R.raw.face_yaw_left_right) {
            ret = 1600;
        } else if (resid == R.raw.face_blink) {
            ret = 1400;
        } else if (resid == R.raw.face_ding) {
            ret = 200;
        }

        return ret;

    }

    @Override
    public void release() {
        AppMethodBeat.i(36779);
        // Queued plays are dropped first, then the player is released, and finally the looper is
        // quit.
        playHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        playThread.quit();
        AppMethodBeat.o(36779);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            // Nulling the field makes isPlaying and stop skip the player afterwards, and on API 18
            // and below it makes play skip it too.
            mediaPlayer = null;
        }
    }

    public long getRemainPlayTime() {
        AppMethodBeat.i(36782);
        // For example, a 1350 ms sound started 400 ms ago leaves 950 ms. A negative result
        // (already ended) and anything above 3000 ms are both treated as 0.
        long playRemain = playTime + playBeginTime - System.currentTimeMillis();
        if (playRemain < 0 || playRemain > 3000) {
            playRemain = 0;
        }
        LogUtil.d("=play getRemainPlayTime remainTime=" + playRemain + ",playtime=" + playTime + ",playBeginTime=" + playBeginTime);
        AppMethodBeat.o(36782);
        return playRemain;
    }

    public boolean isPlaying() {
        boolean playing = false;
        AppMethodBeat.i(36785);
        try {
            // A null player reads as not playing, and so does any exception thrown by isPlaying.
            if (mediaPlayer != null) {
                playing = mediaPlayer.isPlaying();
            }
            AppMethodBeat.o(36785);
            return playing;
        } catch (Throwable throwable) {
            AppMethodBeat.o(36785);
        }
        return false;
    }
}
