/*
 * Shows sensor curves in two tabs, one live and one history. Callers set the static sensor info
 * and type before the page is created, because onCreate passes both to the two curve views.
 * pushLive forwards each live sample to the live curve of the page held in current and drops the
 * sample when no page is shown.
 */
package TelveBex.Page;

import TelveBex.Api.InfSens;
import TelveBex.Api.LivSns;

import UiBase.TabView;

import android.os.Bundle;
import android.widget.RelativeLayout;

/**************************************************************************************************//**
* @file        PageSens.java
* @brief       显示传感器界面
******************************************************************************************************/

public class PageSens extends PageBase
{
	private static PageSens current = null;

	/**
	 * Static, so the value set before launch stays for later pages until it is set again.
	 */
	private static InfSens sensInf = null;           /// 传感器信息
	private static int sensType = 0;
	private TabView tabView = null;

	private LiveSensPage realCurve = null;
	private HistorySensPage histCurve = null;

	public static void setSensType(int type) 
	{
		sensType = type;
	}

	public static void setSensInf(InfSens inf) 
	{
		sensInf = inf;
	}

	public static void pushLive(LivSns live)
	{
		// Samples that arrive while no page is current are dropped and not buffered.
		if (current != null)
		{
			if (current.realCurve != null) 
			{
				current.realCurve.addSample(live);
			}
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		showTitle(DeviceState.getDevAddr() + "(" + DeviceState.getDevName() + ")");

		realCurve = new LiveSensPage(this);
		histCurve = new HistorySensPage(this);

		realCurve.setInfo(sensInf, sensType);
		histCurve.setInfo(sensInf, sensType);

		// The curves get the page height minus two header heights. For example, 1280 − 2 × 80 =
		// 1120.
		int cheight = PageTheme.getPageSizeY() - headHeight * 2;
		realCurve.updateLayoutSizes(cheight);
		histCurve.updateLayoutSizes(cheight);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PageTheme.getPageSizeX(), 
				PageTheme.getPageSizeY() - headHeight);
		// The tab view starts below the page header and fills the rest of the page height.
		lp.setMargins(0, headHeight, 0, 0);

		tabView = new TabView(this);
		tabView.setHeadHeight(PageTheme.scaleDp(40));
		tabView.setHeadTextColor(PageTheme.getThemeColor1());
		tabView.setHeadBackground();
		tabView.resetHeadDrawables();
		tabView.addTab("实时曲线", realCurve);
		tabView.addTab("历史曲线", histCurve);
		tabView.selectFirstTab();
		tabView.setLayoutParams(lp);
		
		addSubView(tabView);
		// current is set last, so pushLive reaches the page only once both curves and the tabs
		// exist.
		current = this;
	}
	

	@Override
	protected void onDestroy()
	{
		// A newer page may already have taken current; only this page's own reference is cleared.
		if (current == this)
			current = null;
		super.onDestroy();
	}

}
