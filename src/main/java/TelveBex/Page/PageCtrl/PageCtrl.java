/*
 * Hosts three device-control pages as embedded child activities and swaps them into one content
 * area. onCreate starts each child through the local activity manager and keeps its decor view in
 * pageViews, at the index the child passes to register. It then wires the header and tab buttons
 * and shows page 0. A tab click goes through selectPage, which swaps the view, asks PageCtrlAbs to
 * refresh that page from the device, and retitles the header. The header back button and the
 * hardware back key both pop this page off PageStack.
 */
package TelveBex.Page.PageCtrl;

import TelveBex.Page.PagePlay;
import TelveBex.Page.PageStack;
import TelveBex.Page.R;

import UiBase.MessageBox;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PageCtrl extends ActivityGroup implements View.OnClickListener
{
	/**
	 * Starts at -1 so the first selectPage call, from onCreate, never matches and always loads
	 * page 0.
	 */
	private int currentPage = -1;

	private TextView titleView = null;
	private ImageButton exitButton = null;
	private ImageButton backButton = null;
	private ImageButton helpButton = null;
	private Button[] pageButtons = null;
	private RelativeLayout zoneLayout = null;
	private View[] pageViews = null;

	private void initViews()
	{
		// Index order must match pageViews and the register indices: 0 is the Acd page, 1 Amx, 2
		// Dor.
		int btnids[] = {	R.id.ctrl_btn_dev_acd,
							R.id.ctrl_btn_dev_amx,
							R.id.ctrl_btn_dev_dor	};

		titleView = (TextView) findViewById(R.id.head_title);
		backButton = (ImageButton) findViewById(R.id.head_btn_back);
		exitButton = (ImageButton) findViewById(R.id.head_btn_exit);
		helpButton = (ImageButton) findViewById(R.id.head_btn_help);

		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);

		pageButtons = new Button[3];
		for (int i=0; i<3; i++)
		{
			pageButtons[i] = (Button) findViewById(btnids[i]);
			pageButtons[i].setOnClickListener(this);
		}
	}

	public static void setCurrentDevice(int device)
	{
		PageCtrlAbs.setCurrentDevice(device);
	}

	private void onBackClicked(View view)
	{
		if (view.getId() == backButton.getId())
		{
			PageStack.popPage(this);
		}
	}

	private void selectPage(int page)
	{
		// Reselecting the tab already shown does nothing, so no extra device query is made;
		// out-of-range pages are ignored.
		if (currentPage!=page && page>=0 && page<3)
		{
			currentPage = page;

			zoneLayout.removeAllViews();
			zoneLayout.addView(pageViews[page]);
			PageCtrlAbs.refreshPage(page);

			String title = this.getString(R.string.head_page_ctl);
			// The title is the head_page_ctl string followed by the tab button's label in
			// parentheses.
			title = title + "(" + pageButtons[page].getText() + ")";
			titleView.setText(title);
		}
	}

	@Override
	public void onClick(View view)
	{
		onBackClicked(view);
		if (view.getId() == helpButton.getId())
		{
		}

        if (view.getId() == exitButton.getId())
        {
			MessageBox.confirmQuit(this);
        }

		for (int i=0; i<3; i++)
		{
			if (view.getId() == pageButtons[i].getId())
			{
				this.selectPage(i);
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.live_ctrl);

		zoneLayout = (RelativeLayout) findViewById(R.id.ctrl_btn_zone);

		pageViews = new View[3];
		Intent acdPage = (new Intent(this, PageCtrlAcd.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// startActivity runs the child's onCreate, which registers it in PageCtrlAbs, so it must
		// happen before selectPage(0) tries to refresh page 0.
		pageViews[0] = getLocalActivityManager().startActivity("LiveCtrlAcd", acdPage).getDecorView();
		Intent amxPage = (new Intent(this, PageCtrlAmx.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pageViews[1] = getLocalActivityManager().startActivity("LiveCtrlAmx", amxPage).getDecorView();
		Intent dorPage = (new Intent(this, PageCtrlDor.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pageViews[2] = getLocalActivityManager().startActivity("LiveCtrlDor", dorPage).getDecorView();

        initViews();

        selectPage(0);
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Passing backButton makes onBackClicked's id check match, so the key behaves exactly
			// like the header button and is consumed.
			this.onBackClicked(backButton);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
