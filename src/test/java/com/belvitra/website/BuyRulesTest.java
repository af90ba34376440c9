package com.belvitra.website;

import static com.belvitra.website.BuyJobsTest.detail;
import static com.belvitra.website.BuyJobsTest.launch;
import static com.belvitra.website.BuyJobsTest.loaded;
import static com.belvitra.website.BuyJobsTest.nextWhenStarted;
import static com.belvitra.website.BuyJobsTest.rows;
import static com.belvitra.website.BuyJobsTest.tapText;
import static com.belvitra.website.BuyJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.buy.FreeAppointmentActivity;
import com.belvitra.website.moudle.buy.newhouse.CouponDetailActivity;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailActivity;
import com.belvitra.website.moudle.buy.purchasedemand.PurchaseDemandActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import backend.StubServer;

/** The rules, branches and error paths the buy jobs rest on. */
public class BuyRulesTest extends ScreenTestBase {

	@Test
	public void aCouponTheWalletCannotCoverGoesToTheWebPageAndIsBoughtOnce() {
		login();
		user().put("balance", 500);
		Activity coupon = coupon("501");
		tap(coupon, R.id.btn_buy_coupon);
		Activity web = nextWhenStarted(coupon);
		assertTrue(coupon.isFinishing());
		JSONObject order = StubServer.store().find("orders", "projectId", "501");
		assertEquals("1", order.getString("status"));
		assertEquals("http://api.example/customer-app-web/pay/kqPay.do?orderId=" + order.getString("orderId"), loaded(web));
		order.put("status", "3");
		Activity again = coupon("501");
		tap(again, R.id.btn_buy_coupon);
		waitUntil("the refusal", () -> "您已购买过该楼盘的好屋券".equals(toast()));
		// with the balance enough, paying needs a pay way
		Activity other = coupon("502");
		tap(other, R.id.btn_buy_coupon);
		Activity pay = nextWhenStarted(other);
		tap(pay, R.id.pay_buy);
		assertEquals("请选择您的支付方式", toast());
	}

	@Test
	public void aGroupBuyWithoutTheCouponCostsTheGroupPrice() {
		login();
		user().put("balance", 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.belvitra.website.moudle.buy.newhouse.PurchaseDetailActivity.class);
		intent.putExtra("projectTypeId", "7001");
		Activity group = start(com.belvitra.website.moudle.buy.newhouse.PurchaseDetailActivity.class, intent);
		waitUntil("the group buy", () -> "¥20000.00".equals(text(group, R.id.tv_purchase_amount)));
		tap(group, R.id.btn_purchase_buy);
		Activity confirm = nextWhenStarted(group);
		tap(confirm, R.id.coupon_checkBox);
		assertEquals("20000.00", text(confirm, R.id.tv_paid_amount));
		tap(confirm, R.id.tv_buy_now);
		nextWhenStarted(confirm);
		JSONObject order = StubServer.store().find("orders", "kind", "tuangou");
		assertEquals(20000, order.getDoubleValue("amount"), 0);
		assertEquals("no", order.getString("isUseCoupon"));
		assertEquals("1", order.getString("status"));
	}

	@Test
	public void appointmentsNeedLoginATimeADayOnAndAreBookedOnce() {
		tap(detail("1001"), R.id.btn_report_ready);
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeAppointmentActivity.class);
		intent.putExtra("houseId", "3001");
		intent.putExtra("type", "second");
		Activity booking = start(FreeAppointmentActivity.class, intent);
		tap(booking, R.id.bt_submit);
		assertEquals("请选择24小时之后的时间", toast());
		assertTrue(StubServer.store().list("appointments").isEmpty());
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
		waitUntil("the login screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(StubServer.store().list("collections").isEmpty());
		login();
		Activity form = start(PurchaseDemandActivity.class);
		waitUntil("the form", () -> form.findViewById(R.id.btn_yes) != null && form.findViewById(R.id.btn_yes).isShown());
		tap(form, R.id.btn_yes);
		assertEquals("标签必选一个", toast());
		assertNull(StubServer.store().find("demands", "userId", "9001"));
	}

	@Test
	public void aFilterWithoutMatchesShowsTheDemandPromptAndResetBringsAllBack() {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		tap(main, R.id.tab02);
		PullToRefreshEndlessListView list = (PullToRefreshEndlessListView) main.findViewById(R.id.rl_new_house_content).findViewById(R.id.ptrl_new_house);
		waitUntil("Hangzhou's new houses", () -> rows(list, R.id.tv_title).size() == 4);
		tap(main, R.id.tv_screening);
		Activity filter = next(main);
		tapText(filter, "滨江区");
		tap(filter, R.id.btn_type_three);
		tap(filter, R.id.btn_submit);
		waitUntil("the filter to close", filter::isFinishing);
		controller.pause().resume();
		waitUntil("no house", () -> rows(list, R.id.tv_title).isEmpty());
		assertTrue(main.findViewById(R.id.rl_new_house_content).findViewById(R.id.btn_house).isShown());
		tap(main, R.id.tv_screening);
		Activity again = next(main);
		tap(again, R.id.btn_renovation_two);
		tap(again, R.id.btn_reset);
		tap(again, R.id.btn_submit);
		waitUntil("the filter to close", again::isFinishing);
		controller.pause().resume();
		waitUntil("all the houses", () -> rows(list, R.id.tv_title).equals(Arrays.asList("西溪雅苑", "江滨一号", "河坊人家", "钱塘商务中心")));
	}

	@Test
	public void turningThePhoneKeepsTheNewHouseAndItsPictures() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class).putExtra("houseId", "1001");
		ActivityController<NewHouseDetailActivity> page = Robolectric.buildActivity(NewHouseDetailActivity.class, intent).setup();
		waitUntil("the house", () -> !text(page.get(), R.id.new_house_name).isEmpty());
		page.recreate();
		Activity turned = page.get();
		waitUntil("the house again", () -> "西溪雅苑".equals(text(turned, R.id.new_house_name)));
		turned.findViewById(R.id.tab_icon).performClick();
		assertEquals("共2张", text(next(turned), R.id.count_btn));
	}

	private static Activity coupon(String projectId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class);
		intent.putExtra("projectId", projectId);
		Activity coupon = start(CouponDetailActivity.class, intent);
		waitUntil("the coupon", () -> !text(coupon, R.id.tv_voucher_name).isEmpty());
		return coupon;
	}
}
