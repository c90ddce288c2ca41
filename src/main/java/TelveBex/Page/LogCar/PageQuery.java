/*
 * Builds a toolbar with buttons for conditions, query, previous page and next page, plus a page
 * label. An eight-item dialog holds a time range, a log type and cascading selections: project,
 * site and place come from getUsrgList, while fleet and car come from getFletList and getCarsList.
 * Changing a parent item refills the items below it. query copies every dialog value into an
 * LgcOpt and hands it to the PageLogc set through setPageLogc, which returns the page count.
 * Without that page, no query runs.
 */
package TelveBex.Page.LogCar;

import TelveBex.Api.CarsInf;
import TelveBex.Api.ClientSdk;
import TelveBex.Api.LgcOpt;
import TelveBex.Api.UsrgInf;
import TelveBex.Page.PageLogc;
import TelveBex.Page.PageTheme;
import TelveBex.Page.R;

import UiBase.FormDialog;
import UiBase.FormListener;
import UiBase.ViewTool;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.Date;

/**
 * 类型选择页面
 *
 */
public class PageQuery extends ViewTool implements FormListener, View.OnClickListener {
	
	/**
	 * These are static, so every PageQuery shares one page position and count.
	 */
	private static int pageIndex = 0;
	private static int pageCount = 0;
	
	private FormDialog	selector  = null;
	private LgcOpt		opt       = null;
	private UsrgInf[]	usrgs     = null;
	private CarsInf[]	cars      = null;
	private Button		pageLabel = null;
	private PageLogc	pageLogc = null;

	//构函
	public PageQuery(Context context) {
		super(context);
		initViews();
	}
	
	//构函	
	public PageQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	//构函	
	public PageQuery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	//布置界面
	private void initViews(){
		
		setOnClickListener(this);
		addButton("条件"  , 11001, PageTheme.getThemeColor3(), R.drawable.sun_btn);
		addButton("查询"  , 11002, PageTheme.getThemeColor3(), R.drawable.sun_btn);		
		addButton("上一页", 11003, PageTheme.getThemeColor3(), R.drawable.sun_btn);
		addButton("下一页", 11004, PageTheme.getThemeColor3(), R.drawable.sun_btn);

		pageLabel = addButton("0/0页", 11005, PageTheme.getThemeColor1(), 0);
		
		opt       = new LgcOpt();
		usrgs     = new UsrgInf[50];
		cars      = new CarsInf[50];
		
		Date date = new Date();
		// The default range is the 24 hours ending at the current minute. For example, an etime of
		// 1000000020 gives an stime of 999913620.
		date.setSeconds(0);
		opt.etime = (int)(date.getTime() / 1000);
		opt.stime = opt.etime - 24 * 3600;
		
		//构建查询面板
		selector = new FormDialog("查询条件", this, getContext());
		// Items are indexed 0 to 7 in the order they are added here, and getValue and clearOptions
		// use these indices.
		selector.addItem(0,         opt.stime, "开始时间");//VALUE = unix time
		selector.addItem(0,         opt.etime, "结束时间");//VALUE = unix time
		selector.addItem(1,         1        , "查询类型");//OPTIONS : 0=行车数据, 1=汇总数据
		selector.addItem(1,         0        , "工程名称");//OPTIONS : 待装载
		selector.addItem(1,         0        , "项目名称");//OPTIONS : 根据工程改变而变化
		selector.addItem(1,         0        , "地点名称");//OPTIONS : 根据项目改变而变化
		selector.addItem(1,         0        , "车队名称");//OPTIONS : 根据工程改变而变化
		selector.addItem(1,         0        , "车辆名称");//OPTIONS : 根据车队改变而变化
		selector.addOption(2, 0, "行车数据");
		selector.addOption(2, 1, "汇总数据");
	
		// The order matters: each fill reads its parent item's current value, so parents are
		// filled before children.
		fillGroups(3);
		fillGroups(4);
		fillGroups(5);
		fillCars(6); 
		fillCars(7);
	}
	
	//加载记录
    private void query(){
    	
    	if(pageLogc != null){
    		opt.pagno = pageIndex;
    		opt.stime = selector.getValue(0);
    		opt.etime = selector.getValue(1);
    		opt.ltype = selector.getValue(2);
    		opt.prjid = selector.getValue(3);
    		opt.sitid = selector.getValue(4);
    		opt.plcid = selector.getValue(5);
    		opt.fltid = selector.getValue(6);
    		opt.carid = selector.getValue(7);
    		pageCount = pageLogc.loadLogs(opt);
    		// For example, pageIndex 0 and a count of 3 give "1/3页". A count of 0 or less gives
    		// "0/0页".
    		String label = pageCount > 0 ? (pageIndex + 1) + "/" + pageCount + "页" : "0/0页";
    		pageLabel.setText(label);
    	}
    }
	
	//填充工程选项
	private void fillGroups(int optType){
		
		// Only the three group items (3 to 5) are filled here.
		if(optType < 3 || optType > 5){
			return;
		}
		
		selector.clearOptions(optType);
		int cnt, pid = 0;
		// Item 3 lists groups under parent 0 and has no "全部" option. Items 4 and 5 list children
		// of the item above them, after a "全部" option. When that parent value is 0, only "全部" is
		// offered.
		if(optType > 3){
			pid = selector.getValue(optType - 1);
			
			selector.addOption(optType, 0, "全部");
			if(pid == 0){
				selector.resetItem(optType);
				return;
			}
		}
		
		Log.e("fillGroups", "grpid = " + pid);
		cnt = ClientSdk.getUsrgList(pid, usrgs);
		if(cnt > 0){
			for(int i=0; i< cnt; ++i){ 
				selector.addOption(optType, usrgs[i].grpid, usrgs[i].name);
			}
			selector.resetItem(optType);
		}else{
			// When no groups are returned, a single "无有效工程" option with value 0 is added.
			selector.addOption(optType, 0, "无有效工程");
			selector.resetItem(optType);
		}
	}
    
	//填充车辆选项
	private void fillCars(int optType){
		int	cnt;

		// Item 6 lists fleets of the project in item 3. Item 7 lists cars of the fleet in item 6.
		// As with the groups, the item goes back to its first option, "全部".
		cnt = optType == 6 ? ClientSdk.getFletList(selector.getValue(3), cars)
				           : ClientSdk.getCarsList(selector.getValue(6), cars);
		selector.clearOptions(optType);
		selector.addOption(optType, 0, "全部");
		for(int i = 0; i < cnt; ++i){
			selector.addOption(optType, cars[i].carid, cars[i].name);
		}
		selector.resetItem(optType);
	}
	
	//选项改变时重新加载下级选项
	@Override
	public final void onItemChanged(int index) {
		// Changing the project refills sites and fleets, and the places and cars below them.
		// Changing the site refills places. Changing the fleet refills cars.
		if(index == 3){
			// Children are refilled after their parents, so each reads the newly reset parent
			// value.
			fillGroups(4);
			fillGroups(5);
			fillCars(6);
			fillCars(7);
		}
		else if(index == 4){
			fillGroups(5);
		}
		else if(index == 6){
			fillCars(7);
		}
	}
	 
	//设置日志页面,查询结果由此页面显示
	public final void setPageLogc(PageLogc pageLogc){
		
		this.pageLogc = pageLogc;
	}
	
	//响应点击事件
	@Override
	public void onClick(View view){
		
		switch(view.getId()){
		case 11001:
			selector.show();
			break;
		case 11002:
			// A new query always starts from the first page.
			pageIndex = 0;
			query();
			break;
		case 11003:	
		   // On the first page, the index is put back to 0 and no query runs.
		   if((--pageIndex) < 0){pageIndex = 0;}
		   else query();
		   break;
		case 11004:	
           // Past the last page, the index is put back and no query runs. For example, with 3
           // pages, index 2 becomes 3 and then returns to 2.
           if((++pageIndex) >= pageCount){ pageIndex = pageCount - 1;}
           else query();
		   break;
		case 11005:
			break;
		}
	}
}
