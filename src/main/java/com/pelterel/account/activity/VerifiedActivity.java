/*
 * Shows the real-name dialog and turns its callback into this activity's result.
 */
package com.pelterel.account.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelterel.account.ui.dialog.VerifiedDialogFragment;
import com.pelterel.sdk.TordaRex;

/**
 * 游戏调用的实名认证界面：提交后返回 RESULT_OK 和实名状态、生日；关闭返回 RESULT_CANCELED。
 */
public class VerifiedActivity extends JLSDKRootActivity implements VerifiedDialogFragment.Verified_Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the dialog itself; showing it again would
        // stack a second one.
        if (savedInstanceState == null) {
            new VerifiedDialogFragment().show(getFragmentManager(), "VerifiedDialogFragment");
        }
    }

    @Override
    public void getVerrifiedData(int realnameType, String birthday, int oversea) {
        // -1 means no verification data and yields RESULT_CANCELED; any other type goes back with
        // the birthday.
        if (realnameType == -1) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(TordaRex.USER_REALNAME_TYPE, realnameType);
            data.putExtra(TordaRex.USER_INFORMATION_BIRTH, birthday);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
