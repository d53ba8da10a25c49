/*
 * Only declares the listener interface a host implements to receive a float-state int.
 */
package com.pelterel.account.ui.dialog;

import android.app.DialogFragment;

/**
 * 悬浮球设置对话框；结果交给宿主界面的 FloatView_Listener。
 */
public class FloatViewDialogFragment extends DialogFragment {

    public interface FloatView_Listener {
        void getFloatViewData(int floatState);
    }
}
