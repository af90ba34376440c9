/*
 * Checks the rules behind the second-hand detail, the user's houses and the publish form. These
 * cover login gates, state taken from earlier records, retries after a failure, rotation, the
 * form's field checks in order and the picture limit. Failures come from changing the StubServer
 * store (a list swapped for a plain string, a record removed) or from clearing the active network
 * in the ConnectivityManager shadow. Each is undone before the retry tap. The helpers at the end
 * find a shown text view anywhere in a screen's window, choose the first village and read the
 * toast a refused publish leaves.
 */
package com.belvitra.website;

import static com.belvitra.website.SellJobsTest.collections;
import static com.belvitra.website.SellJobsTest.detail;
import static com.belvitra.website.SellJobsTest.later;
import static com.belvitra.website.SellJobsTest.pick;
import static com.belvitra.website.SellJobsTest.picture;
import static com.belvitra.website.SellJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondHouseDetailPhotoViewActivity;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondhandDetailActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.real.publishAndEdit.PublishHouseActivity;
import com.belvitra.website.moudle.real.publishAndEdit.SelectAreaActivity;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import backend.StubServer;

/** The rules the second-hand detail, my houses and the publish form rest on. */
public class SellRulesTest extends ScreenTestBase {

	@Test
	public void aLoggedOutUserIsSentToLoginToCollectOrBook() {
		Activity detail = detail("3001");
		// Logged out, both collect and book start LoginActivity, and nothing is written to the
		// store.
		tap(detail, R.id.iv_rightback1);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		tap(detail, R.id.btn_order);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, collections("3001"));
	}

	@Test
	public void aHouseCollectedAndBookedBeforeOpensSoAndCountsItsViewings() {
		// Records for house 3001: a collection and an appointment by 9001 now, and an appointment
		// by 9002 thirty days back (30 × 24 × 3600 × 1000 ms).
		record("collections", "9001", System.currentTimeMillis());
		record("appointments", "9001", System.currentTimeMillis());
		record("appointments", "9002", System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
		login();
		Activity detail = detail("3001");
		// A collected house opens with the top_collect2 icon. Un-collecting turns it back to
		// top_collect1.
		assertEquals(R.drawable.top_collect2, shadowOf(((ImageView) detail.findViewById(R.id.iv_rightback1)).getDrawable()).getCreatedFromResId());
		assertTrue(detail.findViewById(R.id.ll_detail_info).isShown());
		assertEquals("1", text(detail, R.id.tv_detail_info));
		// With one appointment now and one thirty days old, one counter reads 1 and the other 2.
		assertEquals("2", text(detail, R.id.tv_detail_info1));

		// An existing appointment by this user blocks a second booking with a toast and starts no
		// screen.
		tap(detail, R.id.btn_order);
		assertEquals("您已预约过，不需要重复预约", toast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		tap(detail, R.id.iv_rightback1);
		waitUntil("the un-collection", () -> "取消收藏成功".equals(toast()));
		assertEquals(R.drawable.top_collect1, shadowOf(((ImageView) detail.findViewById(R.id.iv_rightback1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anUnknownHouseShowsTheFailureAndATapTriesAgain() {
		// House 3009 is not in the store, so the load fails and the failure text shows.
		Activity detail = start(SecondhandDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SecondhandDetailActivity.class).putExtra("houseId", "3009"));
		waitUntil("the failure", () -> shown(detail, "网络异常") != null);
		assertTrue(detail.findViewById(R.id.rl_layout).isShown());

		// A clone of house 3003 stored under id 3009 lets the retry succeed with 3003's title.
		JSONObject house = (JSONObject) StubServer.store().find("secondHouses", "housesId", "3003").clone();
		house.put("housesId", "3009");
		StubServer.store().list("secondHouses").add(house);
		// A tap on the failure text loads again, and success hides rl_layout.
		shown(detail, "网络异常").performClick();
		waitUntil("the house", () -> "西湖人家 学区一房".equals(text(detail, R.id.tv_detail_title)));
		assertFalse(detail.findViewById(R.id.rl_layout).isShown());
	}

	@Test
	public void turningThePhoneKeepsTheHouseAndItsPictures() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondhandDetailActivity.class).putExtra("houseId", "3001");
		ActivityController<SecondhandDetailActivity> page = Robolectric.buildActivity(SecondhandDetailActivity.class, intent).setup();
		waitUntil("the house", () -> !text(page.get(), R.id.tv_detail_title).isEmpty());
		// recreate destroys and rebuilds the activity as turning the phone does. The title is
		// awaited on the new instance.
		page.recreate();
		Activity turned = page.get();
		waitUntil("the house again", () -> "钱江花园 南北通透三房".equals(text(turned, R.id.tv_detail_title)));
		// The picture pager still opens the gallery after the rebuild.
		turned.findViewById(R.id.viewPager).findViewById(R.id.tab_icon).performClick();
		assertEquals(SecondHouseDetailPhotoViewActivity.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myHousesOfferPublishingWhenThereAreNoneAndTryAgainFromPageOneAfterANetworkFailure() {
		login();
		// With no active network, the first load shows both the failure text and a toast.
		online(false);
		MainActivity main = start(MainActivity.class);
		tap(main, R.id.tab03);
		waitUntil("the failure", () -> shown(main, "网络异常") != null);
		assertEquals("网络异常", toast());

		online(true);
		// Once the network is back, a tap on the failure loads again. With no houses, the publish
		// button shows and opens the form.
		shown(main, "网络异常").performClick();
		waitUntil("my (no) houses", () -> main.findViewById(R.id.btn_real).isShown());
		tap(main, R.id.btn_real);
		assertEquals(PublishHouseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// the next page fails: a tap on the failure loads page 1 again
		for (int i = 1; i <= 12; i++) {
			SellJobsTest.listing("我的房源" + i, "audit");
		}
		((PullToRefreshEndlessListView) main.findViewById(R.id.real_listview)).setRefreshing();
		ListView list = ((PullToRefreshEndlessListView) main.findViewById(R.id.real_listview)).getRefreshableView();
		waitUntil("my houses", () -> list.getAdapter().getCount() == 1 + 10 + 1);
		// The network goes off before the last row is selected, so the second page's request
		// fails.
		online(false);
		list.setSelection(list.getAdapter().getCount() - 2);
		waitUntil("the next page's failure", () -> shown(main, "网络异常") != null);
		online(true);
		// The retry loads page one again: still the header, 10 rows and the footer, newest first,
		// rather than 12 rows.
		shown(main, "网络异常").performClick();
		waitUntil("my houses again", () -> list.isShown());
		assertEquals(1 + 10 + 1, list.getAdapter().getCount());
		assertEquals("我的房源12", row(list, 0, R.id.tv_real_title));
	}

	@Test
	public void areasAreThoseOfTheUsersCityATapLoadsThemAfterAFailureAndASearchSaysWhenNoneMatches() {
		login();
		// put returns the villages list it replaces, and a string in its place makes the request
		// fail until the list is put back.
		Object villages = StubServer.store().data.put("villages", "out of order");
		SelectAreaActivity areas = start(SelectAreaActivity.class);
		waitUntil("the failure", () -> shown(areas, "点击屏幕 重新加载") != null);
		StubServer.store().data.put("villages", villages);
		shown(areas, "点击屏幕 重新加载").performClick();
		ListView list = ((PullToRefreshListView) areas.findViewById(R.id.pull_listView)).getRefreshableView();
		// The header plus the three villages of the user's city.
		waitUntil("the villages", () -> list.getAdapter().getCount() == 1 + 3);
		assertEquals("钱江花园", row(list, 0, R.id.address_textview));
		assertEquals("滨江区江南大道100号", row(list, 0, R.id.street_textview));

		tap(areas, R.id.search_query);
		later(500);
		Dialog search = ShadowDialog.getLatestDialog();
		((TextView) search.findViewById(R.id.search_query)).setText("望京");
		later(600);
		// A search that matches no village shows a status text instead of rows.
		waitUntil("the answer", () -> "没有搜索到相关小区".equals(((TextView) search.findViewById(R.id.text_status)).getText().toString()));
		search.findViewById(R.id.cancel).performClick();
		idle();
		assertFalse(search.isShowing());

		// Choosing position 2 finishes the area screen with RESULT_OK.
		list.performItemClick(null, 2, 0);
		assertTrue(areas.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
	}

	@Test
	public void theFormChecksItsFieldsInOrderAndSendsNothingUntilTheyAreRight() throws Exception {
		login();
		PublishHouseActivity publish = start(PublishHouseActivity.class);
		// Each tap is refused with the first check that fails, in this order: village, price,
		// area, room type, floor, direction, decoration.
		assertEquals("请选择小区", refused(publish));
		area(publish);
		assertEquals("请填写价格", refused(publish));
		// A lone dot counts as no price, and 0 has its own refusal; the area field treats a dot
		// the same way.
		type(publish, R.id.et_price, ".");
		assertEquals("请填写价格", refused(publish));
		type(publish, R.id.et_price, "0");
		assertEquals("价格不能为0", refused(publish));
		type(publish, R.id.et_price, "180");
		assertEquals("请填写面积", refused(publish));
		type(publish, R.id.et_area, ".");
		assertEquals("请填写面积", refused(publish));
		type(publish, R.id.et_area, "70");
		assertEquals("请选择户型", refused(publish));
		pick(publish, R.id.roomtype_layout, 0, 0, 0);
		// A room type of all zeros is refused.
		assertEquals("户型不能为0室0厅0卫", refused(publish));
		pick(publish, R.id.roomtype_layout, 2, 1, 1);
		assertEquals("请选择楼层", refused(publish));
		// Wheels 9 and 5 mean floor 10 of 6 (index plus one), above the total, so it is refused.
		// Wheels 5 and 9 give floor 6 of 10.
		pick(publish, R.id.floor_layout, 9, 5);
		assertEquals("楼层选择有误,请重新选择", refused(publish));
		pick(publish, R.id.floor_layout, 5, 9);
		assertEquals("请选择朝向", refused(publish));
		pick(publish, R.id.toward_layout, 0);
		assertEquals("请选择装修", refused(publish));
		// The store still holds only the seed's four houses, so no refused tap sent anything.
		assertEquals(4, StubServer.store().list("secondHouses").size());
	}

	@Test
	public void aListingTheServerRefusesOrThatFailsKeepsTheFormAndOnceSentTheBuyTabIsNext() throws Exception {
		login();
		MainActivity main = start(MainActivity.class);
		PublishHouseActivity publish = start(PublishHouseActivity.class);
		area(publish);
		type(publish, R.id.et_price, "180");
		type(publish, R.id.et_area, "70");
		pick(publish, R.id.roomtype_layout, 2, 1, 1);
		pick(publish, R.id.floor_layout, 5, 9);
		pick(publish, R.id.toward_layout, 0);
		pick(publish, R.id.decorate_layout, 0);
		// Without village 2001 on the server, the listing is refused with a toast and the form
		// stays open.
		JSONObject village = StubServer.store().find("villages", "villageId", "2001");
		StubServer.store().list("villages").remove(village);
		tap(publish, R.id.btn_publish);
		waitUntil("the refusal", () -> "请选择小区".equals(toast()));
		assertFalse(publish.isFinishing());

		StubServer.store().list("villages").add(village);
		// A string in place of the houses list makes the publish request fail. The form stays
		// open.
		Object houses = StubServer.store().data.put("secondHouses", "out of order");
		tap(publish, R.id.btn_publish);
		waitUntil("the failure", () -> "网络异常".equals(toast()));
		assertFalse(publish.isFinishing());

		StubServer.store().data.put("secondHouses", houses);
		tap(publish, R.id.btn_publish);
		waitUntil("the listing sent", () -> publish.isFinishing());
		// With no title typed, the listing is stored under the village's name.
		assertEquals("钱江花园", StubServer.store().find("secondHouses", "ownerId", "9001").getString("title"));
		// The continue button on the done screen checks the tab02 button of the MainActivity
		// started above.
		tap(next(publish), R.id.btn_continue);
		assertTrue(((RadioButton) main.findViewById(R.id.tab02)).isChecked());
	}

	@Test
	public void atMostFivePicturesAndOneTakenOutMakesRoomAgainAlsoForAPhoto() throws Exception {
		login();
		PublishHouseActivity publish = start(PublishHouseActivity.class);
		// Five uploads reach the limit and hide the add button.
		for (int i = 0; i < 5; i++) {
			picture(publish);
		}
		assertFalse(publish.findViewById(R.id.iv_add_indoor).isShown());

		ViewGroup pictures = (ViewGroup) publish.findViewById(R.id.ll_indoor);
		// Tapping a picture asks before removing it; btn_sub2 confirms, leaving four and showing
		// the add button again.
		pictures.getChildAt(0).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否删除图片?", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
		ask.findViewById(R.id.btn_sub2).performClick();
		assertEquals(4, pictures.getChildCount());
		assertTrue(publish.findViewById(R.id.iv_add_indoor).isShown());

		// tv_first takes a photo. The camera intent carries the output URI, whose content is
		// registered before the result arrives with no data.
		tap(publish, R.id.iv_add_indoor);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_first).performClick();
		Intent camera = shadowOf(publish).getNextStartedActivity();
		Uri taken = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(publish.getContentResolver()).registerInputStream(taken, new ByteArrayInputStream(new byte[] { 5, 6, 7 }));
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil("the photo's upload", () -> pictures.getChildCount() == 5);
	}

	/** Taps publish and reads why the form keeps the listing back. */
	static String refused(Activity publish) {
		// Returns the latest toast. A tap that shows no new toast still returns the previous one.
		tap(publish, R.id.btn_publish);
		return toast();
	}

	/** Chooses the first village of the list. */
	static void area(Activity publish) {
		tap(publish, R.id.rl_village);
		Activity areas = next(publish);
		ListView list = ((PullToRefreshListView) areas.findViewById(R.id.pull_listView)).getRefreshableView();
		waitUntil("the villages", () -> list.getAdapter().getCount() > 1);
		// Position 1 is the first village, after the header.
		list.performItemClick(null, 1, 0);
		shadowOf(publish).receiveResult(areas.getIntent(), shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
	}

	/** A record of a user about house 3001. */
	static void record(String list, String userId, long time) {
		JSONObject record = new JSONObject();
		record.put("userId", userId);
		record.put("type", "second");
		record.put("houseId", "3001");
		record.put("time", time);
		StubServer.store().list(list).add(record);
	}

	/**
	 * The network info saved on going offline and given back on going online. Going online before
	 * ever going offline sets null.
	 */
	private NetworkInfo network;

	/** Takes the device's network away, or gives it back. */
	void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			// The current info is saved only when going offline, so it can be restored later.
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	/** The shown text view of the screen that reads the text, or null. */
	static TextView shown(Activity screen, String text) {
		return find(screen.getWindow().getDecorView(), text);
	}

	static TextView find(View view, String text) {
		// Matches only shown views with exactly this text. The search goes depth-first and the
		// first match wins.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
