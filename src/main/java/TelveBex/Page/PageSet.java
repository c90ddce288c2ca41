/*
 * Shows the settings screen by starting PageSetB as an embedded activity through the local
 * activity manager and adding its window's decor view as this page's content, with the base page's
 * touch listener attached.
 */
package TelveBex.Page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

/**************************************************************************************************//**
* @file        PageSet.java
* @brief       设置界面
******************************************************************************************************/

public class PageSet extends PageBase 
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showTitle("设置");
		setButtonsVisible(true, false, false);

		// CLEAR_TOP together with the fixed id "PageSetB" makes repeated starts use the same
		// embedded entry.
		Intent viewIntent = new Intent(this, PageSetB.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window curWindow = getLocalActivityManager().startActivity("PageSetB", viewIntent);
		View curView = curWindow.getDecorView();
		curView.setOnTouchListener(touchListener);
		addWrappedSubView(curView);
	}                                      

	@Override
	public void onDestroy()
	{
		Log.e("onDestroy", "PageSet onDestroy >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
		super.onDestroy();
	}
}
