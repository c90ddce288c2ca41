/*
 * Shows live sensor readings as a chart. setInfo stores the sensor description and the selected
 * channel, then builds and themes the views. The overridden loadData reads that description to set
 * the series count and each series' bounds and labels, so setInfo must run before loadData.
 * initData seeds the chart with up to 20 logged samples fetched through ClientSdk. After that,
 * addSample appends each live reading.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.InfSens;
import TelveBex.Api.LivSns;
import TelveBex.Api.LogOpt;
import TelveBex.Api.PageInf;

import UiBase.View.ChartPanel;

import android.content.Context;
import android.util.Log;

/**
 * 实时曲线页面,
 * 根据接口接收数据，逐点加入数据队列
 *
 */
public final class LiveSensPage extends ChartPanel {
	
	private InfSens		info     = null;
	private int			selIndex = 0;
	
	//构函
	public LiveSensPage(Context context) {
		super(context);
	}
	
	@Override
	protected final void loadData() {
		
		showTable   = false;
		pendingIndex = selIndex;
		seriesCount = info.schan;
		// Only the first 20 channels get bounds and labels, even when schan is larger. An empty
		// name is replaced by 通道 plus the 1-based channel number, so channel 0 becomes 通道1.
		for(int i = 0; i < 20 && i < info.schan; ++i){
			if(info.sname[i].length() <= 0){
				info.sname[i] = "通道" + (i + 1);
			}
			
			dataSource.setBounds(i, info.valmax[i], info.valmin[i]);
			dataSource.setLabels(i, info.sname[i], info.sunit[i]);
		}

	}

	//开始显示
	public final void setInfo(InfSens info, int selChan){
		
		this.info   = info;
		selIndex = selChan;
		
		buildViews();
		styleTitle();
		setListDivider(PageTheme.getThemeColor1(), PageTheme.getThemeColor2());
		setToolbarStyle(PageTheme.getThemeColor1(), PageTheme.getThemeColor3());
	}

	//实时曲线数据加入
	public final void addSample(LivSns sample){

		// stime is in seconds and the chart takes milliseconds. Casting to long before multiplying
		// keeps large times from overflowing int, e.g. 2000000000 s becomes 2000000000000 ms.
		appendRealtime((long) sample.stime * 1000, sample.value);
	}
	
	@Override
	protected final void initData() {
		
		LogOpt		opt     = new LogOpt();
		LivSns[]	samples = new LivSns[20];
		PageInf		pageInf = new PageInf();
		
		opt.devid = DeviceState.getDevId();
		opt.grpid = 0;
		opt.pagno = -1;
		opt.stime =  0;
		opt.etime =  0;
		// The call fills the 20-slot array and pageInf, and 0 is treated as success. On any other
		// result the chart is left without seeded points.
		if(ClientSdk.logSnsPageGet(opt, samples, 20, pageInf) == 0){
			setPointCount(20);
			// itmnm, not the array length, limits the loop, so only slots the call reported as
			// filled are read.
			for(int i = 0; i < pageInf.itmnm; ++i){
				addPoint((long) samples[i].stime * 1000, samples[i].value);
			}
			resetDataSource();
			selectPoint(-1);
		}
	}
	
	@Override
	protected final void redraw() {
	}
	
	@Override
	public final void onDetachedFromWindow(){
		
		super.onDetachedFromWindow();
		Log.e("onDetachedFromWindow", "PageSensL onDetachedFromWindow >>>>>>>>>>>>>");
	}
}
