/*
 * A Robolectric shadow of Looper. It replaces the nested main-thread loop in which the app's modal
 * boxes wait with an immediate answer to the latest dialog. The answer is chosen from static
 * queues that tests fill before the dialog opens and AppHost.freshStart empties. Loops on other
 * threads run as they normally would.
 */
package host;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyLooper;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;


/**
 * The app's modal boxes block in a nested Looper.loop() on the main thread. On the main looper this
 * loop answers the showing dialog with the next queued button (OK when none is queued), records its
 * message and runs the main looper: the dialog is dismissed, and the app's handler throws out to the
 * app's own catch.
 */
@Implements(Looper.class)
public class ModalLooper extends ShadowLegacyLooper {
	/**
	 * Button ids (DialogInterface.BUTTON_*), one taken per dialog in order.
	 */
	public static final Deque<Integer> answers = new ArrayDeque<Integer>();
	/**
	 * The message of every dialog answered, in order. A dialog with no message is recorded as the
	 * text "null".
	 */
	public static final List<String> messages = new ArrayList<String>();
	/** What the user does in the next dialogs before answering, one a dialog. */
	public static final Deque<java.util.function.Consumer<AlertDialog>> actions =
			new ArrayDeque<java.util.function.Consumer<AlertDialog>>();

	@Implementation
	protected static void loop() {
		// Only the main thread's loop is answered; other threads' loopers keep the normal legacy
		// loop.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			ShadowLegacyLooper.loop();
			return;
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		messages.add(String.valueOf(((org.robolectric.shadows.ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage()));
		// The action runs before the button is chosen and pressed, so anything it picks or types
		// is what the click reads.
		java.util.function.Consumer<AlertDialog> action = actions.poll();
		if (action != null)
			action.accept(dialog);
		Integer which = answers.poll();
		// With no queued answer, or one the dialog has no button for, OK is pressed. For example,
		// BUTTON_NEGATIVE queued for a dialog with only OK presses OK.
		Button button = dialog.getButton(which == null ? DialogInterface.BUTTON_POSITIVE : which);
		if (button == null)
			button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// as on a device, the button's message and the dialog's dismissal are both queued first
		ShadowLooper main = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
		main.pause();
		button.performClick();
		main.unPause();
	}
}
