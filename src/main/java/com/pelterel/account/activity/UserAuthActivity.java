package com.pelterel.account.activity;

/**
 * 网页实名认证界面；其结果以 USER_AUTH_TYPE 返回（1 为认证成功）。
 */
public class UserAuthActivity extends JLSDKRootActivity {

    public static final String USER_AUTH_TYPE = "user_auth_type";
}
