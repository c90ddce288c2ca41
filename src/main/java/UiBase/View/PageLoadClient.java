/*
 * Marks the owning web view as loaded when a page finishes, turns network image loading back on,
 * and logs the milliseconds elapsed since the owner's recorded load start.
 */
package UiBase.View;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageLoadClient extends WebViewClient
{
	final ViewMap owner;
	PageLoadClient(ViewMap owner)
	{
		this.owner=owner;
	}

	@Override
	public final void onPageFinished(WebView webView,String url)
	{
		owner.m_bLoadOk=true;
		owner.getSettings().setBlockNetworkImage(false);
		Log.e("g_LoadTime","ss====<<<<<<<<<<<<<<<<======================= "+((System.currentTimeMillis()-owner.g_LoadTime)));
	}
}
