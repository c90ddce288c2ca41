/*
 * Applies a live sensor sample on the handler's thread. Each channel's value is copied from
 * liveSens into devSens, and row i gets the new value in column 1 and a status text in column 3.
 * Rows are indexed by channel, not packed, matching SensorPlayPage.fillTable.
 */
package TelveBex.Page;

import android.os.Handler;
import android.os.Message;

final class PageUpdateHandler
  extends Handler
{
  final SensorPlayPage page;
  
  PageUpdateHandler(SensorPlayPage page)
  {
    this.page = page;
  }
  
  @Override
  public final void handleMessage(Message message) {
    if ((SensorPlayPage.devSens == null) || (SensorPlayPage.liveSens == null) || (this.page.adapter == null)) {
      return;
    }
    for (int i = 0; i < SensorPlayPage.devSens.schan; i++)
    {
      SensorPlayPage.devSens.value[i] = SensorPlayPage.liveSens.value[i];
      String loc = "正常";
      String value = Float.toString(SensorPlayPage.devSens.value[i]);
      // Values above this mark mean the sensor is offline.
      if (SensorPlayPage.devSens.value[i] > 1.7014117E38F) {
        value = "-";
        loc = "离线";
      }
      
      this.page.adapter.setCell(i, 1, 0, 0, value);
      this.page.adapter.setCell(i, 3, 0, 0, loc);
    }
    this.page.adapter.notifyDataSetChanged();
  }
}
