/*
 * Robolectric tests for WoodstockActivity. Two tests start it through the package's launch intent;
 * the other three use the subclass At, whose countdown returns a settable seconds value, so that
 * show can call doWork and read textView1. Together they check portrait fullscreen startup, the
 * Polish wording of the time left, the texts for values at or below zero, that updates stop after
 * destroy, and the site button.
 */
package akk.woodstock.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WoodstockActivityTest {
	/**
	 * Tests match this by prefix, so any text after it does not matter.
	 */
	static final String CLOSING = "XVIII Przystanek Woodstock za nami.";

	public static class At extends WoodstockActivity {
		/**
		 * The default 90061 is 1 day, 1 hour, 1 minute and 1 second, the first case that
		 * polishFormsAndLeftOutZeros checks.
		 */
		long seconds = 90061;
		@Override
		public long CountSecondsToWoodstock() { return seconds; }
	}

	private WoodstockActivity launch() throws Exception {
		// The test fails if the package has no launch intent or its component is not a
		// WoodstockActivity subclass.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("akk.woodstock.countdown");
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(WoodstockActivity.class), intent).setup().get();
	}

	private String show(long seconds) {
		At a = Robolectric.buildActivity(At.class).setup().get();
		// This is set after setup, so the text read comes from the explicit doWork call.
		a.seconds = seconds;
		a.doWork();
		return ((TextView) a.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void startsFromLauncherAndCountsByTheRealClock() throws Exception {
		WoodstockActivity a = launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		TextView t = a.findViewById(R.id.textView1);
		// This polls up to 200 times, 10 ms apart, running queued main-looper work until the view
		// has any text.
		for (int i = 0; i < 200 && t.length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(a.getMainLooper()).idle();
		}
		assertTrue(t.getText().toString().startsWith(CLOSING));
	}

	@Test
	public void countingStopsWhenDestroyed() throws Exception {
		ActivityController<At> c = Robolectric.buildActivity(At.class).setup();
		TextView t = c.get().findViewById(R.id.textView1);
		// The view is cleared only after a pause and an idle, so an update already queued cannot
		// reach it; the later 1.1 s wait then checks that nothing writes to it again.
		c.destroy();
		Thread.sleep(100);
		shadowOf(c.get().getMainLooper()).idle();
		t.setText("");
		Thread.sleep(1100);
		shadowOf(c.get().getMainLooper()).idle();
		assertEquals("", t.getText().toString());
	}

	@Test
	public void polishFormsAndLeftOutZeros() {
		assertEquals("Pozostało:\n1 dzień\n1 godzina\n1 minuta\n1 sekunda\n", show(90061));
		assertEquals("Pozostało:\n2 dni\n22 godziny\n34 minuty\n4 sekundy\n", show(2 * 86400 + 22 * 3600 + 34 * 60 + 4));
		assertEquals("Pozostało:\n5 dni\n12 godzin\n25 minut\n11 sekund\n", show(5 * 86400 + 12 * 3600 + 25 * 60 + 11));
		// A zero minute count is left out, but zero seconds are still shown.
		assertEquals("Pozostało:\n1 godzina\n0 sekund\n", show(3600));
	}

	@Test
	public void bareSecondsThenFestivalThenClosing() {
		assertEquals("59", show(59));
		assertEquals("TRWA!!!", show(-1));
		// -233999 still gives this text; -234000 already gives the closing text.
		assertEquals("TRWA!!!", show(-233_999));
		assertTrue(show(-234_000).startsWith(CLOSING));
	}

	@Test
	public void buttonOpensTheSite() throws Exception {
		WoodstockActivity a = launch();
		a.findViewById(R.id.button1).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.wosp.pl/woodstock", started.getDataString());
	}
}
