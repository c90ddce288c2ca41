/*
 * Keeps one shared instance: init creates it on the first call and ignores its context, and get
 * returns null until init has run.
 */
package TelveBex.Zcd;

import TelveBex.scanner.CameraManager;

import android.content.Context;

/**
 * The one camera the scan page uses, made by init and then handed out by get.
 */
public final class ScanCamera extends CameraManager {
	private static ScanCamera instance = null;

	public static void init(Context context) {
		if (instance == null)
			instance = new ScanCamera();
	}

	public static ScanCamera get() {
		return instance;
	}
}
