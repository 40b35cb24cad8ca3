/*
 * Base screen that gives subclasses a custom title bar, one reusable toast, TBS page tracking and
 * a way to run an action only after login. Subclasses supply getPageName and initTitle. onCreate
 * requests the custom title feature; the subclass then sets its content view and calls
 * setupTitleBar, which takes the title text from initTitle. runAfterLogin and onActivityResult
 * share pendingAction through request code 999. Title views are found by resource name at runtime,
 * so the layouts must contain those names.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.utils.TWCustomMenu;

public abstract class BaseActivity extends TWCustomMenu
{
  protected abstract void initTitle(TitleBar titleBar);

  protected abstract String getPageName();

  private Runnable pendingAction = null;
  private Toast toast = null;

  Handler handler = new Handler();

  /**
   * One Toast is kept and updated, so repeated calls replace the shown text instead of queuing
   * several toasts.
   */
  public final void showToast(CharSequence content, int duration)
  {
    if (this.toast == null)
      this.toast = Toast.makeText(this, content, duration);
    else {
      this.toast.setText(content);
      this.toast.setDuration(duration);
    }
    this.toast.show();
  }

  /**
   * While logged out only the latest action is kept, so a second call before login returns
   * replaces the first. The action runs only if LoginActivity returns RESULT_OK.
   */
  public final void runAfterLogin(Runnable action) {
    if (UserSession.isLoggedIn()) {
      action.run();
    } else {
      this.pendingAction = action;
      Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
      startActivityForResult(intent, 999);
    }
  }

  /**
   * GONE also gives up the button's layout space, unlike INVISIBLE.
   */
  protected final void setLeftButtonVisible(boolean visible) {
    int buttonId = getResources().getIdentifier("title_event_left", "id", getPackageName());
    if (visible) {
      findViewById(buttonId).setVisibility(View.VISIBLE);
    } else
      findViewById(buttonId).setVisibility(View.GONE);
  }

  protected final void setRightButtonVisible(boolean visible) {
    int buttonId = getResources().getIdentifier("title_event_right", "id", getPackageName());
    if (visible) {
      findViewById(buttonId).setVisibility(View.VISIBLE);
    } else
      findViewById(buttonId).setVisibility(View.GONE);
  }

  protected final void setupTitleBar()
  {
    int baseTitleId = getResources().getIdentifier("base_title", "layout", getPackageName());
    // It needs the request made in onCreate and a content view already set.
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, baseTitleId);
    TitleBar title = new TitleBar(this);
    initTitle(title);
    // Titles longer than 8 characters keep the first 7 plus two dots: a 10-character title shows 7
    // characters and .., while an 8-character title is shown whole.
    int maxTextSize = 8;
    String titleContent = title.title;
    int textViewId = getResources().getIdentifier("title_text", "id", getPackageName());
    TextView textView = (TextView)findViewById(textViewId);
    if (titleContent.length() > maxTextSize)
      textView.setText(titleContent.substring(0, 7) + "..");
    else
      textView.setText(titleContent);
  }

  protected final void setLeftButton(int drawableId, View.OnClickListener listener)
  {
    int imageButtonId = getResources().getIdentifier("title_event_left", "id", getPackageName());
    ImageButton button = (ImageButton)findViewById(imageButtonId);
    button.setVisibility(View.VISIBLE);
    button.setImageResource(drawableId);
    button.setOnClickListener(listener);
  }

  protected final void setRightButton(int drawableId, View.OnClickListener listener) {
    int imageButtonId = getResources().getIdentifier("title_event_right", "id", getPackageName());
    ImageButton button = (ImageButton)findViewById(imageButtonId);
    button.setVisibility(View.VISIBLE);
    button.setImageResource(drawableId);
    button.setOnClickListener(listener);
  }

  public final void hideRightButton() {
    int buttonId = getResources().getIdentifier("title_event_right", "id", getPackageName());
    View view = findViewById(buttonId);
    view.setVisibility(View.GONE);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    if (requestCode == 999) {
      // login finished: run the action that was waiting for it
      if ((resultCode == RESULT_OK) && (this.pendingAction != null)) {
        // Posting to the handler runs the action on the main thread after onActivityResult
        // returns, not inside it.
        this.handler.post(this.pendingAction);
      }
    }
    else
      super.onActivityResult(requestCode, resultCode, intent);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

    // An empty getPageName opts the page out of TBS tracking. The same check guards enter in
    // onResume.
    if (!TextUtils.isEmpty(getPageName()))
      TBS.Page.create(getClass().getName(), getPageName());
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  protected void onResume()
  {
    super.onResume();

    if (!TextUtils.isEmpty(getPageName()))
      TBS.Page.enter(getClass().getName());
  }

  protected void onPause()
  {
    super.onPause();
  }
}
