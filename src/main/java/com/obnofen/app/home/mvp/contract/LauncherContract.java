package com.obnofen.app.home.mvp.contract;

import com.google.gson.JsonObject;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

public interface LauncherContract {

    interface LauncherView extends IView {
        /**
         * Opens the next screen once the key is fetched.
         */
        void next(boolean checkOrganization);
    }

    interface Model extends IModel {
        Observable<JsonObject> getMcryptKey();
    }
}
