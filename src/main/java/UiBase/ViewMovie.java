/*
 * Plays an animated resource in a loop, centered in the view. loadMovie decodes it, and each
 * onDraw picks the frame for the time since the first drawn frame, then calls invalidate to draw
 * again.
 */
package UiBase;

import TelveBex.Page.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;

public class ViewMovie extends View {
	private long startTime = 0;
	private Movie movie = null;

	public ViewMovie(Context context) {
		super(context);
	}

	public ViewMovie(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void loadMovie() {
        movie = Movie.decodeStream(getContext().getResources()
        						   .openRawResource(R.drawable.jpeg_loading));
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		// Until loadMovie has run, the view draws like a plain View.
		if (null == movie) {
			super.onDraw(canvas);
		} else {
	        long now = System.currentTimeMillis();
	        if (0 == this.startTime) {
	            this.startTime = now;
	        }
	        float left = (this.getWidth() - movie.width()) / 2;
	        float top = (this.getHeight() - movie.height()) / 2;
	        
	        int duration = movie.duration(); 
	        // Elapsed time wraps at the movie's length; with a 1200 ms movie, 3500 ms after start
	        // shows frame time 1100.
	        long value = (now - this.startTime) % duration;            
	        movie.setTime((int) value);
	        movie.draw(canvas, left, top);
	        this.invalidate();
	        super.onDraw(canvas);	
		}
    }
}
