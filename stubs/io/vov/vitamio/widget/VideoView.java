/*
 * Stand-in for Vitamio's video view (a player device): it decodes and shows nothing. The first
 * start() after setVideoURI reads the URI's stream off the main thread and reports on the main
 * thread: onError when it can't be read, else buffering start, onBufferingUpdate with the share
 * of the stream read, and buffering end. Later calls of start() only resume.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoView extends View {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private boolean opened;
    private boolean playing;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        opened = false;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * This only clears the flag, while Vitamio's view pauses its player; here nothing is playing.
     */
    public void pause() {
        playing = false;
    }

    public void start() {
        playing = true;
        if (opened) return;
        opened = true;
        final Uri source = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int length;
                int read = 0;
                try {
                    URLConnection connection = new URL(source.toString()).openConnection();
                    length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) read += n;
                    in.close();
                } catch (IOException e) {
                    // The error listener gets null for the player and a fixed what of 1, where
                    // Vitamio passes its own MediaPlayer and the player's error codes.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playing = false;
                            if (onErrorListener != null) onErrorListener.onError(null, 1, 0);
                        }
                    });
                    return;
                }
                // One buffering update, sent after the whole stream has been read, takes the place
                // of Vitamio's repeated progress reports during loading.
                final int percent = length > 0 ? read * 100 / length : 100;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onInfoListener != null) onInfoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                        if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(null, percent);
                        if (onInfoListener != null) onInfoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                    }
                });
            }
        }).start();
    }
}
