/*
 * Tries a silent login with the last saved account and its stored password. If there is no
 * account, no stored password, or the login fails, it opens LoginActivity and finishes itself.
 * FLAG_ACTIVITY_FORWARD_RESULT passes the result that LoginActivity sets to the activity that
 * started this one.
 */
package com.tordarex.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.LoginEvtActivity;
import com.pelterel.account.util.JoloAccoutUtil;

/**
 * 自动登录：用最近登录的账号登录；没有可用账号或登录失败时换成登录界面，结果仍返回给游戏。
 */
public class BeforeLoginActivity extends LoginEvtActivity {

    /**
     * True from onCreate until onDestroy. Because it is static, hasCreateLoginActivity lets other
     * code ask whether an instance is alive.
     */
    private static boolean hasCreate = false;

    public static boolean hasCreateLoginActivity() {
        return hasCreate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasCreate = true;
        JoloAccount account = JoloAccoutUtil.getLastLoginAccount();
        if (account == null || TextUtils.isEmpty(account.getUser().password)) {
            gotoLogin();
        } else {
            login(account.getLoginStr(), account.getUser().password);
        }
    }

    @Override
    protected void onLoginFailed(String msg) {
        super.onLoginFailed(msg);
        gotoLogin();
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // This screen finishes right after, so the forwarded result is the only way the original
        // caller hears the login outcome.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        LoginActivity.setLoginActivityFlag();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hasCreate = false;
    }
}
