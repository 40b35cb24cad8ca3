/*
 * Handles the reply-send request for the detail screen. Either way it closes the progress dialog;
 * on success it then reloads the replies, clears the input and hides the keyboard, and on failure
 * it shows an error toast. Both callbacks do nothing once the activity is destroyed.
 */
package com.taobao.wireless.life;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

final class ReplySubmitCallback extends BizRequestCallback
{
    ReplySubmitCallback(CircleItemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(int i, BizResponse bizresponse)
    {
        if(!activity.destroyed)
        {
            // The progress dialog must be showing when the reply is sent, since both callbacks
            // dismiss it without a null check.
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
            activity.showToast("\u53D1\u5E03\u6210\u529F\uFF01", Toast.LENGTH_LONG);
            activity.requestThreadReply();
            if(activity.inputEditText != null)
                activity.inputEditText.setText("");
            // The keyboard is hidden through the window token of whichever view holds focus. With
            // no focused view, it stays open.
            InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
            if(inputmethodmanager != null)
            {
                View view = activity.getCurrentFocus();
                if(view != null)
                {
                    IBinder ibinder = view.getWindowToken();
                    if(ibinder != null)
                        inputmethodmanager.hideSoftInputFromWindow(ibinder, 0);
                }
            }
        }
    }

    @Override
    protected final void onError(int i, HttpErrorBean httperrorbean)
    {
        if(!activity.destroyed)
        {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
            if(httperrorbean != null)
            {
                String s = httperrorbean.getErrorMessage();
                // A blank server message falls through to the generic text, and the return keeps
                // that second toast from showing.
                if(s != null && !s.trim().equals(""))
                {
                    activity.showToast(s, Toast.LENGTH_LONG);
                    return;
                }
            }
            activity.showToast("\u53D1\u9001\u5931\u8D25\u4E86\uFF0C\u518D\u8BD5\u4E00\u6B21\u5427\u3002", Toast.LENGTH_LONG);
        }
    }

    final CircleItemActivity activity;
}
