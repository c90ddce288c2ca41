/*
 * Chart page for the bound device's logged analog readings over a time range, with one series per
 * open channel. bindChannelInfo must run before loadData or redraw, because both read the stored
 * channel configuration. loadData labels and bounds a series for each open channel. redraw asks
 * ClientSdk for one page of samples for the chart's range and page, packs each sample's open
 * channels into consecutive series slots, and adds each sample as a point.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.InfAinX;
import TelveBex.Api.LivAinx;
import TelveBex.Api.LogOpt;
import TelveBex.Api.PageInf;
import UiBase.View.ChartPanel;

import android.content.Context;

/**
 * 历史曲线
 */
public final class HistoryCurvePage extends ChartPanel {

    //初始化成员
    private int selIndex = 0;
    private InfAinX channelInfo = null;     //模拟量配置


    private LogOpt logOpt = new LogOpt();
    private LivAinx[] samples = new LivAinx[32];
    private PageInf pageInfo = new PageInf();

    public HistoryCurvePage(Context context) {
        super(context);
    }

    @Override
    protected final void loadData() {
        this.chartTitle = "历史曲线";
        this.pendingIndex = this.selIndex;
        int vid = 0;

        int i;
        // Series ids are dense because vid counts only open channels, so a config with channels 0
        // and 2 open gives series 0 and 1. An empty name gets a 1-based default, and the default
        // is written back into the shared config object.
        for(i = 0; i < 32 && i < this.channelInfo.aichn; ++i) {
            if (this.channelInfo.aiopn[i] != 0) {
                if (this.channelInfo.ainam[i].length() <= 0) {
                    this.channelInfo.ainam[i] = "通道" + (i + 1);
                }

                this.dataSource.setBounds(vid, this.channelInfo.almax[i], this.channelInfo.almin[i]);
                this.dataSource.setLabels(vid, this.channelInfo.ainam[i], this.channelInfo.aiunt[i]);
                ++vid;
            }
        }

        this.seriesCount = vid;
    }

    @Override
    protected final void redraw() {
        float[] values = new float[32];
        int index = 0;
        int pointcount = 0;

        clearData();
        this.logOpt.devid = DeviceState.getDevId();
        this.logOpt.grpid = 0;
        this.logOpt.param = 30;
        this.logOpt.pagno = (int)this.pageIndex;
        // The range is held in milliseconds and the query takes seconds, so it is divided by 1000
        // here; sample times are multiplied by 1000 when the points are added.
        this.logOpt.stime = (int)(this.rangeStart / 1000L);
        this.logOpt.etime = (int)(this.rangeEnd / 1000L);
        int returncode = 0;
        // A curveType of 0 uses logAixPageGet with capacity 20. Any other value uses logAxiPageGet
        // with capacity 32, the full length of samples.
        if(this.curveType == 0L) {
            returncode = ClientSdk.logAixPageGet(logOpt, samples, 20, pageInfo);
        }
        else
        {
            returncode = ClientSdk.logAxiPageGet(logOpt, samples, 32, pageInfo);
        }

        if(returncode == 0) {
            setPointCount(pageInfo.itmnm);
            setPageCount(pageInfo.pagnm);

            int chan;
            for(index = 0; index < pageInfo.itmnm; ++index) {
                pointcount = 0;

                // This packing matches loadData, so value slot k belongs to series k. The loop is
                // bounded by the sample's own achan, capped at 32. The values array is reused, so
                // slots past pointcount keep numbers from earlier samples.
                for(chan = 0; chan < samples[index].achan && chan < 32; ++chan) {
                    if (channelInfo.aiopn[chan] != 0) {
                        values[pointcount] = samples[index].value[chan];
                        ++pointcount;
                    }
                }

                this.addPoint(samples[index].atime * 1000L, values);
            }

            this.resetDataSource();
            this.selectPoint(-1);
            // The table gets the values of the last sample packed, or all zeros when the page had
            // no items.
            this.updateTableValues(values);
        } else {
            // clearData already emptied the chart, so a failed query leaves no points and a page
            // count of 0.
            this.setPageCount(0);
        }

    }
    //指定界面信息元素和批次
    public final void bindChannelInfo(InfAinX info, int index) {
        this.channelInfo = info;
        this.selIndex = index;
        this.buildViews();
        this.styleTitle();
        this.setListDivider(PageTheme.getThemeColor1(), PageTheme.getThemeColor2());
        this.setToolbarStyle(PageTheme.getThemeColor1(), PageTheme.getThemeColor3());
    }

    @Override
    protected final void initData() {
    }
}
