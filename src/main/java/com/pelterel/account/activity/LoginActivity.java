/*
 * Lets the player type an account and password, or pick one of the saved accounts listed under the
 * account field, then passes them to login from LoginEvtActivity. Typing drives the list: an empty
 * field shows every saved account, and any other text filters it. A static flag marks that a login
 * screen exists. It is raised only through setLoginActivityFlag and dropped in onDestroy.
 */
package com.pelterel.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.adapter.AccoutsListAdapter;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

/**
 * 账号密码登录界面；账号输入框下列出保存过的账号，输入时按前缀筛选，可删除。同一时间只有一个。
 */
public class LoginActivity extends LoginEvtActivity {

    /**
     * Shared by all instances; onCreate does not set it, so it stays false until
     * setLoginActivityFlag is called.
     */
    private static boolean hasCreate = false;

    private EditText accountET;

    private EditText passwordET;

    private AccoutsListAdapter accountsAdapter;

    public static boolean hasCreateLoginActivity() {
        return hasCreate;
    }

    public static void setLoginActivityFlag() {
        hasCreate = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_login"));
        accountET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_account_et"));
        passwordET = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_password_et"));
        ListView accountsLV = (ListView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_accounts_lv"));

        accountsAdapter = new AccoutsListAdapter(this, new AccoutsListAdapter.AccountUpdateListener() {
            @Override
            public void onAccountListener(JoloAccount account) {
                // When the account removed from the list is the one typed in, the field is
                // cleared; that change fires afterTextChanged, which restores the full list.
                if (account.getLoginStr() != null && account.getLoginStr().equals(accountET.getText().toString())) {
                    accountET.setText("");
                }
            }
        });
        accountsLV.setAdapter(accountsAdapter);
        accountsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text also runs the watcher, so the list is filtered by the chosen
                // login string before focus moves to the password.
                accountET.setText(accountsAdapter.getItem(position).getLoginStr());
                passwordET.requestFocus();
            }
        });
        accountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    accountsAdapter.setAllAcounts();
                } else {
                    accountsAdapter.filterAccout(s.toString());
                }
            }
        });
        findViewById(ResourceUtil.getIdResIDByName(this, "jolo_login_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input of only spaces counts as empty: account "  "
                // shows the jolo_input_account toast and nothing is sent. Account is checked
                // before password, so at most one toast appears per click.
                String account = accountET.getText().toString().trim();
                String password = passwordET.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToast(LoginActivity.this, ResourceUtil.getStringResIDByName(LoginActivity.this, "jolo_input_account"));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(LoginActivity.this, ResourceUtil.getStringResIDByName(LoginActivity.this, "jolo_input_password"));
                } else {
                    login(account, password);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lowering the flag here lets hasCreateLoginActivity report false once this screen is
        // destroyed.
        hasCreate = false;
    }
}
