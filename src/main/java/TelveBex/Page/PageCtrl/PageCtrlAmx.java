/*
 * Shows and toggles the open state of up to twelve channels of the current device, the second tab
 * of the control page. Status is read into one DvxAmxStat that is reused across refreshes. A click
 * flips one flag and sends the full set back.
 */
package TelveBex.Page.PageCtrl;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.DvxAmxStat;
import TelveBex.Page.R;

import UiBase.MessageBox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PageCtrlAmx extends PageCtrlAbs
{
	private DvxAmxStat status = null;

	private void updateViews()
	{
		// Rows under status.chan are shown, with a label picked by their flag, and the rest are
		// hidden; with chan 12 every row is visible, and with 0 none is.
		for (int i=0; i<status.chan; i++)
		{
			chanTexts[i].setVisibility(View.VISIBLE);
			openButtons[i].setVisibility(View.VISIBLE);

			if (status.open[i] != 0)
				openButtons[i].setText(getString(R.string.ctrl_btn_amx_shut));
			else
				openButtons[i].setText(getString(R.string.ctrl_btn_amx_open));
		}

		for (int i=status.chan; i<chanCount; i++)
		{
			chanTexts[i].setVisibility(View.GONE);
			openButtons[i].setVisibility(View.GONE);
		}
	}

	@Override
	protected final void refresh()
	{
		// The link and type arrays are allocated together with open, though this page reads only
		// open and chan.
		if (status == null)
		{
			status = new DvxAmxStat();
			status.open = new int[32];
			status.link = new int[32];
			status.type = new String[32];
		}

		int errno = ClientSdk.getAmxStatus(getCurrentDevice(), status);
		if (errno != 0)
		{
			// Zero channels on a failed read hides all rows instead of keeping the previous count.
			status.chan = 0;
			MessageBox.showError(this, errno);
		}

		updateViews();
	}

	@Override
	protected final void initViews()
	{
		// Twelve ids in channel order; chanCount comes from this length, so the button and text
		// arrays must stay the same size.
		int btnids[] = {	R.id.ctrl_btn_amx_open1, 
							R.id.ctrl_btn_amx_open2,
							R.id.ctrl_btn_amx_open3,
							R.id.ctrl_btn_amx_open4,
							R.id.ctrl_btn_amx_open5,
							R.id.ctrl_btn_amx_open6,
							R.id.ctrl_btn_amx_open7, 
							R.id.ctrl_btn_amx_open8,
							R.id.ctrl_btn_amx_open9,
							R.id.ctrl_btn_amx_opena,
							R.id.ctrl_btn_amx_openb,
							R.id.ctrl_btn_amx_openc	};
		int txtids[] = {	R.id.ctrl_btn_amx_chan1, 
							R.id.ctrl_btn_amx_chan2,
							R.id.ctrl_btn_amx_chan3,
							R.id.ctrl_btn_amx_chan4,
							R.id.ctrl_btn_amx_chan5,
							R.id.ctrl_btn_amx_chan6,
							R.id.ctrl_btn_amx_chan7, 
							R.id.ctrl_btn_amx_chan8,
							R.id.ctrl_btn_amx_chan9,
							R.id.ctrl_btn_amx_chana,
							R.id.ctrl_btn_amx_chanb,
							R.id.ctrl_btn_amx_chanc	};
		chanCount = btnids.length;

		chanTexts = new TextView[chanCount];
		openButtons = new Button[chanCount];
		for (int i=0; i<chanCount; i++)
		{
			chanTexts[i] = (TextView) findViewById(txtids[i]);
			openButtons[i] = (Button) findViewById(btnids[i]);
			openButtons[i].setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View view)
	{
		int chan = findChanIndex(view);
		if (chan >= 0)
		{
			// old is kept so that a rejected control leaves the local flag matching the device;
			// the labels are redrawn only on success.
			int old = status.open[chan];
			if (status.open[chan] != 0)
				status.open[chan] = 0;
			else
				status.open[chan] = 1;

			int errno = ClientSdk.doAmxControl(getCurrentDevice(), status.chan, status.open);
			if (errno != 0)
				status.open[chan] = old;
			else
				updateViews();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.live_ctrl_amx);
	
		register(1);
	}
}
