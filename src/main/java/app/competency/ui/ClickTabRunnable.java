/*
 * Runnable that, when run, triggers the click handling of the fragment's programTitleText view.
 */
package app.competency.ui;

public final class ClickTabRunnable implements Runnable {
    public final MyJourneyFragment fragment;

    public ClickTabRunnable(MyJourneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.programTitleText.performClick();
    }
}
