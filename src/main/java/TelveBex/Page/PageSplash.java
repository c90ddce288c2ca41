/*
 * Shows the splash screen, stores the screen size and density in PageTheme for later pages, and
 * after a delay opens either the login page or the main page. The delay is 3 s when no user is
 * logged in and 0 otherwise, and it is posted to a Handler that onDestroy clears. run checks the
 * login state again when it fires and then finishes the splash. The logo is scaled to the screen
 * width and centred vertically.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;

import UiBase.DisplayHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**************************************************************************************************//**
* @file        PageSplash.java
* @brief       开屏界面
******************************************************************************************************/

public class PageSplash extends Activity implements Runnable 
{

	private RelativeLayout layout = null;    /// 开屏根布局
	private DisplayHelper startupCfg = null;  /// 启动配置（手机屏幕、布局大小）
	private Handler delay = new Handler();     /// 延迟启动，页面销毁时取消

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		layout = new RelativeLayout(this);   /// 开启布局内容     
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setGravity(RelativeLayout.CENTER_VERTICAL);
		layout.setBackgroundResource(R.drawable.logo_flash); /// 显示logo_flash.png 图片
		setContentView(layout);

		// The page size and density must be stored before the logo math below reads getPageSizeX
		// and getPageSizeY.
		startupCfg = new DisplayHelper(this);

		/** 设置页面大小和屏幕密度 **/
		PageTheme.setPageSize(
		startupCfg.getScreenWidth(),                          //设置页面大小（screen width viewheight）
		startupCfg.getContentHeight(),
		startupCfg.getScreenHeight());

		PageTheme.setDensity(startupCfg.getDensity());   //设置手机屏幕密度

		/** 延迟显示界面（3秒钟）**/
		if (!ClientSdk.userLogined())                    //用户未登录，开启登录界面
		{
			delay.postDelayed(this, 3000);
		} 
		else 
		{
			// Even with a delay of 0, run is posted and runs after onCreate returns, not inline.
			delay.postDelayed(this, 0);
		}

		/** 按屏幕宽度计算logo高度并垂直居中 **/
		Bitmap backBmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_logo);

		// The width is multiplied before dividing to keep the integer result exact. For example, a
		// 400×200 bitmap on a 1080 wide page gives 200 × 1080 / 400 = 540.
		int logoHeight = backBmp.getHeight() * PageTheme.getPageSizeX() / backBmp.getWidth();
		// With a page height of 1920, the top is (1920 − 540) / 2 = 690.
		int logoTop = (PageTheme.getPageSizeY() - logoHeight) / 2;

		//LayoutParams(int w, int h)     w: 对象宽度              h: 对象高度
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																		 ViewGroup.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, logoTop, 0, 0);      // setMargins(int l, int t, int r, int b)    l: 左侧边界，顶部边界，右侧边界，底部边界

		//logo.png 对象
		ImageView imgview = new ImageView(this);
		imgview.setId(20001);
		imgview.setScaleType(ImageView.ScaleType.FIT_START);  // 设置缩放类型为保持原始比例
		imgview.setImageResource(R.drawable.logo_logo);   // 设置ImageView的资源文件
		imgview.setLayoutParams(lp);    //设置内容的布局
		layout.addView(imgview);        //添加到布局
	}

	@Override
	protected void onDestroy()
	{
		// Leaving the splash, with back during the delay, cancels the page it would open.
		delay.removeCallbacks(this);
		super.onDestroy();
	}

	/****************************************************************************
	* 功    能：根据用户是否登录，进入登录界面或主界面
	****************************************************************************/
	@Override
	public void run() 
	{
		if (!ClientSdk.userLogined())
			startActivity(new Intent(this, PageLogin.class));        //开始登录
		else 
			startActivity(new Intent(this, PageMain.class));         //用户已经登录，直接进入主界面

		// Finishing the splash means back from the next page does not return here.
		finish();     
	}
}
