// Stand-in for the YouTube Android Player API (not served by any Maven repository): the fragment
// that hosts a player. There is no YouTube service on this host, so initialize hands the listener a
// local player that plays nothing: it keeps the video it was given, its position and whether it
// plays, and shows "YouTube video <id>" in the fragment's view.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private TextView label;

    public YouTubePlayerFragment() {
    }

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        if (listener != null) {
            listener.onInitializationSuccess(this, new LocalPlayer(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        label = new TextView(getActivity());
        frame.addView(label);
        return frame;
    }

    /** The player handed to the listener; released, it ignores further calls as the library's does. */
    private class LocalPlayer implements YouTubePlayer {
        private boolean playing;
        private boolean released;
        private int position;
        private PlaybackEventListener playbackListener;
        private PlayerStateChangeListener stateListener;

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            if (released) {
                return;
            }
            position = timeMillis;
            if (label != null) {
                label.setText("YouTube video " + videoId);
            }
            if (stateListener != null) {
                stateListener.onLoaded(videoId);
            }
            play();
        }

        @Override
        public void play() {
            playing = !released;
            if (playing && playbackListener != null) {
                playbackListener.onPlaying();
            }
        }

        @Override
        public void pause() {
            playing = false;
            if (!released && playbackListener != null) {
                playbackListener.onPaused();
            }
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getCurrentTimeMillis() {
            return position;
        }

        @Override
        public int getDurationMillis() {
            return 0;
        }

        @Override
        public void seekToMillis(int milliSeconds) {
            position = milliSeconds;
        }

        @Override
        public void release() {
            released = true;
            playing = false;
        }

        @Override
        public void setManageAudioFocus(boolean manageAudioFocus) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }
    }
}
