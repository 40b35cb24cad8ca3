/*
 * Shows the full goods category list. On inflation it finds its title, scroll and content views,
 * sends a getGoodsList request to itemService through GoodsListCallback, and schedules a
 * CachedGoodsLoader five seconds later. Both the response path (onGoodsResponse) and the cache
 * path (loadFromCache) end in renderGoods, which adds one GoodsListCatView per category to
 * contentLayout. The loaded flag lets only the first of these calls render. onShow sends the page
 * statistics events.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.statistic.TBS;
import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.life.market.model.CategoryList;
import com.taobao.wireless.life.market.model.JsonModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListView extends LinearLayout implements PageVisibility {

    private TitleView titleView;
    private LinearLayout contentLayout = null;
    private Context context = null;
    private String title;
    private MainViewGroup mainViewGroup;
    private Handler handler = new Handler();
    NestedScrollView scrollView;
    boolean pending = false;
    /**
     * Set by the first renderGoods call, even when parsing then fails.
     */
    boolean loaded = false;

    public GoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void renderGoods(BizResponse response) {
        // Once one response has rendered, any later one, from the network or the cache, is
        // ignored.
        if (loaded) return;
        loaded = true;
        
        List categorys;
        try {
            categorys = JsonModel.parseList(response.getData().getJSONArray("goodsBeanList"), CategoryList.class);
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure leaves categoryCount at 0, so nothing is added, but loaded stays
            // true.
            categorys = null;
        }
        
        int categoryCount = (categorys != null ? categorys.size() : 0);
        LayoutParams tParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        for (int i = 0; i < categoryCount; i++) {
            GoodsListCatView categoryView = new GoodsListCatView(context);
            // Each category view takes the mainViewGroup held when rendering happens; a group set
            // later does not reach it.
            categoryView.setMainViewGroup(mainViewGroup);
            categoryView.bind((CategoryList) categorys.get(i));
            contentLayout.addView(categoryView, tParam);
        }
    }

    static void onGoodsResponse(GoodsListView view, BizResponse response) {
        view.renderGoods(response);
    }
    
    /**
     * Returns true only when a cached GoodsList string exists and parses as a JSON object. The
     * parsed object is passed to renderGoods, which may still ignore it if a response has already
     * rendered.
     */
    final boolean loadFromCache() {
        String content = null;
        boolean bRet = false;
        
        content = CacheFacade.instance.getCached("GoodsList");
        if (content != null) {
            try {
                JSONObject cachedJsonObject = new JSONObject(content);
                renderGoods(new BizResponse(cachedJsonObject));
                bRet = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return bRet;
    }
    
    @Override
    public final void onHide() {
    }

    @Override
    public final void onShow() {
        TBS.Page.create( getClass().getName(), "listall");
        TBS.Page.enter( getClass().getName());
    }

    /**
     * titleView, scrollView and contentLayout are found in onFinishInflate, so these setters need
     * inflation to have finished.
     */
    public final void setLeftButton( int iconResId, View.OnClickListener clickListener) {
        titleView.setLeftButton( iconResId, clickListener);
    }

    public final void setMainViewGroup( MainViewGroup mainViewGroup) {
        this.mainViewGroup = mainViewGroup;
        scrollView.setMainViewGroup( mainViewGroup);
    }

    public final void setTitle( String title) {
        this.title = title;
        titleView.setTitle( title);
    }

    public final String getTitle() {
        return title;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Ids are looked up by name at runtime.
        titleView = (TitleView) findViewById( getResources().getIdentifier("main_title", "id", getContext().getPackageName()));
        scrollView = (NestedScrollView) findViewById(getResources().getIdentifier("scroll_view", "id", getContext().getPackageName()));
        contentLayout = (LinearLayout) findViewById(getResources().getIdentifier("contentLayout", "id", getContext().getPackageName()));
        
        BizRequest request = new BizRequest();
        int stringId = getResources().getIdentifier("category", "string", getContext().getPackageName());
        // The fpoint parameter comes from the category string resource.
        request.putString("fpoint", getResources().getString(stringId));
        request.setAction("getGoodsList");
        request.setModule("itemService");
        new GoodsListCallback( this).execute( request);
        // The cache loader runs 5 seconds after the request is sent, on the handler created with this
        // view.
        handler.postDelayed( new CachedGoodsLoader(this), 5000);
    }    
}
