/*
 * Shows one circle thread and its replies. onCreate reads a MarketEntry from the "viewbean" extra
 * and sets up the reply ListView with a loading footer. If the thread is inactive it shows a
 * deleted-post page; otherwise it wires the reply input and calls requestThreadReply.
 * requestThreadReply resets the adapter, makes the thread its post, and hands a queryThreadReply
 * request to a new ReplyPageLoader. Helper listeners receive this activity, and most of its fields
 * are package-private. onStart reloads images for the post view and the reply rows held through
 * weak references, and onStop releases them.
 */
package com.taobao.wireless.life;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.life.market.model.CircleReply;
import com.taobao.wireless.life.market.model.MarketEntry;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.life.view.CirclePostView;
import com.taobao.wireless.wht.chuangyijie.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CircleItemActivity extends BaseActivity {
    /**
     * Static, so a single value is shared by every instance of this activity; it starts at -1.
     */
    static int totalReplyCount = -1;

    BizRequest request;
    ReplyListAdapter adapter;
    ReplyPageLoader replyPageLoader = null;
    MarketEntry threadBean = null;

    EditText inputEditText = null;
    TextView inputLimitHint = null;
    private Button submitButton = null;
    ImageLoader imageLoader = null;
    /**
     * Set to true in onDestroy, before the superclass teardown.
     */
    boolean destroyed = false;
    /**
     * Weak, so the post view can still be collected; onStart and onStop check both the reference
     * and its referent for null.
     */
    WeakReference postViewRef = null;
    View footerView;
    /**
     * Holds WeakReference entries to reply row views whose tag is a CircleReply. onStart and
     * onStop drop any entry whose view has been collected.
     */
    ArrayList imageViewRefs = new ArrayList();
    ListView listView;
    ProgressDialog progressDialog;

    public CircleItemActivity() {
        // reading the singletons makes sure they are initialized
        CacheFacade cacheFacade = CacheFacade.instance;
        HttpFetcher httpFetcher = HttpFetcher.instance;
        adapter = null;
        imageLoader = new ImageLoader(false);
        destroyed = false;
    }

    // Shows or hides the footer's progress bar and sets its hint; an empty hint hides the whole footer.
    static void updateFooter(CircleItemActivity activity, boolean showProgress, String hint) {
        activity.getResources().getIdentifier("progress_bar", "id", activity.getPackageName());
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        int visibility = showProgress ? View.VISIBLE : View.INVISIBLE;
        activity.footerView.findViewById(R.id.progress_bar).setVisibility(visibility);
        int hintId = activity.getResources().getIdentifier("progress_hint_text", "id", activity.getPackageName());
        TextView hintView = (TextView) activity.footerView.findViewById(hintId);
        // Nothing here sets the footer back to VISIBLE, so once an empty hint has hidden it, a
        // later non-empty hint only changes the text.
        if (TextUtils.isEmpty(hint)) {
            activity.footerView.setVisibility(View.GONE);
        } else {
            hintView.setText(hint);
        }
    }

    @Override
    protected final String getPageName() {
		return "tiezidetail";
	}

	private View.OnTouchListener touchListener = new ReplyListTouchListener(this);

    AbsListView.OnScrollListener scrollListener = new ReplyListScrollListener(this);


    final void requestThreadReply() {
        // The adapter is cleared and given the thread before the first page is requested, so
        // earlier replies are gone when new ones arrive.
        adapter.reset();
		adapter.setPost(threadBean);

        BizRequest request1 = new BizRequest();

        request1.setModule("groupService");
        request1.setAction("queryThreadReply");

        // The ids come from threadBean.groupId and threadBean.threadId, taken as they stand. Both
        // must be set before this runs.
        request1.putLongParam("groupId", threadBean.groupId);
        request1.putLongParam("threadId", threadBean.threadId);
        // Each page asks for at most 50 replies.
        request1.putLongParam("pageSize", 50L);

        // A fresh loader is built on every call and replaces the previous one; the request field
        // is assigned only after refresh has been started.
        this.replyPageLoader = new ReplyPageLoader(this);

        this.replyPageLoader.setRequest(request1);
        this.replyPageLoader.refresh();

        this.request = request1;
    }

    @Override
    protected final void initTitle(TitleBar titleBar) {
        titleBar.setTitle("帖子详情");
		titleBar.setLeftButton(R.drawable.icon_back, new CircleItemBackListener(this));

		// Concatenating with "" turns the numeric authorId into text for comparison with the
		// session id. For example, authorId 123 gives "123", which matches a userId of "123". If
		// userId is null, equals returns false and no edit button is added.
		if(("" + threadBean.authorId).equals(UserSession.userId)) {
			titleBar.setRightButton(R.drawable.bianji_selector, new DeletePostClickListener(this));
		}
    }

    @Override
    public void onBackPressed() {
        // Trimming means input of only spaces counts as empty and the activity closes without a
        // prompt. inputEditText is still null for an inactive thread, so back closes directly in
        // that case too.
        if(inputEditText != null && inputEditText.getText().toString().trim().length() != 0) {
            showDialog(1002);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.circle_post_detail_page);

		// On older Android versions a footer had to be added before setAdapter, and that order is
		// kept here.
		footerView = getLayoutInflater().inflate(R.layout.footer_loading_view, null);
        listView = (ListView)findViewById(R.id.listview_main);
		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.base_divider_color));
		listView.setDivider(cd);
		listView.setDividerHeight(ResourceUtils.dpToPx(this, 1.0f));
        adapter = new ReplyListAdapter(this);
		listView.addFooterView(footerView);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        // The extra is required, because threadBean is dereferenced immediately below.
        threadBean = (MarketEntry) getIntent().getSerializableExtra("viewbean");
		// An inactive thread replaces the whole content view, so the list and input set up above
		// are never shown. hideRightButton runs after setupTitleBar because initTitle may have
		// added the author's edit button.
		if(!threadBean.active) {
			setContentView(R.layout.no_result);
			((ImageView)findViewById(R.id.error_image)).setImageResource(R.drawable.no_comment);
			((TextView)findViewById(R.id.error_desc)).setText("亲，此帖子已被删除！ ");

			setupTitleBar();
			hideRightButton();
		} else {
			inputEditText = (EditText)findViewById(R.id.input_edit_text);
			inputLimitHint = (TextView)findViewById(R.id.input_limit_hint);
			submitButton = (Button)findViewById(R.id.input_submit_button);
			inputEditText.addTextChangedListener(new CircleReplyTextWatcher(this));
			submitButton.setOnClickListener(new SendReplyClickListener(this));
			// threadBean is already set here, so both the request and initTitle can read its ids
			// and authorId.
			requestThreadReply();
			setupTitleBar();
		}
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        AlertDialog alertdialog;
        // 1001 confirms deleting the post and 1002 confirms discarding typed input; any other id
        // yields no dialog.
        switch(i) {
        case 1001:
            alertdialog = (new android.app.AlertDialog.Builder(this)).setMessage("确定删除你发表的这条内容？删除了所有内容和回复都会消失哦！").setPositiveButton("我确定", new DeletePostConfirmListener(this)).setNegativeButton("不删了", new CircleDismissDialogListener(this)).setCancelable(false).create();
            break;
        case 1002:
            alertdialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("亲，是否放弃所输内容？").setPositiveButton("确定", new CircleFinishDialogListener(this)).setNegativeButton("取消", new CircleCancelDialogListener(this)).setCancelable(false).create();
            break;
        default:
            alertdialog = null;
			break;
        }

        return alertdialog;
    }


    @Override
    protected void onDestroy() {
        // Set before anything else, so code that checks destroyed treats the activity as gone
        // throughout teardown.
        destroyed = true;
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    protected void onStart() {
        if(postViewRef != null && postViewRef.get() != null) {
            ((CirclePostView)postViewRef.get()).loadImages();
        }

        int i;
        // Iterating from the end lets remove(i) run without shifting indexes that are still to be
        // visited.
        for(i = -1 + imageViewRefs.size(); i >= 0; i--) {
            View view = (View)((WeakReference)imageViewRefs.get(i)).get();
            if(view == null) {
                imageViewRefs.remove(i);
            } else {
                // Each reply row carries its CircleReply as the view tag. The avatar is loaded
                // only when the tag, the author_icon view and replyUserPic are all non-null.
                CircleReply circleReply = (CircleReply)view.getTag();
                ImageView imageView = (ImageView)view.findViewById(R.id.author_icon);
                if(circleReply != null && imageView != null && circleReply.replyUserPic != null) {
                    imageLoader.loadImage(circleReply.replyUserPic, imageView);
                }
            }
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(postViewRef != null && postViewRef.get() != null) {
            ((CirclePostView)postViewRef.get()).clearImages();
        }

        // Mirrors onStart by releasing each live row's avatar from the loader and pruning
        // collected entries.
        for(int i = -1 + imageViewRefs.size(); i >= 0; i--) {
            View view = (View)((WeakReference)imageViewRefs.get(i)).get();
            if (view == null) {
                imageViewRefs.remove(i);
            } else {
                ImageView imageView = (ImageView)view.findViewById(R.id.author_icon);
                if(imageView != null) {
                    imageLoader.release(imageView);
                }
            }
        }
    }
}
