/*
 * Exercises each row of the me tab and the screens it opens, for seed user 9001, against the
 * StubServer store. given() appends that user's collections, bookings and orders, and must run
 * before login and before any screen starts, since screens read the store when they load. The
 * helpers at the end read what is on screen: dataRows counts enabled adapter positions, rows and
 * row walk only the on-screen children, texts flattens visible text with " | ", and shownView and
 * windowView search the visible views of one root or of every window. Expected counts and orders
 * follow from the seeded fields, such as status and time.
 */
package com.belvitra.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailActivity;
import com.belvitra.website.moudle.buy.purchasedemand.PurchaseDemandActivity;
import com.belvitra.website.moudle.me.LookAtRecordActivity;
import com.belvitra.website.moudle.me.MyHousingSecuritiesActivity;
import com.belvitra.website.moudle.me.MyPurchaseCouponsActivity;
import com.belvitra.website.moudle.me.MyRecommendActivity;
import com.belvitra.website.moudle.me.collect.MyCollectActivity;
import com.belvitra.website.moudle.me.myorder.MyOrderActivity;
import com.belvitra.website.moudle.mess.MassageActivity;
import com.belvitra.website.moudle.modifyinfo.ModifyUserInfoActivity;
import com.belvitra.website.moudle.real.RealFragment;
import com.belvitra.website.moudle.setting.SettingActivity;
import com.belvitra.website.moudle.wallet.WalletMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import backend.StubServer;

/**
 * One test per job of the me tab, through its screens, against the stand-in backend: the seed's
 * recommendations and brokers, and the user's collections, bookings and orders as the buy and sell
 * screens write them (given()).
 */
public class MeJobsTest extends ScreenTestBase {

	/** What the seed user collected, booked and bought through the other screens. */
	static void given() {
		Store store = StubServer.store();
		// The time values set the newest-first order in the collection list: 1002 is later than
		// 1001, and the second-hand 3001 is later still.
		store.list("collections").addAll(JSON.parseArray("[{userId:'9001',type:'new',houseId:'1001',time:1733000000000},"
				+ "{userId:'9001',type:'new',houseId:'1002',time:1733100000000},{userId:'9001',type:'second',houseId:'3001',time:1733200000000}]"));
		// The second-hand booking has the later time, so the record screen lists it first.
		store.list("appointments").addAll(JSON.parseArray("[{userId:'9001',type:'new',houseId:'1001',time:1733300000000,"
				+ "appointmentTime:'2024-12-06 10:00:00',status:'已带看'},"
				+ "{userId:'9001',type:'second',houseId:'3002',time:1733400000000,appointmentTime:'2024-12-07 15:00:00'}]"));
		// Each order is comma-separated: orderId, kind, status, amount, projectId, houseId,
		// productTypeId, productName. Coupon orders leave productTypeId empty. Statuses 3,3,3,1,2
		// give three paid, one with status 1 and one with status 2.
		String[] orders = { "D100001,coupon,3,1000,501,1001,,西溪雅苑好屋券", "D100002,coupon,3,100,502,1002,,江滨一号好屋券",
				"D100003,tuangou,3,20000,501,1001,7001,三室两厅", "D100004,tuangou,1,10000,502,1002,7003,一室一厅",
				"D100005,tuangou,2,15000,501,1001,7002,两室两厅" };
		for (int i = 0; i < orders.length; i++) {
			// The limit -1 keeps empty fields even at the end, so o always has its eight entries.
			String[] o = orders[i].split(",", -1);
			JSONObject order = new JSONObject();
			order.put("orderId", o[0]);
			order.put("userId", "9001");
			order.put("kind", o[1]);
			order.put("status", o[2]);
			// Amounts are stored as doubles, so 20000 is shown as "¥20000.00".
			order.put("amount", Double.parseDouble(o[3]));
			// Each order is one million ms later than the previous one, making D100005 the newest
			// and the first order shown.
			order.put("time", 1733010000000L + i * 1000000L);
			order.put("projectId", o[4]);
			order.put("houseId", o[5]);
			order.put("productTypeId", o[6]);
			order.put("productName", o[7]);
			// Only product type 7001 gets a discount text, which is why just D100003's coupon row
			// shows it.
			order.put("discountInfo", "7001".equals(o[6]) ? "团购享9.8折" : "");
			// payNum is "P" plus the order id, and it comes back as the invoice number "PD100003".
			order.put("payNum", "P" + o[0]);
			order.put("payType", "kq");
			store.list("orders").add(order);
		}
	}

	@Test
	public void meTabShowsTheUserAndTheServersCountsAndEachRowOpensItsScreen() {
		given();
		// With brokerPic set, the head loads a picture instead of keeping the default
		// GradientDrawable.
		StubServer.store().find("users", "brokerId", "9001").put("brokerPic", "http://api.example/customer-app-web/image/head-9001.png");
		login();
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.tab04);
		// tv_money becoming visible is taken as the sign that the counts have arrived.
		waitUntil("the counts", () -> main.findViewById(R.id.tv_money).getVisibility() == View.VISIBLE);
		assertEquals("张三", text(main, R.id.tv_name));
		assertEquals("138****0000", text(main, R.id.tv_phone));
		ImageView head = (ImageView) main.findViewById(R.id.iv_head);
		waitUntil("the picture", () -> !(head.getDrawable() instanceof GradientDrawable)); // no longer the default avatar
		assertEquals("¥5000.00", text(main, R.id.tv_money));
		// Only D100001 and D100002 are paid coupon orders, and only D100003 is a paid tuangou
		// order, which gives 2 and 1.
		assertEquals("2", text(main, R.id.tv_hwj)); // paid house coupons
		assertEquals("1", text(main, R.id.tv_tjj)); // paid group-buy coupons
		assertEquals("", rowCount(main, R.id.view_fbzy)); // nothing published: blank
		// There are two seeded bookings and three seeded collections.
		assertEquals("2", rowCount(main, R.id.view_ykjl));
		assertEquals("3", rowCount(main, R.id.view_sczy));
		assertEquals("3", rowCount(main, R.id.view_tx));

		Object[][] rows = { { R.id.iv_head, ModifyUserInfoActivity.class }, { R.id.iv_mess, MassageActivity.class },
				{ R.id.qb_linear, WalletMainActivity.class }, { R.id.hwj_linear, MyHousingSecuritiesActivity.class },
				{ R.id.tjj_linear, MyPurchaseCouponsActivity.class }, { R.id.view_wddd, MyOrderActivity.class },
				{ R.id.view_gfyx, PurchaseDemandActivity.class }, { R.id.view_ykjl, LookAtRecordActivity.class },
				{ R.id.view_sczy, MyCollectActivity.class }, { R.id.view_tx, MyRecommendActivity.class },
				{ R.id.view_sz, SettingActivity.class } };
		// getNextStartedActivity removes the intent it returns, so each tap is checked only
		// against the activity it started.
		for (Object[] row : rows) {
			tap(main, (Integer) row[0]);
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
		}
		// The publish row opens no activity. It switches MainActivity to the fragment tagged "3".
		tap(main, R.id.view_fbzy); // the publish row switches to the publish tab
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("3") instanceof RealFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("3").isVisible());
	}

	@Test
	public void viewingRecordsListTheBookedHousesAndCallTheirBroker() {
		given();
		login();
		// The SIM is set ready before the screen starts, so the call below can go through to
		// ACTION_CALL.
		simReady();
		LookAtRecordActivity screen = start(LookAtRecordActivity.class);
		ListView list = list(screen);
		waitUntil("the records", () -> dataRows(list) == 2);
		List<String> shown = rows(list);
		// newest booking first: the second-hand one, then the new house with its broker
		assertTrue(shown.get(0), shown.get(0).startsWith("钱江花园 精装两房 | 已预约 | 2室1厅 85平"));
		assertTrue(shown.get(1), shown.get(1).startsWith("西溪雅苑 | 已带看 | 新房 | 32000元 | 西湖区文二西路88号"));
		assertTrue(shown.get(1), shown.get(1).contains("经纪人：李明"));

		// Row 1 is the new-house booking with a broker. Its call button opens a dialog, and
		// tv_exhaled in that dialog starts the call to the broker's number and closes the dialog.
		row(list, 1).findViewById(R.id.tv_call).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_exhaled).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void housingCouponsListThePaidCouponsAndSearchByProjectName() {
		given();
		login();
		MyHousingSecuritiesActivity screen = start(MyHousingSecuritiesActivity.class);
		ListView list = list(screen);
		waitUntil("the coupons", () -> dataRows(list) == 2);
		// D100002 is later than D100001, so the ¥100 coupon comes first.
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("江滨一号 | ¥100.00 | 购买日期："));
		// Each text typed into fy_name asks the server again by project name. A name that matches
		// nothing empties the list and sets the status text.
		type(screen, R.id.fy_name, "西溪");
		waitUntil("the search's answer", () -> dataRows(list) == 1);
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("西溪雅苑 | ¥1000.00"));
		type(screen, R.id.fy_name, "不存在的楼盘");
		waitUntil("an empty answer", () -> dataRows(list) == 0 && text(screen, R.id.text_status).equals("暂无好屋券哦!"));
	}

	@Test
	public void groupBuyCouponsOpenTheirElectronicDetails() {
		given();
		login();
		MyPurchaseCouponsActivity screen = start(MyPurchaseCouponsActivity.class);
		ListView list = list(screen);
		waitUntil("the coupons", () -> dataRows(list) == 1);
		// D100004 and D100005 are not paid (status 1 and 2), so only D100003 is listed.
		assertEquals("西溪雅苑团购券 | 已支付 | 三室两厅 | 团购享9.8折 | 实付： | ¥20000.00 | 电子凭证", rows(list).get(0));

		row(list, 0).findViewById(R.id.tv_voucher).performClick();
		// The voucher is shown in its own window, so it is found with windowView instead of the
		// activity's views.
		waitUntil("the voucher", () -> windowView(R.id.parent2) != null);
		View pop = windowView(R.id.parent2);
		assertEquals("D100003", ((TextView) pop.findViewById(R.id.view_slbh).findViewById(R.id.tv_content)).getText().toString());
		assertEquals("西溪雅苑", ((TextView) pop.findViewById(R.id.view_xmmc).findViewById(R.id.tv_content)).getText().toString());
		assertEquals("张三  138****0000", ((TextView) pop.findViewById(R.id.skr_content)).getText().toString());
		assertEquals("三室两厅", ((TextView) pop.findViewById(R.id.view_sknr).findViewById(R.id.tv_content)).getText().toString());
		assertEquals("¥20000.00", ((TextView) pop.findViewById(R.id.view_jrhj).findViewById(R.id.tv_content)).getText().toString());
		ListView invoices = (ListView) pop.findViewById(R.id.listView);
		assertEquals(1, invoices.getAdapter().getCount());
		assertTrue(texts(invoices.getAdapter().getView(0, null, invoices)).startsWith("发票编号：PD100003 | 开票金额：20000.00"));
		// After cancel and idle, no attached window holds parent2.
		pop.findViewById(R.id.btn_cancle).performClick();
		idle();
		assertEquals(null, windowView(R.id.parent2));
	}

	@Test
	public void collectionsShowBothKindsOpenOneAndUncollect() {
		given();
		login();
		// Collecting 1003 on its own screen first brings the new-house collections to three.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class).putExtra("houseId", "1003");
		NewHouseDetailActivity house = start(NewHouseDetailActivity.class, intent);
		waitUntil("the house", () -> texts(house.getWindow().getDecorView()).contains("河坊人家"));
		tap(house, R.id.iv_right_collect); // collected on the house's own screen
		waitUntil("the collect's answer", () -> "收藏成功".equals(toast()));

		MyCollectActivity screen = start(MyCollectActivity.class);
		waitUntil("the new houses", () -> dataRows(list(screen)) == 3);
		ListView list = list(screen);
		assertTrue(rows(list).get(0), rows(list).get(0).contains("河坊人家")); // collected last, shown first
		// List positions count one entry ahead of the data rows, so data row 2 is passed with
		// position 3. That row is 1001, the oldest collection.
		list.performItemClick(row(list, 2), 3, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("houseId"));

		// Position 1 is data row 0, here 1003. Its long click opens the delete button in a
		// separate window.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 1, 0);
		idle();
		windowView(R.id.deleteBtn).performClick();
		waitUntil("the uncollect's answer", () -> "取消收藏成功".equals(toast()) && dataRows(list(screen)) == 2);
		// With 1003 removed, 1002 is the newest collection left.
		assertTrue(rows(list(screen)).get(0).contains("江滨一号"));

		// tabWithText returns an id that tap can look up.
		tap(screen, tabWithText(screen, "二手房"));
		waitUntil("the second-hand houses", () -> dataRows(list(screen)) == 1);
		ListView second = list(screen);
		assertTrue(rows(second).get(0), rows(second).get(0).contains("钱江花园 南北通透三房 | 3室2厅 | 120平 | 8/18"));
		second.getOnItemLongClickListener().onItemLongClick(second, row(second, 0), 1, 0);
		idle();
		windowView(R.id.deleteBtn).performClick();
		waitUntil("the uncollect's answer", () -> "取消收藏成功".equals(toast()) && dataRows(list(screen)) == 0);
	}

	@Test
	public void ordersFollowTheStatusTabs() {
		given();
		login();
		MyOrderActivity screen = start(MyOrderActivity.class);
		// The first tab shows all five orders, newest first.
		waitUntil("all orders", () -> dataRows(orders(screen)) == 5);
		assertEquals("订单号：D100005 | 支付失败 | 西溪雅苑 | 西溪雅苑团购券 | 适用产品：两室两厅 | ￥15000.00 | 合计：￥15000.00",
				rows(orders(screen)).get(0));
		// tabs[i][1] is the status label the tab at ids[i] must show, and counts[i] is how many
		// orders carry it.
		String[][] tabs = { { "1", "待支付" }, { "3", "已支付" }, { "2", "支付失败" } };
		int[] ids = { R.id.tv_paying, R.id.tv_paid, R.id.tv_fail };
		int[] counts = { 1, 3, 1 };
		for (int i = 0; i < ids.length; i++) {
			// expected is copied into a final local so that the waitUntil lambda can capture it.
			final int expected = counts[i];
			tap(screen, ids[i]);
			waitUntil("the tab's orders", () -> dataRows(orders(screen)) == expected);
			for (String row : rows(orders(screen))) {
				// The label must sit between separators, so it has to be a whole text view's text
				// and not part of a longer one.
				assertTrue(row, row.contains(" | " + tabs[i][1] + " | "));
			}
		}
	}

	@Test
	public void recommendationsListTheClientsAndTheirStates() {
		// given() is not called, because recommendations come only from the seed.
		login();
		MyRecommendActivity screen = start(MyRecommendActivity.class);
		ListView list = list(screen);
		waitUntil("the recommendations", () -> dataRows(list) == 3);
		List<String> shown = rows(list);
		assertTrue(shown.get(0), shown.get(0).startsWith("王五 | 137****0001 | 报备 | 西溪雅苑"));
		assertTrue(shown.get(1), shown.get(1).startsWith("赵六 | 137****0002 | 成交 | 江滨一号"));
		assertTrue(shown.get(2), shown.get(2).startsWith("钱七 | 137****0003 | 待跟进 | 河坊人家"));
		int bb = screen.getResources().getColor(R.color.bb_textcolor);
		assertEquals(bb, ((TextView) row(list, 0).findViewById(R.id.tv_state)).getCurrentTextColor());
	}

	// ---- what the tests read on the screens ----

	static void simReady() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
	}

	static String rowCount(Activity screen, int row) {
		// Each me-tab row shows its count in a child view with the id content.
		return ((TextView) screen.findViewById(row).findViewById(R.id.content)).getText().toString();
	}

	/** The list of a screen's pull-to-refresh view (the one shown). */
	static ListView list(Activity screen) {
		// Screens may hold more than one pullto_listview, for example one per tab. shownView
		// returns the first visible one.
		return (ListView) ((PullToRefreshBase<?>) shownView(screen.getWindow().getDecorView(), R.id.pullto_listview)).getRefreshableView();
	}

	static ListView orders(Activity screen) {
		// The order screen's list is found by its own id, with no visibility check.
		return (ListView) ((PullToRefreshBase<?>) screen.findViewById(R.id.ptrl_new_house)).getRefreshableView();
	}

	static View shownView(View root, int id) {
		// A view that is not visible hides its whole subtree, so matches inside a gone parent are
		// never returned.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root.getId() == id) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// The search is depth-first and returns the first visible match in child order.
				View found = shownView(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The number of data rows the list holds (headers, footers and the loading row left out). */
	static int dataRows(ListView list) {
		int n = 0;
		// A missing adapter counts as zero rows. The null check is repeated on every pass because
		// the adapter can change while tests wait.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			n += list.getAdapter().isEnabled(i) ? 1 : 0;
		}
		return n;
	}

	/** The texts of the data rows on screen, each as its shown texts joined by " | ". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child i is adapter position getFirstVisiblePosition() + i. Only laid-out rows are
			// read, so rows can return fewer entries than dataRows counts.
			if (list.getAdapter().isEnabled(list.getFirstVisiblePosition() + i)) {
				rows.add(texts(list.getChildAt(i)));
			}
		}
		return rows;
	}

	/** The on-screen view of the n-th data row. */
	static View row(ListView list, int n) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Because of &&, n is decremented only on enabled rows. The n-th data row on screen is
			// the one at which n reaches zero before its decrement.
			if (list.getAdapter().isEnabled(list.getFirstVisiblePosition() + i) && n-- == 0) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + n);
	}

	static String texts(View view) {
		// A hidden view contributes nothing. For a layout holding "A", an empty text and "B", the
		// result is "A | B", with no empty slot between them.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		List<String> parts = new ArrayList<String>();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String part = texts(((ViewGroup) view).getChildAt(i));
			if (!part.isEmpty()) {
				parts.add(part);
			}
		}
		return String.join(" | ", parts);
	}

	/** A view shown in any window (popups and dialogs included), newest window first. */
	static View windowView(int id) {
		// Roots are copied and then walked from the end, so the newest window wins. Roots that are
		// no longer attached are skipped.
		List<View> roots = new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
		for (int i = roots.size() - 1; i >= 0; i--) {
			View found = roots.get(i).isAttachedToWindow() ? shownView(roots.get(i), id) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static int tabWithText(Activity screen, String text) {
		View tabs = screen.findViewById(android.R.id.tabs);
		for (int i = 0; i < ((ViewGroup) tabs).getChildCount(); i++) {
			View tab = ((ViewGroup) tabs).getChildAt(i);
			if (texts(tab).equals(text)) {
				// A tab without an id gets a generated one that it keeps, so later calls return
				// the same id.
				if (tab.getId() == View.NO_ID) {
					tab.setId(View.generateViewId());
				}
				return tab.getId();
			}
		}
		throw new AssertionError("no tab " + text);
	}
}
