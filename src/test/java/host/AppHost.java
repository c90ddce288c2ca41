package host;

import TelveBex.Api.ClientSdk;
import TelveBex.Page.PageSplash;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would on the Robolectric host: PageSplash first, then each activity that
 * the app starts, built in turn. Shadows and looper mode: src/test/resources/robolectric.properties.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	public static final String SERVER = "127.0.0.1";

	@Before
	public void freshStart() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ModalLooper.answers.clear();
		ModalLooper.messages.clear();
		if (ClientSdk.userLogined())
			ClientSdk.userLogout();
	}

	/** Builds and shows the activity that the app started last; null when it started none. */
	public static Activity next() {
		Intent intent = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			intent = i;
		if (intent == null)
			return null;
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError("no class for " + intent.getComponent(), e);
		}
	}

	/** PageSplash, then the page it opens once its delay is over. */
	public static Activity startApp() {
		Robolectric.buildActivity(PageSplash.class).setup();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return next();
	}

	/** Runs the main looper until the condition holds (work done on other threads posts back). */
	public static void waitFor(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.yield();
		}
		if (!done.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** Every text shown in the view tree, in order. */
	public static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0)
				found.add(((TextView) view).getText().toString());
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					found.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return found;
	}

	public static List<String> texts(Activity page) {
		return texts(page.getWindow().getDecorView());
	}
}
