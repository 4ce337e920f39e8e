package com.obnofen.app.home.mvp.ui.main2.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * An empty activity that the launcher and guide route to.
 */
public class MainActivity extends AppCompatActivity {
}
