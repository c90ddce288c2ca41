/*
 * Shows one row of mode buttons, ids 110 to 112, that switch a device's alarm mode through
 * ClientSdk, where mode = id - 110. The device id and its current mode are static and set by
 * selectAlm, which caches per id, so repeated calls with the same id return the stored result
 * without querying. The button of the active mode shows the off icon and is disabled; the others
 * are enabled.
 */
package TelveBex.Page;

import TelveBex.Api.AppCorp;
import TelveBex.Api.ClientSdk;

import UiBase.TableAdapter;
import UiBase.View.ViewLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

//====================================================
// 开关量输出(包括布撤防)
//====================================================
public final class AlmSwitchPage extends ViewLayout
			implements View.OnClickListener {
	private static int iconOn = R.drawable.gpio_btn_on;
	private static int iconOff = R.drawable.gpio_btn_of;
	private static int almId = 0;
	private static int almMode = 0;
	private static boolean almEnabled = false;
	
	//=======================================
	private ListView list = null;
	private TableAdapter menu = null;
	
	public AlmSwitchPage(Context context)
	{
		super(context);
		menu  = new TableAdapter(context, this);
		menu.setTextColor(PageTheme.getThemeColor3());
		menu.setRowHeight(PageTheme.scaleDp(40));
		menu.addColumn(0, 0, iconOff);
		menu.addColumn(1, 0, iconOff);
		if (AppCorp.getAppCorp() == 2) {
			// 添加底部菜单
			menu.setCell(0, 0, 110, iconOn, "关闭智控");
			menu.setCell(0, 1, 111, iconOn, "开启智控");
		}
		else {
			menu.addColumn(2, 0, iconOff);
			// 添加底部菜单
			menu.setCell(0, 0, 110, iconOn, "撤防");
			menu.setCell(0, 1, 111, iconOn, "布防");
			menu.setCell(0, 2, 112, iconOn, "留守布防");
		}
		list = new ListView(context);
		list.setScrollingCacheEnabled(false);
		list.setLongClickable(false);
		list.setDivider(new ColorDrawable(Color.TRANSPARENT));
		list.setDividerHeight(20);
		list.setAdapter(menu);
		addView(list);
		// 刷新菜单选项
		refreshOptions();
	}
	
	//=====================================================================
	public static void resetAlmId()
	{
		almId = 0;
	}
	
	public static boolean selectAlm(int id)
	{
		// 0 is never selectable; after resetAlmId the next call queries again even for the same
		// id.
		if (id == 0)
			return false;
		if (id == almId)
			return almEnabled;
		almId = id;
		
		// A negative value marks the device as not enabled; otherwise it is the current mode.
		int optval = ClientSdk.getAlmEnable(id);
		if (optval < 0) {
			almEnabled = false;
			return false;
		}
		almEnabled = true;
		almMode = optval;
		return true;
	}
	
	private void refreshOptions()
	{
		// Only modes 1 and 2 are kept as they are; any other stored mode marks button 0 as active.
		int index = almMode == 1 || almMode == 2 ? almMode : 0;
		for (int i = 0; i < 3; ++i) { // 3项
			if (i == index) {
				menu.setCell(0, i, i + 110, iconOff, "");
				menu.setCellEnabled(0, i, false);
			}
			else {
				menu.setCell(0, i, i + 110, iconOn, "");
				menu.setCellEnabled(0, i, true);
			}
		}
		// 自动刷新视图
		menu.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view)
	{
		int mode = view.getId() - 110;
		// Clicks on the active mode or outside 110 to 112 do nothing; the mode is only stored and
		// the buttons redrawn when setAlmEnable returns 0.
		if (mode >= 0 && mode <= 2 && almMode != mode) {
			if (ClientSdk.setAlmEnable(almId, mode) == 0) {
				almMode = mode;
				refreshOptions();
			}
		}
	}
	
	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		Log.e("onDetachedFromWindow", "PagePlayAlm onDetachedFromWindow >>>>>>>>>>>>>");
	}
	
	@Override
	 protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// The list's top sits at half of the height minus scaleDp(50), e.g. height 400 with
		// scaleDp(50) at 50 gives a top of 175.
		list.layout(0, (getHeight()-PageTheme.scaleDp(50))/2,
				    getWidth(), getHeight());
	}
}
