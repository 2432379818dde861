package app.dashboard.ui;

/** A page of the dashboard pager (MainActivity); its listener is how a page reports back to the host. */
public final class DashboardPage {

    private DashboardPage() {
    }

    /** Callbacks from a dashboard page to its host; the host keeps one (MainActivity.pageListener). */
    public interface Listener {
    }
}
