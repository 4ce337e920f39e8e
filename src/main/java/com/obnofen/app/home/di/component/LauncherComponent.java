/*
 * Dagger component that injects LauncherActivity, using LauncherModule for its view and model and
 * AppComponent for the IRepositoryManager.
 */
package com.obnofen.app.home.di.component;

import com.obnofen.app.home.di.module.LauncherModule;
import com.obnofen.app.home.mvp.ui.main.activity.LauncherActivity;
import com.jess.arms.di.component.AppComponent;

import dagger.Component;

@Component(modules = LauncherModule.class, dependencies = AppComponent.class)
public interface LauncherComponent {
    void inject(LauncherActivity activity);
}
