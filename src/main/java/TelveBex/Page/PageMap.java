/*
 * Shows the user's devices as markers on a web-based map and keeps those markers current. onCreate
 * restores the saved map settings, builds the alarm-mode checkbox bar and the ViewMap, fills the
 * devices list from the group table, then starts a worker thread. The worker and the static
 * setAlarm and notifyChannel entry points only post coded messages to PageMapHandler; marker state
 * lives in each DevGps, where stat starts at -1 and 2 marks an alarm that expireAlarms turns back
 * to 1 after ten seconds. onDestroy stops the worker and saves the map position, zoom and checkbox
 * state through ClientSdk.setLocalSet.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.DevAlm;
import TelveBex.Api.DevGps;
import TelveBex.Api.DevGroup;
import TelveBex.Api.DevInfo;
import TelveBex.Api.LivGps;
import TelveBex.Api.LocSet;

import UiBase.ProgressTaskRunner;
import UiBase.View.GestureListener;
import UiBase.View.ViewMap;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用WebView控件，加载地图业务界面.
 */

public class PageMap extends PageBase implements GestureListener, Runnable
{
	/**
	 * Non-null only from the end of onCreate until onDestroy starts, so the static notifiers reach
	 * a live page or nothing.
	 */
	private static PageMap   instance			= null;
	/**
	 * Static so setAlarm can record the latest alarm even while no map page exists; showAlarm
	 * compares its devid.
	 */
	static	DevAlm			 alarm 				= new DevAlm();
	LocSet					 locSet				= new LocSet();
	
	CheckBox				 alarmCheck 		= null;
	
	ViewMap	mapView 							= null;
	List<DevGps>					devices 	= new ArrayList<DevGps>();;
	/**
	 * Volatile so the worker thread sees onDestroy clearing it.
	 */
	private volatile boolean		running 	= false;
	private PageMapHandler 			handler 	= new PageMapHandler(this);
	/**
	 * Created with the page but started only at the end of onCreate.
	 */
	private Thread					thread 		= new Thread(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.showTitle("电子地图");
		
		// A non-zero result means no stored settings; maplocl and mapzoom are reset to 0 while the
		// position keeps its LocSet defaults.
		if( ClientSdk.getLocalSet(locSet) != 0 )
		{
			locSet.maplocl = 0;
			locSet.mapzoom = 0;
		}
		
		
		//报警模式复选.
		alarmCheck = new CheckBox(this);
		alarmCheck.setId(40003);
		alarmCheck.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		alarmCheck.setChecked(false);	//是否默认开启报警模式.
		alarmCheck.setText(R.string.map_alarm);
		alarmCheck.setTextColor(PageTheme.getThemeColor1());
		alarmCheck.setTextSize(13.0f);
		// maplocl is the checkbox state saved by onDestroy, so alarm mode survives reopening the
		// page.
		if( locSet.maplocl != 0 )
			alarmCheck.setChecked(true);
		
		RelativeLayout.LayoutParams layoutParams 		 	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PageTheme.scaleDp(45));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RelativeLayout bottomLayout  		= new RelativeLayout(this);
		bottomLayout.setId(40002);
		bottomLayout.setBackgroundResource(R.drawable.login_bg_bottom);
		bottomLayout.setLayoutParams(layoutParams);
		bottomLayout.addView(alarmCheck);
		addSubView(bottomLayout);
		//地图
		RelativeLayout.LayoutParams framelayoutParams 	 	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The map fills the space between the view with id 10001 and the bottom bar, which is why
		// the bar carries id 40002.
		framelayoutParams.addRule(RelativeLayout.BELOW, 10001);
		framelayoutParams.addRule(RelativeLayout.ABOVE, 40002);
		mapView 							= new ViewMap(this, this);
		mapView.setId(40001);
		mapView.setLayoutParams(framelayoutParams);
		mapView.loadWebMap("file:///"+ClientSdk.getResPath()+"/mapshow.html");
		addSubView(mapView);
		
		//用到的数据均需要初始化完成才能开始
		loadDevices();
		// instance and running are set only after loadDevices, so no message can be posted before
		// the device list is filled.
		instance = this;
		running = true;
		thread.start();
	}

	// 发送消息给消息处理器。
	private void postMessage(int code, int args)
	{
		// Messages are dropped once running is cleared; arg1 carries the device id for codes 2 and
		// 3.
		if( handler != null && running )
		{
			Message msg = new Message();
			msg.what = code;
			msg.arg1 = args;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void onDestroy() 
	{
		// Clearing instance stops static callbacks from posting. Clearing running stops the worker
		// posting, and the interrupt ends its loop at once.
		instance = null;
		running  = false;
		thread.interrupt();
		// maplocl is rebuilt from the checkbox: 1 when checked, otherwise 0.
		locSet.maplocl = 0;
		if( alarmCheck != null && alarmCheck.isChecked() )
		{
			locSet.maplocl = 1;
		}
		// Position and zoom in locSet come from onFling; the whole LocSet is stored by setLocalSet
		// next.
		mapView.getMapInfo();
		ClientSdk.setLocalSet(locSet);
		super.onDestroy();

		// The map view is torn down only after the settings are saved and super.onDestroy has run.
		mapView.removeAllViews();
		mapView.clearCache(true);
		mapView.destroy();
		System.gc();
    }
	
	 @Override
    public final void onFling(float x, float y, int zoom)
	 {
        // Keeps the latest map position and zoom so onDestroy can persist them.
        locSet.mapposx = x;
        locSet.mapposy = y;
        locSet.mapzoom = zoom;
    }

	public static void setAlarm(DevAlm alm)
	{
		// The alarm is stored even without a page; message code 3 with the device id is posted
		// only when a page is live.
		alarm = alm;
		if( instance != null )
			instance.postMessage(3, alm.devid);
	}
	
	@Override
	public final void onSelect(int devid)
	{
        // When no device was bound, as after PageMain binds 0, selecting a marker pushes PagePlay
        // for it; when one was already bound, the page binds the new device and goes back instead.
        DevGps gps = PageMap.this.findGps(devid);
        if( gps != null )
        {
        	//如果原先没有连接目标,将其赋值为当前要连接的设备
            int old = DeviceState.getDevId();
            int dev = gps.devid, chl = gps.chan;
            DeviceState.bindDevice(dev, 0);
            DeviceState.setNames(gps.gname, gps.dname);
            if( old != 0 )
                super.goBack();
            else
            	PageStack.pushPage(this, "TelveBex.Page.PagePlay");
        }
	}
	
    //播放通道变化通知：更新对应的设备图标
    public static void notifyChannel(int devid)
    {
    	if( instance != null )
    		instance.postMessage(2, devid);
    }
	
	final private void updateGps(DevGps gps)
	{
    	// The update time is stored in seconds; expireAlarms measures how long an alarm marker has
    	// been shown from it.
    	gps.time = (int)(System.currentTimeMillis() / 1000);
		// Every update re-adds the marker with its label, then sets its position and state.
		mapView.addDevice(gps.devid, 1, gps.gpsnm);
		mapView.setDevGps(gps.devid, gps.gps.locate, gps.gps.lat, gps.gps.lon);
        mapView.setDevStat(gps.devid, gps.stat);
	}

	// 定位到当前设备并刷新各设备的在线状态
	final void refreshDevices()
	{
		// Room for up to 50 groups; resul is the number ClientSdk filled.
		DevGroup grptab[] = new DevGroup[50];
		int resul = ClientSdk.getDevGrpTab(grptab);
		int curDev = DeviceState.getDevId();
		if( curDev != 0 )
		{
			DevGps gps = findGps(curDev);
			locSet.mapposx = gps.gps.lat;
			locSet.mapposy = gps.gps.lon;
		}
		mapView.setMapInfo(locSet.mapposx, locSet.mapposy, locSet.mapzoom);
		for(int i = 0; i < resul; i++)
		{
			int		devcount = grptab[i].dinfo.length;
			DevInfo[]  devptab = grptab[i].dinfo;
			for(int loop = 0; loop < devcount; loop++)
			{
				// stat is recomputed from the channel: a channel above 0 gives 1, otherwise 0.
				devptab[loop].stat = 0;
				if( devptab[loop].chan > 0 && devptab[loop].stat == 0 )
					devptab[loop].stat = 1;
				DevGps gps = findGps(devptab[loop].devid);
				// Markers in alarm state 2 are left for expireAlarms; others are redrawn only on
				// change, so a new marker at -1 is drawn on its first refresh.
				if( gps != null && gps.stat != 2 && gps.stat != devptab[loop].stat )
				{
					gps.stat = devptab[loop].stat;
					updateGps(gps);
				}
			}
		}
		System.gc();
	}

	// 获取设备的实时GPS并更新
	final void refreshLiveGps(int devid)
	{
		DevGps gps = findGps(devid);
		// getDevLivGps fills gps.gps in place and returns 0 on success; a marker at 0 becomes 1
		// because a live position arrived, while alarm state 2 is kept.
		if( gps != null && ClientSdk.getDevLivGps(gps.devid, gps.gps) == 0 )
		{
			if( gps.stat == 0 )
				gps.stat = 1;
			updateGps(gps);
		}
	}

	// 报警状态超过10秒后恢复为在线状态
	final void expireAlarms()
	{
		int now = (int)(System.currentTimeMillis() / 1000);
		for(int i = 0; i < devices.size(); i++)
		{
			DevGps gps = devices.get(i);
			// The second test clears alarms whose time is in the future: an alarm stamped at 1000
			// clears at 1010 or later, or at once if the clock reads 990.
			if( gps.stat == 2 && (gps.time + 10 <= now || gps.time > now) )
			{
				gps.stat = 1;
				updateGps(gps);
			}
		}
	}

	// 将报警设备标记为报警状态,勾选时地图居中到该设备
	final void showAlarm(int devid)
	{
		DevGps gps = findGps(devid);
		// Only an online marker whose id matches the last stored alarm is raised to state 2;
		// markers at -1 or 0 are skipped.
		if( gps != null && gps.stat == 1 && alarm.devid == gps.devid )
		{
			gps.stat = 2;
			updateGps(gps);
			if( alarmCheck.isChecked() )
				mapView.setMapCenter(gps.gps.lat, gps.gps.lon);
		}
	}
	 
	@Override
	public void run()
	{
		// The loop polls once a second until the map loads, spends one more second before
		// dismissing the progress dialog and posting code 0, then counts ten one-second passes
		// before it starts refreshing every second.
		boolean init = true;
		int     loop = 0;
		while(!Thread.currentThread().isInterrupted() && running)
		{
			try 
			{
				if( !mapView.isMapLoad() )
				{
					Thread.sleep(1000);
					continue;
				}
				
				if( init )
				{
					Thread.sleep(1000);
					ProgressTaskRunner.dismissProgress();
					postMessage(0,0);	//设置展示列表
					//第一次触发的时候给一个消息
					init = false;
					continue;
				}
				 //十秒后开始每秒刷新
				loop++;
				Thread.sleep(1000);
				if( loop < 10 )
					continue;
				
				// When refreshLive returns 0 only code 1 is posted; otherwise code 0 is posted
				// before code 1, in that order.
				if( ClientSdk.refreshLive() == 0 )
					postMessage(1, 0);
				else
				{
					postMessage(0,0);
					postMessage(1,0);
				}
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
				break;
			}
		}
	}
	
	/**
	 * 获取组织列表继而获取设备列表. 判断设备是否在线.
	 */
	private void loadDevices()
	{
		// Room for up to 100 groups here, twice the table used by refreshDevices.
		DevGroup grptab[] = new DevGroup[100];
		int resul = ClientSdk.getDevGrpTab(grptab);
		for(int i = 0; i < resul; i++)
		{
			DevGps   grpInfo = null;
			int		devcount = grptab[i].dinfo.length;
			DevInfo[]  devptab = grptab[i].dinfo;
			for(int loop = 0; loop < devcount; loop++)
			{
				//有效的通道号
				if( devptab[loop].chan > 0 )
					devptab[loop].stat = 1;
				
				grpInfo 		 = new DevGps();
				grpInfo.grpid    = devptab[loop].grpid;
				grpInfo.devid    = devptab[loop].devid;
				grpInfo.gname    = grptab[i].name;
				grpInfo.dname    = devptab[loop].name;
				// The label is the device name followed by the group name in brackets, for example
				// "Cam1(North)".
				grpInfo.gpsnm    = devptab[loop].name + "(" + grptab[i].name + ")";
				grpInfo.chan     = devptab[loop].chan;
				grpInfo.gps      = new LivGps();
				grpInfo.time     = 0;
				grpInfo.stat	 = -1;
				grpInfo.gps.lon  = devptab[loop].lon;
				grpInfo.gps.lat  = devptab[loop].lat;
				devices.add(grpInfo);
			}
		}
	}
	
	/**
	 * Linear search returning the first entry with this devid, or null when none matches.
	 */
	final DevGps findGps(int devid)
	{
		DevGps devgps = null;
		for(int i = 0; i < devices.size(); i++)
		{
			devgps = devices.get(i);
			if( devgps.devid == devid )
			{
				return devgps;
			}
		}
		return null;
	}
}
