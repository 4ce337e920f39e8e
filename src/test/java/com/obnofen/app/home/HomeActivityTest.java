/*
 * Checks that HomeActivity creates obnofen.db in external storage at once when write access is
 * held. Without it, the file is created only after a grant answer to its own request.
 */
package com.obnofen.app.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.obnofen.app.home.mvp.ui.main.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static File database() {
        return new File(Environment.getExternalStorageDirectory(), "obnofen.db");
    }

    @Test
    public void withStorageHeldTheDatabaseIsCreatedAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(database().exists());
    }

    @Test
    public void withoutItOnlyAGrantedAnswerToItsRequestCreatesTheDatabase() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The dispatcher's request for write access uses code 2.
        assertEquals(2, asked.requestCode);
        assertArrayEquals(WRITE, asked.requestedPermissions);
        assertFalse(database().exists());

        // Results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED. A grant under the wrong
        // code 3 and a denial under code 2 both leave the file missing.
        home.onRequestPermissionsResult(3, WRITE, new int[]{0});
        home.onRequestPermissionsResult(2, WRITE, new int[]{-1});
        assertFalse(database().exists());
        home.onRequestPermissionsResult(2, WRITE, new int[]{0});
        assertTrue(database().exists());
    }
}
