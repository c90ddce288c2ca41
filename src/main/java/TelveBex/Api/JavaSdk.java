/*
 * Receives device events as Android messages and routes each one, by message type, to the page or
 * data store that shows it. handleMessage reads what, arg1 and arg2 as the type, the device id and
 * the value, and hands them to refreshData1. The native init and exit calls run on one lazily
 * created instance. Alarms may also be reported as text through ServiceSun, depending on the
 * m_bActive flag and the local settings.
 */
package TelveBex.Api;

import TelveBex.Page.AmxPlayPage;
import TelveBex.Page.GpioPlayPage;
import TelveBex.Page.PageAlm;
import TelveBex.Page.PageData.PageData;
import TelveBex.Page.PageMap;
import TelveBex.Page.PagePubm;
import TelveBex.Page.PageSetB;
import TelveBex.Page.SensorPlayPage;
import TelveBex.Page.ServiceSun;

import android.os.Handler;
import android.os.Message;

public class JavaSdk extends Handler{
	/**
	 * Message types are carried in Message.what; AXO, IFR and PLY have no case in refreshData1, so
	 * messages of those types do nothing.
	 */
	public static final int SDKMSG_ALM = 0;
	public static final int SDKMSG_GIO = 1;
	public static final int SDKMSG_ACD = 2;
	public static final int SDKMSG_AMX = 3;
	public static final int SDKMSG_AXO = 4;
	public static final int SDKMSG_AMT = 5;
	public static final int SDKMSG_ATR = 6;
	public static final int SDKMSG_BAT = 7;
	public static final int SDKMSG_DOR = 8;
	public static final int SDKMSG_DRC = 9;
	public static final int SDKMSG_GPS = 10;
	public static final int SDKMSG_IFR = 11;
	public static final int SDKMSG_SNS = 12;
	public static final int SDKMSG_MSG = 13;
	public static final int SDKMSG_PLY = 14;
	
	private static JavaSdk m_JavaSdk = null;
	private native int JavaSdkInit();
	private native int JavaSdkExit();
	/**
	 * Allocates the shared LivAmx buffer once, with 32 slots in each analog and digital array;
	 * refreshAmx passes it to ClientSdk.getDevLivAmx.
	 */
	private JavaSdk()
	{
		if (m_LivAmx == null)
		{
			m_LivAmx = new LivAmx();
			m_LivAmx.aityn = new String[32];
			m_LivAmx.dityn = new String[32];
			m_LivAmx.aityp = new char[32];
			m_LivAmx.dityp = new char[32];
			m_LivAmx.aival = new float[32];
			m_LivAmx.dival = new char[32];
		}
	}
	
	private static JavaSdk getInstance()    
	{    
	    if (m_JavaSdk == null)     
	    {   
	        m_JavaSdk = new JavaSdk();    
	    }  
	    return m_JavaSdk;  
	}
	
	public static void javaSdkExit() 
	{
		JavaSdk.getInstance().JavaSdkExit();
	}
	
	public static void javaSdkInit() 
	{ 
		JavaSdk.getInstance().JavaSdkInit();
	}
	
	public static void refreshAlm(int devid, int value)
	{
		DevAlm dev_alm = new DevAlm();

		int iret = ClientSdk.getDevAlmInf(devid, dev_alm);
		// A zero return means the fetch worked; any other code leaves the alarm neither shown nor
		// reported.
		if (iret == 0)
		{
			PageAlm.showAlarm(dev_alm);
			PageMap.setAlarm(dev_alm);
			// Settings are read again on every alarm, so changes to msgpush or msgquit apply to
			// the next alarm.
			m_LocalSet = PageSetB.getLocalSet();
        	// When m_bActive is true only msgpush counts: for example, active with msgpush 0 skips
        	// the report and never falls through to the msgquit branch.
        	if (m_bActive && m_LocalSet.msgpush != 0)
        	{
        		String tstr = "设备名称："+dev_alm.name + "  ";
        		tstr += "报警类型："+dev_alm.tnam + "  ";
            	ServiceSun.reportAlarm(tstr);
        	}
        	else if (!m_bActive && m_LocalSet.msgquit != 0)
        	{
        		String tstr = "设备名称："+dev_alm.name + "  ";
        		tstr += "报警类型："+dev_alm.tnam + "  ";
            	ServiceSun.reportAlarm(tstr);
        	}
		}
	}
	
	public static void refreshAmx(int mst, int dev_id, int value)
	{
		
		// Live data is fetched and sent to AmxPlayPage only when PageData.postUpdate returns false
		// for this update.
		if (!PageData.postUpdate(mst, dev_id, value))
		{
			int iret = ClientSdk.getDevLivAmx(dev_id, m_LivAmx);
			if (iret == 0)
			{
				// The device id is stamped onto the shared buffer after the fetch, before the page
				// reads it.
				m_LivAmx.devid = dev_id;
				AmxPlayPage.updateLive(m_LivAmx);
			}
		}
	}
	
	public static void refreshData1(int mst, int dev_id, int value)
	{
		switch(mst)
		{
		case JavaSdk.SDKMSG_ACD:   //温湿度
		case JavaSdk.SDKMSG_ATR:   //变送器
		case JavaSdk.SDKMSG_AMT:
		case JavaSdk.SDKMSG_DRC:
		case JavaSdk.SDKMSG_DOR:
		case JavaSdk.SDKMSG_BAT:
			PageData.postUpdate(mst, dev_id, value);
			break;
		case JavaSdk.SDKMSG_AMX:
			refreshAmx(mst, dev_id, value);
			break;
		case JavaSdk.SDKMSG_ALM:
			refreshAlm(dev_id, value);
			break;
		case JavaSdk.SDKMSG_MSG:
			PagePubm.notifyRefresh();
			break;
		case JavaSdk.SDKMSG_GIO:
			GpioPlayPage.onGpioChanged(dev_id);
			break;
		case JavaSdk.SDKMSG_SNS:
			SensorPlayPage.onLiveUpdate(dev_id);
			break;
		case JavaSdk.SDKMSG_GPS:
			PageMap.notifyChannel(dev_id);
			break;
		}
	}
	
	private void sendMessage(int what, int arg1, int arg2){
        Message msg = Message.obtain(this, what);
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        sendMessage(msg);
    }
	
	public static void setActive(boolean bActive)
	{
		m_bActive = bActive;
	}
	
	/**
	 * Runs on this handler's looper thread; for every type arg1 is the device id and arg2 the
	 * value.
	 */
	@Override    
	public void handleMessage(Message msg) 
	{
		int mst = msg.what;
		int dev_id = msg.arg1;
		int value = msg.arg2;
		refreshData1(mst, dev_id, value);
    }
	private static LivAmx m_LivAmx = null;
	private static LocSet m_LocalSet = new LocSet();
	private static boolean m_bActive = false;
	
	static {
		// Loads the native library when the class is first initialised, before any native method
		// can be called.
		System.loadLibrary("platsdk");
	   }	
}
