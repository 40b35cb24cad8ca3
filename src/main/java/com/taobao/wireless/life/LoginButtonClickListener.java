/*
 * Validates the login form and starts a login. It logs the click and rejects a blank user name or
 * password with a toast. It then reads the check code and the checkCodeId from the last server
 * response and passes all four to LoginActivity.login.
 */
package com.taobao.wireless.life;

import android.view.View;
import android.widget.EditText;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        TBS.Page.ctrlClicked(CT.Button, "signin_page_signinbutton");
        String userName = this.activity.userNameEdit.getText().toString();
        // trim makes a name of only spaces count as empty, but the untrimmed text is what gets
        // sent.
        if (userName.trim().equals("")) {
            this.activity.showToast("请填写你的用户名");
            return;
        }
        EditText editText = (EditText) this.activity.findViewById(this.activity.getResources().getIdentifier("user_passwd", "id", this.activity.getPackageName()));
        String password = editText.getText().toString();
        if (password.trim().equals("")) {
            this.activity.showToast("请输入密码");
            return;
        }
        EditText editText2 = (EditText) this.activity.findViewById(this.activity.getResources().getIdentifier("check_code", "id", this.activity.getPackageName()));
        String checkCode = editText2.getText().toString().equals("") ? "" : editText2.getText().toString();
        // With no previous response, the check code id is an empty string.
        String checkCodeId = this.activity.lastResponse != null ? (String) this.activity.lastResponse.getData("checkCodeId") : "";
        LoginActivity.login(this.activity, userName, password, checkCode, checkCodeId);
    }
}
