/*
 * Builds the common frame for the pages that extend it: a full-screen relative layout with a
 * header bar holding an icon, a title and right-aligned exit, back and help buttons, into which
 * each page adds its own views. Subclasses call super.onCreate first, then fill the frame with
 * showTitle, setButtonsVisible, hideHeader and addSubView or addWrappedSubView. The back button,
 * the hardware back key and tab index 2 all lead to goBack, which pops this page through
 * PageStack. The help button pushes the help page by class name, and the exit button asks to quit.
 */
package TelveBex.Page;

import UiBase.MessageBox;
import UiBase.View.SwipeListener;
import UiBase.View.TabSelectListener;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

/*******************************************************************
*    description:主框架页面的基类
 */
public class PageBase extends ActivityGroup implements TabSelectListener, View.OnClickListener {

	/**
	 * Swipe handler attached to the content layout; it is created in onCreate, so it stays null on
	 * the restored-instance path.
	 */
	protected SwipeListener touchListener = null;
	protected RelativeLayout headLayout = null;
	/**
	 * Header height in pixels, 40 dp scaled through PageTheme.scaleDp; subclasses can read it once
	 * onCreate has run.
	 */
	protected int            headHeight = 0;
	private RelativeLayout contentLayout =null;
	private ImageView      iconView = null;
	private TextView       titleView = null;
	private ImageButton    exitButton = null;
	private ImageButton    backButton = null;
	private ImageButton    helpButton = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts window features only before content is set, so this must come before
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// a restored instance is not supported: end the whole process
		if (savedInstanceState != null) {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);		
		}
		else {
			touchListener = new SwipeListener(this);
			
			contentLayout = new RelativeLayout(this);
			contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			contentLayout.setGravity(15);
			contentLayout.setBackgroundResource(R.drawable.login_bg);
			contentLayout.setOnTouchListener(touchListener);
			contentLayout.setLongClickable(true);
			setContentView(contentLayout);
			headHeight = PageTheme.scaleDp(40);
			
			// head contents layout
			headLayout = new RelativeLayout(this);
			// The fixed id 10001 is the anchor that addWrappedSubView and PageLogc use with a
			// BELOW rule to place content under the header, so changing it moves those views.
			headLayout.setId(10001);
			headLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					headHeight));
			headLayout.setGravity(Gravity.LEFT);
			headLayout.setBackgroundResource(R.drawable.head_bg);
			contentLayout.addView(headLayout);
			
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
					PageTheme.scaleDp(35),PageTheme.scaleDp(35));
			iconParams.setMargins(10, 5, 0, 0); 
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
			iconView = new ImageView(this);
			iconView.setLayoutParams(iconParams);
			iconView.setId(10002);
			iconView.setBackgroundResource(R.drawable.icon_desktop);
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			headLayout.addView(iconView);

			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			titleParams.setMargins(10, 20, 0, 0);
			// The title is placed to the right of the icon by id, so iconView must get its id
			// before this rule is built.
			titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());

			titleView = new TextView(this);
			titleView.setId(10003);
			titleView.setLayoutParams(titleParams);
			titleView.setText("测试页面");
			titleView.setTextSize(15);
			titleView.setTextColor(PageTheme.getThemeColor0());
			titleView.setGravity(15);
			headLayout.addView(titleView);
			
			
			exitButton = new ImageButton(this);
			exitButton.setId(10005);
			exitButton.setOnClickListener(this);
			exitButton.setBackgroundResource(R.drawable.head_btn_exit);
			// Slots count from the right edge, so exit in slot 0 is rightmost, back in slot 1 is
			// next, and help in slot 2 is leftmost.
			layoutButton(exitButton, false, 0);
			headLayout.addView(exitButton);

			backButton = new ImageButton(this);
			backButton.setId(10004);
			backButton.setOnClickListener(this);
			backButton.setBackgroundResource(R.drawable.head_btn_back);
			layoutButton(backButton, false, 1);
			headLayout.addView(backButton);

			helpButton = new ImageButton(this);
			helpButton.setId(10006);
			helpButton.setOnClickListener(this);
			helpButton.setBackgroundResource(R.drawable.head_btn_help);
			layoutButton(helpButton, false, 2);
			headLayout.addView(helpButton);
		}
	}

	//页面返回,也就是堆栈中pop一个页面类
	protected void goBack() {
		Log.e("goBack", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		PageStack.popPage(this);
	}

	/**
	 * titleView is null when onCreate took the restored-instance path, hence the check.
	 */
	public final void showTitle(String title) {
		if (titleView != null)
			titleView.setText(title);
	}

	/**
	 * Returns the next free slot. A hidden button is set GONE and hands back the same index, so
	 * the next visible button takes its place. A visible one gets a 28 dp square aligned right,
	 * with a right margin of scaleDp(33) per slot plus 10 px (slot 2 gives 2 × scaled 33 dp + 10),
	 * and returns index + 1.
	 */
	private static int layoutButton(ImageButton button, boolean hidden, int index) {
		if (hidden) {
			button.setVisibility(View.GONE);
			return index;
		}

		LayoutParams params = new LayoutParams(PageTheme.scaleDp(28),
				PageTheme.scaleDp(28));
		params.setMargins(0, 12, PageTheme.scaleDp(33) * index + 10, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		button.setLayoutParams(params);
		return index + 1;
	}

	/**
	 * true means hide. Buttons are repacked from the right in the order exit, back, help: with
	 * help hidden exit takes slot 0 and back slot 1; with exit hidden back moves into slot 0 and
	 * help into slot 1.
	 */
	public final void setButtonsVisible(boolean helpHidden, boolean backHidden,
			boolean exitHidden) {
		int index = layoutButton(exitButton, exitHidden, 0);
		index = layoutButton(backButton, backHidden, index);
		index = layoutButton(helpButton, helpHidden, index);
	}

	public void addSubView(View subView) {
		contentLayout.addView(subView);
	}

	/**
	 * Wraps the view in a LinearLayout that fills the frame below the header (id 10001), with the
	 * view at full width and its own content height, so it does not overlap the header as a plain
	 * addSubView would.
	 */
	public final void addWrappedSubView(View subView) {
		subView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		layoutParams.addRule(RelativeLayout.BELOW, 10001);

		LinearLayout subContentLayout = new LinearLayout(this);
		subContentLayout.setLayoutParams(layoutParams);
		subContentLayout.addView(subView);
		contentLayout.addView(subContentLayout);
	}

	@Override
	final public boolean onTabSelected(int tabIndex) {
		// Only tab index 2 acts, as a back step; every path returns false.
		switch (tabIndex) {
		case 2:
			goBack();
			return false;
		}
		return false;
	}

	public final void hideHeader() {
		headLayout.setVisibility(View.GONE);
	}

	public void delSubView(View subView) {
		contentLayout.removeView(subView);
	}

	/**
	 * Dispatches on the fixed header button ids set in onCreate. PageLogin overrides onClick
	 * without calling this method, so header clicks there never reach this switch.
	 */
	public void onClick(View pView) {
		switch (pView.getId()) {
		case 10004:
			goBack();
			break;
		case 10005:
			MessageBox.confirmQuit(this);
			break;
		case 10006:
			PageStack.pushPage(this,"TelveBex.Page.PageHelp");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes every child view, including those added by subclasses, before the activity's own
		// teardown runs.
		contentLayout.removeAllViews();
		super.onDestroy();
		Log.e("onDestroy", "PageBase onDestroy >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (true is returned) and routed to goBack instead of the default
		// finish; any other key goes to the superclass.
		boolean flag = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			goBack();
		}
		else 
			flag = super.onKeyDown(keyCode, event);

		return flag;
	}
	
	
}
