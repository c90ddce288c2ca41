/*
 * On any message, reselects the current channel if video opens automatically, otherwise resets the
 * mode index and stops the video, then rebuilds play controls and thumbnail buttons.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;

import android.os.Handler;
import android.os.Message;

final class PagePlayHandler extends Handler {
	final PagePlay page;
	
	PagePlayHandler(PagePlay page) {
		this.page = page;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		if (ClientSdk.videoAutoOpen()) {
			int index = DeviceState.getChanIndex();
			page.toolBar.selectChannel(index);
		}
		else {
			DeviceState.setModeIndex(0);
			page.videoView.stop();
		}
		page.playCtl.rebuild();
		page.thumbBar.layoutButtons();
		page.playCtl.setItemListener(page);		
	}
}
