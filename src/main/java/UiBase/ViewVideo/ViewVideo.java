/*
 * Compound view that stacks a background image, a status label and a VideoDisp, and forwards
 * playback calls (frames, play state, orientation, gestures, stop) to the VideoDisp. The label is
 * handed to the VideoDisp, which sets its text itself. Layout places the background and display
 * across the whole area and the label in the bottom third, taking fixed sizes from the view's own
 * layout parameters when they are positive.
 */
package UiBase.ViewVideo;

import TelveBex.Page.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.ByteBuffer;

public class ViewVideo extends ViewGroup
{
	private ImageView background;
	private VideoDisp videoDisp;
	private TextView label;

	/**
	 * Children draw in the order they are added, so the VideoDisp is drawn above the label and the
	 * background image.
	 */
	private void initViews(Context context)
	{
		// Disp
		videoDisp = new VideoDisp(context);

		// Background
		background = new ImageView(context);

		// Label
		label = new TextView(context);
		label.setTextColor(0xFFFFFFFF);
		label.setTextSize(15);
		label.setGravity(android.view.Gravity.CENTER);
		// The label's width is reset to the view width on every layout, so only the 100-pixel
		// height here persists.
		label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 100));

		// Construction
		videoDisp.setStatusLabel(label);
		background.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		background.setImageResource(R.drawable.play_video_bg);
		addView(background);
		addView(label);
		addView(videoDisp);
	}

	public ViewVideo(Context context)
	{
		super(context);
		initViews(context);
	}

	public ViewVideo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public final void stop()
	{
		videoDisp.stop();
	}

	public final void setMode(int mode)
	{
		videoDisp.setOrientation(mode);
	}

	public final void setGestureListener(GestureListener listener)
	{
		videoDisp.setListener(listener);
	}

	/**
	 * Frame buffers go straight to the VideoDisp; this class neither reads nor keeps them.
	 */
	public final void renderFrame(ByteBuffer data, byte[] yuvData)
	{
		videoDisp.setFrameData(data, yuvData);
	}

	public final void setPlaying(boolean value)
	{
		videoDisp.setPlaying(value);
	}

	/**
	 * Changing the color also bumps the text size from 15 to 16.
	 */
	public final void setLabelColor(int color)
	{
		label.setTextColor(color);
		label.setTextSize(16);
	}

	/**
	 * Margin-capable parameters are used for default, XML-inflated and converted children alike.
	 */
	@Override
	protected LayoutParams generateDefaultLayoutParams()
	{
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p)
	{
		return new MarginLayoutParams(p);
	}

	/**
	 * Positive width or height in this view's own layout parameters override the actual size, for
	 * example a fixed 480 x 300 view places its label from y = 200 to y = 300.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = getWidth();
		int height = getHeight();
		LayoutParams params = getLayoutParams();
		if (params.width > 0)
			width = params.width;
		if (params.height > 0)
			height = params.height;
		videoDisp.layout(0, 0, width, height);
		background.layout(0, 0, width, height);
		label.layout(0, height * 2 / 3, width, height);
		LayoutParams p = label.getLayoutParams();
		p.width = width;
		label.setLayoutParams(p);
	}

	/**
	 * Children are measured with the same specs this view received, and those spec values are
	 * passed to setMeasuredDimension as they are.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
}
