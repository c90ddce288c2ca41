/*
 * Tests the map page by driving the app's own activities on the Robolectric host. map() opens
 * PageMap from a menu or a play page, reports the page as loaded to its WebViewClient, and waits
 * for the device statuses to go out. Checks read the javascript: URLs that RecordingWebView keeps
 * in one static list. Where the page script would call back, the tests call the Java bridge
 * registered as "javafun" directly. Device moves and alarms come from PlatSdk's static methods and
 * reach the app as messages on the main looper, so every check after them runs through waitFor or
 * runFor.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;

import UiBase.View.ViewMap;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

import host.AppHost;
import host.RecordingWebView;
import platsdk.PlatSdk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map page (issue 5). Robolectric runs no page script: the page's calls are checked as the
 *  javascript: URLs the app hands the WebView, and the page's calls back are made as it would. */
@LooperMode(LooperMode.Mode.LEGACY)
public class MapTest extends AppHost {

	/** Opens the map from the main page and lets its page finish loading. */
	static PageMap map(Activity from, int button) {
		// The URL list is static and shared by every WebView and every earlier test. Clearing it
		// here makes urls.get(0) this map's own page load, and keeps old calls from satisfying
		// called().
		RecordingWebView.urls.clear();
		// From a PagePlay, the view with id button on its thumb bar opens the map (the tests pass
		// 104). From any other page, button is unused and the menu item "地图" opens it.
		if (from instanceof PagePlay)
			((PagePlay) from).thumbBar.findViewById(button).performClick();
		else
			FoundationTest.menu(from).get("地图").performClick();
		// next() builds the activity the click started; if that is not the map, the cast throws
		// ClassCastException.
		PageMap page = (PageMap) next();
		String url = "file:///" + ClientSdk.getResPath() + "/mapshow.html";
		assertEquals(url, RecordingWebView.urls.get(0));
		// Robolectric runs no page, so onPageFinished is sent by hand with the same WebView and
		// URL the app loaded; the app's javascript: calls depend on it.
		shadowOf(page.mapView).getWebViewClient().onPageFinished(page.mapView, url);
		// Runs the main looper, for up to 10 seconds, until a SetDevStat call for device 201 is
		// recorded. The tests then check the other calls without waiting.
		waitFor(() -> called("javascript:SetDevStat(201,"));
		return page;
	}

	/**
	 * True when any recorded URL starts with prefix. Walking a synchronizedList needs its lock
	 * even though single calls are synchronized, because the app can add URLs while the stream
	 * reads.
	 */
	static boolean called(String prefix) {
		synchronized (RecordingWebView.urls) {
			return RecordingWebView.urls.stream().anyMatch(u -> u.startsWith(prefix));
		}
	}

	@Test
	public void mapPlacesEveryDeviceAroundTheSavedCentre() throws Exception {
		// loginAs gives a page that is not a PagePlay here, so the menu path is taken and button 0
		// is not used.
		PageMap page = map(FoundationTest.loginAs("admin", "admin"), 0);
		// No script runs under Robolectric, so a missing function would go unnoticed. This checks
		// that the map page on the resource path defines every function the app calls.
		String html = new String(Files.readAllBytes(new File(ClientSdk.getResPath(), "mapshow.html").toPath()), StandardCharsets.UTF_8);
		for (String fn : new String[] { "AddDevice", "SetDevGps", "SetDevStat", "SetMapCenter", "SetMapInfo", "GetMapInfo" })
			assertTrue(fn, html.contains("function " + fn + "("));
		TelveBex.Api.LocSet set = new TelveBex.Api.LocSet();
		ClientSdk.getLocalSet(set);
		// The centre and zoom come from the saved local settings. The floats are widened to double
		// so the expected text matches the double form a float prints as; for example, (double)
		// 0.1f prints as 0.10000000149011612, not 0.1.
		assertTrue(RecordingWebView.urls.toString(), called("javascript:SetMapInfo(" + (double) set.mapposx + "," + (double) set.mapposy + "," + set.mapzoom + ")"));
		assertTrue(called("javascript:AddDevice(102,1, '机房\\u0028总部\\u0029')"));
		assertTrue(called("javascript:SetDevGps(102,0," + (double) 39.912f + "," + (double) 116.401f + ")"));
		assertTrue(called("javascript:SetDevStat(101,1)"));
		// a device moves
		PlatSdk.moveDevice(101, 39.95f, 116.5f);
		// The move is posted to the main looper, so the new SetDevGps call appears only after
		// waitFor has run it.
		waitFor(() -> called("javascript:SetDevGps(101,1," + (double) 39.95f + "," + (double) 116.5f + ")"));
		// PlatSdk's device records are static and loaded only once per process, so a move outlives
		// the test. This second move sets the coordinates that later tests will find.
		PlatSdk.moveDevice(101, 39.9087f, 116.3975f);
	}

	@Test
	public void boundDeviceIsTheCentreAndAMarkerTapOpensItsVideo() throws Exception {
		PagePlay play = new DeviceVideoTest().open("admin", "总部", "机房", 0, 0);
		// With a device opened for play, the expected centre is that device's position,
		// 39.912/116.401. The zoom still comes from the saved settings.
		PageMap page = map(play, 104);
		TelveBex.Api.LocSet set = new TelveBex.Api.LocSet();
		ClientSdk.getLocalSet(set);
		assertTrue(called("javascript:SetMapInfo(" + (double) 39.912f + "," + (double) 116.401f + "," + set.mapzoom + ")"));
		// freshStart logs out and empties the dialog queues, so the second map is opened from a
		// new login.
		freshStart();
		page = map(FoundationTest.loginAs("admin", "admin"), 0);
		// The page script can reach only methods annotated @JavascriptInterface. Both annotations
		// are checked, so the direct bridge calls made here are ones the page could really make.
		assertTrue(ViewMap.class.getMethod("lookDevInf", int.class).isAnnotationPresent(JavascriptInterface.class));
		assertTrue(ViewMap.class.getMethod("getMapInfo", float.class, float.class, int.class).isAnnotationPresent(JavascriptInterface.class));
		((ViewMap) shadowOf(page.mapView).getJavascriptInterface("javafun")).lookDevInf(102);
		// The marker tap on device 102 starts the play page, and DeviceState then holds 102 as its
		// device.
		assertTrue(next() instanceof PagePlay);
		assertEquals(102, DeviceState.getDevId());
	}

	@Test
	public void alarmMarksTheDeviceCentresOnItAndFallsBack() {
		PageMap page = map(FoundationTest.loginAs("admin", "admin"), 0);
		// Alarm mode on: the alarm below should also move the map centre.
		page.alarmCheck.setChecked(true);
		// Float.MAX_VALUE for value and limit is how PlatSdk marks an alarm with no reading.
		PlatSdk.raiseAlarm(102, 0, 2, Float.MAX_VALUE, Float.MAX_VALUE);
		// The alarm reaches the app as a posted message; runFor runs the main looper until it is
		// handled.
		runFor(50);
		assertTrue(called("javascript:SetDevStat(102,2)"));
		assertTrue(called("javascript:SetMapCenter(" + (double) 39.912f + "," + (double) 116.401f + ")"));
		// Emptying the list makes the wait below see only a later return to status 1, not an
		// earlier one.
		RecordingWebView.urls.clear();
		// The status must fall back by itself within 20 seconds, which is longer than waitFor's
		// default of 10.
		waitFor(() -> called("javascript:SetDevStat(102,1)"), 20000);
	}

	@Test
	public void leavingKeepsCentreZoomAndAlarmMode() {
		PageMap page = map(FoundationTest.loginAs("admin", "admin"), 0);
		CheckBox box = page.alarmCheck;
		// Flipping the box makes the saved mode differ from the one it had, so the final checks
		// can't pass on a value left over from before.
		box.setChecked(!box.isChecked());
		boolean mode = box.isChecked();
		// The bridge object the page script would call under the name "javafun".
		ViewMap bridge = (ViewMap) shadowOf(page.mapView).getJavascriptInterface("javafun");
		// the page answers GetMapInfo from the WebView's own thread
		Thread pageThread = new Thread(() -> {
			// Polls for up to 5 seconds until the app asks GetMapInfo, then answers on this thread
			// as the WebView's thread would. It answers even if the deadline passes.
			long end = System.currentTimeMillis() + 5000;
			while (!called("javascript:GetMapInfo()") && System.currentTimeMillis() < end)
				Thread.yield();
			bridge.getMapInfo(40.25f, 116.75f, 9);
		});
		pageThread.start();
		// Going back saves centre, zoom and alarm mode. The values checked below are the ones
		// pageThread sent, so they pass only if that answer reached the app before the settings
		// were written.
		page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(next() instanceof PageMain);
		TelveBex.Api.LocSet set = new TelveBex.Api.LocSet();
		ClientSdk.getLocalSet(set);
		assertEquals(40.25f, set.mapposx, 0.0001f);
		assertEquals(116.75f, set.mapposy, 0.0001f);
		assertEquals(9, set.mapzoom);
		// maplocl keeps the alarm mode as 1 when checked and 0 when not.
		assertEquals(mode ? 1 : 0, set.maplocl);
		// A new PageMain is built directly, since the map finished into one. The reopened map must
		// restore the box and send the saved centre and zoom 9 back to the page.
		page = map(Robolectric.buildActivity(PageMain.class).setup().get(), 0);
		assertEquals(mode, page.alarmCheck.isChecked());
		assertTrue(called("javascript:SetMapInfo(" + (double) 40.25f + "," + (double) 116.75f + ",9)"));
	}
}
