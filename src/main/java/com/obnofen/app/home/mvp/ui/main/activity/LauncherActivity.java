/*
 * Splash screen that holds back app start until the user accepts a privacy agreement (first run
 * only) and grants storage permissions, then runs a short countdown that can be skipped before
 * asking the presenter for a key. initData shows the privacy dialog when "isInstall" is unset and
 * otherwise checks permissions. Accepting the dialog or granting every permission leads to start,
 * which initialises the application object and begins the countdown. When the countdown completes
 * or the ad area is tapped, mPresenter.getMcryptKey is called. The view callback next then chooses
 * the guide, organization search, main or login screen from stored preferences, and every route
 * disposes the countdown and finishes this activity.
 */
package com.obnofen.app.home.mvp.ui.main.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.obnofen.addis.aliplayer.utils.PermissionUtils;
import com.obnofen.app.R;
import com.obnofen.app.app.MApplication;
import com.obnofen.app.app.config.MyConfig;
import com.obnofen.app.app.config.Service;
import com.obnofen.app.app.utils.M;
import com.obnofen.app.app.utils.PreferenceUtil;
import com.obnofen.app.app.utils.YesOrNoDialog;
import com.obnofen.app.home.di.component.DaggerLauncherComponent;
import com.obnofen.app.home.di.module.LauncherModule;
import com.obnofen.app.home.mvp.contract.LauncherContract;
import com.obnofen.app.home.mvp.presenter.LauncherActivityPresenter;
import com.obnofen.app.home.mvp.ui.login.activity.LoginActivity;
import com.obnofen.app.home.mvp.ui.main2.activity.MainActivity;
import com.obnofen.app.widget.PrivacyDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LauncherActivity extends BaseActivity<LauncherActivityPresenter> implements LauncherContract.LauncherView {

    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.launcher_bg)
    ImageView launcher_bg;
    /**
     * Ties the permission request to its result in onRequestPermissionsResult; the first request
     * and the retry from the dialog both use it.
     */
    private final int REQUEST_CODE = 100;
    /**
     * Both storage permissions are requested and checked as a group: a single denial blocks start.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Holds the countdown subscription so that a skip tap, any route and onDestroy can stop it;
     * once it is disposed, anything added to it later is disposed immediately.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * A tap skips the rest of the countdown. Clearing it first stops onComplete from calling
     * getMcryptKey a second time while this request is pending.
     */
    @OnClick(R.id.rl_ad)
    public void onViewClicked() {
        mCompositeDisposable.clear();
        mPresenter.getMcryptKey();
    }

    @Override
    public void next(boolean checkOrganization) {
        // If isInstall is false, the user is always sent to the guide, whatever the other stored
        // values are.
        boolean isInstall = PreferenceUtil.getInstance(this).getBoolean("isInstall",false);
        if (!checkOrganization){
            // When no organization check is requested, any stored organization id is removed
            // first, so the read below returns null.
            PreferenceUtil.getInstance(this).remove("OrganizationId");
        }
        String OrganizationId = PreferenceUtil.getInstance(this).getString("OrganizationId",null);
        if (isInstall){
            // Example: checkOrganization is true and no id is stored, so organization search
            // opens; if an id is stored, or checkOrganization is false, the stored login token
            // decides.
            if (checkOrganization&&TextUtils.isEmpty(OrganizationId)){
                toSearch();
            }else {
                String oauth_token = PreferenceUtil.getInstance(this).getString("oauth_token",null);
                // With no token, MyConfig.isDefaultOpenHome chooses main over login; with a token,
                // main always opens.
                if (TextUtils.isEmpty(oauth_token)){
                    if (MyConfig.isDefaultOpenHome){
                        toMain();
                    }else {
                        toLogin();
                    }
                }else {
                    toMain();
                }

            }
        }else {
            toGuide();
        }
    }

    private void toGuide(){
        // Disposing before leaving stops the countdown from calling getMcryptKey again while this
        // activity is finishing; every route below does the same.
        if(mCompositeDisposable!=null){
            mCompositeDisposable.dispose();
        }
        launchActivity(new Intent(this,GuideActivity.class));
        killMyself();
    }

    private void toMain(){
        if(mCompositeDisposable!=null){
            mCompositeDisposable.dispose();
        }
        launchActivity(new Intent(this,MainActivity.class));
        killMyself();
    }

    private void toLogin(){
        if(mCompositeDisposable!=null){
            mCompositeDisposable.dispose();
        }
        Intent intent = new Intent(this,LoginActivity.class);
        intent.putExtra("toHome",true);
        launchActivity(intent);
        killMyself();
    }

    private void toSearch(){
        if(mCompositeDisposable!=null){
            mCompositeDisposable.dispose();
        }
        launchActivity(new Intent(this,SearchOrganizationActivity.class));
        killMyself();
    }

    /**
     * Emits a falling count from time down to 0, one value per second starting immediately, then
     * completes. Example: countDown(3) emits 3, 2, 1, 0 over about three seconds and completes
     * after the fourth value, because take keeps time + 1 ticks.
     */
    public Observable<Integer> countDown(int time) {

        // Negative input is clamped to 0, so take gets 1 and the stream emits a single 0.
        if (time < 0) time = 0;
        final int countTime = time;
        // interval ticks on a background scheduler, so observeOn moves the values to the main
        // thread where subscribers may touch views.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@io.reactivex.annotations.NonNull Long increaseTime) throws Exception {
                        return countTime - increaseTime.intValue();
                    }
                }).take(time + 1);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_launcher;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the injection graph from the app component and a module that holds this view,
        // then fills mPresenter; this must happen before mPresenter is used.
        DaggerLauncherComponent
                .builder()
                .appComponent(appComponent)
                .launcherModule(new LauncherModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @android.support.annotation.NonNull String[] permissions,
                                           @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied result shows the dialog. If the arrays are empty, the loop finds no
        // denial and start() runs.
        if (requestCode == REQUEST_CODE) {
            boolean isAllGranted = true;
            // Inside this method, permissions is the parameter array, not the field, and each
            // grantResults entry belongs to the permission at the same index.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                start();
            } else {
                showPermissions();
            }
        }
    }


    /**
     * Explains that the permissions are required. The "确定" button, registered as the negative
     * button, dismisses the dialog and requests the permissions again with the same code. "取消"
     * only dismisses it, which leaves the splash with no countdown running.
     */
    private void showPermissions(){
        YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("需要手动开启权限才能使用");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PermissionUtils.requestPermissions(LauncherActivity.this, permissions, REQUEST_CODE);
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The skip label stays hidden until start begins the countdown.
        skip.setVisibility(View.GONE);
        boolean isInstall = PreferenceUtil.getInstance(this).getBoolean("isInstall",false);
        if (!isInstall){//第一次安装需要显示用户使用协议
            //显示用户协议
            showPrivacy();
        }else {
            // On later launches the agreement is skipped and only the permission check runs.
            if (!PermissionUtils.checkPermissionsGroup(this,permissions)){
                PermissionUtils.requestPermissions(this,permissions,REQUEST_CODE);
            }else {
                start();
            }
        }
    }

    private void showPrivacy(){
        final PrivacyDialog dialog = new PrivacyDialog(this);
        TextView tv_privacy_tips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        // Builds the web dialog used by the agreement links before any link can be tapped, so
        // loadUrl finds it ready.
        initDialogView();
        //设置内容
        String content = getResources().getString(R.string.procotol_service_privacy_tips);
        String procotol_user_service = getResources().getString(R.string.procotol_user_service);
        String procotol_privacy = getResources().getString(R.string.procotol_privacy);
        // first and last are the start positions of the two link texts inside the tip; each link
        // gets a colour span and a clickable span over the same range.
        int first = content.indexOf(procotol_user_service);
        int last = content.indexOf(procotol_privacy);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), first, first + procotol_user_service.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), last, last + procotol_privacy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置不同文字点击事件
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The two links differ only in the key sent to the web page.
                loadUrl("27");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                //过滤下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                loadUrl("Privacy");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                //过滤下划线
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(span1, first, first + procotol_user_service.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(span2, last, last + procotol_privacy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the background that would otherwise flash on tap.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT); //设置点击后背景颜色
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置TextView的内容
        tv_privacy_tips.setText(spannableString);

        //获取屏幕高宽
        Display d = getWindowManager().getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        //宽度为屏幕宽度8/10
        p.width = (int) (d.getWidth() * 0.8);
        // The width above is 8/10 of the screen, so a 1080 px display gives an 864 px dialog; the
        // changed attributes take effect only once they are set back on the window.
        dialog.getWindow().setAttributes(p);     //设置生效

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining finishes the splash without recording anything, so the dialog appears
                // again on the next launch.
                finish();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting does not set "isInstall"; GuideActivity writes it when its last page
                // is tapped, and until then each launch shows this dialog again.
                dialog.dismiss();
                if (!PermissionUtils.checkPermissionsGroup(LauncherActivity.this,permissions)){
                    PermissionUtils.requestPermissions(LauncherActivity.this,permissions,REQUEST_CODE);
                }else {
                    start();
                }
                ToastUtils.showShort(R.string.confirmed);
            }
        });
    }

    private void start(){
        ((MApplication)getApplication()).init();
        skip.setVisibility(View.VISIBLE);
        mCompositeDisposable.add(countDown(3)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Disposable disposable) throws Exception {
                        // Sets the label before the first tick; with countDown(3), onNext then
                        // shows 4, 3, 2, 1, one above each emitted value.
                        skip.setText("跳过 " + 4);
                    }
                })
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                        //更新跳过按钮的文案
                        skip.setText("跳过 " + (value + 1));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Reached after the final 0 value, about three seconds after start, unless
                        // a tap cleared the subscription first.
                        mPresenter.getMcryptKey();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * initDialogView creates the web view, its dialog and its layout once, and every link tap
     * reuses them.
     */
    private WebView webView;
    private AlertDialog dialog;
    private View dialogView;
    private void initDialogView(){
        // The null check means the dialog is built only once per activity, however often this is
        // called.
        if(dialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            dialogView = getLayoutInflater().inflate(R.layout.dialog_webview,null);
            webView = dialogView.findViewById(R.id.webView);
            //设置web视图缓存模式
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // A plain WebViewClient keeps page navigation inside this view instead of handing
            // links to another app.
            webView.setWebViewClient(new WebViewClient());
            builder.setView(dialogView);
            builder.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
        }
    }

    private void loadUrl(String key){
        Map<String,String> dataMap = new HashMap<String,String>();
        try {
            // The key is wrapped in a map string, encrypted with the application's lock value, and
            // passed to loadUrl as the "en-params" extra HTTP header. If encryption throws, the
            // map stays empty and the page loads without the header.
            dataMap.put("en-params",M.getEncryptData(MApplication.getCodedLock(),M.getMapString("key",key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(webView!=null){
            webView.loadUrl(Service.DOMAIN_NAME + "basic.single",dataMap);
        }
        // dialog is non-null here because showPrivacy calls initDialogView before either link can
        // be tapped.
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView and disposing the countdown here stops them from outliving the
        // activity.
        if(webView!=null){
            webView.destroy();
        }
        if(mCompositeDisposable!=null){
            mCompositeDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void showMessage(@android.support.annotation.NonNull String message) {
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
    public void launchActivity(@android.support.annotation.NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

}
