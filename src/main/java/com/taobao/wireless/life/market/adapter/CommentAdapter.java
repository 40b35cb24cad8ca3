/*
 * Binds a list of TradeRateBean comments to list rows, each showing the HTML-rendered comment
 * text, the commenter line and the date. A row's three text views are looked up once, cached in a
 * CommentViewHolder and stored as the view's tag, so recycled rows skip the lookups. The list
 * given to the constructor is the same object that addComments extends and getView reads, so
 * appended comments appear on the next bind.
 */
package com.taobao.wireless.life.market.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.wireless.life.market.model.TradeRateBean;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public final class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List comments;
	private Context context;

	public CommentAdapter(Context context, List comments) {
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.comments = comments;
		this.context = context;
	}

	public final void addComments(List extraComments)
	{
		this.comments.addAll(extraComments);
	}

	@Override
	public final int getCount()
	{
		return this.comments.size();
	}

	@Override
	public final Object getItem(int paramInt)
	{
		return this.comments.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup parent)
	{
		CommentViewHolder viewHolder;
		if (view == null)
		{
			view = this.inflater.inflate(R.layout.commodity_comment_item, null);
			viewHolder = new CommentViewHolder();
			// Ids are resolved by name at runtime through getIdentifier rather than through R
			// constants, so the layout must define views with these names.
			viewHolder.content = ((TextView)view.findViewById(this.context.getResources().getIdentifier("comment_content", "id", this.context.getPackageName())));
			viewHolder.userName = ((TextView)view.findViewById(this.context.getResources().getIdentifier("user_name", "id", this.context.getPackageName())));
			viewHolder.issueTime = ((TextView)view.findViewById(this.context.getResources().getIdentifier("issue_time", "id", this.context.getPackageName())));
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CommentViewHolder)view.getTag();
		}
		TradeRateBean bean = (TradeRateBean)getItem(pos);
		viewHolder.content.setText(Html.fromHtml(bean.getContent()));

		String pic = ResourceUtils.getCreditHtml(this.context, bean.getUserRank());
		String username = bean.getNick();
		// Cleared first because a recycled row still holds the previous commenter's text and every
		// step below only appends.
		viewHolder.userName.setText("");
		// The rank badge is drawn only when one exists and the nick is unmasked; for example, a
		// nick like a**b gets no badge and shows as a**b(匿名).
		if ((!TextUtils.isEmpty(pic)) && (!username.contains("*"))) {
			viewHolder.userName.setText(Html.fromHtml(pic, ResourceUtils.imageGetter, null));
			viewHolder.userName.append("  ");
		}

		// Names containing '*' are shown as anonymous
		if(username.contains("*")){
			viewHolder.userName.append(bean.getNick() + "(匿名)");
		}else{
			viewHolder.userName.append(username);
		}

		Date date = ResourceUtils.parseDate(bean.getCreated());
		// Formatted in the default locale.
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		String issueTime = dateFormat.format(date);
		viewHolder.issueTime.setText(issueTime);

		return view;
	}
}
