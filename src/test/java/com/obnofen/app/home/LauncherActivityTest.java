/*
 * Exercises LauncherActivity end to end under Robolectric against an AppServer started once for
 * the class on DOMAIN_NAME's port. Each test swaps RxJava's computation scheduler for a
 * TestScheduler, so the splash countdown moves only when `time` is advanced, and runs io work
 * inline, so a key fetch finishes by the next idle(). Helpers launch a fresh activity, click
 * inside the latest dialog, read the skip label, inspect or answer the storage request, and route
 * by tapping the splash. Static switches are reset around each test because they outlive it.
 */
package com.obnofen.app.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnofen.app.R;
import com.obnofen.app.app.MApplication;
import com.obnofen.app.app.config.MyConfig;
import com.obnofen.app.app.config.Service;
import com.obnofen.app.home.mvp.ui.login.activity.LoginActivity;
import com.obnofen.app.home.mvp.ui.main.activity.GuideActivity;
import com.obnofen.app.home.mvp.ui.main.activity.LauncherActivity;
import com.obnofen.app.home.mvp.ui.main.activity.SearchOrganizationActivity;
import com.obnofen.app.home.mvp.ui.main2.activity.MainActivity;
import com.obnofen.app.widget.PrivacyDialog;
import com.obnofen.server.AppServer;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * The order matters: request() compares this exact array and answer() gives results in the
     * same order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    static HttpServer server;
    /**
     * JUnit makes a new instance for each test, so every test's clock starts at zero.
     */
    final TestScheduler time = new TestScheduler();
    LauncherActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(URI.create(Service.DOMAIN_NAME).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        // The countdown runs on the computation scheduler, as advancing `time` changes the label.
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        // Trampoline runs the fetch on the calling thread; its result is still posted to the main
        // looper through observeOn, which idle() drains.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // One test sets this to true, so each test starts from false.
        AppServer.checkOrganization = false;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        MyConfig.isDefaultOpenHome = false;
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the file PreferenceUtil uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("obnofen", 0);
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    void launch() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as observeOn deliveries and dialog
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String skip() {
        TextView skip = (TextView) activity.findViewById(R.id.skip);
        // Null means the label is hidden, that is, the countdown has not started.
        return skip.getVisibility() == View.VISIBLE ? skip.getText().toString() : null;
    }

    void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    Object request() {
        // Returns the request object so callers can compare identity: a different object means a
        // new request was made, and the same object means none was.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        return shadowOf(activity).getLastRequestedPermission();
    }

    void answer(int... results) {
        // Imitates the system's reply. An activity result under the "@android:requestPermissions:"
        // prefix, carrying the names and results extras, is turned by Activity into an
        // onRequestPermissionsResult call with code 100.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 100, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    static CharSequence toast() {
        // Reads the text from the toast's message view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText();
    }

    Intent route() {
        // A tap on the splash starts the key fetch, and the route follows its result.
        activity.findViewById(R.id.rl_ad).performClick();
        idle();
        Intent next;
        // Skips started intents without a component and returns the first explicit one, or null if
        // none was started.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    void assertRoute(Class<? extends Activity> to) {
        Intent next = route();
        assertEquals(to.getName(), next.getComponent().getClassName());
        // Only the route to LoginActivity carries toHome as true.
        assertEquals(to == LoginActivity.class, next.getBooleanExtra("toHome", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchShowsPrivacyDialogWithColouredLinks() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        Spanned tips = (Spanned) ((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText();
        assertEquals(activity.getString(R.string.procotol_service_privacy_tips), tips.toString());
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        for (int link : new int[]{R.string.procotol_user_service, R.string.procotol_privacy}) {
            int at = tips.toString().indexOf(activity.getString(link));
            // The span found at a link's first character must end at its last: a link at 10 with
            // length 4 must end at 14, so the whole link is coloured.
            ForegroundColorSpan[] spans = tips.getSpans(at, at + 1, ForegroundColorSpan.class);
            assertEquals(primary, spans[0].getForegroundColor());
            assertEquals(at + activity.getString(link).length(), tips.getSpanEnd(spans[0]));
        }
        assertNull(skip());
    }

    @Test
    public void privacyButtonsExitOrGoOnToPermissions() {
        launch();
        // The exit button closes the dialog and finishes the launcher.
        click(R.id.btn_exit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());

        launch();
        click(R.id.btn_enter);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Without storage access, the enter button asks for it and a toast shows, but the
        // countdown stays hidden.
        request();
        assertNull(skip());
        assertEquals("已同意", toast());

        // The reset keeps the next check from passing on the old toast.
        ShadowToast.reset();
        grant();
        launch();
        click(R.id.btn_enter);
        // With storage already held, the enter button starts the countdown at once at 4.
        assertEquals("跳过 4", skip());
        assertEquals("已同意", toast());
    }

    @Test
    public void privacyLinksOpenTheWebDialogWithTheEncryptedKey() throws Exception {
        launch();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        // Each link is paired with the value expected inside its encrypted header.
        String[][] links = {{activity.getString(R.string.procotol_user_service), "27"},
                {activity.getString(R.string.procotol_privacy), "Privacy"}};
        for (String[] link : links) {
            int at = text.toString().indexOf(link[0]);
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tips);
            AlertDialog web = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(web.isShowing());
            WebView webView = (WebView) web.findViewById(R.id.webView);
            // Both links load the same URL and differ only in the header.
            assertEquals(Service.DOMAIN_NAME + "basic.single", shadowOf(webView).getLastLoadedUrl());
            String header = shadowOf(webView).getLastAdditionalHttpHeaders().get("en-params");
            // Decrypts as M.getEncryptData encrypts, under the app's current key, and expects the
            // JSON that M.getMapString builds.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MApplication.getCodedLock().getBytes("UTF-8"), "AES"));
            assertEquals("{\"key\":\"" + link[1] + "\"}", new String(cipher.doFinal(Base64.decode(header, 0)), "UTF-8"));
        }
    }

    @Test
    public void laterLaunchStartsOrAsksForPermissionsAndExplainsADenial() {
        // With isInstall stored, the launcher goes straight to the storage check.
        prefs().edit().putBoolean("isInstall", true).commit();
        launch();
        Object asked = request();
        assertNull(skip());
        // A result under another code, 1, is ignored and no dialog opens.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        assertNull(ShadowDialog.getLatestDialog());

        // One of two permissions denied opens an explanation; its negative button dismisses it and
        // asks again, giving a new request object.
        answer(0, -1);
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) denied.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        assertEquals("需要手动开启权限才能使用", ((TextView) denied.findViewById(android.R.id.message)).getText());
        assertEquals("确定", denied.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        denied.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(denied.isShowing());
        Object again = request();
        assertNotSame(asked, again);

        // Both denied opens the dialog with a positive button that dismisses it without asking
        // again, so the request is the same object and the countdown stays hidden.
        answer(-1, -1);
        denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", denied.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(denied.isShowing());
        assertSame(again, request());
        assertNull(skip());

        // Both granted starts the countdown at 4.
        answer(0, 0);
        assertEquals("跳过 4", skip());

        // With storage held beforehand, the launch starts the countdown without any request, and
        // no dialog is showing.
        grant();
        launch();
        assertEquals("跳过 4", skip());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void countdownOrATapFetchesTheKey() {
        prefs().edit().putBoolean("isInstall", true).commit();
        grant();
        launch();
        // At seconds 0, 1 and 2 the label reads 4, 3 and 2, and no screen starts.
        for (int second = 0; second < 3; second++) {
            time.advanceTimeTo(second, TimeUnit.SECONDS);
            idle();
            assertEquals("跳过 " + (4 - second), skip());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // At 3 seconds the label reads 1 and the fetch routes on to LoginActivity.
        time.advanceTimeTo(3, TimeUnit.SECONDS);
        idle();
        assertEquals("跳过 1", skip());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A tap before the countdown ends routes as well.
        launch();
        assertRoute(LoginActivity.class);

        // With io held back, both the tap and the countdown end before any fetch result arrives.
        // Once io runs, exactly one screen starts.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        launch();
        activity.findViewById(R.id.rl_ad).performClick();
        time.advanceTimeTo(6, TimeUnit.SECONDS);
        idle();
        io.triggerActions();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theServersKeyIsKeptAndTheRouteFollowsTheStoredState() {
        String before = MApplication.getCodedLock();
        // Without isInstall the route is GuideActivity, and the key is replaced with the server's
        // 16-character key, a length AES accepts for SecretKeySpec.
        launch();
        assertRoute(GuideActivity.class);
        assertEquals(16, MApplication.getCodedLock().length());
        assertNotEquals(before, MApplication.getCodedLock());

        prefs().edit().putBoolean("isInstall", true).commit();
        // With checkOrganization on and no OrganizationId stored, the route goes to search; once
        // an OrganizationId is stored, it goes to login.
        AppServer.checkOrganization = true;
        launch();
        assertRoute(SearchOrganizationActivity.class);
        prefs().edit().putString("OrganizationId", "7").commit();
        launch();
        assertRoute(LoginActivity.class);

        AppServer.checkOrganization = false;
        // With isDefaultOpenHome on and no token, the route goes to MainActivity and the stored
        // OrganizationId is removed.
        MyConfig.isDefaultOpenHome = true;
        launch();
        assertRoute(MainActivity.class);
        assertNull(prefs().getString("OrganizationId", null));

        MyConfig.isDefaultOpenHome = false;
        // A stored token routes to MainActivity even with the switch off.
        prefs().edit().putString("oauth_token", "t").commit();
        launch();
        assertRoute(MainActivity.class);
    }

    @Test
    public void withTheServerDownAMessageShowsAndNoScreenOpens() throws Exception {
        // With the server stopped, a tap starts nothing, the launcher stays open and a toast
        // shows.
        server.stop(0);
        try {
            prefs().edit().putBoolean("isInstall", true).commit();
            launch();
            assertNull(route());
            assertFalse(activity.isFinishing());
            assertNotNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarts the server so later tests in this class still have one.
            startServer();
        }
    }
}
