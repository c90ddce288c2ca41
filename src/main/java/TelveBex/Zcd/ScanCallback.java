/*
 * These callbacks run on the main thread, because ScanDecoder's handler uses the main looper.
 */
package TelveBex.Zcd;

import com.google.zxing.Result;

/**
 * Told by ScanDecoder of a decoded code, or that a frame held none.
 */
public interface ScanCallback {
	void onScanResult(Result result);

	void onScanStopped();
}
