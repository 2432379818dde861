/*
 * Carries the peer detail activity to MyPeerCoursesAdapter, which casts its listener to this
 * class.
 */
package app.vellevel.ui;

import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;

public final class PeerCourseListener implements MyPeerCoursesAdapter.CourseClickListener {

    public final MyPeerDetailActivity activity;

    public PeerCourseListener(MyPeerDetailActivity activity) {
        this.activity = activity;
    }
}
