/*
 * Applies the SDK-wide theme before the activity is set up.
 */
package com.pelterel.account.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelterel.account.util.JoloAccoutUtil;

/**
 * SDK 所有界面的基类：使用游戏通过 TordaRex.setActivityTheme 设置的主题。
 */
public class JLSDKRootActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = JoloAccoutUtil.getActivityTheme();
        // 0 keeps the manifest theme; setTheme comes before super.onCreate so it takes effect.
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
    }
}
