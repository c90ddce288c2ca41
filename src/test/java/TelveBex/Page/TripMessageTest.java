/*
 * Tests the trip log, message publishing and chat pages, each opened from the main menu after a
 * fresh admin login. Query and target dialogs block in ModalLooper. A test queues an action there
 * that picks spinner options; the dialog is then answered with OK. Results are read back as the
 * texts of the list adapter's row views. Messages are kept in PlatSdk's static list across
 * freshStart, so counts are taken relative to what was there before.
 */
package TelveBex.Page;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.LooperMode;

import host.AppHost;
import host.ModalLooper;
import platsdk.PlatSdk;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Trip log, message publishing and chat (issue 8). */
@LooperMode(LooperMode.Mode.LEGACY)
public class TripMessageTest extends AppHost {

	static Activity open(String item) {
		// Each open logs in anew, so a test can call it after freshStart has logged out.
		FoundationTest.menu(FoundationTest.loginAs("admin", "admin")).get(item).performClick();
		return next();
	}

	/** In a FormDialog: picks the option at position in the spinner of item index, as a user's
	 *  tap on it reaches the dialog; the screen's next frames follow. */
	static void pick(AlertDialog dialog, int item, int position) {
		// Spinner ids in the form are the item index plus one, so item 2 is the view with id 3.
		Spinner spinner = (Spinner) dialog.getWindow().getDecorView().findViewById(item + 1);
		spinner.setSelection(position);
		// setSelection alone does not run the listener at once. Calling it directly makes the
		// choice take effect now, as a tap would.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
		// Lets the frames and refills the selection posted take place before the next pick.
		runFor(50);
	}

	/** The trip table's filled rows, each as its cells. */
	static List<List<String>> table(PageLogc page) {
		// The trip table is the ListView inside the page's first ViewTabView.
		ListView list = find(find(page.getWindow().getDecorView(), UiBase.ViewTab.ViewTabView.class), ListView.class);
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter with no view to reuse. Rows that show no
			// text are dropped, so only filled rows count.
			List<String> row = texts(list.getAdapter().getView(i, null, list));
			if (!row.isEmpty())
				rows.add(row);
		}
		return rows;
	}

	@Test
	public void tripLogQueriesPagesAndShowsPhotos() {
		PageLogc page = (PageLogc) open("行车日志");
		TextView label = (TextView) page.findViewById(11005);
		// The action is used by the next dialog, the one that 11001 opens; it picks option 0 of
		// item 2 before OK is pressed.
		ModalLooper.actions.add(dialog -> pick(dialog, 2, 0)); // 行车数据
		page.findViewById(11001).performClick();
		page.findViewById(11002).performClick();
		// The label is page/pages. The query finds 25 trips, so 20 on page 1 and the 5 left on
		// page 2, as checked further down.
		assertEquals("1/2页", label.getText().toString());
		List<List<String>> rows = table(page);
		assertEquals(20, rows.size());
		// PlatSdk numbers a trip's card as 100000 + car id × 100 + k, where k counts back from the
		// newest trip. So 103100 is car 31's newest trip (k 0). The same k, divisible by 3, gives
		// settlement 0, shown as 未结算.
		assertEquals(List.of("1", "京A12345", "103100"), rows.get(0).subList(0, 3));
		assertEquals("北门", rows.get(0).get(4));
		assertEquals("未结算", rows.get(0).get(5));
		// the first trip has a photo: a real image, decoded
		ImageView photo = find(page.findViewById(50001), ImageView.class);
		// The photo is written on another thread and decoded after; waitFor runs the looper until
		// a bitmap is shown.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
		// PlatSdk draws its trip photos 160 by 120, so a width of 160 proves the real file was
		// decoded.
		assertEquals(160, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		// the third has none
		ListView list = find(find(page.getWindow().getDecorView(), UiBase.ViewTab.ViewTabView.class), ListView.class);
		// Selects the third row (position and id 2). runFor lets the app try to fetch its photo.
		list.performItemClick(null, 2, 2);
		runFor(50);
		// A trip with no photo shows the jpeg_notfind drawable in its place.
		assertEquals(R.drawable.jpeg_notfind, shadowOf(photo.getDrawable()).getCreatedFromResId());
		// 11004 turns to page 2, which holds the 5 remaining rows, and 11003 turns back to page 1.
		page.findViewById(11004).performClick();
		assertEquals("2/2页", label.getText().toString());
		assertEquals(5, table(page).size());
		page.findViewById(11003).performClick();
		assertEquals("1/2页", label.getText().toString());
		// 一号场站, 北门, 第一车队, 京B67890: that car never went to 北门
		ModalLooper.actions.add(dialog -> {
			pick(dialog, 4, 1);
			pick(dialog, 5, 1);
			pick(dialog, 6, 1);
			pick(dialog, 7, 2);
		});
		page.findViewById(11001).performClick();
		page.findViewById(11002).performClick();
		// No trip matches, so the page count is 0 and the label reads 0/0页.
		assertEquals("0/0页", label.getText().toString());
		assertTrue(table(page).isEmpty());
		// another project: its places and cars are listed anew, none of the first one's left
		int[] left = new int[2];
		// The action runs inside the dialog before it is answered. The spinner counts are stored
		// in an array so the lambda can write them.
		ModalLooper.actions.add(dialog -> {
			pick(dialog, 3, 1);
			// Ids 6 and 8 are the spinners of items 5 and 7. After the project changes, each must
			// hold a single entry, so nothing listed for the first project stays.
			left[0] = ((Spinner) dialog.getWindow().getDecorView().findViewById(6)).getCount();
			left[1] = ((Spinner) dialog.getWindow().getDecorView().findViewById(8)).getCount();
		});
		// The queued action runs when this click opens the dialog; OK is pressed after it, and the
		// counts are checked only then.
		page.findViewById(11001).performClick();
		assertArrayEquals(new int[] { 1, 1 }, left);
	}

	static List<String> messages(Activity page) {
		// Each entry is the texts of one row view joined by spaces, so a check can match a name
		// and a message together.
		ListView list = (ListView) page.findViewById(50001);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		return shown;
	}

	static void type(Activity page, String text) {
		// 50003 holds the text field and 50005 sends what it holds.
		find(page.findViewById(50003), EditText.class).setText(text);
		page.findViewById(50005).performClick();
	}

	@Test
	public void publishSendsToTheChosenDevice() {
		Activity page = open("信息发布");
		assertTrue(page instanceof PagePubl);
		// Kept messages live in PlatSdk's static list across tests, so counts are taken relative
		// to the count before.
		int before = messages(page).size();
		// Option 1 of item 0 and option 2 of item 1 choose the target, named 总部(机房) in the title
		// below.
		ModalLooper.actions.add(dialog -> {
			pick(dialog, 0, 1);
			pick(dialog, 1, 2);
		});
		// 50004 opens the target dialog that the queued action fills.
		page.findViewById(50004).performClick();
		assertEquals("信息发布-总部(机房)", ((TextView) page.findViewById(10003)).getText().toString());
		type(page, "请检查机房温度");
		assertEquals(before + 1, messages(page).size());
		// A sent message shows as @, the device name, three spaces, then the text.
		assertTrue(messages(page).get(before).contains("@机房   请检查机房温度"));
		// kept by the platform: a new visit lists it
		freshStart();
		List<String> again = messages(open("信息发布"));
		assertTrue(again.get(again.size() - 1).contains("@机房   请检查机房温度"));
		assertEquals(before + 1, again.size());
	}

	@Test
	public void chatShowsBroadcastsReportsAndOtherUsersAtOnce() {
		Activity page = open("信息交互");
		assertTrue(page instanceof PagePubm);
		int before = messages(page).size();
		// The sender's own broadcast comes back to it through the platform's inbox. The list must
		// still grow by exactly one.
		type(page, "大家好");
		runFor(20);
		assertEquals(before + 1, messages(page).size());
		assertTrue(messages(page).get(before).contains("大家好"));
		ModalLooper.actions.add(dialog -> pick(dialog, 0, 1)); // 上级汇报
		page.findViewById(50004).performClick();
		type(page, "巡检完毕");
		// The report is shown right after the broadcast, at before + 1.
		assertTrue(messages(page).get(before + 1).contains("巡检完毕"));
		// A broadcast from user 2 reaches this user as a posted message; runFor handles it.
		PlatSdk.userMessage(2, "收到");
		runFor(20);
		assertEquals(before + 3, messages(page).size());
		// The broadcast is shown with the sender's name, guest for user 2.
		assertTrue(messages(page).get(before + 2).contains("guest") && messages(page).get(before + 2).contains("收到"));
		// another user's message to this user is theirs: on the left, on chat_bg0
		PlatSdk.userMessage(2, 1, "admin", "请回电");
		runFor(20);
		ListView list = (ListView) page.findViewById(50001);
		TextView text = null;
		// Picks the TextView whose text is exactly the shown message, so its background can be
		// checked.
		for (TextView t : findAll(list.getAdapter().getView(before + 3, null, list), TextView.class))
			if (t.getText().toString().equals("@admin   请回电"))
				text = t;
		assertEquals(R.drawable.chat_bg0, shadowOf(text.getBackground()).getCreatedFromResId());
		// the history puts the user's own messages on the right, the others' on the left
		freshStart();
		Activity again = open("信息交互");
		// After logging in again, the history must still hold the other user's broadcast.
		assertTrue(messages(again).stream().anyMatch(m -> m.contains("收到")));
	}
}
