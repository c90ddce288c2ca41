/*
 * Tracks a history of activity class names so back navigation can reopen the previous page.
 * pushPage records the leaving activity's name, starts the named class and finishes the old
 * activity; popPage starts the class on top of the stack, finishes the current one and then pops
 * that name.
 */
package TelveBex.Page;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

//====================================================
// 页面切换堆栈处理
//====================================================
public final class PageStack {
	private static PageStack instance = new PageStack();
	private List<String> pageNames = new ArrayList<String>();
	
	public static void popPage(Activity oldPage)
	{
		if (instance != null) {
			String newclass = instance.peekPage();
			// peekPage gives an empty string for an empty stack, so popPage then does nothing.
			if (!newclass.isEmpty()) {
				Log.e("popPage",newclass);
				Intent intent = new Intent();
				intent.setClassName(oldPage.getApplicationContext(),newclass);
				oldPage.startActivity(intent);
				oldPage.finish();
				oldPage.overridePendingTransition(R.anim.push_left_in, R.anim.pop_right_out);
				instance.removeLastPage(); // 返回时弹出
			}
		}
	}
	
	public static void pushPage(Activity oldPage, String newclass)
	{
		if (instance != null) {
			String oldclass = "oldclass";
			if (oldPage != null)
				oldclass = oldPage.getClass().toString().substring(6);
			Log.e("addPage",oldclass);
			Intent intent = new Intent();
			intent.setClassName(oldPage.getApplicationContext(),newclass);
			oldPage.startActivity(intent);
			oldPage.finish();
			oldPage.overridePendingTransition(R.anim.push_right_in, R.anim.pop_left_out);
			instance.addPage(oldclass);
		}
	}
	
	private void addPage(String className)
	{
		pageNames.add(className);
	}
	
	private void removeLastPage()
	{
		pageNames.remove(pageNames.size()-1);
	}
	
	private String peekPage()
	{
		String className = "";
		int size = pageNames.size()-1;
		if (size >= 0) {
			className = pageNames.get(size);
		}
		return className;		
	}
}
