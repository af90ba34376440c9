/*
 * Drives the account screens end to end under Robolectric: each test starts a screen, types and
 * taps through the inherited helpers, waits for the asynchronous answer, then checks the toast,
 * the user stored locally through UserBiz, and the server's records read from StubServer.store().
 * Some tests change that store first to steer the server's answer. The static helpers at the end
 * are shared with AccountRulesTest.
 */
package com.belvitra.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.implment.encrypt.Md5Encrypt;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.home.ShareActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.loginAndRegister.bean.User;
import com.belvitra.website.moudle.mess.MassageActivity;
import com.belvitra.website.moudle.modifyinfo.ModifyUserInfoActivity;
import com.belvitra.website.moudle.setting.SettingActivity;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import backend.StubServer;
import cn.jpush.android.api.JPushInterface;

/** One test per job of the account screens, through the screens, against the stand-in backend. */
public class AccountJobsTest extends ScreenTestBase {


	/**
	 * setNewestVersion is static state on UmengUpdateAgent; tests that announce version 2 would
	 * otherwise leave an update offer for every later test.
	 */
	@After
	public void noNewerVersion() {
		UmengUpdateAgent.setNewestVersion(null, null, null);
	}

	@Test
	public void loginStoresTheUserAndReturns() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_name, "13800000000");
		type(login, R.id.et_passwd, "123456");
		tap(login, R.id.button_login);
		// The answer arrives asynchronously and the screen finishes only after a successful one,
		// so waiting on isFinishing waits for the answer.
		waitUntil("the login answer", login::isFinishing);
		assertEquals("登录成功,欢迎回到好屋中国", toast());
		User user = UserBiz.getUser(app());
		assertTrue(user.isLoginFlag());
		assertEquals("张三", user.getBrokerName());
		assertEquals(serverUser("13800000000").getString("key"), user.getKey());
		// The user is also persisted as JSON under USER/user, so a restart finds the same
		// logged-in user with the server's key.
		String stored = app().getSharedPreferences("USER", Context.MODE_PRIVATE).getString("user", "");
		assertTrue(stored, stored.contains(user.getKey()) && stored.contains("\"loginFlag\":true"));
	}

	@Test
	public void registerWithTheCodeSentThenLoggedIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		tap(login, R.id.tv_register);
		Activity register = next(login);
		tap(register, R.id.tv_protocol);
		Activity protocol = next(register);
		// The protocol screen receives its page address as the intent action, which is fetched
		// here to check the page content itself.
		assertEquals("http://help.example/app/help/userProtocol", protocol.getIntent().getAction());
		assertEquals("用户协议", text(protocol, R.id.tv_title));
		assertTrue(BuyJobsTest.visit(protocol.getIntent().getAction()).contains("<h3>用户协议</h3>"));

		String code = sendCode(register, "13900000001");
		// The countdown starts at 60 with the button disabled; seeing 59 next proves it ticks
		// rather than showing a fixed label.
		waitUntil("the countdown", () -> "60秒重发验证码".equals(text(register, R.id.bt_validate_code)));
		assertFalse(register.findViewById(R.id.bt_validate_code).isEnabled());
		waitUntil("the next second", () -> "59秒重发验证码".equals(text(register, R.id.bt_validate_code)));
		type(register, R.id.et_validate_code, code);
		type(register, R.id.et_pwd, "abc12345");
		type(register, R.id.et_name, "李四");
		tap(register, R.id.rl_sex);
		// tv_second is the second option of the sex dialog, which the screen then shows as 女士.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
		assertEquals("女士", text(register, R.id.tv_sex));
		tap(register, R.id.bt_register);
		waitUntil("the registration", register::isFinishing);
		assertEquals("注册成功,欢迎加入示例家园", toast());
		JSONObject held = serverUser("13900000001");
		// The server keeps the Md5Encrypt digest of the password, not the typed text.
		assertEquals(Md5Encrypt.MD5("abc12345"), held.getString("password"));
		assertEquals("李四", held.getString("brokerName"));
		User user = UserBiz.getUser(app());
		assertTrue(user.isLoginFlag());
		assertEquals(held.getString("brokerId"), user.getBrokerId());
		assertEquals("女士", user.getSexName());
		assertEquals(held.getString("key"), user.getKey());
		// A fresh login proves the new account's stored password works, beyond the session
		// registration opened.
		logIn(start(LoginActivity.class), "13900000001", "abc12345");
		assertEquals("登录成功,欢迎回到好屋中国", toast());
	}

	@Test
	public void findPasswordThenLogInWithTheNewOne() {
		LoginActivity login = start(LoginActivity.class);
		tap(login, R.id.tv_forget_passwd);
		Activity find = next(login);
		String code = sendCode(find, "13800000000");
		type(find, R.id.et_validate_code, code);
		type(find, R.id.et_pwd, "qwer1234");
		type(find, R.id.et_repwd, "qwer1234");
		tap(find, R.id.bt_register);
		waitUntil("the new password", find::isFinishing);
		assertEquals("修改密码成功", toast());
		// The first login screen is still alive under the finished find screen, so it is reused.
		logIn(login, "13800000000", "qwer1234");
		assertTrue(UserBiz.getUser(app()).isLoginFlag());
	}

	@Test
	public void changedNameShowsOnTheMeTab() {
		login();
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.tab04);
		tap(main, R.id.iv_info);
		Activity info = next(main);
		tap(info, R.id.view_name);
		Activity name = next(info);
		assertEquals("张三", text(name, R.id.et_name));
		type(name, R.id.et_name, "王五");
		tap(name, R.id.bt_submit);
		waitUntil("the name saved", name::isFinishing);
		assertEquals("保存成功", toast());
		// Robolectric does not deliver a finished screen's result by itself; passing the name
		// screen's start intent lets the info screen match it to its request, and idle runs the
		// refresh that follows.
		shadowOf(info).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		idle();
		assertEquals("王五", row(info, R.id.view_name));
		assertEquals("王五", text(main, R.id.tv_name));
		assertEquals("王五", serverUser("13800000000").getString("brokerName"));
	}

	@Test
	public void changedSexShows() {
		login();
		ModifyUserInfoActivity info = start(ModifyUserInfoActivity.class);
		// row reads the content text inside a profile row.
		assertEquals("先生", row(info, R.id.view_gender));
		tap(info, R.id.view_gender);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
		waitUntil("the sex saved", () -> "保存成功".equals(toast()));
		assertEquals("女士", row(info, R.id.view_gender));
		// The second option is stored on the server as sex "1".
		assertEquals("1", serverUser("13800000000").getString("sex"));
	}

	@Test
	public void avatarFromTheAlbumIsUploadedAndShown() {
		login();
		ModifyUserInfoActivity info = start(ModifyUserInfoActivity.class);
		tap(info, R.id.head_rtl);
		// The second option of the photo dialog starts a screen for a result; its intent is taken
		// so the picked image can be answered to it.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
		idle();
		Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] photo = "a picture from the album".getBytes();
		// Registering the bytes makes the content resolver return them for the picked Uri.
		shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		waitUntil("the picture saved", () -> "修改成功".equals(toast()));
		JSONObject upload = StubServer.store().list("uploads").getJSONObject(0);
		// The upload carries the bytes in Base64; decoding them back shows the picture was sent
		// unaltered.
		assertEquals(new String(photo), new String(Base64.getDecoder().decode(upload.getString("bytes"))));
		// The address is built from the fileKey the upload received, and both the server record
		// and the local user must hold it.
		String url = "http://api.example/customer-app-web/image/" + upload.getString("fileKey");
		assertEquals(url, serverUser("13800000000").getString("brokerPic"));
		assertEquals(url, UserBiz.getUser(app()).getBrokerPic());
		ImageView head = (ImageView) info.findViewById(R.id.iv_head);
		// A RoundedDrawable shows the image loader displayed the new picture with its rounding.
		waitUntil("the picture shown", () -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void changedPasswordLogsOutThenLogsInWithTheNewOne() {
		login();
		ModifyUserInfoActivity info = start(ModifyUserInfoActivity.class);
		tap(info, R.id.view_update);
		Activity pwd = next(info);
		type(pwd, R.id.old_pwd, "123456");
		type(pwd, R.id.new_pwd, "qwer1234");
		type(pwd, R.id.re_pwd, "qwer1234");
		tap(pwd, R.id.bt_submit);
		waitUntil("the password changed", () -> "密码重置成功，请重新登录".equals(toast()));
		// A successful change logs the user out locally, and the login screen opens with the phone
		// already filled in.
		assertFalse(UserBiz.getUser(app()).isLoginFlag());
		LoginActivity login = (LoginActivity) next(pwd);
		assertEquals("13800000000", text(login, R.id.et_name));
		logIn(login, "13800000000", "qwer1234");
		assertTrue(UserBiz.getUser(app()).isLoginFlag());
	}

	@Test
	public void myQrCodeCarriesTheInvitation() throws Exception {
		login();
		ModifyUserInfoActivity info = start(ModifyUserInfoActivity.class);
		tap(info, R.id.view_mycode);
		Activity qr = next(info);
		ImageView code = (ImageView) qr.findViewById(R.id.iv_qr_image);
		// The code image is made asynchronously, so wait for a bitmap before reading it.
		waitUntil("the code", () -> code.getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, qr.findViewById(R.id.tv_content).getVisibility());
		// The pixels are decoded with ZXing's QRCodeReader, so the test checks what a scanner
		// would read, including the user's refereeID 9001.
		Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertEquals("http://m.homeapp.example/app/register?refereeID=9001", read);
	}

	@Test
	public void settingsOffersTheNewerVersion() {
		// The version is raised on the server's app record and in the update agent alike, so both
		// sources agree on version 2.
		StubServer.store().data.getJSONObject("app").put("newestVersion", 2);
		UmengUpdateAgent.setNewestVersion(2, "2.0", "");
		SettingActivity setting = start(SettingActivity.class);
		tap(setting, R.id.view_bbgx);
		// The offer is a PopupWindow, not a Dialog, so it is found through the application's
		// latest popup.
		waitUntil("the offer", () -> popup() != null && popup().isShowing());
		View offer = popup().getContentView();
		assertEquals("已有最新版本 V2.0 是否现在更新？", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("暂不更新", ((TextView) offer.findViewById(R.id.cancel)).getText().toString());
		// Here btn_sub2 dismisses the offer.
		offer.findViewById(R.id.btn_sub2).performClick();
		assertFalse(popup().isShowing());
	}

	@Test
	public void settingsSharesTheAppToWeChat() {
		SettingActivity setting = start(SettingActivity.class);
		tap(setting, R.id.view_fx);
		// Index 1 is the second entry of the share panel; WeChat's answer then comes back through
		// WXEntryActivity.
		shareTo(1);
		WXEntryActivity answer = (WXEntryActivity) next(setting);
		assertEquals("分享成功", toast());
		assertTrue(answer.isFinishing());
		// Sharing from settings adds no share record, unlike the ShareActivity share further down.
		assertTrue(StubServer.store().list("shareRecords").isEmpty());
	}

	@Test
	public void settingsAbout() {
		SettingActivity setting = start(SettingActivity.class);
		tap(setting, R.id.view_gywm);
		Activity about = next(setting);
		assertEquals("关于我们", text(about, R.id.tv_title));
		// The version label ends with a space, V and the app's version.
		assertTrue(text(about, R.id.tv_version).endsWith(" V1.0"));
	}

	@Test
	public void feedbackIsSentAndKept() {
		SettingActivity setting = start(SettingActivity.class);
		tap(setting, R.id.view_fkyj);
		Activity feedback = next(setting);
		type(feedback, R.id.edit_content, "希望增加更多杭州的二手房源");
		tap(feedback, R.id.btn_sub);
		waitUntil("the feedback sent", feedback::isFinishing);
		assertEquals("提交成功", toast());
		// The text is kept in the feedback agent's user info, under contact key "plain".
		assertEquals("希望增加更多杭州的二手房源", new FeedbackAgent(app()).getUserInfo().getContact().get("plain"));
	}

	@Test
	public void logOutFromTheProfile() {
		login();
		ModifyUserInfoActivity info = start(ModifyUserInfoActivity.class);
		tap(info, R.id.edit_login);
		// The question is read with no wait, so the tap must show it synchronously.
		View ask = popup().getContentView();
		assertEquals("要退出当前账号吗？", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
		ask.findViewById(R.id.btn_sub2).performClick();
		assertFalse(UserBiz.getUser(app()).isLoginFlag());
		assertTrue(info.isFinishing());
		// Logging out also sets the JPush alias to the empty string.
		assertEquals("", JPushInterface.getAlias());
	}

	@Test
	public void messagesPageByPage() {
		login();
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.tab04);
		tap(main, R.id.iv_mess);
		Activity messages = next(main);
		ListView list = ((PullToRefreshEndlessListView) messages.findViewById(R.id.pullto_listview)).getRefreshableView();
		// rows unwraps the header adapter, so the count is of messages only; the first page holds
		// at least 10.
		waitUntil("the first page", () -> rows(list).getCount() >= 10);
		assertEquals("您预约的西溪雅苑看房已确认", rowText(list, 0));
		// Scrolling half a screen at a time until the last row is visible makes the endless list
		// load its next page; idle lets each scroll settle.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
			idle();
		}
		// 12 in all, so the second page brings the last 2 messages.
		waitUntil("the second page", () -> rows(list).getCount() == 12);
		assertEquals("欢迎加入示例家园", rowText(list, 11));
	}

	@Test
	public void pushMessageNotifiesAndOpensTheMessages() {
		login();
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.tab04);
		// The category is the app's package name, so the broadcast reaches the app's own receiver.
		app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app().getPackageName())
				.putExtra(JPushInterface.EXTRA_TITLE, "好屋中国").putExtra(JPushInterface.EXTRA_MESSAGE, "您的看房已确认"));
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_mess).getVisibility());
		Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("好屋中国", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您的看房已确认", shown.extras.getString(Notification.EXTRA_TEXT));
		// The notification's PendingIntent keeps the intent it will fire; starting with it opens
		// the messages as a tap on the notification would.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(MassageActivity.class.getName(), open.getComponent().getClassName());
		Activity messages = start(MassageActivity.class, open);
		ListView list = ((PullToRefreshEndlessListView) messages.findViewById(R.id.pullto_listview)).getRefreshableView();
		waitUntil("the messages", () -> rows(list).getCount() > 0);
		// Leaving the tab and coming back after the messages were read hides view_mess again.
		tap(main, R.id.tab01);
		tap(main, R.id.tab04);
		assertEquals(View.GONE, main.findViewById(R.id.view_mess).getVisibility());
	}

	@Test
	public void weChatShareIsRecordedAndCleared() {
		login();
		ShareActivity share = start(ShareActivity.class);
		tap(share, R.id.btn_share_ok);
		shareTo(0);
		WXEntryActivity answer = (WXEntryActivity) next(share);
		assertEquals("分享成功", toast());
		assertTrue(answer.isFinishing());
		WebsiteApplication app = WebsiteApplication.getInstance();
		// The concatenation is "" only if each field was reset to the empty string after the
		// success; null fields would give "nullnullnull".
		assertEquals("", app.shareChannel + app.businessType + app.businessId);
		JSONArray records = StubServer.store().list("shareRecords");
		// The record is written asynchronously after the success, so wait for it; WXHY is the
		// channel recorded for the first panel entry.
		waitUntil("the share record", () -> records.size() == 1);
		assertEquals("WXHY", records.getJSONObject(0).getString("shareChannel"));
		assertEquals("2", records.getJSONObject(0).getString("businessType"));
		assertEquals("9001", records.getJSONObject(0).getString("userId"));
	}

	@Test
	public void expiredKeyLogsOutAndOpensLogin() {
		login();
		// Changing the server's key makes the local one stale; the next request then fails in a
		// way that logs out and opens Login.
		serverUser("13800000000").put("key", "another device");
		Activity messages = start(MassageActivity.class);
		waitUntil("the login screen", () -> shadowOf(messages).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), next(messages).getClass().getName());
		assertFalse(UserBiz.getUser(app()).isLoginFlag());
	}

	@Test
	public void tooOldVersionOffersTheUpdate() {
		login();
		// A newest version that is also the oldest served makes the installed one too old; here
		// the offer comes as a Dialog over the screen that made the request.
		StubServer.store().data.getJSONObject("app").put("oldestServedVersion", 2);
		UmengUpdateAgent.setNewestVersion(2, "2.0", "");
		start(MassageActivity.class);
		waitUntil("the update offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("抱歉，由于应用 V2.0 重大改版，您必须升级应用才能正常使用", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
		offer.findViewById(R.id.btn_sub2).performClick();
		assertFalse(offer.isShowing());
	}

	// ---- helpers of these tests ----

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static JSONObject serverUser(String phone) {
		// Returns null when no user has that phone, which AccountRulesTest relies on.
		return StubServer.store().find("users", "brokerPhone", phone);
	}

	/** Asks for a code on the register or find-password screen; the code the server sent, as the phone would show it. */
	static String sendCode(Activity screen, String phone) {
		type(screen, R.id.et_number, phone);
		tap(screen, R.id.bt_validate_code);
		waitUntil("the code sent", () -> "发送成功".equals(toast()));
		// The success toast must come first; only then is the server's code record for the phone
		// sure to exist.
		return StubServer.store().find("validateCodes", "phone", phone).getString("code");
	}

	static void logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.et_name, phone);
		type(login, R.id.et_passwd, password);
		tap(login, R.id.button_login);
		waitUntil("the login answer", login::isFinishing);
	}

	static String row(Activity screen, int row) {
		return ((TextView) screen.findViewById(row).findViewById(R.id.content)).getText().toString();
	}

	/**
	 * The latest popup window from the application shadow; null while none has been shown.
	 */
	static PopupWindow popup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	/** Picks a platform on the share panel (0 WeChat friend, 1 moments). */
	static void shareTo(int platform) {
		// Fails at once if no share panel opened; idle runs the share the click starts.
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(panel);
		shadowOf(panel).clickOnItem(platform);
		idle();
	}

	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The pull-to-refresh list adds header views and wraps the adapter; unwrapping keeps
		// positions those of the data rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static String rowText(ListView list, int position) {
		// getView with no recycled view builds a fresh row, so rows off screen can be read too.
		return ((TextView) rows(list).getView(position, null, list).findViewById(R.id.tv_content)).getText().toString();
	}
}
