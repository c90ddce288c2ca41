/*
 * WebView that hosts the chart page and sends each chart operation to it as a javascript: URL
 * naming a page function. runScript starts loading the page and clears loaded. ChartWebClient sets
 * loaded again and notifies the listener once loading ends, and isLoaded lets ChartPanel wait for
 * that. Text arguments pass through jsString, while numbers are appended as Java prints them.
 */
package UiBase.View;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class ChartWebView extends WebView {
    private ChartWebClient client = new ChartWebClient(this);
    PageReadyListener listener = null;
    /**
     * False from runScript until the page has finished loading.
     */
    boolean loaded = false;

    public ChartWebView(Context context,PageReadyListener listener) {
        super(context);
        this.listener=listener;
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until ChartWebClient lifts the block after the load.
        this.getSettings().setBlockNetworkImage(true);
        this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.getSettings().setAppCacheMaxSize(0x100000L);
        this.setWebViewClient(client);
    }

    /**
     * A float such as 2.5f is printed as 2.5 straight into the argument list.
     */
    public final void refreshData2(double d1, float f1) {
        loadUrl("javascript:refreshData(" + d1 + ", " + f1 + ")");
    }

    public final void refreshTrend2(double lastTime,float value,double amount,float change) {
        loadUrl("javascript:refreshTrend(" + lastTime + ", " + value + ", " + amount + ", " + change + ")");
    }

    public final void setLimitLine2(float d1,float d2) {
        loadUrl("javascript:setLimitLine(" + d1 + "," + d2 + ")");
    }

    public final void setPointMax2(int maxCount) {
        loadUrl("javascript:setPointMax(" + maxCount + ")");
    }

    public final void setChartSize2(int width,int height) {
        loadUrl("javascript:setChartSize(" + width + "," + height + ")");
    }

    /**
     * Sleeps 300 ms on the calling thread after starting the load; whether the page is ready must
     * still be checked through loaded.
     */
    public final void runScript(String uri) {
        loaded = false;
        loadUrl(uri);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
    }

    public final void setTipInfo2(String name,String unit) {
        loadUrl("javascript:setTipInfo('" + jsString(name) + "', '" + jsString(unit) + "')");
    }

    private static String jsString(String s) {
        String text = String.valueOf(s);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * An empty xtra gives just fieldValue as the axis name; otherwise it becomes fieldValue(xtra),
     * and the parentheses are not escaped.
     */
    public final void createChart2(String fieldTime,String fieldValue,String xtra) {
        if (xtra.isEmpty()) {
            loadUrl("javascript:createChart('" + jsString(fieldTime) + "','" + jsString(fieldValue) + "',150, 50)");
        } else {
            loadUrl("javascript:createChart('" + jsString(fieldTime) + "','" + jsString(fieldValue) + "(" + jsString(xtra) + ")',150, 50)");
        }
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setAxisRangeY2(float d1,float d2) {
        loadUrl("javascript:setAxisRangeY(" + d1 + "," + d2 + ")");
    }

    public final void setChartTitle2(String s) {
        loadUrl("javascript:setChartTitle('" + jsString(s) + "')");
    }

    /**
     * The data string goes inside the quotes as given, without jsString.
     */
    public final void setArrayData2(String arrayData) {
        loadUrl("javascript:setArrayData('" + arrayData + "')");
    }
}
