/*
 * Drives the second-hand house detail, the sell tab's list of the user's own houses and the
 * publish form as a user would. It checks both what the screens show and what the StubServer store
 * holds afterwards. Its static helpers, which SellRulesTest reuses, do the shared steps: opening a
 * house and waiting for it to load, working the form's pickers and gallery picture flow, seeding
 * houses for user 9001, and reading rows past a list's pull header.
 */
package com.belvitra.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.buy.FreeAppointmentActivity;
import com.belvitra.website.moudle.buy.map.GaodeMapActivity;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondHouseDetailPhotoViewActivity;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondhandDetailActivity;
import com.belvitra.website.moudle.real.publishAndEdit.PublishHouseActivity;
import com.belvitra.website.moudle.real.publishAndEdit.SelectAreaActivity;
import com.belvitra.website.wxapi.WXEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import backend.StubServer;

/** Second-hand detail, my listings (the sell tab) and publishing a house. */
public class SellJobsTest extends ScreenTestBase {

	static SecondhandDetailActivity detail(String houseId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondhandDetailActivity.class).putExtra("houseId", houseId);
		SecondhandDetailActivity detail = start(SecondhandDetailActivity.class, intent);
		// The title stays empty until the house's answer is bound, so a non-empty title means the
		// detail has loaded.
		waitUntil("the house", () -> !text(detail, R.id.tv_detail_title).isEmpty());
		return detail;
	}

	@Test
	public void theDetailShowsTheHouseAndItsPicturesFullScreen() {
		SecondhandDetailActivity detail = detail("3001");
		assertEquals("钱江花园 南北通透三房", text(detail, R.id.tv_detail_title));
		assertEquals("320万元", text(detail, R.id.tv_detail_price));
		assertEquals("3室2厅", text(detail, R.id.tv_detail_housetype));
		assertEquals("120㎡", text(detail, R.id.tv_detail_area));
		assertEquals("钱江花园", text(detail, R.id.tv_detail_village));
		assertEquals("滨江区江南大道100号", text(detail, R.id.tv_detail_address));
		assertEquals("8/18", text(detail, R.id.tv_detail_floor));
		assertEquals("南北通透", text(detail, R.id.tv_detail_orientation));
		// The unit price matches 3,200,000 / 120 = 26666.67, rounded to 26667.
		assertEquals("26667元/㎡", text(detail, R.id.tv_detail_unit));
		assertEquals("住宅", text(detail, R.id.tv_detail_type));
		assertEquals("精装修", text(detail, R.id.tv_detail_decorate));
		assertEquals("70年", text(detail, R.id.tv_detail_property));
		assertEquals("共3张", text(detail, R.id.tv_count));

		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		// The seed house has three pictures, so the pager holds three pages.
		assertEquals(3, pager.getAdapter().getCount());
		// The icon on the first page opens the full-screen gallery at picture 1 of 3.
		pager.findViewById(R.id.tab_icon).performClick();
		Activity gallery = next(detail);
		assertTrue(gallery instanceof SecondHouseDetailPhotoViewActivity);
		assertEquals("1/3", text(gallery, R.id.tv_title));
		ViewPager pages = (ViewPager) gallery.findViewById(R.id.viewPager);
		assertEquals(3, pages.getAdapter().getCount());
		// Moving to index 2 shows the third picture, and the title reads index plus one over the
		// count, 3/3.
		pages.setCurrentItem(2);
		idle();
		assertEquals("3/3", text(gallery, R.id.tv_title));
	}

	@Test
	public void aLoggedInUserCollectsAHouseAndTakesItBack() {
		login();
		SecondhandDetailActivity detail = detail("3002");
		// The first tap adds one collection record; collections confirms exactly one is stored.
		tap(detail, R.id.iv_rightback1);
		waitUntil("the collection", () -> "收藏成功".equals(toast()));
		assertEquals(1, collections("3002"));

		// A newly opened detail learns from the server that the house is collected, so the same
		// button now takes it back.
		SecondhandDetailActivity again = detail("3002");
		tap(again, R.id.iv_rightback1);
		waitUntil("the un-collection", () -> "取消收藏成功".equals(toast()));
		assertEquals(0, collections("3002"));
	}

	@Test
	public void sharingSendsTheHouseToWeChat() {
		login();
		SecondhandDetailActivity detail = detail("3001");
		tap(detail, R.id.iv_rightback2);
		// The share chooser is an AlertDialog list whose first item is WeChat friends.
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("微信好友", chooser.getListView().getAdapter().getItem(0));
		shadowOf(chooser).clickOnItem(0);
		idle();
		// Choosing it stores the house id and business type 1 on the application before starting
		// WXEntryActivity. Starting that screen with the same intent leads to the success toast.
		assertEquals("3001", WebsiteApplication.getInstance().businessId);
		assertEquals("1", WebsiteApplication.getInstance().businessType);
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		start(WXEntryActivity.class, answer);
		assertEquals("分享成功", toast());
	}

	@Test
	public void theAddressOpensTheMapAtTheVillage() {
		SecondhandDetailActivity detail = detail("3001");
		tap(detail, R.id.rl_address);
		Activity map = next(detail);
		assertTrue(map instanceof GaodeMapActivity);
		assertEquals("钱江花园", text(map, R.id.tv_title));
		// The map's camera target must equal the village's seed coordinates to within 1e-9.
		LatLng at = ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target;
		assertEquals(30.21, at.latitude, 1e-9);
		assertEquals(120.20, at.longitude, 1e-9);
	}

	@Test
	public void bookingAViewingOpensTheBookingScreenForTheHouse() {
		login();
		SecondhandDetailActivity detail = detail("3003");
		tap(detail, R.id.btn_order);
		// The booking screen receives the house id and the type second.
		Intent booking = shadowOf(detail).getNextStartedActivity();
		assertEquals(FreeAppointmentActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("3003", booking.getStringExtra("houseId"));
		assertEquals("second", booking.getStringExtra("type"));
	}

	@Test
	public void theSellTabListsMyHousesPageByPage() {
		// Even numbers get status putup and odd ones audit. House 12, added last, takes the putup
		// label, and house 11 the audit label.
		for (int i = 1; i <= 12; i++) {
			listing("我的房源" + i, i % 2 == 0 ? "putup" : "audit");
		}
		login();
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.tab03);
		ListView list = ((PullToRefreshEndlessListView) main.findViewById(R.id.real_listview)).getRefreshableView();
		// The count is the header, a page of 10 and the footer, with the newest house first.
		waitUntil("my houses", () -> list.getAdapter().getCount() == 1 + 10 + 1);
		assertEquals("我的房源12", row(list, 0, R.id.tv_real_title));
		assertEquals("委托出售", row(list, 0, R.id.tv_real_type1));
		assertEquals("受理审核中", row(list, 1, R.id.tv_real_type1));

		// the last house (the footer after it can't be selected) scrolls the footer into view
		list.setSelection(list.getAdapter().getCount() - 2);
		// The second page adds the last two houses, so data row 11 is the oldest, house 1.
		waitUntil("the next page", () -> list.getAdapter().getCount() == 1 + 12 + 1);
		assertEquals("我的房源1", row(list, 11, R.id.tv_real_title));

		// A house added on the server shows only after a pull, and on top since it is the newest.
		listing("我的房源13", "audit");
		((PullToRefreshEndlessListView) main.findViewById(R.id.real_listview)).setRefreshing();
		waitUntil("the refresh", () -> "我的房源13".equals(row(list, 0, R.id.tv_real_title)));
	}

	@Test
	public void aHousePublishedWithItsPicturesShowsInMyHouses() throws Exception {
		login();
		// The controller is kept so the test can pause and resume MainActivity after publishing.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		tap(main, R.id.tab03);
		// With no houses, the publish button shows, so waiting for it waits for the list's answer.
		waitUntil("my (no) houses", () -> main.findViewById(R.id.btn_real).isShown());
		tap(main, R.id.img_right_img);
		PublishHouseActivity publish = (PublishHouseActivity) next(main);
		// The form opens with the logged-in user's owner name and phone filled in.
		assertEquals("张三", text(publish, R.id.et_owner));
		assertEquals("13800000000", text(publish, R.id.et_telephone));

		tap(publish, R.id.rl_village);
		SelectAreaActivity areas = (SelectAreaActivity) next(publish);
		tap(areas, R.id.search_query);
		// Moves the virtual clock past the search dialog's opening. The second later call moves it
		// past the search's pause, so the request goes out.
		later(500);
		Dialog search = ShadowDialog.getLatestDialog();
		((TextView) search.findViewById(R.id.search_query)).setText("钱江");
		later(600);
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.listview01)).getRefreshableView();
		// One header plus the two villages that match.
		waitUntil("the villages found", () -> found.getAdapter().getCount() == 1 + 2);
		// Position 2 is the second matching village, after the header.
		found.performItemClick(null, 2, 0);
		// receiveResult hands the area screen's result to the form as Android would after that
		// screen finishes.
		shadowOf(publish).receiveResult(areas.getIntent(), shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
		assertEquals("钱江新城公寓", text(publish, R.id.tv_village_name));

		// Wheel values are indexes: type 1 shows villa, and floor wheels 4 and 17 mean floor 5 of
		// 18 (index plus one).
		pick(publish, R.id.type_layout, 1);
		assertEquals("别墅", text(publish, R.id.type_textview));
		pick(publish, R.id.roomtype_layout, 3, 2, 1);
		assertEquals("3室2厅1卫", text(publish, R.id.roomtype_textview));
		pick(publish, R.id.floor_layout, 4, 17);
		assertEquals("5/18", text(publish, R.id.floor_textview));
		pick(publish, R.id.toward_layout, 5);
		assertEquals("南北通透", text(publish, R.id.toward_textview));
		pick(publish, R.id.decorate_layout, 2);
		assertEquals("精装修", text(publish, R.id.decorate_textview));
		// The two check boxes end up stored as the sign value school,sole.
		tap(publish, R.id.cb_school);
		tap(publish, R.id.cb_sole);
		type(publish, R.id.et_title, "钱江新城 精装三房");
		// Price is typed in units of ten thousand, so 250 is stored as 2500000.
		type(publish, R.id.et_price, "250");
		type(publish, R.id.et_area, "89.5");
		picture(publish);
		picture(publish);

		tap(publish, R.id.btn_publish);
		waitUntil("the listing sent", () -> publish.isFinishing());
		JSONObject house = StubServer.store().find("secondHouses", "title", "钱江新城 精装三房");
		assertEquals("9001", house.getString("ownerId"));
		assertEquals("2003", house.getString("villageId"));
		assertEquals("2500000", house.getString("totalPrice"));
		assertEquals("89.5", house.getString("area"));
		// The store keeps codes such as villa, south_north and refined rather than the texts the
		// form shows.
		assertEquals("villa 3 2 1 5 18 south_north refined school,sole", house.getString("type") + " " + house.getString("roomCount") + " "
				+ house.getString("hallCount") + " " + house.getString("toilets") + " " + house.getString("floor") + " "
				+ house.getString("floorSum") + " " + house.getString("toward") + " " + house.getString("decorate") + " " + house.getString("sign"));
		// The two uploads are stored comma-separated, and the first also becomes picUrl.
		String[] pictures = house.getString("pictures").split(",");
		assertEquals(2, pictures.length);
		assertEquals(pictures[0], house.getString("picUrl"));

		// The done screen's see button returns to the houses. The pause and resume of MainActivity
		// make the sell tab reload and show the new listing under audit.
		Activity done = next(publish);
		tap(done, R.id.btn_see);
		home.pause().resume();
		ListView mine = ((PullToRefreshEndlessListView) main.findViewById(R.id.real_listview)).getRefreshableView();
		waitUntil("the new listing", () -> mine.getAdapter().getCount() == 1 + 1 + 1);
		assertEquals("钱江新城 精装三房", row(mine, 0, R.id.tv_real_title));
		assertEquals("受理审核中", row(mine, 0, R.id.tv_real_type1));
	}

	/** Lets the virtual clock run on (animations, the search's pause, the pickers' double-tap guard). */
	static void later(long ms) {
		// Only the virtual clock moves and no wall time passes, so background answers can't arrive
		// during it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens a picker row of the publish form, turns its wheels to the given places, confirms. */
	static void pick(Activity publish, int row, int... values) throws InterruptedException {
		// the form takes no second tap on its rows within 300 ms (of the wall clock)
		Thread.sleep(320);
		tap(publish, row);
		Dialog picker = ShadowDialog.getLatestDialog();
		// The wheels are children of pickers_layout in order, so values[i] goes to wheel i.
		ViewGroup wheels = (ViewGroup) picker.findViewById(R.id.pickers_layout);
		for (int i = 0; i < values.length; i++) {
			((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
		}
		// OK writes the chosen values into the form row's text.
		picker.findViewById(R.id.ok).performClick();
		idle();
	}

	/**
	 * Counts pictures over the whole run so each gets its own content URI. Nothing resets it
	 * between tests.
	 */
	static int pictures;

	/** Adds a picture from the gallery as the user would, and waits for its upload. */
	static void picture(Activity publish) {
		// The upload counts as done when ll_indoor has one child more than now.
		int before = ((ViewGroup) publish.findViewById(R.id.ll_indoor)).getChildCount();
		tap(publish, R.id.iv_add_indoor);
		// tv_second is the gallery choice of the add dialog; SellRulesTest uses tv_first for the
		// camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
		idle();
		Intent gallery = shadowOf(publish).getNextStartedActivity();
		// The new URI is registered with four bytes of content, then returned as the gallery's
		// result.
		Uri photo = Uri.parse("content://media/external/images/media/" + (++pictures));
		shadowOf(publish.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 }));
		shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
		waitUntil("the upload", () -> ((ViewGroup) publish.findViewById(R.id.ll_indoor)).getChildCount() == before + 1);
	}

	/** A listing of the seed user, as publishing leaves it. */
	static void listing(String title, String status) {
		JSONArray houses = StubServer.store().list("secondHouses");
		JSONObject house = new JSONObject();
		// Ids count up from 4000 by the list's size. With the seed's four houses stored, the first
		// listing gets 4004.
		house.put("housesId", String.valueOf(4000 + houses.size()));
		// Every seeded listing is in village 2002 with the same price and area; only title and
		// status differ.
		house.put("villageId", "2002");
		house.put("title", title);
		house.put("totalPrice", "1000000");
		house.put("area", "60");
		house.put("picUrl", "http://api.example/customer-app-web/image/" + title + ".png");
		house.put("ownerId", "9001");
		house.put("ownerName", "张三");
		house.put("status", status);
		houses.add(house);
	}

	/** A text of a data row of a list whose first row is the pull header. */
	static String row(ListView list, int index, int id) {
		// index + 1 skips the pull header at adapter position 0. Passing null makes getView build
		// a fresh row instead of reading one on screen.
		View view = list.getAdapter().getView(index + 1, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** How many times the seed user holds the second-hand house in collections. */
	static int collections(String houseId) {
		int n = 0;
		for (Object o : StubServer.store().list("collections")) {
			JSONObject c = (JSONObject) o;
			// Only records of type second, this house and user 9001 are counted.
			n += "second".equals(c.getString("type")) && houseId.equals(c.getString("houseId")) && "9001".equals(c.getString("userId")) ? 1 : 0;
		}
		return n;
	}
}
