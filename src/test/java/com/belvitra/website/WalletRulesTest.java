/*
 * Checks the rules and error paths under the wallet's jobs: paging and refresh, missing data, the
 * login gate, the withdrawal form's checks and weekly limit, wrong or mismatched passwords, and
 * the card form's checks. The tests reuse WalletJobsTest's helpers and store accessors. Each one
 * shapes backend.StubServer's store, drives the screens, and asserts on the toast, the dialog
 * title, or that no next screen was started.
 */
package com.belvitra.website;

import static com.belvitra.website.WalletJobsTest.dialogTitle;
import static com.belvitra.website.WalletJobsTest.fillCard;
import static com.belvitra.website.WalletJobsTest.list;
import static com.belvitra.website.WalletJobsTest.nextWhenStarted;
import static com.belvitra.website.WalletJobsTest.pick;
import static com.belvitra.website.WalletJobsTest.pin;
import static com.belvitra.website.WalletJobsTest.returnResult;
import static com.belvitra.website.WalletJobsTest.rows;
import static com.belvitra.website.WalletJobsTest.tapInDialog;
import static com.belvitra.website.WalletJobsTest.tapRow;
import static com.belvitra.website.WalletJobsTest.texts;
import static com.belvitra.website.WalletJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.wallet.MyBankCardActivity;
import com.belvitra.website.moudle.wallet.MyBankCardAddActivity;
import com.belvitra.website.moudle.wallet.WalletExtractActivity;
import com.belvitra.website.moudle.wallet.WalletMainActivity;
import com.belvitra.website.moudle.wallet.WalletParticularsActivity;
import com.belvitra.website.moudle.wallet.WithdrawCashPasswordForget1Activity;
import com.belvitra.website.moudle.wallet.WithdrawCashPasswordProvingActivity;
import com.belvitra.website.moudle.wallet.WithdrawCashPasswordSetting1Activity;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.StubServer;

/** The rules, branches and error paths the wallet's jobs rest on. */
public class WalletRulesTest extends ScreenTestBase {

	/**
	 * One day in milliseconds, 86,400,000, used to move the last withdrawal's time into the past.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void theWalletListPagesRefreshesAndPromptsToWithdrawOnce() {
		login();
		WalletMainActivity wallet = start(WalletMainActivity.class);
		waitUntil("the records", () -> rows(wallet).size() == 10);
		// A balance of 5000 passes the 100 threshold, so the prompt shows over the first page and
		// is dismissed with cancel.
		assertEquals("您的资产已经满100元了,可以提现了", dialogTitle());
		tapInDialog(R.id.cancel);

		ListView list = list(wallet);
		// Scrolling half a screen at a time until the last row is visible makes the endless list
		// ask for the next page; the seed has three more records, so 10 + 3 = 13.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
			idle();
		}
		waitUntil("the next page", () -> rows(wallet).size() == 13);

		JSONObject gift = new JSONObject();
		gift.put("recordId", "100100");
		gift.put("userId", "9001");
		gift.put("direct", "in");
		gift.put("type", "5");
		gift.put("money", 88);
		gift.put("dealtime", System.currentTimeMillis());
		StubServer.store().list("walletRecords").add(gift);
		// The balance is raised by the gift's amount, 5000 + 88 = 5088, so the refreshed header
		// can be checked against it.
		user().put("balance", 5088);
		((PullToRefreshEndlessListView) wallet.findViewById(R.id.pull)).setRefreshing();
		waitUntil("the refreshed first page", () -> rows(wallet).size() == 10 && rows(wallet).get(0).matches("红包返现 .* \\+88\\.00"));
		assertEquals("5088.00", text(wallet, R.id.moneyall));

		WalletMainActivity again = start(WalletMainActivity.class);
		waitUntil("the records", () -> rows(again).size() == 10);
		// A second wallet screen doesn't prompt again, so the app remembers that the prompt was
		// shown.
		assertNull("the prompt shows only once", dialogTitle());
	}

	@Test
	public void aCardListPulledOfflineSaysSoAndStopsRefreshing() {
		login();
		MyBankCardActivity cards = start(MyBankCardActivity.class);
		waitUntil("the cards", () -> rows(cards).size() == 1);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the app sees the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null); // no network
		PullToRefreshEndlessListView pull = (PullToRefreshEndlessListView) cards.findViewById(R.id.pull);
		pull.setRefreshing();
		// The toast is checked at once, with no waitUntil, so the network check runs before any
		// request is made.
		assertEquals("网络异常", toast());
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void aTypeWithoutRecordsShowsNoData() {
		// Removing every type "4" record leaves the withdrawal type in the menu with nothing to
		// show.
		StubServer.store().list("walletRecords").removeIf(o -> "4".equals(((JSONObject) o).getString("type")));
		login();
		WalletMainActivity wallet = start(WalletMainActivity.class);
		waitUntil("the records", () -> rows(wallet).size() == 10);
		tap(wallet, R.id.menuRl);
		WalletJobsTest.chooseFromMenu("提现");
		waitUntil("no data", () -> texts(wallet.findViewById(R.id.ll_pull)).trim().equals("暂无数据"));
	}

	@Test
	public void aLoggedOutUserIsSentToLogIn() {
		// No login here, so the wallet has to send the user to the login screen.
		start(WalletMainActivity.class);
		waitUntil("the login screen", () -> {
			// The application's shadow is checked because it records every start, whichever screen
			// or context made it.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return started != null && started.getComponent().getClassName().equals(LoginActivity.class.getName());
		});
	}

	@Test
	public void anUnknownRecordOffersARetry() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletParticularsActivity.class);
		// Record 100200 isn't in the store, so the first fetch comes back empty.
		intent.putExtra("recordid", "100200");
		intent.putExtra("direct", "in");
		WalletParticularsActivity details = start(WalletParticularsActivity.class, intent);
		waitUntil("no data", () -> text(details, R.id.text_status).equals("暂无数据，点击重试"));
		// A clone of record 100005 stored under the missing id lets the retry succeed without
		// changing the original.
		JSONObject record = (JSONObject) WalletJobsTest.record("100005").clone();
		record.put("recordId", "100200");
		StubServer.store().list("walletRecords").add(record);
		// Tapping the empty view fetches again.
		tap(details, R.id.empty_view);
		waitUntil("the details", () -> text(details, R.id.tv_type).equals("推荐返现"));
		assertEquals("+800.00", text(details, R.id.tv_money));
	}

	@Test
	public void theWithdrawalFormIsCheckedInOrderBeforeThePassword() {
		// Without withdrawal records the weekly limit can't block the form, so only the form's own
		// checks act.
		StubServer.store().list("walletRecords").removeIf(o -> "4".equals(((JSONObject) o).getString("type")));
		login();
		WalletMainActivity wallet = start(WalletMainActivity.class);
		waitUntil("the balance", () -> text(wallet, R.id.moneyall).equals("5000.00"));
		WalletExtractActivity extract = start(WalletExtractActivity.class);
		tap(extract, R.id.submit);
		// The checks run in order: card, then an empty amount, a multiple of 100, the minimum, and
		// the balance.
		assertEquals("请选择银行卡", toast());
		tap(extract, R.id.bankcard_click);
		Activity cards = next(extract);
		waitUntil("the cards", () -> rows(cards).size() == 1);
		tapRow(cards, 0);
		returnResult(cards, extract);
		tap(extract, R.id.submit);
		assertEquals("提现金额不能为空", toast());
		type(extract, R.id.et_money, "250");
		tap(extract, R.id.submit);
		assertEquals("请输入100整数倍的金额", dialogTitle());
		tapInDialog(R.id.cancel);
		type(extract, R.id.et_money, "0");
		tap(extract, R.id.submit);
		// 0 passes the multiple-of-100 check, since 0 % 100 is 0, so it reaches the minimum check.
		assertEquals("最少提现100", toast());
		type(extract, R.id.et_money, "5100");
		tap(extract, R.id.submit);
		// 5100 is more than the 5000 balance.
		assertEquals("余额不足，快去赚取吧", toast());
		assertNull(shadowOf(extract).getNextStartedActivity());
		// 5000 equals the balance and is allowed, so the limit is inclusive.
		type(extract, R.id.et_money, "5000");
		tap(extract, R.id.submit);
		assertEquals(WithdrawCashPasswordProvingActivity.class.getName(), shadowOf(extract).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWithdrawalIsAllowedOncePerWeek() {
		JSONObject last = WalletJobsTest.record("100007");
		// Record 100007 is the last withdrawal; moved to three days ago, it falls within a week.
		last.put("dealtime", System.currentTimeMillis() - 3 * DAY);
		login();
		WalletMainActivity wallet = start(WalletMainActivity.class);
		waitUntil("the balance", () -> text(wallet, R.id.moneyall).equals("5000.00"));
		WalletExtractActivity extract = start(WalletExtractActivity.class);
		// The form shows the last withdrawal date formatted as the wallet shows times.
		waitUntil("the last withdrawal", () -> text(extract, R.id.prompt_text).startsWith("提示：您上次提现日期" + WalletJobsTest.time(last.getLongValue("dealtime"))));
		type(extract, R.id.et_money, "300");
		tap(extract, R.id.submit);
		assertEquals("一周仅限提现一次", dialogTitle());
		assertNull(shadowOf(extract).getNextStartedActivity());

		// The same stored record moved to eight days ago is past a week, so a freshly started form
		// lets the withdrawal through.
		last.put("dealtime", System.currentTimeMillis() - 8 * DAY);
		WalletExtractActivity later = start(WalletExtractActivity.class);
		waitUntil("the card last used", () -> text(later, R.id.bankname).equals("招商银行 (尾号 5678)"));
		type(later, R.id.et_money, "300");
		tap(later, R.id.submit);
		assertEquals(WithdrawCashPasswordProvingActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongWithdrawalPasswordOffersTheForgottenPasswordFlow() {
		user().put("withdrawPassword", "246810");
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawCashPasswordProvingActivity.class);
		intent.putExtra("fromExtractSueecss", "fromExtractSueecss");
		WithdrawCashPasswordProvingActivity proving = start(WithdrawCashPasswordProvingActivity.class, intent);
		pin(proving, "111111");
		// A wrong PIN brings a dialog whose btn_sub2 closes the proving screen and opens the
		// forgotten-password flow.
		waitUntil("the refusal", () -> "提现密码错误，请重新输入".equals(dialogTitle()));
		tapInDialog(R.id.btn_sub2);
		assertTrue(proving.isFinishing());
		assertEquals(WithdrawCashPasswordForget1Activity.class.getName(), shadowOf(proving).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingThePasswordRefusesAWrongLoginPasswordAndAMismatch() {
		login();
		Activity setting1 = start(WithdrawCashPasswordSetting1Activity.class);
		// Next stays disabled until a login password is typed.
		assertTrue(!setting1.findViewById(R.id.nextBtn).isEnabled());
		type(setting1, R.id.et_withdrawcash_pwd, "654321");
		tap(setting1, R.id.nextBtn);
		waitUntil("the refusal", () -> "登录密码错误".equals(toast()));
		// A login password the server refuses starts no next screen.
		assertNull(shadowOf(setting1).getNextStartedActivity());
		type(setting1, R.id.et_withdrawcash_pwd, "123456");
		tap(setting1, R.id.nextBtn);
		Activity setting2 = nextWhenStarted(setting1);
		pin(setting2, "111111");
		Activity setting3 = next(setting2);
		pin(setting3, "222222");
		assertEquals("两次密码不一致，请重新设置", toast());
		// A mismatch is shown both as a toast and in the hint, and the stored password stays as it
		// was.
		assertEquals("两次密码不一致，请重新设置", text(setting3, R.id.tv_pay_hint));
		assertEquals("", user().getString("withdrawPassword"));
	}

	@Test
	public void aWithdrawalWithoutAPasswordSetsOneAndReturnsToIt() {
		login();
		WalletMainActivity wallet = start(WalletMainActivity.class);
		waitUntil("the balance", () -> text(wallet, R.id.moneyall).equals("5000.00"));
		tap(wallet, R.id.img_right_img);
		tapInDialog(R.id.tx_linear);
		// Without a withdrawal password, the withdrawal offers to set one first.
		waitUntil("the password prompt", () -> "您需要设置提现密码才能提现,是否现在设置?".equals(dialogTitle()));
		tapInDialog(R.id.btn_sub2);
		Activity setting1 = next(wallet);
		type(setting1, R.id.et_withdrawcash_pwd, "123456");
		tap(setting1, R.id.nextBtn);
		Activity setting2 = nextWhenStarted(setting1);
		pin(setting2, "135790");
		Activity setting3 = next(setting2);
		pin(setting3, "135790");
		waitUntil("the password set", () -> "设置成功".equals(toast()));
		// Reached from a withdrawal, the set-password flow ends at the withdrawal form instead of
		// the password menu.
		assertEquals(WalletExtractActivity.class.getName(), shadowOf(setting3).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theCardFormIsCheckedBeforeBinding() {
		login();
		MyBankCardAddActivity add = start(MyBankCardAddActivity.class);
		tap(add, R.id.add_bankcard_city);
		// A city can't be chosen before a province, and no screen opens.
		assertEquals("请先选择省份", toast());
		assertNull(shadowOf(add).getNextStartedActivity());
		tap(add, R.id.add_bankcard_submit);
		// The card number is checked before the name.
		assertEquals("卡号不能为空", toast());
		fillCard(add, "Tom", "1234567890123", "中国银行", "浙江省", "杭州");
		tap(add, R.id.add_bankcard_submit);
		// A Latin name is refused before the number's length is checked.
		assertEquals("持卡人姓名必须为汉字", toast());
		type(add, R.id.add_bankcard_name, "李四");
		tap(add, R.id.add_bankcard_submit);
		// A 13-digit number is under the 15-digit minimum.
		assertEquals("银行卡号最少15位", toast());

		tap(add, R.id.add_bankcard_province);
		Activity provinces = next(add);
		pick(provinces, R.id.list_province, "江苏省");
		returnResult(provinces, add);
		// Changing the province clears the city back to its hint, so the form asks for a city
		// again.
		assertEquals("开户银行所在城市", text(add, R.id.add_bankcard_city));
		tap(add, R.id.add_bankcard_submit);
		assertEquals("请选择开户银行所在城市", toast());
		tap(add, R.id.add_bankcard_city);
		Activity cities = next(add);
		pick(cities, R.id.list_city, "苏州");
		returnResult(cities, add);

		type(add, R.id.add_bankcard_cardNo, "6225880112345678");
		tap(add, R.id.add_bankcard_submit);
		// This number is already bound, so the server refuses it and the form stays open.
		waitUntil("the refusal", () -> "该银行卡已绑定".equals(toast()));
		assertTrue(!add.isFinishing());
		type(add, R.id.add_bankcard_cardNo, "6013820000012345");
		tap(add, R.id.add_bankcard_submit);
		waitUntil("the card bound", () -> "绑定成功".equals(toast()));
		JSONObject bound = StubServer.store().find("bankCards", "cardNo", "6013820000012345");
		// A card bound while another exists isn't made default.
		assertEquals("李四 中国银行 10 off", bound.getString("owerName") + " " + bound.getString("bankName") + " "
				+ bound.getString("provinceId") + " " + bound.getString("isDefaut"));
	}
}
