/*
 * Builds a three-column GridView of thumbnails backed by an ImgAdapter set to 200 px high cells
 * and a sample size of 5. The grid is never added to this view: createLayout wraps it in a
 * FrameLayout for the caller to place. The other methods forward items, placeholder, cache
 * clearing and clicks.
 */
package TelveBex.Album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.List;

public class ImgGrid extends View {
	private GridView gridView = null;
	private ImgAdapter adapter = null;

    public ImgGrid(Context context) {
        super(context);
        initViews();
    }

    public ImgGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImgGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    private void initViews(){
    	adapter = new ImgAdapter(getContext());
    	// A fixed cell size and reduced sampling keep each thumbnail's bitmap small.
    	adapter.setDefaultItemSize();
    	adapter.setSampleSize();
    	
        gridView = new GridView(getContext());
        
        gridView.setVerticalFadingEdgeEnabled(false);
        gridView.setHorizontalFadingEdgeEnabled(false);
        gridView.setAdapter(adapter);
        gridView.setWillNotCacheDrawing(false);
    }
    
    /**
     * Call this once: each call adds the same grid to a new FrameLayout, and a view can have only
     * one parent.
     */
    public final FrameLayout createLayout(){
		gridView.setVerticalSpacing(3);
		gridView.setHorizontalSpacing(3);
		gridView.setNumColumns(3);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    	FrameLayout fl = new FrameLayout(getContext());
    	fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    	fl.addView(gridView);
    	return fl;
    }
    
    public final void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
    	gridView.setOnItemClickListener(listener);
    }
    
    public final void setItems(List<String> items){
    	adapter.setItems(items);    
    }
    
    public final void setEmptyImage(){
    	adapter.setEmptyImage();
    }
    
    public final void clearCache(){
    	adapter.clearCache();
    }
}
