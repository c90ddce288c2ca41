/*
 * Builds a pan-tilt control strip: a square left panel with four direction buttons and a stop
 * button on a 3×3 grid, and a right panel with three rows of plus and minus buttons beside text
 * labels. Each button's view id, counted from 100, indexes keyCodes to choose a command code, and
 * onClick passes that code to sendPtzPulse, which sends it and then, 300 ms later, stop code 14.
 * zoomPtz and movePtz serve callers instead of buttons and share lastCmdTime, so an accepted call
 * from either blocks both for 3 seconds. onLayout places the two panels side by side, both
 * panelSize tall.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;

import UiBase.View.ViewLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**************************************************************************************************//**
* @file        PagePlayPtz.java
* @brief       本地云台控制界面
******************************************************************************************************/

public class PagePlayPtz extends ViewLayout implements View.OnClickListener
{
	private RelativeLayout panelLeft  = null;				/// 左边方向控制菜单栏
	private RelativeLayout panelRight = null;				/// 右边调节控制菜单栏
	/**
	 * Set once in initPanel and then read by initOpsPanel for the right panel's left margin and by
	 * onLayout, so initPanel has to run first.
	 */
	private int panelSize = 0;								/// 左边面板边长
	/**
	 * Holds System.currentTimeMillis() cut to an int, and only zoomPtz and movePtz read or write
	 * it, so the two share one 3 second window.
	 */
	private int lastCmdTime = 0;							/// 上次发送命令的时间
	
	/** 按钮ID(100起)对应的云台命令 **/
	private int[] keyCodes = {1, 3, 4, 6, 9, 8, 11, 10, 12, 13, 14};
	private boolean busy = false;

	/****************************************************************************
	* 功    能：构造函数
	* 参数说明：
	* {
	* 	context  上下文
	* }
	****************************************************************************/
	public PagePlayPtz(Context context) 
	{
		super(context);
		// initPanel must run before initOpsPanel, because initOpsPanel sizes and offsets the right
		// panel from panelSize.
		initPanel();
		initOpsPanel();
	}

	/****************************************************************************
	* 功    能：构造函数
	* 参数说明：
	* {
	* 	context  上下文
	* 	attrs    布局属性
	* }
	****************************************************************************/
	public PagePlayPtz(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Same order as in the one-argument constructor, for the same reason.
		initPanel();
		initOpsPanel();
	}

	/****************************************************************************
	* 功    能：添加方向控制Button 
	* 参数说明：
	* {
	* 	@cols   纵向位置
	* 	@rows   横向位置
	* 	@cmdid  按钮ID
	* 	@icoid  背景图片
	* }
	****************************************************************************/
	
	private void addPanelButton(final int cols, final int rows, int cmdid, int icoid) 
	{
		//Button 大小
		int but_width = PageTheme.scaleDp(35);
		int but_height = PageTheme.scaleDp(35);
		//三列 三行排列
		int pad_x = PageTheme.scaleDp(55) * rows;
		// rows picks the column and cols picks the row, 55 dp per step; with 35 dp buttons the
		// last column or row ends at 2 × 55 + 35 = 145 dp, which is exactly panelSize.
		int pad_y = PageTheme.scaleDp(55) * cols;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(but_width, but_height);
		lp.setMargins(pad_x, pad_y, 0, 0);
	
		ImageButton button = new ImageButton(context);
		// onClick subtracts 100 from this id to find the command code, so the id is the only link
		// between a button and what it sends.
		button.setId(cmdid);
		button.setLayoutParams(lp);
		button.setBackgroundResource(icoid);
		button.setOnClickListener(this);
		panelLeft.addView(button);
	}

	
	/****************************************************************************
	* 功    能：添加（放大、缩小）菜单选项
	* 参数说明：
	* {
	* 	@cols   纵向位置
	* 	@x      右边Item x坐标
	* 	@icoid  背景图片
	* 	@cmdid  按钮ID
	* 	@title  提示语，为空时添加图片按钮
	* }
	****************************************************************************/
	
	private void addPanelItem(int cols, int x, int icoid, int cmdid, String title) 
	{
		View view = null;
		RelativeLayout.LayoutParams lp = null;
		
		// An empty title gives a 35×35 dp image button, and a non-empty one gives an 80×35 dp
		// centred text label.
		if(title.isEmpty())
		{
			view = new ImageButton(context);
			lp = new RelativeLayout.LayoutParams(
							PageTheme.scaleDp(35), 
							PageTheme.scaleDp(35));
		}
		else
		{
			view = new TextView(context);
			((TextView)view).setTextColor(PageTheme.getThemeColor1());
			((TextView)view).setText(title);
			((TextView)view).setTextSize(13);
			((TextView)view).setGravity(Gravity.CENTER);
			lp = new RelativeLayout.LayoutParams(
							PageTheme.scaleDp(80),
							PageTheme.scaleDp(35));
		}

		//对view对象进行设置
		lp.setMargins(x, PageTheme.scaleDp(10 + cols * 40), 0, 0);
		// The top margin of 10 + 40·cols dp puts row 2 at 90 dp, ending at 125 dp, inside the 145
		// dp panel height. The id set here is what onClick maps through keyCodes.
		view.setId(cmdid);
		view.setLayoutParams(lp);
		view.setBackgroundResource(icoid);
		view.setOnClickListener(this);
		
		//将view添加到右边布局
		panelRight.addView(view);
	}
	
	/****************************************************************************
	* 功    能：判断用户有无ptz控制功能
	* 返 回 值：有权限返回true
	****************************************************************************/
	
	public static boolean hasPtzAuth() 
	{
		// Returns true only when usrPtzAuth returns 0; any other value means no PTZ control.
		if (ClientSdk.usrPtzAuth() == 0) 
		{
			return true;
		}

		return false;
	}

	/****************************************************************************
	* 功    能：初始化控制面板图标和背景图片
	****************************************************************************/
	
	private void initPanel() 
	{
		// 145 dp fits three 55 dp grid steps, with the last 35 dp button ending on the edge.
		panelSize = PageTheme.scaleDp(145);

		panelLeft = new RelativeLayout(context);
		panelLeft.setLayoutParams(new RelativeLayout.LayoutParams(panelSize, panelSize));
		panelLeft.setGravity(RelativeLayout.CENTER_VERTICAL); 
		panelLeft.setBackgroundResource(R.drawable.play_ptz_pan_bg);    /// 控制本地云台视频图片
		addView(panelLeft);

		// Ids 100 to 103 map through keyCodes to codes 1, 3, 4 and 6, and the stop id 110 maps to
		// code 14, the same stop code that sendPtzPulse sends.
		addPanelButton(0, 1, 100, R.drawable.ptz_btn_up);
		addPanelButton(1, 0, 101, R.drawable.ptz_btn_left);
		addPanelButton(1, 2, 102, R.drawable.ptz_btn_right);
		addPanelButton(2, 1, 103, R.drawable.ptz_btn_down);
		addPanelButton(1, 1, 110, R.drawable.ptz_btn_stop);
	}

	/** 发送云台命令，300毫秒后发送停止命令(14) **/
	private static void sendPtzPulse(final int code) 
	{
		// A worker thread sends the command, sleeps 300 ms, then sends stop code 14 to the same
		// device and channel, so the caller's thread never waits. An interrupt only cuts the wait
		// short; the stop is still sent.
		final int devid = DeviceState.getDevId();
		final int slot = DeviceState.findChannelSlot(-1);
		new Thread() {
			@Override
			public void run() 
			{
				ClientSdk.ptzControl(devid, slot, code, 0);
				
				try 
				{
					Thread.sleep(300);
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				
				ClientSdk.ptzControl(devid, slot, 14, 0);
			}
		}.start();
	}

	/****************************************************************************
	* 功    能：初始化控制面板功能按键
	****************************************************************************/
	
	private void initOpsPanel() 
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, panelSize);
		// The left margin equal to panelSize starts the right panel where the left panel ends, and
		// its height matches so both rows line up.
		lp.setMargins(panelSize, 0, 0, 0);

		panelRight = new RelativeLayout(context);
		panelRight.setLayoutParams(lp);
		panelRight.setGravity(RelativeLayout.CENTER_VERTICAL);
		addView(panelRight);                                                   /// 右边调节控制菜单栏
		
		//添加Item：放大       位置0    x坐标框    图片      图片id   提示语          
		addPanelItem(0,        PageTheme.scaleDp(25),  R.drawable.ptz_btn_add, 104, "");
		// The plus ids 104, 106 and 108 map to codes 9, 11 and 12, and the minus ids 105, 107 and
		// 109 below map to 8, 10 and 13.
		addPanelItem(1,        PageTheme.scaleDp(25),  R.drawable.ptz_btn_add, 106, "");
		addPanelItem(2,        PageTheme.scaleDp(25),  R.drawable.ptz_btn_add, 108, "");
		
		//添加Item：缩小
		addPanelItem(0,        PageTheme.scaleDp(140), R.drawable.ptz_btn_dec, 105, "");
		// The three labels below all use id 111, which is index 11 and past the end of keyCodes,
		// so onClick ignores taps on them. Each label starts at 60 dp and is 80 dp wide, so it
		// ends at 140 dp, where the minus buttons begin.
		addPanelItem(1,        PageTheme.scaleDp(140), R.drawable.ptz_btn_dec, 107, "");
		addPanelItem(2,        PageTheme.scaleDp(140), R.drawable.ptz_btn_dec, 109, "");
		
		//添加Item：镜头控制
		addPanelItem(0,        PageTheme.scaleDp(60),  R.drawable.ptz_txt_bg,  111, "镜头控制");
		
		//添加Item：聚焦调节
		addPanelItem(1,        PageTheme.scaleDp(60),  R.drawable.ptz_txt_bg,  111, "聚焦调节");
		
		//添加Item：光圈调节
		addPanelItem(2,        PageTheme.scaleDp(60),  R.drawable.ptz_txt_bg,  111, "光圈调节");                                 
	}

	/****************************************************************************
	* 功    能：控制视频放大、缩小
	* 参数说明：
	* {
	* 	scale  缩放比例
	* }
	****************************************************************************/

	public final void zoomPtz(float scale)
	{
		int cmdcode = 0;
		// The millisecond clock is cut to an int, so the value can wrap.
		int cur_time = (int) System.currentTimeMillis();

		// Returns early when fewer than 3000 ms have passed since the last accepted zoom or move.
		// When cur_time is below lastCmdTime, for example after the int value wraps, this check
		// does not block.
		if (lastCmdTime <= cur_time && cur_time - lastCmdTime < 3000) {
			return;
		}

		// Gestures close to 1 are ignored. For example, 1.1 does nothing, 1.2 sends 9 (zoom in)
		// and 0.8 sends 8 (zoom out).
		if (Math.abs(scale - 1.0F) < 0.15) {
			return;
		}

		if (DeviceState.findChannelSlot(-1) == -1) {
			return;
		}

		if (DeviceState.getModeIndex() == 0) {
			return;
		}

		if (scale > 1.0)
			cmdcode = 9;// ZOOM IN
		else
			cmdcode = 8;// ZOOM OUT

		// Updated only after every check has passed, so rejected gestures do not restart the 3
		// second window.
		lastCmdTime = cur_time;

		// The zoom command and stop code 14 are sent one after the other on the calling thread,
		// with no wait between them, unlike the 300 ms pulse used by movePtz and onClick.
		ClientSdk.ptzControl(DeviceState.getDevId(), 
						DeviceState.findChannelSlot(-1), cmdcode, 0);

		ClientSdk.ptzControl(DeviceState.getDevId(),  
						DeviceState.findChannelSlot(-1), 14, 0);
		
	}

	/****************************************************************************
	* 功    能：控制视频移动
	* 参数说明：
	* {
	* 	cmdcode  云台命令
	* }
	****************************************************************************/
	
	public final void movePtz(int cmdcode) 
	{
		int cur_time = (int) System.currentTimeMillis();

		// This window is shared with zoomPtz, so a zoom blocks moves for 3 seconds and a move
		// blocks zooms.
		if (lastCmdTime <= cur_time && cur_time - lastCmdTime < 3000) {
			return;
		}

		if (DeviceState.findChannelSlot(-1) == -1) {
			return;
		}

		if (DeviceState.getModeIndex() == 0) {
			return;
		}

		lastCmdTime = cur_time;

		// cmdcode is sent as given, without going through keyCodes.
		sendPtzPulse(cmdcode);
	}

	/****************************************************************************
	* 功    能：Button点击事件处理
	* 参数说明：
	* {
	* 	v  被点击的按钮
	* }
	****************************************************************************/
	
	@Override
	public void onClick(View v) 
	{
		int cmdcode = -1;
		// For example, id 110 gives index 10, so keyCodes[10] = 14. Id 111 gives index 11, which
		// is out of range, so cmdcode stays -1 and the method returns. Ids below 100 give negative
		// indexes and are also ignored.
		int btncode = v.getId() - 100;
	
		if (btncode >= 0 && btncode < keyCodes.length)
		{
			cmdcode = keyCodes[btncode];
		}
		
		if (cmdcode < 0)
		{
			return;
		}

		if (busy) return;
		busy = true;

		// Button taps skip the 3 second throttle and the slot and mode checks that movePtz
		// applies.
		sendPtzPulse(cmdcode);

		busy = false;
	}

	/****************************************************************************
	* 功    能：布局左右两个面板
	****************************************************************************/
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The l, t, r and b arguments are not used for placement. The right edge comes from the
		// layout params width when it is positive, otherwise from getWidth(), and both panels are
		// pinned to the top at panelSize height.
		int param = getWidth();

		//获取左右的布局
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		
		//右边界优先取lp.width，否则取getWidth
		r = (lp.width > 0 ? lp.width : param);

		//左右布局的位置
		panelLeft.layout(0, 0, panelSize, panelSize);
		panelRight.layout(panelSize, 0, r, panelSize);
	}
}
