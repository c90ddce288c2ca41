/*
 * Marks the chart page loaded, unblocks network images, then notifies the panel.
 */
package UiBase.View;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ChartWebClient extends WebViewClient {
    final ChartWebView chart;

    ChartWebClient(ChartWebView chart) {
        super();
        this.chart=chart;
    }

    /**
     * Runs after every finished page load, so each load calls onPageReady again.
     */
    @Override
    public final void onPageFinished(WebView webView,String uri) {
        chart.loaded = true;
        chart.getSettings().setBlockNetworkImage(false);
        if (chart.listener != null) {
            chart.listener.onPageReady();
        }
    }
}
