/*
 * Drives each wallet job through its real screens under Robolectric, with backend.StubServer's
 * store both feeding what the screens fetch and holding what each test checks afterwards. A test
 * first shapes the store, then logs in through ScreenTestBase, starts a screen, and taps or types
 * through the helpers at the bottom. It calls waitUntil before asserting, because answers arrive
 * after the tap returns. The helpers read list rows as space-joined texts, tap rows and dialog
 * views, enter PINs on the keypad, and hand a finished screen's result back to its caller by hand.
 * WalletRulesTest imports the same helpers.
 */
package com.belvitra.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.wallet.MyBankCardActivity;
import com.belvitra.website.moudle.wallet.MyBankCardAddActivity;
import com.belvitra.website.moudle.wallet.MyBankCardDetailActivity;
import com.belvitra.website.moudle.wallet.WalletExtractActivity;
import com.belvitra.website.moudle.wallet.WalletExtractSuccessActivity;
import com.belvitra.website.moudle.wallet.WalletMainActivity;
import com.belvitra.website.moudle.wallet.WalletParticularsActivity;
import com.belvitra.website.moudle.wallet.WithdrawCashPasswordActivity;
import com.belvitra.website.moudle.wallet.WithdrawCashPasswordProvingActivity;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.StubServer;

/** One test per job of the wallet, from its screen, against the stand-in backend. */
public class WalletJobsTest extends ScreenTestBase {

	@Test
	public void walletShowsBalanceAndRecordsOfTheTypeChosen() {
		login();
		WalletMainActivity wallet = start(WalletMainActivity.class);
		// The balance text shows once the first answer is in, so it gates the list checks. The
		// seed holds 5000 and a first page of ten records, with a +1200.00 referral record as the
		// newest.
		waitUntil("the balance", () -> text(wallet, R.id.moneyall).equals("5000.00"));
		assertEquals(10, rows(wallet).size());
		// A row reads as its visible texts joined by spaces, so the pattern is type, then the
		// time, then the signed amount.
		assertTrue(rows(wallet).get(0).matches("推荐返现 .* \\+1200\\.00"));

		// menuRl opens a popup of record types, and choosing one reloads the list with only that
		// type. The seed holds four records of this type.
		tap(wallet, R.id.menuRl);
		chooseFromMenu("推荐返现");
		waitUntil("the records of one type", () -> rows(wallet).size() == 4);
		assertEquals("推荐返现", text(wallet, R.id.tv_wallet_screening));
		for (String row : rows(wallet)) {
			assertTrue(row, row.matches("推荐返现 .* \\+[0-9.]+"));
		}
	}

	@Test
	public void aRecordsDetailsShowWhatTheServerHolds() {
		login();
		WalletMainActivity wallet = start(WalletMainActivity.class);
		waitUntil("the records", () -> !rows(wallet).isEmpty());
		tapRow(wallet, 0);
		WalletParticularsActivity details = (WalletParticularsActivity) next(wallet);
		waitUntil("the details", () -> !text(details, R.id.tv_type).isEmpty());
		assertEquals("推荐返现", text(details, R.id.tv_type));
		assertEquals("+1200.00", text(details, R.id.tv_money));
		assertEquals("100001", text(details, R.id.tv_ID));
		assertEquals("李四", text(details, R.id.tv_customer));
		assertEquals("西溪雅苑", text(details, R.id.tv_projectName));
		// The screen shows dealtime to the minute, so the stored milliseconds are formatted with
		// the same pattern before comparing.
		assertEquals(time(record("100001").getLongValue("dealtime")), text(details, R.id.tv_dealtime));
	}

	@Test
	@Config(qualifiers = "de-rDE") // a device whose numbers take a decimal comma
	public void withdrawalToTheCardChosenLowersTheBalance() {
		// With a withdrawal password already stored, the wallet goes straight to the form instead
		// of offering to set one first.
		user().put("withdrawPassword", "246810");
		// A second, non-default card gives the card picker two rows to choose from.
		addCard("502", "中国工商银行", "6222020200001234567", "off");
		login();
		WalletMainActivity wallet = start(WalletMainActivity.class);
		waitUntil("the balance", () -> text(wallet, R.id.moneyall).equals("5000.00"));
		tap(wallet, R.id.img_right_img);
		tapInDialog(R.id.tx_linear);
		// nextWhenStarted is needed because the form starts only after an answer, not on the tap
		// itself.
		WalletExtractActivity extract = (WalletExtractActivity) nextWhenStarted(wallet);
		// The form preselects the seed default card and shows the bank name with the last four
		// digits of the card number.
		waitUntil("the card last used", () -> text(extract, R.id.bankname).equals("招商银行 (尾号 5678)"));

		tap(extract, R.id.bankcard_click);
		MyBankCardActivity cards = (MyBankCardActivity) next(extract);
		// getCount includes header and footer views, so this waits for at least two data rows
		// beyond them.
		waitUntil("both cards", () -> list(cards).getCount() >= list(cards).getHeaderViewsCount() + list(cards).getFooterViewsCount() + 2);
		tapRow(cards, 1);
		// The picked card comes back to the form only through the result the card list set.
		returnResult(cards, extract);
		assertEquals("中国工商银行 (尾号 4567)", text(extract, R.id.bankname));

		type(extract, R.id.et_money, "300");
		tap(extract, R.id.submit);
		WithdrawCashPasswordProvingActivity proving = (WithdrawCashPasswordProvingActivity) next(extract);
		pin(proving, "246810");
		// The proving screen finishes once the password is accepted; its result, handed back next,
		// is what makes the form start the success screen.
		waitUntil("the password checked", proving::isFinishing);
		returnResult(proving, extract);
		WalletExtractSuccessActivity success = (WalletExtractSuccessActivity) nextWhenStarted(extract);
		assertEquals("中国工商银行 (尾号 4567)", text(success, R.id.breakno_name));
		assertEquals("￥300.00", text(success, R.id.tv_money));
		// tv_customer holds the balance left: 5000 − 300 = 4700.
		assertEquals("￥4700.00", text(success, R.id.tv_customer));
		// compareTo ignores scale, whereas BigDecimal.equals would tell 4700 apart from 4700.00.
		assertEquals(0, new BigDecimal(4700).compareTo(user().getBigDecimal("balance")));
		// The wallet screen behind is still alive and refreshes itself, so the withdrawal shows as
		// its newest row with a negative amount.
		waitUntil("the wallet refreshed", () -> text(wallet, R.id.moneyall).equals("4700.00") && rows(wallet).get(0).matches("提现 .* -300\\.00"));

		tap(success, R.id.details);
		WalletParticularsActivity details = (WalletParticularsActivity) next(success);
		waitUntil("the withdrawal's details", () -> !text(details, R.id.tv_type).isEmpty());
		assertEquals("提现", text(details, R.id.tv_type));
		assertEquals("-300.00", text(details, R.id.tv_money));
		// For a withdrawal, tv_dealopt names the target card with its last four digits.
		assertEquals("提现至中国工商银行(尾号 4567)", text(details, R.id.tv_dealopt));
	}

	@Test
	public void bankCardsListTheirDetailsAndTheDefaultCanChange() {
		addCard("502", "中国工商银行", "6222020200001234567", "off");
		login();
		MyBankCardActivity cards = start(MyBankCardActivity.class);
		waitUntil("the cards", () -> rows(cards).size() == 2);
		// The default card is listed first and carries the default label; the other card's row has
		// no such text.
		assertEquals("招商银行 默认 张三 **** **** **** 5678", rows(cards).get(0));
		assertEquals("中国工商银行 张三 **** **** **** 4567", rows(cards).get(1));

		tapRow(cards, 1);
		MyBankCardDetailActivity detail = (MyBankCardDetailActivity) next(cards);
		assertEquals("6222 **** **** 4567", text(detail, R.id.tv_detail_bankcard_no));
		// On a card that isn't default, the default label is hidden and the set-default button is
		// offered.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_detail_default).getVisibility());
		tap(detail, R.id.default_bankcard_submit);
		waitUntil("the default set", () -> "设置成功".equals(toast()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_detail_default).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.default_bankcard_submit).getVisibility());
		// The list screen, still running under the detail screen, reloads and now puts the new
		// default first.
		waitUntil("the list refreshed", () -> rows(cards).get(0).equals("中国工商银行 默认 张三 **** **** **** 4567"));
		// The server keeps a single default, so the seed card 501 is switched off.
		assertEquals("off", card("501").getString("isDefaut"));
	}

	@Test
	public void unbindingACardAsksForThePassword() {
		user().put("withdrawPassword", "246810");
		addCard("502", "中国工商银行", "6222020200001234567", "off");
		login();
		MyBankCardActivity cards = start(MyBankCardActivity.class);
		waitUntil("the cards", () -> rows(cards).size() == 2);
		// Row 0 is the seed card 501, which is the default.
		tapRow(cards, 0);
		MyBankCardDetailActivity detail = (MyBankCardDetailActivity) next(cards);
		tap(detail, R.id.delete_bankcard_submit);
		WithdrawCashPasswordProvingActivity proving = (WithdrawCashPasswordProvingActivity) next(detail);
		assertEquals("请输入提现密码", text(proving, R.id.tv_pay_hint));
		pin(proving, "246810");
		waitUntil("the card unbound", () -> "解绑成功".equals(toast()));
		// A successful unbind closes the detail screen.
		assertTrue(detail.isFinishing());
		assertNull(card("501"));
		waitUntil("the list refreshed", () -> rows(cards).size() == 1);
		// The remaining card was added as not default, yet after the unbind it is listed as
		// default.
		assertEquals("中国工商银行 默认 张三 **** **** **** 4567", rows(cards).get(0));
	}

	@Test
	public void aFirstCardFromTheWithdrawalIsBoundAfterThePasswordAndLeadsBackToIt() {
		// With no card stored, a withdrawal must offer binding a card before the form.
		StubServer.store().list("bankCards").clear();
		user().put("withdrawPassword", "246810");
		login();
		WalletMainActivity wallet = start(WalletMainActivity.class);
		waitUntil("the balance", () -> text(wallet, R.id.moneyall).equals("5000.00"));
		tap(wallet, R.id.img_right_img);
		tapInDialog(R.id.tx_linear);
		waitUntil("the bind prompt", () -> "绑定银行卡才能提现，是否选择绑定？".equals(dialogTitle()));
		// btn_sub2 accepts the prompt; the password is checked before the add-card screen opens.
		tapInDialog(R.id.btn_sub2);
		WithdrawCashPasswordProvingActivity proving = (WithdrawCashPasswordProvingActivity) nextWhenStarted(wallet);
		pin(proving, "246810");
		MyBankCardAddActivity add = (MyBankCardAddActivity) nextWhenStarted(proving);
		fillCard(add, "张三", "6225880112340000", "招商银行", "浙江省", "杭州");
		tap(add, R.id.add_bankcard_submit);
		waitUntil("the card bound", () -> "绑定成功".equals(toast()));
		// A card bound from this path leads on to the withdrawal form.
		assertEquals(WalletExtractActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		JSONObject bound = StubServer.store().find("bankCards", "cardNo", "6225880112340000");
		// The first card bound becomes the default, and the province picked is stored as its
		// provinceId.
		assertEquals("张三 招商银行 11 on", bound.getString("owerName") + " " + bound.getString("bankName") + " "
				+ bound.getString("provinceId") + " " + bound.getString("isDefaut"));
	}

	@Test
	public void theWithdrawalPasswordIsSetAfterTheLoginPassword() {
		login();
		WalletMainActivity wallet = start(WalletMainActivity.class);
		tap(wallet, R.id.img_right_img);
		// tv_second in the wallet's dialog starts the set-password flow: login password first,
		// then the new PIN twice.
		tapInDialog(R.id.tv_second);
		Activity setting1 = nextWhenStarted(wallet);
		type(setting1, R.id.et_withdrawcash_pwd, "123456");
		tap(setting1, R.id.nextBtn);
		Activity setting2 = nextWhenStarted(setting1);
		pin(setting2, "135790");
		Activity setting3 = next(setting2);
		pin(setting3, "135790");
		waitUntil("the password set", () -> "设置成功".equals(toast()));
		assertEquals("135790", user().getString("withdrawPassword"));
		// Once the password is set, the flow opens the withdrawal-password menu, and both PIN
		// screens finish.
		assertEquals(WithdrawCashPasswordActivity.class.getName(), shadowOf(setting3).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting2.isFinishing() && setting3.isFinishing());
	}

	@Test
	public void theWithdrawalPasswordIsChangedAfterTheOldOne() {
		user().put("withdrawPassword", "246810");
		login();
		WithdrawCashPasswordActivity menu = start(WithdrawCashPasswordActivity.class);
		((ViewGroup) menu.findViewById(R.id.tableView1)).getChildAt(0).performClick();
		Activity update1 = next(menu);
		pin(update1, "246810");
		Activity update2 = nextWhenStarted(update1);
		pin(update2, "112233");
		Activity update3 = next(update2);
		pin(update3, "112233");
		waitUntil("the password changed", () -> "设置成功".equals(toast()));
		assertEquals("112233", user().getString("withdrawPassword"));
		// The menu also finishes, so the user doesn't return to a stale menu.
		assertTrue(menu.isFinishing() && update2.isFinishing() && update3.isFinishing());
	}

	@Test
	public void aForgottenWithdrawalPasswordIsResetAfterTheLoginPassword() {
		user().put("withdrawPassword", "246810");
		login();
		WithdrawCashPasswordActivity menu = start(WithdrawCashPasswordActivity.class);
		((ViewGroup) menu.findViewById(R.id.tableView1)).getChildAt(2).performClick();
		Activity forget1 = next(menu);
		type(forget1, R.id.et_withdrawcash_pwd, "123456");
		tap(forget1, R.id.nextBtn);
		Activity forget2 = nextWhenStarted(forget1);
		pin(forget2, "998877");
		Activity forget3 = next(forget2);
		pin(forget3, "998877");
		waitUntil("the password reset", () -> "设置成功".equals(toast()));
		assertEquals("998877", user().getString("withdrawPassword"));
		assertTrue(menu.isFinishing() && forget3.isFinishing());
	}

	// ---- what the tests share ----

	static JSONObject user() {
		// Returns the seed user every test logs in as; tests put into this object to change what
		// the server holds.
		return StubServer.store().find("users", "brokerId", "9001");
	}

	static JSONObject record(String recordId) {
		return StubServer.store().find("walletRecords", "recordId", recordId);
	}

	static JSONObject card(String brokerBankId) {
		return StubServer.store().find("bankCards", "brokerBankId", brokerBankId);
	}

	/** A card of the seed user, as one bound before would be held. */
	static void addCard(String id, String bankName, String cardNo, String isDefault) {
		JSONObject card = new JSONObject();
		card.put("brokerBankId", id);
		card.put("userId", "9001");
		card.put("owerName", "张三");
		card.put("bankName", bankName);
		card.put("bankId", "1");
		card.put("bankUrl", "http://api.example/customer-app-web/image/bank-icbc.png");
		card.put("cardNo", cardNo);
		card.put("provinceId", "11");
		card.put("cityId", "52");
		card.put("isDefaut", isDefault);
		StubServer.store().list("bankCards").add(card);
	}

	static String time(long ms) {
		// The pattern matches the minute-precision time the screens show, and it formats in the
		// JVM's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	/** The list of a wallet or card screen. */
	static ListView list(Activity screen) {
		// The pull-to-refresh wrapper holds the actual ListView, whose adapter and positions
		// include header and footer views.
		return ((PullToRefreshEndlessListView) screen.findViewById(R.id.pull)).getRefreshableView();
	}

	/** The texts each data row of the screen's list shows, joined by spaces. */
	static List<String> rows(Activity screen) {
		ListView list = list(screen);
		List<String> rows = new ArrayList<String>();
		// Before the first answer the list has no adapter; an empty result lets waitUntil keep
		// polling instead of failing.
		if (list.getAdapter() == null) {
			return rows;
		}
		// Unwrapping the header adapter skips headers and footers, so index 0 is the first data
		// row.
		android.widget.ListAdapter data = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < data.getCount(); i++) {
			// getView with no convertView builds a fresh row from the adapter's current data, so
			// rows scrolled off screen are read too; trim drops the trailing space.
			rows.add(texts(data.getView(i, null, list)).trim());
		}
		return rows;
	}

	static String texts(View view) {
		// GONE and INVISIBLE views add nothing, so a hidden default label leaves no text in the
		// row.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// Every TextView, buttons included, adds its text and a space, and the container's
			// order sets the word order.
			return ((TextView) view).getText() + " ";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	/** Taps a data row of the screen's list, as the user would. */
	static void tapRow(Activity screen, int row) {
		ListView list = list(screen);
		// ListView positions count the headers first, so data row 1 after one header is position
		// 2.
		int position = list.getHeaderViewsCount() + row;
		View view = list.getAdapter().getView(position, null, list);
		// A row with its own click listener handles the tap itself and returns true; otherwise the
		// tap goes to the list's OnItemClickListener, as a real touch would.
		if (!view.performClick()) {
			list.performItemClick(view, position, list.getAdapter().getItemId(position));
		}
		idle();
	}

	static void chooseFromMenu(String label) {
		// The type menu is the application's most recent popup window, and its adapter items are
		// the label strings themselves.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (label.equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
				idle();
				return;
			}
		}
		// Fails with the label rather than tapping nothing.
		throw new AssertionError("no menu item " + label);
	}

	/** The view of that id in the last dialog shown that is still showing and holds one (loading dialogs don't). */
	static View inDialog(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Searching from the newest dialog lets the one on top win, and dismissed dialogs are
		// skipped.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
			if (view != null) {
				return view;
			}
		}
		// Returns null when no showing dialog holds the id, which lets dialogTitle report that no
		// prompt is shown.
		return null;
	}

	static void tapInDialog(int id) {
		inDialog(id).performClick();
		idle();
	}

	static String dialogTitle() {
		View title = inDialog(R.id.tv_title);
		return title == null ? null : ((TextView) title).getText().toString();
	}

	/** Types the digits on the password screen's own keypad. */
	static void pin(Activity screen, String digits) {
		for (char digit : digits.toCharArray()) {
			// Each keypad key is tagged with its digit as a one-character string, and one click
			// enters that digit.
			screen.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
		}
		idle();
	}

	/** Waits for the screen the given one starts once an answer has come, and opens it. */
	static Activity nextWhenStarted(Activity from) {
		// The start is recorded only after the screen's request has been answered, so this polls
		// for it before opening the screen.
		waitUntil("a screen started from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	/** Hands the result the opened screen set back to the screen that asked for it. */
	static void returnResult(Activity opened, Activity caller) {
		// The request intent of the opened screen, with the result code and data it set, is what
		// the caller's result handling receives.
		shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		idle();
	}

	/** Fills the add-card form, the bank, province and city picked from their lists. */
	static void fillCard(Activity add, String name, String cardNo, String bank, String province, String city) {
		type(add, R.id.add_bankcard_name, name);
		type(add, R.id.add_bankcard_cardNo, cardNo);
		tap(add, R.id.add_bankcard_select_type);
		Activity banks = next(add);
		// The bank list is filled from the server, so this waits for it before picking.
		waitUntil("the banks", () -> ((ListView) banks.findViewById(R.id.bankcard_type_listview)).getCount() > 0);
		pick(banks, R.id.bankcard_type_listview, bank);
		returnResult(banks, add);
		tap(add, R.id.add_bankcard_province);
		Activity provinces = next(add);
		pick(provinces, R.id.list_province, province);
		returnResult(provinces, add);
		tap(add, R.id.add_bankcard_city);
		Activity cities = next(add);
		pick(cities, R.id.list_city, city);
		returnResult(cities, add);
	}

	/** Taps the row of a plain list that shows the text. */
	static void pick(Activity screen, int listId, String shown) {
		ListView list = (ListView) screen.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Matches the whole trimmed row text, not a prefix.
			if (texts(row).trim().equals(shown)) {
				list.performItemClick(row, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + shown);
	}
}
