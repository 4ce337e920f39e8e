package com.obnofen.app.home.mvp.presenter;

import com.google.gson.JsonObject;
import com.obnofen.app.app.MApplication;
import com.obnofen.app.home.mvp.contract.LauncherContract;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LauncherActivityPresenter extends BasePresenter<LauncherContract.Model, LauncherContract.LauncherView> {

    @Inject
    public LauncherActivityPresenter(LauncherContract.Model model, LauncherContract.LauncherView rootView) {
        super(model, rootView);
    }

    /**
     * Fetches the server's key off the main thread, keeps it as the app's key and routes on. A
     * failure only shows a message, so a tap on the splash tries again.
     */
    public void getMcryptKey() {
        mModel.getMcryptKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject json) throws Exception {
                        MApplication.setCodedLock(json.get("key").getAsString());
                        mRootView.next(json.get("checkOrganization").getAsBoolean());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mRootView.showMessage("网络异常，请点击屏幕重试");
                    }
                });
    }
}
