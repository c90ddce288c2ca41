/*
 * Runs a chat page: a message list sits above a user query view. onCreate loads one page of
 * history and then records the page in the static current. This lets notifyRefresh, which needs no
 * page reference, post an empty Message to this page's handler. loadNewMessage reads one message
 * into the shared msgTemp and appends it, on a side chosen by sender. sendText broadcasts when
 * selType is 0; otherwise it sends a report and adds the text to the list only when the send
 * succeeds.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.MsgInf;
import TelveBex.Api.MsgOpt;
import TelveBex.Api.PageInf;
import TelveBex.Page.LogCar.UsrmQuery;

import UiBase.RecordListAdapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**************************************************************************************************//**
* @file        PagePubm.java
* @brief       信息交互界面
******************************************************************************************************/

public class PagePubm extends PageBase
{
	/** 当前显示的界面 **/
	private static PagePubm current = null;

	/** 用户管理查询 **/	
	private UsrmQuery   queryView = null;                   /// 用户管理查询
	private PageInf pageInf = new PageInf();				/// 分页信息

	/** 聊天信息显示 **/
	private MsgInf[] msgBuf = new MsgInf[20];				/// 消息内容对应的列表
	private MsgOpt msgOpt = new MsgOpt();
	/**
	 * Overwritten by each loadNewMessage call. Only the strings copied into the adapter survive.
	 */
	MsgInf msgTemp = new MsgInf();							/// 接收消息缓存
	ListView listView = null;								/// 列表显示
	RecordListAdapter adapter = null;						/// 列表适配器

	/** 消息发送目标 **/
	private int selType = 0;								/// 选择的类型
	private String selName = new String();					/// 选择名称

	/** 消息句柄 **/
	private PagePubmHandler handler = new PagePubmHandler(this);       /// 事件处理

	/****************************************************************************
	 * @brief      读取一条新消息并显示
	 * @param     [input] PagePubm page
	 ****************************************************************************/
	static void loadNewMessage(PagePubm page) 
	{
		// On a nonzero result nothing is added and the list is not refreshed.
		if (ClientSdk.platMesgGet(page.msgTemp) != 0) 
		{
			return;
		}

		String info = page.msgTemp.mdata;

		if (!page.msgTemp.dstnm.isEmpty())
		{
			info = "@" + page.msgTemp.dstnm + "   " + page.msgTemp.mdata;
		}

		// As in the history, the side depends only on the sender: a live message from another user
		// is type 1 on chat_bg0, the user's own is type 0 on chat_bg1.
		if (ClientSdk.getUserId() != page.msgTemp.srcid) 
		{
			page.adapter.addItem(1, (long) page.msgTemp.mtime * 1000, page.msgTemp.usrnm, info, R.drawable.chat_bg0);
		} 
		else 
		{
			page.adapter.addItem(0, (long) page.msgTemp.mtime * 1000, page.msgTemp.usrnm, info, R.drawable.chat_bg1);
		}

		page.adapter.notifyDataSetChanged();
		// Scrolls to the newest row at the bottom.
		page.listView.setSelection(page.listView.getCount() - 1);
	}

	/****************************************************************************
	 * @brief      刷新消息
	 ****************************************************************************/
	public static void notifyRefresh() 
	{
		// current is null before onCreate finishes and after onDestroy, and in that case no
		// message is posted.
		if (current != null)
		{
			PagePubm page = current;

			if (page.handler == null) 
				return;

			// The message carries no data. What happens on receipt is decided by PagePubmHandler,
			// which was built with this page.
			Message msg = new Message();
			page.handler.sendMessage(msg);
		}
	}

	/****************************************************************************
	 * @brief      加载历史聊天记录
	 ****************************************************************************/
	private void loadHistory() 
	{
		// The query uses this user as both sender and receiver, with mtype -1.
		msgOpt.pagno = -1;
		msgOpt.mtype = -1;
		msgOpt.srcid = ClientSdk.getUserId();
		msgOpt.dstid = ClientSdk.getUserId();

		// On failure the list stays empty.
		if (ClientSdk.platMsgPage(msgOpt, msgBuf, msgBuf.length, pageInf) != 0) 
		{
			return;
		}

		// The user id is read once and compared with each sender below.
		int uid = ClientSdk.getUserId();

		// The buffer is walked from slot itmnm - 1 down to 0, so the last slot is added first.
		for (int i = pageInf.itmnm - 1; i >= 0; i--) 
		{
			String info = new String(msgBuf[i].mdata);

			if (!msgBuf[i].dstnm.isEmpty())
			{
				info = "@" + msgBuf[i].dstnm + "   " + msgBuf[i].mdata;
			}

			if (uid == msgBuf[i].srcid) 
			{
				adapter.addItem(0, (long) msgBuf[i].mtime * 1000, msgBuf[i].usrnm, info, R.drawable.chat_bg1);
			} 
			else 
			{
				adapter.addItem(1, (long) msgBuf[i].mtime * 1000, msgBuf[i].usrnm, info, R.drawable.chat_bg0);
			}
		}

		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}

	/****************************************************************************
	 * @brief      设置聊天对象
	 * @param     [input] int stype  消息类型
	 ****************************************************************************/
	public final void setRecvType(int stype) 
	{
		selType = stype;
		// Switching the type clears the name, so following sends carry no @ prefix until a name is
		// set again.
		selName = new String();
	}

	/****************************************************************************
	 * @brief      发送文本信息
	 * @param     [input] String message  消息
	 ****************************************************************************/
	public final void sendText(String message)
	{

		int stype = selType;

		// With type 0 the text is broadcast and nothing is added to the local list.
		if (stype == 0) 
		{
			ClientSdk.platMesgBrt(message);
		} 
		else 
		{
			// When the send fails, the text is not shown.
			if (ClientSdk.platMesgRpt(message) != 0) 
			{
				return;
			}

			String usrname = ClientSdk.getLoginUsr();
			String info = message;

			if (!selName.isEmpty()) 
			{
				info = "@" + selName + "   " + message;
			}

			// Uses the local clock in milliseconds, unlike the server mtime in seconds that is
			// scaled by 1000 elsewhere.
			adapter.addItem(0, System.currentTimeMillis(), usrname, info, R.drawable.chat_bg1);
			adapter.notifyDataSetChanged();
			listView.setSelection(listView.getCount() - 1);
		}
	}

	/****************************************************************************
	 * @brief      加载界面
	 * @param     [input] Bundle savedInstanceState
	 ****************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		showTitle("信息交互");

		//信息显示界面
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		// The list fills the space between the view with id 10001 and the user query view at the
		// bottom.
		lp.addRule(RelativeLayout.BELOW, 10001);
		lp.addRule(RelativeLayout.ABOVE, 50003);//设置用户查询位置：ID：50003

		listView = new ListView(this);
		listView.setCacheColorHint(0); 
		listView.setId(50001);
		listView.setLayoutParams(lp);
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(new ColorDrawable(PageTheme.getThemeColor2()));
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		addSubView(listView);

		adapter = new RecordListAdapter(this);
		listView.setAdapter(adapter);
		adapter.setTextColor(PageTheme.getThemeColor1());

		//用户查询界面
		RelativeLayout.LayoutParams queryParams = new RelativeLayout.LayoutParams(PageTheme.getPageSizeX(), 120);
		queryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		queryView = new UsrmQuery(this);
		queryView.setLayoutParams(queryParams);
		queryView.setId(50003);
		queryView.clearFocus();
		// Gives the query view this page, so it can call back into it.
		queryView.setPagePubm(this);
		queryView.setBackgroundResource(R.drawable.login_bg_bottom);
		addSubView(queryView);

		//加载聊天历史记录
		loadHistory();

		// Set only after history is in the list, so refresh requests made earlier post nothing.
		current = this;   //记录当前界面，供刷新消息使用
	}

	/****************************************************************************
	 * @brief      销毁界面
	 ****************************************************************************/
	@Override
	public void onDestroy() 
	{
		Log.e("onDestroy", "PagePubm onDestroy -----   --------------------------");
		// Clearing current stops notifyRefresh from posting to a destroyed page.
		current = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
}
