/*
 * A Robolectric shadow of WebView that adds each URL passed to loadUrl to one static list shared
 * by all WebViews. Robolectric's own shadow then handles the call as before.
 */
package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps every URL the app hands a WebView (Robolectric runs no page: the javascript: calls are
 *  what the page would run). */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
	/**
	 * A synchronized list: single calls are locked, but walking it needs the list's own lock, as
	 * MapTest.called takes.
	 */
	public static final List<String> urls = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	@Override
	protected void loadUrl(String url) {
		urls.add(url);
		super.loadUrl(url);
	}
}
