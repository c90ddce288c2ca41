/*
 * Robolectric tests for starting the app and the pages around login: splash, login errors, login
 * history, the main menu grid, logout, quit, settings and help. login fills the four ViewEdit
 * fields, taps 登录, and waits until either an activity has started or ModalLooper has recorded a
 * new box; loginAs starts the app and logs in to SERVER on port 1998. Other test classes reuse
 * loginAs and menu, which maps each grid label to its image button. settings opens 设置 and returns
 * the PageSetB hosted inside PageSet, while tap and checked work on its preference list. Dialogs
 * are answered ahead of time by queuing buttons in ModalLooper.answers.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import UiBase.ViewEdit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;

import host.AppHost;
import host.ModalLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, login history, main menu, logout, quit, settings and help (issue 2). */
@LooperMode(LooperMode.Mode.LEGACY)
public class FoundationTest extends AppHost {

	/**
	 * The fields are found by resource id and overwritten, so values left by login history or an
	 * earlier attempt are replaced.
	 */
	static void fill(Activity login, String addr, String port, String user, String pswd) {
		((ViewEdit) login.findViewById(R.id.login_edit_addr)).setText(addr);
		((ViewEdit) login.findViewById(R.id.login_edit_port)).setText(port);
		((ViewEdit) login.findViewById(R.id.login_edit_user)).setText(user);
		((ViewEdit) login.findViewById(R.id.login_edit_pswd)).setText(pswd);
	}

	/** Fills the login page, taps 登录 and waits for PageMain or the error box. */
	static Activity login(Activity page, String addr, String port, String user, String pswd) {
		fill(page, addr, port, user, pswd);
		// The box count is taken before the click, so a box left by an earlier failure cannot end
		// the wait.
		int boxes = ModalLooper.messages.size();
		page.findViewById(R.id.login_btn_login).performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The wait ends on whichever comes first: a started page or a new error box.
		waitFor(() -> app.peekNextStartedActivity() != null || ModalLooper.messages.size() > boxes);
		// When only a box appeared, next returns null, which loginFailuresShowTheErrorTextAndStay
		// asserts.
		return next();
	}

	public static Activity loginAs(String user, String pswd) {
		// Always starts a fresh app, so callers get PageMain on success.
		return login(startApp(), SERVER, "1998", user, pswd);
	}

	@Test
	public void splashShowsLogoThenLoginOrMain() {
		// back during the delay: the splash goes, and no page follows it
		next();
		// Pressing back on a second splash and then tearing it down must cancel its delayed start:
		// after 3 s of main-looper time, no page has been started.
		org.robolectric.android.controller.ActivityController<PageSplash> left = Robolectric.buildActivity(PageSplash.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertNull(next());
		Activity splash = Robolectric.buildActivity(PageSplash.class).setup().get();
		// The splash image view with id 20001 carries a drawable.
		assertNotNull(((ImageView) splash.findViewById(20001)).getDrawable());
		Activity login = startApp();
		assertTrue(login instanceof PageLogin);
		assertTrue(login(login, SERVER, "1998", "admin", "admin") instanceof PageMain);
		// Once a login has succeeded, starting the app again goes straight to PageMain.
		Activity again = startApp();
		assertTrue(String.valueOf(again), again instanceof PageMain);
	}

	@Test
	public void loginFailuresShowTheErrorTextAndStay() {
		Activity login = startApp();
		String[][] cases = {
				{ "203.0.113.10", "admin", "admin", "无法连接服务器，请检查地址和端口" },
				{ SERVER, "admin", "wrong", "密码错误" },
				{ SERVER, "nobody", "admin", "用户名不存在" } };
		for (String[] c : cases) {
			// Each case holds an address, user, password and the expected box text; every failed
			// attempt must start no page.
			assertNull(login(login, c[0], "1998", c[1], c[2]));
			assertEquals(c[3], ModalLooper.messages.get(ModalLooper.messages.size() - 1));
			// After a failure the login page stays open and the SDK reports no logged-in user.
			assertFalse(login.isFinishing());
			assertFalse(ClientSdk.userLogined());
		}
	}

	@Test
	public void historyListsLoginsAndFillsTheFields() {
		// guest logs in first and admin second, so the history lists admin at row 0 and guest at
		// row 1.
		loginAs("guest", "guest");
		freshStart();
		Activity login = loginAs("admin", "admin");
		freshStart();
		login = startApp();
		login.findViewById(R.id.login_btn_his).performClick();
		Activity his = next();
		assertTrue(his instanceof PageLoginH);
		ListView list = find(his.getWindow().getDecorView(), ListView.class);
		assertTrue(list.getAdapter().getCount() >= 2);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).get(0).contains("用户名：admin"));
		assertTrue(texts(list.getAdapter().getView(1, null, list)).get(0).contains("用户名：guest"));
		// Choosing row 1 returns to PageLogin with guest's user name and server address already
		// filled in.
		list.performItemClick(null, 1, 1);
		Activity back = next();
		assertTrue(back instanceof PageLogin);
		assertEquals("guest", ((ViewEdit) back.findViewById(R.id.login_edit_user)).getText().toString());
		assertEquals(SERVER, ((ViewEdit) back.findViewById(R.id.login_edit_addr)).getText().toString());
	}

	/** The main menu's items: label to the id of its button. */
	static java.util.Map<String, View> menu(Activity main) {
		android.widget.GridView grid = find(main.getWindow().getDecorView(), android.widget.GridView.class);
		// A LinkedHashMap keeps the grid order, so callers can pick items by position, as
		// mainMenuFollowsRightsAndOpensDeclaredPages does; a repeated label would overwrite the
		// earlier entry.
		java.util.Map<String, View> items = new java.util.LinkedHashMap<String, View>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			// The key is the item's first text and the value is its ImageButton, the view that
			// takes the click.
			items.put(texts(item).get(0), find(item, android.widget.ImageButton.class));
		}
		return items;
	}

	@Test
	public void mainMenuFollowsRightsAndOpensDeclaredPages() throws Exception {
		// guest sees six items; admin gets three more at the end.
		assertEquals(java.util.Arrays.asList("设置", "设备", "地图", "报警", "相册", "条码"),
				new java.util.ArrayList<String>(menu(loginAs("guest", "guest")).keySet()));
		freshStart();
		Activity first = loginAs("admin", "admin");
		java.util.Map<String, View> items = menu(first);
		assertEquals(java.util.Arrays.asList("设置", "设备", "地图", "报警", "相册", "条码", "行车日志", "信息发布", "信息交互"),
				new java.util.ArrayList<String>(items.keySet()));
		// a scrolled grid hands a cell back: it shows the item of its new position
		android.widget.GridView grid = find(first.getWindow().getDecorView(), android.widget.GridView.class);
		// Cell 0 is passed back as the convertView for position 1: the reused view must show 设备
		// and carry that item's button id.
		View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(java.util.List.of("设备"), texts(cell));
		assertEquals(items.get("设备").getId(), find(cell, android.widget.ImageButton.class).getId());
		String[] pages = { "PageSet", "PageDevl", "PageMap", "PageAlm", "PageAlbG", "PageZcdz", "PageLogc", "PagePubl", "PagePubm" };
		for (int k = 0; k < pages.length; k++) {
			Activity main = Robolectric.buildActivity(PageMain.class).setup().get();
			// A new PageMain is used for each item, and the k-th button in menu order is clicked.
			new java.util.ArrayList<View>(menu(main).values()).get(k).performClick();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("TelveBex.Page." + pages[k], intent.getComponent().getClassName());
			Class.forName(intent.getComponent().getClassName());
			// getActivityInfo throws NameNotFoundException for an activity that is not declared,
			// so this proves each target is declared in the manifest.
			assertNotNull(main.getPackageManager().getActivityInfo(intent.getComponent(), 0));
		}
	}

	@Test
	public void tableRowsSplitTheWidthAndKeepTheColumnBackgrounds() {
		UiBase.TableAdapter table = new UiBase.TableAdapter(RuntimeEnvironment.getApplication(), null);
		// Four columns, each with weight 1 and the same background resource.
		for (int column = 0; column < 4; column++)
			table.addColumn(column, 1, R.drawable.play_ainx_bg);
		table.setCell(0, 0, 1, 0, "电压");
		table.setCell(0, 1, 2, 0, "220");
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		android.view.ViewGroup row = (android.view.ViewGroup) table.getView(0, null, list);
		// The first cell keeps the column background it was given.
		assertEquals(R.drawable.play_ainx_bg, shadowOf(row.getChildAt(0).getBackground()).getCreatedFromResId());
		// two cells of four: they take the row between them, the empty ones take no room
		assertEquals(View.GONE, row.getChildAt(2).getVisibility());
		// With only two cells set, columns 2 and 3 are hidden.
		assertEquals(View.GONE, row.getChildAt(3).getVisibility());
	}

	@Test
	public void logoutStopsTheServiceAndASecondLoginStartsIt() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Activity main = loginAs("admin", "admin");
		// A successful login starts ServiceSun.
		assertEquals(ServiceSun.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// The service is built separately so the test can drive its destroy.
		ServiceController<ServiceSun> service = Robolectric.buildService(ServiceSun.class).create();
		// The queued negative answer declines the first logout confirmation: the user stays logged
		// in and no service is stopped.
		ModalLooper.answers.add(DialogInterface.BUTTON_NEGATIVE);
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(ClientSdk.userLogined());
		assertNull(app.getNextStoppedService());
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// The second back, with no negative answer queued, stops ServiceSun.
		assertEquals(ServiceSun.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		service.destroy();
		// Destroying the service ends the SDK login, so the app falls back to PageLogin.
		assertFalse(ClientSdk.userLogined());
		Activity login = next();
		assertTrue(login instanceof PageLogin);
		assertTrue(login(login, SERVER, "1998", "admin", "admin") instanceof PageMain);
		// Logging in again starts the service again.
		assertEquals(ServiceSun.class.getName(), app.getNextStartedService().getComponent().getClassName());
	}

	/** Opens 设置 from the main page and returns its embedded PageSetB. */
	static PageSetB settings(Activity main) {
		menu(main).get("设置").performClick();
		PageSet set = (PageSet) next();
		// PageSetB runs as a child of PageSet's LocalActivityManager under the name PageSetB.
		return (PageSetB) set.getLocalActivityManager().getActivity("PageSetB");
	}

	/** Taps the preference at position (push, quit, tone, video open, video stop). */
	static void tap(PageSetB setb, int position) {
		ListView list = setb.getListView();
		// Clicks a preference row by position, using the index as both the position and the id.
		list.performItemClick(null, position, position);
	}

	static boolean checked(PageSetB setb, int keyRes) {
		return ((android.preference.CheckBoxPreference) setb.findPreference(setb.getString(keyRes))).isChecked();
	}

	@Test
	public void settingsShowSavedValuesAndKeepChanges() {
		PageSetB setb = settings(loginAs("admin", "admin"));
		TelveBex.Api.LocSet saved = new TelveBex.Api.LocSet();
		assertEquals(0, ClientSdk.getLocalSet(saved));
		// Each checkbox shows its saved LocSet field, checked when the field is nonzero.
		assertEquals(saved.msgpush != 0, checked(setb, R.string.set_msg_push_key));
		assertEquals(saved.msgquit != 0, checked(setb, R.string.set_msg_quit_key));
		assertEquals(saved.videopn != 0, checked(setb, R.string.set_msg_vopn_key));
		assertEquals(saved.videstp != 0, checked(setb, R.string.set_msg_vstp_key));
		// the tone picked for messages becomes the notification sound, and the ringtone stays
		android.net.Uri tone = android.net.Uri.parse("content://media/internal/audio/media/7");
		// The ringtone is cleared first, so the test can show that choosing a message tone leaves
		// it alone.
		android.media.RingtoneManager.setActualDefaultRingtoneUri(setb, android.media.RingtoneManager.TYPE_RINGTONE, null);
		// Calls the change listener directly with the tone's URI string, as a picker result would.
		setb.onPreferenceChange(setb.findPreference(setb.getString(R.string.set_msg_tone_key)), tone.toString());
		assertEquals(tone, android.media.RingtoneManager.getActualDefaultRingtoneUri(setb, android.media.RingtoneManager.TYPE_NOTIFICATION));
		assertNull(android.media.RingtoneManager.getActualDefaultRingtoneUri(setb, android.media.RingtoneManager.TYPE_RINGTONE));
		boolean open = ClientSdk.videoAutoOpen(), stop = ClientSdk.videoAutoStop();
		// Positions 3 and 4 toggle video auto-open and auto-stop, and ClientSdk reports the new
		// values at once.
		tap(setb, 3);
		tap(setb, 4);
		assertEquals(!open, ClientSdk.videoAutoOpen());
		assertEquals(!stop, ClientSdk.videoAutoStop());
		freshStart();
		setb = settings(loginAs("admin", "admin"));
		// The toggled values survive a fresh start and a new login.
		assertEquals(!open, checked(setb, R.string.set_msg_vopn_key));
		assertEquals(!stop, checked(setb, R.string.set_msg_vstp_key));
	}

	@Test
	public void quitAppliesTheQuitSetting() {
		Activity main = loginAs("admin", "admin");
		PageSetB setb = settings(main);
		// Makes sure the quit setting is on by tapping position 1 only when it is off.
		if (!checked(setb, R.string.set_msg_quit_key))
			tap(setb, 1);
		main = Robolectric.buildActivity(PageMain.class).setup().get();
		// The negative answer declines the first quit confirmation, so the page stays open.
		ModalLooper.answers.add(DialogInterface.BUTTON_NEGATIVE);
		main.findViewById(10005).performClick();
		assertFalse(main.isFinishing());
		main.findViewById(10005).performClick();
		// The second click shows 确定要退出吗？ and, with no negative answer queued, finishes the page.
		assertEquals("确定要退出吗？", ModalLooper.messages.get(ModalLooper.messages.size() - 1));
		assertTrue(main.isFinishing());
		// the SDK was kept: its calls still answer for the logged-in user
		assertEquals(0, ClientSdk.usrCarAuth());
	}

	@Test
	public void helpShowsTheHelpPageWithTheVersionAndGoesBack() throws Exception {
		Activity main = loginAs("admin", "admin");
		main.findViewById(10006).performClick();
		Activity help = next();
		assertTrue(help instanceof PageHelp);
		// The help title is 帮助- followed by the SDK version.
		assertEquals("帮助-" + ClientSdk.getVersion(), ((android.widget.TextView) help.findViewById(10003)).getText().toString());
		android.webkit.WebView web = find(help.getWindow().getDecorView(), android.webkit.WebView.class);
		// The page loads the bundled help.html asset, and the next line checks that the asset has
		// content.
		assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(help.getAssets().open("help.html").read() > 0);
		// View 10004 goes back to PageMain.
		help.findViewById(10004).performClick();
		assertTrue(next() instanceof PageMain);
	}
}
