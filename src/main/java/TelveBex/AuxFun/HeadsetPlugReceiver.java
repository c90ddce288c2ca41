/*
 * Tracks headset plug events and turns TalkManager's player on or off to match. register installs
 * one receiver for ACTION_HEADSET_PLUG on the given context and replaces any earlier one.
 * unregister removes it using the context it was registered with.
 */
package TelveBex.AuxFun;

import audio.TalkManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

//广播接收器（BroadcastReceiver）
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static Context appContext = null;
    private static HeadsetPlugReceiver receiver = null;
    private static boolean headsetPlugged = false;

    public static void unregister()
    {
    	if (receiver != null)
    	{
    		appContext.unregisterReceiver(receiver);
    		receiver = null;
    		appContext = null;
    	}
    }
    public static void register(Context context)
    {
    	// Drops any earlier receiver first, so at most one stays registered.
    	unregister();
    	appContext = context;
    	receiver = new HeadsetPlugReceiver();
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);

	    context.registerReceiver(receiver, intentFilter);
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only state 0 or 1 changes the flag; any other value re-applies the last known state to
        // the player.
        if (intent.hasExtra("state"))
        {
            if (intent.getIntExtra("state", 0) == 0)  
            {
            	headsetPlugged = false;
            }   
            else if (intent.getIntExtra("state", 0) == 1)   
            {
            	headsetPlugged = true;
            }
            TalkManager.setPlayerEnabled(headsetPlugged);
        }
    }
}
