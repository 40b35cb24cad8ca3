/*
 * Renders one category as a section title over a grid of item buttons, three per row, and opens a
 * commodity list when a button is clicked. bind adds the title and fills a TableLayout from the
 * category's LinkItem list, tagging each button with its item. onClick reads that tag and builds a
 * BizRequest from the item's link JSON, adding fixed paging, ordering and field parameters. It
 * then starts CommodityListActivity with that request. setMainViewGroup must be called before any
 * click, because onClick reads the group's lock state first.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.CommodityListActivity;
import com.taobao.wireless.life.market.model.CategoryList;
import com.taobao.wireless.life.market.model.LinkItem;
import com.taobao.wireless.life.utils.ResourceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListCatView extends LinearLayout implements View.OnClickListener {
    private Context context = null;
    private CategoryList category = null;
    /**
     * Index of the next item to place; bind advances it once per cell, empty cells included.
     */
    private int itemIndex = 0;
    private MainViewGroup mainViewGroup;
    private int buttonBackgroundId;
    
    public GoodsListCatView(Context context) {
        this(context, null);
    }

    public GoodsListCatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        
        // The drawable is looked up by name at runtime; getIdentifier returns 0 when no such
        // drawable exists.
        buttonBackgroundId = getResources().getIdentifier("no_result_button_selector", "drawable", getContext().getPackageName());
    }
    
    public final void bind(CategoryList category)
    {
        this.category = category;
        Context context = this.context;
        LinearLayout.LayoutParams tParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        int dp1 = ResourceUtils.dpToPx(context, 1);
        int dp2 = ResourceUtils.dpToPx(context, 2);
        int dp5 = ResourceUtils.dpToPx(context, 5);

        tParam.setMargins(0, dp5, 0, dp2);
        {
            SectionTitleView stv = new SectionTitleView( context);
            stv.setTitleText( category.getName());
            addView( stv, tParam);
        }
        TableLayout table = new TableLayout( getContext());

        final int N = 3;
        ArrayList items = this.category.getItems();
        int n = items.size();
        TextView btn;
        
        // The three cell layouts have weight 1 and share the row width equally. The first has no
        // left margin and the third no right margin.
        TableRow.LayoutParams param1 = new TableRow.LayoutParams();
        param1.width = TableRow.LayoutParams.FILL_PARENT;
        param1.weight = 1;
        param1.setMargins(0, dp2, dp1, dp1);
        TableRow.LayoutParams param2 = new TableRow.LayoutParams();
        param2.width = TableRow.LayoutParams.FILL_PARENT;
        param2.weight = 1;
        param2.setMargins(dp2, dp2, dp2, dp1);
        TableRow.LayoutParams param3 = new TableRow.LayoutParams();
        param3.width = TableRow.LayoutParams.FILL_PARENT;
        param3.weight = 1;
        param3.setMargins(dp1, dp2, 0, dp1);
        
        int btnHeight = ResourceUtils.dpToPx(context, 30);
        
        // Example: 7 items give three rows. The last row has one item and two INVISIBLE cells,
        // which still take their share of the width, and itemIndex ends at 9.
        while (itemIndex < n) {
            TableRow row = new TableRow( getContext());
            for (int i = 0; i < N; i++) {
                // The layout is looked up again for every cell, and each button is a fresh
                // inflation of goods_text_view.
                int identifier = getResources().getIdentifier( "goods_text_view", "layout", getContext().getPackageName());
                btn = (TextView) View.inflate( this.context, identifier, null);
                if (itemIndex < n) {
                    LinkItem item = (LinkItem) items.get( itemIndex);
                    btn.setText( item.getTitle());
                    
                    // These padding values are raw pixels, not dp.
                    btn.setPadding( 10, 3, 10, 3);
                    btn.setOnClickListener( this);
                    btn.setTag( item);
                    btn.setTextColor( Color.WHITE);                    
                    btn.setBackgroundResource(buttonBackgroundId);
                    btn.setHeight( btnHeight);
                } else {
                    btn.setVisibility( View.INVISIBLE);
                }
                if (i == 0) {
                    row.addView( btn, param1);
                } else if (i == 2) {
                    row.addView( btn, param3);
                } else {
                    row.addView( btn, param2);
                }
                itemIndex++;
            }
            table.addView( row, new TableLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView( table, tParam);
    }
    
    public final void setMainViewGroup(MainViewGroup mainViewGroup) {
        this.mainViewGroup = mainViewGroup;
    }

    @Override
    public void onClick(View btn) {
        // Clicks are dropped while the main view group reports that it is locked.
        if (mainViewGroup.isLocked() ) return;
        
        TBS.Page.ctrlClicked(CT.Button, "listall_page_category");
        
        LinkItem li = (LinkItem)btn.getTag();
        TBS.Network.searchKeyword(category.getName(), li.getTitle());
        
        Intent intent = new Intent();
        try {
            BizRequest request = new BizRequest();
            // The item's link must be a JSON object string; if parsing fails, the exception is
            // printed and no activity starts.
            request.putJson(new JSONObject(li.getLink()));
            request.putLongParam("page_no", 1);
            request.putLongParam("page_size", 20);
            request.putString("order_by", "volume:desc");
            request.putString("fields", "num_iid, title, pic_url, price, volume, score, promoted_service, nick, sku");
            
            // Requested image size in dp, chosen by screen width: below 360 it is 150, above 700
            // it is 310, otherwise 250. A 720 px screen, for example, gives 310, which is then
            // converted to pixels.
            int width = 250;
            if (AppConfig.getInstance().screenWidth < 360) {
                width = 150;
            } else if (AppConfig.getInstance().screenWidth > 700) {
                width = 310;
            }
            
            request.putLongParam("image_size", ResourceUtils.dpToPx( getContext(), width));
            intent.putExtra("request", request);
            intent.putExtra("title", li.getTitle());
            intent.setClass(context, CommodityListActivity.class);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
