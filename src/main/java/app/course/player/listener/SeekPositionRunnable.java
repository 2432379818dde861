/*
 * Seeks a YouTube player to the first chapter's start time and starts playback. Both times come
 * from chapterList index 0 through parseDurationSeconds on the player reached via the
 * VideoLoadListener.
 */
package app.course.player.listener;

import com.google.android.youtube.player.YouTubePlayer;

public final class SeekPositionRunnable implements Runnable {
    public final YouTubePlayer controller;
    public final VideoLoadListener holder;

    public SeekPositionRunnable(VideoLoadListener holder, YouTubePlayer controller) {
        this.holder = holder;
        this.controller = controller;
    }

    @Override
    public final void run() {
        String start = this.holder.player.chapterList.get(0).startTime;
        String end = this.holder.player.chapterList.get(0).endTime;
        // Seconds become milliseconds for seekToMillis; for example, a start that parses to 90
        // gives 90000.
        long location = this.holder.player.parseDurationSeconds(start) * 1000L;
        // Seek to the chapter start unless the start is not before the end
        int position = (int) ((int) this.holder.player.parseDurationSeconds(start) >= (int) this.holder.player.parseDurationSeconds(end) ? 0L : location);
        YouTubePlayer engine = controller;
        // With a start of 120 s and an end of 60 s the position is 0, so playback begins at the
        // top; chapterList must hold at least one entry.
        engine.seekToMillis(position);
        engine.play();
    }
}
