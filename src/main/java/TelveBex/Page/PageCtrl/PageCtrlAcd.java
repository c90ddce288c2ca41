/*
 * Shows and toggles the open state of up to six channels of the current device. refresh reads the
 * status into a reused DvxAcdStat and redraws. A click flips one flag and sends the whole array
 * back.
 */
package TelveBex.Page.PageCtrl;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.DvxAcdStat;
import TelveBex.Page.R;

import UiBase.MessageBox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PageCtrlAcd extends PageCtrlAbs
{
	private DvxAcdStat status = null;

	private void updateViews()
	{
		// Rows below status.chan are shown and labelled by their flag, and the rest are hidden;
		// for example, chan 4 shows rows 0-3 and hides rows 4 and 5.
		for (int i=0; i<status.chan; i++)
		{
			chanTexts[i].setVisibility(View.VISIBLE);
			openButtons[i].setVisibility(View.VISIBLE);

			if (status.open[i] != 0)
				openButtons[i].setText(getString(R.string.ctrl_btn_acd_shut));
			else
				openButtons[i].setText(getString(R.string.ctrl_btn_acd_open));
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
		// The status object and its 32-slot open array are allocated once and refilled on each
		// refresh.
		if (status == null)
		{
			status = new DvxAcdStat();
			status.open = new int[32];
		}

		int errno = ClientSdk.getAcdStatus(getCurrentDevice(), status);
		if (errno != 0)
		{
			// A failed read leaves zero channels, so updateViews hides every row while the error
			// is shown.
			status.chan = 0;
			MessageBox.showError(this, errno);
		}

		updateViews();
	}

	@Override
	protected final void initViews()
	{
		int btnids[] = {	R.id.ctrl_btn_acd_open1, 
							R.id.ctrl_btn_acd_open2,
							R.id.ctrl_btn_acd_open3,
							R.id.ctrl_btn_acd_open4,
							R.id.ctrl_btn_acd_open5,
							R.id.ctrl_btn_acd_open6	};
		int txtids[] = {	R.id.ctrl_btn_acd_chan1, 
							R.id.ctrl_btn_acd_chan2,
							R.id.ctrl_btn_acd_chan3,
							R.id.ctrl_btn_acd_chan4,
							R.id.ctrl_btn_acd_chan5,
							R.id.ctrl_btn_acd_chan6	};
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
			int old = status.open[chan];
			if (status.open[chan] != 0)
				status.open[chan] = 0;
			else
				status.open[chan] = 1;

			// The full array goes out with the last channel count read; on failure the flag is
			// restored and the labels are left as they were.
			int errno = ClientSdk.doAcdControl(getCurrentDevice(), status.chan, status.open);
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
		this.setContentView(R.layout.live_ctrl_acd);

		register(0);
	}
}
