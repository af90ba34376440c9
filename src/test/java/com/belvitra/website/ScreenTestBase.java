/*
 * Base class for the screen tests. A custom runner keeps the backend and fastjson packages out of
 * Robolectric's per-sandbox loader, and a shadow makes a finishing activity send a parcelled copy
 * of its result. Each test starts the StubServer first, and afterwards the app's activities, user
 * and listed static fields are cleared. The helpers act as a user would: start builds and sets up
 * an activity, and tap and type act, each then idling the main looper. waitUntil polls a
 * condition, sleeping on the wall clock and idling between checks, since server answers arrive in
 * real time.
 */
package com.belvitra.website;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.UserBiz;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.StubServer;

/**
 * What the screen tests share: the stand-in backend started with its seed data, a fresh app for
 * each test, and the moves of a user (start a screen, type, tap, wait for the answer, read).
 */
@RunWith(ScreenTestBase.Runner.class)
@Config(shadows = ScreenTestBase.ResultSentAtFinish.class)
public abstract class ScreenTestBase {

	/** Robolectric, with the backend (and the JSON library it shares with tests) loaded once for the JVM rather than once per sandbox. */
	public static class Runner extends RobolectricTestRunner {

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// doNotAcquirePackage loads these packages through the normal class loader. The
			// JSONObjects a test puts into the store are then the same classes the server reads in
			// every sandbox.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("backend")
					.doNotAcquirePackage("com.alibaba.fastjson").build();
		}
	}

	/**
	 * Android's finish sends the result to the caller across a binder, as a parcelled copy of what
	 * it is then; Robolectric keeps the screen's own object, which the screen may change later.
	 */
	@Implements(Activity.class)
	public static class ResultSentAtFinish extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Implementation
		@Override
		protected void finish() {
			// With no result set there is nothing to copy, and finish runs unchanged.
			if (getResultIntent() != null) {
				// Writing the intent to a parcel and reading it back yields a new Intent. Later
				// changes the screen makes to its own result object then don't reach the caller.
				Parcel parcel = Parcel.obtain();
				getResultIntent().writeToParcel(parcel, 0);
				parcel.setDataPosition(0);
				activity.setResult(getResultCode(), Intent.CREATOR.createFromParcel(parcel));
				// The parcel goes back to the pool once the copy exists.
				parcel.recycle();
			}
			super.finish();
		}
	}

	@Before
	public void startBackend() throws Exception {
		StubServer.start();
	}

	/**
	 * The app's process ends with each test: its activities, its in-memory user and the other
	 * statics that a new process would start without.
	 */
	@After
	public void endProcess() throws Exception {
		AppManager.getInstance().AppExit(RuntimeEnvironment.getApplication());
		// AppExit finishes the tracked activities, and logout clears the stored user, so the next
		// test starts logged out.
		UserBiz.logout(RuntimeEnvironment.getApplication());
		String app = "com.belvitra.website.";
		// Each named static boolean is set back to false by reflection. A name that no longer
		// exists makes Class.forName or getDeclaredField throw, which fails the test.
		for (String flag : new String[] { "moudle.buy.newhouse.BuyFragmentNewContent.NewHouseRefresh",
				"moudle.buy.secondhandhouse.BuyFragmentSecondContent.SecondHouseRefresh", "moudle.me.collect.SecondhandHouseFragment.scdhouseRefresh",
				"moudle.me.collect.NewhouseFragment.newhouseRefresh", "moudle.me.myorder.MyOrderFragment.MyOrderRefresh",
				"moudle.wallet.WithdrawCashPasswordProvingActivity.isPass", "moudle.real.publishAndEdit.SelectAreaActivity.isSwitch",
				"moudle.real.RealFragmentContent.RealRefresh", "moudle.home.HomeFragment.ragmentRefresh", "moudle.home.HouseCityActivity.cityRefresh" }) {
			staticField(app + flag).set(null, false);
		}
		// These static caches and single instances are set to null, so the next test builds them
		// anew.
		for (String cache : new String[] { "tools.PsPushUserDao.mAppStoreSetting", "tools.citylist.CityBiz.cityVos", "tools.citylist.CityBiz.dataStr",
				"moudle.MainActivity.newInstance", "moudle.me.MeFragment.view_mess", "tools.ToastUser.toast" }) {
			staticField(app + cache).set(null, null);
		}
	}

	private static Field staticField(String name) throws Exception {
		// Splits at the last dot, class before it and field after: a.b.C.f gives class a.b.C and
		// field f.
		int dot = name.lastIndexOf('.');
		Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
		// setAccessible allows private static fields to be written.
		field.setAccessible(true);
		return field;
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup runs create, start, resume and visible. The idle after it runs what those steps
		// posted to the looper.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the screen that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static Activity next(Activity from) {
		// getNextStartedActivity takes the intent off the queue, so each started screen is opened
		// only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
		try {
			return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main looper run what is due, moving the clock on a little. */
	protected static void idle() {
		// Advancing 10 ms also runs delayed messages that fall due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Waits, as a user would, until the condition holds (answers come from the backend). */
	protected static void waitUntil(String what, Callable<Boolean> condition) {
		// A 15 second limit, measured in wall time with nanoTime.
		long end = System.nanoTime() + 15_000_000_000L;
		try {
			while (!condition.call()) {
				if (System.nanoTime() > end) {
					// fail throws an AssertionError, which is not an Exception, so it passes the
					// catch below unwrapped.
					fail("timed out waiting for " + what);
				}
				Thread.sleep(20);
				idle();
			}
		} catch (Exception e) {
			// An exception thrown by the condition, or an interrupted sleep, fails the test as an
			// AssertionError.
			throw new AssertionError(e);
		}
	}

	protected static void tap(Activity screen, int id) {
		View view = screen.findViewById(id);
		// A missing view fails with its id rather than with a NullPointerException.
		assertNotNull("no view " + id, view);
		view.performClick();
		idle();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
		idle();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the last toast shown (the app's toasts carry their own view). */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// The app's toasts carry a custom view with the text in tv_toast. A toast without that
		// view falls back to the plain toast text.
		if (toast.getView() != null) {
			TextView text = toast.getView().findViewById(R.id.tv_toast);
			if (text != null) {
				return text.getText().toString();
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs the seed's registered user in through the login screen. */
	protected static void login() {
		LoginActivity login = start(LoginActivity.class);
		// The seed user's phone number and password.
		type(login, R.id.et_name, "13800000000");
		type(login, R.id.et_passwd, "123456");
		tap(login, R.id.button_login);
		// Waits for the login screen to finish, which happens only after the login answer has been
		// handled.
		waitUntil("the login answer", () -> login.isFinishing());
	}
}
