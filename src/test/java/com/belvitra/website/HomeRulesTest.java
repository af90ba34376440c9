/*
 * Drives the home, search, city and map screens and the web page's camera hand-off through their
 * edge cases and error paths, with ScreenTestBase's start, tap, type and waitUntil helpers and
 * HomeJobsTest's static helpers. Each test changes the StubServer store or the stored user before
 * or while a screen runs, then reads what the screen shows or starts. The map tests must call
 * mapHouses and freeMemory before GaodeMapMarkerActivity starts, because the screen queries houses
 * as soon as its camera moves. Search history and the city list outlive a screen, which is why
 * later screens in a test can read what earlier ones stored.
 */
package com.belvitra.website;

import static com.belvitra.website.HomeJobsTest.freeMemory;
import static com.belvitra.website.HomeJobsTest.mapHouses;
import static com.belvitra.website.HomeJobsTest.markers;
import static com.belvitra.website.HomeJobsTest.pages;
import static com.belvitra.website.HomeJobsTest.sleep;
import static com.belvitra.website.HomeJobsTest.tapMarker;
import static com.belvitra.website.HomeJobsTest.texts;
import static com.belvitra.website.HomeJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.buy.map.GaodeMapMarkerActivity;
import com.belvitra.website.moudle.home.AdvertisementWebViewActivity;
import com.belvitra.website.moudle.home.HouseCityActivity;
import com.belvitra.website.moudle.home.MainSearchActivity;
import com.belvitra.website.moudle.loginAndRegister.bean.User;
import com.belvitra.website.tools.UserBiz;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;

import backend.StubServer;

/** The rules, branches and error paths the home and map jobs rest on. */
public class HomeRulesTest extends ScreenTestBase {

	@Test
	public void searchHistoryIsKeptMovedToTheFrontAndCleared() {
		// Every search opens a fresh screen, so history can only carry over through what each
		// screen stores. Searching "钱江" and then "西湖" gives an order of entry that the next
		// assertion checks is reversed.
		MainActivity main = start(MainActivity.class);
		for (String keyword : new String[] { "钱江", "西湖" }) {
			MainSearchActivity search = openSearch(main);
			type(search, R.id.search_query, keyword);
			tap(search, R.id.tv_search);
		}
		MainSearchActivity search = openSearch(main);
		// History lists the newest keyword first.
		assertEquals(Arrays.asList("西湖", "钱江"), texts(search, R.id.tv_housename));
		// one character is not enough to search
		type(search, R.id.search_query, "杭");
		// A one-character query leaves the search button disabled, so no history entry is made.
		assertFalse(search.findViewById(R.id.tv_search).isEnabled());
		// a reused keyword goes back to the buy list and to the front
		HomeJobsTest.tap((View) withText(search, R.id.tv_housename, "钱江").getParent());
		// The keyword goes back to the caller through the result intent.
		assertEquals("钱江", shadowOf(search).getResultIntent().getStringExtra("keyword"));
		MainSearchActivity again = openSearch(main);
		// Reusing "钱江" moves it ahead of "西湖" without adding a second copy.
		assertEquals(Arrays.asList("钱江", "西湖"), texts(again, R.id.tv_housename));
		// Clearing empties the list and hides the clear row. A newly opened screen is also empty,
		// so the clear reaches the stored history and not just the list on screen.
		tap(again, R.id.ll_clear);
		assertEquals(Collections.emptyList(), texts(again, R.id.tv_housename));
		assertEquals(View.GONE, again.findViewById(R.id.ll_clear).getVisibility());
		assertEquals(Collections.emptyList(), texts(openSearch(main), R.id.tv_housename));
	}

	private static MainSearchActivity openSearch(MainActivity main) {
		// Each call starts a new screen with the "type" extra set to "new".
		return start(MainSearchActivity.class, new Intent(main, MainSearchActivity.class).putExtra("type", "new"));
	}

	@Test
	public void cityListIsKeptUntilTheServerHasANewOne() {
		HouseCityActivity city = openCity();
		// The city passed as cityName is the one drawn in the white resource colour.
		TextView chosen = (TextView) withText(city, R.id.tv_house_city, "杭州");
		assertEquals(city.getResources().getColor(R.color.white), chosen.getCurrentTextColor());
		// the server drops a city without a new version: the stored list stays
		StubServer.store().list("cities").remove(3);
		assertEquals(4, texts(openCity(), R.id.tv_house_city).size());
		// A new cityListVersion is what makes the next screen fetch again, giving three rows.
		StubServer.store().data.getJSONObject("app").put("cityListVersion", "3");
		// The screen is started directly rather than through openCity, which waits for four rows.
		HouseCityActivity renewed = start(HouseCityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HouseCityActivity.class).putExtra("cityName", "杭州"));
		waitUntil("the new list", () -> texts(renewed, R.id.tv_house_city).size() == 3);
	}

	private static HouseCityActivity openCity() {
		HouseCityActivity city = start(HouseCityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HouseCityActivity.class).putExtra("cityName", "杭州"));
		// openCity returns only once the four seeded cities are on screen.
		waitUntil("the cities", () -> texts(city, R.id.tv_house_city).size() == 4);
		return city;
	}

	@Test
	public void homeOfACityWithoutBannersShowsThePlaceholder() {
		User user = UserBiz.getUser(RuntimeEnvironment.getApplication());
		// The user is saved with cityId "2" before MainActivity starts, so the home loads for that
		// city.
		user.setCityId("2");
		UserBiz.saveUser(RuntimeEnvironment.getApplication(), user);
		MainActivity main = start(MainActivity.class);
		// The placeholder state is the hidden iv_image together with a pager that holds exactly
		// one page.
		waitUntil("the banner's answer", () -> main.findViewById(R.id.iv_image).getVisibility() == View.GONE && pages(main) == 1);
		ViewPager pager = (ViewPager) main.findViewById(R.id.cycle_viewpager);
		HomeJobsTest.tap(pager.getChildAt(0));
		// Tapping the placeholder page starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void mapWithLittleFreeMemoryOnlyWarns() {
		mapHouses();
		// The low free-memory figure makes the map warn instead of querying.
		freeMemory(300, 4096);
		GaodeMapMarkerActivity map = start(GaodeMapMarkerActivity.class);
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(30.21, 120.20), 12, 0, 0)));
		waitUntil("the warning", () -> toast() != null);
		assertEquals("您的手机可用内存过低，请先清理内存", toast());
		// After the pause and idle, the title is still empty and there are no markers, which shows
		// the camera move fetched nothing.
		sleep(300);
		idle();
		assertEquals("", text(map, R.id.tv_title_content));
		assertEquals(Collections.emptyList(), markers(aMap));
	}

	/** On a phone set to German (a comma before decimals) with a dense screen. */
	@Test
	@Config(qualifiers = "de-xhdpi")
	public void mapGathersVillagesByAreaInAWideViewAndFiltersRooms() {
		mapHouses();
		freeMemory(2048, 4096);
		GaodeMapMarkerActivity map = openMap();
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		// At zoom 11 the houses are gathered by area, so "village 5203" stands for a whole area
		// and not a single village.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(30.21, 120.25), 11, 0, 0)));
		waitUntil("the houses in view", () -> !markers(aMap).isEmpty());
		assertEquals(Arrays.asList("new 1002", "new 1003", "village 5203"), markers(aMap));
		// The new-house filter hides the area marker. Tapping rb_all brings it back before the
		// marker is tapped.
		tap(map, R.id.rb_new_house);
		assertEquals(Arrays.asList("new 1002", "new 1003"), markers(aMap));
		tap(map, R.id.rb_all);
		tapMarker(map, "village 5203");
		waitUntil("the area's houses", () -> ShadowDialog.getLatestDialog() != null);
		Dialog area = ShadowDialog.getLatestDialog();
		assertEquals("滨江区", ((TextView) area.findViewById(R.id.tv_villageName)).getText().toString());
		// The dialog gives the area's name and its count of two houses.
		assertEquals("共2套", ((TextView) area.findViewById(R.id.tv_desc)).getText().toString());
		HomeJobsTest.tap(area.findViewById(R.id.tv_filter));
		// The room filter is a popup window, so it is found through the application's latest popup
		// and not through the dialog.
		HomeJobsTest.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_two));
		// Picking two rooms re-queries the area: the count drops to one, and the filter label
		// shows the choice.
		waitUntil("the two-room houses", () -> "共1套".equals(((TextView) area.findViewById(R.id.tv_desc)).getText().toString()));
		assertEquals("二房", ((TextView) area.findViewById(R.id.tv_filter)).getText().toString());
		assertEquals(Arrays.asList("钱江花园 精装两房"), texts(area.findViewById(R.id.lv_secondList), R.id.tv_title));
		// closer, the villages: the view's corners (in pixels, whatever the density) bound the box asked for
		area.dismiss();
		// At zoom 12 the villages appear one by one. The box asked for is bounded by the view's
		// pixel corners, so the same markers must come back at xhdpi.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(30.21, 120.20), 12, 0, 0)));
		waitUntil("the villages", () -> markers(aMap).contains("village 2001"));
		assertEquals(Arrays.asList("new 1002", "new 1003", "village 2001"), markers(aMap));
	}

	/** The map, once it has answered for the view it opens on (no stored place: the SDK's default). */
	private static GaodeMapMarkerActivity openMap() {
		GaodeMapMarkerActivity map = start(GaodeMapMarkerActivity.class);
		// The title's "全城共有" prefix marks the answer for the opening view. Tests wait for it so
		// that later camera moves are not mixed with that first query.
		waitUntil("the city's totals", () -> text(map, R.id.tv_title_content).startsWith("全城共有"));
		return map;
	}

	@Test
	public void mapCardOfAHouseWithoutPriceOrGroupAndOfAGoneOne() {
		mapHouses();
		freeMemory(2048, 4096);
		GaodeMapMarkerActivity map = openMap();
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		CameraPosition view = new CameraPosition(new LatLng(30.21, 120.20), 12, 0, 0);
		// the network fails once: the next move of the map asks again
		StubServer.store().offline = true;
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(view));
		waitUntil("the failure", () -> "网络不给力，获取房源信息失败".equals(toast()));
		StubServer.store().offline = false;
		// Moving to the same position again issues a new query, so a failed load is retried on the
		// next move.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(view));
		waitUntil("the houses in view", () -> markers(aMap).size() == 3);
		tapMarker(map, "new 1003");
		waitUntil("the house's card", () -> ShadowDialog.getLatestDialog() != null);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("河坊人家", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
		// A house with no price shows the no-quote text, and both group-buy views are hidden.
		assertEquals("暂无报价", ((TextView) card.findViewById(R.id.tv_dw)).getText().toString());
		assertEquals(View.GONE, card.findViewById(R.id.lly_groupAmount).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.iv_group).getVisibility());
		card.dismiss();
		idle();
		// Dismissing the card makes the title visible again.
		assertEquals(View.VISIBLE, map.findViewById(R.id.tv_title_content).getVisibility());
		// a house gone from the server since the markers came: a toast, and the card opens empty
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(view));
		waitUntil("the houses in view", () -> markers(aMap).size() == 3);
		// The house is removed after its marker has been drawn, so tapping the marker looks up a
		// house the server no longer has.
		StubServer.store().list("newHouses").remove(StubServer.store().find("newHouses", "houseId", "1002"));
		tapMarker(map, "new 1002");
		waitUntil("the failure", () -> "查询新房信息失败".equals(toast()));
		// A new dialog still opens, with an empty title, and the failure toast is shown as well.
		assertNotSame(card, ShadowDialog.getLatestDialog());
		assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void webPagePhotoFromTheCamera() throws Exception {
		// The page address travels as the intent's action.
		AdvertisementWebViewActivity web = start(AdvertisementWebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdvertisementWebViewActivity.class).setAction("http://m.homeapp.example/app/"));
		WebView page = (WebView) web.findViewById(R.id.webviewview);
		// askPhoto makes the page ask for a photo. The dialog's first option leads to the camera.
		HomeJobsTest.askPhoto(page);
		HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_first));
		Intent camera = shadowOf(web).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera leaves its picture where the app asked (this host has no crop screen)
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(web.getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(new byte[] { 5, 6, 7 }));
		shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);
		// The photo reaches the page as a javascript call to photo() with an http address.
		waitUntil("the photo handed to the page", () -> shadowOf(page).getLastLoadedUrl().startsWith("javascript: photo('http://"));
	}
}
