/*
 * Exercises the me tab and its record, order, collection, coupon and voucher screens against the
 * StubServer store. Each test seeds or changes the store's lists, logs in through ScreenTestBase
 * and starts a screen. It then polls with waitUntil until the answer shows. The seeding and
 * row-reading helpers come from MeJobsTest. The two helpers at the end scroll a list to its end
 * and give late answers time to arrive, so a test can also check that something stays the same
 * after a pause.
 */
package com.belvitra.website;

import static com.belvitra.website.MeJobsTest.dataRows;
import static com.belvitra.website.MeJobsTest.given;
import static com.belvitra.website.MeJobsTest.list;
import static com.belvitra.website.MeJobsTest.orders;
import static com.belvitra.website.MeJobsTest.row;
import static com.belvitra.website.MeJobsTest.rowCount;
import static com.belvitra.website.MeJobsTest.rows;
import static com.belvitra.website.MeJobsTest.simReady;
import static com.belvitra.website.MeJobsTest.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.buy.BuyFragment;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.me.LookAtRecordActivity;
import com.belvitra.website.moudle.me.MyHousingSecuritiesActivity;
import com.belvitra.website.moudle.me.MyPurchaseCouponsActivity;
import com.belvitra.website.moudle.me.collect.MyCollectActivity;
import com.belvitra.website.moudle.me.myorder.MyOrderActivity;
import com.belvitra.website.moudle.setting.SettingActivity;
import com.belvitra.website.tools.UserBiz;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.StubServer;

/** The rules, branches and error paths the me tab's jobs rest on. */
public class MeRulesTest extends ScreenTestBase {

	@Test
	public void loggedOutTheMeTabAsksToLogInAndAKeyTheServerNoLongerKnowsLeadsToLogin() {
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.tab04);
		// Logged out, the name and phone rows show prompts instead of a user, and the balance row
		// is hidden.
		assertEquals("您还未登录", text(main, R.id.tv_name));
		assertEquals("登录/注册", text(main, R.id.tv_phone));
		assertEquals(View.GONE, main.findViewById(R.id.tv_money).getVisibility());
		// Each of these three rows needs a login. getNextStartedActivity takes the intent off the
		// queue, so each pass checks only its own tap.
		for (int id : new int[] { R.id.view_ykjl, R.id.hwj_linear, R.id.tv_phone }) {
			tap(main, id);
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		tap(main, R.id.view_sz); // settings need no login
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		login();
		// Changing the key stored for the seed user makes the key the app holds unknown to the
		// server. The next request with it is expected to send the screen to login and clear the
		// login flag.
		StubServer.store().find("users", "brokerId", "9001").put("key", "another");
		LookAtRecordActivity screen = start(LookAtRecordActivity.class);
		// peek leaves the intent queued, so the assertion below can still take it.
		waitUntil("the answer", () -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(UserBiz.getUser(screen).isLoginFlag());
	}

	@Test
	public void theMeTabsCountsFollowTheServerEachTimeTheTabIsShown() {
		given();
		login();
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.tab04);
		waitUntil("the counts", () -> "3".equals(rowCount(main, R.id.view_sczy)));
		// Emptying collections and adding a status 3 coupon order changes both counts on the
		// server while the tab still shows the old ones.
		StubServer.store().list("collections").clear();
		StubServer.store().list("orders").add(JSONObject.parseObject("{orderId:'D9',userId:'9001',kind:'coupon',status:'3',amount:10,time:1,projectId:'503'}"));
		// Leaving for another tab and coming back makes the tab load its counts again. An emptied
		// count then reads as an empty string, not 0.
		tap(main, R.id.tab02);
		tap(main, R.id.tab04);
		waitUntil("the new counts", () -> "".equals(rowCount(main, R.id.view_sczy)) && "3".equals(text(main, R.id.tv_hwj)));
	}

	@Test
	public void listsLoadTheNextPageAtTheEndAndStopAfterTheLast() {
		// Twelve of each record for user 9001 are one more than fits a page of 10, so every list
		// gets a full first page and a second page of 2.
		for (int i = 0; i < 12; i++) {
			StubServer.store().list("appointments").add(JSONObject.parseObject("{userId:'9001',type:'new',houseId:'1001',time:" + i + "}"));
			StubServer.store().list("orders").add(JSONObject.parseObject("{orderId:'D" + i + "',userId:'9001',kind:'tuangou',status:'1',amount:10,time:" + i + ",houseId:'1001'}"));
			// houseId cycles through 1001 to 1004 by i % 4 + 1 (i = 5 gives 1002), so the twelve
			// collections spread over four houses.
			StubServer.store().list("collections").add(JSONObject.parseObject("{userId:'9001',type:'new',houseId:'100" + (i % 4 + 1) + "',time:" + i + "}"));
		}
		login();
		LookAtRecordActivity records = start(LookAtRecordActivity.class);
		ListView list = list(records);
		waitUntil("the first page", () -> dataRows(list) == 10);
		scrollToEnd(list);
		waitUntil("the second page", () -> dataRows(list) == 12);
		// pulled while the first page is still on its way: the first page once, then the second
		ActivityController<LookAtRecordActivity> opening = Robolectric.buildActivity(LookAtRecordActivity.class).create();
		LookAtRecordActivity pulled = opening.get();
		((PullToRefreshBase<?>) pulled.findViewById(R.id.pullto_listview)).setRefreshing();
		// Starting now sends the first-page request while a refresh is already pending.
		opening.start().resume().visible();
		waitUntil("the first page", () -> dataRows(list(pulled)) == 10);
		// The pause gives a second, duplicate answer time to arrive. The count must still be 10
		// afterwards.
		sleepIdle();
		assertEquals(10, dataRows(list(pulled)));
		scrollToEnd(list(pulled));
		waitUntil("the second page", () -> dataRows(list(pulled)) == 12);

		// the orders ask for no page: all of them come, and loading at the end adds none twice
		MyOrderActivity orders = start(MyOrderActivity.class);
		waitUntil("the orders", () -> dataRows(orders(orders)) == 12);
		scrollToEnd(orders(orders));
		// sleepIdle lets any extra page request come back before the count is checked.
		sleepIdle();
		List<String> shown = rows(orders(orders));
		assertEquals(12, dataRows(orders(orders)));
		assertTrue(shown.toString(), shown.get(shown.size() - 1).startsWith("订单号：D0 | ")); // the oldest, last

		MyCollectActivity collect = start(MyCollectActivity.class);
		waitUntil("the first page", () -> dataRows(list(collect)) == 10);
		scrollToEnd(list(collect));
		waitUntil("the second page", () -> dataRows(list(collect)) == 12);
	}

	@Test
	public void aPullToRefreshShowsTheFirstPageAsTheServerNowHoldsIt() {
		given();
		login();
		LookAtRecordActivity screen = start(LookAtRecordActivity.class);
		ListView list = list(screen);
		waitUntil("the records", () -> dataRows(list) == 2);
		// This record has a later time than the seed's. After the pull it is expected on top, so
		// newest comes first.
		StubServer.store().list("appointments").add(JSONObject.parseObject("{userId:'9001',type:'second',houseId:'3101',time:1733900000000}"));
		((PullToRefreshBase<?>) screen.findViewById(R.id.pullto_listview)).setRefreshing();
		waitUntil("the new record", () -> dataRows(list) == 3);
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("望京花园 大三房 | 已预约 | 3室2厅 140平 | 800万 | 朝阳区望京街1号"));
		assertTrue(rows(list).get(0), rows(list).get(0).contains("经纪人：周强"));
	}

	@Test
	public void callingTheBrokerNeedsASimCardAndANumber() {
		given();
		// With no brokers stored, the record has no phone number once the SIM check is passed.
		StubServer.store().list("brokers").clear();
		login();
		LookAtRecordActivity screen = start(LookAtRecordActivity.class);
		ListView list = list(screen);
		waitUntil("the records", () -> dataRows(list) == 2);
		// Comparing against the latest dialog from before the taps shows that neither failing tap
		// opened a dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM, the tap stops at a toast before any number is looked at.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		row(list, 0).findViewById(R.id.tv_call).performClick();
		assertEquals("未检测到SIM卡，无法拨打电话", toast());
		assertEquals(before, ShadowDialog.getLatestDialog());
		// After simReady, the tap gets past the SIM check and fails on the number instead.
		simReady();
		row(list, 0).findViewById(R.id.tv_call).performClick(); // no broker serves the city
		assertEquals("电话号码不正确!", toast());
		assertEquals(before, ShadowDialog.getLatestDialog());
		// Neither tap started a dialer or any other screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aCouponSearchAnswerForAnEarlierTextIsDropped() {
		given();
		login();
		MyHousingSecuritiesActivity screen = start(MyHousingSecuritiesActivity.class);
		ListView list = list(screen);
		waitUntil("the coupons", () -> dataRows(list) == 2);
		type(screen, R.id.fy_name, "号"); // 江滨一号; its answer comes after the next keystroke
		type(screen, R.id.fy_name, "西溪");
		// The pause lets the late answer for the first text come back. It must not replace the
		// list for the second text.
		sleepIdle();
		waitUntil("the answer", () -> dataRows(list) == 1);
		// A second pause gives a stray answer for the earlier text time to overwrite the single
		// row.
		sleepIdle();
		assertEquals(1, dataRows(list));
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("西溪雅苑"));
	}

	@Test
	public void aVoucherTheServerDoesNotHoldShowsItsDetailAndNoDetails() {
		given();
		login();
		MyPurchaseCouponsActivity screen = start(MyPurchaseCouponsActivity.class);
		ListView list = list(screen);
		waitUntil("the coupons", () -> dataRows(list) == 1);
		// With the orders gone, the voucher lookup finds nothing. Only the toast shows, and no
		// detail view (parent2) is added to the window.
		StubServer.store().list("orders").clear();
		row(list, 0).findViewById(R.id.tv_voucher).performClick();
		waitUntil("the answer", () -> "未找到该电子凭证".equals(toast()));
		assertNull(windowView(R.id.parent2));
	}

	@Test
	public void withoutOrdersTheEmptyOrderScreenLeadsToTheBuyTab() {
		login();
		MainActivity main = start(MainActivity.class);
		MyOrderActivity screen = start(MyOrderActivity.class);
		waitUntil("the empty answer", () -> screen.findViewById(R.id.ll_noorder).getVisibility() == View.VISIBLE);
		// The button finishes the order screen and shows the fragment tagged 2, the buy tab, in
		// the MainActivity started above.
		tap(screen, R.id.btn_myOrder);
		assertTrue(screen.isFinishing());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof BuyFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isVisible());
	}

	static void scrollToEnd(ListView list) {
		// Scrolls half the list's height at a time until the last item is visible. The cap of 20
		// steps keeps a list that never grows from looping forever, and the idle after each step
		// lets scroll callbacks and page loads run.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
			idle();
		}
		// One more idle runs the end-of-list callback even when no scroll was needed.
		idle();
	}

	/** Gives a request that may go out time to come back. */
	static void sleepIdle() {
		// 25 rounds of 20 ms give a background answer about half a second of wall time, draining
		// the main looper after each round so its result is delivered.
		for (int i = 0; i < 25; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than being swallowed.
				throw new AssertionError(e);
			}
			idle();
		}
	}
}
