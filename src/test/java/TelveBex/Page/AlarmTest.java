/*
 * Robolectric tests of the alarm pages and alarm notifications, run through the app's own screens
 * in legacy looper mode. PlatSdk.raiseAlarm feeds alarms from the simulated platform, and runFor
 * lets them be delivered. List rows are read back as strings. The history test fills its dialogs
 * through actions queued in ModalLooper.actions.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

import host.AppHost;
import host.ModalLooper;
import platsdk.PlatSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Live alarms, alarm history and notifications (issue 4). */
@LooperMode(LooperMode.Mode.LEGACY)
public class AlarmTest extends AppHost {

	/**
	 * Opens 报警 from the main menu and takes the activity it starts. It then runs the looper for 50
	 * ms so the lists fill.
	 */
	static PageAlm alarms(Activity main) {
		FoundationTest.menu(main).get("报警").performClick();
		PageAlm page = (PageAlm) next();
		runFor(50);
		return page;
	}

	/**
	 * Each row is the adapter item's toString, which is the text the assertions search.
	 */
	static List<String> rows(AlmListPage page) {
		ListView list = find(page, ListView.class);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getItem(i).toString());
		return rows;
	}

	/**
	 * Used as the value and threshold for alarms raised without a reading; the second alarm below
	 * passes 31.5 and 30 instead.
	 */
	static float none = Float.MAX_VALUE;

	@Test
	public void liveAlarmsShowNewestFirstAndCountRepeats() {
		PageAlm page = alarms(FoundationTest.loginAs("admin", "admin"));
		LocalAlmPage live = find(page.getWindow().getDecorView(), LocalAlmPage.class);
		PlatSdk.raiseAlarm(101, 0, 1, none, none);
		runFor(20);
		// Newest first: the alarm just raised is row 0, with a count of 1.
		String top = rows(live).get(0);
		assertTrue(top, top.contains("设备名称：大门(总部)") && top.contains("报警类型：视频丢失") && top.contains("通道1")
				&& top.contains("累计次数：1") && top.startsWith("报警时间："));
		PlatSdk.raiseAlarm(102, 1, 4, 31.5f, 30f);
		runFor(20);
		assertTrue(rows(live).get(0).contains("检测数值：31.5") && rows(live).get(0).contains("上限阈值：30.0"));
		// A repeat of an identical alarm is folded into its existing row: the number of rows stays
		// the same and 累计次数 goes to 2.
		int before = rows(live).size();
		PlatSdk.raiseAlarm(101, 0, 1, none, none);
		runFor(20);
		assertEquals(before, rows(live).size());
		assertTrue(rows(live).get(0).contains("大门") && rows(live).get(0).contains("累计次数：2"));
		// after a new login the page loads the kept alarms again
		freshStart();
		page = alarms(FoundationTest.loginAs("admin", "admin"));
		List<String> kept = rows(find(page.getWindow().getDecorView(), LocalAlmPage.class));
		assertTrue(kept.get(0), kept.get(0).contains("大门(总部)") && kept.get(0).contains("视频丢失"));
		assertTrue(kept.stream().anyMatch(r -> r.contains("机房(总部)") && r.contains("越限报警")));
		// more than 50 kept, loaded anew after a visit to the device list: the next alarm leaves
		// the newest 50
		for (int i = 0; i < 55; i++)
			PlatSdk.raiseAlarm(102, 0, 3, none, none);
		freshStart();
		DeviceVideoTest.devices("admin").finish();
		destroyFinished(false);
		// A main page built directly, not through login, loads the kept alarms again.
		live = find(alarms(Robolectric.buildActivity(PageMain.class).setup().get()).getWindow().getDecorView(), LocalAlmPage.class);
		assertTrue(rows(live).size() > 50);
		PlatSdk.raiseAlarm(101, 0, 2, none, none);
		runFor(20);
		assertEquals(50, rows(live).size());
		assertTrue(rows(live).get(0).contains("移动侦测"));
	}

	@Test
	public void alarmsOfTheBoundDeviceOnly() {
		// This alarm is raised on device 101, so the list filtered to 机房 must leave it out.
		PlatSdk.raiseAlarm(101, 0, 2, none, none);
		// Button 105 on the video page's thumb bar opens the alarm page for the device being
		// watched.
		new DeviceVideoTest().open("admin", "总部", "机房", 0, 0).thumbBar.findViewById(105).performClick();
		PageAlm page = (PageAlm) next();
		List<String> rows = rows(find(page.getWindow().getDecorView(), LocalAlmPage.class));
		assertFalse(rows.isEmpty());
		for (String row : rows)
			assertTrue(row, row.contains("机房(总部)"));
	}

	/** In the history's 条件 dialog: the end day moved to tomorrow, then the group, device and type. */
	static void conditions(int group, int device, int type) {
		// The click on view 2 opens a date dialog, which the second queued action answers.
		ModalLooper.actions.add(dialog -> {
			dialog.getWindow().getDecorView().findViewById(2).performClick();
			List<Spinner> spinners = findAll(dialog.getWindow().getDecorView(), Spinner.class);
			spinners.get(0).setSelection(group);
			spinners.get(1).setSelection(device);
			spinners.get(2).setSelection(type);
		});
		ModalLooper.actions.add(dialog -> {
			DatePicker date = find(dialog.getWindow().getDecorView(), DatePicker.class);
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, 1);
			date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		});
	}

	@Test
	public void historyQueriesAndPagesTheKeptAlarms() {
		// 21 alarms of one kind fill more than one page of 20 rows, and the single alarm from
		// device 101 must be filtered out.
		for (int i = 0; i < 21; i++)
			PlatSdk.raiseAlarm(102, 0, 3, none, none);
		PlatSdk.raiseAlarm(101, 0, 3, none, none);
		PageAlm page = alarms(FoundationTest.loginAs("admin", "admin"));
		for (Button tab : findAll(page.getWindow().getDecorView(), Button.class))
			if (tab.getText().toString().equals("报警历史信息"))
				tab.performClick();
		AlmQueryPage history = find(page.getWindow().getDecorView(), AlmQueryPage.class);
		runFor(50);
		// View 50007 is the page label, written as page/pages followed by 页.
		TextView label = (TextView) history.findViewById(50007);
		// 总部, its last device 机房, 门磁报警
		conditions(0, 2, 3);
		// 50003 opens the 条件 dialog and 50004 runs the query.
		history.findViewById(50003).performClick();
		history.findViewById(50004).performClick();
		assertTrue(label.getText().toString(), label.getText().toString().matches("1/\\d+页"));
		assertEquals(20, rows(history).size());
		for (String row : rows(history))
			assertTrue(row.contains("机房(总部)") && row.contains("门磁报警"));
		// back in the 条件 dialog: the conditions stay
		ModalLooper.actions.add(dialog -> {
			findAll(dialog.getWindow().getDecorView(), Spinner.class).get(2).setSelection(1);
			dialog.cancel();
		});
		history.findViewById(50003).performClick();
		history.findViewById(50004).performClick();
		for (String row : rows(history))
			assertTrue(row.contains("机房(总部)") && row.contains("门磁报警"));
		// 50006 goes to the next page and 50005 goes back to the previous one.
		history.findViewById(50006).performClick();
		assertTrue(label.getText().toString().startsWith("2/"));
		assertFalse(rows(history).isEmpty());
		history.findViewById(50005).performClick();
		assertTrue(label.getText().toString().startsWith("1/"));
		// 视频丢失 never came from 机房: an empty list
		conditions(0, 2, 1);
		history.findViewById(50003).performClick();
		history.findViewById(50004).performClick();
		// A query with no match gives zero pages, shown as 0/0.
		assertEquals("0/0页", label.getText().toString());
		assertTrue(rows(history).isEmpty());
	}

	/**
	 * Every notification posted so far, read from the shadow NotificationManager of the
	 * application.
	 */
	static List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void notificationsFollowTheSettings() {
		Activity main = FoundationTest.loginAs("admin", "admin");
		// The service is only created here and is destroyed in finally, so it is not left behind
		// for later tests.
		ServiceController<ServiceSun> service = Robolectric.buildService(ServiceSun.class).create();
		try {
			PageSetB setb = FoundationTest.settings(main);
			// Turns push off whatever the stored setting was, by tapping item 0 only if it is on.
			if (FoundationTest.checked(setb, R.string.set_msg_push_key))
				FoundationTest.tap(setb, 0);
			PlatSdk.raiseAlarm(101, 0, 2, none, none);
			runFor(20);
			assertTrue(notifications().isEmpty());
			FoundationTest.tap(setb, 0);
			PlatSdk.raiseAlarm(101, 0, 2, none, none);
			runFor(20);
			assertEquals(1, notifications().size());
			Notification n = notifications().get(0);
			String text = shadowOf(n).getContentText().toString();
			assertTrue(text, text.contains("大门") && text.contains("移动侦测") && text.contains("次数 1"));
			// A tap on the notification would start PageAlm, as its saved intent shows.
			assertEquals(PageAlm.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
			// opening the alarm page cancels it
			alarms(Robolectric.buildActivity(PageMain.class).setup().get());
			assertTrue(notifications().isEmpty());
			// the app no longer active: 退出后接收 decides
			TelveBex.Api.JavaSdk.setActive(false);
			if (FoundationTest.checked(setb, R.string.set_msg_quit_key))
				FoundationTest.tap(setb, 1);
			PlatSdk.raiseAlarm(101, 0, 2, none, none);
			runFor(20);
			assertTrue(notifications().isEmpty());
			FoundationTest.tap(setb, 1);
			PlatSdk.raiseAlarm(101, 0, 2, none, none);
			runFor(20);
			// The count carries on at 2 even though the first notification was cancelled.
			assertTrue(shadowOf(notifications().get(0)).getContentText().toString().contains("次数 2"));
			// Starting the main page again clears the notification too.
			Robolectric.buildActivity(PageMain.class).setup();
			assertTrue(notifications().isEmpty());
		} finally {
			service.destroy();
		}
	}
}
