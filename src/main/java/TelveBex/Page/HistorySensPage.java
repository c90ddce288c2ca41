/*
 * Shows one sensor device's logged samples as a paged history curve. setInfo stores the channel
 * info and the chosen channel before it builds the views. loadData reads info without a null
 * check, so it must not run before setInfo. loadData gives each channel its bounds and labels.
 * redraw asks the SDK for the current page of samples between the chart's start and end times and
 * plots them, or sets zero pages when nothing comes back.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.InfSens;
import TelveBex.Api.LivSns;
import TelveBex.Api.LogOpt;
import TelveBex.Api.PageInf;

import UiBase.View.ChartPanel;

import android.content.Context;

/**
 * 绘制历史查询曲线图
 *
 */
public final class HistorySensPage extends ChartPanel {

	/**
	 * Channel initially selected on the chart, taken from setInfo.
	 */
	private int			selIndex = 0;
	private	InfSens		info     = null;
	private LogOpt		opt      = new LogOpt();
	/**
	 * Holds up to 32 samples, the larger of the two page sizes requested in redraw.
	 */
	private LivSns[]	samples  = new LivSns[32];
	private PageInf		pageInf  = new PageInf();
	
	//构函
	public HistorySensPage(Context context) {
		super(context);
	}
	
	@Override
	protected final void loadData(){
		int i;
		
		chartTitle   = "历史曲线";
		seriesCount = info.schan ;
		pendingIndex = selIndex;
		// Channels past the 32nd get neither bounds nor labels, though seriesCount still counts
		// them.
		for(i = 0; i < 32 && i < info.schan; ++i){
			if(info.sname[i].length() <= 0){
				// The generated name is written into the caller's InfSens too; index 0 becomes
				// 通道1.
				info.sname[i] = "通道" + (i + 1);
			}
			
			dataSource.setBounds(i, info.valmax[i], info.valmin[i]);
			dataSource.setLabels(i, info.sname[i], info.sunit[i]);
		}
	}

	//开始显示
	public final void setInfo(InfSens info, int selChan){
		
		this.info     = info;
		this.selIndex = selChan;
		
		// info and selIndex must be assigned before the views are built, because the chart setup
		// reads them.
		buildViews();
		styleTitle();
		setListDivider(PageTheme.getThemeColor1(), PageTheme.getThemeColor2());
		setToolbarStyle(PageTheme.getThemeColor1(), PageTheme.getThemeColor3());
	}
	
	@Override
	protected final void initData() {

	}
	
	@Override
	protected final void redraw() {

		clearData();

		opt.devid = DeviceState.getDevId();
		opt.grpid = 0;
		opt.param = 30;
		opt.pagno = (int)pageIndex;
		// The chart range is in milliseconds and the query takes seconds, so the range is divided
		// by 1000.
		opt.stime = (int)(rangeStart / 1000);
		opt.etime = (int)(rangeEnd   / 1000);
		// curveType 0 asks for up to 20 sensor samples; any other type asks for up to 32. Points
		// are added only when the call returns 0 and at least one item came back.
		if((curveType == 0 ? ClientSdk.logSnsPageGet(opt, samples, 20, pageInf) : ClientSdk.logSsiPageGet(opt, samples, 32, pageInf)) == 0
		   && pageInf.itmnm > 0){
			// The point and page counts come from the PageInf that the same query filled.
			setPointCount(pageInf.itmnm);
			setPageCount(pageInf.pagnm);
			for(int i = 0; i < pageInf.itmnm; ++i){
				// Widening to long before multiplying avoids int overflow: 1700000000 s times 1000
				// does not fit in an int.
				addPoint((long) samples[i].stime * 1000, samples[i].value);
			}
			// The data source is reset only after every point of the page has been added.
			resetDataSource();
			selectPoint(-1);
			
			// The table shows the value of the last sample on the page.
			updateTableValues(samples[pageInf.itmnm - 1].value);
		}
		else{
			// A failed query or an empty page leaves zero pages.
			setPageCount(0);
		}
	}
}
