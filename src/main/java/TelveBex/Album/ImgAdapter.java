/*
 * Decodes image files named by a list of paths into ImgView children, keeping recently built
 * bitmaps and views in a list ordered most recently used first. getView reuses a position's cached
 * view when the entry still has both bitmap and view. Otherwise it decodes the file, falling back
 * to the placeholder resource, trims the cache to the parent's visible children and stores the new
 * pair at the front. The path list is held by reference, so removeItem also shortens the caller's
 * list.
 */
package TelveBex.Album;

import TelveBex.Page.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public final class ImgAdapter extends BaseAdapter {
	private Context context = null;
	private List<String> items = null;
	/**
	 * Index 0 is the newest entry, and putCache keeps at most one entry per position.
	 */
	private List<CacheEntry> cache = new ArrayList<CacheEntry>();
	/**
	 * Placeholder used for empty paths and failed decodes; it stays -1 until setEmptyImage runs.
	 */
	private int emptyImageResId = -1;


	private int sampleSize = 1;
    private int selectedPosition = -1;
    
	private int itemWidth = 0;
	private int itemHeight = 0;
	
	/**
	 * An existing entry for the position has its old bitmap recycled and is refilled; either way
	 * the entry ends up at the front.
	 */
	private void putCache(final int position, final Bitmap bitmap, final ImgView view) {
		final int size = cache.size();
		for (int i = 0; i < size; ++i) {
			final CacheEntry e = cache.get(i);
			if (e.position != position) {
				continue;
			}
			if (e.bitmap != null) {
				e.bitmap.recycle();
			}
			e.position = position;
			e.bitmap = bitmap;
			e.view = view;
			cache.remove(i);
			cache.add(0, e);
			return;
		}
		final CacheEntry e = new CacheEntry();
		e.position = position;
		e.bitmap = bitmap;
		e.view = view;
		cache.add(0, e);
	}
	
	private void moveVisibleToFront(final ViewGroup container) {
		for (int i = 0; i < container.getChildCount(); ++i) {
			final View v = container.getChildAt(i);
			final int count = cache.size();
			for (int j = 0; j < count; ++j) {
				final CacheEntry e = cache.get(j);
				if (e.view != v) {
					continue;
				}
				if (e.bitmap != null) {
					cache.remove(j);
					cache.add(0, e);
				}
				break;
			}
		}
	}
	
	/**
	 * Entries from index visibleCount onward that hold a bitmap are recycled and dropped, and
	 * entries without one are left. The i-- keeps the entry that slides into the freed slot from
	 * being skipped.
	 */
	private void trimCache(final int visibleCount) {
		if (visibleCount <= 0) {
			return;
		}
		for (int i = visibleCount; i < cache.size(); i++) {
			final CacheEntry e = cache.get(i);
			if ((e == null) || (e.bitmap == null)) {
				continue;
			}
			e.bitmap.recycle();
			e.bitmap = null;
			e.view = null;
			cache.remove(i--);
		}
	}
	
	public ImgAdapter(final Context context) {
		this.context = context;
	}
	
	/**
	 * FILL_PARENT is negative, not zero, so getView takes its fixed-size branch: cells fill the
	 * column width and are 200 px high.
	 */
	public final void setDefaultItemSize(){
		itemWidth = ViewGroup.LayoutParams.FILL_PARENT;
		itemHeight = 200;
	}
	
	public final void setItems(List<String> items) {
		this.items = items;
	}

	/**
	 * Out-of-range positions return false and change nothing. Otherwise the removed position's
	 * entry is recycled and dropped, and i-- keeps the scan from skipping the next entry.
	 */
	public final boolean removeItem(int position){
		if(position<getCount() && position >=0){
			items.remove(position);
			for(int i=0;i<cache.size();i++){
				CacheEntry e = cache.get(i);
				if(e.position == position){
					if(e.bitmap != null){
						e.bitmap.recycle();
					}
					cache.remove(i--);
				}
				else if(e.position > position){
					// later items moved up one place, and their cached views with them
					e.position--;
				}
			}
			notifyDataSetChanged();
			return true;
		}
		return false;
	}
	
	public final void setSampleSize() {
		this.sampleSize = 5;
	}
	
	public final void setSelectedPosition(int selectedPosition){
		if(this.selectedPosition != selectedPosition){
			this.selectedPosition = selectedPosition;
	    	notifyDataSetChanged();
		}
	}
	
	public final void setEmptyImage() {
		emptyImageResId = R.drawable.jpeg_notfind;
	}
	
	public final void clearCache() {
		final int size = cache.size();
		for (int i = 0; i < size; ++i) {
			final CacheEntry e = cache.get(i);
			if ((e == null) || (e.bitmap == null)) {
				continue;
			}
			e.bitmap.recycle();
			e.bitmap = null;
		}
		cache.clear();
	}
	
	public final int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return (position >= getCount() || position < 0) ? "" : items.get(position);
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		if ((parent == null) || (items == null)) {
			return null;
		}
		ImgView v = null;
		this.selectedPosition = position; 
		final int count = cache.size();
		for (int i = 0; i < count; ++i) {
			final CacheEntry ce = cache.get(i);
			if (ce.position != position) {
				continue;
			}
			if (ce.bitmap == null) {
				break;
			}
			// A reused view moves to the front and is zoomed to fit below, so a picture that was
			// left zoomed shows fitted again.
			if (ce.view != null) {
				cache.remove(i);
				cache.add(0, ce);
				v = ce.view;
			}
			else {
				// A bitmap with no view cannot be reused, so it is recycled and its entry dropped
				// before the position is decoded anew.
				ce.bitmap.recycle();
				ce.bitmap = null;
				cache.remove(i);
			}
			break;
		}
		if (v != null) {
			v.zoomToFit();
			return v;
		}
		Bitmap b = null;
		String path = items.get(position);
		if ((path != null) && (path.length() > 0)) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			b = BitmapFactory.decodeFile(path, options);
			// A file that fails to decode stays on storage, and the placeholder is decoded instead.
			if (b == null) {
				
				Log.e("getView", "cannot decode "+path);
				b = BitmapFactory.decodeResource(context.getResources(), emptyImageResId);
			}
		}
		else {
			b = BitmapFactory.decodeResource(context.getResources(), emptyImageResId);
		}
		if (b == null) {
			return null;
		}
		v = new ImgView(context); 
        v.setImageBitmap(b);
        if(itemWidth != 0 && itemHeight != 0 ){
        	AbsListView.LayoutParams layout = new AbsListView.LayoutParams(0,0);
	        layout.height = itemHeight;
	        layout.width = itemWidth;
	        v.setLayoutParams(layout);
	        v.setScaleType(ImageView.ScaleType.FIT_XY);
        }else{
        	v.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        
		// Order matters: visible children's entries move up, everything past the child count is
		// recycled, and then the new entry goes to index 0. Example: cache [A,B,C,D] with C and D
		// on screen becomes [D,C,A,B], trimCache(2) frees A and B, and the new entry leads.
		moveVisibleToFront(parent);
		trimCache(parent.getChildCount());
		putCache(position, b, v);
		return v;
	}
}
