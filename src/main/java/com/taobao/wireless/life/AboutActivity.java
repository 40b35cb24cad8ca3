/*
 * Shows the about page: a title bar with a back button, the client version and, for shop builds, a
 * text naming the shop and its link.
 */
package com.taobao.wireless.life;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.wht.chuangyijie.R;

public class AboutActivity extends BaseActivity
{
  @Override
  protected final String getPageName()
  {
    // With an empty page name, BaseActivity neither creates nor enters a TBS page for this screen.
    return "";
  }

  @Override
  protected final void initTitle(TitleBar titleBar)
  {
    titleBar.setTitle("关于我们");
    titleBar.setLeftButton(R.drawable.icon_back, new AboutCloseListener(this));
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_page);
    // Runs after setContentView because setupTitleBar looks up the title views.
    setupTitleBar();

    TextView tvPermission = (TextView)findViewById(R.id.permission_desc);

    String packageName = getResources().getString(R.string.wht_type);
    // Only when wht_type is shop is the text replaced; other builds keep the text from the layout.
    // With shop name S and link L the text gives S, then the store phrase with (L) and a comma,
    // then the support phrase and the rights holder S. When shop_link is empty, the bracketed part
    // and its comma are left out.
    if ("shop".equals(packageName)) {
      String shopName = getResources().getString(R.string.shop_name);
      String shopLink = getResources().getString(R.string.shop_link);
      String permission = "基于" + shopName;
      if (!TextUtils.isEmpty(shopLink)) {
        permission = permission + "淘宝店铺(" + shopLink + ")" + "，";
      }
      permission = permission + "由淘宝万花筒平台提供技术支持的手机客户端，版权归";
      permission = permission + shopName + "持有。";
      tvPermission.setText(permission);
    }

    TextView btnTest = (TextView)findViewById(R.id.about_version);
    btnTest.setText("Version " + AppConfig.getInstance().clientVersion);
  }
}
