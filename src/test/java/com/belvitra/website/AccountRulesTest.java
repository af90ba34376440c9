/*
 * Drives the same screens as AccountJobsTest, borrowing its static helpers, along the refusal and
 * error branches: local checks that answer with a toast before any request, server answers that
 * refuse, and the state left behind, which must stay unchanged. Typed fields keep their text
 * between steps, so each step only retypes what it varies. The remaining tests pin down
 * notification clearing, the compulsory update, the QR screen's edge cases and WeChat answers
 * other than success.
 */
package com.belvitra.website;

import static com.belvitra.website.AccountJobsTest.app;
import static com.belvitra.website.AccountJobsTest.popup;
import static com.belvitra.website.AccountJobsTest.sendCode;
import static com.belvitra.website.AccountJobsTest.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvitra.website.moudle.home.HouseCityActivity;
import com.belvitra.website.moudle.home.ShareActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.loginAndRegister.RegisterActivity;
import com.belvitra.website.moudle.mess.MassageActivity;
import com.belvitra.website.moudle.modifyinfo.ModifyNameActivity;
import com.belvitra.website.moudle.modifyinfo.ModifyPwdActivity;
import com.belvitra.website.moudle.password.FindPwdOneActivity;
import com.belvitra.website.moudle.setting.FeedbackActivity;
import com.belvitra.website.moudle.setting.SettingActivity;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.StubServer;
import cn.jpush.android.api.JPushInterface;

/** The rules, branches and error paths the account jobs rest on, related cases together. */
public class AccountRulesTest extends ScreenTestBase {

	/**
	 * Same reset of the update agent's static newest version as in AccountJobsTest.
	 */
	@After
	public void noNewerVersion() {
		UmengUpdateAgent.setNewestVersion(null, null, null);
	}

	@Test
	public void loginRefusesBadFieldsAndAnswersTheServersWord() {
		LoginActivity login = start(LoginActivity.class);
		// A seven-digit number is refused before the password is looked at.
		assertRefused(login, R.id.button_login, "请输入正确的手机号码", R.id.et_name, "1380000", R.id.et_passwd, "123456");
		// Blanks count as an empty password.
		assertRefused(login, R.id.button_login, "密码不能为空", R.id.et_name, "13800000000", R.id.et_passwd, "   ");
		// The valid phone typed just before stays, so only the password length is at fault.
		assertRefused(login, R.id.button_login, "密码长度不能少于6位", R.id.et_passwd, "12345");
		// An empty password disables the login button instead of giving a toast.
		type(login, R.id.et_passwd, "");
		assertFalse(login.findViewById(R.id.button_login).isEnabled());
		type(login, R.id.et_passwd, "654321x");
		tap(login, R.id.button_login);
		// A well-formed but wrong password is refused by the server, and the screen stays open.
		waitUntil("the server's word", () -> "密码错误,请重新输入".equals(toast()));
		assertFalse(login.isFinishing());
		type(login, R.id.et_name, "13700000000");
		tap(login, R.id.button_login);
		// An unknown phone answers with a dialog, not a toast; its btn_sub2 leads to registration
		// and nobody is logged in.
		waitUntil("the not-registered dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("登录失败,您输入的账号不存在", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
		ask.findViewById(R.id.btn_sub2).performClick();
		assertEquals(RegisterActivity.class, next(login).getClass());
		assertFalse(UserBiz.getUser(app()).isLoginFlag());
	}

	@Test
	public void registerRefusesKnownPhoneWrongCodeAndWeakPassword() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.et_number, "1390000000");
		// Ten digits keep the send-code button disabled.
		assertFalse(register.findViewById(R.id.bt_validate_code).isEnabled());
		type(register, R.id.et_number, "13800000000");
		tap(register, R.id.bt_validate_code);
		waitUntil("the server's word", () -> "该手机号已注册,请直接登录".equals(toast()));
		// Without a code the register tap is refused before the password is checked.
		assertEquals("验证码不允许为空", refusal(register, R.id.bt_register));
		String code = sendCode(register, "13900000002");
		type(register, R.id.et_validate_code, code);
		type(register, R.id.et_name, "李四");
		// 123456 has a valid length yet is refused as too simple; ab1 falls below the 6 to 16
		// range.
		assertRefused(register, R.id.bt_register, "密码过于简单，请重新输入", R.id.et_pwd, "123456");
		assertRefused(register, R.id.bt_register, "密码长度在6~16位之间", R.id.et_pwd, "ab1");
		type(register, R.id.et_pwd, "abc12345");
		// Picks a six-digit code that surely differs from the one sent.
		type(register, R.id.et_validate_code, code.equals("000000") ? "111111" : "000000");
		tap(register, R.id.bt_register);
		waitUntil("the server's word", () -> "验证码错误,请重新输入".equals(toast()));
		// A wrong code creates no server user.
		assertTrue(serverUser("13900000002") == null);
		tap(register, R.id.tv_choose);
		// Once tv_choose is tapped the register button is disabled.
		assertFalse(register.findViewById(R.id.bt_register).isEnabled());
	}

	@Test
	public void registrationKeepsTheCityChosen() {
		// The city screen opens with 杭州 as current; find looks for the visible 北京 label.
		HouseCityActivity cities = start(HouseCityActivity.class, new Intent(app(), HouseCityActivity.class).putExtra("cityName", "杭州"));
		waitUntil("the cities", () -> find(cities.getWindow().getDecorView(), "北京") != null);
		View city = find(cities.getWindow().getDecorView(), "北京");
		// The label itself may not be clickable, so climb to the first ancestor with a click
		// listener.
		while (!city.hasOnClickListeners()) {
			city = (View) city.getParent();
		}
		city.performClick();
		assertTrue(cities.isFinishing());
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.et_validate_code, sendCode(register, "13900000003"));
		type(register, R.id.et_pwd, "abc12345");
		type(register, R.id.et_name, "赵六");
		tap(register, R.id.bt_register);
		waitUntil("the registration", register::isFinishing);
		assertTrue(UserBiz.getUser(app()).isLoginFlag());
		// The chosen city outlives its screen: the registered user carries cityId "1".
		assertEquals("1", UserBiz.getUser(app()).getCityId());
	}

	@Test
	public void findPasswordRefusesUnknownPhoneAndMismatch() {
		FindPwdOneActivity find = start(FindPwdOneActivity.class);
		type(find, R.id.et_number, "13700000000");
		tap(find, R.id.bt_validate_code);
		// Finding a password refuses a phone the server does not know.
		waitUntil("the server's word", () -> "该手机号未注册".equals(toast()));
		type(find, R.id.et_validate_code, sendCode(find, "13800000000"));
		// Here the allowed length is 6 to 20, unlike registration's 6 to 16.
		assertRefused(find, R.id.bt_register, "密码长度必须为6~20位，字母或数字", R.id.et_pwd, "ab1", R.id.et_repwd, "ab1");
		assertRefused(find, R.id.bt_register, "两次密码输入不一致,请重新输入", R.id.et_pwd, "qwer1234", R.id.et_repwd, "qwer1235");
		assertEquals("e14fcd72fc01736928c70c08a0328de5", serverUser("13800000000").getString("password"));
	}

	@Test
	public void profileRefusesBadNameAndPassword() {
		login();
		ModifyNameActivity name = start(ModifyNameActivity.class, new Intent(app(), ModifyNameActivity.class).putExtra("brokerName", "张三"));
		assertRefused(name, R.id.bt_submit, "姓名不能为空", R.id.et_name, "");
		// Eleven characters exceed the ten allowed.
		assertRefused(name, R.id.bt_submit, "姓名不能超过10个汉字", R.id.et_name, "一二三四五六七八九十一");
		ModifyPwdActivity pwd = start(ModifyPwdActivity.class);
		// With the current password empty, that check comes first although the new ones match.
		assertRefused(pwd, R.id.bt_submit, "当前密码不能为空", R.id.new_pwd, "qwer1234", R.id.re_pwd, "qwer1234");
		assertRefused(pwd, R.id.bt_submit, "新密码与确认密码不一致，请重新输入", R.id.old_pwd, "123456", R.id.re_pwd, "qwer1235");
		// All three fields are retyped, so the only fault left is a new password equal to the
		// current one.
		assertRefused(pwd, R.id.bt_submit, "新密码与当前密码重复,请重新输入", R.id.new_pwd, "abc123", R.id.old_pwd, "abc123", R.id.re_pwd, "abc123");
		type(pwd, R.id.old_pwd, "1234567");
		type(pwd, R.id.new_pwd, "qwer1234");
		type(pwd, R.id.re_pwd, "qwer1234");
		tap(pwd, R.id.bt_submit);
		// A wrong current password is refused by the server; the user stays logged in and the
		// names refused earlier never reached the server.
		waitUntil("the server's word", () -> "当前密码错误,请重新输入".equals(toast()));
		assertTrue(UserBiz.getUser(app()).isLoginFlag());
		assertEquals("张三", serverUser("13800000000").getString("brokerName"));
	}

	@Test
	public void updateCheckSaysCurrentOrForcesTheUpdate() {
		SettingActivity setting = start(SettingActivity.class);
		// the server's maintenance page in place of the answer: a failure, and the row answers again
		StubServer.store().data.getJSONObject("app").put("notice", "<html><body>系统维护中</body></html>");
		tap(setting, R.id.view_bbgx);
		// After the failure toast the notice is removed and the same row answers again, so a
		// failure leaves the row usable.
		waitUntil("the failure", () -> "获取版本信息失败".equals(toast()));
		StubServer.store().data.getJSONObject("app").remove("notice");
		tap(setting, R.id.view_bbgx);
		waitUntil("the answer", () -> "您已经是最新版本啦!".equals(toast()));
		// Raising both versions to 2 makes the update compulsory, and the cancel button then
		// offers to quit instead of waiting.
		StubServer.store().data.getJSONObject("app").put("newestVersion", 2);
		StubServer.store().data.getJSONObject("app").put("oldestServedVersion", 2);
		UmengUpdateAgent.setNewestVersion(2, "2.0", "");
		tap(setting, R.id.view_bbgx);
		waitUntil("the forced update", () -> popup() != null && popup().isShowing());
		View offer = popup().getContentView();
		assertEquals("抱歉，由于应用 V2.0 重大改版，您必须升级应用才能正常使用", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("退出应用", ((TextView) offer.findViewById(R.id.cancel)).getText().toString());
		// Back neither dismisses the compulsory offer nor finishes the screen.
		setting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(popup().isShowing());
		assertFalse(setting.isFinishing());
	}

	@Test
	public void feedbackRefusesEmptyAndShort() {
		FeedbackActivity feedback = start(FeedbackActivity.class);
		// Blank text counts as empty; three characters fall short of the ten needed.
		assertRefused(feedback, R.id.btn_sub, "内容不能为空", R.id.edit_content, "  ");
		assertRefused(feedback, R.id.btn_sub, "提交内容不小于10个字", R.id.edit_content, "太少了");
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void messagesNeedLoginAndShowOnlyTheUsersOwn() {
		MassageActivity loggedOut = start(MassageActivity.class);
		// Without a login the messages screen sends the user to Login.
		assertEquals(LoginActivity.class, next(loggedOut).getClass());
		login();
		MassageActivity messages = start(MassageActivity.class);
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshEndlessListView) messages.findViewById(R.id.pullto_listview)).getRefreshableView();
		// The first page holds exactly 10 rows, none of them another user's message.
		waitUntil("the messages", () -> AccountJobsTest.rows(list).getCount() == 10);
		for (int i = 0; i < 10; i++) {
			assertNotEquals("别人的消息", AccountJobsTest.rowText(list, i));
		}
	}

	@Test
	public void eachPushAddsANotificationAndOpeningTheMessagesClearsThem() {
		login();
		NotificationManager tray = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Two pushes, each settled with idle, must give two notifications.
		for (String text : new String[] { "第一条", "第二条" }) {
			app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app().getPackageName())
					.putExtra(JPushInterface.EXTRA_TITLE, "好屋中国").putExtra(JPushInterface.EXTRA_MESSAGE, text));
			idle();
		}
		assertEquals(2, shadowOf(tray).getAllNotifications().size());
		// Opening with a notification's own intent leaves both notifications; an ordinary start of
		// the screen clears them all.
		start(MassageActivity.class, shadowOf(shadowOf(tray).getAllNotifications().get(0).contentIntent).getSavedIntent());
		assertEquals(2, shadowOf(tray).getAllNotifications().size());
		start(MassageActivity.class);
		assertEquals(0, shadowOf(tray).getAllNotifications().size());
	}

	@Test
	public void myQrCodeHidesTheRewardTextWhenNoRewardRuns() {
		// With no reward running on the server the reward text is hidden.
		StubServer.store().data.getJSONObject("invitation").put("reward", false);
		login();
		Activity qr = start(com.belvitra.website.moudle.me.MyQRCodeActivity.class);
		waitUntil("the code", () -> ((android.widget.ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable() != null);
		assertEquals(View.GONE, qr.findViewById(R.id.tv_content).getVisibility());
	}

	@Test
	public void myQrCodeOpensInANewProcessAndSharesNothingWithoutACode() throws Exception {
		login();
		java.lang.reflect.Field user = UserBiz.class.getDeclaredField("user");
		user.setAccessible(true);
		user.set(null, null); // a new process, which Android starts on the screen last shown: the stored user not yet read
		Activity qr = start(com.belvitra.website.moudle.me.MyQRCodeActivity.class);
		waitUntil("the code", () -> ((android.widget.ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable() != null);

		StubServer.store().list("users").clear(); // the server no longer knows the user: no code
		Activity none = start(com.belvitra.website.moudle.me.MyQRCodeActivity.class);
		// The screen gets time to finish its request before the share button is tried.
		MeRulesTest.sleepIdle();
		Dialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		tap(none, R.id.img_qr_share);
		// The latest alert dialog is the same before and after the tap, so no share panel opened.
		assertEquals(before, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()); // no share panel
	}

	@Test
	public void weChatCancelOrErrorGivesNoSuccessOrRecord() {
		login();
		for (int code : new int[] { BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED }) {
			ShareActivity share = start(ShareActivity.class);
			tap(share, R.id.btn_share_ok);
			AccountJobsTest.shareTo(0);
			// The intent that would open WeChat is taken off the queue; the answer is then
			// delivered by starting WXEntryActivity directly.
			shadowOf(app()).getNextStartedActivity();
			WXEntryActivity answer = start(WXEntryActivity.class, weChatAnswer(code));
			// a cancel closes the answer screen; other errors leave it open
			assertEquals(code == BaseResp.ErrCode.ERR_USER_CANCEL, answer.isFinishing());
			assertNotEquals("分享成功", toast());
			// After a failure the share channel is kept, unlike after a success, where the share
			// fields are cleared.
			assertEquals("WXHY", WebsiteApplication.getInstance().shareChannel);
		}
		idle();
		// idle runs anything still queued before checking that no share record was made.
		assertTrue(StubServer.store().list("shareRecords").isEmpty());
	}

	// ---- helpers of these tests ----

	/** Fills the fields (id, text pairs), taps, and expects the refusal toast. */
	static void assertRefused(Activity screen, int button, String refusal, Object... fields) {
		// fields alternate view ids and texts; an odd count fails on the missing text. Typed
		// values stay, so later calls build on them.
		for (int i = 0; i < fields.length; i += 2) {
			type(screen, (Integer) fields[i], (String) fields[i + 1]);
		}
		assertEquals(refusal, refusal(screen, button));
	}

	static String refusal(Activity screen, int button) {
		// Taps and returns the latest toast.
		tap(screen, button);
		return toast();
	}

	/** What WeChat hands back to the app after a share, with the given result. */
	static Intent weChatAnswer(int errCode) {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = errCode;
		Bundle extras = new Bundle();
		// toBundle writes the response as the WeChat SDK packs it, so WXEntryActivity reads
		// errCode as from a real answer.
		resp.toBundle(extras);
		return new Intent(app(), WXEntryActivity.class).putExtras(extras);
	}

	static View find(View root, String text) {
		// Depth-first search for a TextView with exactly this text; isShown skips views hidden
		// themselves or under a hidden ancestor, and the first match wins, null when none.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
