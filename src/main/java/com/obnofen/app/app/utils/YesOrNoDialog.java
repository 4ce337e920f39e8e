/*
 * Gives AppCompat's AlertDialog.Builder the app's own name; Builder adds nothing and only passes
 * the context on.
 */
package com.obnofen.app.app.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * A question with two answers.
 */
public class YesOrNoDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
