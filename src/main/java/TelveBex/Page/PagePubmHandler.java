package TelveBex.Page;

import android.os.Handler;
import android.os.Message;

/**
 *  通知页面刷新
 */
final class PagePubmHandler extends Handler {
	/**
	 * Each message, whatever its code, reads the new message and shows it, on the thread this
	 * handler was created on.
	 */
	final PagePubm	page;
	
	PagePubmHandler(PagePubm page){
		this.page = page;
	}
	
	@Override
	public final void handleMessage(Message msg){

		PagePubm.loadNewMessage(page);
	}
	
}
