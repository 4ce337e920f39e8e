/*
 * A BaseActivity with no layout that makes sure an SQLite file named obnofen.db exists in external
 * storage. initData hands off to HomeActivityPermissionsDispatcher. As HomeActivityTest shows,
 * setupDatabase then runs at once when write access is held; otherwise the dispatcher asks with
 * request code 2, and the answer must be passed back so that a grant still creates the file.
 */
package com.obnofen.app.home.mvp.ui.main.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import java.io.File;

/**
 * Sets up the app's database on external storage once WRITE_EXTERNAL_STORAGE is held.
 */
public class HomeActivity extends BaseActivity {

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Zero makes BaseActivity skip setContentView and view binding.
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        HomeActivityPermissionsDispatcher.setupDatabaseWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void setupDatabase() {
        // Opening creates the file if it is missing; the handle is closed at once and not kept.
        SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory(), "obnofen.db"), null).close();
    }
}
