/*
 * Holds the game's account listener in one static field that any caller can read or replace.
 */
package com.pelterel.account;

import android.content.Intent;

/**
 * 账户结果回调：登录结果由 JoloAccoutUtil.setActivityResult 交给游戏设置的监听。
 */
public class Jolo {

    public static onAccountResult accountListener;

    public interface onAccountResult {
        void onAccount(int resultCode, Intent data);
    }
}
