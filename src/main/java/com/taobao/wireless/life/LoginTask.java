/*
 * Runs one login request off the main thread. onPreExecute shows a cancelable progress dialog, and
 * doInBackground hands the request to the activity's account manager. onPostExecute closes the
 * dialog and checks the error code. Code 0 greets the user, saves the auto-login checkbox state,
 * returns RESULT_OK and finishes; any other code turns auto-login off and passes the response to
 * LoginActivity.handleLoginFailure.
 */
package com.taobao.wireless.life;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.CheckBox;

import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.life.utils.ResourceUtils;

final class LoginTask extends AsyncTask {
    final LoginActivity activity;

    LoginTask(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // execute must be given a BizRequest array; only element 0 is used.
        return this.activity.accountManager.login(((BizRequest[]) objArr)[0]);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        BizResponse bizResponse = (BizResponse) obj;
        // The isShowing check covers a dialog the user already cancelled.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        if (bizResponse.getErrorCode() == 0) {
            this.activity.showToast("登录成功,欢迎你" + UserSession.nick);
            CheckBox checkBox = (CheckBox) this.activity.findViewById(ResourceUtils.getId(this.activity, "checkbox_auto_login"));
            UserSession.setAutoLogin(this.activity, checkBox.isChecked());
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            return;
        }
        UserSession.setAutoLogin(this.activity, false);
        LoginActivity.handleLoginFailure(this.activity, bizResponse);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("登录中...");
        this.activity.progressDialog.setIndeterminate(true);
        this.activity.progressDialog.setCancelable(true);
        this.activity.progressDialog.show();
    }
}
