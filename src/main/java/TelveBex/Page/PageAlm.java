/*
 * Shows alarms in two tabs, live alarms and alarm history, for the current device, or for all
 * groups when the device id is 0. showAlarm is the entry point JavaSdk uses to push each new alarm
 * into the live tab. reset clears the history query and the live alarm cache.
 */
package TelveBex.Page;

import TelveBex.Api.DevAlm;
import TelveBex.Api.JavaSdk;

import UiBase.TabView;

import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

public class PageAlm extends PageBase  {
	private TabView tabView = null;
	private LocalAlmPage alarmRealtimePage = null;
	private AlmQueryPage alarmHistoryPage = null;
	
	public static void showAlarm(DevAlm devAlm) {
    	LocalAlmPage.pushAlm(devAlm);
    }
	
	public static void reset() {
		AlmQueryPage.resetQuery();
		LocalAlmPage.clearCache();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle(DeviceState.getDevId() == 0 ? 
		"所有分组设备" : DeviceState.getDevAddr() + "(" + DeviceState.getDevName() + ")");
	
		alarmRealtimePage = new LocalAlmPage(this);
		alarmHistoryPage = new AlmQueryPage(this);
		alarmHistoryPage.setBarHeight(PageTheme.scaleDp(40));
		
		RelativeLayout.LayoutParams tabLayout = new RelativeLayout.LayoutParams(
				PageTheme.getPageSizeX(), 
				PageTheme.getPageSizeY() - headHeight);
		tabLayout.setMargins(0, headHeight, 0, 0);
		
		tabView = new TabView(this);
		tabView.setHeadHeight(PageTheme.scaleDp(40));
		tabView.setHeadTextColor(PageTheme.getThemeColor1());
		tabView.setHeadBackground();
		tabView.resetHeadDrawables();
		tabView.addTab("报警实时信息", alarmRealtimePage);
		tabView.addTab("报警历史信息", alarmHistoryPage);
		tabView.selectFirstTab();
		tabView.setLayoutParams(tabLayout);
		// Sets the flag that JavaSdk.refreshAlm checks, so alarm reports follow msgpush rather
		// than msgquit.
		JavaSdk.setActive(true);
		addSubView(tabView);
		ServiceSun.refreshAlarmChannels();
    }
	
	@Override  
	public void onDestroy() {  
	    Log.e("onDestroy", "PageAlm onDestroy >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
		super.onDestroy();  
	}
}
