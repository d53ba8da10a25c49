/*
 * Builds a screen of buttons, one per TordaRex call, plus a log view, and reports every result the
 * SDK returns. onCreate registers the account and pay callbacks before calling initTordaRex, so
 * results from init onward reach show. Results of SDK screens started for a result arrive through
 * onActivityResult instead. Both routes end in show, which writes one line to the view and to
 * standard output.
 */
package com.pelterel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.sdk.TordaRex;

/**
 * 示例游戏：启动时初始化 SDK，按钮调用 SDK 的各个接口，SDK 返回的结果显示在界面上并打印出来。
 */
public class GameActivity extends Activity {

    /**
     * Game code handed to initTordaRex when the activity is created.
     */
    public static final String GAME_CODE = "g1";

    private TextView logTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "login", v -> TordaRex.login(this));
        addButton(layout, "loginAuto", v -> TordaRex.loginAuto(this));
        addButton(layout, "logoff", v -> TordaRex.logoff(this));
        addButton(layout, "logout", v -> TordaRex.logout(this));
        addButton(layout, "doVerified", v -> TordaRex.doVerified(this));
        addButton(layout, "startPay", v -> TordaRex.startPay(this, "order_id=1001&amount=600", "order-sign"));
        addButton(layout, "releaseTordaRex", v -> TordaRex.releaseTordaRex());
        logTV = new TextView(this);
        layout.addView(logTV);
        setContentView(layout);

        TordaRex.initCallBack((resultCode, data) -> show("onAccount", resultCode, data),
                (resultCode, data) -> show("onPay", resultCode, data));
        TordaRex.initTordaRex(this, GAME_CODE);
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        // The tag equals the label, so a caller can find a button with findViewWithTag, as
        // ExampleRun does with "login".
        button.setTag(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        show("onActivityResult request=" + requestCode, resultCode, data);
    }

    private void show(String what, int resultCode, Intent data) {
        StringBuilder line = new StringBuilder("[game] ").append(what).append(" result=").append(resultCode);
        // With no data or no extras only the result code is printed; otherwise each extra follows
        // as key=value, e.g. "[game] onAccount result=0 k=v", in the order the Bundle's key set
        // gives.
        if (data != null && data.getExtras() != null) {
            for (String key : data.getExtras().keySet()) {
                line.append(' ').append(key).append('=').append(data.getExtras().get(key));
            }
        }
        logTV.append(line + "\n");
        System.out.println(line);
    }
}
