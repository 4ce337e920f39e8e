/*
 * Shows a full-screen pager of guide images and, when the user taps the last image, records that
 * the guide has been seen and moves them on. initView hides the status bar and supplies the
 * layout. initData builds the page views and hands them to the adapter. The tap handler writes the
 * "isInstall" flag and then calls next, which picks the search, main or login screen from stored
 * preferences and MyConfig. Each route finishes this activity, so pressing back does not return to
 * the guide.
 */
package com.obnofen.app.home.mvp.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.obnofen.app.R;
import com.obnofen.app.app.config.MyConfig;
import com.obnofen.app.app.utils.PreferenceUtil;
import com.obnofen.app.home.mvp.ui.login.activity.LoginActivity;
import com.obnofen.app.home.mvp.ui.main.adapter.GuidePagerAdapter;
import com.obnofen.app.home.mvp.ui.main2.activity.MainActivity;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements IView {

    @BindView(R.id.vp_guide)
    ViewPager vpGuide;

    /**
     * Drawable ids of the guide pages in display order; with this single entry, the only page is
     * also the last and clickable one.
     */
    private int[] guidances_id = {R.mipmap.launcher_f};
    private List<View> views;

    @Override
    public int initView(Bundle savedInstanceState) {
        BarUtils.setStatusBarVisibility(this, false);
        return R.layout.activity_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The page list must be filled before the adapter is built, because the adapter receives
        // it here.
        getGuidancePager();
        vpGuide.setAdapter(new GuidePagerAdapter(views));
    }

    /**
     * 获得引导页数据
     *
     */
    private void getGuidancePager() {
        views = new ArrayList<>();
        for (int i = 0; i < guidances_id.length; i++) {
            ImageView v = new ImageView(this);
            v.setBackgroundResource(guidances_id[i]);
            // Only the final page gets a listener, so earlier pages can only be swiped; with an
            // empty id array, no page would move the user on.
            if (i == guidances_id.length - 1) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is saved before navigating, so a later launch no longer treats
                        // the app as freshly installed even if the next screen is left at once.
                        PreferenceUtil.getInstance(GuideActivity.this).saveBoolean("isInstall", true);
                        next();
                    }
                });
            }
            views.add(v);
        }
    }

    private void next(){
        boolean isSearchOrganization = PreferenceUtil.getInstance(this).getBoolean("SearchOrganization",false);
        // A stored search flag takes priority over the home/login choice, and the user is signed
        // out before the organization search opens.
        if (isSearchOrganization){
            //强制退出登录
            PreferenceUtil.getInstance(this).clearLoginUser();
            toSearch();
            return;
        }

        if (MyConfig.isDefaultOpenHome){
            toMain();
        }else {
            toLogin();
        }
    }

    private void toMain(){
        launchActivity(new Intent(this,MainActivity.class));
        killMyself();
    }

    private void toLogin(){
        Intent intent = new Intent(this,LoginActivity.class);
        intent.putExtra("toHome",true);
        launchActivity(intent);
        killMyself();
    }

    private void toSearch(){
        launchActivity(new Intent(this,SearchOrganizationActivity.class));
        killMyself();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }
}
