/*
 * Handles the item detail screen's load outcome on the thread whose looper created the handler.
 * Message 1 carries a response to render: the loading animation is stopped, the detail is shown,
 * and then the guide overlay is shown under a preference key. Message 2 swaps the screen for the
 * shared no-result layout, fills in the network-failure text and wires retry and settings buttons
 * that reach the activity through this handler.
 */
package com.taobao.wireless.life.market;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

// 消息处理器
final class CommodityInforHandler extends Handler {

    final CommodityInforActivity activity;

    CommodityInforHandler(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // Response arrived: stop the loading animation if there is one, then show the detail and
        // the guide.
        case 1: { // 显示商品信息
            // progressBar may be null, so the pause is guarded.
            if (this.activity.progressBar != null) {
                this.activity.progressBar.pause();
            }
            // A message with what 1 must carry a BizResponse in obj, or this cast throws
            // ClassCastException.
            BizResponse response = (BizResponse) msg.obj;
            this.activity.showCommodityDetail(response);
            this.activity.showGuideOverlay("commodity_info_help_have_shown", ResourceUtils.getDrawableId(this.activity, "help_page_detail"));
            break;
        }
        case 2: { // 显示错误页面
            int layoutId = this.activity.getResources().getIdentifier(
                    "no_result", "layout", this.activity.getPackageName());
            View view = this.activity.getLayoutInflater().inflate(layoutId, null);
            // setContentView replaces the whole detail view, so the findViewById calls below
            // search the error layout.
            this.activity.setContentView(view);

            int descId = this.activity.getResources().getIdentifier("error_desc",
                    "id", this.activity.getPackageName());
            TextView textView = (TextView) this.activity.findViewById(descId);
            int error_message_id = ResourceUtils.getStringId(
                    this.activity, "network_connect_fail_error_message");
            textView.setText(this.activity.getString(error_message_id));

            // error_btn1 retries through this handler's activity; error_btn2 opens the
            // wireless settings.
            this.activity.findViewById(R.id.error_btn_layout).setVisibility(View.VISIBLE);
            ((Button) this.activity.findViewById(R.id.error_btn1))
                    .setOnClickListener(new CommodityInforRetryListener(this));
            ((Button) this.activity.findViewById(R.id.error_btn2))
                    .setOnClickListener(new CommodityInforNetworkSettingsListener(this));
            break;
        }
        // Other message codes are ignored.
        default:
            break;
        }
    }

}
