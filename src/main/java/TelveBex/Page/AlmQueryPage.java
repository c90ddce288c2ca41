/*
 * Page for paging through stored alarm history. The user picks a time range, group, device and
 * alarm type in a TimeRangeDialog, and queryPage turns those choices into a LogOpt, fetches up to
 * 20 alarms for the current page with ClientSdk.logAlmPageGet and lists them. Page position and
 * dialog selections live in static fields and carry over to later instances, while the constructor
 * resets the time range each time. The bottom bar's items are created on the first layout, because
 * their width depends on getWidth().
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.DevAlm;
import TelveBex.Api.DevAlmType;
import TelveBex.Api.DevGroup;
import TelveBex.Api.DevInfo;
import TelveBex.Api.LogOpt;
import TelveBex.Api.PageInf;

import UiBase.SpinnerCallback;
import UiBase.TimeRangeDialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

// 历史报警查询页面
public final class AlmQueryPage extends AlmListPage
			implements SpinnerCallback, View.OnClickListener {
	/**
	 * Times are held in milliseconds; queryPage divides them by 1000 for LogOpt.
	 */
	private static long dayStart = 0, endTime = 0;
	private static long pageIndex = 0, pageCount = 0;
	private static int groupIndex = 0, devIndex = 0, typeIndex = 0;
	
	private DevAlmType[] almTypes = null;
	private DevGroup[] groups = null;
	private DevInfo[] devs = null;
	private LogOpt logOpt = null;
	private TimeRangeDialog queryBar = null;
	private TextView pageLabel = null;
	private DevAlm[] alms = null;
	private PageInf pageInf = null;
	
	public AlmQueryPage(Context context)
	{
		super(context);
	
		// 初始化查询数据
		Date date = new Date();
		// The default range runs from midnight today to the current time with seconds cleared.
		date.setSeconds(0); endTime = date.getTime();
		date.setHours(0); date.setMinutes(0);
		dayStart = date.getTime();
		
		logOpt = new LogOpt();
		alms = new DevAlm[20];
		pageInf = new PageInf();
				
		// 读入设备分组和报警类型信息
		if (groups == null && devFilter == 0) {
			groups = new DevGroup[100];
			ClientSdk.getDevGrpTab(groups);
		}
		if (almTypes == null) {
			almTypes = new DevAlmType[300];
			ClientSdk.getAlarmType(almTypes);
		}
		// 创建查询条件窗口
		if(groups != null)
			queryBar = new TimeRangeDialog("查询条件", this);
		else queryBar = new TimeRangeDialog("查询条件", null);

		// 底部工具栏
		btnBar = new LinearLayout(context);
		btnBar.setGravity(Gravity.LEFT);
		btnBar.setId(50002);
		btnBar.setBackgroundResource(R.drawable.login_bg_bottom);
		addView(btnBar);
	}
	
	private void addButton(String str, int id)
	{
		View btn = null;
		// 50007 becomes the page label TextView kept in pageLabel; every other id becomes a
		// clickable button. Each item takes a fifth of the width, so the five items fill the bar.
		if (id != 50007) {
			Button button = new Button(context);
			button.setOnClickListener(this);
			button.setTextColor(PageTheme.getThemeColor3());
			button.setText(str);
			button.setTextSize(12); button.setTypeface(typeface);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundResource(R.drawable.sun_btn);
			btn = button;
		}
		else{
			pageLabel = new TextView(context);
			pageLabel.setText(str);
			pageLabel.setGravity(Gravity.CENTER);
			pageLabel.setTextColor(PageTheme.getThemeColor1());
			pageLabel.setTextSize(12);
			pageLabel.setTypeface(typeface);
			btn = pageLabel;
		}
		btn.setLayoutParams(new RelativeLayout.LayoutParams(
				getWidth() / 5, barHeight));
		btn.setId(id);
		btnBar.addView(btn);
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId()) {
		case 50003: // 查询条件
			// The dialog is seeded with the saved selections, and they are only replaced when
			// showDialog returns 0.
			queryBar.setSelection(groupIndex, devIndex, typeIndex);
			queryBar.setTimes(dayStart, endTime);
			if (queryBar.showDialog(context) == 0) {
				dayStart = queryBar.getStartTime();
				endTime = queryBar.getEndTime();
				groupIndex = queryBar.getGroupIndex();
				devIndex = queryBar.getDeviceIndex();
				typeIndex = queryBar.getTypeIndex();
			}
			break;

		case 50004: // 查询
			// A new query always starts again at the first page.
			pageIndex = 0;
			queryPage();
			break;
		case 50005: // 上一页
			// Stepping past the first page undoes the step and skips the query, as does stepping
			// past the last, e.g. with pageCount 3 and pageIndex 2, next goes to 3 and is set back
			// to 2.
			if (--pageIndex < 0)
				pageIndex = 0;
			else queryPage();
			break;
		case 50006: // 下一页
			if (++pageIndex >= pageCount)
				pageIndex = pageCount - 1;
			else queryPage();
			break;

		default:
			break;
		}
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// pageLabel is null until the first layout and set when 50007 is added, so the bar is
		// built only once.
		if (pageLabel == null) {
			addButton("条件", 50003);
			addButton("查询", 50004);
			addButton("上一页", 50005);
			addButton("下一页", 50006);
			addButton("0/0页", 50007);
		}
	}

	//=====================================================================
	private void updatePageLabel(int pageNum)
	{
		pageCount = pageNum;
		// The page count also bounds the next-page button; e.g. pageIndex 1 of 4 pages shows 2/4,
		// and 0 or less shows 0/0.
		String strfmt = pageNum <= 0 ? "0/0页"
                : (pageIndex + 1) + "/" + pageCount + "页";
		pageLabel.setText(strfmt);
	}
	
	private int groupIdAt(int pos)
	{
		// 0 is returned when the position fails these checks, which queryPage sends as no group
		// filter.
		return (pos < 0 || pos >= groups.length - 1
				|| groups[pos] == null) ? 0 : groups[pos].grpid;
	}

	public static void resetQuery()
	{
		dayStart = endTime = 0;
		pageIndex = pageCount = 0;
		groupIndex = devIndex = 0;
	}
	
	//=====================================================================
	private void queryPage()
	{
		logOpt.grpid = 0;
		logOpt.devid = DeviceState.getDevId();
		// A device selected in DeviceState overrides the dialog; otherwise group and device come
		// from the dialog, where device index 0 is the whole-group entry, so devs is read at
		// devIndex - 1.
		if (logOpt.devid == 0) {
			logOpt.grpid = groupIdAt(groupIndex);
			logOpt.devid = (devs == null || devIndex <= 0 || devIndex > devs.length
					|| devs[devIndex - 1] == null) ? 0 : devs[devIndex - 1].devid;
		}
		// Type 0 is sent when the type index has no matching entry.
		logOpt.type = (almTypes == null || typeIndex < 0 || typeIndex >= almTypes.length
				|| almTypes[typeIndex] == null) ? 0 : almTypes[typeIndex].type;
		logOpt.pagno = (int) pageIndex;
		// LogOpt takes times in seconds.
		logOpt.stime = (int) (dayStart / 1000);
		logOpt.etime = (int) (endTime / 1000);
		
		clear(); // 清空列表
		// A non-zero return is treated as failure, leaving the list empty and the label at 0/0; on
		// success pageInf gives the page count and how many entries of alms were filled.
		long pageNum = ClientSdk.logAlmPageGet(logOpt, alms, 20, pageInf);
		if (pageNum != 0) // 查询失败时更新查询标签
			updatePageLabel(0);
		else {
			updatePageLabel(pageInf.pagnm);
			for (int i = 0; i < pageInf.itmnm; ++i)
				addAlm(alms[i], false);
		}
	}
	
	//=====================================================================
	@Override
	public final void refreshChildren()
	{
		// Every non-null alarm type name is added to the dialog in table order, skipping empty
		// slots.
		if (almTypes != null) {
			for (int i = 0; i < almTypes.length; ++i)
				if (almTypes[i] != null)
					queryBar.addType(almTypes[i].tnam);
		}
	}
	
	@Override
	public final void onParentSelected(int pos)
	{
		// Rebuilds the device choices for the chosen group: a whole-group entry first, then the
		// group's devices up to the first empty slot; devs is kept so queryPage can map devIndex
		// back to a device.
		int groupId = groupIdAt(pos);
		if (groupId > 0) {
			devs = null;
			queryBar.addDevice("全组设备"); // 第一个位置
			for (int i = 0; i < groups.length; ++i) {
				if (groups[i].grpid == groupId) {
					devs = groups[i].dinfo; break;
				}
			}
			if (devs != null) {
				for (int i = 0; i < devs.length; ++i) {
					if (devs[i] == null)
						break;
					queryBar.addDevice(devs[i].name);
				}
			}
		}
		else queryBar.addDevice("全部设备");
	}

	@Override
	public final void loadInitialData()
	{
		// 更新设备组列表
		int i = 0;
		// Group names are added up to the first empty slot, so spinner positions line up with
		// indexes into groups.
		if (groups != null) {
			for (i = 0; i < groups.length; ++i) {
				if (groups[i] == null)
					break;
				queryBar.addGroup(groups[i].name);
			}
		}
	}
}
