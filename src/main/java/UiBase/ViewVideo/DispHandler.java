/*
 * Refreshes a VideoDisp when any message arrives: it clears the surface while playState is
 * nonzero, requests a redraw, and updates the status label if one is attached.
 */
package UiBase.ViewVideo;

import android.os.Handler;
import android.os.Message;

final class DispHandler extends Handler
{
	final VideoDisp disp;

	DispHandler(VideoDisp disp)
	{
		this.disp = disp;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (disp.playState != 0)
			VideoDisp.clearSurface(disp);
		disp.postInvalidate();
		if (disp.statusLabel != null)
			disp.statusLabel.setText(VideoDisp.getStatusText(disp.playState));
	}
}
