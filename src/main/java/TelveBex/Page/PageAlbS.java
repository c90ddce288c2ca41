/*
 * Shows one snapshot image at a time, with a counter and a delete button along the bottom. The
 * file list is scanned again in onCreate, and the starting position comes from the static
 * selectedIndex set by the grid page. Moving to another image updates selectedIndex, shows its
 * path in a toast and refreshes the counter. Delete asks for confirmation, removes the file and
 * the list item, then refreshes the counter.
 */
package TelveBex.Page;

import TelveBex.Album.ImgShow;
import TelveBex.Album.ImgView;
import TelveBex.Api.ClientSdk;

import UiBase.FileUtil;
import UiBase.MessageBox;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PageAlbS extends PageBase
	implements View.OnClickListener,
	AdapterView.OnItemSelectedListener {
	private List imagePaths = new ArrayList();
	/**
	 * Static so the grid page can set it before this page is created; it also keeps the last
	 * position after the page is gone.
	 */
	private static int selectedIndex = 0;
	private ImageButton deleteButton = null;
	private TextView counterView = null;
	private ImgShow imageShow = null;
	private Toast toast = null;
	
	public static void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	private void showToast() {
		String filePath = (String)imageShow.getItem(selectedIndex);
		if (!filePath.isEmpty()) {
			toast.setText(filePath);
			toast.show();
		}
	}
	
	private void updateCounter() {
		// With no images left the index becomes -1, so the text reads 0/0; for example, three
		// images at index 1 read 2/3.
		if (imageShow.getCount() <= 0) {
			selectedIndex = -1;
		}
			
		String counterText = (selectedIndex + 1) + "/" + imageShow.getCount();
		counterView.setText(counterText);
	}
	
    @Override
    protected final void goBack() {
    	if (imageShow != null) {
    		imageShow.clearCache();
    		imageShow = null;
    	}
    	super.goBack();
    }
    
    @Override  
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
    		// Only the delete button, id 50004, is handled here; every click still goes to the
    		// base class first.
    		case 50004:
    			int ret = MessageBox.showMessage(this, "确认", "是否删除该图片?", 0);
    			// A return of zero is taken as the confirm answer from MessageBox.
    			if (ret == 0) {
    				showToast();
    				String filePath = (String)imageShow.getItem(selectedIndex);
    				if (!filePath.isEmpty()) {
    					FileUtil.deleteFile(filePath);	
    				}
    				// The list item is removed whether or not the path was empty, and then the
    				// counter shows the new count.
    				imageShow.removeItem(selectedIndex);
    				updateCounter();
    			}
    			break;
    	}
    }  
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		showTitle("电子相册");
		FileUtil.findFiles(imagePaths, ".jpg", ClientSdk.getSnapPath());
		ImgView.setScreenSize(PageTheme.getPageSizeX(), 
			PageTheme.getPageSizeY() - 250);
		
		// One toast is created and reused, so showToast replaces its text instead of stacking new
		// toasts.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);  
        toast.show(); 
        
        RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams(
        	PageTheme.getPageSizeX(), RelativeLayout.LayoutParams.FILL_PARENT);
        // The image fills the space between the view with this id and the button bar, id 50002.
        imgLayout.addRule(RelativeLayout.BELOW, 0x00002711);
        imgLayout.addRule(RelativeLayout.ABOVE, 50002);
        imageShow = new ImgShow(this);
        imageShow.setItems(imagePaths);
        imageShow.setSelectedPosition(selectedIndex);
        imageShow.setOnItemSelectedListener(this);
        imageShow.setId(50001);
        imageShow.setLayoutParams(imgLayout);
        imageShow.setEmptyImage();
        addSubView(imageShow);
        
        RelativeLayout.LayoutParams parBot = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT, PageTheme.scaleDp(50));
        parBot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout buttonLayout = new RelativeLayout(this);
        buttonLayout.setId(50002);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setLayoutParams(parBot);
        buttonLayout.setBackgroundResource(R.drawable.login_bg_bottom);
        addSubView(buttonLayout);
        
        RelativeLayout.LayoutParams parCou = new RelativeLayout.LayoutParams(
        		PageTheme.scaleDp(60), RelativeLayout.LayoutParams.WRAP_CONTENT);
        parCou.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        parCou.addRule(RelativeLayout.CENTER_VERTICAL);
        counterView = new TextView(this);
        counterView.setId(50003);
        counterView.setGravity(Gravity.RIGHT);
        counterView.setLayoutParams(parCou);
        counterView.setTextSize(13);
        counterView.setText("1/1");
        counterView.setTextColor(PageTheme.getThemeColor1());
        buttonLayout.addView(counterView);
        
        RelativeLayout.LayoutParams parDel = new RelativeLayout.LayoutParams(
        		PageTheme.scaleDp(50), RelativeLayout.LayoutParams.WRAP_CONTENT);
        parDel.setMargins(0, 0, 5, 0);
        parDel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteButton = new ImageButton(this);
        deleteButton.setId(50004);
        deleteButton.setLayoutParams(parDel);
        deleteButton.setBackgroundResource(R.drawable.alb_btn_del);
        deleteButton.setOnClickListener(this);
        buttonLayout.addView(deleteButton);
    }
	
	@Override  
	public void onDestroy() {
		if (imageShow != null) imageShow.clearCache();
	    Log.e("onDestroy", "PageAlbS onDestroy >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
		super.onDestroy();  
	}
	
	@Override  
    public void onItemSelected(AdapterView<?> parent, View view, 
    	int position, long id) {
		// Keeps the shared index in step with the visible image, so delete acts on that image.
		selectedIndex = position;
		showToast();
		updateCounter();
    }

    @Override  
    public void onNothingSelected(AdapterView<?> parent) {  
    }
}
