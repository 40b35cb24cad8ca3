/*
 * Lists the circle posts of one author, whose id and nick come from the intent. onCreate stores
 * both before calling super.onCreate, so the overrides already see them if the base class calls
 * them during creation. requestThreadList asks groupService for the first page of up to 50 threads
 * by that author.
 */
package com.taobao.wireless.life;

import android.os.Bundle;
import android.view.View;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.wht.chuangyijie.R;

public class UserCircleListActivity extends CircleListActivity {
	String authorId = null;
	private String authorNick = null;
	
	@Override
	protected final void initTitle(TitleBar titleBar) {
		titleBar.setTitle(authorNick);
		
		titleBar.setLeftButton(R.drawable.icon_back,
				new UserCircleBackListener(this));
		titleBar.setRightButton(R.drawable.home_selector,
				new UserCircleHomeListener(this));
	}
	
	@Override
	protected final void setRefreshing(boolean refreshing) {
		
	}
    
	@Override
	protected final void requestThreadList() {
		// The same request object goes to the loader and to the inherited request field, and
		// pageIndex is set to 1 after both hold it.
		BizRequest queryPage = new BizRequest();
		queryPage.setModule("groupService");
		queryPage.setAction("queryThread");
		queryPage.putLongParam("pageSize", 50L);
		queryPage.putString("authorId", authorId);

		threadListLoader = new CircleListRequestCallback(this);
		threadListLoader.setRequest(queryPage);
		
		request = queryPage;
		request.putLongParam("pageIndex", 1L);
		threadListLoader.execute(request);
	}
	
    @Override
    protected final void loadFirstPage() {
    	// one author's posts are not a tab: the page shows no tab bar
    	findViewById(R.id.circle_tab_bar).setVisibility(View.GONE);
    }
    
    @Override
    protected final BasePostAdapter createAdapter() {
        return new UserCircleAdapter(this);
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        String authId = getIntent().getStringExtra("list_author_id");
        // A missing or blank id leaves authorId null, and the thread query then carries a null
        // author.
        if (authId != null && !authId.trim().equals("")) {
            authorId = authId;
            authorNick = getIntent().getStringExtra("list_author_nick");
        } else {
            authorId = null;
        }
        super.onCreate(bundle);
    }
}
