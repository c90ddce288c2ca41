/*
 * Scrollable control panel below the video. refreshChildren asks each panel class whether the
 * bound device supports it, records the answers in channelFlags and adds a child view for each
 * true flag, creating each view at most once. initScroller runs this with the checks stopping at
 * the first supported panel; rebuild forces all five checks. Scale and snap gestures from the
 * video are forwarded to the PTZ view when one exists.
 */
package TelveBex.Page;

import UiBase.Marker;
import UiBase.ScrollView;
import UiBase.ViewVideo.GestureListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 播放界面的控制面板,按设备权限依次添加云台、布防、红外和开关量视图.
 */
public class PagePlayCtl extends ScrollView implements GestureListener 
{
	private Context		context				= null;
	/**
	 * Only indices 0 to 4 are used; the numbers on the fields below give each view's flag index.
	 */
	private		boolean[] channelFlags 		= new boolean[20];			//记录哪些位置需要启动
	private Marker					ctlPanel = null;
	private PagePlayPtz				ptzView = null;						//0
	private SensorPlayPage			optView = null;						//4
	private AmxPlayPage				ctrlView = null;					//3
	private AlmSwitchPage			dataView = null;					//1
	private GpioPlayPage			infrView = null;					//2

	private void refreshChildren(boolean needTst)
	{
		channelFlags[0] = PagePlayPtz.hasPtzAuth();
		//布防，切换使能可用
		if( !channelFlags[0] || needTst )
		{
			channelFlags[1] = AlmSwitchPage.selectAlm(DeviceState.getDevId());
			//红外遥控
			if( !channelFlags[1] || needTst  )
			{
				channelFlags[2] = GpioPlayPage.loadDevice(DeviceState.getDevId());
				//开关量遥控
				if( !channelFlags[2] || needTst  )
				{
					channelFlags[3] = AmxPlayPage.loadDevice(DeviceState.getDevId());
					if( !channelFlags[3] || needTst  )
					{
						channelFlags[4] = SensorPlayPage.loadDevice(DeviceState.getDevId());
						boolean[] flags = channelFlags;
					}
				}
			}
		}
		//创建一个ptz层
		ViewGroup.LayoutParams pgctl = this.getLayoutParams();
		// A view is created once; a flag that later turns false does not remove it.
		if( ptzView == null && channelFlags[0] )
		{
			ptzView = new PagePlayPtz( this.context );
			ptzView.setLayoutParams(pgctl);
			this.addView(ptzView);
		}
		//创建布防
		if( dataView == null && channelFlags[1] )
		{
			dataView = new AlmSwitchPage( this.context );
			this.addView(dataView);
		}
		//红外遥控
		if( infrView == null && channelFlags[2] )
		{
			infrView = new GpioPlayPage( this.context );
			this.addView(infrView);
		}
		//开关量遥控
		if( ctrlView == null && channelFlags[3] )
		{
			ctrlView = new AmxPlayPage( this.context );
			this.addView(ctrlView);
		}
		if( optView == null && channelFlags[4] )
		{
			optView = new SensorPlayPage( this.context );
			this.addView(optView);
		}
	}
	
	 public PagePlayCtl(Context context)
	 {
	     super(context);
	     this.context = context;
	 }

	 public PagePlayCtl(Context context, AttributeSet attrs) 
	 {
	     super(context, attrs);
	     this.context = context;
	 }

	/**
	 * PagePlay calls this after giving the panel its layout params.
	 */
	public final void initScroller()
	{
		this.refreshChildren( false );
	}
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		 super.onScrollChanged(l, t, oldl, oldt);
		if( ctlPanel != null )
		{
			Marker panel = ctlPanel;
		}
	}


	@Override
	public final void onScale( float scale ) 
	{
		if( ptzView != null )
			ptzView.zoomPtz(scale);
	}
	
	@Override
	public final void snapToPage( int dir )
	{
		
		if( ptzView != null )
			ptzView.movePtz( dir );

	}

	/**
	 * Applies only to views that exist at call time; views created by a later rebuild do not get
	 * the listener.
	 */
	public final void setItemListener(AdapterView.OnItemLongClickListener onItemLongClickListener)
	{
		if( ctrlView != null )
			ctrlView.setItemLongClick(onItemLongClickListener);
		if( optView != null )
			optView.setItemLongClick(onItemLongClickListener);
	}
	
	//针对模拟量视图容器, 匹配模拟量容器
	public final boolean isCtrlView(View view)
	{
		// PagePlay.onItemLongClick uses this and isOptView to choose which page to push.
		return ctrlView != null && ctrlView.isListView(view);
	}

	public final void rebuild()
	{
		this.refreshChildren( true );
	}
	
	public final boolean isOptView(View view)
	{
		return optView != null && optView.isListView(view);
	}
	
	public final boolean hasCtrlView()
	{
		return ctrlView != null;
	}
	
	public final boolean hasOptView()
	{
		return optView != null;
	}

}
