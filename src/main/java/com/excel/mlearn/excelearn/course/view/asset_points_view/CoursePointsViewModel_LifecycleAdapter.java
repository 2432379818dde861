/*
 * Forwards lifecycle events to the view model's hooks: ON_CREATE goes to onCreate, ON_RESUME to
 * onResume and ON_DESTROY to onDestroy. Other events, and any call with onAny set, do nothing.
 * When a MethodCallsLogger is supplied, a hook runs only if approveCall agrees.
 */
package com.excel.mlearn.excelearn.course.view.asset_points_view;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CoursePointsViewModel_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The view model whose hooks are called. It is fixed when the adapter is built.
     */
    public final CoursePointsViewModel mReceiver;

    public CoursePointsViewModel_LifecycleAdapter(CoursePointsViewModel receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No hooks are registered for the any-event pass, so that pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                mReceiver.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
