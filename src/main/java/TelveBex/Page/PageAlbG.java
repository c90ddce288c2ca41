/*
 * Shows the .jpg files under the snapshot path as an image grid and opens the single-image page
 * when one is tapped. onItemClick passes the tapped position through PageAlbS.setSelectedIndex
 * before pushing that page. That page scans the same folder again, so the index matches only if
 * the file list has not changed in between.
 */
package TelveBex.Page;

import TelveBex.Album.ImgGrid;
import TelveBex.Api.ClientSdk;

import UiBase.FileUtil;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PageAlbG extends PageBase implements AdapterView.OnItemClickListener {
	private ImgGrid grid = null;
	private List imagePaths = new ArrayList();
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		showTitle("电子相册");
		FileUtil.findFiles(imagePaths, ".jpg", ClientSdk.getSnapPath());
		grid = new ImgGrid(this);
		grid.setItems(imagePaths);
		grid.setOnItemClickListener(this);
		grid.setEmptyImage();
		
		RelativeLayout.LayoutParams prg = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.FILL_PARENT);
		prg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Places the grid below the view with this id and stretches it down to the bottom.
		prg.addRule(RelativeLayout.BELOW, 0x00002711);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(prg);
		linearLayout.addView(grid.createLayout());
		addSubView(linearLayout);
    }
	
	@Override  
	public void onDestroy() {
		// The null check covers a destroy that happens before onCreate has made the grid.
		if (grid != null) grid.clearCache();
	    Log.e("onDestroy", "PageAlbG onDestroy >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
		super.onDestroy();  
	}
	
    @Override  
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    	PageAlbS.setSelectedIndex(position);
    	PageStack.pushPage(this, "TelveBex.Page.PageAlbS");
    }  
}
