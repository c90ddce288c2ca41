/*
 * Redraws a VideoView when it receives message 0, first storing the message's arg1 as the view's
 * status code.
 */
package UiBase.ViewVideo;

import android.os.Handler;
import android.os.Message;

final class VideoViewHandler extends Handler
{

	final VideoView view;

	VideoViewHandler(VideoView view)
	{
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			// The status code is stored before drawing, so both draw paths see the new value.
			view.statusCode = msg.arg1;
			view.onDraw(null);
			view.postInvalidate();
			break;
		}
	}
}
