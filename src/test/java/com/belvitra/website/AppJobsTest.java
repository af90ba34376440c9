/*
 * Drives the welcome, update prompt, guide and main screens through ScreenTestBase's start, next,
 * tap, waitUntil and idle helpers, while StubServer.store() holds the app data the splash asks
 * for. Each splash test first edits the store's "app" object or the update agent's newest version,
 * then starts WelcomeActivity and follows the intent it starts to learn which screen comes next.
 * The @After hook resets the update agent, so a version set by one test cannot raise a prompt in a
 * later one. The tab and back tests start MainActivity directly and tell its fragments apart by
 * the tags "1" to "4".
 */
package com.belvitra.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.welcomeOrGuide.GuideActivity;
import com.belvitra.website.moudle.welcomeOrGuide.WelcomeActivity;
import com.belvitra.website.tools.AppPreference;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubServer;

/** The start and the main screen: splash, update prompt, guide, tabs and leaving the app. */
public class AppJobsTest extends ScreenTestBase {

	@After
	public void newestVersionBackToTheApps() {
		// Runs after every test, whether it passed or not, so the newest version set by the update
		// tests never reaches another test.
		UmengUpdateAgent.setNewestVersion(null, null, null);
	}

	/**
	 * The splash starts its next screen only after its own work, so this polls until an intent
	 * appears; peeking leaves that intent for next() to open.
	 */
	private static Activity nextScreenOf(Activity splash) {
		waitUntil("the splash to go on", () -> shadowOf(splash).peekNextStartedActivity() != null);
		return next(splash);
	}

	/**
	 * Requires the popup to be showing as well as present, so a popup that was built but not yet
	 * shown, or one already dismissed, does not pass.
	 */
	private static PopupWindow updatePrompt(Activity splash) {
		waitUntil("the update prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The id must be in the prompt's content view; an id found nowhere there gives null and fails
	 * with a NullPointerException.
	 */
	private static String text(PopupWindow prompt, int id) {
		return ((TextView) prompt.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void firstRunKeepsTheServersCitiesAndSignsAndGuidesToTheMainScreen() {
		// Nothing has run before, so the splash must lead to the guide rather than the main
		// screen.
		WelcomeActivity splash = start(WelcomeActivity.class);
		Activity guide = nextScreenOf(splash);
		assertTrue(guide instanceof GuideActivity);
		// The lists may be stored after the guide has started, so they are polled for rather than
		// read once.
		waitUntil("the server's cities and signs kept", () -> AppPreference.getCityList(splash).contains("成都")
				&& AppPreference.getSecSignList(splash).contains("满五年"));

		tap(guide, R.id.tv_skip);
		assertTrue(next(guide) instanceof MainActivity);
	}

	@Test
	public void laterRunsGoStraightToTheMainScreen() {
		// The first start uses up the first run, which makes each later start go to MainActivity.
		nextScreenOf(start(WelcomeActivity.class));
		assertTrue(nextScreenOf(start(WelcomeActivity.class)) instanceof MainActivity);
		// an answer without the forced flag, or the server's maintenance page, still goes on
		StubServer.store().data.getJSONObject("app").remove("oldestServedVersion");
		assertTrue(nextScreenOf(start(WelcomeActivity.class)) instanceof MainActivity);
		StubServer.store().data.getJSONObject("app").put("notice", "<html><body>系统维护中</body></html>");
		assertTrue(nextScreenOf(start(WelcomeActivity.class)) instanceof MainActivity);
	}

	@Test
	public void anOptionalUpdateIsOfferedAndCanBePutOff() {
		// The server's answer and the update agent must both report version 2 for the prompt to
		// appear; the agent's "2.0" is the version name shown in the title.
		StubServer.store().data.getJSONObject("app").put("newestVersion", 2);
		UmengUpdateAgent.setNewestVersion(2, "2.0", "");
		WelcomeActivity splash = start(WelcomeActivity.class);
		PopupWindow prompt = updatePrompt(splash);
		assertEquals("已有最新版本 V2.0 是否现在更新？", text(prompt, R.id.tv_title));
		assertEquals("暂不更新", text(prompt, R.id.cancel));

		// Putting the update off closes the prompt and the splash goes on, to the guide here
		// because this is the first run.
		prompt.getContentView().findViewById(R.id.cancel).performClick();
		assertFalse(prompt.isShowing());
		assertTrue(nextScreenOf(splash) instanceof GuideActivity);
	}

	@Test
	public void aForcedUpdateAllowsOnlyUpdatingOrLeaving() {
		StubServer.store().data.getJSONObject("app").put("newestVersion", 2);
		// With the oldest served version raised to the newest, the prompt leaves no way to put the
		// update off.
		StubServer.store().data.getJSONObject("app").put("oldestServedVersion", 2);
		UmengUpdateAgent.setNewestVersion(2, "2.0", "");
		WelcomeActivity splash = start(WelcomeActivity.class);
		PopupWindow prompt = updatePrompt(splash);
		assertEquals("抱歉，由于应用 V2.0 重大改版，您必须升级应用才能正常使用", text(prompt, R.id.tv_title));
		assertEquals("退出应用", text(prompt, R.id.cancel));
		assertEquals("立即更新", text(prompt, R.id.btn_sub2));

		// Choosing to update shows a progress dialog; idle() runs the queued work until the
		// download has ended and closed it.
		prompt.getContentView().findViewById(R.id.btn_sub2).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress);
		assertTrue(progress.isShowing());
		idle();
		// the download has ended: its progress closes
		assertFalse(progress.isShowing());

		// A fresh splash raises the forced prompt again; its cancel button leaves the app, so the
		// splash finishes and starts no screen.
		WelcomeActivity again = start(WelcomeActivity.class);
		updatePrompt(again).getContentView().findViewById(R.id.cancel).performClick();
		idle();
		assertTrue(again.isFinishing());
		assertTrue(shadowOf(again).peekNextStartedActivity() == null);
	}

	/**
	 * A fragment counts as shown only when it exists, is added and is not hidden, so one kept but
	 * hidden behind another tab counts as not shown.
	 */
	private static boolean shown(MainActivity main, String tag) {
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		return fragment != null && fragment.isAdded() && !fragment.isHidden();
	}

	@Test
	public void theTabsSwitchAndSellingAsksALoggedOutUserToLogIn() {
		MainActivity main = start(MainActivity.class);
		assertTrue(shown(main, "1"));

		tap(main, R.id.tab02);
		assertTrue(shown(main, "2"));
		assertFalse(shown(main, "1"));

		tap(main, R.id.tab04);
		assertTrue(shown(main, "4"));

		// With no user logged in, tab 3 starts LoginActivity; getNextStartedActivity takes that
		// intent, and the tab bar falls back to tab 1 with its fragment shown.
		tap(main, R.id.tab03);
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().equals(LoginActivity.class.getName()));
		assertTrue(((RadioButton) main.findViewById(R.id.tab01)).isChecked());
		assertTrue(shown(main, "1"));
	}

	@Test
	public void backOnAnotherTabGoesHomeAndTwiceOnHomeLeaves() {
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.tab04);
		// Back from another tab returns to tab 1 without leaving; on tab 1 the first back only
		// shows the toast and the second finishes the activity, each idle() letting the posted
		// work run.
		main.onBackPressed();
		idle();
		assertTrue(shown(main, "1"));

		main.onBackPressed();
		idle();
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		idle();
		assertTrue(main.isFinishing());
	}
}
