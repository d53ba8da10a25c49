/*
 * Plain Dialog subclass that adds nothing beyond the base constructor.
 */
package com.pelterel.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 广告对话框。
 */
public class JoloAdvDlg extends Dialog {

    public JoloAdvDlg(Context context) {
        super(context);
    }
}
