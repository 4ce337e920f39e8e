/*
 * Fills a LauncherActivity's presenter field. create wraps a provider, and each injectMembers call
 * takes one presenter from it and passes it to the base activity's injector, which sets
 * mPresenter. Whether that presenter is a new instance each time depends on the provider's scope.
 */
package com.obnofen.app.home.mvp.ui.main.activity;

import com.obnofen.app.home.mvp.presenter.LauncherActivityPresenter;
import com.jess.arms.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LauncherActivity_MembersInjector implements MembersInjector<LauncherActivity> {
  private final Provider<LauncherActivityPresenter> mPresenterProvider;

  public LauncherActivity_MembersInjector(Provider<LauncherActivityPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LauncherActivity> create(
      Provider<LauncherActivityPresenter> mPresenterProvider) {
    return new LauncherActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LauncherActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
