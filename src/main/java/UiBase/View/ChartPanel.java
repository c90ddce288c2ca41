/*
 * Abstract panel that stacks a web-based chart, an info text, a toolbar and a table of series, and
 * drives the chart page through ChartWebView. Subclasses supply loadData, initData and redraw.
 * buildViews runs the first two, creates the child views and a default time range, and onLayout
 * later adds the toolbar items and positions everything. When the chart page has loaded,
 * onPageReady selects series pendingIndex. selectPoint then configures the chart and sends that
 * series' samples, and appendRealtime adds live points. These paths share selectedIndex and
 * dataSource, and info-text refreshes go through UpdateHandler.
 */
package UiBase.View;

import TelveBex.Api.ClientSdk;
import TelveBex.Page.R;

import UiBase.DisplayHelper;
import UiBase.TableAdapter;
import UiBase.TimeRangeCallback;
import UiBase.TimeRangePicker;

import monitor.RangeMonitor;
import monitor.Sample;
import monitor.Stats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public abstract class ChartPanel extends ViewLayout implements PageReadyListener, TimeRangeCallback,View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * When false, the toolbar is laid out with zero height and the table starts right under the
     * info text.
     */
    protected boolean           showTable       = true;
    protected String            chartTitle      = "实时曲线";
    protected RangeMonitor      dataSource      = new RangeMonitor();
    /**
     * Number of table rows and of selectable series; selectPoint refuses indexes at or beyond it.
     */
    protected int               seriesCount     = 1;
    /**
     * Spinner position from TimeRangePicker; loadCurveOptions adds two options, so the default 1
     * picks the second.
     */
    protected long              curveType       = 1;
    /**
     * rangeStart and rangeEnd are epoch milliseconds; buildViews sets them to today's midnight and
     * the current minute.
     */
    protected long              rangeStart      = 0;
    protected long              rangeEnd        = 0;
    /**
     * Zero-based page; the page label shows pageIndex + 1.
     */
    protected long              pageIndex       = 0;
    protected long              pageCount       = 0;
    protected Typeface          font            = Typeface.defaultFromStyle(Typeface.NORMAL);
    protected int               defaultColor    = Color.WHITE;
    protected int               defaultTextSize = 13;
    /**
     * Series to show once the chart page reports it has loaded.
     */
    protected int               pendingIndex    = 0;
    protected ChartWebView      chartView       = null;
    private TextView            infoView        = null;
    private LinearLayout        toolbar         = null;
    private TextView            pageLabel       = null;
    private ListView            listView        = null;
    private TableAdapter        listAdapter     = null;
    private TimeRangePicker     picker          = null;
    /**
     * chartHeight, infoHeight and toolbarHeight are pixel sizes set by updateLayoutSizes; they
     * stay 0 until it is called, which collapses those areas.
     */
    private int                 chartHeight     = 0;
    private int                 infoHeight      = 0;
    private int                 toolbarHeight   = 0;
    private int                 textColor       = Color.WHITE;
    private int                 titleColor      = Color.WHITE;
    private int                 textSize        = 13;
    /**
     * Series shown in the chart and the info text; -1 means none, and then refreshSelection and
     * appendRealtime do nothing.
     */
    private int                 selectedIndex   = -1;
    private DisplayHelper       scale           = null;
    private Handler             updateHandler   = new UpdateHandler(this);
    private long                refreshInterval = 60000;
    /**
     * Maximum number of points that the chart and dataSource keep.
     */
    private int                 pointCount      = 20;

    public ChartPanel(Context context) {
        super(context);
        scale = new DisplayHelper(context);
    }

    /**
     * Id 118 makes the page label, which is kept in pageLabel for setPageCount; any other id makes
     * a button handled by onClick(View).
     */
    private void addToolbarItem(String text,int id) {
        RelativeLayout.LayoutParams layoutParams = null;
        View item = null;
      
        if (id != 118) {
            Button button = new Button(context);
            item = button;
            button.setOnClickListener(this);           
            button.setTextColor(textColor);
            button.setText(text);
            button.setTextSize(textSize);
            button.setTypeface(font);
            button.setBackgroundResource(R.drawable.sun_btn);
        } else {
            TextView label = new TextView(context);
            pageLabel = label;
            label.setText(text);    
            label.setGravity(Gravity.CENTER);                
            label.setTextColor(titleColor);
            label.setTextSize(textSize);
            label.setTypeface(font);
            item=label;
        }
    
        // Needs the final width, so it is only called from onLayout; with a width of 500 each item
        // is 95 px wide and the margin brings it to 100.
        layoutParams = new RelativeLayout.LayoutParams(getWidth()/5 - 5, toolbarHeight - 10);
        // In the horizontal LinearLayout each item follows the one before; the 5 px right margin
        // makes each item take one fifth.
        layoutParams.rightMargin = 5;
        item.setLayoutParams(layoutParams);
        item.setId(id);
        toolbar.addView(item);
    }

    protected abstract void loadData();

    /**
     * Posts message 0 so that UpdateHandler calls refreshSelection later on its looper, not inside
     * the current call.
     */
    private void requestUpdate() {
        if (updateHandler!=null) updateHandler.sendMessage(Message.obtain(updateHandler, 0));
    }

    /**
     * Row i gets the series name in column 0, the formatted current value in column 1 and the unit
     * in column 2, for series 0 to seriesCount-1.
     */
    private void fillTable() {
        String text;
        String unit;

        if (dataSource != null) {
            for (int i=0; i<seriesCount; i++) {
                unit = dataSource.getUnit(i);
                text = dataSource.getName(i);
                listAdapter.setCell(i,0,0,0,text);
                text = dataSource.formatCurrent(i);
                listAdapter.setCell(i,1,0,0,text);
                listAdapter.setCell(i,2,0,0,unit);
            }
        }
    }

    /**
     * Package-visible so UpdateHandler can call it; does nothing until a series is selected.
     */
    final void refreshSelection() {
        if (selectedIndex >= 0) {
            infoView.setText(dataSource.describe(selectedIndex));
            listAdapter.notifyDataSetChanged();
        }
    }

    protected abstract void initData();

    protected abstract void redraw();

    /**
     * Needs pageLabel, so it works only after the first onLayout. With pageIndex 0 and a count of
     * 3 the label reads 1/3 plus the page suffix; a count of 0 or less shows 0/0.
     */
    protected final void setPageCount(int count) {
        String  content;

        pageCount = count;
        if (pageCount<=0) {
            content = "0/0页";
        } else {
            content = new StringBuilder(String.valueOf(pageIndex + 1)).append("/").append(pageCount).append("页").toString();
        }
        pageLabel.setText(content);
    }

    /**
     * Applies the limit both to the chart page, if it exists yet, and to dataSource.
     */
    public final void setPointCount(int maxCount) {
        pointCount=maxCount;
        if (chartView!=null) chartView.setPointMax2(maxCount);
        this.dataSource.setLimit(maxCount);
    }

    /**
     * Called by TimeRangePicker.show while it builds its spinner; picker is assigned before show,
     * so the entries land in the current dialog at positions 0 and 1.
     */
    @Override
    public final void loadCurveOptions() {
        if (this.picker!=null) {
            this.picker.addCurveType("完整曲线");
            this.picker.addCurveType("抽样曲线");
        }
    }

    /**
     * The text size is fixed at 12 whatever it was before. A Button is also a TextView, so buttons
     * pass both checks; the conditional keeps them on textColor while the page label gets
     * titleColor.
     */
    protected final void setToolbarStyle(int titleColor,int textColor) {
        View  item;
        Button button;
        TextView label;
        
        this.titleColor=titleColor;
        this.textColor =textColor;
        this.textSize= 12;
        for (int i=0;i<toolbar.getChildCount();i++) {
            item = toolbar.getChildAt(i);
            if (item instanceof Button) {
                button = (Button)item;
                button.setTextColor(textColor);
                button.setTextSize(textSize);
            }
            item = toolbar.getChildAt(i);
            if (item instanceof TextView) {
                label = (TextView)item;
                label.setTextColor(item instanceof Button ? textColor : titleColor);
                label.setTextSize(textSize);
            }
        }
    }

    protected final void addPoint(long milliseconds,float[] values) {
        this.dataSource.add(milliseconds,values);
    }

    /**
     * Must run before layout. A screen width of 1000 px gives a 400 px chart, while the info and
     * toolbar heights are 110 dp and 40 dp converted to pixels.
     */
    public final void updateLayoutSizes(int _nScreenWidth) {
        this.chartHeight  = (int) (_nScreenWidth * 0.4);
        this.infoHeight = scale.dpToPx(110);
        this.toolbarHeight= scale.dpToPx(40);
    }

    /**
     * Called by ChartWebClient when the chart page finishes loading; selectPoint calls made before
     * that return without effect.
     */
    @Override
    public final void onPageReady() {
        selectPoint(pendingIndex);
    }

    protected final void styleTitle() {
        infoView.setBackgroundColor(Color.WHITE);
        infoView.setTextColor(Color.BLUE);
        infoView.setTextSize(12);
        infoView.setLineSpacing(5, 1);
    }

    /**
     * Writes column 1 for as many series as both values and seriesCount allow; 2.5 becomes 2.500.
     */
    public final void updateTableValues(float[] values) {
        DecimalFormat   fmt = new DecimalFormat("0.000");
        String  text;
      
        for (int i=0;i<values.length&&i<seriesCount;i++) {
            text = fmt.format(values[i]);
            listAdapter.setCell(i,1,0,0,text);
        }
    }

    /**
     * Rebuilds the chart for one series through JavaScript calls and sends its stored samples.
     */
    protected final void selectPoint(int index) {
        Stats stats;
        String name;
        String unit;
        List<Sample> samples;
        float  hi;
        float  lo;
        int    padTop;
        int    padBottom;
        String buffer;
        DecimalFormat format;
        float  current;
        double lastTime;
        double delta;
        float  change;
 
        // Nothing is done until the page has loaded; onPageReady calls again with pendingIndex.
        if (chartView==null||!chartView.isLoaded()) return;
        if (dataSource==null) return;
        // Skips the series already shown, an index beyond the series, and -1 when nothing is
        // selected; -1 with a selection redraws the current series, which clearData relies on.
        if (index==selectedIndex||index>=seriesCount||(index<0&&selectedIndex<0)) return;
         if (index>=0) selectedIndex=index;
         stats  = dataSource.getStats(selectedIndex);
         
        name = dataSource.getName(selectedIndex);
        unit = dataSource.getUnit(selectedIndex);        
        hi   = stats.upper;
        lo   = stats.lower;
        padTop= stats.plotTop;
        padBottom=stats.plotBottom;
        // The chart page gets its size in dp, converted from the pixel width and chartHeight.
        this.chartView.setChartSize2(this.scale.pxToDp(getWidth()),this.scale.pxToDp(chartHeight));
        this.chartView.createChart2("时间",name,unit);
        this.chartView.setTipInfo2(name,unit);
        this.chartView.setPointMax2(pointCount);
        this.chartView.setChartTitle2(name);
        // The axis runs from plotBottom to plotTop, and the limit lines mark lower and upper.
        this.chartView.setAxisRangeY2(padBottom,padTop);
        this.chartView.setLimitLine2(lo,hi);
        samples = dataSource.getSamples(selectedIndex);
        stats = dataSource.getStats(selectedIndex);
        if (samples!=null&&samples.size()>0) {
            format = new DecimalFormat("0.000");
            buffer = "";
            // Samples are joined as time,value pairs with three decimals, separated by semicolons,
            // and null entries are skipped; two samples might give 1.000,2.500;2.000,3.000.
            for (int i=0;i<samples.size();i++) {
                Sample curSample = samples.get(i);
                if (curSample!=null) {
                    if (!buffer.isEmpty()) buffer = new StringBuilder(String.valueOf(buffer)).append(";").toString();
                    buffer = new StringBuilder(String.valueOf(buffer)).append(format.format(curSample.time)).append(",")
                            .append(format.format(curSample.value)).toString();
                }
            }
            this.chartView.setArrayData2(buffer);
            current  = stats.current;
            lastTime = stats.lastTime;
            delta    = stats.deltaTime;
            change   = stats.deltaValue;
            this.chartView.refreshTrend2(lastTime, current, delta, change);
        }
        // Re-sends the point limit after createChart2 and posts an info-text refresh.
        setPointCount(pointCount);
        requestUpdate();
    }

    protected final void setListDivider(int textColor,int boundaryColor) {
        listAdapter.setTextColor(textColor);
        listAdapter.resetTextSize();
        listView.setDivider(new android.graphics.drawable.ColorDrawable(boundaryColor));
        listView.setDividerHeight(1);
    }

    /**
     * values must hold at least selectedIndex + 1 entries, since the selected series is plotted
     * from it and the table takes all of them.
     */
    public final void appendRealtime(long milliseconds,float[] values) {
        Stats stats;
        
        if (selectedIndex<0||dataSource==null) return;
        // A null result from update leaves the chart and the table untouched.
        stats = dataSource.update(milliseconds,selectedIndex,values);
        if (stats!=null) {
            // The axis range is re-sent only when stats.changed is non-zero.
            if (stats.changed != 0) {
                chartView.setAxisRangeY2(stats.plotBottom, stats.plotTop);
            }
            chartView.refreshData2(milliseconds, values[selectedIndex]);
            chartView.refreshTrend2(stats.lastTime,stats.current,stats.deltaTime,stats.deltaValue);
            updateTableValues(values);
            requestUpdate();
        }
    }

    protected final void resetDataSource() {
        dataSource.processPending(true);
    }

    /**
     * Must run before the first layout, because onLayout and the toolbar methods use the views
     * created here.
     */
    public final void buildViews() {
        Date today;
        
        loadData();
        initData();

        // The page loads asynchronously; ChartWebClient sets the loaded flag and calls onPageReady
        // when it is done.
        this.chartView = new ChartWebView(this.context,this);
        this.chartView.setId(110);
        this.chartView.runScript("file:///" + ClientSdk.getResPath() + "/chart.html");
        this.addView(this.chartView);

        this.infoView = new TextView(this.context);
        this.infoView.setId(111);
        this.infoView.setTextSize(12);
        this.infoView.setTextColor(Color.WHITE);
        this.infoView.setEnabled(false);
        this.addView(this.infoView);

        // Three columns for name, current value and unit, in the order fillTable and
        // updateTableValues write them.
        this.listAdapter = new TableAdapter(context, null);
        this.listAdapter.addColumn(0,1,R.drawable.play_ainx_bg);
        this.listAdapter.addColumn(1,1,R.drawable.play_ainx_bg);
        this.listAdapter.addColumn(2,1,R.drawable.play_ainx_bg);
        this.listView = new ListView(this.context);
        this.listView.setId(113);
        this.listView.setAdapter(listAdapter);
        this.listView.setLayoutParams(new LayoutParams(
            LayoutParams.MATCH_PARENT,this.scale.dpToPx(40)
        ));
        this.listView.setId(50001);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setOnItemClickListener(this);
        this.addView(this.listView);

        this.toolbar = new LinearLayout(this.context);
        this.toolbar.setId(112);
        this.toolbar.setLayoutParams(new LayoutParams(
            LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT
        ));
        this.toolbar.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        this.toolbar.setId(50002);
        this.toolbar.setBackgroundResource(R.drawable.login_bg_bottom);
        this.addView(this.toolbar);
      
        // Default range runs from midnight today to now with seconds set to 0, in local time; at
        // 14:37:52 that is 00:00 to 14:37.
        today = new Date();
        today.setSeconds(0);
        rangeEnd = today.getTime();
        today.setHours(0);
        today.setMinutes(0);
        rangeStart = today.getTime();

        // Runs last because it writes into listAdapter, which is created above.
        fillTable();
    }

    /**
     * After the reset, selectPoint(-1) redraws the still-selected series, if any, with the emptied
     * data.
     */
    public final void clearData() {
        dataSource.reset();
        selectPoint(-1);
        refreshSelection();
    }

    /**
     * 114 opens the modal picker and copies the range and curve back only when it returns 0, with
     * no redraw here; 115 goes to the first page and redraws.
     */
    @Override
    public void onClick(View _view) {
        switch (_view.getId()) {
        case 114:
            picker = new TimeRangePicker("时间选择",this);
            picker.setValues(rangeStart,rangeEnd,curveType);
            if (picker.show(context)==0) {
                rangeStart = picker.getStartTime();
                rangeEnd   = picker.getEndTime();
                curveType  = picker.getCurveType();
            }
            break;
        case 115:
            pageIndex=0;
            redraw();
            break;
        case 116:
            pageIndex--;
            // At the first page the index is clamped and nothing is redrawn.
            if (pageIndex<0) {
                pageIndex=0;
            } else {
                redraw();
            }
            break;
        case 117:
            pageIndex++;
            // Past the last page the index is pulled back and nothing is redrawn; with pageCount
            // 3, pageIndex 2 stays 2.
            if (pageIndex>=pageCount) {
                pageIndex=pageCount-1;
            } else {
                redraw();
            }
            break;
        default:
          break;
        }
    }

    /**
     * Table rows map one to one onto series indexes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectPoint(position);
    }

    /**
     * Positive sizes in the layout params override the current width and height.
     */
    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        int nTop = 0;
        int nWidth = this.getWidth();
        int nHeight = this.getHeight();
        LayoutParams lp = this.getLayoutParams();

        if (lp.width > 0) {
            nWidth = lp.width;
        }
        if (lp.height > 0) {
            nHeight = lp.height;
        }

        // Toolbar items are made on the first layout, when getWidth() is known; a null pageLabel
        // is the sign that this has not happened yet.
        if (this.pageLabel==null) {
            this.addToolbarItem("条件", 114);
            this.addToolbarItem("查询", 115);
            this.addToolbarItem("上一页", 116);
            this.addToolbarItem("下一页", 117);
            this.addToolbarItem("0/0页", 118);
            this.setPageCount(0);
        }
        // Views stack from top to bottom as chart, info text and toolbar, and the table takes
        // whatever height remains.
        this.chartView.layout(0, nTop, nWidth, nTop+this.chartHeight);
        nTop += this.chartHeight;
        this.infoView.layout(0, nTop, nWidth, nTop + this.infoHeight);
        nTop += this.infoHeight;
        if (showTable) {
            this.toolbar.layout(0, nTop, nWidth, nTop + this.toolbarHeight);
            nTop += this.toolbarHeight;
            this.listView.layout(0, nTop, nWidth, nHeight);
        } else {
            this.toolbar.layout(0, nTop, nWidth, nTop + 0);
            this.listView.layout(0, nTop, nWidth, nHeight);
        }
    }
}
