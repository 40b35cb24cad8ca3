/*
 * Progress-styled loading dialog. setHint stores text, and onCreate inflates the
 * dialog_loading_page layout and writes the hint into its progress_hint_text view, both looked up
 * by name at run time.
 */
package com.taobao.wireless.life;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.taobao.wireless.wht.chuangyijie.R;

public final class LoadingDialog extends Dialog {
    private String hint;

    public LoadingDialog(Context context) {
        super(context, R.style.progress_dialog_style);
    }

    /**
     * Call before the dialog is first shown, since the hint is applied only in onCreate.
     */
    public final void setHint(String str) {
        this.hint = str;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getContext().getResources().getIdentifier("dialog_loading_page", "layout", getContext().getPackageName()));
        getContext().getResources().getIdentifier("progress_bar", "id", getContext().getPackageName());
        ((TextView) findViewById(getContext().getResources().getIdentifier("progress_hint_text", "id", getContext().getPackageName()))).setText(this.hint);
    }
}
