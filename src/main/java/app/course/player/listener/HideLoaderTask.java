/*
 * Sets the player's annotation image to GONE so it takes no layout space. It touches a view, so it
 * has to run on the UI thread.
 */
package app.course.player.listener;

import android.view.View;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

/**
 * Runnable to hide the annotation image.
 */
public final class HideLoaderTask implements Runnable {
    public final ScoPlayer player;

    public HideLoaderTask(ScoPlayer playerRef) {
        this.player = playerRef;
    }

    @Override
    public final void run() {
        player.annotationImage.setVisibility(View.GONE);
    }
}
