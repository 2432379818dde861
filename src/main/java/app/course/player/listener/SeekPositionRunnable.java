package app.course.player.listener;

/**
 * Seeks to the first chapter's start, or to 0 when that start is not before the end.
 */
public final class SeekPositionRunnable implements Runnable {
    public final c.d.a.e.a.c_2 controller;
    public final VideoLoadListener holder;

    public SeekPositionRunnable(VideoLoadListener holder, c.d.a.e.a.c_2 controller) {
        this.holder = holder;
        this.controller = controller;
    }

    @Override
    public final void run() {
        // chapterList must be non-empty; an empty list throws here.
        String start = this.holder.player.chapterList.get(0).startTime;
        String end = this.holder.player.chapterList.get(0).endTime;
        // In milliseconds, e.g. a start of 30 seconds gives 30000.
        long location = this.holder.player.parseTimeSeconds(start) * 1000L;
        // Seek to the chapter start unless the start is not before the end
        int position = (int) ((int) this.holder.player.parseTimeSeconds(start) >= (int) this.holder.player.parseTimeSeconds(end) ? 0L : location);
        c.d.a.e.a.g.p engine = (c.d.a.e.a.g.p) controller;
        engine.g(position);
        engine.f();
    }
}
