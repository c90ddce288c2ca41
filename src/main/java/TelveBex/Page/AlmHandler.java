/*
 * Runs on the handler's thread and applies queued alarm messages to its page: what 0 adds the
 * alarm at the top, what 1 removes it.
 */
package TelveBex.Page;

import TelveBex.Api.DevAlm;

import android.os.Handler;
import android.os.Message;

// 报警窗口事件句柄
final class AlmHandler extends Handler {
	final AlmListPage page;
	
	AlmHandler(AlmListPage page) {
		this.page = page;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 0: // 实时报警
			page.addAlm((DevAlm) msg.obj, true);
			break;
		case 1: // 报警覆盖移除旧数据
			page.removeAlm((DevAlm) msg.obj);
			break;
		}
	}
}
