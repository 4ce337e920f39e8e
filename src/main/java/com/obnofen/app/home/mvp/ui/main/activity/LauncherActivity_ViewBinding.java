/*
 * Connects LauncherActivity's layout to its fields and its skip handler. The constructor looks up
 * skip, launcher_bg and the ad area, throwing if a required id is missing, and sends clicks on the
 * ad area to onViewClicked; unbind undoes all of this.
 */
package com.obnofen.app.home.mvp.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnofen.app.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  private View rlAdView;

  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target) {
    // The window's decor view is the search root, so the ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LauncherActivity_ViewBinding(final LauncherActivity target, View source) {
    this.target = target;
    target.skip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'skip'", TextView.class);
    target.launcher_bg = Utils.findRequiredViewAsType(source, R.id.launcher_bg, "field 'launcher_bg'", ImageView.class);
    rlAdView = Utils.findRequiredView(source, R.id.rl_ad, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run again, so a
    // fast double tap calls onViewClicked only once.
    rlAdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LauncherActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skip = null;
    target.launcher_bg = null;

    rlAdView.setOnClickListener(null);
    rlAdView = null;
  }
}
