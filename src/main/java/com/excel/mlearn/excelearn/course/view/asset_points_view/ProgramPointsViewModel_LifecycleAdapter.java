package com.excel.mlearn.excelearn.course.view.asset_points_view;

import b.p.e_2;
import b.p.f_2;
import b.p.j_2;
import b.p.n;

/**
 * Routes ON_CREATE, ON_RESUME and ON_DESTROY to the matching view model methods. Every other event
 * is dropped.
 */
public class ProgramPointsViewModel_LifecycleAdapter implements e_2 {
  public final ProgramPointsViewModel viewModel;

  public ProgramPointsViewModel_LifecycleAdapter(ProgramPointsViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void a(j_2 owner, f_2.a_2 event,
      boolean onAny, n logger) {
    boolean hasLogger = logger != null;
    // No handler is registered for any-event calls, so they are skipped.
    if (onAny) {
      return;
    }
    if (event == f_2.a_2.ON_CREATE) {
      // Without a logger the handler always runs; with one, the call depends on the logger's
      // result.
      if (!hasLogger || logger.a("onCreate", 1)) {
        viewModel.onCreate();
      }
      return;
    }
    if (event == f_2.a_2.ON_RESUME) {
      if (!hasLogger || logger.a("onResume", 1)) {
        viewModel.onResume();
      }
      return;
    }
    if (event == f_2.a_2.ON_DESTROY) {
      if (!hasLogger || logger.a("onDestroy", 1)) {
        viewModel.onDestroy();
      }
      return;
    }
  }
}
