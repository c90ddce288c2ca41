/*
 * Shows a device's sensors as a four-column list of name, value, unit and status, and refreshes
 * the values from live reads. Static state holds one device at a time: loadDevice fetches the
 * sensor table into shared 64-slot buffers, and the constructor fills one row per sensor from it.
 * onLiveUpdate reads a live sample, hands it to PageSens and posts to PageUpdateHandler, which
 * rewrites the values on the handler's thread. Detaching clears the instance and adapter, which
 * stops further redraws.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.InfSens;
import TelveBex.Api.LivSns;

import UiBase.TableAdapter;
import UiBase.View.ViewLayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public final class SensorPlayPage
  extends ViewLayout
{
  /**
   * Sensor table shared with PageUpdateHandler; its arrays are allocated once on the first
   * loadDevice and reused.
   */
  static InfSens devSens = null;
  private static SensorPlayPage instance = null;
  /**
   * Buffer that onLiveUpdate fills from the SDK and PageUpdateHandler copies values from.
   */
  static LivSns liveSens = null;
  
  /**
   * Device the buffers describe; 0 forces the next loadDevice to refetch.
   */
  private static int devId = 0;
  /**
   * Last fetch result for devId, returned unchanged on a repeat call.
   */
  private static boolean loaded = false;
  
  private ListView listView = null;
  TableAdapter adapter = null;
  
  private Handler handler = new PageUpdateHandler(this);
  
  public SensorPlayPage(Context context)
  {
    super(context);
    
    this.adapter = new TableAdapter(this.context, null);
    this.adapter.setTextColor(PageTheme.getThemeColor1());
    this.adapter.setRowHeight(PageTheme.scaleDp(40));
    this.adapter.addColumn(0, 1, R.drawable.play_ainx_bg);
    this.adapter.addColumn(1, 1, R.drawable.play_ainx_bg);
    this.adapter.addColumn(2, 1, R.drawable.play_ainx_bg);
    this.adapter.addColumn(3, 1, R.drawable.play_ainx_bg);
    
    this.listView = new ListView(this.context);
    this.listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    this.listView.setScrollingCacheEnabled(false);
    // An ARGB value with zero alpha, so the list's cache hint and background are transparent.
    this.listView.setCacheColorHint(16777215);
    this.listView.setBackgroundColor(16777215);
    this.listView.setAdapter(this.adapter);
    this.listView.setLongClickable(true);
    
    this.listView.setDivider(new ColorDrawable(PageTheme.getThemeColor2()));
    this.listView.setDividerHeight(1);
    addView(this.listView);
    
    fillTable();
    instance = this;
  }
  
  public static void resetDevice() {
    devId = 0;
  }
  
  public static boolean loadDevice(int deviceId) {
    if (deviceId == 0) {
      return false;
    }
    
    if (deviceId == devId) {
      return loaded;
    }
    
    // Set before fetching, so a failed load stays cached as false until resetDevice.
    devId = deviceId;
    
    if (devSens == null) {
      devSens = new InfSens();
      devSens.sname = new String[64];
      devSens.sunit = new String[64];
      devSens.stype = new int[64];
      devSens.value = new float[64];
      devSens.valmax = new float[64];
      devSens.valmin = new float[64];
      
      liveSens = new LivSns();
      liveSens.stype = new int[64];
      liveSens.value = new float[64];
    }
    
    int result = ClientSdk.getDevInfSns(deviceId, devSens);
    // Unlike the analog and GPIO pages, any sensor count above zero loads without checking
    // per-channel flags.
    if ((result != 0) || (devSens.schan <= 0)) {
      loaded = false;
      Log.e("SensorPlayPage", "ret = " + result);
      return false;
    }
    loaded = true;
    PageSens.setSensInf(devSens);
    return true;
  }
  
  private void fillTable()
  {
    if (devSens == null) return;
    for (int i = 0; i < devSens.schan; i++)
    {
      String name = devSens.sname[i];
      String unit = devSens.sunit[i];
      // Rows are indexed by sensor, not packed, so a skipped sensor's row index is not reused;
      // with sensor 1 skipped, sensor 2 still fills row 2.
      if ((name != null) && (unit != null))
      {
        if (name.length() <= 0) {
          name = "传感器" + (i + 1);
        }
        String loc = "正常";
        // Float.toString keeps full precision, unlike the fixed three decimals of the analog page.
        String value = Float.toString(devSens.value[i]);
        // Values above this mark mean the sensor is offline.
        if (devSens.value[i] > 1.7014117E38F) {
          value = "-";
          loc = "离线";
        }
        
        this.adapter.setCell(i, 0, 0, 0, name);
        this.adapter.setCell(i, 1, 0, 0, value);
        this.adapter.setCell(i, 2, 0, 0, unit);
        this.adapter.setCell(i, 3, 0, 0, loc);
      }
    }
  }
  
  public static void onLiveUpdate(int deviceId) {
    // The live read happens only for the loaded device, and the SDK must return 0 before anything
    // is pushed or redrawn.
    if ((deviceId == devId) && (ClientSdk.getDevLivSns(deviceId, liveSens) == 0)) {
      PageSens.pushLive(liveSens);
      if (instance != null) {
        if (instance.handler != null) {
          instance.handler.sendMessage(Message.obtain(instance.handler, 0));
        }
      }
    }
  }
  
  public final void setItemLongClick(AdapterView.OnItemLongClickListener listener) {
    this.listView.setOnItemLongClickListener(listener);
  }
  
  public final boolean isListView(View view) {
    return this.listView == view;
  }
  
  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    instance = null;
    this.listView = null;
    // A null adapter makes PageUpdateHandler drop any message still queued.
    this.adapter = null;
    Log.e("onDetachedFromWindow", "PagePlaySns onDetachedFromWindow >>>>>>>>>>>>>");
  }
  
  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The list always fills the whole page.
    ViewGroup.LayoutParams layoutParams = this.listView.getLayoutParams();
    layoutParams.width = getWidth();
    layoutParams.height = getHeight();
    this.listView.setLayoutParams(layoutParams);
    this.listView.layout(0, 0, getWidth(), getHeight());
  }
}
