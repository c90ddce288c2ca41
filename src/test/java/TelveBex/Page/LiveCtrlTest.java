/*
 * Robolectric tests for the pages reached from the video page's thumb bar: live data with button
 * 106, device control with 107, and the infrared remote with 108. barPage reuses
 * DeviceVideoTest.open on 机房 and clicks one of these buttons, so each test starts from a logged-in
 * PagePlay. rows reads the live_data list and title reads the page header. The control and
 * infrared pages are ActivityGroups whose tabs are reached through child by their local names.
 * Device values are changed through PlatSdk, and each check waits a short runFor for the page to
 * refresh.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.DvxAcdStat;
import TelveBex.Page.PageCtrl.PageCtrl;
import TelveBex.Page.PageData.PageData;
import TelveBex.Page.PageInfr.PageInfr;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.LooperMode;

import host.AppHost;
import platsdk.PlatSdk;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Live data, device control and the infrared remote (issue 6), on 机房 (device 102). */
@LooperMode(LooperMode.Mode.LEGACY)
public class LiveCtrlTest extends AppHost {

	static Activity barPage(int button) {
		// A throwaway DeviceVideoTest instance is used only for its open helper; the PagePlay it
		// returns is that instance's play field.
		new DeviceVideoTest().open("admin", "总部", "机房", 0, 0).thumbBar.findViewById(button).performClick();
		return next();
	}

	static List<String> rows(Activity page) {
		ListView list = (ListView) page.findViewById(R.id.live_data);
		List<String> rows = new ArrayList<String>();
		// Blank items are skipped, so indexes and sizes count only rows that hold text.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (!list.getAdapter().getItem(i).toString().isEmpty())
				rows.add(list.getAdapter().getItem(i).toString());
		return rows;
	}

	static String title(Activity page) {
		return ((TextView) page.findViewById(R.id.head_title)).getText().toString();
	}

	@Test
	public void liveDataListsEachKindAndFollowsTheDevice() {
		// 大门's two meters first: they are not listed as 机房's
		new DeviceVideoTest().open("admin", "总部", "大门东", 0, 0).thumbBar.findViewById(106).performClick();
		// Button 106 on 大门东's page opens the live data page, and the meter tab is chosen on it.
		Activity first = next();
		first.findViewById(R.id.liv_btn_dev_amt).performClick();
		PlatSdk.setLive("amt", 101, 0, 3, "230.5");
		PlatSdk.setLive("amt", 101, 1, 3, "231.5");
		runFor(20);
		// Two meter readings for device 101 fill six rows; this page is left behind by freshStart
		// before 机房 is opened.
		assertEquals(6, rows(first).size());
		freshStart();
		Activity page = barPage(106);
		assertTrue(page instanceof PageData);
		assertEquals("实时数据(采集)", title(page));
		PlatSdk.setAnalog(102, 0, 230f);
		runFor(20);
		// Analog channel 0 set to 230 is shown in the first row as 230.0, in the exact format
		// given, including the double spaces.
		assertEquals("通道1  类型：电压  数值：230.0", rows(page).get(0));
		assertTrue(rows(page).contains("通道1 类型：门磁 状态：关"));
		ListView list = (ListView) page.findViewById(R.id.live_data);
		// Row 0 also carries an icon drawable.
		assertNotNull(find(list.getAdapter().getView(0, null, list), ImageView.class).getDrawable());
		page.findViewById(R.id.liv_btn_dev_acd).performClick();
		assertEquals("实时数据(空调)", title(page));
		PlatSdk.setLive("acd", 102, 0, 3, "25.5");
		runFor(20);
		// After one value is set, the first three air-conditioner rows come from both units, and
		// four rows are listed in all.
		assertEquals(List.of("空调1  温度：25.5  湿度：55.0", "空调1  状态：开  正常", "空调2  温度：26.0  湿度：60.0"), rows(page).subList(0, 3));
		assertEquals(4, rows(page).size());
		page.findViewById(R.id.liv_btn_dev_amt).performClick();
		PlatSdk.setLive("amt", 102, 0, 3, "222.2");
		runFor(20);
		assertTrue(rows(page).get(0).contains("A相: 222.2"));
		// The meter tab for device 102 lists three rows, and the first one shows the new A-phase
		// value.
		assertEquals(3, rows(page).size());
		page.findViewById(R.id.liv_btn_dev_bat).performClick();
		PlatSdk.setLive("bat", 102, 0, 3, "52.9");
		runFor(20);
		// The battery row shows both the total voltage and the 浮充 state.
		assertTrue(rows(page).get(0).contains("总电压: 52.9") && rows(page).get(0).contains("浮充"));
		page.findViewById(R.id.liv_btn_dev_dor).performClick();
		PlatSdk.setLive("door", 102, 0, 3, "1");
		runFor(20);
		assertTrue(rows(page).get(0).contains("门锁: 开"));
		// Row 3 of the door tab shows a 卡加密码错误 entry.
		assertTrue(rows(page).get(3).contains("卡加密码错误"));
		// back to the video from 采集, then the data page again: the collected values are shown at once
		page.findViewById(R.id.liv_btn_dev_amx).performClick();
		page.findViewById(R.id.head_btn_back).performClick();
		PagePlay play = (PagePlay) next();
		play.thumbBar.findViewById(106).performClick();
		page = next();
		// Returning to the data page shows the collected value at once, with no runFor.
		assertEquals("通道1  类型：电压  数值：230.0", rows(page).get(0));
		// back returns to the video page, and its back to the device tree it came from
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		play = (PagePlay) next();
		play.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Back from the data page reaches PagePlay, and back from there reaches the device tree.
		assertTrue(next() instanceof PageDevl);
	}

	static Activity child(Activity group, String name) {
		// Looks up a tab's activity by its local name; the cast requires the page to be an
		// ActivityGroup.
		return ((ActivityGroup) group).getLocalActivityManager().getActivity(name);
	}

	@Test
	public void controlSwitchesChannelsAndRevertsOnFailure() {
		Activity page = barPage(107);
		assertTrue(page instanceof PageCtrl);
		Activity acd = child(page, "LiveCtrlAcd");
		Button second = (Button) acd.findViewById(R.id.ctrl_btn_acd_open2);
		// A button's label names the action it will take: channel 1 is on and shows 关闭, channel 2
		// is off and shows 打开, and the button for channel 3 is not shown.
		assertEquals("关闭", ((Button) acd.findViewById(R.id.ctrl_btn_acd_open1)).getText().toString());
		assertEquals("打开", second.getText().toString());
		assertFalse(acd.findViewById(R.id.ctrl_btn_acd_open3).isShown());
		second.performClick();
		DvxAcdStat stat = new DvxAcdStat();
		// The open array is sized to 8 before getAcdStatus is called, so the status can be written
		// into it.
		stat.open = new int[8];
		ClientSdk.getAcdStatus(102, stat);
		assertEquals(1, stat.open[1]);
		// After the click, channel 2 reports open (index 1) and its label flips to 关闭.
		assertEquals("关闭", second.getText().toString());
		// a failing call: the device went off line
		PlatSdk.setOnline(102, false);
		try {
			second.performClick();
			// With the device offline the call fails: the label and the reported status both stay
			// as they were.
			assertEquals("关闭", second.getText().toString());
			ClientSdk.getAcdStatus(102, stat);
			assertEquals(1, stat.open[1]);
		} finally {
			// The device is put back online even if the offline checks fail, because the door and
			// analog tabs below need it.
			PlatSdk.setOnline(102, true);
		}
		page.findViewById(R.id.ctrl_btn_dev_dor).performClick();
		assertEquals("设备控制(门禁)", title(page));
		Activity door = child(page, "LiveCtrlDor");
		door.findViewById(R.id.ctrl_btn_dor_open1).performClick();
		TelveBex.Api.DvxDorStat doors = new TelveBex.Api.DvxDorStat();
		doors.open = new int[4];
		ClientSdk.getDorStatus(102, doors);
		// Door 1 opens: index 0 of the door status reads 1.
		assertEquals(1, doors.open[0]);
		page.findViewById(R.id.ctrl_btn_dev_amx).performClick();
		Activity amx = child(page, "LiveCtrlAmx");
		assertEquals("关闭", ((Button) amx.findViewById(R.id.ctrl_btn_amx_open2)).getText().toString());
		// The header back button returns to PagePlay.
		page.findViewById(R.id.head_btn_back).performClick();
		assertTrue(next() instanceof PagePlay);
	}

	@Test
	public void infraredEnablesLearnedButtonsAndSendsCodes() {
		Activity page = barPage(108);
		assertTrue(page instanceof PageInfr);
		assertEquals("红外遥控(空调)", title(page));
		Activity acd = child(page, "InfrDevAcd");
		assertTrue(acd.findViewById(R.id.infr_btn_acd_open).isEnabled());
		assertFalse(acd.findViewById(R.id.infr_btn_acd_timo).isEnabled());
		// Buttons are enabled only for codes the remote has: open and power are enabled, and the
		// timer button is not.
		assertTrue(acd.findViewById(R.id.infr_btn_acd_powr).isEnabled());
		acd.findViewById(R.id.infr_btn_acd_open).performClick();
		// Opening sets bit 0 of appliance 0's first state value, and the next button sets its
		// second value to 2.
		assertEquals(1, PlatSdk.applianceState(102, 0)[0] & 1);
		acd.findViewById(R.id.infr_btn_acd_tmpi).performClick();
		assertEquals(2, PlatSdk.applianceState(102, 0)[1]);
		page.findViewById(R.id.infr_btn_dev_lmp).performClick();
		Activity lamp = child(page, "InfrDevLmp");
		assertTrue(lamp.findViewById(R.id.infr_btn_lmp_open2).isEnabled());
		assertFalse(lamp.findViewById(R.id.infr_btn_lmp_open3).isEnabled());
		lamp.findViewById(R.id.infr_btn_lmp_open2).performClick();
		// Lamp 2 on appliance 4 sets bit value 2 in its state, and the shut button clears it
		// again.
		assertEquals(2, PlatSdk.applianceState(102, 4)[0] & 2);
		lamp.findViewById(R.id.infr_btn_lmp_shut2).performClick();
		assertEquals(0, PlatSdk.applianceState(102, 4)[0] & 2);
		page.findViewById(R.id.infr_btn_dev_tvs).performClick();
		// The TV tab's open button is disabled.
		assertFalse(child(page, "InfrDevTvs").findViewById(R.id.infr_btn_tvs_open).isEnabled());
	}
}
