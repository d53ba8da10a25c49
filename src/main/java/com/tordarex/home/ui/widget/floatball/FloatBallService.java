/*
 * onBind returns null, so the service can be started but not bound.
 */
package com.tordarex.home.ui.widget.floatball;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 悬浮球服务；SDK 释放时停止。
 */
public class FloatBallService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
