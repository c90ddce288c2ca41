/*
 * Runs the message publishing page: a message list sits above a device query view at the bottom.
 * onCreate builds both views and then fills the list from one page of history. onDevSelected
 * stores the target type, id and display name and puts them in the title. sendMessage shows the
 * text in the list at once, with an @name prefix when a name is set, and then sends it to the
 * stored target.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.MsgInf;
import TelveBex.Api.MsgOpt;
import TelveBex.Api.PageInf;
import TelveBex.Page.LogCar.DevlQuery;

import UiBase.RecordListAdapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**************************************************************************************************//**
* @file        PagePubl.java
* @brief       信息发布界面
******************************************************************************************************/

public class PagePubl extends PageBase
{
	/** 组织树查询 **/
	private DevlQuery queryView = null;					/// 组织树查询
	private PageInf pageInf = new PageInf();			/// 分页信息

	/** 消息显示视图 **/
	private MsgInf[] msgBuf = new MsgInf[20];			/// 消息内容对应的列表
	/**
	 * Reused as the filter for each platMsgPage history query.
	 */
	private MsgOpt msgOpt = new MsgOpt();
	private ListView listView = null;					/// 列表显示
	private RecordListAdapter adapter = null;			/// 列表适配器

	/** 消息发送目标 **/
	private int selDevType = 0;							/// 设置发送类别
	/**
	 * selDevType, selDevId and selName are set together by onDevSelected and read by sendMessage.
	 */
	private int selDevId = 0;							/// 设置发送设备
	private String selName = new String();				/// 选择的名称

	/****************************************************************************
	 * @brief      加载历史聊天记录
	 ****************************************************************************/
	private void refreshMessages() 
	{
		// Asks for message type 6 sent by the current user, with page number -1.
		msgOpt.pagno = -1;
		msgOpt.mtype = 6;
		msgOpt.srcid = ClientSdk.getUserId();

		// On a nonzero result the list is left as it was.
		if (ClientSdk.platMsgPage(msgOpt, msgBuf, msgBuf.length, pageInf) != 0) {
			return;
		}

		// Only the first itmnm buffer slots are read. They are walked from last to first, so the
		// last slot is added to the list first.
		for (int i = pageInf.itmnm - 1; i >= 0; i--) 
		{
			String info = new String(msgBuf[i].mdata);

			if (!msgBuf[i].dstnm.isEmpty()) 
			{
				info = "@" + msgBuf[i].dstnm + "   " + msgBuf[i].mdata;
			}

			// Every history row uses type 0 and chat_bg1. mtime is cast to long before it is
			// multiplied by 1000, so seconds become milliseconds without int overflow.
			adapter.addItem(0, (long) msgBuf[i].mtime * 1000, msgBuf[i].usrnm, info, R.drawable.chat_bg1);
		}

		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}

	/****************************************************************************
	 * @brief      选择发送的名称与ID
	 * @param     [input] int        dst_type 发送目标类型
					   int        dst_gpid 发送目标设备
					   String     gname      目标名称
					   String     uname      设备名称
	 ****************************************************************************/
	public final void onDevSelected(int  dst_type, 
									int  dst_gpid, 
									String gname, 
									String uname) 
	{
		selDevType = dst_type;
		selDevId = dst_gpid;
		 
		Log.e("selPubDev", "selPubDev ========= ===== " + gname + "  " + "s " + uname );
		
        // A nonzero device id wins over the type. For example, (2, 7, "A", "B") sets the name "B"
        // and the title with "A(B)". (2, 0, "A", "B") sets "A". (0, 0, …) clears the name.
        if (dst_gpid != 0) 
		{
			selName = uname;
			showTitle("信息发布-" + gname + "(" + uname + ")");
		}
        else if (dst_type != 0) 
        {
        	selName = gname;
			showTitle("信息发布-" + gname);
		} 
		else
		{
			selName = "";
			showTitle("信息发布");
		}
	}

	/****************************************************************************
	 * @brief      发送消息
	 * @param     [input] String message  消息
	 ****************************************************************************/
	public final void sendMessage(String message) 
	{
		String usrname = ClientSdk.getLoginUsr();
		String info = message;

		if (!selName.isEmpty()) 
		{
			info = "@" + selName + "   " + message;
		}

		// The message is shown before it is sent, with the local time already in milliseconds, and
		// it stays in the list whatever platMesgDev returns.
		adapter.addItem(0, System.currentTimeMillis(), usrname, info, R.drawable.chat_bg1);
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);

		// Only the plain message is sent. The @name prefix exists only in the local list row.
		ClientSdk.platMesgDev(selDevType, selDevId, selName, message);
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
		showTitle("信息发布");

		/** 显示监控消息界面 **/
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The list fills the space between the view with id 10001 and the query view that is given
		// id 50003 below.
		lp.addRule(RelativeLayout.BELOW, 10001);
		lp.addRule(RelativeLayout.ABOVE, 50003);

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

		/** 显示组织树界面 **/
		RelativeLayout.LayoutParams queryParams = new RelativeLayout.LayoutParams(PageTheme.getPageSizeX(), 120);
		// The query view is full page width and 120 raw pixels high, not scaled by scaleDp, and is
		// pinned to the bottom.
		queryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		queryView = new DevlQuery(this);
		queryView.setLayoutParams(queryParams);
		queryView.setId(50003);
		queryView.clearFocus();
		queryView.setCallback(this);
		// History is loaded after both the adapter and the list exist, because refreshMessages
		// uses both.
		addSubView(queryView);

		/** 加载历史聊天记录 **/
		refreshMessages();
	}

	/****************************************************************************
	 * @brief      销毁界面
	 ****************************************************************************/
	@Override
	public void onDestroy() 
	{
		Log.e("onDestroy", "PagePubl onDestroy -----   --------------------------");
		super.onDestroy();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
}
