package TelveBex.Page;

import android.os.Handler;
import android.os.Message;

/**
 *  通知页面刷新
 */
final class PageUpdateHandler extends Handler {
	
	/**
	 * Each message, whatever its code, makes the page reset its device on the thread this handler
	 * was created on.
	 */
	final SensorPlayPage  page;
	
	PageUpdateHandler(SensorPlayPage page){
		this.page = page;
	}
	
	@Override
	public final void handleMessage(Message msg){

		page.resetDevice();
	}
}
