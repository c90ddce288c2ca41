/*
 * Shows one device's analog channels in two tabs, a live curve and a history curve. setMode and
 * setInfo store static values that onCreate hands to both panels, so they take effect only if they
 * are called before the page is created. refreshData forwards live samples to the open page's live
 * panel. It does nothing when no page is open, because onDestroy clears currentInstance.
 */
package TelveBex.Page;

import TelveBex.Api.InfAinX;
import TelveBex.Api.LivAmx;

import UiBase.TabView;

import android.os.Bundle;
import android.widget.RelativeLayout;

public class PageAinx extends PageBase {
    private static PageAinx currentInstance = null;
    private static int mode = 0;
    private static InfAinX amxInfo = null;

    private TabView tabView = null;
    private LiveCurvePage realtimePanel = null;
    private HistoryCurvePage historyPanel = null;

    public static void setMode(int inputMode) {
        mode = inputMode;
    }

    public static void setInfo(InfAinX info) {
        amxInfo = info;
    }

    public static void refreshData(LivAmx data) {
        if (currentInstance != null && currentInstance.realtimePanel != null) {
            currentInstance.realtimePanel.appendLiveSample(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showTitle(DeviceState.getDevAddr() + "(" + DeviceState.getDevName() + ")");

        realtimePanel = new LiveCurvePage(this);
        historyPanel = new HistoryCurvePage(this);
        realtimePanel.bindChannelInfo(amxInfo, mode);
        historyPanel.bindChannelInfo(amxInfo, mode);

        // The panels get the page height minus two header heights, while the tab view below is
        // only one header height shorter than the page.
        int pageHeight = PageTheme.getPageSizeY() - headHeight * 2;
        realtimePanel.updateLayoutSizes(pageHeight);
        historyPanel.updateLayoutSizes(pageHeight);

        RelativeLayout.LayoutParams panelParam = new RelativeLayout.LayoutParams(
                PageTheme.getPageSizeX(), PageTheme.getPageSizeY() - headHeight);
        panelParam.setMargins(0, headHeight, 0, 0);

        tabView = new TabView(this);
        tabView.setHeadHeight(PageTheme.scaleDp(40));
        tabView.setHeadTextColor(PageTheme.getThemeColor1());
        tabView.setHeadBackground();
        tabView.resetHeadDrawables();
        tabView.addTab("实时曲线", realtimePanel);
        tabView.addTab("历史曲线", historyPanel);
        tabView.selectFirstTab();
        tabView.setLayoutParams(panelParam);
        addSubView(tabView);
        // Set last, after the panels exist, so refreshData only reaches a page whose panels are
        // built.
        currentInstance = this;
    }

    @Override
    protected void onDestroy() {
        currentInstance = null;
        super.onDestroy();
    }
}
