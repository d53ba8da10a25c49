/*
 * Static single-slot wait dialog holding a progress spinner. showWaitDlg replaces any current
 * dialog, and dismissWaitDlg closes it and clears the slot.
 */
package com.pelterel.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 请求进行中的等待框，同一时间只有一个。
 */
public class CustomWaitingDialog extends Dialog {

    private static CustomWaitingDialog waitDlg;

    private CustomWaitingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

    public static void showWaitDlg(Context context) {
        // Closing the old dialog first keeps only one on screen. Otherwise the reference to the
        // earlier dialog would be lost while it was still showing.
        dismissWaitDlg();
        waitDlg = new CustomWaitingDialog(context);
        waitDlg.show();
    }

    public static void dismissWaitDlg() {
        if (waitDlg != null) {
            waitDlg.dismiss();
            waitDlg = null;
        }
    }
}
