/*
 * Binder stub that receives playback events as parcel transactions and applies each one to the
 * ScoPlayer screen reached through a PlaybackEventBinder listener. onTransact checks the interface
 * token, then for each event code updates the play icon, time labels, seek-bar touch handling and
 * the cue-poll and hide runnables. Most codes also show the player or a load error depending on
 * connectivity. The constructor registers the same descriptor that the transactions check.
 */
package app.player.api.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.common.util.AppUtils;
import app.course.player.listener.ConsumedTouchListener;
import app.course.player.listener.IgnoredTouchListener;
import app.course.player.listener.SwallowingTouchListener;
import app.course.player.listener.UnconsumedTouchListener;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.saksham.R;

public interface IPlaybackEventListener extends IInterface {

    /**
     * Subclasses must be PlaybackEventBinder instances holding a ScoPlayer.ScoPlayerListener,
     * because every event code casts this object to reach the screen.
     */
    public abstract static class Stub extends Binder implements IPlaybackEventListener {


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ScoPlayer.ScoPlayerListener listener;

            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException if the caller's token differs from
                    // this descriptor, so nothing below runs for mismatched parcels.
                    data.enforceInterface("com.google.android.youtube.player.internal.IPlaybackEventListener");
                    listener = (ScoPlayer.ScoPlayerListener) ((PlaybackEventBinder) this).listener;
                    // When activities are loaded, the current chapter's locked flag picks the
                    // seek-bar touch listener; otherwise the current course's progress string,
                    // compared with exactly "100", decides.
                    if (listener.outer.activityList.size() > 0) {
                        if (listener.outer.activityList.get(listener.outer.chapterIndex).locked.equals("True")) {
                            listener.outer.chapterSeekBar.setOnTouchListener(IgnoredTouchListener.INSTANCE);
                        } else {
                            listener.outer.chapterSeekBar.setOnTouchListener(SwallowingTouchListener.INSTANCE);
                        }
                    } else {
                        if (listener.outer.courseList.get(listener.outer.courseIndex).progress.equals("100")) {
                            listener.outer.chapterSeekBar.setOnTouchListener(UnconsumedTouchListener.INSTANCE);
                        } else {
                            listener.outer.chapterSeekBar.setOnTouchListener(ConsumedTouchListener.INSTANCE);
                        }
                    }
                    // A zero delay queues the cue poll to run on the handler's next pass rather
                    // than inline.
                    listener.outer.uiHandler.postDelayed(listener.outer.cuePollRunnable, 0L);

                    // The hide runnable fires hideDelayMs later; codes 2 and 4 cancel it.
                    listener.outer.seekHandler.postDelayed(listener.outer.hideRunnable2, listener.outer.hideDelayMs);

                    ScoPlayer.updateYouTubeTimeLabels(listener.outer);

                    listener.outer.playIcon.setImageResource(R.drawable.ic_pause_small);
                    // Each event code except 5 repeats this connectivity check to choose between
                    // showing the player and showing the load error.
                    if (AppUtils.isNetworkConnected(listener.outer)) {
                        listener.outer.showPlayer();
                    } else {
                        listener.outer.showLoadError();
                    }
                    // Clearing the user-pause flag here lets the next code 2 event send tracking
                    // data.
                    listener.outer.isPausedByUser = false;
                    if (listener.outer.isPlayerFullscreen) listener.outer.startAutoHideTimer();
                    reply.writeNoException();
                    return true;
                // Code 2 shows the play icon and stops both the cue poll and the hide runnable.
                case 2:
                    data.enforceInterface("com.google.android.youtube.player.internal.IPlaybackEventListener");
                    listener = (ScoPlayer.ScoPlayerListener) ((PlaybackEventBinder) this).listener;
                    if (AppUtils.isNetworkConnected(listener.outer)) {
                        listener.outer.showPlayer();
                    } else {
                        listener.outer.showLoadError();
                    }
                    listener.outer.uiHandler.removeCallbacks(listener.outer.cuePollRunnable);
                    listener.outer.seekHandler.removeCallbacks(listener.outer.hideRunnable2);
                    listener.outer.playIcon.setImageResource(R.drawable.ic_play_small);
                    // Tracking sends the previously stored time text and the current position in
                    // whole seconds, then stores that position; for example, 65400 ms becomes 65
                    // before formatting.
                    if (!listener.outer.isPausedByUser) {
                        listener.outer.sendTrackingData(listener.outer.currentTimeText, listener.outer.formatTime(listener.outer.castPlayer.getCurrentTimeMillis() / 1000));
                        listener.outer.currentTimeText = listener.outer.formatTime(listener.outer.castPlayer.getCurrentTimeMillis() / 1000);
                    }
                    reply.writeNoException();
                    return true;
                // Code 3 refreshes the time labels and the play icon but leaves the runnables
                // scheduled.
                case 3:
                    data.enforceInterface("com.google.android.youtube.player.internal.IPlaybackEventListener");
                    listener = (ScoPlayer.ScoPlayerListener) ((PlaybackEventBinder) this).listener;
                    ScoPlayer.updateYouTubeTimeLabels(listener.outer);
                    listener.outer.playIcon.setImageResource(R.drawable.ic_play_small);
                    if (AppUtils.isNetworkConnected(listener.outer)) {
                        listener.outer.showPlayer();
                    } else {
                        listener.outer.showLoadError();
                    }
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.google.android.youtube.player.internal.IPlaybackEventListener");
                    // The int argument is read to consume it, but its value is not used.
                    data.readInt();
                    listener = (ScoPlayer.ScoPlayerListener) ((PlaybackEventBinder) this).listener;
                    if (AppUtils.isNetworkConnected(listener.outer)) {
                        listener.outer.showPlayer();
                    } else {
                        listener.outer.showLoadError();

                    }
                    listener.outer.seekHandler.removeCallbacks(listener.outer.hideRunnable2);
                    reply.writeNoException();
                    return true;
                // Code 5 discards its int and reschedules the cue poll 100 ms later, without the
                // connectivity check.
                case 5:
                    data.enforceInterface("com.google.android.youtube.player.internal.IPlaybackEventListener");
                    data.readInt();
                    listener = (ScoPlayer.ScoPlayerListener) ((PlaybackEventBinder) this).listener;
                    listener.outer.uiHandler.postDelayed(listener.outer.cuePollRunnable, 100L);

                    reply.writeNoException();
                    return true;
                // interface descriptor query
                case 1598968902:
                    reply.writeString("com.google.android.youtube.player.internal.IPlaybackEventListener");
                    return true;
                default:
                    // Other codes go to Binder, which handles its standard transactions and
                    // returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }


        }


        public Stub() {
            // attachInterface makes queryLocalInterface with this descriptor return this object
            // for callers in the same process.
            this.attachInterface(this, "com.google.android.youtube.player.internal.IPlaybackEventListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
