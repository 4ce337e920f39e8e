/*
 * An empty activity that the launcher and guide route to.
 */
package com.obnofen.app.home.mvp.ui.login.activity;

import android.support.v7.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
}
