/*
 * Builds a dialog from the jolo_update_dialog layout that the user can't cancel, finding its views
 * by resource name once in the constructor. showUpdateDialog fills in the icon, title, tooltip,
 * size and button, then shows the dialog. During a download the caller reveals the progress area
 * with setShow, feeds setProgress, setLoadSize and setNetSpeed, and can relabel the button through
 * setSureTag.
 */
package com.tordarex.home.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

/**
 * 游戏更新对话框：标题、更新说明、安装包大小、下载进度和一个按钮；按钮的 tag 与其文字相同。
 */
public class JoloGameUpdateDialog extends Dialog {

    private final TextView titleTV;
    private final TextView tooltipTV;
    private final TextView sizeTV;
    private final View progressLayout;
    private final ProgressBar progressBar;
    private final TextView loadSizeTV;
    private final TextView netSpeedTV;
    private final Button sureBtn;

    public JoloGameUpdateDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutResIDByName(context, "jolo_update_dialog"));
        // Neither the back key nor a touch outside closes the dialog; only a dismiss call from
        // code does.
        setCancelable(false);
        titleTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "jolo_update_title_tv"));
        tooltipTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "jolo_update_tooltip_tv"));
        sizeTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "jolo_update_size_tv"));
        progressLayout = findViewById(ResourceUtil.getIdResIDByName(context, "jolo_update_progress_ll"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getIdResIDByName(context, "jolo_update_pb"));
        loadSizeTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "jolo_update_loadsize_tv"));
        netSpeedTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "jolo_update_speed_tv"));
        sureBtn = (Button) findViewById(ResourceUtil.getIdResIDByName(context, "jolo_update_sure_btn"));
    }

    public void showUpdateDialog(Drawable icon, String title, String tooltip, String size, String sureText,
            View.OnClickListener listener) {
        // The icon is drawn at its own size to the left of the title; a null icon shows none.
        titleTV.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        titleTV.setText(title);
        tooltipTV.setText(tooltip);
        sizeTV.setText(size);
        // Tag and text are set together, so a click listener can read view.getTag() to learn which
        // label the button showed.
        setSureTag(sureText);
        sureBtn.setOnClickListener(listener);
        show();
    }

    /** 显示或隐藏下载进度 */
    public void setShow(boolean show) {
        // Uses GONE, not INVISIBLE, so the hidden area takes no space in the layout.
        progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * This setter and setNetSpeed show text the caller has already formatted; no unit or number
     * handling happens here.
     */
    public void setLoadSize(String loadSize) {
        loadSizeTV.setText(loadSize);
    }

    public void setNetSpeed(String netSpeed) {
        netSpeedTV.setText(netSpeed);
    }

    public void setSureTag(String tag) {
        sureBtn.setTag(tag);
        sureBtn.setText(tag);
    }
}
