/*
 * Runs PageData.loadPage with each message's type, device id and index on this handler's thread.
 */
package TelveBex.Page.PageData;

import android.os.Handler;
import android.os.Message;

/**
 * 实时数据加载的消息处理
 * */
final class PageHandler extends Handler {
	/**
	 * 页面数据修改
	 */
	private final PageData page;

	PageHandler(PageData page) {
		this.page = page;
	}

	/**
	 * what:设备类型 arg1:设备ID arg2:设备序号
	 */
	@Override
	public final void handleMessage(Message msg) {
		page.loadPage(msg.what, msg.arg1, msg.arg2);
	}
}
