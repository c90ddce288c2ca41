/*
 * Links one adapter position to its decoded bitmap and built view.
 */
package TelveBex.Album;

import android.graphics.Bitmap;

final class CacheEntry {
	public int position = 0;
	public Bitmap bitmap = null;
	public ImgView view = null;
}
