/*
 * Runs HomeActivity.setupDatabase only when write access to external storage is held. If the
 * permission is already granted, it calls setupDatabase at once; otherwise it asks the system and
 * lets the result callback call it. Request code 2 links the request to its result.
 */
package com.obnofen.app.home.mvp.ui.main.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
    private static final int REQUEST_SETUPDATABASE = 2;

    private static final String[] PERMISSION_SETUPDATABASE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private HomeActivityPermissionsDispatcher() {
    }

    static void setupDatabaseWithPermissionCheck(HomeActivity target) {
      if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETUPDATABASE)) {
        target.setupDatabase();
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SETUPDATABASE, REQUEST_SETUPDATABASE);
      }
    }

    static void onRequestPermissionsResult(HomeActivity target, int requestCode,
        int[] grantResults) {
      switch (requestCode) {
        case REQUEST_SETUPDATABASE:
        // A denial, or a result for another request code, is ignored, so the database setup does
        // not run.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.setupDatabase();
        }
        break;
        default:
        break;
      }
    }
  }
