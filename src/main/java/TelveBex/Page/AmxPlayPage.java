/*
 * Shows a device's analog input channels as a three-column list of name, value and unit, and keeps
 * the values current from live pushes. Static state holds one device at a time: loadDevice fetches
 * the channel table into shared buffers, and the constructor fills rows from it. updateLive stores
 * a live sample and posts a message to AmxRefreshHandler, which copies the values into the table
 * on the handler's thread. The static instance is set by the constructor and cleared on detach, so
 * live pushes only redraw while a page is attached. resetDevice clears the cached id so the next
 * loadDevice refetches.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.InfAinX;
import TelveBex.Api.LivAmx;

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

import java.text.DecimalFormat;

public final class AmxPlayPage
  extends ViewLayout
{
  /**
   * Channel table shared with AmxRefreshHandler; its arrays are allocated once, with 32 slots, on
   * the first loadDevice call and reused for later devices.
   */
  static InfAinX devAinx = null;
  private static AmxPlayPage instance = null;
  /**
   * Latest live sample; updateLive replaces this reference with the pushed object, and the refresh
   * handler reads values from it.
   */
  static LivAmx liveAinx = null;
  /**
   * Id of the device the buffers describe; 0 means none, so the next loadDevice call refetches.
   */
  private static int devId = 0;
  /**
   * Result of the last fetch for devId, returned as-is when loadDevice is called again with the
   * same id.
   */
  private static boolean loaded = false;
  private ListView listView = null;
  TableAdapter adapter = null;
  /**
   * Built with the no-argument Handler constructor on the thread running the page constructor, so
   * refresh messages posted from updateLive are handled on that thread.
   */
  private Handler handler = new AmxRefreshHandler(this);
  
  public AmxPlayPage(Context context) {
    super(context);
    
    // Columns 0 to 2 hold name, value and unit, as filled by populateRows.
    this.adapter = new TableAdapter(this.context, null);
    this.adapter.setTextColor(PageTheme.getThemeColor1());
    this.adapter.setRowHeight(PageTheme.scaleDp(40));
    this.adapter.addColumn(0, 1, R.drawable.play_ainx_bg);
    this.adapter.addColumn(1, 1, R.drawable.play_ainx_bg);
    this.adapter.addColumn(2, 1, R.drawable.play_ainx_bg);
    
    this.listView = new ListView(this.context);
    this.listView.setScrollingCacheEnabled(false);
    this.listView.setAdapter(this.adapter);
    
    this.listView.setLongClickable(true);
    this.listView.setCacheColorHint(0);
    this.listView.setDivider(new ColorDrawable(PageTheme.getThemeColor2()));
    this.listView.setDividerHeight(1);
    addView(this.listView);
    
    // Rows come from whatever devAinx held when the page was created; later changes arrive only as
    // value updates.
    populateRows();
    instance = this;
  }
  
  public static void resetDevice() {
    devId = 0;
  }
  
  /**
   * Samples for any other device are ignored; a matching one is also handed to PageAinx before the
   * list refresh is posted.
   */
  public static void updateLive(LivAmx live)
  {
    if (live.devid == devId) {
      liveAinx = live;
      
      PageAinx.refreshData(live);
      if (instance != null) {
        if (instance.handler != null) {
          instance.handler.sendMessage(Message.obtain(instance.handler, 0));
        }
      }
    }
  }
  
  public static boolean loadDevice(int deviceId) {
    if (deviceId == 0) {
      return false;
    }
    
    if (deviceId == devId) {
      return loaded;
    }
    
    // The id is recorded before fetching, so a failed load stays cached as false for this id until
    // resetDevice is called.
    devId = deviceId;
    
    if (devAinx == null) {
      devAinx = new InfAinX();
      devAinx.aiopn = new int[32];
      devAinx.ainam = new String[32];
      devAinx.aiunt = new String[32];
      devAinx.aival = new float[32];
      devAinx.almax = new float[32];
      devAinx.almin = new float[32];
      
      liveAinx = new LivAmx();
      liveAinx.aityn = new String[32];
      liveAinx.dityn = new String[32];
      liveAinx.aityp = new char[32];
      liveAinx.dityp = new char[32];
      liveAinx.aival = new float[32];
      liveAinx.dival = new char[32];
    }
    
    int result = ClientSdk.getDevInfAix(deviceId, devAinx);
    // A nonzero SDK result or fewer than one channel counts as failure.
    if ((result != 0) || (devAinx.aichn < 1)) {
      loaded = false;
      return false;
    }
    
    // The device counts as loaded only if at least one channel has a nonzero aiopn flag; with
    // aichn 3 and flags 0, 0, 1 the loop succeeds at j = 2.
    for (int j = 0; j < devAinx.aichn; j++) {
      if (devAinx.aiopn[j] != 0)
      {
        loaded = true;
        PageAinx.setInfo(devAinx);
        return true;
      }
    }
    
    loaded = false;
    return false;
  }
  
  /**
   * Rows are packed: row advances only for shown channels. A channel with a null name or unit is
   * skipped, and an empty name gets a one-based label, e.g. index 2 shows as 通道3.
   */
  private void populateRows()
  {
    if (devAinx == null)
      return;
    // Three decimal places, so 1.5 shows as 1.500.
    DecimalFormat format = new DecimalFormat("0.000");
    int row = 0;
    
    for (int j = 0; j < devAinx.aichn; j++)
    {
      String name = devAinx.ainam[j];
      String unit = devAinx.aiunt[j];
      if ((name != null) && (unit != null) && (devAinx.aiopn[j] != 0))
      {
        if (name.length() <= 0) {
          name = "通道" + (j + 1);
        }
        String value = format.format(devAinx.aival[j]);
        this.adapter.setCell(row, 0, 0, 0, name);
        this.adapter.setCell(row, 1, 0, 0, value);
        this.adapter.setCell(row, 2, 0, 0, unit);
        row++;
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
    Log.e("onDetachedFromWindow", "PagePlayAmx onDetachedFromWindow >>>>>>>>>>>>>");
  }
  
  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The list always fills the whole page.
    ViewGroup.LayoutParams layoutParams = this.listView.getLayoutParams();
    layoutParams.width = getWidth();
    layoutParams.height = getHeight();
    this.listView.layout(0, 0, getWidth(), getHeight());
  }
}
