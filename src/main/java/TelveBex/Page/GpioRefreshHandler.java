/*
 * Redraws the GPIO grid from the shared channel records whenever GpioPlayPage posts a change
 * message.
 */
package TelveBex.Page;

import android.os.Handler;
import android.os.Message;

final class GpioRefreshHandler
  extends Handler
{
  final GpioPlayPage owner;
  
  GpioRefreshHandler(GpioPlayPage owner)
  {
	  this.owner = owner;
  }
  
  @Override
  public final void handleMessage(Message message) {
	  owner.fillTable();
  }
}
