package TelveBex.Page;

import android.os.Handler;
import android.os.Message;

// 设备事件句柄
final class DevlHandler extends Handler {
	final PageDevl devlPage;
	
	DevlHandler(PageDevl page) {
		this.devlPage = page;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// Every message rebuilds and refreshes the tree, whatever its what code.
		devlPage.refreshTree(false);
		devlPage.deviceTree.refresh();
	}
}
