/*
 * Registers for accelerometer events at game rate between start and stop, and turns each X-axis
 * reading into a tilt state of 0, 1 or 2. The listener is told only when that state changes. A
 * reading above 7 or below -7 enters state 1 or 2, and the state then holds while the reading
 * stays beyond 3 on the same side.
 */
package UiBase.View;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 该类实现横屏检测功能
 */
public final class TiltDetector implements SensorEventListener
{
	/**
	 * -1 means no reading yet, so the first event always notifies the listener, even for state 0.
	 */
	private int state=-1;
	private TiltListener listener=null;
	private SensorManager sensorManager=null;
	private Sensor sensor=null;
	
	public TiltDetector(Context context,TiltListener listener)
	{
		this.listener=listener;
		sensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		sensor=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	/**
	 * 开始横屏检测
	 */
	public final void start()
	{
		sensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_GAME);
	}
	
	/**
	 * 停止横屏检测
	 */
	public final void stop()
	{
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor,int accuracy)
	{
	}
	
	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		// With no listener, events are ignored and state is never updated.
		if(listener!=null)
		{
			int newState;
			float x=event.values[0];
			
			// 已处于横屏时使用较小阈值,避免在临界角度来回切换
			if(state==1&&x>3.0)
			{
				newState=1;
			}
			else if(state==2&&x<-3.0)
			{
				newState=2;
			}
			else if(x>7.0)
			{
				newState=1;
			}
			else if(x<-7.0)
			{
				newState=2;
			}
			else
			{
				newState=0;
			}
			
			// For example, starting from 0: x=8 gives 1, x=5 keeps 1 because of the lower hold
			// threshold, and x=2 returns to 0, so the listener fires twice.
			if(state!=newState)
			{
				state=newState;
				listener.onTiltChanged(newState);
			}
		}
	}
}
