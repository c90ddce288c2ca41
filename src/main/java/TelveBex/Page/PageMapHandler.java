/*
 * Dispatches map page messages by what code: 0 refreshes devices, 1 expires alarms, 2 and 3 pass
 * arg1 to the live GPS refresh or alarm display; other codes are ignored.
 */
package TelveBex.Page;

import android.os.Handler;
import android.os.Message;

// 电子地图页事件句柄
final class PageMapHandler extends Handler {
	final PageMap page;
	
	PageMapHandler(PageMap page) {
		this.page = page;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 0:
			page.refreshDevices();
			break;
		case 1:
			page.expireAlarms();
			break;
		case 2:
			page.refreshLiveGps(msg.arg1);
			break;
		case 3:
			page.showAlarm(msg.arg1);
			break;
		}
	}
}
