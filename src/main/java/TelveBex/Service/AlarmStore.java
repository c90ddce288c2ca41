package TelveBex.Service;

import android.os.HandlerThread;

/**
 * Keeps the service's alarm handling alive between init and release: a thread of its own that
 * lives while the service runs.
 */
public class AlarmStore {
	private HandlerThread thread = null;

	public void init() {
		if (thread == null) {
			thread = new HandlerThread("AlarmStore");
			thread.start();
		}
	}

	public void release() {
		if (thread != null) {
			thread.quit();
			thread = null;
		}
	}
}
