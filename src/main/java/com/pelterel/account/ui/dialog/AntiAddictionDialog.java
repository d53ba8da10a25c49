/*
 * A ConfirmDlg subclass that adds no behavior of its own.
 */
package com.pelterel.account.ui.dialog;

import android.content.Context;

/**
 * 防沉迷与实名审核的提示框。
 */
public class AntiAddictionDialog extends ConfirmDlg {

    public AntiAddictionDialog(Context context) {
        super(context);
    }
}
