/*
 * Loads reply pages for the detail screen and feeds them into the activity's adapter. onStart
 * shows a loading footer. onSuccess copies the total and each parsed reply into the adapter,
 * refreshes the list, then either keeps a footer for the next pull or removes it. onError either
 * shows the server's message or steps the page parameter back. setRequest must be called before
 * refresh, which resets the page to 1 and sends the request, and every callback does nothing once
 * the activity is destroyed.
 */
package com.taobao.wireless.life;

import android.widget.Toast;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.life.market.model.CircleReply;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReplyPageLoader
    extends BizRequestCallback
{

    ReplyPageLoader(CircleItemActivity activity)
    {
        pageIndex = 1;
        this.activity = activity;
    }

    @Override
    protected final void onStart()
    {
        CircleItemActivity.updateFooter(activity, true, "\u52A0\u8F7D\u4E2D...");
    }

    @Override
    protected final void onSuccess(int i, BizResponse bizresponse)
    {
        if(!activity.destroyed)
        {
            JSONObject jsonobject = bizresponse.getData();
            JSONObject jsonobject1 = null;
            // optInt gives 0 when totalCount is missing, and setTotalCount also writes it into the
            // post, so the post must already be set.
            int j = jsonobject.optInt("totalCount");
            activity.adapter.setTotalCount(j);
            // With no threadReplyList array, nothing is added and the list and footer are left as
            // they were.
            JSONArray jsonarray = jsonobject.optJSONArray("threadReplyList");
            if(jsonarray != null)
            {
label0:
                {
                    int k = jsonarray.length();
                    int l = 0;
                    do
                    {
                        if(l >= k)
                            break label0;
                        jsonobject1 = jsonarray.optJSONObject(l);
                        // Entries that are not objects are skipped.
                        if(jsonobject1 != null)
                        {
                            CircleReply circlereply = new CircleReply();
                            circlereply.replyUserNick = jsonobject1.optString("replyUserNick");
                            circlereply.replyUserPic = jsonobject1.optString("replyUserPic");
                            circlereply.content = jsonobject1.optString("content");
                            // createTime is parsed in the device's default time zone. A missing
                            // field reads as an empty string, fails to parse and leaves createdAt
                            // null, which hides the date in the row.
                            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try
                            {
                                circlereply.createdAt = simpledateformat.parse(jsonobject1.optString("createTime"));
                            }
                            catch(ParseException parseexception)
                            {
                                circlereply.createdAt = null;
                            }
                            // A missing replyId reads as 0, so addReply keeps only the first reply
                            // lacking an id.
                            circlereply.replyId = jsonobject1.optLong("replyId");
                            circlereply.replyUserId = jsonobject1.optLong("replyUserId");
                            activity.adapter.addReply(circlereply);
                        }
                        l++;
                    } while(true);
                }
                activity.adapter.notifyDataSetChanged();
                // The static count is read from the same totalCount field as above.
                CircleItemActivity.totalReplyCount = jsonobject.optInt("totalCount");
                // The row count includes the post row, which is taken off. For example, totalCount
                // 20 with 9 replies gives 10 rows, so the footer stays. A totalCount of 0 always
                // removes the footer.
                if(CircleItemActivity.totalReplyCount != 0 && activity.adapter.getCount() - 1 < CircleItemActivity.totalReplyCount)
                {
                    CircleItemActivity.updateFooter(activity, false, "\u4E0A\u62C9\u52A0\u8F7D\u4E0B\u4E00\u9875...");
                } else
                {
                    activity.listView.removeFooterView(activity.footerView);
                }
            }
        }
    }

    @Override
    protected final void onError(int i, HttpErrorBean httperrorbean)
    {
        if(!activity.destroyed)
        {
            // With a server message, it is shown and the footer removed. A network failure has
            // none: the footer stays so a pull can retry.
            if(httperrorbean != null && httperrorbean.getErrorMessage() != null)
            {
                activity.showToast(httperrorbean.getErrorMessage(), Toast.LENGTH_SHORT);
                activity.listView.removeFooterView(activity.footerView);
            } else
            {
                // Step the page back so the next pull retries the same page
                int currentPage = Integer.valueOf((request.getParam("pageIndex")).toString()).intValue();
                request.putLongParam("pageIndex", currentPage - 1);
                CircleItemActivity.updateFooter(activity, false, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u4E0A\u62C9\u91CD\u65B0\u52A0\u8F7D\uFF01");
            }
        }
    }

    public final void setRequest(BizRequest bizrequest)
    {
        request = bizrequest;
    }

    public final void refresh()
    {
        pageIndex = 1;
        // Both the field and the request's pageIndex are set to 1. refresh itself does not clear
        // the adapter, and addReply skips replies it already holds.
        request.putLongParam("pageIndex", 1L);
        execute(request);
    }

    private BizRequest request;
    final CircleItemActivity activity;
    private int pageIndex;
}
