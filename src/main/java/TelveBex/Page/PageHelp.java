/*
 * Shows the bundled help.html asset in a WebView below the header, titled with the SDK version;
 * the help button is hidden because this is the help page.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

/*******************************************************************
*    description:帮助信息显示页面(web)
 */
public class PageHelp extends PageBase {
	private WebView helpView;
	
	public void onCreate(Bundle save) {
		super.onCreate(save);

		setButtonsVisible(true, false, false);
		showTitle("帮助-" + ClientSdk.getVersion());
 
		helpView = new WebView(this);
		addWrappedSubView(helpView);
		helpView.loadUrl("file:///android_asset/help.html");
	}

	
	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "PageHelp onDestroy >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
	}
	
}
