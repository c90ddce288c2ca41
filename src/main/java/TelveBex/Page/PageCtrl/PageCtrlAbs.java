/*
 * Base for the channel pages: keeps a static table of live pages by index and one shared device
 * number that every page queries and controls. register stores the page and builds its views,
 * refreshPage dispatches by index, and onDestroy removes the page from the table.
 */
package TelveBex.Page.PageCtrl;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class PageCtrlAbs extends Activity implements View.OnClickListener
{
	private static PageCtrlAbs[] instances = new PageCtrlAbs[3];
	private static int currentDevice = 0;
	protected int chanCount = 0;
	protected TextView[] chanTexts = null;
	protected Button[] openButtons = null;

	public static int getCurrentDevice()
	{
		return currentDevice;
	}

	public static void setCurrentDevice(int device)
	{
		currentDevice = device;
	}

	public static void refreshPage(int page)
	{
		if (page>=0 && page<3)
		{
			if (instances[page] != null)
			{
				instances[page].refresh();
			}
		}
	}

	protected abstract void initViews();

	protected abstract void refresh();

	/**
	 * Maps a clicked view to its channel row by button id and returns -1 when none matches; for
	 * example, the third open button gives 2.
	 */
	protected final int findChanIndex(View view)
	{
		int chan = -1;

		for (int i=0; i<chanCount; i++)
		{
			if (openButtons[i] != null)
			{
				if (openButtons[i].getId() == view.getId())
				{
					chan = i;
					break;
				}
			}
		}

		return chan;
	}

	@Override
	protected void onDestroy()
	{
		// A destroyed page leaves the table, so no later refresh touches its views.
		for (int i=0; i<instances.length; i++)
			if (instances[i] == this)
				instances[i] = null;
		super.onDestroy();
	}

	protected final void register(int page)
	{
		if (page>=0 && page<3)
		{
			instances[page] = this;
			initViews();
		}
	}
}
