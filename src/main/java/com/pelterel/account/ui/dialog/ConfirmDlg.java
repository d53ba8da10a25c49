/*
 * Reusable two-button dialog: the constructor sets the layout once, and showConfirmDlg fills in
 * the message and buttons, then shows it. One listener serves both buttons and tells them apart by
 * tag, which is each button's own text. If both texts are equal, the tags match and the listener
 * cannot tell the buttons apart.
 */
package com.pelterel.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

/**
 * 提示框：一段消息和确定、取消两个按钮，按钮的 tag 为其文字；文字为 null 的按钮不显示。
 */
public class ConfirmDlg extends Dialog {

    public ConfirmDlg(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutResIDByName(context, "ok_cancel_dialog"));
        setCancelable(false);
    }

    public void showConfirmDlg(String msg, String sureText, String cancelText, View.OnClickListener listener) {
        TextView contentTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "content_tv"));
        contentTV.setText(msg);
        setButton("ok_tv", sureText, listener);
        setButton("cancel_tv", cancelText, listener);
        show();
    }

    private void setButton(String idName, String text, View.OnClickListener listener) {
        TextView button = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), idName));
        // A button hidden here stays GONE on later calls, because nothing sets it visible again.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setTag(text);
        button.setOnClickListener(listener);
    }

    public void dismissConfirmDlg() {
        dismiss();
    }
}
