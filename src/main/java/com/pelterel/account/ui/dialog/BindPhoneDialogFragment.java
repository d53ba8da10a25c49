/*
 * Non-cancelable dialog that binds a phone number to the current account. onCreateView records the
 * prompt time, connects a FetchAuthCodeUtil to the fetch button and code field, and hooks up the
 * bind and close buttons. bindPhone checks the input, shows the shared wait dialog and sends a
 * BindPhoneNetSrc request with a WaitingCallBack. Results reach the host through
 * BindPhone_Listener, which the host activity must implement.
 */
package com.pelterel.account.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.pelterel.account.activity.LoginEvtActivity;
import com.pelterel.account.constants.Constants;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.BindPhoneNetSrc;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.WaitingCallBack;
import com.pelterel.account.ui.util.FetchAuthCodeUtil;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.utils.CommonPreferences;

/**
 * 绑定手机：输入手机号，获取短信验证码后绑定。绑定成功以 1 回调，关闭以 0 回调。
 */
public class BindPhoneDialogFragment extends DialogFragment {

    public interface BindPhone_Listener {
        void getBindPhoneData(int bindState, String bindPhone);
    }

    private EditText phoneET;

    private EditText authCodeET;

    private FetchAuthCodeUtil fetchAuthCodeUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps are ignored, leaving the close button and a successful
        // bind as the only exits.
        setCancelable(false);
        // 记录本次提示的时间，一天内不再提示
        CommonPreferences.saveData(getActivity(), LoginEvtActivity.SP_BIND_PHONE_FILE_NAME,
                LoginEvtActivity.SP_BIND_PHONE_TIME_KEY, System.currentTimeMillis());
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(), "jolo_bind_phone_dialog"), container, false);
        phoneET = (EditText) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_bind_phone_et"));
        authCodeET = (EditText) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_auth_code_et"));
        Button fetchBtn = (Button) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_fetch_code_btn"));
        // The helper keeps the button and the code field, and is released in onDestroyView.
        fetchAuthCodeUtil = new FetchAuthCodeUtil(getActivity(), fetchBtn, authCodeET);
        fetchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read and trimmed at click time, so later edits change what
                // bindPhone sends.
                fetchAuthCodeUtil.fetchAuthCode(Constants.AUTH_TYPE_BIND_PHONE, phoneET.getText().toString().trim());
            }
        });
        view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_bind_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "jolo_bind_close_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then tells the host 0 with a null phone.
                dismiss();
                ((BindPhone_Listener) getActivity()).getBindPhoneData(0, null);
            }
        });
        return view;
    }

    private void bindPhone() {
        // Final so that the anonymous success callback can store it on the user.
        final String phone = phoneET.getText().toString().trim();
        String authCode = authCodeET.getText().toString().trim();
        // Only the length is checked: an 11-character entry after trimming passes, while a
        // 10-character one shows the input-phone toast. The characters themselves are not checked.
        if (phone.length() != 11) {
            ToastUtils.showToast(getActivity(), ResourceUtil.getStringResIDByName(getActivity(), "jolo_input_phone"));
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast(getActivity(), ResourceUtil.getStringResIDByName(getActivity(), "jolo_input_authcode"));
            return;
        }
        // Shown before sending; WaitingCallBack dismisses it on any reply.
        CustomWaitingDialog.showWaitDlg(getActivity());
        BindPhoneNetSrc netSrc = new BindPhoneNetSrc();
        netSrc.setListener(new NetSourceListener<AbstractNetData>(new WaitingCallBack(getActivity()) {
            @Override
            protected void onSuccess(Object obj) {
                // The cached user is updated before the isAdded check, so the account record
                // changes even if the dialog has already gone.
                JoloAccoutUtil.getCurUser().setBindPhone(phone);
                // Skips the host call when the fragment has been detached during the request, when
                // getActivity would be null.
                if (isAdded()) {
                    ((BindPhone_Listener) getActivity()).getBindPhoneData(1, phone);
                    dismiss();
                }
            }
        }));
        // Sent last, after the listener is in place, using the user code from JoloAccoutUtil.
        netSrc.bindPhone(JoloAccoutUtil.getUserCode(), phone, authCode);
    }

    @Override
    public void onDestroyView() {
        // Releases the fetch helper together with the view it was built on.
        fetchAuthCodeUtil.free();
        super.onDestroyView();
    }
}
