/*
 * WebView for a map page with calls in both directions. Java drives the page through javascript:
 * URLs to add devices, move them, set their state and set the view. The page calls back through
 * this object, registered as javafun. getMapInfo() asks the page for its view and waits until the
 * page answers through getMapInfo(float, float, int), which hands latitude, longitude and level to
 * the listener and sets m_bMapBack. lookDevInf passes a chosen device id to the listener's
 * onSelect.
 */
package UiBase.View;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ViewMap extends WebView {
    private PageLoadClient  m_MapProc       = new PageLoadClient(this);
    /**
     * Cleared by loadWebMap; isMapLoad reports it.
     */
    boolean                 m_bLoadOk       = false;
    private boolean         m_bMapBack      = false;
    private GestureListener m_ViewProc      = null;
    /**
     * Start time of the last loadWebMap, in epoch milliseconds.
     */
    long                    g_LoadTime      = 0L;

    public ViewMap(Context context, GestureListener listener) {
        super(context);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.getSettings().setBlockNetworkImage(true);
        this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.getSettings().setAppCacheMaxSize(0x100000L);
        // Page scripts reach this object as javafun; the two @JavascriptInterface methods are
        // their way back into Java.
        this.addJavascriptInterface(this, "javafun");
        this.setWebViewClient(m_MapProc);
        m_ViewProc = listener;
    }

    public void addDevice(int _nDevID, int _nDevType, String strCode) {
        // Device id and type go in as numbers, while the code is escaped by jsString.
        loadUrl("javascript:AddDevice(" + _nDevID + "," + _nDevType + ", '" + jsString(strCode) + "')");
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
     * Polls at most 100 times at 20 ms, about two seconds, and stops early once the page answers
     * or the thread is interrupted; nothing is returned, because the answer goes to the listener.
     */
    public void getMapInfo() {
        int _nCnt = 0;
        m_bMapBack = false;
        loadUrl("javascript:GetMapInfo()");
        while (!m_bMapBack && _nCnt < 100) {
            _nCnt++;
            try {
                Thread.sleep(20);
            }
            catch (InterruptedException e1) {
                break;
            }
        }
    }

    @JavascriptInterface
    public void getMapInfo(float fLat, float fLng, int nLevel) {
        if (m_ViewProc != null) {
            m_ViewProc.onFling(fLat, fLng, nLevel);
        }
        m_bMapBack = true;
    }

    public boolean isMapLoad() {
        return m_bLoadOk;
    }

    public void loadWebMap(String strUrl) {
        m_bLoadOk = false;
        g_LoadTime = System.currentTimeMillis();
        loadUrl(strUrl);
    }

    @JavascriptInterface
    public void lookDevInf(int _nDevID) {
        if (m_ViewProc != null) {
            m_ViewProc.onSelect(_nDevID);
        }
    }

    public void setDevGps(int _nDevID, int _nDevType, double _dbLat, double _dbLng) {
        loadUrl("javascript:SetDevGps(" + _nDevID + "," + _nDevType + "," + _dbLat + "," + _dbLng + ")");
    }

    public void setDevStat(int _nDevID, int _nDevStat) {
        loadUrl("javascript:SetDevStat(" + _nDevID + "," + _nDevStat + ")");
    }

    public void setMapCenter(double _dbLat, double _dbLng) {
        loadUrl("javascript:SetMapCenter(" + _dbLat + "," + _dbLng + ")");
    }

    /**
     * A zoom of 1 or less is ignored: zoom 1 sends nothing, while zoom 12 sends lat, lng and 12.
     */
    public void setMapInfo(double _dbLat, double _dbLng, int _nZoom) {
        if (_nZoom > 1) {
            loadUrl("javascript:SetMapInfo(" + _dbLat + "," + _dbLng + "," + _nZoom + ")");
        }
    }
}
