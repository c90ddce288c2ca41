/*
 * Lists up to 20 saved logins read from ClientSdk as server, port and user lines; tapping one
 * stores its index and pops this page. The history array, its count and the selection are static,
 * so the login page reads the choice through getSelectedUser without an instance of this page, and
 * resetSelection sets it back to the first entry.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LoginUser;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************
*    description:登录历史页面
 */
public class PageLoginH extends PageBase implements AdapterView.OnItemClickListener {
	private static LoginUser[] history = new LoginUser[20];
	private static int historyCount = 0;
	private static int selectedIndex = 0;
	private ListView historyList = null;
	private TextListAdapter historyAdapter = null;


	/**
	 * Reloads the history on every call, so the index refers to the current list; it returns null
	 * when the index is past the end, as with an empty history.
	 */
	public static LoginUser getSelectedUser() {
		historyCount = ClientSdk.getLoginHis(history, 20);
		
		if ((selectedIndex >= 0) && (selectedIndex < historyCount))
			return history[selectedIndex];
		return null;
	}

	public static void resetSelection(){
		selectedIndex = 0;
	}

	private static List<String> buildHistoryItems() {
		List<String> items = new ArrayList<String>();
		historyCount = ClientSdk.getLoginHis(history, 20);
		for (int i = 0; i < historyCount; i++) {
			String str = "   服务器：" + history[i].serv + "\n";
			str = str + "   端口号：" + history[i].port + "\n";
			str = str + "   用户名：" + history[i].user;
			items.add(str);
		}
		return items;
	}

	public void onCreate(Bundle save) {
		super.onCreate(save);
		// Shows help and back and hides exit.
		setButtonsVisible(false, false, true);
		showTitle("历史记录");
		
		historyAdapter = new TextListAdapter(this, buildHistoryItems());

		historyList = new ListView(this);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(this);
		historyList.setScrollingCacheEnabled(false);
		historyList.setDivider(new ColorDrawable(PageTheme.getThemeColor2()));
		historyList.setDividerHeight(1); 

		addWrappedSubView(historyList);
	}

	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "PageLoginHis onDestroy >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The row id is used as the history index; an id outside the loaded count is ignored and
		// the page stays open.
		selectedIndex = (int) id;
		if ((selectedIndex < 0) || (selectedIndex >= historyCount))
			return;
		goBack();
	}


}
