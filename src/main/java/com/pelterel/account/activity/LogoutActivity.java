/*
 * Asks the player to confirm logging out and reports the choice as the activity result.
 */
package com.pelterel.account.activity;

import android.os.Bundle;

import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.utils.OkCancelDialog;

/**
 * 注销当前账号：确定后清除当前用户，返回 RESULT_OK；取消返回 RESULT_CANCELED。
 */
public class LogoutActivity extends JLSDKRootActivity {

    private OkCancelDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logoutDialog = new OkCancelDialog(this, getString(ResourceUtil.getStringResIDByName(this, "jolo_logout_tip")),
                new OkCancelDialog.OKCancelListener() {
                    @Override
                    public void onOkClick() {
                        JoloAccoutUtil.updateCurUserInfo(null, 0, null);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
        // Not cancelable, so back or an outside tap cannot close it; the only exits are the two
        // buttons, each setting a result before finish.
        logoutDialog.setCancelable(false);
        logoutDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity that owns it.
        logoutDialog.dismiss();
        super.onDestroy();
    }
}
