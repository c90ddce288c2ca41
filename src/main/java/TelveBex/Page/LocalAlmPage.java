/*
 * Keeps a static cache of recent alarms, loaded once from ClientSdk with up to 60 entries and
 * shared by every instance, and mirrors it in the page currently attached. pushAlm merges a new
 * alarm with any cached one of the same device and type, counting repeats, puts it first and trims
 * the cache to 50, queuing the matching list updates to the live page.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.DevAlm;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// 本地报警缓存页面
public final class LocalAlmPage extends AlmListPage {
	private static List<DevAlm> localAlms = null;
	private static LocalAlmPage current = null;

	public LocalAlmPage(Context context)
	{
		super(context);
		// Only the newest page receives live updates; onDetachedFromWindow clears this again.
		current = this; // 缓存
		if (localAlms == null) {
			localAlms = new ArrayList<DevAlm>();
			DevAlm[] arrAlm = new DevAlm[60];
			int loadnum = ClientSdk.locAlmPageGet(0, arrAlm, 60);
			for (int i = 0; i < loadnum; ++i) {
				localAlms.add(i, arrAlm[i]);
			}
		}
		showCached();
	}
	
	public static void clearCache() 
	{
		localAlms = null;
	}
	
	private void showCached()
	{
		for (int i = 0; i < localAlms.size(); ++i) {
			addAlm(localAlms.get(i), false);
		}
	}
	
	//=================================================
	public static void pushAlm(DevAlm devalm)
	{
		// Until a page has loaded the cache, or after clearCache, pushed alarms are dropped.
		if (localAlms == null)
			return;
		
		int index = 0;
		devalm.num = 1;
		for (index = 0; index < localAlms.size(); ++index) {
			DevAlm old = localAlms.get(index);
			// Same devid and type counts as a repeat: the old text is removed from view, the new
			// alarm keeps the first start time and num becomes old.num + 1, e.g. a third repeat
			// shows 3.
			if (old.devid != devalm.devid || old.type != devalm.type)
				continue;
			
			// 删除相同报警
			notifyRemove(old);
			devalm.start = old.start;
			devalm.num = old.num + 1;
			localAlms.remove(index);
			break;
		}
		
		// 添加最新报警到表头
		if(current != null) {
            current.postInsert(devalm);
        }
		localAlms.add(0, devalm);
		// The cache holds at most 50. The oldest entries, at the end, are dropped and removed from
		// view.
		while (localAlms.size() > 50) {
			notifyRemove(localAlms.get(localAlms.size() - 1));
			localAlms.remove(localAlms.size() - 1);
		}
	}
	
	//=================================================
	// 报警覆盖移除旧数据
	private static void notifyRemove(DevAlm devalm)
	{
		if(current != null) {
            current.postRemove(devalm);
        }
	}
	
	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		current = null; // 清理缓存
		Log.e("onDetachedFromWindow", "PageAlmL onDetachedFromWindow >>>>>>>>>>>>>");
	}
}
