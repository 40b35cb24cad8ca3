/*
 * Title bar button that toggles the favorites list between browse and edit mode. Each toggle swaps
 * its icon between editIcon and doneIcon and registers this listener again.
 */
package com.taobao.wireless.life.market;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.life.TitleBar;

// 编辑按钮点击监听器：切换编辑状态，退出编辑时删除选中项
final class MyFavoriteEditListener implements View.OnClickListener {

    final MyFavoriteActivity activity;

    final TitleBar titleBar;

    final int editIcon;

    final int doneIcon;

    MyFavoriteEditListener(MyFavoriteActivity activity, TitleBar titleBar, int editIcon, int doneIcon) {
        super();
        this.activity = activity;
        this.titleBar = titleBar;
        this.editIcon = editIcon;
        this.doneIcon = doneIcon;
    }

    @Override
    public final void onClick(View v) {
        // With no items, the empty view is shown and the mode is not toggled.
        if (this.activity.adapter.getItemCount() == 0) {
            this.activity.onDataEmpty();
        } else {
            if (this.activity.adapter.isEditMode()) {
                this.titleBar.setRightButton(editIcon, this);
                // When leaving edit mode, an unchanged list only clears the mode flag, while a
                // changed one is rebuilt through initView.
                if (this.activity.adapter.isChanged() == false) {
                    this.activity.adapter.setEditMode(false);
                } else {
                    this.activity.initView();
                }
            } else {
                TBS.Page.ctrlClicked(CT.Button, "mylikelist_page_editbutton");
                this.titleBar.setRightButton(doneIcon, this);
                this.activity.adapter.setEditMode(true);
            }
            // Checked again because edits may have removed every item.
            if (this.activity.adapter.getItemCount() == 0) {
                this.activity.onDataEmpty();
            }
        }
    }

}
