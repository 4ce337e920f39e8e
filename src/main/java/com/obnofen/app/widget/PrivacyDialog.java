package com.obnofen.app.widget;

import android.app.Dialog;
import android.content.Context;

import com.obnofen.app.R;

/**
 * The privacy terms asked for on first launch. The layout is set here, so its views can be found
 * before show().
 */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
    }
}
