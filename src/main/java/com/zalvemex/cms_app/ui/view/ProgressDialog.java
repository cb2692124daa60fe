/*
 * Dialog whose whole content is a ProgressBar built in code; startProgressDialog and
 * stopProgressDialog only show and dismiss it.
 */
package com.zalvemex.cms_app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中的对话框
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

    public void startProgressDialog(Context context) {
        show();
    }

    public void stopProgressDialog() {
        dismiss();
    }
}
