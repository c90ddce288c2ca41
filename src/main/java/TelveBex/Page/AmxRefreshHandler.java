/*
 * Applies a live analog sample to the page on the handler's thread. Every channel's value is
 * copied from liveAinx into devAinx. Each open channel's formatted value then rewrites column 1 of
 * the next packed row, following the same open-channel order populateRows uses.
 */
package TelveBex.Page;

import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

final class AmxRefreshHandler
  extends Handler
{
  final AmxPlayPage owner;
  
  AmxRefreshHandler(AmxPlayPage owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void handleMessage(Message message) {
    if ((AmxPlayPage.devAinx == null) || (AmxPlayPage.liveAinx == null) || (this.owner.adapter == null)) {
      return;
    }
    DecimalFormat format = new DecimalFormat("0.000");
    int i = 0;
    
    for (int j = 0; j < AmxPlayPage.devAinx.aichn; j++)
    {
      AmxPlayPage.devAinx.aival[j] = AmxPlayPage.liveAinx.aival[j];
      if (AmxPlayPage.devAinx.aiopn[j] != 0)
      {
        String str = format.format(AmxPlayPage.devAinx.aival[j]);
        this.owner.adapter.setCell(i, 1, 0, 0, str);
        i++;
      }
    }
    this.owner.adapter.notifyDataSetChanged();
  }
}
