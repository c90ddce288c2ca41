/*
 * Robolectric tests of the live and history curve pages of device 102, and of RangeMonitor. The
 * chart web views are told by hand that their page has finished. The tests then read the
 * javascript: URLs that RecordingWebView recorded, to see what each panel sent to its chart.
 * PlatSdk.setAnalog and setSensor push readings. The history tests fill the 条件 dialogs through
 * ModalLooper and move between pages with the panel's toolbar buttons.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LivAinx;
import TelveBex.Api.LogOpt;
import TelveBex.Api.PageInf;

import UiBase.View.ChartPanel;
import UiBase.View.ChartWebView;

import android.app.Activity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.LooperMode;

import host.AppHost;
import host.ModalLooper;
import host.RecordingWebView;
import platsdk.PlatSdk;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Analog and sensor curves, live and history (issue 7), on 机房 (device 102). */
@LooperMode(LooperMode.Mode.LEGACY)
public class CurveTest extends AppHost {
	/**
	 * Three decimals, the way the table and the chart data print values: 233.5 becomes 233.500.
	 */
	static final DecimalFormat THREE = new DecimalFormat("0.000");

	/** Opens the curve page from the video bar; its two chart pages then finish loading. */
	static Activity curves(int button) {
		// Cleared first, so lastCall finds only calls made by the page about to open.
		RecordingWebView.urls.clear();
		new DeviceVideoTest().open("admin", "总部", "机房", 0, 0).thumbBar.findViewById(button).performClick();
		return loaded(next());
	}

	/** The page's two chart pages finish loading. */
	static Activity loaded(Activity page) {
		// Calling onPageFinished by hand with the chart.html URL triggers whatever the panel does
		// once its chart page is ready.
		for (ChartWebView chart : findAll(page.getWindow().getDecorView(), ChartWebView.class))
			shadowOf(chart).getWebViewClient().onPageFinished(chart, "file:///" + ClientSdk.getResPath() + "/chart.html");
		runFor(20);
		return page;
	}

	static <T extends ChartPanel> T panel(Activity page, Class<T> cls) {
		return find(page.getWindow().getDecorView(), cls);
	}

	/**
	 * Builds a fresh row view from the adapter. Its texts are name, value and unit, in the order
	 * the tests read them.
	 */
	static List<String> row(ChartPanel panel, int row) {
		ListView list = (ListView) panel.findViewById(50001);
		return texts(list.getAdapter().getView(row, null, list));
	}

	/**
	 * Searches backwards, so the newest matching call wins; null means the function was never
	 * called.
	 */
	static String lastCall(String function) {
		synchronized (RecordingWebView.urls) {
			for (int i = RecordingWebView.urls.size() - 1; i >= 0; i--)
				if (RecordingWebView.urls.get(i).startsWith("javascript:" + function + "("))
					return RecordingWebView.urls.get(i);
		}
		return null;
	}

	@Test
	public void liveAnalogCurveFollowsTheDeviceAndTheSelectedRow() throws Exception {
		// An analog log page of device 102 is read directly, and its last sample is expected as
		// the chart's last point.
		LogOpt latest = new LogOpt();
		latest.devid = 102;
		latest.pagno = -1;
		LivAinx[] samples = new LivAinx[20];
		PageInf info = new PageInf();
		assertEquals(0, ClientSdk.logAixPageGet(latest, samples, 20, info));
		LivAinx last = samples[info.itmnm - 1];
		Activity page = curves(110);
		assertTrue(page instanceof PageAinx);
		String html = new String(Files.readAllBytes(new File(ClientSdk.getResPath(), "chart.html").toPath()), "UTF-8");
		// chart.html loads its two scripts from the resource files named jquery and script.
		assertTrue(html.contains("src=\"jquery\"") && html.contains("src=\"script\""));
		LiveCurvePage live = panel(page, LiveCurvePage.class);
		assertEquals("电压", row(live, 0).get(0));
		assertEquals(List.of("电流", "A"), List.of(row(live, 1).get(0), row(live, 1).get(2)));
		assertTrue(lastCall("createChart").contains("电压(V)"));
		// The last point's value, formatted by THREE, closes the data string.
		assertTrue(lastCall("setArrayData").endsWith("," + THREE.format(last.value[0]) + "')"));
		PlatSdk.setAnalog(102, 0, 233.5f);
		runFor(20);
		assertTrue(lastCall("refreshData").endsWith(", 233.5)"));
		assertEquals("233.500", row(live, 0).get(1));
		// the 电流 row: its series holds channel 2, after the closed channel 1
		ListView list = (ListView) live.findViewById(50001);
		list.performItemClick(null, 1, 1);
		runFor(20);
		assertTrue(lastCall("setChartTitle").contains("电流"));
		assertTrue(lastCall("setArrayData").contains("," + THREE.format(last.value[2]) + ";"));
		String summary = ((TextView) live.findViewById(111)).getText().toString();
		assertTrue(summary, summary.contains("上限:20.0,下限:0.0") && summary.contains("数据趋势"));
		// the next reading, a second later
		runFor(1100);
		PlatSdk.setAnalog(102, 2, 12.5f);
		runFor(20);
		assertTrue(lastCall("refreshData").endsWith(", 12.5)"));
		// falling: the page's trend points down, to where the series goes next
		runFor(1100);
		PlatSdk.setAnalog(102, 2, 10f);
		runFor(20);
		// The tip and trend calls are replayed in the order they were sent, and the script's
		// #trend text is returned.
		String trend = runScript(lastCall("setTipInfo"), lastCall("refreshTrend"));
		// Going from 12.5 to 10 is a fall of 2.5, so the trend shows the next value as 10 − 2.5 =
		// 7.5.
		assertTrue(trend, trend.contains(" 10 A  ↓ 7.5 A ("));
	}

	/** The text that the page's script shows in #trend after the javascript: calls (Rhino runs them). */
	static String runScript(String... calls) throws Exception {
		org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
		try {
			// Level -1 makes Rhino interpret the script instead of compiling it to classes.
			js.setOptimizationLevel(-1);
			org.mozilla.javascript.Scriptable scope = js.initStandardObjects();
			// A stub $ records each selector's text in shown, so the script's jQuery-style calls
			// run without a page.
			js.evaluateString(scope, "var shown = {}; function $(s) { return { text: function (t) { shown[s] = t; } }; }",
					"page", 1, null);
			String script = new String(Files.readAllBytes(new File(ClientSdk.getResPath(), "script").toPath()), "UTF-8");
			js.evaluateString(scope, script, "script", 1, null);
			for (String call : calls)
				js.evaluateString(scope, call.substring("javascript:".length()), "call", 1, null);
			return String.valueOf(js.evaluateString(scope, "shown['#trend']", "page", 1, null));
		} finally {
			org.mozilla.javascript.Context.exit();
		}
	}

	/** In 条件: start yesterday, end tomorrow, the curve type (0 完整, 1 抽样). */
	static void conditions(int curveType) {
		ModalLooper.actions.add(dialog -> {
			// Views 1 and 2 open the start and end date dialogs. The two actions added below
			// answer them in turn: one day back, then one day ahead.
			dialog.getWindow().getDecorView().findViewById(1).performClick();
			dialog.getWindow().getDecorView().findViewById(2).performClick();
			find(dialog.getWindow().getDecorView(), Spinner.class).setSelection(curveType);
		});
		for (int days : new int[] { -1, 1 })
			ModalLooper.actions.add(dialog -> {
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DAY_OF_MONTH, days);
				find(dialog.getWindow().getDecorView(), DatePicker.class)
						.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			});
	}

	static ChartPanel history(Activity page, Class<? extends ChartPanel> cls) {
		for (Button tab : findAll(page.getWindow().getDecorView(), Button.class))
			if (tab.getText().toString().equals("历史曲线"))
				tab.performClick();
		runFor(50);
		return panel(page, cls);
	}

	static String pages(ChartPanel panel) {
		return ((TextView) panel.findViewById(118)).getText().toString();
	}

	static void checkHistory(ChartPanel panel) {
		// For the sensor panel, HistorySensPage asks for 20 samples a page when the curve type is
		// 0, which matches the 20 points checked below.
		conditions(0);
		// 114 opens 条件 and 115 runs the query. 117 and 116 step to the next and previous page, and
		// 118 is the page label.
		panel.findViewById(114).performClick();
		panel.findViewById(115).performClick();
		assertTrue(pages(panel), pages(panel).matches("1/[2-9]页"));
		String first = lastCall("setArrayData");
		// The points are joined by ';', so 20 pieces mean 20 points.
		assertEquals(20, first.split(";").length);
		panel.findViewById(117).performClick();
		assertTrue(pages(panel).startsWith("2/"));
		String second = lastCall("setArrayData");
		// page 2 replaced page 1's points: it starts after them
		double end1 = Double.parseDouble(first.substring(first.lastIndexOf(';') + 1).split(",")[0]);
		double start2 = Double.parseDouble(second.substring(second.indexOf('\'') + 1).split(",")[0]);
		assertTrue(start2 > end1);
		panel.findViewById(116).performClick();
		assertTrue(pages(panel).startsWith("1/"));
		// sampled: one point a bucket, so fewer points on fewer pages
		conditions(1);
		panel.findViewById(114).performClick();
		panel.findViewById(115).performClick();
		assertEquals("1/1页", pages(panel));
		assertTrue(lastCall("setArrayData").split(";").length < 20);
		// back in 条件: the sampled curve stays
		ModalLooper.actions.add(dialog -> {
			find(dialog.getWindow().getDecorView(), Spinner.class).setSelection(0);
			dialog.cancel();
		});
		panel.findViewById(114).performClick();
		panel.findViewById(115).performClick();
		assertEquals("1/1页", pages(panel));
		// the toolbar's five items share its width, the page label last
		android.view.View label = panel.findViewById(118);
		// The label starts to the right of the toolbar's left edge and ends within its parent.
		assertTrue(label.getLeft() > 0 && label.getRight() <= ((android.view.View) label.getParent()).getWidth());
	}

	@Test
	public void analogHistoryQueriesAndPages() {
		checkHistory(history(curves(110), HistoryCurvePage.class));
	}

	@Test
	public void liveSensorCurveFollowsTheDevice() {
		Activity page = curves(109);
		assertTrue(page instanceof PageSens);
		LiveSensPage live = panel(page, LiveSensPage.class);
		assertEquals("温度", row(live, 0).get(0));
		// The unit arrives as a JavaScript escape in the call string, hence the doubled backslash.
		assertTrue(lastCall("createChart").contains("温度(\\u2103)"));
		PlatSdk.setSensor(102, 0, 31.25f);
		runFor(20);
		assertTrue(lastCall("refreshData").endsWith(", 31.25)"));
		assertEquals("31.250", row(live, 0).get(1));
		// a new sensor page, built before the old one is gone, gets the readings
		org.robolectric.android.controller.ActivityController<PageSens> newer =
				org.robolectric.Robolectric.buildActivity(PageSens.class).setup();
		loaded(newer.get());
		page.finish();
		destroyFinished(false);
		// readings are timed in whole seconds and the newer page holds this second's already
		for (long second = System.currentTimeMillis() / 1000; System.currentTimeMillis() / 1000 == second; )
			Thread.yield();
		PlatSdk.setSensor(102, 0, 32.5f);
		runFor(20);
		assertEquals("32.500", row(panel(newer.get(), LiveSensPage.class), 0).get(1));
		newer.pause().stop().destroy();
	}

	@Test
	public void breachCountsFollowTheKeptSamples() {
		monitor.RangeMonitor monitor = new monitor.RangeMonitor();
		monitor.setLimit(2);
		monitor.setBounds(1, 6f, 0f);
		// channel 0 has no bounds; channel 1 breaks its upper bound every time
		for (int t = 1; t <= 3; t++)
			monitor.update(t * 1000L, 1, new float[] { 4f + t, 6f + t });
		assertEquals(0, monitor.getStats(0).upCount);
		assertEquals(2, monitor.getStats(1).upCount);
	}

	@Test
	public void sensorHistoryQueriesAndPages() {
		checkHistory(history(curves(109), HistorySensPage.class));
	}
}
