/*
 * Prints through System.out, so the page and its texts appear in the test output. The test fails
 * only when the opened page shows no text.
 */
package host;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertFalse;

/**
 * Starts the app on its host as a user would (README: mvn -q test -Dtest=StartApp): PageSplash,
 * past its delay, then prints the page it opened and every text that page shows.
 */
@LooperMode(LooperMode.Mode.LEGACY)
public class StartApp extends AppHost {
	@Test
	public void start() {
		Activity page = startApp();
		System.out.println("Screen: " + page.getClass().getSimpleName());
		for (String text : texts(page))
			System.out.println("  " + text);
		assertFalse(texts(page).isEmpty());
	}
}
