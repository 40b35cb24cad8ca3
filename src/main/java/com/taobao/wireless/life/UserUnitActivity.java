/*
 * Runs the personal center page. onCreate routes clicks on six rows to onClick and registers a
 * receiver for the login and logout broadcasts, which onDestroy unregisters. onResume redraws the
 * login state and the unread message count on each return to the screen. Orders need a login: when
 * the user is logged out, LoginActivity opens with request code 1, and onActivityResult opens the
 * orders on success.
 */
package com.taobao.wireless.life;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.market.MyFavoriteActivity;
import com.taobao.wireless.life.market.ScanHistoryActivity;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.life.utils.ResourceUtils;

public class UserUnitActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton titleRightButton;
    private TextView userNameText;
    private TextView warnLoginText;
    /**
     * Created along with the activity, registered in onCreate for the two user actions and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver loginReceiver = 
        new UserUnitLoginReceiver(this);
    
    @Override
    protected final String getPageName() {
        return "me";
    }
    
    @Override
    protected final void initTitle(TitleBar titleBar) {
        titleBar.setTitle("个人中心");
    }
    
    @Override
    protected final void loadCartCount() {
        super.loadCartCount();
    }
    
    
    private void openOrderList() {
        // Runs the order-list task through runAfterLogin, so this call also covers the logged-in
        // check.
        this.runAfterLogin(new OpenOrderListTask(this));
    }
    
    @Override
    protected final void showLoginMenuItem() {
        super.showLoginMenuItem();

        // Switches to the logged-out look: the name is hidden, the login prompt is shown, and tag
        // 1 with the login icon goes on the right button.
        this.userNameText.setVisibility(View.GONE);
        this.warnLoginText.setVisibility(View.VISIBLE);
        
        titleRightButton.setTag(Integer.valueOf(1));
        titleRightButton.setImageResource(ResourceUtils.getDrawableId(this, "login_selector"));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful result for request 1, sent by the order row while logged out, opens
        // the orders. A cancelled login does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                this.openOrderList();
                break;
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        // Each id is resolved by resource name on every click and compared in turn. A view that
        // matches no id does nothing.
        if (view.getId() == ResourceUtils.getId(this, "shopping_cart")) {
            runAfterLogin(new OpenShoppingCartTask(this));
            
        } else if (view.getId() == ResourceUtils.getId(this, "my_order_list")) {
            // When the user is already logged in, the list opens at once. Otherwise the login
            // screen returns through onActivityResult.
            if (UserSession.isLoggedIn()) {
                this.openOrderList();
            } else {
                startActivityForResult(
                        new Intent(this, LoginActivity.class), 1);
            }
        } else if (view.getId() == ResourceUtils.getId(this, "message_layout")) {
            Intent intent = new Intent();
            intent.setClass(this, MessageHomeActivity.class);
            startActivity(intent);
            // Each row that opens a screen directly also logs a click event named for that row.
            TBS.Page.ctrlClicked(CT.ListItem, "me_page_mymessagelist");
        } else if (view.getId() == ResourceUtils.getId(this, "scan_items")) {
            Intent intent = new Intent(this, ScanHistoryActivity.class);
            startActivity(intent);
            
            TBS.Page.ctrlClicked(CT.ListItem, "me_page_browselist");
        } else if (view.getId() == ResourceUtils.getId(this, "my_favorite_items")) {
            Intent intent = new Intent(this, MyFavoriteActivity.class);
            startActivity(intent);
            
            TBS.Page.ctrlClicked(CT.ListItem, "me_page_mylikelist");
        } else if (view.getId() == ResourceUtils.getId(this, "my_quanzi")) {
            runAfterLogin(new OpenUserPostsTask(this));
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getLayoutId(this, "user_unit_layout"));
        
        setupTitleBar();
        
        findViewById(ResourceUtils.getId(this, "shopping_cart")).setOnClickListener(this);
        findViewById(ResourceUtils.getId(this, "message_layout")).setOnClickListener(this);
        findViewById(ResourceUtils.getId(this, "scan_items")).setOnClickListener(this);
        findViewById(ResourceUtils.getId(this, "my_favorite_items")).setOnClickListener(this);
        findViewById(ResourceUtils.getId(this, "my_order_list")).setOnClickListener(this);
        findViewById(ResourceUtils.getId(this, "my_quanzi")).setOnClickListener(this);
        
        initViews();
        
        setTabSelected(103);
        
        // Looked up after setupTitleBar and initViews have run, then made visible. onResume sets
        // its icon, tag and listener.
        titleRightButton = (ImageButton)findViewById(
                getResources().getIdentifier("title_event_right", "id", getPackageName()));
        
        titleRightButton.setVisibility(View.VISIBLE);
        
        this.userNameText = (TextView)findViewById(ResourceUtils.getId(this, "user_name"));
        this.warnLoginText = (TextView)findViewById(ResourceUtils.getId(this, "warn_login"));
        // Tapping the "please log in" text is handled by its own listener.
        this.warnLoginText.setOnClickListener(new UserUnitLoginClickListener(this));
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.taobao.wireless.life.user.login");
        intentFilter.addAction("com.taobao.wireless.life.user.logout");
        registerReceiver(loginReceiver, intentFilter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        unregisterReceiver(loginReceiver);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // The tag records the state shown: 2 when logged in with the logout icon, 1 when logged
        // out with the login icon.
        int imageViewResId = 0;
        if (UserSession.isLoggedIn()) {
            imageViewResId = ResourceUtils.getDrawableId(this, "logout_selector");
            this.titleRightButton.setTag(Integer.valueOf(2));
            this.userNameText.setVisibility(View.VISIBLE);
            this.warnLoginText.setVisibility(View.GONE);
            this.userNameText.setText("Hi, " + UserSession.nick);
        } else {
            imageViewResId = ResourceUtils.getDrawableId(this, "login_selector");
            this.titleRightButton.setTag(Integer.valueOf(1));
            this.userNameText.setVisibility(View.GONE);
            this.warnLoginText.setVisibility(View.VISIBLE);
        }
        this.titleRightButton.setImageResource(imageViewResId);
        this.titleRightButton.setOnClickListener(new UserUnitAccountClickListener(this));
        
        TextView tv = (TextView) this.findViewById(ResourceUtils.getId(this, "messages_number"));
        // Counts message rows whose status is 0. A null cursor counts as 0. Three such rows show
        // "3", and none leaves the badge text empty.
        Cursor cursor = getContentResolver().query(TbWirelessDataProvider.messageUri,
                new String[] { "message_id" }, "status=0", null, null);
        int cnt = 0;
        if (cursor != null) {
            cnt = cursor.getCount();
            cursor.close();
        }
        if (cnt > 0) {
            tv.setText(String.valueOf(cnt));
        } else {
            tv.setText(String.valueOf(""));
        }
    }
    
}
