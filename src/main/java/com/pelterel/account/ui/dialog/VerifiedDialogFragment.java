/*
 * Non-cancelable dialog that collects a real name and an ID number. submit requires both to be
 * non-empty, shows the wait dialog and sends a RealNameAuthNetSrc request with a WaitingCallBack.
 * On success it copies the status, birthday and oversea flag onto the current UserBean, then tells
 * the host through Verified_Listener, which the host activity must implement.
 */
package com.pelterel.account.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.RealNameAuthNetSrc;
import com.pelterel.account.net.beans.RealNameAuthData;
import com.pelterel.account.ui.datamgr.WaitingCallBack;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

/**
 * 实名认证：提交真实姓名和身份证号。认证结果以实名状态、生日回调，关闭以 -1 回调；被拒绝时提示并保留对话框。
 */
public class VerifiedDialogFragment extends DialogFragment {

    public interface Verified_Listener {
        void getVerrifiedData(int realnameType, String birthday, int oversea);
    }

    private EditText realNameET;

    private EditText idCardET;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps are ignored, so the close button or a successful submit
        // are the only exits.
        setCancelable(false);
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(), "jolo_verified_dialog"), container, false);
        realNameET = (EditText) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_realname_et"));
        idCardET = (EditText) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_idcard_et"));
        view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_verified_submit_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_verified_close_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then gives the host -1 with a null birthday and oversea 0.
                dismiss();
                ((Verified_Listener) getActivity()).getVerrifiedData(-1, null, 0);
            }
        });
        return view;
    }

    private void submit() {
        String realName = realNameET.getText().toString().trim();
        String idCard = idCardET.getText().toString().trim();
        // Only emptiness is checked after trimming; either field blank shows the same prompt.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            ToastUtils.showToast(getActivity(), ResourceUtil.getStringResIDByName(getActivity(), "jolo_input_realname"));
            return;
        }
        // Shown before sending; WaitingCallBack dismisses it on any reply.
        CustomWaitingDialog.showWaitDlg(getActivity());
        RealNameAuthNetSrc netSrc = new RealNameAuthNetSrc();
        // Any reply other than a 200 goes to WaitingCallBack's default toast and leaves this
        // dialog open for another attempt.
        netSrc.setListener(new NetSourceListener<RealNameAuthData>(new WaitingCallBack(getActivity()) {
            @Override
            protected void onSuccess(Object obj) {
                RealNameAuthData data = (RealNameAuthData) obj;
                UserBean user = JoloAccoutUtil.getCurUser();
                // The user record is updated before the isAdded check, so it changes even if the
                // dialog is gone.
                user.setRealnameType(data.realnameType);
                user.setBirthday(data.birthday);
                user.setOversea(data.oversea);
                // Skips the host call when the fragment is detached, when getActivity would be
                // null.
                if (isAdded()) {
                    ((Verified_Listener) getActivity()).getVerrifiedData(data.realnameType, data.birthday, data.oversea);
                    dismiss();
                }
            }
        }));
        // Sent last, once the listener is in place.
        netSrc.submit(realName, idCard);
    }
}
