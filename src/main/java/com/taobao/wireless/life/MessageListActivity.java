/*
 * Lists the stored messages from the content provider, newest first by message_id, with one
 * inflated item view per message. messageList and messageContainer change together as messages are
 * deleted. When no messages are left, the no_result layout replaces the list. An edit button
 * toggles an overlay on every item through setEditMode. Opening the screen cancels all of the
 * app's notifications.
 */
package com.taobao.wireless.life;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.wireless.android.message.MessageBean;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.wht.chuangyijie.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageListActivity extends BaseActivity {
	/**
	 * Both are set only on the non-empty path of onCreate; deleteMessage and setEditMode rely on
	 * them being present.
	 */
	List<MessageBean> messageList;
	LinearLayout messageContainer;

	/**
	 * Deletes the row whose message_id equals the bean id, so an id of "42" gives the selection
	 * message_id=42. It then removes the bean from the list. Deleting the last message swaps the
	 * whole layout for the empty screen and hides the right title button; otherwise only the
	 * item's view is removed.
	 */
	static void deleteMessage(MessageListActivity activity, View view, MessageBean bean) {
		Uri uri = TbWirelessDataProvider.messageUri;
		activity.getContentResolver().delete(uri, "message_id=" + bean.getId(), null);
		activity.messageList.remove(bean);
		if (activity.messageList.size() == 0) {
			activity.setContentView(R.layout.no_result);
			TextView errorDesc = (TextView) activity.findViewById(R.id.error_desc);
			errorDesc.setText("\u4eb2\uff0c\u4f60\u8fd8\u6ca1\u6709\u6536\u5230\u6d88\u606f\u5462");
			ImageView iv = (ImageView) activity.findViewById(R.id.error_image);
			iv.setImageResource(R.drawable.no_message);
			ImageButton ImageButton_rightevent = (ImageButton) activity.findViewById(activity.getResources()
					.getIdentifier("title_event_right", "id", activity.getPackageName()));
			ImageButton_rightevent.setVisibility(View.GONE);
			activity.setLeftButtonVisible(true);
		} else {
			activity.messageContainer.removeView(view);
		}
	}

	// Disables the items and shows their overlay while editing
	static void setEditMode(MessageListActivity activity, boolean editing) {
		// In edit mode every item is disabled and its overlay is shown. INVISIBLE, unlike GONE,
		// keeps the overlay's space when it is hidden again.
		for (int i = 0; i < activity.messageContainer.getChildCount(); i++) {
			View child = activity.messageContainer.getChildAt(i);
			View disableLayout = child.findViewById(R.id.disable_layout);
			child.setEnabled(!editing);
			if (editing) {
				disableLayout.setVisibility(View.VISIBLE);
			} else {
				disableLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	protected final String getPageName() {
		return "messagelist";
	}

	@Override
	protected final void initTitle(TitleBar titleBar) {
		titleBar.setTitle("\u6211\u7684\u6d88\u606f");
		titleBar.setLeftButton(R.drawable.icon_back,new MessageListBackClickListener(this));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ContentResolver resolver = getContentResolver();
		// A null projection returns all columns, and parseMessages reads them by index, so it
		// depends on the provider's column order.
		Cursor cursor = resolver.query(
				TbWirelessDataProvider.messageUri, null, null,
				null, "message_id DESC");
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				// The cursor is closed here because parseMessages, which closes it otherwise, is
				// skipped on this path.
				cursor.close();
				setContentView(R.layout.no_result);
				TextView errorDesc = (TextView) findViewById(R.id.error_desc);
				errorDesc.setText("\u4eb2\uff0c\u4f60\u8fd8\u6ca1\u6709\u6536\u5230\u6d88\u606f\u5462");
				ImageView iv=((ImageView)findViewById(R.id.error_image));
				iv.setImageResource(R.drawable.no_message);
				setupTitleBar();
			} else {
				setContentView(R.layout.msg_list_layout);
				// parseMessages consumes and closes the cursor, and the views below are built from
				// the returned list.
				messageList = parseMessages(cursor);
				messageContainer = (LinearLayout) findViewById(R.id.msg_layout);
				for (int i = 0; i < messageList.size(); i++) {
					final MessageBean m=messageList.get(i);
					View view = getLayoutInflater().inflate(
							R.layout.message_list_item, null);
					View layout = view.findViewById(R.id.disable_layout);
					RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) layout.getLayoutParams();
					ViewTreeObserver observer = view.getViewTreeObserver();
					// Each item registers its own pre-draw listener, given the overlay's layout
					// params and the item view.
					observer.addOnPreDrawListener(new ItemPreDrawListener(this, params1,view));
					// The unread marker stays visible only for messages not yet read.
					if (m.isRead()) {
						view.findViewById(R.id.unread_flag).setVisibility(View.INVISIBLE);
					}
					TextView titleText = (TextView) view.findViewById(R.id.title_text);
					titleText.setText(m.getTitle());
					// Only the day is shown, formatted in the device's default time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date d = new Date(m.getTime());
					String time = sdf.format(d);
					TextView updateTime = (TextView) view
							.findViewById(R.id.update_time);
					updateTime.setText(time);
					TextView msgContent = (TextView) view
							.findViewById(R.id.msg_content);
					msgContent.setText(m.getContent());
					// Binds the delete button to this exact view and bean, so deleteMessage can
					// remove both the row and the view.
					view.findViewById(R.id.delete_action).setOnClickListener(new DeleteClickListener(this,view,m));
					messageContainer.addView(view);
					view.setOnClickListener(new MessageItemClickListener(this, m));
				}
				// The title bar is set up first, because the right button configured next belongs
				// to it.
				setupTitleBar();
				ImageButton ImageButton_rightevent = (ImageButton) findViewById(getResources()
                        .getIdentifier("title_event_right", "id", getPackageName()));
                ImageButton_rightevent.setVisibility(View.VISIBLE);
                ImageButton_rightevent.setImageResource(R.drawable.bianji_selector);
                ImageButton_rightevent.setOnClickListener(new EditClickListener(MessageListActivity.this));
				}}
			// Runs for both the empty and the non-empty list.
			NotificationManager mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	        mNM.cancelAll();

}

	/**
	 * Maps columns 0 to 6 to id, title, content, link type, link, read flag and time; only a read
	 * value of 1 counts as read. A null cursor gives an empty list, and the cursor is closed in
	 * finally even if reading throws.
	 */
	private static List<MessageBean> parseMessages(Cursor cursor) {
		List<MessageBean> messages = new ArrayList<MessageBean>();
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MessageBean mess = new MessageBean();
					mess.setId(cursor.getString(0));
					mess.setTitle(cursor.getString(1));
					mess.setContent(cursor.getString(2));
					mess.setLinkType(cursor.getString(3));
					mess.setLink(cursor.getString(4));
					mess.setRead(cursor.getInt(5) == 1);
					mess.setTime(cursor.getLong(6));
					messages.add(mess);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return messages;
	}

}
