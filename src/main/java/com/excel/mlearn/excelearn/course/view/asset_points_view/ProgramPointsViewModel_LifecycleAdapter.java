/*
 * Routes lifecycle events from an owner to ProgramPointsViewModel: ON_CREATE, ON_RESUME and
 * ON_DESTROY call the matching method, and any other event does nothing.
 */
package com.excel.mlearn.excelearn.course.view.asset_points_view;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ProgramPointsViewModel_LifecycleAdapter implements GeneratedAdapter {
  public final ProgramPointsViewModel viewModel;

  public ProgramPointsViewModel_LifecycleAdapter(ProgramPointsViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
      boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The ON_ANY pass has no handler here, so it returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      // With a logger, approveCall refuses a second call of the same method during one dispatch;
      // without a logger the call always goes through.
      if (!hasLogger || logger.approveCall("onCreate", 1)) {
        viewModel.onCreate();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        viewModel.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        viewModel.onDestroy();
      }
      return;
    }
  }
}
