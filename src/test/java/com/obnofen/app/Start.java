package com.obnofen.app;

import android.widget.TextView;

import com.obnofen.app.app.config.Service;
import com.obnofen.app.home.mvp.ui.main.activity.LauncherActivity;
import com.obnofen.server.AppServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

/**
 * Starts the app under Robolectric, its host here, beside the server stand-in, and prints what the
 * screen shows. Not a test: run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        HttpServer server = AppServer.start(URI.create(Service.DOMAIN_NAME).getPort());
        try {
            Robolectric.buildActivity(LauncherActivity.class).setup();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            for (int id : new int[]{R.id.tv_privacy_tips, R.id.btn_exit, R.id.btn_enter}) {
                System.out.println(((TextView) dialog.findViewById(id)).getText());
            }
        } finally {
            server.stop(0);
        }
    }
}
