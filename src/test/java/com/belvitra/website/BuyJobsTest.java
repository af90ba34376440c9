/*
 * Tests of the buy tab and the new-house jobs against StubServer.store(), whose JSON lists the
 * tests both seed beforehand and read back after the app has called the server. Static helpers do
 * the user's gestures and read the screens back: launch, detail and nextWhenStarted open screens,
 * drag, pin, tapText and pickService act on them, and rows, labels and loaded read them. A result
 * from a screen started for one is passed back by hand with receiveResult, and pause and resume
 * are driven through an ActivityController wherever the app reacts to coming back to a screen.
 * Tests that collect, book or pay call login() before opening the detail, so the records are made
 * for user 9001.
 */
package com.belvitra.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.buy.newhouse.CouponDetailActivity;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailActivity;
import com.belvitra.website.moudle.buy.purchasedemand.PurchaseDemandActivity;
import com.belvitra.website.moudle.welcomeOrGuide.WelcomeActivity;
import com.belvitra.website.widget.HorizontalListView;
import com.belvitra.website.widget.TimePicker;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.StubServer;

/** The buy jobs, each through its screens against the stand-in backend. */
public class BuyJobsTest extends ScreenTestBase {

	@Test
	public void buyTabListsRefreshPageAndSignLabels() {
		JSONArray houses = StubServer.store().list("newHouses");
		// Nine copies of the house at index 3, each with its own id and name, are added to the
		// store's list itself; with the city's four houses this gives 13, which is one page of 10
		// and a second page of 3.
		for (int i = 0; i < 9; i++) {
			JSONObject copy = JSON.parseObject(houses.getJSONObject(3).toJSONString());
			copy.put("houseId", "90" + i);
			copy.put("houseName", "新楼盘" + i);
			houses.add(copy);
		}
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.tab02);
		// Both the new and the second-hand lists use the id ptrl_new_house, so each lookup is
		// scoped to its own container.
		PullToRefreshEndlessListView list = (PullToRefreshEndlessListView) main.findViewById(R.id.rl_new_house_content).findViewById(R.id.ptrl_new_house);
		waitUntil("the first page of Hangzhou's 13 new houses", () -> rows(list, R.id.tv_title).size() == 10);
		assertEquals("共搜到13条房源", text(main, R.id.tv_title_content));
		assertEquals(Arrays.asList("学区房", "精装修"), labels(list, 0));
		// scrolling to the end brings the next page
		list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 2);
		waitUntil("the second page", () -> rows(list, R.id.tv_title).size() == 13);
		// a sign label keeps the houses that carry it
		tapText(main, "地铁盘");
		waitUntil("the houses with 地铁盘", () -> rows(list, R.id.tv_title).equals(Arrays.asList("江滨一号")));
		// pulling down shows what the server holds now
		houses.getJSONObject(1).put("houseName", "江滨一号二期");
		list.setRefreshing();
		waitUntil("the refreshed list", () -> rows(list, R.id.tv_title).equals(Arrays.asList("江滨一号二期")));
		// the second-hand list of the city
		tap(main, R.id.tv_second_house);
		PullToRefreshEndlessListView second = (PullToRefreshEndlessListView) main.findViewById(R.id.rl_second_house_content).findViewById(R.id.ptrl_new_house);
		waitUntil("the second-hand list", () -> rows(second, R.id.tv_title).contains("钱江花园 精装两房"));
		assertTrue(!rows(second, R.id.tv_title).contains("望京花园 大三房"));
	}

	@Test
	public void newAndSecondHandFiltersNarrowTheLists() {
		// launch() keeps the controller so the main screen can be paused and resumed as it would
		// be around the filter screen.
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		tap(main, R.id.tab02);
		PullToRefreshEndlessListView list = (PullToRefreshEndlessListView) main.findViewById(R.id.rl_new_house_content).findViewById(R.id.ptrl_new_house);
		waitUntil("Hangzhou's new houses", () -> rows(list, R.id.tv_title).size() == 4);
		// new houses: 滨江区, 写字楼, 毛坯, up to 2万/㎡
		tap(main, R.id.tv_screening);
		Activity filter = next(main);
		tapText(filter, "滨江区");
		tap(filter, R.id.btn_type_four);
		tap(filter, R.id.btn_renovation_four);
		// Child 0 of the layout is the range bar; its thumb is dragged on a scale of 70 from 70
		// down to 30, and maxValue shows the resulting upper bound.
		drag(((ViewGroup) filter.findViewById(R.id.layout)).getChildAt(0), 70, 70, 30);
		assertEquals("2", text(filter, R.id.maxValue));
		tap(filter, R.id.btn_submit);
		waitUntil("the filter to close", () -> filter.isFinishing());
		// The pause and resume give the main screen the pass it would get on returning from the
		// filter; only after that does the list show the filtered houses.
		controller.pause().resume();
		waitUntil("the filtered new houses", () -> rows(list, R.id.tv_title).equals(Arrays.asList("钱塘商务中心")));
		// second-hand houses: 二室, 豪装
		tap(main, R.id.tv_second_house);
		PullToRefreshEndlessListView second = (PullToRefreshEndlessListView) main.findViewById(R.id.rl_second_house_content).findViewById(R.id.ptrl_new_house);
		waitUntil("the second-hand list", () -> rows(second, R.id.tv_title).size() > 1);
		tap(main, R.id.tv_screening);
		// The intent is peeked before next() opens the screen, because receiveResult needs it to
		// match the result to its request.
		Intent asked = shadowOf(main).peekNextStartedActivity();
		Activity secondFilter = next(main);
		tap(secondFilter, R.id.btn_houseType3);
		tap(secondFilter, R.id.btn_Renovation5);
		// a type picked and dropped again leaves the other groups' choices
		tap(secondFilter, R.id.btn_Type1);
		tap(secondFilter, R.id.btn_Type1);
		tap(secondFilter, R.id.btn_yes);
		assertTrue(secondFilter.isFinishing());
		// Robolectric does not carry a finished activity's result to the activity that started it,
		// so the code and intent are handed over here.
		shadowOf(main).receiveResult(asked, shadowOf(secondFilter).getResultCode(), shadowOf(secondFilter).getResultIntent());
		controller.pause().resume();
		waitUntil("the filtered second-hand houses", () -> rows(second, R.id.tv_title).equals(Arrays.asList("钱江花园 精装两房")));
	}

	/**
	 * The app from its launcher to the main screen (the first run keeps the server's cities and
	 * signs), kept to be paused and resumed as Android would around the screens it opens.
	 */
	static ActivityController<MainActivity> launch() {
		Activity splash = start(WelcomeActivity.class);
		waitUntil("the guide", () -> shadowOf(splash).peekNextStartedActivity() != null);
		Activity guide = next(splash);
		tap(guide, R.id.tv_skip);
		// MainActivity is built from the guide's intent with its own controller, rather than
		// through next(), so that callers can pause and resume it later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
		idle();
		return controller;
	}

	/** Drags a range bar's thumb from one value to another, as a finger would. */
	static void drag(View bar, double max, double from, double to) {
		// The track runs from 14 dp inside the left padding to 14 dp inside the right padding, and
		// a value v maps to x = start + v / max × width. For example, with density 2, no padding
		// and a width of 300: start is 28, width is 244, and dragging from 70 of 70 to 30 goes
		// from x 272 to about 132.6.
		float density = bar.getResources().getDisplayMetrics().density;
		float start = bar.getPaddingLeft() + 14 * density;
		float width = bar.getWidth() - bar.getPaddingRight() - 14 * density - start;
		long t = 0;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, (float) (start + from / max * width), 10, 0));
		// Twenty moves, 10 ms apart, each step the value by one twentieth of the way, e.g. by −2
		// when going from 70 to 30; y stays at 10 throughout.
		for (int i = 1; i <= 20; i++) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, MotionEvent.ACTION_MOVE, (float) (start + (from + (to - from) * i / 20) / max * width), 10, 0));
		}
		bar.dispatchTouchEvent(MotionEvent.obtain(0, t + 10, MotionEvent.ACTION_UP, (float) (start + to / max * width), 10, 0));
		idle();
	}

	@Test
	public void freeAppointmentWithTimeAndFinanceServiceIsBooked() throws Exception {
		login();
		Activity detail = detail("1001");
		tap(detail, R.id.btn_report_ready);
		Activity booking = next(detail);
		// the time: two days on, 下午 3:30
		tap(booking, R.id.tv_time);
		Dialog picker = ShadowDialog.getLatestDialog();
		TimePicker time = (TimePicker) picker.findViewById(R.id.timePickerwww);
		SimpleDateFormat day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
		Calendar chosen = Calendar.getInstance();
		chosen.setTime(day.parse(time.getCurrentDay()));
		chosen.add(Calendar.DAY_OF_MONTH, 2);
		time.setCurrentDay(day.format(chosen.getTime()));
		time.setCurrentHour(15);
		time.setCurrentMinute(30);
		picker.findViewById(R.id.ok).performClick();
		// The screen shows the day in the picker's own pattern, while the server stores it as
		// yyyy-MM-dd with seconds, as the last assertion checks.
		assertEquals(day.format(chosen.getTime()) + " 15:30", text(booking, R.id.tv_currenttimeview));
		// the finance service, picked from its list
		pickService(booking, R.id.tv_service, 1);
		assertEquals("商业贷款", text(booking, R.id.textView_service));
		tap(booking, R.id.bt_submit);
		waitUntil("the success screen", () -> shadowOf(booking).peekNextStartedActivity() != null);
		Activity success = next(booking);
		assertEquals("成功预约西溪雅苑", text(success, R.id.tv_house));
		JSONObject booked = StubServer.store().find("appointments", "houseId", "1001");
		assertEquals("new", booked.getString("type"));
		assertEquals("sydk", booked.getString("financeServiceType"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(chosen.getTime()) + " 15:30:00", booked.getString("appointmentTime"));
	}

	@Test
	public void newHouseDetailShowsItsPartsAndCollectsShareMapWebAndGallery() throws Exception {
		login();
		Activity detail = detail("1001");
		assertEquals("西溪雅苑", text(detail, R.id.new_house_name));
		assertEquals("共2张", text(detail, R.id.count_btn));
		assertEquals("32,000", text(detail, R.id.new_house_value));
		assertEquals("¥1,000.00", text(detail, R.id.tv_delineate_price));
		assertEquals("3000元", text(detail, R.id.tv_delineate_price1));
		// house types and deal records
		ListAdapter types = ((HorizontalListView) detail.findViewById(R.id.ll_main_housetype)).getAdapter();
		assertEquals(2, types.getCount());
		assertEquals("户型：三室两厅", ((TextView) types.getView(0, null, null).findViewById(R.id.tv_housetype01)).getText().toString());
		assertEquals("面积：120m²", ((TextView) types.getView(0, null, null).findViewById(R.id.tv_housetype02)).getText().toString());
		assertEquals("2", text(detail, R.id.tv_all_deal));
		ListAdapter deals = ((ListView) detail.findViewById(R.id.deal_information)).getAdapter();
		assertEquals("3-1-502", ((TextView) deals.getView(0, null, null).findViewById(R.id.tv_deal_room)).getText().toString());
		// collect, shown in the collections, then uncollect
		tap(detail, R.id.iv_right_collect);
		waitUntil("collected", () -> "收藏成功".equals(toast()));
		JSONObject kept = StubServer.store().find("collections", "houseId", "1001");
		assertEquals("9001", kept.getString("userId"));
		assertEquals("new", kept.getString("type"));
		tap(detail, R.id.iv_right_collect);
		waitUntil("uncollected", () -> "取消成功".equals(toast()));
		// Uncollecting deletes the record, so find() returns null instead of a record with its
		// state changed.
		assertEquals(null, StubServer.store().find("collections", "houseId", "1001"));
		// share, map and the web detail
		tap(detail, R.id.img_right_share);
		assertEquals("0", shadowOf(detail).getNextStartedActivity().getStringExtra("shareType"));
		tap(detail, R.id.iv_detail_address);
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals("30.27", map.getStringExtra("latitude"));
		assertEquals("西溪雅苑", map.getStringExtra("houseName"));
		tap(detail, R.id.rl_newhouse_detail);
		Activity web = next(detail);
		assertEquals("http://m.homeapp.example/app/newhouse/1001.html", loaded(web));
		// its script asks for a photo
		HomeJobsTest.askPhoto((WebView) web.findViewById(R.id.webviewview));
		assertEquals("拍照", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_first)).getText().toString());
		// the pictures in full screen: the house's, and a house type's
		detail.findViewById(R.id.tab_icon).performClick();
		Activity gallery = next(detail);
		assertEquals("共2张", text(gallery, R.id.count_btn));
		// The adapter is asked for a new view of row 1; clicking it runs the click handler the
		// adapter gave that row, which starts a second gallery from the detail.
		types.getView(1, null, null).performClick();
		gallery = next(detail);
		assertEquals("共2张", text(gallery, R.id.count_btn));
	}

	@Test
	public void couponIsBoughtFromTheWalletOrOnTheWebPaymentPage() throws Exception {
		login();
		// The password set here is the 246810 that payFromWallet types; the user's balance of 5000
		// drops by the coupon's 1000 to 4000, and the wallet records one outgoing payment of 1000.
		user().put("withdrawPassword", "246810");
		Activity detail = detail("1001");
		tap(detail, R.id.rl_coupon);
		Activity coupon = next(detail);
		waitUntil("the coupon", () -> "西溪雅苑".equals(text(coupon, R.id.tv_voucher_name)));
		assertEquals("¥1,000.00", text(coupon, R.id.tv_voucher_price));
		assertEquals("3000元", text(coupon, R.id.tv_discount_price));
		assertEquals(2, ((ViewGroup) coupon.findViewById(R.id.ll_day)).getChildCount());
		// the balance covers it: the pay way, the wallet, the pay password, the result
		tap(coupon, R.id.btn_buy_coupon);
		Activity result = payFromWallet(coupon, "¥5,000.00");
		JSONObject order = StubServer.store().find("orders", "kind", "coupon");
		assertEquals("http://api.example/customer-app-web/pay/result.do?orderId=" + order.getString("orderId"), loaded(result));
		assertEquals("3", order.getString("status"));
		assertEquals(4000, user().getDoubleValue("balance"), 0);
		JSONArray records = StubServer.store().list("walletRecords");
		JSONObject record = records.getJSONObject(records.size() - 1);
		assertEquals("out", record.getString("direct"));
		assertEquals("3", record.getString("type"));
		assertEquals(1000, record.getDoubleValue("money"), 0);
		// the other pay way: an order to pay on the web payment page
		Intent other = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class);
		other.putExtra("projectId", "502");
		Activity coupon2 = start(CouponDetailActivity.class, other);
		waitUntil("the coupon", () -> "江滨一号".equals(text(coupon2, R.id.tv_voucher_name)));
		tap(coupon2, R.id.btn_buy_coupon);
		Activity pay2 = nextWhenStarted(coupon2);
		tap(pay2, R.id.pay_wangyin);
		tap(pay2, R.id.pay_buy);
		Activity web = nextWhenStarted(pay2);
		JSONObject toPay = StubServer.store().find("orders", "projectId", "502");
		assertEquals("1", toPay.getString("status"));
		assertEquals("http://api.example/customer-app-web/pay/kqPay.do?orderId=" + toPay.getString("orderId"), loaded(web));
		// the bank's page, fetched as the web view would, leaves the order unpaid
		assertTrue(visit(loaded(web)).contains("待支付"));
		assertEquals("1", toPay.getString("status"));
	}

	@Test
	public void groupPurchaseIsConfirmedPaidAndRefusedTheSecondTime() {
		login();
		user().put("withdrawPassword", "246810");
		// The balance is raised to 20000 so it covers 13000, which is 15000 with the coupon's 1000
		// added and its 3000 off; 20000 − 13000 leaves the 7000 asserted.
		user().put("balance", 20000);
		Activity detail = detail("1001");
		tap(detail, R.id.rl_purchase);
		assertEquals("7001", shadowOf(detail).getNextStartedActivity().getStringExtra("projectTypeId"));
		// the group buys of the project, one of them in detail
		tap(detail, R.id.follow_up_records);
		Activity groups = next(detail);
		ListView list = (ListView) groups.findViewById(R.id.lv_purchase);
		waitUntil("the group buys", () -> list.getAdapter().getCount() == 2);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("适用产品：两室两厅", ((TextView) second.findViewById(R.id.tv_purchase_product)).getText().toString());
		second.performClick();
		Activity group = next(groups);
		waitUntil("the group buy", () -> "¥15000.00".equals(text(group, R.id.tv_purchase_amount)));
		tap(group, R.id.btn_purchase_buy);
		// the confirmation: 15000, with the coupon bought along (1000) and taken off (3000)
		Activity confirm = nextWhenStarted(group);
		assertEquals("西溪雅苑", text(confirm, R.id.tv_coupon_title));
		assertEquals("13000.00", text(confirm, R.id.tv_paid_amount));
		tap(confirm, R.id.tv_buy_now);
		Activity result = payFromWallet(confirm, "¥20,000.00");
		JSONObject order = StubServer.store().find("orders", "kind", "tuangou");
		assertEquals("http://api.example/customer-app-web/pay/result.do?orderId=" + order.getString("orderId"), loaded(result));
		assertEquals("7002", order.getString("productTypeId"));
		assertEquals(13000, order.getDoubleValue("amount"), 0);
		assertEquals(7000, user().getDoubleValue("balance"), 0);
		// the same group buy again: refused, with the reason
		tap(confirm, R.id.tv_buy_now);
		Activity failed = nextWhenStarted(confirm);
		assertEquals("您已购买过该团购,不能重复购买", text(failed, R.id.tv_failed_reason));
	}

	/** Waits for the screen the given one starts once an answer has come, and opens it. */
	static Activity nextWhenStarted(Activity from) {
		// Peeking leaves the intent in place for next() to open.
		waitUntil("a screen started from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	/**
	 * On the pay way screen the buy screen opens: shows the balance, pays from the wallet with the
	 * pay password (the pay way screen paused meanwhile, as Android would), and opens the result.
	 */
	static Activity payFromWallet(Activity from, String balance) {
		waitUntil("the pay way", () -> shadowOf(from).peekNextStartedActivity() != null);
		// getNextStartedActivity takes the intent off the queue, and the screen is then built with
		// its own controller so that it can be paused and resumed.
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<? extends Activity> payWay;
		try {
			payWay = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			// A component class that cannot be loaded fails the test, rather than being thrown on
			// as a checked exception.
			throw new AssertionError(e);
		}
		Activity pay = payWay.get();
		assertEquals(balance, text(pay, R.id.pay_balance));
		tap(pay, R.id.pay_qianbao);
		tap(pay, R.id.pay_buy);
		Activity password = nextWhenStarted(pay);
		// The pay way screen is paused while the password pad is in front and resumed once the pad
		// has finished; the result screen is then awaited from it.
		payWay.pause();
		pin(password, "246810");
		waitUntil("the password checked", password::isFinishing);
		payWay.resume();
		return nextWhenStarted(pay);
	}

	/** Opens the finance services from the screen, picks the one of that row, and hands it back. */
	static void pickService(Activity screen, int opener, int row) {
		tap(screen, opener);
		// Peeked before next() opens the service list, so the result can be matched to this
		// request.
		Intent asked = shadowOf(screen).peekNextStartedActivity();
		Activity services = next(screen);
		ListView list = ((PullToRefreshEndlessListView) services.findViewById(R.id.pullto_listview)).getRefreshableView();
		// The adapter count includes header and footer views, so more than 3 means real rows have
		// arrived; row is counted from the first row after the headers.
		waitUntil("the services", () -> list.getAdapter().getCount() > 3);
		list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.img_belvitra).performClick();
		shadowOf(screen).receiveResult(asked, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());
	}

	/** Types a pay password on the password pad. */
	static void pin(Activity screen, String digits) {
		for (char digit : digits.toCharArray()) {
			// Each key on the pad carries its digit as its tag; a missing key makes
			// findViewWithTag return null and the click fails.
			screen.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
		}
		idle();
	}

	/** The page a web screen loaded. */
	static String loaded(Activity web) {
		// The URL is the last one the shadow recorded for the web view, which need not have loaded
		// anything.
		return shadowOf((WebView) web.findViewById(R.id.webviewview)).getLastLoadedUrl();
	}

	/** The page at url, as a browser gets it (this host's web view loads nothing itself). */
	static String visit(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static JSONObject user() {
		// The user record with brokerId 9001, the account login() signs in with; puts on the
		// returned object change the store itself, which is why later balances read back through
		// it.
		return StubServer.store().find("users", "brokerId", "9001");
	}

	/** The detail of a new house, opened as its list row opens it, once it has loaded. */
	static Activity detail(String houseId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class);
		intent.putExtra("houseId", houseId);
		Activity detail = start(NewHouseDetailActivity.class, intent);
		// The name view starts out empty and is filled only once the server's answer is shown.
		waitUntil("the house's detail", () -> !text(detail, R.id.new_house_name).isEmpty());
		return detail;
	}

	@Test
	public void purchaseDemandIsSubmittedAndShownAgain() {
		MainActivity main = launch().get();
		// The main screen comes through launch() first, which covers the first-run guide; login
		// follows before the buy tab is opened.
		login();
		tap(main, R.id.tab02);
		View newHouses = main.findViewById(R.id.rl_new_house_content);
		waitUntil("the new houses", () -> newHouses.findViewById(R.id.tv_PurchaseDemand).isShown());
		newHouses.findViewById(R.id.tv_PurchaseDemand).performClick();
		Activity form = next(main);
		waitUntil("the form", () -> form.findViewById(R.id.btn_yes) != null && form.findViewById(R.id.btn_yes).isShown());
		tap(form, R.id.btn_Intention2);
		tap(form, R.id.btn_Type2);
		tap(form, R.id.btn_houseType3);
		tap(form, R.id.btn_label3);
		tapText(form, "西湖区");
		// The total bar's thumb is dragged on a scale of 70 from 70 to 40; tv_Total2 then shows
		// 300, the maxAmount the server receives.
		drag(((ViewGroup) form.findViewById(R.id.seekbar_Total)).getChildAt(0), 70, 70, 40);
		assertEquals("300", text(form, R.id.tv_Total2));
		pickService(form, R.id.rl_need, 0);
		assertEquals("公积金贷款", text(form, R.id.tv_Need1));
		tap(form, R.id.btn_yes);
		waitUntil("the success screen", () -> shadowOf(form).peekNextStartedActivity() != null);
		Activity done = next(form);
		assertEquals("提交成功", text(done, R.id.tv_title));
		assertEquals(View.GONE, done.findViewById(R.id.img_back).getVisibility());
		JSONObject demand = StubServer.store().find("demands", "userId", "9001");
		assertEquals("new", demand.getString("intent"));
		assertEquals("villa", demand.getString("housingType"));
		assertEquals("2", demand.getString("houseType"));
		assertEquals("300", demand.getString("maxAmount"));
		assertEquals("5201", demand.getString("areaIds"));
		assertEquals("school", demand.getString("tags"));
		assertEquals("gjj", demand.getString("loanService"));
		// reopened from 我的 → 购房意向, it shows what was sent
		Intent again = new Intent(RuntimeEnvironment.getApplication(), PurchaseDemandActivity.class);
		again.putExtra("ispurchase", "yes");
		// The Timer threads are counted before the form is built, so that after destroy the count
		// can be compared with a count taken before the form existed.
		long timers = timers();
		ActivityController<PurchaseDemandActivity> shown = Robolectric.buildActivity(PurchaseDemandActivity.class, again).setup();
		waitUntil("the demand", () -> "公积金贷款".equals(text(shown.get(), R.id.tv_Need1)));
		assertEquals("300", text(shown.get(), R.id.tv_Total2));
		// turned, it shows the demand again; closed, it leaves no timer running
		shown.recreate();
		waitUntil("the demand again", () -> "公积金贷款".equals(text(shown.get(), R.id.tv_Need1)));
		shown.pause().stop().destroy();
		waitUntil("the form's timers to end", () -> timers() == timers);
	}

	/** The timer threads running in the app's process. */
	static long timers() {
		// java.util.Timer names its threads "Timer-" followed by a number, so this counts every
		// Timer thread in the process, the app's own and any others alike.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	/** The texts of one view of every row a list shows. */
	static List<String> rows(PullToRefreshEndlessListView list, int id) {
		ListView view = list.getRefreshableView();
		ListAdapter adapter = view.getAdapter();
		List<String> texts = new ArrayList<String>();
		// Header and footer views are skipped; a list with no adapter yet gives an empty list, and
		// each row is built fresh with no view to reuse.
		for (int i = view.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - view.getFooterViewsCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, view).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The sign labels a new-house row shows. */
	static List<String> labels(PullToRefreshEndlessListView list, int row) {
		ListView view = list.getRefreshableView();
		// Every child of the sign container is read as a TextView, in the order the row lays them
		// out.
		ViewGroup sign = (ViewGroup) view.getAdapter().getView(view.getHeaderViewsCount() + row, null, view).findViewById(R.id.sv_collect_sign);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < sign.getChildCount(); i++) {
			texts.add(((TextView) sign.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	/** Taps the shown view that carries the text, as the user would. */
	static void tapText(Activity screen, String text) {
		View view = find(screen.getWindow().getDecorView(), text);
		// Fails with the text in its message when no shown view carries it.
		assertNotNull("nothing shows " + text, view);
		view.performClick();
		idle();
	}

	/**
	 * Depth-first, in child order; the first match wins, and only views that are shown count, so
	 * the same text on a hidden tab or page is passed over.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
