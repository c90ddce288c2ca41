/*
 * Shows a device's open GPIO channels as a grid of toggle cells, three per row, and writes toggles
 * back to the device. Static state holds one device at a time: loadDevice reads up to 36 channel
 * records into shared buffers, and fillTable lays them out. onGpioChanged rereads the records and
 * posts to GpioRefreshHandler, which calls fillTable again on the handler's thread. Clicking a
 * cell flips its channel's stat through the SDK, and the grid is redrawn only if the SDK returns
 * 0.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.GpioInfo;

import UiBase.TableAdapter;
import UiBase.View.ViewLayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public final class GpioPlayPage
  extends ViewLayout
  implements View.OnClickListener
{
  private static int iconOn  = R.drawable.gpio_btn_on;
  private static int iconOff = R.drawable.gpio_btn_of;
  
  /**
   * Up to 36 channel records, allocated once by ensureInfos and reused across devices; count says
   * how many the SDK filled.
   */
  private static GpioInfo[] gpioInfos = null;
  private static int count = 0;
  /**
   * Number of cells placed by the last fillTable, which fixes the row count.
   */
  private static int cellCount = 0;
  private static GpioPlayPage instance = null;
  private static int devId = 0;
  private static boolean loaded = false;
  /**
   * Row pitch used for centring; the constructor sets it to 50dp, and adapter rows are 20 shorter.
   */
  private int cellHeight = 100;
  
  private int rows = 0;
  
  private ListView listView = null;
  private TableAdapter adapter = null;
  
  private Handler handler = new GpioRefreshHandler(this);
  
  public GpioPlayPage(Context context)
  {
    super(context);
    
    this.cellHeight = PageTheme.scaleDp(50);
    // The page, an OnClickListener, is passed to the adapter; onClick expects cell views whose id
    // is the channel index plus 1.
    this.adapter = new TableAdapter(this.context, this);
    this.adapter.setTextColor(PageTheme.getThemeColor3());
    this.adapter.setRowHeight(this.cellHeight - 20);
    this.adapter.addColumn(0, 0, iconOn);
    this.adapter.addColumn(1, 0, iconOn);
    this.adapter.addColumn(2, 0, iconOn);
    
    this.listView = new ListView(this.context);
    this.listView.setScrollingCacheEnabled(false);
    this.listView.setLongClickable(false);
    this.listView.setDivider(new ColorDrawable(0));
    this.listView.setDividerHeight(20);
    this.listView.setAdapter(this.adapter);
    this.listView.setDividerHeight(-1);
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
    
    // Recorded before the read, so a failed load stays cached for this id until resetDevice.
    devId = deviceId;
    cellCount = 0;
    ensureInfos();
    loaded = false;
    
    // The SDK's return value becomes the record count, and zero or less is treated as failure.
    count = ClientSdk.getGpioStat(deviceId, gpioInfos, 36);
    if (count <= 0) {
      return false;
    }
    
    // The device counts as loaded only if at least one channel is open.
    for (int i = 0; i < count; i++) {
      if (gpioInfos[i].open != 0)
      {
        loaded = true;
        return true;
      }
    }
    return false;
  }
  
  // Lays the open GPIO channels out three per row; cell ids are the channel index plus 1.
  final void fillTable() {
    if (gpioInfos == null) { return;
    }
    cellCount = 0;
    
    // The grid is rebuilt from scratch on each call.
    this.adapter.clear();
    
    for (int i = 0; i < count; i++)
    {
      String name = gpioInfos[i].name;
      if ((name != null) && (gpioInfos[i].open != 0))
      {
        if (name.length() <= 0) {
          name = "通道" + (i + 1);
        }
        int icon = iconOff;
        // An even stat shows the on icon, and a stat of 2 or more disables the cell: stat 0 is on
        // and enabled, 1 off and enabled, 2 on and disabled, 3 off and disabled.
        if (gpioInfos[i].stat % 2 == 0) {
          icon = iconOn;
        }
        // Cells are packed by open channel, not by index; the fifth placed cell (cellCount 4) goes
        // to row 1, column 1.
        int row = cellCount / 3;
        int col = cellCount % 3;
        cellCount += 1;
        
        this.adapter.setCell(row, col, i + 1, icon, name);

        if (gpioInfos[i].stat >= 2) {
          this.adapter.setCellEnabled(row, col, false);
        } else {
          this.adapter.setCellEnabled(row, col, true);
        }
      }
    }
    
    // Used by onLayout for centring; for example, 4 cells give (4 + 2) / 3 = 2 rows, 3 cells 1.
    this.rows = ((cellCount + 2) / 3);
  }
  
  public static void onGpioChanged(int deviceId) {
    if (deviceId != devId) {
      return;
    }
    ensureInfos();
    // States are reread into the shared buffers even when no page is shown; only the redraw
    // depends on an attached instance.
    count = ClientSdk.newGpioStat(devId, gpioInfos, 36);
    if (instance != null) {
      if (instance.handler != null) {
        instance.handler.sendMessage(Message.obtain(instance.handler, 0));
      }
    }
  }
  
  private static void ensureInfos()
  {
    if (gpioInfos != null) return;
    gpioInfos = new GpioInfo[36];
    for (int i = 0; i < 36; i++) {
      gpioInfos[i] = new GpioInfo();
    }
  }
  
  @Override
  public final void onClick(View view)
  {
    // Undoes the +1 from fillTable; ids below 1 are not channel cells.
    int id = view.getId() - 1;
    if (id < 0) return;
    if (gpioInfos == null) { return;
    }
    // Any nonzero stat is written as 0 and 0 as 1, so stat 2 becomes 0.
    int newStat = 1;
    if (gpioInfos[id].stat != 0) { newStat = 0;
    }
    // The local copy changes only after the SDK accepts the write.
    if (ClientSdk.setGpioStat(devId, id, newStat) == 0)
    {
      gpioInfos[id].stat = newStat;
      fillTable();
    }
  }
  
  @Override
  public final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    instance = null;
    Log.e("onDetachedFromWindow", "PagePlayGpio onDetachedFromWindow >>>>>>>>>>>>>");
  }
  
  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Centres the rows vertically: a height of 400 with 2 rows of 100 gives a top of 100; a
    // negative result, when the rows overflow, is clamped to 0.
    int listTop = (getHeight() - this.rows * this.cellHeight) / 2;
    if (listTop < 0) listTop = 0;
    ViewGroup.LayoutParams layoutParams = this.listView.getLayoutParams();
    layoutParams.width = getWidth();
    layoutParams.height = getHeight();
    this.listView.setLayoutParams(layoutParams);
    this.listView.layout(0, listTop, getWidth(), getHeight());
  }
}
