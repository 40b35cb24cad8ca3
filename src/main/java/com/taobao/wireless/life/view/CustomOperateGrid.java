/*
 * Builds one operation group of the home page from an ItemGroup. setGridData fills a title view
 * and a table that it finds in the inflated layout, so it must run after inflation. The links are
 * laid out row by row: each row is a horizontal LinearLayout whose weight sum equals the column
 * count, and each cell is a picture, loaded through a shared ImageLoader, above a one-line
 * caption. A tap on a cell goes to a GridItemClickListener, which gets the item, the group type
 * and the item's position.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.life.market.model.ItemGroup;
import com.taobao.wireless.life.market.model.LinkItem;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

import java.util.List;

/**
 * One operation group of the home page: its title, then its links in rows of "columns" cells,
 * each a picture over a caption.
 */
public class CustomOperateGrid extends LinearLayout {

    /**
     * Because the field is static, one loader serves every grid of this class.
     */
    private static ImageLoader imageLoader = new ImageLoader();

    Context context;

    public CustomOperateGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void setGridData(ItemGroup group) {
        TextView titleView = (TextView) findViewById(ResourceUtils.getId(context, "grid_title"));
        // The title is made visible only when the group asks for it; otherwise it keeps the
        // visibility set in the layout.
        if (group.getShowTitle()) {
            titleView.setText(group.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }
        LinearLayout table = (LinearLayout) findViewById(ResourceUtils.getId(context, "grid_table"));
        // A column count of zero or less falls back to three, which also keeps the division below
        // from dividing by zero. For example, a screen width of 720 with 3 columns gives cells 240
        // wide with pictures 240 high, and 1 column gives cells 720 wide with pictures 240 high.
        int columns = group.getColumns() > 0 ? group.getColumns() : 3;
        int cellWidth = AppConfig.getInstance().screenWidth / columns;
        int imageHeight = columns == 1 ? cellWidth / 3 : cellWidth;
        int failed = ResourceUtils.getDrawableId(context, "pic_loading_failed");
        List items = group.getItems();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            LinkItem item = (LinkItem) items.get(i);
            // A new row starts at every multiple of columns. With 7 items and 3 columns, rows
            // start at items 0, 3 and 6, and the last row holds one cell; row is set before use
            // because item 0 always opens a row.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(columns);
                table.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight));
            imageLoader.loadImage(item.getImage(), image, -1, failed);
            TextView caption = new TextView(context);
            caption.setGravity(Gravity.CENTER);
            caption.setSingleLine(true);
            caption.setTextColor(getResources().getColor(R.color.base_text_color_2));
            // The caption is the title, or the text when the title is null. A non-empty price is
            // then added as "¥" plus the price, after a space when there is text, so title "Tea"
            // with price "12" gives "Tea ¥12".
            String text = item.getTitle() != null ? item.getTitle() : item.getText();
            if (item.getPrice() != null && item.getPrice().length() > 0) {
                text = (text != null ? text + " " : "") + "¥" + item.getPrice();
            }
            caption.setText(text);
            cell.addView(caption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(new GridItemClickListener(this, item, group.getType(), i));
            // Weight 1 out of a weight sum equal to columns gives every cell an equal share, so a
            // short last row leaves empty space instead of stretching its cells.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        }
    }
}
