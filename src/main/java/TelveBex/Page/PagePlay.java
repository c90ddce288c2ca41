/*
 * Playback page for the device bound in DeviceState. onCreate stacks the video view, channel
 * toolbar, control panel and thumb bar at positions computed from fixed heights, then wires them
 * to each other and to this page. Tilt changes switch the video between full screen and the
 * stacked layout; bar buttons and long clicks push other pages after setting their static device
 * or mode. A worker thread posts one message to PagePlayHandler shortly after creation, and a
 * static frame buffer allocated once by initDisplay is shared with ClientSdk and the video view.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.VideoBuf;
import TelveBex.AuxFun.HeadsetPlugReceiver;
import TelveBex.Page.PageCtrl.PageCtrl;
import TelveBex.Page.PageData.PageData;
import TelveBex.Page.PageInfr.PageInfr;

import UiBase.View.TiltDetector;
import UiBase.View.TiltListener;
import UiBase.ViewVideo.ViewVideo;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.nio.ByteBuffer;

import audio.TalkManager;

/**
 * 播放的界面视图.
 */

public class PagePlay extends PageBase implements BarButtonListener, TiltListener, AdapterView.OnItemLongClickListener, Runnable
{
	/**
	 * Static so the buffers outlive each page; only element 0 is allocated, by initDisplay.
	 */
	private  static VideoBuf[]			videoBufs 			= null;
	
	ViewVideo 							 videoView 			= null;
	ChannelSelectView 					 toolBar   			= null;		//对应的MainToolbar,通道播放操作部分
	PlayBarView 						 thumbBar  			= null;
	PagePlayCtl							 playCtl   			= null;
	private TiltDetector 				 tiltDetector   	= null;
	private PagePlayHandler				 handler         	= new PagePlayHandler( this );
	private		Thread					 worker				= null;
	private		int					  	 videoHeight 		= 0;
	private		int				  		 toolHeight	 		= 0;
	private		int				  		 bottomHeight 		= 0;
	private		int				  		 ctlHeight 			= 0;

	/**
	 * Resets static state of the four panel classes; PageMain.goBack calls it on logout.
	 */
	public static void releaseAll()
	{
		AmxPlayPage.resetDevice();
		SensorPlayPage.resetDevice();
		AlmSwitchPage.resetAlmId();
		GpioPlayPage.resetDevice();
	}

	public static boolean initDisplay()
	{
		if( videoBufs == null )
		{
			videoBufs = new VideoBuf[2];
			videoBufs[0] = new VideoBuf();
			// 9437184 bytes is 9 × 1024 × 1024.
			videoBufs[0].dbuf = ByteBuffer.allocate(9437184);
			videoBufs[0].ibuf = ByteBuffer.allocate(20);
			if( videoBufs[0].dbuf == null || videoBufs[0].ibuf == null )
			{
				return false;
			}
			// allocate gives array-backed buffers, so array() hands ClientSdk the same memory the
			// video view renders from.
			ClientSdk.displayInit(videoBufs[0].dbuf.array(), videoBufs[0].ibuf.array());
		}
		return true;
	}

	@Override
	final protected void goBack()
	{
		// Playback is stopped before the page leaves.
		toolBar.stopPlay();
		super.goBack();
	}	

	@Override
	public final void onButtonClick(int id)
	{
		// For 106 to 108 the target page's device is set from DeviceState before the push.
		switch(id)
		{
		case 104:
			PageStack.pushPage(this, "TelveBex.Page.PageMap");
			break;
		case 105:
			PageStack.pushPage(this, "TelveBex.Page.PageAlm");
			break;
		case 106:
			PageData.setDevId(DeviceState.getDevId());
			PageStack.pushPage(this, "TelveBex.Page.PageData.PageData");
			break;
		case 107:
			PageCtrl.setCurrentDevice(DeviceState.getDevId());
			PageStack.pushPage(this, "TelveBex.Page.PageCtrl.PageCtrl");
			break;
		case 108:
			PageInfr.setCurrentDevice(DeviceState.getDevId());
			PageStack.pushPage(this, "TelveBex.Page.PageInfr.PageInfr");
			break;
		case 109:
			PageStack.pushPage(this, "TelveBex.Page.PageSens");
			break;
		case 110:
			PageStack.pushPage(this, "TelveBex.Page.PageAinx");
			break;
		}
	}

    @Override
    public final boolean onTiltChanged(int fullScreen)
    {
         RelativeLayout.LayoutParams params = null;
    	 // A non-zero value hides the header and the three bars and sizes the video to the page;
    	 // otherwise the video returns to videoHeight below the header. setFlags with mask
    	 // FLAG_FULLSCREEN and the inverted value clears just that bit.
    	 if( fullScreen != 0 )
    	 {
    		 params = new RelativeLayout.LayoutParams(PageTheme.getPageSizeX(), PageTheme.getPageLayout());
    		 headLayout.setVisibility(View.GONE);
    		 toolBar.setVisibility(View.GONE);
    		 playCtl.setVisibility(View.GONE);
    		 thumbBar.setVisibility(View.GONE);
    		 getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	 }
    	 else
    	 {
    		 params = new RelativeLayout.LayoutParams(PageTheme.getPageSizeX(), videoHeight);
    		 params.setMargins(0, headHeight, 0, 0);
    		 headLayout.setVisibility(View.VISIBLE);
    		 toolBar.setVisibility(View.VISIBLE);
    		 playCtl.setVisibility(View.VISIBLE);
    		 thumbBar.setVisibility(View.VISIBLE);
    		 getWindow().setFlags( ~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	 }
    	 videoView.setLayoutParams(params);
    	 videoView.setMode(fullScreen);
    	 return false;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.showTitle(DeviceState.getDevAddr()+"("+DeviceState.getDevName()+")");

		toolHeight   = PageTheme.scaleDp(40);
		bottomHeight = PageTheme.scaleDp(45);
		ctlHeight    = PageTheme.scaleDp(180);
		// The video gets what the header and three bars leave: a 1920-pixel page with bars of 120,
		// 135 and 540 and a 150 header gives 975.
		videoHeight  = PageTheme.getPageSizeY() - toolHeight - bottomHeight - ctlHeight - headHeight;

		//添加通道操作界面,设备操作界面
		RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(PageTheme.getPageSizeX(), ctlHeight);
		// The top margin places the panel just above the bottom bar.
		layoutParams.setMargins(0, PageTheme.getPageSizeY() - ctlHeight - bottomHeight, 0, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		playCtl 							= new PagePlayCtl( this );
		playCtl.setId(50003);
		// Copying through the MarginLayoutParams constructor keeps size and margins but not the
		// ALIGN_PARENT_BOTTOM rule, so the top margin positions the panel.
		playCtl.setLayoutParams(new RelativeLayout.LayoutParams( (ViewGroup.MarginLayoutParams) layoutParams ));
		addSubView(playCtl);
		// Must run after setLayoutParams, because refreshChildren gives the PTZ view the panel's
		// own layout params.
		playCtl.initScroller();
		//添加图像显示视图.
		layoutParams = new RelativeLayout.LayoutParams(PageTheme.getPageSizeX(), videoHeight);
		layoutParams.setMargins(0, headHeight, 0, 0);
		videoView 	 = new ViewVideo( this );
		videoView.setId(50001);
		videoView.setLabelColor(PageTheme.getThemeColor1());
		videoView.setLayoutParams(layoutParams);
		addSubView(videoView);
		// An existing frame is rendered only if initDisplay has already run.
		if( videoBufs != null && videoView != null )
		{
			videoView.renderFrame(videoBufs[0].dbuf, videoBufs[0].ibuf.array());
			videoView.setMode(0);
		}

		layoutParams 		= new RelativeLayout.LayoutParams(PageTheme.getPageSizeX(), toolHeight);
		// The toolbar sits directly under the video: header height plus video height.
		layoutParams.setMargins(0, headHeight+videoHeight, 0, 0);
		toolBar             = new ChannelSelectView( this );
		toolBar.setId(50002);
		toolBar.setLayoutParams(layoutParams);
		toolBar.setVideo(videoView);
		addSubView(toolBar);

		layoutParams      = new RelativeLayout.LayoutParams(PageTheme.getPageSizeX(), bottomHeight);
        layoutParams.setMargins(0, PageTheme.getPageSizeY() - bottomHeight, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        thumbBar          = new PlayBarView( this );
        thumbBar.setHorizontalScrollBarEnabled(false);
        thumbBar.setId(50004);
        thumbBar.setLayoutParams(layoutParams);
        thumbBar.setBackgroundResource(R.drawable.login_bg_bottom);
        thumbBar.setChannelView(toolBar);
        addSubView(thumbBar);

        // Toolbar events go to the thumb bar, and video gestures go to the control panel, which
        // forwards scale and snap to the PTZ view.
        toolBar.setListener(thumbBar);
        videoView.setGestureListener(playCtl);

        thumbBar.setPlayCtl( playCtl );

		thumbBar.setListener(this);
		// The detector is started in onResume and stopped in onPause.
		tiltDetector = new TiltDetector(this, this);		//初始化后就调用重力感应.
		worker = new Thread(this);
		worker.start();

		HeadsetPlugReceiver.register(this);
	}


	@Override
	public void onDestroy()
	{
		Log.e("onDestroy", "PagePlay onDestroy >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		// Playback, talk and the headset receiver are released before super.onDestroy.
		toolBar.stopPlay();
		TalkManager.stopTalk();
		HeadsetPlugReceiver.unregister();
		super.onDestroy();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		boolean bMatch = false;
		// The position is stored for both pages before the source list is known; true is returned
		// only when the parent matched a panel list.
		PageAinx.setMode(position);
		PageSens.setSensType(position);
		if( playCtl.isCtrlView(parent) )
		{
			bMatch = true;
			PageStack.pushPage(this, "TelveBex.Page.PageAinx");
		}
		else if( playCtl.isOptView(parent) )
		{
			bMatch = true;
			PageStack.pushPage(this, "TelveBex.Page.PageSens");
		}
		return bMatch;
	}

   @Override
	protected void onPause()
	{
		super.onPause();
		this.tiltDetector.stop();
		// Pairs with retryPending in onResume.
		this.toolBar.pauseForAutoStop();
    	Log.e("onPause", "onPause 〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉 = "); 
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		tiltDetector.start();
		toolBar.retryPending();
    	Log.e("onResume", "onResume 〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉〉 = "); 
	}
	
	@Override
	public void run()
	{
		try 
		{
			// Runs once: after 260 ms it posts message code 0, then the thread ends.
			Thread.sleep(260);
			if( this.handler != null )
			{
				Message msg = Message.obtain(this.handler, 0);
				this.handler.sendMessage(msg);
			}
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
}
