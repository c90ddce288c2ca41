/*
 * Runs the app's activities the way the system would, for tests on the Robolectric host. Every
 * test starts logged out with empty dialog queues. next() builds each activity the app starts and
 * keeps its controller until it finishes, and closeAll destroys every one after the test. The main
 * looper is run against real time, so work that other threads post back is handled. The alive
 * list, the surfaces list and controller are static and shared by every test in the process. The
 * helpers walk view trees to find views and shown texts.
 */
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
	/** The controller of the activity that next() built last: the system's side of its life. */
	public static org.robolectric.android.controller.ActivityController<? extends Activity> controller;

	@Before
	public void freshStart() {
		// External storage is reported as mounted for every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a layout that asks for another layout runs again a frame later, as on a device
		org.robolectric.shadows.ShadowChoreographer.setPostCallbackDelay(16);
		// Emptying the queues keeps answers or actions left by a test that failed early from being
		// used by this test's dialogs.
		ModalLooper.answers.clear();
		ModalLooper.actions.clear();
		ModalLooper.messages.clear();
		// ClientSdk keeps the login between tests, so each test starts logged out.
		if (ClientSdk.userLogined())
			ClientSdk.userLogout();
	}

	/**
	 * Controllers built by next(), in build order, until destroyFinished removes them.
	 */
	private static final List<org.robolectric.android.controller.ActivityController<? extends Activity>> alive =
			new ArrayList<org.robolectric.android.controller.ActivityController<? extends Activity>>();

	/** As the system does: activities that finished are destroyed, and at the end all are. */
	public static void destroyFinished(boolean all) {
		// An explicit iterator is used so finished controllers can be removed during the loop.
		for (java.util.Iterator<org.robolectric.android.controller.ActivityController<? extends Activity>> it = alive.iterator(); it.hasNext();) {
			org.robolectric.android.controller.ActivityController<? extends Activity> c = it.next();
			if (all || c.get().isFinishing()) {
				it.remove();
				// Only SurfaceViews that createSurfaces announced get surfaceDestroyed, and each
				// gets it once, before its activity is paused, stopped and destroyed.
				for (android.view.SurfaceView view : findAll(c.get().getWindow().getDecorView(), android.view.SurfaceView.class))
					if (surfaces.remove(view))
						for (android.view.SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
							callback.surfaceDestroyed(view.getHolder());
				c.pause().stop().destroy();
			}
		}
	}

	/**
	 * SurfaceViews already announced to their callbacks. Keeping them stops a second
	 * createSurfaces call from sending surfaceCreated twice.
	 */
	private static final List<android.view.SurfaceView> surfaces = new ArrayList<android.view.SurfaceView>();

	/** Robolectric never creates a surface: the system's callbacks, for every SurfaceView shown. */
	public static void createSurfaces(Activity page) {
		for (android.view.SurfaceView view : findAll(page.getWindow().getDecorView(), android.view.SurfaceView.class))
			if (!surfaces.contains(view)) {
				surfaces.add(view);
				for (android.view.SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
					callback.surfaceCreated(view.getHolder());
			}
	}

	@org.junit.After
	public void closeAll() {
		// Runs after every test: all activities are destroyed, so none lives on into the next
		// test.
		destroyFinished(true);
	}

	/** Builds and shows the activity that the app started last; null when it started none. */
	public static Activity next() {
		Intent intent = null;
		// Empties the queue of started intents and keeps only the last. Activities started before
		// it in the same step are never built.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			intent = i;
		}
		if (intent == null)
			return null;
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Activities that finished themselves, such as a page closed on leaving, are destroyed
			// before the next one is built.
			destroyFinished(false);
			// setup() takes the new activity through create, start and resume, and makes it
			// visible.
			controller = Robolectric.buildActivity(cls, intent).setup();
			alive.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError("no class for " + intent.getComponent(), e);
		}
	}

	/** PageSplash, then the page it opens once its delay is over. */
	public static Activity startApp() {
		// Builds the last intent left from earlier steps, if any, so the queue is empty before the
		// splash starts.
		next();
		Robolectric.buildActivity(PageSplash.class).setup();
		// Advances the main looper's clock 3 seconds so the splash's delay runs out and it starts
		// its next page.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return next();
	}

	/** Runs the main looper until the condition holds (work done on other threads posts back). */
	public static void waitFor(java.util.function.BooleanSupplier done) {
		// The default limit is 10 seconds of real time.
		waitFor(done, 10000);
	}

	public static void waitFor(java.util.function.BooleanSupplier done, long ms) {
		// The deadline is in real time, because the work that ends the wait runs on other threads.
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			runFor(5);
		// The condition is checked once more after the last round, so one met just at the deadline
		// is not reported as a timeout.
		if (!done.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** Every text shown in the view tree, in order. */
	public static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		// Views that are INVISIBLE or GONE are skipped along with all their children. Texts come
		// in depth-first order, parent before children.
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

	/** The first view of the class in the tree, or null. */
	public static <T> T find(View view, Class<T> cls) {
		// The whole tree is walked even when the first match is the root.
		List<T> all = findAll(view, cls);
		return all.isEmpty() ? null : all.get(0);
	}

	public static <T> List<T> findAll(View view, Class<T> cls) {
		List<T> found = new ArrayList<T>();
		// The root itself is a match when it is of the class, so matches come in pre-order.
		if (cls.isInstance(view))
			found.add(cls.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(findAll(((ViewGroup) view).getChildAt(i), cls));
		return found;
	}

	/** Runs the main looper for about ms milliseconds of real time (other threads post back). */
	public static void runFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// Each round runs what the main looper has due within 5 ms of its clock, then sleeps 5
			// ms of real time so other threads can post. An interruption ends the wait early.
			ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
