/*
 * Makes a double tap fit the gallery's selected picture: an ImgView child is zoomed to fit and the
 * tap consumed, and any other child leaves the tap unhandled.
 */
package TelveBex.Album;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	private final ImgGallery 		gallery;

	DoubleTapListener(ImgGallery gallery) {
		super();
		this.gallery = gallery;
	}

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
		final View v = gallery.getSelectedView();
		if (!(v instanceof ImgView)) {
			return false;
		}
		((ImgView) v).zoomToFit();
		return true;
    }
}
