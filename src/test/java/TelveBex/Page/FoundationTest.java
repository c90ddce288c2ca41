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

	static void fill(Activity login, String addr, String port, String user, String pswd) {
		((ViewEdit) login.findViewById(R.id.login_edit_addr)).setText(addr);
		((ViewEdit) login.findViewById(R.id.login_edit_port)).setText(port);
		((ViewEdit) login.findViewById(R.id.login_edit_user)).setText(user);
		((ViewEdit) login.findViewById(R.id.login_edit_pswd)).setText(pswd);
	}

	/** Fills the login page, taps 登录 and waits for PageMain or the error box. */
	static Activity login(Activity page, String addr, String port, String user, String pswd) {
		fill(page, addr, port, user, pswd);
		int boxes = ModalLooper.messages.size();
		page.findViewById(R.id.login_btn_login).performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedActivity() != null || ModalLooper.messages.size() > boxes);
		return next();
	}

	public static Activity loginAs(String user, String pswd) {
		return login(startApp(), SERVER, "1998", user, pswd);
	}

	@Test
	public void splashShowsLogoThenLoginOrMain() {
		Activity splash = Robolectric.buildActivity(PageSplash.class).setup().get();
		assertNotNull(((ImageView) splash.findViewById(20001)).getDrawable());
		Activity login = startApp();
		assertTrue(login instanceof PageLogin);
		assertTrue(login(login, SERVER, "1998", "admin", "admin") instanceof PageMain);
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
			assertNull(login(login, c[0], "1998", c[1], c[2]));
			assertEquals(c[3], ModalLooper.messages.get(ModalLooper.messages.size() - 1));
			assertFalse(login.isFinishing());
			assertFalse(ClientSdk.userLogined());
		}
	}

	@Test
	public void historyListsLoginsAndFillsTheFields() {
		loginAs("guest", "guest");
		freshStart();
		Activity login = loginAs("admin", "admin");
		freshStart();
		login = startApp();
		login.findViewById(R.id.login_btn_his).performClick();
		Activity his = next();
		assertTrue(his instanceof PageLoginH);
		ListView list = findList(his.getWindow().getDecorView());
		assertTrue(list.getAdapter().getCount() >= 2);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).get(0).contains("用户名：admin"));
		assertTrue(texts(list.getAdapter().getView(1, null, list)).get(0).contains("用户名：guest"));
		list.performItemClick(null, 1, 1);
		Activity back = next();
		assertTrue(back instanceof PageLogin);
		assertEquals("guest", ((ViewEdit) back.findViewById(R.id.login_edit_user)).getText().toString());
		assertEquals(SERVER, ((ViewEdit) back.findViewById(R.id.login_edit_addr)).getText().toString());
	}

	static ListView findList(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
