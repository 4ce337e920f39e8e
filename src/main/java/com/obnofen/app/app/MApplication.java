package com.obnofen.app.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.obnofen.app.app.config.Service;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;

public class MApplication extends Application implements App {
    /**
     * The key that M encrypts request parameters with; the server's key replaces this default.
     */
    private static String codedLock = "obnofenDefaultK1";
    private AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        final IRepositoryManager repositoryManager = new RepositoryManager(Service.DOMAIN_NAME);
        mAppComponent = new AppComponent() {
            @Override
            public IRepositoryManager repositoryManager() {
                return repositoryManager;
            }
        };
    }

    @Override
    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    /**
     * Set-up that waits until the user has accepted the privacy terms.
     */
    public void init() {
        Utils.init(this);
    }

    public static String getCodedLock() {
        return codedLock;
    }

    public static void setCodedLock(String key) {
        codedLock = key;
    }
}
