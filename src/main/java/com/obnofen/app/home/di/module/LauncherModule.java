/*
 * Feeds Dagger the launcher's view, held since construction, and binds LauncherModel, which Dagger
 * builds through its @Inject constructor, as the contract's Model.
 */
package com.obnofen.app.home.di.module;

import com.obnofen.app.home.mvp.contract.LauncherContract;
import com.obnofen.app.home.mvp.model.LauncherModel;

import dagger.Module;
import dagger.Provides;

@Module
public class LauncherModule {
    private final LauncherContract.LauncherView view;

    public LauncherModule(LauncherContract.LauncherView view) {
        this.view = view;
    }

    @Provides
    LauncherContract.LauncherView provideLauncherView() {
        return view;
    }

    @Provides
    LauncherContract.Model provideLauncherModel(LauncherModel model) {
        return model;
    }
}
