/*
 * Gets the encryption key by asking the injected repository manager for a Retrofit Service and
 * calling getMcryptKey. It returns the Observable without running it, so no request goes out until
 * the presenter subscribes.
 */
package com.obnofen.app.home.mvp.model;

import com.google.gson.JsonObject;
import com.obnofen.app.app.config.Service;
import com.obnofen.app.home.mvp.contract.LauncherContract;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Inject;

import io.reactivex.Observable;

public class LauncherModel implements LauncherContract.Model {
    private final IRepositoryManager mRepositoryManager;

    @Inject
    public LauncherModel(IRepositoryManager repositoryManager) {
        this.mRepositoryManager = repositoryManager;
    }

    @Override
    public Observable<JsonObject> getMcryptKey() {
        return mRepositoryManager.obtainRetrofitService(Service.class).getMcryptKey();
    }
}
