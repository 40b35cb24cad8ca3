/*
 * Handles one recommendation page response for its RecommendAdapter. On success it adopts the
 * server's layout templates the first time they arrive and parses the item list into a page. It
 * then lays the page out and reports status 0, or reports status 2 when the page is empty or
 * cannot be built. On error it reports 2 for code -50 and 1 otherwise.
 */
package com.taobao.wireless.life.market.adapter;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.life.market.model.PageBean;
import com.taobao.wireless.life.utils.MarketLayoutBuilder;

import java.util.List;

final class RecommendRequestCallback extends BizRequestCallback{
    final RecommendAdapter adapter;

    RecommendRequestCallback(RecommendAdapter recommendAdapter)
    {
    adapter = recommendAdapter;
    }
    
    @Override
    public final void onSuccess(int paramInt, BizResponse paramBizResponse) {
        PageBean localPageBean = null;
        if (paramBizResponse != null) {
        Object templates = paramBizResponse.getData("templates");
          // Templates replace the builder only while its key is null, and the builder must be a
          // MarketLayoutBuilder for this cast. They are also put on the request so later page
          // loads send them.
          if ((templates != null) && (((MarketLayoutBuilder)adapter.layoutBuilder).getKey() == null)) {
            adapter.request.putString("templates", (String)templates);
            adapter.layoutBuilder = new MarketLayoutBuilder((String)templates);
          }
          List items = RecommendAdapter.parseItemList(paramBizResponse);
          localPageBean = PageBean.fromProductItems(items);
          if (localPageBean != null) {
           if(localPageBean.getItems().size()==0){
        	adapter.postStatus(2);
           }else{
        	adapter.layoutBuilder.layout(localPageBean);  
            // Only a Boolean true turns prices on; a missing or non-Boolean value sets false.
            adapter.showPrice = Boolean.TRUE.equals(paramBizResponse.getData("showPrice"));
            adapter.postStatus(0);
           }
          } else {
        	adapter.postStatus(2);
          }
    }
	}

	@Override
	public final void onError(int paramInt, HttpErrorBean paramHttpErrorBean) {
		if (paramHttpErrorBean.getErrorCode() == -50) {
            adapter.postStatus(2);
          } else {
            adapter.postStatus(1);
          }
	}
}
