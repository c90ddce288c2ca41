/*
 * Builds the home screen shown after login: a four-column grid of icon buttons whose ids route
 * clicks to other pages through PageStack. onCreate fills the grid, adding the logbook and
 * publishing entries only when the matching ClientSdk permission check returns 0. It then starts
 * ServiceSun, points it at PageAlm and marks JavaSdk active. goBack asks for confirmation and, on
 * yes, stops the service, resets static state held by the alarm, playback and device-tree pages,
 * logs the user out and leaves.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.JavaSdk;

import UiBase.ButtonGridAdapter;
import UiBase.MessageBox;
import UiBase.ProgressTaskRunner;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * 程序的主界面。显示的主菜单设置列表.
 */

public class PageMain extends PageBase implements View.OnClickListener
{
    private GridView gridView 				= null;
	private ButtonGridAdapter	adapter 	= null;

	@Override
	final protected void goBack()
	{
		// Only a result of 0 from the dialog runs the teardown and logout; any other result keeps
		// the user on this page.
		if( MessageBox.showMessage(this, "注意", "是否返回到登录页面?", 0) == 0 )
		{
			this.stopService(new Intent(this.getApplicationContext(), ServiceSun.class) );
			ServiceSun.shutdown();
			PageAlm.reset();
			PagePlay.releaseAll();
			PageDevl.clearSavedTree();
			ClientSdk.userLogout();
			super.goBack();
		}
	}
    
    @Override
	public void onClick(View view) 
	{
    	super.onClick(view);
		// Each case id is an item id passed to adapter.addItem in onCreate. Pages are pushed by
		// fully qualified class name strings, so renaming a page class means updating the string
		// here as well.
		switch( view.getId() ) 
		{
		case 30001:
			PageStack.pushPage(this, "TelveBex.Page.PageSet");
			break;
		case 30002:
			PageStack.pushPage(this, "TelveBex.Page.PageDevl");
			break;
		case 30003:
			// The progress dialog is shown before PageMap is pushed; PageMap's worker thread
			// dismisses it once its map reports loaded.
			ProgressTaskRunner.runWithProgress(null, this, "提示", "正在获取地图信息", true);
			PageStack.pushPage(this, "TelveBex.Page.PageMap");
			break;
		case 30004:
			PageStack.pushPage(this, "TelveBex.Page.PageAlm");
			break;
		case 30005:
			PageStack.pushPage(this, "TelveBex.Page.PageAlbG");
			break;
		case 30006:
			Uri uri = Uri.parse("http://www.company.example");
			startActivity(new Intent (Intent.ACTION_VIEW, uri));
			break;
		case 30007:
        	PageStack.pushPage(this, "TelveBex.Page.PageZcdz");
			break;
		case 30008:
			PageStack.pushPage(this, "TelveBex.Page.PageLogc");
			break;
		case 30009:
			PageStack.pushPage(this, "TelveBex.Page.PagePubl");
			break;
		case 30010:
			PageStack.pushPage(this, "TelveBex.Page.PagePubm");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.showTitle("主页");
		
		gridView = new GridView(this);
		adapter	 = new ButtonGridAdapter(this);
		
		addWrappedSubView(gridView);

		// Device id 0 means no bound device; PageMap.onSelect checks for 0 and then pushes
		// PagePlay instead of going back.
		DeviceState.bindDevice(0, 0);

		int pageWidth 			    				= PageTheme.getPageSizeX();
		// Item height is a quarter of the page width, matching the four columns and the column
		// width set below; a 1080-pixel-wide page gives 270-pixel cells.
		int height 								    = pageWidth / 4;
		LinearLayout.LayoutParams mainGridLayout 	= new LinearLayout.LayoutParams( pageWidth , LinearLayout.LayoutParams.MATCH_PARENT);
		mainGridLayout.topMargin                    = PageTheme.scaleDp(15);
		adapter.setTextColor(PageTheme.getThemeColor5());
		adapter.setClickListener(this);
		adapter.setItemHeight(height);
		adapter.setItemPadding(PageTheme.scaleDp(15), PageTheme.scaleDp(20));
		
		// 所有的权限在这里体现,这里针对客的权限做添加
		adapter.addItem(30001, R.drawable.main_fun_set, "设置");
		adapter.addItem(30002, R.drawable.main_fun_dev, "设备");
		adapter.addItem(30003, R.drawable.main_fun_map, "地图");
		adapter.addItem(30004, R.drawable.main_fun_alm, "报警");
		adapter.addItem(30005,R.drawable.main_fun_alb,"相册");
		adapter.addItem(30007, R.drawable.main_fun_zcd, "条码");
		//如果有行车权限
		if( ClientSdk.usrCarAuth() == 0 )
			adapter.addItem(30008, R.drawable.main_fun_lgc, "行车日志");

		// 如果有点名权限
		if( ClientSdk.usrCmnAuth() == 0 )
		{
			adapter.addItem(30009, R.drawable.main_fun_pub, "信息发布");
			adapter.addItem(30010, R.drawable.main_fun_cmn, "信息交互");
		}

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(adapter);
		gridView.setLayoutParams(mainGridLayout);
		gridView.setColumnWidth(height);
		gridView.setNumColumns(4);
		
		Intent intent = new Intent(this.getApplicationContext(), ServiceSun.class);
		this.startService(intent);
		
		// ServiceSun is started first and then given PageAlm as its target class before its alarm
		// channels are refreshed.
		ServiceSun.setTargetClass(PageAlm.class);
		ServiceSun.refreshAlarmChannels();
		JavaSdk.setActive(true);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.e("onDestroy", "PageMain onDestroy >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
	}
}
