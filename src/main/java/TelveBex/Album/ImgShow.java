/*
 * Full-screen viewer in which an ImgGallery is fed by an ImgAdapter that decodes at full size with
 * fill-parent pages. The public methods forward to the adapter or the gallery. onLayout gives the
 * gallery this view's size, or its explicit layout size.
 */
package TelveBex.Album;

import UiBase.View.ViewLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

public class ImgShow extends ViewLayout {
	private ImgGallery		gallery = null;
	private ImgAdapter 		adapter = null;

	
    public ImgShow(Context context) {
        super(context);
        initViews();
    }

    public ImgShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImgShow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
	private void initViews(){
    	adapter = new ImgAdapter(getContext());
    	
        gallery = new ImgGallery(getContext());
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        gallery.setAdapter(adapter);
        gallery.setSpacing(10);
        gallery.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        addView(gallery);
	}
	
	public final void clearCache(){
		adapter.clearCache();
	}
	
    /**
     * The gallery is moved first, and then the adapter records the position, refreshing only if it
     * changed.
     */
    public final void setSelectedPosition(int position){
    	gallery.setSelection(position);
    	adapter.setSelectedPosition(position);
    }
    
	public final void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
		gallery.setOnItemSelectedListener(listener);
	}
	
    public final void setItems(List<String> items){
    	adapter.setItems(items);    
    }
    
    public final Object getItem(int position){
    	return adapter.getItem(position);
    }
    
    public final void setEmptyImage(){
    	adapter.setEmptyImage();
    }
    
    public final int getCount(){
    	return adapter.getCount();
    }
    
    public final boolean removeItem(int position){
    	return adapter.removeItem(position);
    }
    
    /**
     * Positive layout-param sizes override the measured size, while FILL_PARENT and WRAP_CONTENT
     * are negative and keep getWidth and getHeight. With width 480 and a measured width of 0, the
     * gallery is laid out 480 wide. getLayoutParams must be non-null.
     */
    @Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
    	int width = getWidth();
    	int height = getHeight();
    	
    	ViewGroup.LayoutParams param = getLayoutParams();
    	if(param.width >0){
    		width = param.width;
    	}
    	
    	if(param.height >0){
    		height = param.height;
    	}
    	
    	Log.e("ImgShow", "   " + width + "   " + height);
    	
        gallery.layout(0, 0, width, height); 
    }
}
