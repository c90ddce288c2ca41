/*
 * Robolectric tests that drive the device tree, the live video page and the panels under the
 * video, checking both the views and the state reported by ClientSdk and PlatSdk. The helpers
 * build on each other: devices logs in and opens the 设备 menu, tap clicks a tree row by its label,
 * and videoSettings stores auto-open and auto-stop. open combines them, expands the group when
 * needed, creates the video surfaces and keeps the resulting PagePlay in the play field. status,
 * playChannel and the panel tests all read that field, so each test must call open before them.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LocSet;

import UiBase.ViewVideo.VideoDisp;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.ModalLooper;
import platsdk.PlatSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Device tree, live video and its control panels (issue 3). */
@LooperMode(LooperMode.Mode.LEGACY)
public class DeviceVideoTest extends AppHost {
	/**
	 * The PagePlay that open started last; it stays null until open runs, and status and
	 * playChannel dereference it.
	 */
	private PagePlay play = null;

	@After
	public void leave() {
		// Clears the microphone source that talkSendsTheMicrophoneAndStops installs, because the
		// source is static and would otherwise reach later tests.
		ShadowAudioRecord.clearSource();
	}

	/**
	 * Builds a fresh view for every adapter position, with no convertView, so the list reflects
	 * the adapter's current data and not what happens to be laid out; trim drops leading and
	 * trailing whitespace from each label.
	 */
	static List<String> rows(PageDevl devl) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < devl.deviceTree.getAdapter().getCount(); i++)
			rows.add(texts(devl.deviceTree.getAdapter().getView(i, null, devl.deviceTree)).get(0).trim());
		return rows;
	}

	/** Taps the last row of that label (a channel may bear its device's name). */
	static void tap(PageDevl devl, String label) {
		// lastIndexOf picks the later of two equal labels: once 总部 is expanded the rows read 总部,
		// 大门, 大门东, 大门北, 机房, 机房, 仓库, so tapping 机房 hits position 5, the channel under the device.
		int row = rows(devl).lastIndexOf(label);
		// The failure message includes every current row, so a missing label shows what the tree
		// held at that moment.
		assertTrue(label + " in " + rows(devl), row >= 0);
		// With a null view, the row index serves as both the position and the id.
		devl.deviceTree.performItemClick(null, row, row);
	}

	/**
	 * The user name is also used as the password; the cast fails if the menu click started any
	 * page other than PageDevl.
	 */
	static PageDevl devices(String user) {
		FoundationTest.menu(FoundationTest.loginAs(user, user)).get("设备").performClick();
		return (PageDevl) next();
	}

	/**
	 * Reads the saved settings, changes only videopn and videstp, and writes them back, so every
	 * other saved field keeps its value; both SDK calls must return 0.
	 */
	static void videoSettings(int open, int stop) {
		LocSet set = new LocSet();
		assertEquals(0, ClientSdk.getLocalSet(set));
		set.videopn = open;
		set.videstp = stop;
		assertEquals(0, ClientSdk.setLocalSet(set));
	}

	/** Logs in, sets the video settings, opens the channel in the tree and creates its surface. */
	PagePlay open(String user, String group, String channel, int autoOpen, int autoStop) {
		PageDevl devl = devices(user);
		// The settings are written before the channel is tapped; autoOpenPlaysTheChannel relies on
		// this, because its auto-open value of 1 is what starts playback without a button.
		videoSettings(autoOpen, autoStop);
		// The group is tapped only when the channel is not already listed, since tapping an
		// expanded entry collapses it again, as the tree test shows with 大门.
		if (!rows(devl).contains(channel))
			tap(devl, group);
		tap(devl, channel);
		play = (PagePlay) next();
		// The video surfaces are created before runFor(400) lets the page settle, so playback has
		// something to draw on.
		createSurfaces(play);
		runFor(400);
		return play;
	}

	String status() {
		// The status is the first TextView inside videoView; playChannel waits for it to read
		// 视频连接.
		return find(play.videoView, TextView.class).getText().toString();
	}

	void playChannel(int index) {
		play.toolBar.findViewById(index).performClick();
		// Clicks the toolbar button whose view id equals index, then polls until the platform has
		// sent more than two frames and the status shows a connection, so callers can assume that
		// video is flowing.
		waitFor(() -> PlatSdk.framesSent() > 2 && status().equals("视频连接"));
	}

	@Test
	public void treeListsGroupsDevicesAndOpenChannelsAndFollowsChanges() {
		PageDevl devl = devices("admin");
		// When collapsed, the tree shows only the two groups.
		assertEquals(List.of("总部", "仓库"), rows(devl));
		tap(devl, "总部");
		assertEquals(List.of("总部", "大门", "大门东", "大门北", "机房", "机房", "仓库"), rows(devl));
		tap(devl, "机房");
		tap(devl, "大门");
		// Tapping 大门 collapses its two channel rows, and tapping it again (the next line) restores
		// them so that 大门北 can be tapped.
		assertEquals(List.of("总部", "大门", "机房", "机房", "仓库"), rows(devl));
		tap(devl, "大门");
		tap(devl, "大门北");
		Activity page = next();
		assertTrue(page instanceof PagePlay);
		// Opening 大门北 leaves device 101 and slot 2 recorded in DeviceState.
		assertEquals(101, DeviceState.getDevId());
		assertEquals(2, DeviceState.findChannelSlot(-1));
		// a device coming on line: RefreshLive answers "changed" and the tree is built anew
		freshStart();
		// The second half needs a fresh app and login, so that the tree is built with device 201
		// still offline.
		devl = devices("admin");
		tap(devl, "仓库");
		assertTrue(rows(devl).containsAll(List.of("大门东", "一号库", "库区")));
		// The row count with 仓库 expanded, kept so the test can show that the background poll alone
		// does not change the adapter.
		int before = devl.deviceTree.getAdapter().getCount();
		// Brings device 201 online on the platform; the finally block takes it offline again,
		// because later tests expect 库区 to be offline.
		PlatSdk.setOnline(201, true);
		try {
			PageDevl shown = devl;
			// the page's polling thread asks the platform (every 10 s); the tree itself is built
			// anew on the UI thread only
			Thread.sleep(11000);
			// The poll has run after 11 s, but in legacy looper mode the rebuild waits on the UI
			// thread, so the adapter still has the old count.
			assertEquals(before, devl.deviceTree.getAdapter().getCount());
			// waitFor lets the UI thread run; the rebuilt tree comes back collapsed to its two
			// groups.
			waitFor(() -> rows(shown).equals(List.of("总部", "仓库")));
		} catch (InterruptedException e) {
			// An interrupt becomes an assertion failure instead of being swallowed.
			throw new AssertionError(e);
		} finally {
			PlatSdk.setOnline(201, false);
			// The tree page is finished whether or not the assertions pass.
			devl.finish();
		}
	}

	@Test
	public void channelPlaysFramesAndStops() {
		open("admin", "总部", "大门东", 0, 1);
		// playStat returns -1 when the channel is not playing and 0 when it is, as every assertion
		// in this file reads it.
		assertEquals(-1, ClientSdk.playStat(101, 0));
		// With auto-open 0, nothing plays until toolbar button 1 is pressed, which starts slot 2
		// of device 101.
		playChannel(1);
		assertEquals(0, ClientSdk.playStat(101, 2));
		// the stop button
		play.thumbBar.findViewById(100).performClick();
		// Stopping takes effect at once, because the check follows the click with no wait.
		assertEquals(-1, ClientSdk.playStat(101, 2));
		// the play button plays the current channel again; pausing with auto-stop on stops it
		play.thumbBar.findViewById(100).performClick();
		// Restarting is polled because frames arrive asynchronously.
		waitFor(() -> ClientSdk.playStat(101, 2) == 0);
		controller.pause();
		// With auto-stop set to 1, pausing the activity stops playback before pause returns.
		assertEquals(-1, ClientSdk.playStat(101, 2));
		controller.resume();
		waitFor(() -> ClientSdk.playStat(101, 2) == 0);
		// back stops it too
		play.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// The back key also stops playback synchronously.
		assertEquals(-1, ClientSdk.playStat(101, 2));
	}

	@Test
	public void autoOpenPlaysTheChannelAndOfflineShowsTheError() {
		// With auto-open 1, channel 0 of device 102 starts with no click.
		open("admin", "总部", "机房", 1, 0);
		waitFor(() -> ClientSdk.playStat(102, 0) == 0);
		play.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		freshStart();
		// 库区 sits under 仓库 on a device that stays offline, so the play request fails.
		open("admin", "仓库", "库区", 0, 0);
		play.toolBar.findViewById(0).performClick();
		// The error arrives as a modal box that ModalLooper records; the mode index stays at 0
		// after the failure.
		waitFor(() -> !ModalLooper.messages.isEmpty());
		assertEquals("设备不在线", ModalLooper.messages.get(0));
		assertEquals(0, DeviceState.getModeIndex());
	}

	@Test
	public void muteSwitchesTheChannelSoundAndIsSaved() {
		List<Integer> heard = new ArrayList<Integer>();
		// The listener records the byte count of every AudioTrack write, so heard counts the audio
		// buffers that reach playback.
		ShadowAudioTrack.OnAudioDataWrittenListener ear = (track, data, format) -> heard.add(data.length);
		ShadowAudioTrack.addAudioDataListener(ear);
		try {
			open("admin", "总部", "大门东", 0, 0);
			boolean muted = PlatSdk.audioMuted();
			// The mute state is saved, so the test first makes sure sound is on and can then see
			// muting take effect.
			if (muted)
				play.thumbBar.findViewById(101).performClick();
			playChannel(0);
			waitFor(() -> heard.size() > 2);
			play.thumbBar.findViewById(101).performClick();
			assertTrue(PlatSdk.audioMuted());
			// runFor(300) lets buffers already in flight drain before the list is cleared; 500 ms
			// with no writes afterwards shows that muting stopped the sound.
			runFor(300);
			heard.clear();
			runFor(500);
			assertTrue(heard.isEmpty());
			play.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
			assertTrue(next() instanceof PageDevl);
			LocSet set = new LocSet();
			ClientSdk.getLocalSet(set);
			// After leaving the page, audmute is 1 in the saved local settings.
			assertEquals(1, set.audmute);
		} finally {
			// The listener is static, so it is removed even if an assertion fails.
			ShadowAudioTrack.removeAudioDataListener(ear);
		}
	}

	@Test
	public void talkSendsTheMicrophoneAndStops() {
		// The fake microphone blocks 50 ms per read and reports a full buffer; an interrupt
		// returns 0 so the reading thread can finish.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
		open("admin", "总部", "大门东", 0, 0);
		long before = PlatSdk.talkReceived();
		play.thumbBar.findViewById(102).performClick();
		// Waits until the platform's talk counter has grown by more than 1600 since the first tap.
		waitFor(() -> PlatSdk.talkReceived() > before + 1600);
		play.thumbBar.findViewById(102).performClick();
		// After the second tap, setTalkPcm on device 101 channel 0 returns -1, which shows the
		// talk session has closed.
		assertEquals(-1, ClientSdk.setTalkPcm(101, 0, new byte[2], 2));
	}

	@Test
	public void snapshotSavesTheFrameAsJpeg() throws Exception {
		open("admin", "总部", "大门东", 0, 0);
		play.thumbBar.findViewById(103).performClick();
		// With no video playing, the snapshot button only shows the box 当前没有播放视频.
		assertEquals("当前没有播放视频", ModalLooper.messages.get(ModalLooper.messages.size() - 1));
		playChannel(0);
		File dir = new File(ClientSdk.getSnapPath());
		// The snapshot folder may not exist before the first capture, which counts as 0 files.
		int before = dir.exists() ? dir.list().length : 0;
		play.thumbBar.findViewById(103).performClick();
		assertEquals("抓拍成功，图片保存在" + ClientSdk.getSnapPath(), ShadowToast.getTextOfLatestToast());
		String[] names = dir.list();
		assertEquals(before + 1, names.length);
		// The regex below requires 17 digits, so the names have equal length and sort by their
		// digits; the last one is the highest-numbered file.
		java.util.Arrays.sort(names);
		File snap = new File(dir, names[names.length - 1]);
		assertTrue(snap.getName().matches("Snap_0_\\d{17}\\.jpg"));
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(snap);
		// ImageIO decoding the file proves it is a readable image, and its width of 160 is
		// checked.
		assertEquals(160, image.getWidth());
	}

	@Test
	public void ptzPanelAndGesturesMoveTheCamera() {
		open("admin", "总部", "大门东", 0, 0);
		// The PTZ panel exists only for users with camera control; admin has it, and viewer does
		// not (checked below).
		PagePlayPtz ptz = find(play.playCtl, PagePlayPtz.class);
		int[] start = PlatSdk.ptzPosition(101, 0);
		List<String> sent = PlatSdk.ptzCommands();
		int before = sent.size();
		long tapped = System.currentTimeMillis();
		// The stop command follows 300 ms after the tap, but the click itself must return within
		// 250 ms, so the delay cannot block the UI thread.
		ptz.findViewById(100).performClick();
		// the tap returns at once; the stop follows 300 ms later
		assertTrue(System.currentTimeMillis() - tapped < 250);
		waitFor(() -> sent.size() == before + 2);
		// Commands are recorded as device:channel:code; the tap sends code 1 and then 14, which
		// ends every move in this test.
		assertEquals(List.of("101:0:1", "101:0:14"), sent.subList(sent.size() - 2, sent.size()));
		// Code 1 raises the second position value by one.
		assertEquals(start[1] + 1, PlatSdk.ptzPosition(101, 0)[1]);
		// a swipe to the right on the playing video pans the camera
		playChannel(0);
		VideoDisp disp = find(play.videoView, VideoDisp.class);
		// The touch goes down at x 10 and comes up 100 ms later at x 200 on the same y, a
		// 190-pixel swipe to the right.
		disp.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
		disp.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 50, 0));
		waitFor(() -> sent.size() == before + 4);
		// The swipe sends code 3 followed by 14, and the first position value drops by one.
		assertEquals(List.of("101:0:3", "101:0:14"), sent.subList(sent.size() - 2, sent.size()));
		assertEquals(start[0] - 1, PlatSdk.ptzPosition(101, 0)[0]);
		play.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		freshStart();
		open("viewer", "总部", "大门东", 0, 0);
		assertNull(find(play.playCtl, PagePlayPtz.class));
		// without camera control, a device with one analog input shows that input's panel
		play.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		freshStart();
		open("viewer", "仓库", "库区", 0, 0);
		// A viewer sees no PTZ panel on 库区 either, and an AmxPlayPage appears in its place.
		assertNotNull(find(play.playCtl, AmxPlayPage.class));
	}

	@Test
	public void tiltShowsTheVideoFullScreen() {
		// The accelerometer is added before open, so it is present when the play page starts.
		SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accel);
		open("admin", "总部", "大门东", 0, 0);
		// Gravity of 9 along x and 0 along y hides the header, thumb bar and toolbar.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] { 9f, 0f, 0f }).build());
		assertEquals(View.GONE, play.headLayout.getVisibility());
		assertEquals(View.GONE, play.thumbBar.getVisibility());
		assertEquals(View.GONE, play.toolBar.getVisibility());
		// Gravity back along y shows the header and the control area again.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] { 0f, 9f, 0f }).build());
		assertEquals(View.VISIBLE, play.headLayout.getVisibility());
		assertEquals(View.VISIBLE, play.playCtl.getVisibility());
	}

	static List<String> table(View panel, int row) {
		// Uses the first ListView inside the panel and a freshly built row view, so the texts
		// follow the adapter's current data.
		ListView list = find(panel, ListView.class);
		return texts(list.getAdapter().getView(row, null, list));
	}

	@Test
	public void armingAndGpioPanelsSwitchTheDevice() {
		open("admin", "总部", "大门东", 0, 0);
		AlmSwitchPage arm = find(play.playCtl, AlmSwitchPage.class);
		ListView armList = find(arm, ListView.class);
		View armRow = armList.getAdapter().getView(0, null, armList);
		// In row 0, view 111 starts disabled; clicking view 110 sets arming to 0 for device 101
		// and then disables 110, so only one of the pair can be used at a time.
		assertFalse(armRow.findViewById(111).isEnabled());
		armRow.findViewById(110).performClick();
		assertEquals(0, ClientSdk.getAlmEnable(101));
		assertFalse(armList.getAdapter().getView(0, null, armList).findViewById(110).isEnabled());

		GpioPlayPage gpio = find(play.playCtl, GpioPlayPage.class);
		// Row 0 of the GPIO table holds the three output names.
		assertEquals(List.of("照明", "警笛", "风扇"), table(gpio, 0));
		ListView gpioList = find(gpio, ListView.class);
		// View 1 in row 0 switches the first output on, and getGpioStat then reports its stat as
		// 1.
		gpioList.getAdapter().getView(0, null, gpioList).findViewById(1).performClick();
		TelveBex.Api.GpioInfo[] infos = new TelveBex.Api.GpioInfo[4];
		ClientSdk.getGpioStat(101, infos, 4);
		assertEquals(1, infos[0].stat);
		// Changes output 3 on the device side; runFor(50) lets the page pick up the change before
		// the row is rebuilt.
		PlatSdk.setGpio(101, 3, 0);
		runFor(50);
		infos = new TelveBex.Api.GpioInfo[4];
		ClientSdk.getGpioStat(101, infos, 4);
		View cell = gpioList.getAdapter().getView(0, null, gpioList).findViewById(4);
		// Backgrounds are compared by the resource id they were created from, because drawable
		// instances differ.
		assertEquals(shadowOf(play.getResources().getDrawable(R.drawable.gpio_btn_on)).getCreatedFromResId(),
				shadowOf(cell.getBackground()).getCreatedFromResId());
	}

	@Test
	public void analogAndSensorPanelsFollowTheDevice() {
		open("admin", "总部", "机房", 0, 0);
		AmxPlayPage amx = find(play.playCtl, AmxPlayPage.class);
		// Analog values are shown with three decimals: 220.5 appears as 220.500.
		assertEquals(List.of("电压", "220.500", "V"), table(amx, 0));
		// Writing 7.25 is shown as 7.250 with unit A in row 1 once runFor has let the page
		// refresh.
		PlatSdk.setAnalog(102, 2, 7.25f);
		runFor(50);
		assertEquals(List.of("电流", "7.250", "A"), table(amx, 1));
		SensorPlayPage sensors = find(play.playCtl, SensorPlayPage.class);
		assertEquals(List.of("温度", "23.5", "℃", "正常"), table(sensors, 0));
		PlatSdk.setSensor(102, 1, 61f);
		runFor(50);
		// Sensor values are shown with one decimal: 61 appears as 61.0.
		assertEquals("61.0", table(sensors, 1).get(1));
	}
}
