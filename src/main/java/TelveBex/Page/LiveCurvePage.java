/*
 * Live chart page for analog channels. initData seeds the chart with the latest logged page (pagno
 * -1), and appendLiveSample then adds each new live sample. Both pack values by open channel in
 * the same order loadData uses to build the series, so bindChannelInfo must supply the
 * configuration first. Unlike the history page, redraw does nothing here and the table is hidden.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.InfAinX;
import TelveBex.Api.LivAinx;
import TelveBex.Api.LivAmx;
import TelveBex.Api.LogOpt;
import TelveBex.Api.PageInf;
import UiBase.View.ChartPanel;

import android.content.Context;
import android.util.Log;

/**
 * 实时曲线
 */
public final class LiveCurvePage extends ChartPanel {

    private InfAinX channelInfo = null;
    private int selIndex = 0;


    public LiveCurvePage(Context context) {
        super(context);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Logs the detach at error level only; the parent class handles the detach itself.
        Log.e("onDetachedFromWindow", "PageAinxL onDetachedFromWindow >>>>>>>>>>>>>");
    }

    @Override
    protected final void loadData() {
        // This page has no value table, which is its one setup difference from loadData on the
        // history page.
        this.showTable = false;
        this.pendingIndex = this.selIndex;
        int vid = 0;

        int i;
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
    }

    @Override
    protected final void initData() {
        LogOpt opt = new LogOpt();
        LivAinx[] samples = new LivAinx[20];
        PageInf pageInf = new PageInf();
        opt.devid = DeviceState.getDevId();
        opt.grpid = 0;
        // Page number -1 with zero start and end times is the query this page uses for the most
        // recent log page.
        opt.pagno = -1;
        opt.stime = 0;
        opt.etime = 0;
        // The capacity of 20 matches the length of samples.
        if(ClientSdk.logAixPageGet(opt, samples, 20, pageInf) == 0){
            // The point count is fixed at 20 instead of the number of items returned, which leaves
            // room for the live samples that are appended later.
            this.setPointCount(20);
            for(int index = 0;index < pageInf.itmnm; ++index){
                // Packed by open channel, as the series are.
                float[] values = new float[32];
                // The bound here is the configured aichn, not each sample's achan as on the
                // history page.
                for(int i = 0, vid = 0; i < 32 && i < this.channelInfo.aichn; ++i) {
                    if (this.channelInfo.aiopn[i] != 0)
                        values[vid++] = samples[index].value[i];
                }
                this.addPoint(samples[index].atime * 1000L, values);
            }
            this.resetDataSource();
            this.selectPoint(-1);
        }
    }
    //绑定通道配置并初始化界面
    public final void bindChannelInfo(InfAinX info, int index) {
        this.channelInfo = info;
        this.selIndex = index;
        this.buildViews();
        this.styleTitle();
        this.setListDivider(PageTheme.getThemeColor1(), PageTheme.getThemeColor2());
        this.setToolbarStyle(PageTheme.getThemeColor1(), PageTheme.getThemeColor3());
    }
    /**
     * Does nothing until a configuration is bound. aival is read by raw channel index and packed
     * by open channel, and the sample time in seconds is scaled to milliseconds.
     */
    public final void appendLiveSample(LivAmx sample) {
        float[] values = new float[32];
        int pointcount = 0;
        if (this.channelInfo != null) {
            for(int i = 0; i < 32 && i < this.channelInfo.aichn; ++i) {
                if (this.channelInfo.aiopn[i] != 0) {
                    values[pointcount] = sample.aival[i];
                    ++pointcount;
                }
            }
            this.appendRealtime(sample.atime * 1000L, values);
        }
    }
}
