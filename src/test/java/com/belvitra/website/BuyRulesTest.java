/*
 * Checks the rules and failure paths behind buying by driving screens under Robolectric against
 * the StubServer store. The covered rules are coupon purchases routed by wallet balance, group-buy
 * pricing without the coupon, appointment checks and duplicate refusal, login gates, the new-house
 * filter's empty and reset states, and a detail page surviving recreation. Each test logs in where
 * it needs to, starts a screen from an intent, taps views, and then reads the screen's texts, the
 * latest toast, the next started activity or the records the store holds. The private coupon
 * helper returns only once the coupon's name shows, so later taps reach a loaded screen.
 */
package com.belvitra.website;

import static com.belvitra.website.BuyJobsTest.detail;
import static com.belvitra.website.BuyJobsTest.drag;
import static com.belvitra.website.BuyJobsTest.launch;
import static com.belvitra.website.BuyJobsTest.loaded;
import static com.belvitra.website.BuyJobsTest.nextWhenStarted;
import static com.belvitra.website.BuyJobsTest.pickService;
import static com.belvitra.website.BuyJobsTest.rows;
import static com.belvitra.website.BuyJobsTest.tapText;
import static com.belvitra.website.BuyJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.buy.FreeAppointmentActivity;
import com.belvitra.website.moudle.buy.newhouse.CouponDetailActivity;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailActivity;
import com.belvitra.website.moudle.buy.purchasedemand.PurchaseDemandActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.widget.TimePicker;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import backend.StubServer;

/** The rules, branches and error paths the buy jobs rest on. */
public class BuyRulesTest extends ScreenTestBase {

	@Test
	public void aCouponTheWalletCannotCoverGoesToTheWebPageAndIsBoughtOnce() {
		login();
		// The balance of 500 is what routes project 501's coupon to the web pay page below instead
		// of the in-app pay screen.
		user().put("balance", 500);
		Activity coupon = coupon("501");
		tap(coupon, R.id.btn_buy_coupon);
		Activity web = nextWhenStarted(coupon);
		// The coupon screen finishes as it hands off to the web page, so going back does not
		// return to it.
		assertTrue(coupon.isFinishing());
		// The order exists before the page loads, with status "1", and the page URL carries its
		// orderId.
		JSONObject order = StubServer.store().find("orders", "projectId", "501");
		assertEquals("1", order.getString("status"));
		assertEquals("http://api.example/customer-app-web/pay/kqPay.do?orderId=" + order.getString("orderId"), loaded(web));
		// Setting the stored order to status "3" is what turns the next purchase of project 501
		// into the refusal toast.
		order.put("status", "3");
		Activity again = coupon("501");
		tap(again, R.id.btn_buy_coupon);
		// The refusal comes after a request, so the test waits for the toast instead of reading it
		// at once.
		waitUntil("the refusal", () -> "您已购买过该楼盘的好屋券".equals(toast()));
		// with the balance enough, paying needs a pay way
		Activity other = coupon("502");
		tap(other, R.id.btn_buy_coupon);
		Activity pay = nextWhenStarted(other);
		// Paying with no way chosen only toasts; no further screen starts.
		tap(pay, R.id.pay_buy);
		assertEquals("请选择您的支付方式", toast());
	}

	@Test
	public void aGroupBuyWithoutTheCouponCostsTheGroupPrice() {
		login();
		user().put("balance", 0);
		// The group-buy screen lives in the newhouse package and is named in full because no
		// import covers it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.belvitra.website.moudle.buy.newhouse.PurchaseDetailActivity.class);
		intent.putExtra("projectTypeId", "7001");
		Activity group = start(com.belvitra.website.moudle.buy.newhouse.PurchaseDetailActivity.class, intent);
		// The price is read from the store for projectTypeId 7001, so the test waits until it
		// shows.
		waitUntil("the group buy", () -> "¥20000.00".equals(text(group, R.id.tv_purchase_amount)));
		tap(group, R.id.btn_purchase_buy);
		Activity confirm = nextWhenStarted(group);
		// Ticking the box leaves the coupon out, so the paid amount is the bare group price of
		// 20000.00, which the stored order's isUseCoupon "no" confirms.
		tap(confirm, R.id.coupon_checkBox);
		assertEquals("20000.00", text(confirm, R.id.tv_paid_amount));
		tap(confirm, R.id.tv_buy_now);
		nextWhenStarted(confirm);
		JSONObject order = StubServer.store().find("orders", "kind", "tuangou");
		// The order is found by its kind "tuangou", and the amount must match 20000 exactly (delta
		// 0).
		assertEquals(20000, order.getDoubleValue("amount"), 0);
		assertEquals("no", order.getString("isUseCoupon"));
		assertEquals("1", order.getString("status"));
	}

	@Test
	public void appointmentsNeedLoginATimeADayOnAndAreBookedOnce() {
		// Logged out, tapping the appointment button on detail 1001 only starts LoginActivity.
		tap(detail("1001"), R.id.btn_report_ready);
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeAppointmentActivity.class);
		intent.putExtra("houseId", "3001");
		intent.putExtra("type", "second");
		Activity booking = start(FreeAppointmentActivity.class, intent);
		// Submitting with no time chosen is refused by toast, and no appointment record is stored.
		tap(booking, R.id.bt_submit);
		assertEquals("请选择24小时之后的时间", toast());
		assertTrue(StubServer.store().list("appointments").isEmpty());
		// the picker's 12 is midnight in the morning and noon in the afternoon
		tap(booking, R.id.tv_time);
		TimePicker time = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePickerwww);
		time.setCurrentAMPM("上午");
		time.setCurrentHour(0);
		time.setCurrentMinute(5);
		assertTrue(text(booking, R.id.tv_currenttimeview).endsWith(" 0:05"));
		time.setCurrentAMPM("下午");
		assertTrue(text(booking, R.id.tv_currenttimeview).endsWith(" 12:05"));
		// a finance service picked, then 不限: none is kept
		pickService(booking, R.id.tv_service, 1);
		assertEquals("商业贷款", text(booking, R.id.textView_service));
		tap(booking, R.id.tv_service);
		// The request is peeked, not taken, so the same intent can be handed back with the
		// services screen's result.
		Intent asked = shadowOf(booking).peekNextStartedActivity();
		Activity services = next(booking);
		tap(services, R.id.img_no);
		// Robolectric does not deliver results by itself, so the services screen's code and intent
		// are passed back by hand.
		shadowOf(booking).receiveResult(asked, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());
		assertEquals("", text(booking, R.id.textView_service));
		// a time handed in the opening intent's action is the one the picker opens on
		Calendar later = Calendar.getInstance();
		// Two days ahead keeps the date past the 24-hour minimum; the action "<day> 下午3:30" opens
		// the picker on 15:30.
		later.add(Calendar.DAY_OF_MONTH, 2);
		String day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(later.getTime());
		Activity preset = start(FreeAppointmentActivity.class, new Intent(intent).setAction(day + " 下午3:30"));
		tap(preset, R.id.tv_time);
		assertEquals(day + " 15:30", text(preset, R.id.tv_currenttimeview));
		// A stored booking for user 9001 on new house 1001 makes the detail page refuse a second
		// booking by toast.
		JSONObject booked = new JSONObject();
		booked.put("userId", "9001");
		booked.put("type", "new");
		booked.put("houseId", "1001");
		StubServer.store().list("appointments").add(booked);
		tap(detail("1001"), R.id.btn_report_ready);
		assertEquals("您已预约过，不需要重复预约", toast());
	}

	@Test
	public void collectingNeedsLoginAndADemandNeedsALabel() {
		Activity detail = detail("1002");
		tap(detail, R.id.iv_right_collect);
		// The login screen starts only after the tap's work is done, so the test waits for it
		// before taking it.
		waitUntil("the login screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(StubServer.store().list("collections").isEmpty());
		login();
		Activity form = start(PurchaseDemandActivity.class);
		// The demand form's buttons show only after it loads.
		waitUntil("the form", () -> form.findViewById(R.id.btn_yes) != null && form.findViewById(R.id.btn_yes).isShown());
		tap(form, R.id.btn_yes);
		// With no label chosen, submitting only toasts, and no demand for user 9001 is stored.
		assertEquals("标签必选一个", toast());
		assertNull(StubServer.store().find("demands", "userId", "9001"));
	}

	@Test
	public void aFilterWithoutMatchesShowsTheDemandPromptAndResetBringsAllBack() {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		tap(main, R.id.tab02);
		PullToRefreshEndlessListView list = (PullToRefreshEndlessListView) main.findViewById(R.id.rl_new_house_content).findViewById(R.id.ptrl_new_house);
		// The new-house list first holds the four Hangzhou houses.
		waitUntil("Hangzhou's new houses", () -> rows(list, R.id.tv_title).size() == 4);
		tap(main, R.id.tv_screening);
		Activity filter = next(main);
		// A district plus a house type that nothing in the store matches.
		tapText(filter, "滨江区");
		tap(filter, R.id.btn_type_three);
		tap(filter, R.id.btn_submit);
		waitUntil("the filter to close", filter::isFinishing);
		// The list reloads with the filter's choice only when the main screen passes through pause
		// and resume.
		controller.pause().resume();
		waitUntil("no house", () -> rows(list, R.id.tv_title).isEmpty());
		// An empty result shows the btn_house prompt in the list's place.
		assertTrue(main.findViewById(R.id.rl_new_house_content).findViewById(R.id.btn_house).isShown());
		tap(main, R.id.tv_screening);
		Activity again = next(main);
		tap(again, R.id.btn_renovation_two);
		// Reset clears the renovation choice just made and the earlier district and type, so all
		// four houses return in their first order.
		tap(again, R.id.btn_reset);
		tap(again, R.id.btn_submit);
		waitUntil("the filter to close", again::isFinishing);
		controller.pause().resume();
		waitUntil("all the houses", () -> rows(list, R.id.tv_title).equals(Arrays.asList("西溪雅苑", "江滨一号", "河坊人家", "钱塘商务中心")));
		// 毛坯 from 50㎡: the one bare house with a type that large
		tap(main, R.id.tv_screening);
		Activity bare = next(main);
		tap(bare, R.id.btn_renovation_four);
		ViewGroup area = (ViewGroup) bare.findViewById(R.id.layout2);
		// Drags the area range bar's last child; the next line checks that the lower bound lands
		// on 50.
		drag(area.getChildAt(area.getChildCount() - 1), 305, 0, 30);
		assertEquals("50", text(bare, R.id.minValue2));
		tap(bare, R.id.btn_submit);
		waitUntil("the filter to close", bare::isFinishing);
		controller.pause().resume();
		waitUntil("the bare house from 50㎡", () -> rows(list, R.id.tv_title).equals(Arrays.asList("钱塘商务中心")));
	}

	@Test
	public void turningThePhoneKeepsTheNewHouseAndItsPictures() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class).putExtra("houseId", "1001");
		// setup() takes the page through create, start and resume, so the house request is already
		// under way.
		ActivityController<NewHouseDetailActivity> page = Robolectric.buildActivity(NewHouseDetailActivity.class, intent).setup();
		waitUntil("the house", () -> !text(page.get(), R.id.new_house_name).isEmpty());
		// Recreation destroys the activity and builds a new one, as a rotation would, so the name
		// and pictures must come back on the new instance.
		page.recreate();
		Activity turned = page.get();
		waitUntil("the house again", () -> "西溪雅苑".equals(text(turned, R.id.new_house_name)));
		turned.findViewById(R.id.tab_icon).performClick();
		// The picture count comes from the house's data, so "共2张" shows the pictures survived the
		// recreation.
		assertEquals("共2张", text(next(turned), R.id.count_btn));
	}

	/**
	 * Opens the coupon screen for the project and waits until its name is loaded.
	 */
	private static Activity coupon(String projectId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class);
		intent.putExtra("projectId", projectId);
		Activity coupon = start(CouponDetailActivity.class, intent);
		waitUntil("the coupon", () -> !text(coupon, R.id.tv_voucher_name).isEmpty());
		return coupon;
	}
}
