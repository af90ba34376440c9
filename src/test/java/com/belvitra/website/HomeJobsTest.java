/*
 * Drives the home tab, the city chooser, search, sharing, the ad web page and the map screens
 * under Robolectric, asserting on texts, started intents and StubServer records. launch() steps
 * through the welcome and guide screens until the intent for MainActivity appears, then builds
 * MainActivity from it. Results between screens are never delivered by themselves: a test takes
 * the started intent, starts that screen itself, acts on it and hands the result back with
 * returnResult. The location, memory and house-data helpers prepare the host before launch, and
 * the view helpers collect shown TextViews by id through the whole view tree.
 */
package com.belvitra.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.buy.map.GaodeMapActivity;
import com.belvitra.website.moudle.buy.map.GaodeMapMarkerActivity;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailActivity;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondhandDetailActivity;
import com.belvitra.website.moudle.home.AdvertisementWebViewActivity;
import com.belvitra.website.moudle.home.HouseCityActivity;
import com.belvitra.website.moudle.home.MainSearchActivity;
import com.belvitra.website.moudle.home.ShareActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.welcomeOrGuide.GuideActivity;
import com.belvitra.website.moudle.welcomeOrGuide.WelcomeActivity;
import com.belvitra.website.tools.UserBiz;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.StubServer;

/** The home and map jobs, each once through its screens against the stand-in backend. */
public class HomeJobsTest extends ScreenTestBase {

	@Test
	public void homeTabShowsTheCityBannersThatOpenWhatTheyName() {
		MainActivity main = launch().get();
		// With no location set, the home tab opens on Hangzhou.
		assertEquals("杭州", text(main, R.id.btn_back));
		// pages() leaves out the pager's two wrap-around copies, so 3 means three real banners.
		waitUntil("the city's banners", () -> pages(main) == 3);
		assertEquals(View.GONE, main.findViewById(R.id.iv_image).getVisibility());
		// The real banners sit at pager items 1 to 3; items 0 and 4 are the copies that pages()
		// subtracts.
		tapBanner(main, 1);
		Intent house = shadowOf(main).getNextStartedActivity();
		assertEquals(NewHouseDetailActivity.class.getName(), house.getComponent().getClassName());
		assertEquals("1001", house.getStringExtra("houseId"));
		tapBanner(main, 2);
		Intent second = shadowOf(main).getNextStartedActivity();
		assertEquals(SecondhandDetailActivity.class.getName(), second.getComponent().getClassName());
		assertEquals("3001", second.getStringExtra("houseId"));
		tapBanner(main, 3);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(AdvertisementWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("购房指南", page.getStringExtra("title"));
		// The ad page's URL travels in the intent's action, not in an extra.
		assertEquals("http://m.homeapp.example/app/", page.getAction());
	}

	@Test
	public void homeTabEntriesAndTagsLeadToTheirScreens() {
		MainActivity main = launch().get();
		tap(main, R.id.tv_index_two);
		// Choosing the second-hand entry swaps the search icons and makes the search box ask for
		// type "second".
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_search2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.iv_search1).getVisibility());
		tap(main, R.id.et_search);
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(MainSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("second", search.getStringExtra("type"));
		tap(main, R.id.rl_buy);
		assertEquals(R.id.tab02, main.mTabMenu.getCheckedRadioButtonId());
		tap(main, R.id.tab01);
		tap(main, R.id.rl_recommend);
		assertEquals(ShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(main, R.id.rl_want);
		// Wanting to sell while logged out only starts the login screen and leaves the tab
		// unchanged, as the next line checks.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.id.tab01, main.mTabMenu.getCheckedRadioButtonId());
		// a tag: the buy tab lists the new houses that carry it
		tap(main, R.id.btn_type_one);
		assertEquals(R.id.tab02, main.mTabMenu.getCheckedRadioButtonId());
		// Tapping the tag switches to the buy tab, and its list must show 西溪雅苑 and not 江滨一号.
		waitUntil("the houses with the tag", () -> shows(main, R.id.rl_new_house_content, "西溪雅苑", "江滨一号"));
	}

	@Test
	public void chooseCityFromTheListOrTheLocatedOne() {
		// The location is set before launch, so the first run picks the located city, Beijing.
		hostLocation(39.91, 116.41, "北京市");
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		// the first run goes to the located city
		assertEquals("北京", text(main, R.id.btn_back));
		waitUntil("Beijing's banner", () -> pages(main) == 1);
		tap(main, R.id.btn_back);
		Intent started = shadowOf(main).getNextStartedActivity();
		HouseCityActivity city = start(HouseCityActivity.class, started);
		waitUntil("the cities", () -> texts(city, R.id.tv_house_city).size() == 4);
		assertEquals(Arrays.asList("杭州", "北京", "上海", "成都"), texts(city, R.id.tv_house_city));
		assertEquals("北京", text(city, R.id.tv_city));
		// Pausing main before the result and resuming after follows Android's order, where
		// onActivityResult comes before onResume.
		controller.pause();
		// The tap goes to the row that holds the city's text.
		tap((View) withText(city, R.id.tv_house_city, "杭州").getParent());
		returnResult(main, started, city);
		controller.resume();
		assertEquals("杭州", text(main, R.id.btn_back));
		waitUntil("Hangzhou's banners", () -> pages(main) == 3);
		// the located city
		tap(main, R.id.btn_back);
		Intent again = shadowOf(main).getNextStartedActivity();
		HouseCityActivity city2 = start(HouseCityActivity.class, again);
		controller.pause();
		// rl_gpsCity holds the located city, so choosing it gives Beijing again.
		tap(city2, R.id.rl_gpsCity);
		returnResult(main, again, city2);
		controller.resume();
		assertEquals("北京", text(main, R.id.btn_back));
		waitUntil("Beijing's banner again", () -> pages(main) == 1);
		// Beijing has a single banner, so views is 1, pages() returns 1, and the banner sits at
		// item 0.
		tapBanner(main, 0);
		assertEquals("1101", shadowOf(main).getNextStartedActivity().getStringExtra("houseId"));
	}

	@Test
	public void searchKeywordOrTagFillsTheBuyList() {
		MainActivity main = launch().get();
		tap(main, R.id.tv_index_two);
		tap(main, R.id.et_search);
		Intent started = shadowOf(main).getNextStartedActivity();
		MainSearchActivity search = start(MainSearchActivity.class, started);
		assertEquals("二手房", text(search, R.id.text_title));
		type(search, R.id.search_query, "钱江");
		tap(search, R.id.tv_search);
		returnResult(main, started, search);
		assertEquals(R.id.tab02, main.mTabMenu.getCheckedRadioButtonId());
		assertEquals("钱江", text(main, R.id.et_key_search));
		// Each shows() call needs one title present and another absent, so together they demand
		// both 钱江花园 houses present and 西湖人家 absent.
		waitUntil("the matching houses", () -> shows(main, R.id.rl_second_house_content, "钱江花园 南北通透三房", "西湖人家 学区一房")
				&& shows(main, R.id.rl_second_house_content, "钱江花园 精装两房", "西湖人家 学区一房"));
		// a tag, from the buy tab's search box (which keeps the keyword in its history)
		tap(main, R.id.et_key_search);
		Intent again = shadowOf(main).getNextStartedActivity();
		MainSearchActivity search2 = start(MainSearchActivity.class, again);
		// The keyword searched before is kept as the only history entry.
		assertEquals(Arrays.asList("钱江"), texts(search2, R.id.tv_housename));
		tap(withText(search2, R.id.btn_regionalbtn, "学区房"));
		returnResult(main, again, search2);
		// Choosing a tag clears the keyword box.
		assertEquals("", text(main, R.id.et_key_search));
		// The tag must list 3001 and 3003 and leave out 3002.
		waitUntil("the houses with the tag", () -> shows(main, R.id.rl_second_house_content, "钱江花园 南北通透三房", "钱江花园 精装两房")
				&& shows(main, R.id.rl_second_house_content, "西湖人家 学区一房", "钱江花园 精装两房"));
	}

	@Test
	public void recommendAFriendSharesTheInvitationOrTheHouse() {
		login();
		MainActivity main = launch().get();
		tap(main, R.id.rl_recommend);
		ShareActivity share = (ShareActivity) next(main);
		assertEquals("推荐朋友买房", text(share, R.id.tv_title));
		assertEquals("买房吧兄弟! 情比金坚，好屋舔砖！", text(share, R.id.tv_share));
		tap(share, R.id.btn_share_ok);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// The share panel's first item is WeChat friends and its second is WeChat Moments.
		assertEquals("微信好友", shadowOf(panel).getItems()[0].toString());
		assertEquals("微信朋友圈", shadowOf(panel).getItems()[1].toString());
		shadowOf(panel).clickOnItem(0);
		idle();
		// WeChat answers with what it was given: the app says the share went out
		Activity sent = next(share);
		assertTrue(sent.isFinishing());
		assertEquals("分享成功", toast());
		assertEquals("上好屋买房，省心便宜有保障！", sent.getIntent().getStringExtra("_wxobject_title"));
		// The invitation link carries the logged-in user's id, 9001, as refereeID.
		assertEquals("http://share.example/app/house/myByHouse?refereeID=9001", sent.getIntent().getStringExtra("_wxwebpageobject_webpageUrl"));
		assertNotNull(sent.getIntent().getByteArrayExtra("_wxobject_thumbdata"));
		// the house share, from a new house's page
		NewHouseDetailActivity house = start(NewHouseDetailActivity.class,
				new Intent(main, NewHouseDetailActivity.class).putExtra("houseId", "1001"));
		waitUntil("the house's page", () -> house.findViewById(R.id.btn_new_house_share) != null
				&& house.findViewById(R.id.btn_new_house_share).isShown());
		tap(house, R.id.btn_new_house_share);
		ShareActivity houseShare = (ShareActivity) next(house);
		// The house share texts are built from house 1001's name and the share amounts.
		assertEquals("买西溪雅苑上好屋,你买房我送钱", text(houseShare, R.id.tv_share));
		assertEquals("最高3000元", text(houseShare, R.id.share_money1));
		assertEquals("最高8000元", text(houseShare, R.id.share_money2));
		tap(houseShare, R.id.btn_share_ok);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		Intent houseSent = next(houseShare).getIntent();
		assertEquals("分享成功", toast());
		assertEquals("买西溪雅苑就上好屋中国！", houseSent.getStringExtra("_wxobject_title"));
		assertEquals("http://m.homeapp.example/share/newhouse/1001?houseId=1001&recommendBrokerId=9001", houseSent.getStringExtra("_wxwebpageobject_webpageUrl"));
		// Choosing item 1 sends the request to the WeChat Moments scene.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, houseSent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
	}

	@Test
	public void webPageUploadsAPhotoAndDialsPhoneLinks() throws Exception {
		login();
		MainActivity main = launch().get();
		waitUntil("the city's banners", () -> pages(main) == 3);
		tapBanner(main, 3);
		Intent opened = shadowOf(main).getNextStartedActivity();
		// Logged in, the banner's URL gets "?&key=" plus the user's key appended.
		assertEquals("http://m.homeapp.example/app/?&key=" + UserBiz.getUser(main).getKey(), opened.getAction());
		AdvertisementWebViewActivity web = start(AdvertisementWebViewActivity.class, opened);
		assertEquals("购房指南", text(web, R.id.tv_title));
		WebView page = (WebView) web.findViewById(R.id.webviewview);
		assertEquals(opened.getAction(), shadowOf(page).getLastLoadedUrl());
		// the page asks for a photo; the user picks one from the gallery
		askPhoto(page);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertEquals("拍照", ((TextView) chooser.findViewById(R.id.tv_first)).getText().toString());
		assertEquals("从相册选取", ((TextView) chooser.findViewById(R.id.tv_second)).getText().toString());
		// The second option opens the gallery rather than the camera.
		tap(chooser.findViewById(R.id.tv_second));
		Intent gallery = shadowOf(web).getNextStartedActivity();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked URI reads back four bytes, so the screen has something to upload.
		shadowOf(web.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 }));
		shadowOf(web).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// The upload is answered asynchronously, and only then is the page handed the photo
		// through a javascript: URL.
		waitUntil("the photo handed to the page", () -> shadowOf(page).getLastLoadedUrl().startsWith("javascript: photo("));
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
				.matches("javascript: photo\\('http://api\\.example/customer-app-web/image/(upload/\\w+\\.png)','\\1'\\)"));
		// a phone link dials; another page opens in the same view
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008001234"));
		Intent call = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
		// An http link is loaded in the same web view, so it becomes the last loaded URL.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://m.homeapp.example/app/guide2");
		assertEquals("http://m.homeapp.example/app/guide2", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void mapSearchShowsTheHousesInViewAndListsAVillage() {
		// The house data is replaced before launch, so the map screen reads only these houses.
		mapHouses();
		hostLocation(30.21, 120.20, "杭州市");
		// The host reports 2048 MB free out of 4096 MB.
		freeMemory(2048, 4096);
		MainActivity main = launch().get();
		tap(main, R.id.tab02);
		tap(main, R.id.img_search_map);
		GaodeMapMarkerActivity map = (GaodeMapMarkerActivity) next(main);
		assertEquals("地图找房", text(map, R.id.tv_title));
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		// it opens on the user's place, where one village lies: shown with the city's totals
		waitUntil("the houses in view", () -> !text(map, R.id.tv_title_content).isEmpty());
		// The totals cover the whole city (cityId 52 has 4 new houses, 1001–1004, and 3
		// second-hand houses, 3001–3003), while the markers cover only the view.
		assertEquals("全城共有4套新房，3套二手房", text(map, R.id.tv_title_content));
		assertEquals(Arrays.asList("village 2001"), markers(aMap));
		// the user zooms out at once (the stand-in map has no pinch)
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		idle();
		waitUntil("the houses in the wider view", () -> markers(aMap).size() == 3);
		// At zoom 12, two new houses and village 2001 are in view, sorted with "new" before
		// "village".
		assertEquals(Arrays.asList("new 1002", "new 1003", "village 2001"), markers(aMap));
		// a new fix moves the blue dot and brings the camera back to the user's place
		shadowOf(map.getSystemService(LocationManager.class)).simulateLocation(hostLocation(30.25, 120.17, "杭州市"));
		idle();
		// The camera returns to zoom 16, where only village 2001 lies in view.
		assertEquals(16, aMap.getCameraPosition().zoom, 0);
		waitUntil("the houses in view", () -> markers(aMap).equals(Arrays.asList("village 2001")));
		tapMarker(map, "village 2001");
		waitUntil("the village's houses", () -> ShadowDialog.getLatestDialog() != null);
		Dialog village = ShadowDialog.getLatestDialog();
		assertEquals("钱江花园", ((TextView) village.findViewById(R.id.tv_villageName)).getText().toString());
		// The village's list holds its two houses, 3001 and 3002.
		assertEquals("共2套", ((TextView) village.findViewById(R.id.tv_desc)).getText().toString());
		assertEquals(Arrays.asList("钱江花园 南北通透三房", "钱江花园 精装两房"), texts(village.findViewById(R.id.lv_secondList), R.id.tv_title));
		ListView list = (ListView) village.findViewById(R.id.lv_secondList);
		// Clicking the first row starts house 3001's detail page.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("3001", shadowOf(map).getNextStartedActivity().getStringExtra("houseId"));
		// the tap brought the camera close to the village: the user closes the list and zooms out again
		village.dismiss();
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		waitUntil("the houses in the wider view", () -> markers(aMap).size() == 3);
		tapMarker(map, "new 1002");
		// The village dialog was only dismissed, so the latest dialog stays the same until the
		// card replaces it.
		waitUntil("the house's card", () -> ShadowDialog.getLatestDialog() != village);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("江滨一号", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("杭州滨江区", ((TextView) card.findViewById(R.id.tv_address)).getText().toString());
		// averagePrice '28000' shows with a grouping comma, and groupAmount '10000' shows as
		// "¥10,000".
		assertEquals("28,000", ((TextView) card.findViewById(R.id.tv_price)).getText().toString());
		assertEquals("¥10,000", ((TextView) card.findViewById(R.id.tv_money)).getText().toString());
		assertEquals("新房", text(map, R.id.tv_house_type));
		// The tap goes to the card's image container, which opens house 1002.
		tap((View) card.findViewById(R.id.img_src).getParent());
		assertEquals("1002", shadowOf(map).getNextStartedActivity().getStringExtra("houseId"));
	}

	@Test
	public void houseShownOnTheMapFromItsDetailPage() {
		SecondhandDetailActivity detail = start(SecondhandDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SecondhandDetailActivity.class).putExtra("houseId", "3001"));
		waitUntil("the house's address", () -> detail.findViewById(R.id.rl_address).isShown());
		tap(detail, R.id.rl_address);
		GaodeMapActivity map = (GaodeMapActivity) next(detail);
		assertEquals("钱江花园", text(map, R.id.tv_title));
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		// The detail map shows one marker for the house, titled "2", which markers() would count
		// as a village marker.
		assertEquals(1, aMap.getMapScreenMarkers().size());
		Marker marker = aMap.getMapScreenMarkers().get(0);
		assertEquals("2", marker.getTitle());
		// The marker and the camera's target both sit on village 2001's coordinates, 30.21 and
		// 120.20.
		assertEquals(30.21, marker.getPosition().latitude, 1e-9);
		assertEquals(120.20, marker.getPosition().longitude, 1e-9);
		assertEquals(30.21, aMap.getCameraPosition().target.latitude, 1e-9);
		assertEquals(120.20, aMap.getCameraPosition().target.longitude, 1e-9);
	}

	// ---- what the tests of the home part share

	/** The app from its launcher (welcome, the first run's guide skipped) to the main screen. */
	static ActivityController<MainActivity> launch() {
		Activity screen = start(WelcomeActivity.class);
		// Each pass waits on one screen until it is the guide or has asked for the next screen,
		// then moves on.
		while (true) {
			Activity current = screen;
			// Each screen gets 20 seconds of real time.
			long end = System.nanoTime() + 20_000_000_000L;
			while (!(current instanceof GuideActivity) && shadowOf(current).peekNextStartedActivity() == null) {
				assertTrue("stuck on " + current, System.nanoTime() < end);
				// Real sleeping gives background request threads time to answer.
				sleep(20);
				// the screens' own delays pass faster than an answer's wait
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			}
			if (current instanceof GuideActivity) {
				tap(current, R.id.tv_skip);
			}
			Intent intent = shadowOf(current).peekNextStartedActivity();
			// Only the intent for MainActivity ends the walk; it is taken off the queue first so
			// later getNextStartedActivity calls in the tests do not see it.
			if (MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
				shadowOf(current).getNextStartedActivity();
				// MainActivity is built from the same intent the welcome flow produced, so it sees
				// the extras the app put there.
				ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
				idle();
				return main;
			}
			// Any other requested screen, such as the guide after skipping, is started and waited
			// on in turn.
			screen = next(current);
		}
	}

	/**
	 * Sleeps in real time, and an interrupt fails the test as an AssertionError instead of being
	 * lost.
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The host's location: a network fix at the place, with the city the provider names. */
	static Location hostLocation(double latitude, double longitude, String city) {
		// Both permissions are granted so the app's location reads are allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		Bundle place = new Bundle();
		// The city is put in the reading's extras under "city", where the city is read from.
		place.putString("city", city);
		fix.setExtras(place);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The reading becomes the network provider's last known location; it is also returned so a
		// test can push it as a live update.
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		return fix;
	}

	/** The host's memory: free and total, in MB. */
	static void freeMemory(long freeMb, long totalMb) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// freeMb is a long, so the product stays in long arithmetic; 2048 MB is 2,147,483,648
		// bytes, which an int could not hold.
		memory.availMem = freeMb * 1024 * 1024;
		memory.totalMem = totalMb * 1024 * 1024;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
	}

	/** The backend holds these houses only (whatever the seeds add): four new ones and three villages. */
	static void mapHouses() {
		// put replaces the whole list under each key, so houses seeded earlier under these keys
		// are gone.
		JSONObject data = StubServer.store().data;
		// Only 1002 carries the fields the map's house card reads; 1101 and the village 2101 are
		// in cityId 1, Beijing.
		data.put("newHouses", JSON.parseArray("["
				+ "{houseId:'1001',houseName:'西溪雅苑',cityId:'52',houseLon:120.10,houseLat:30.27},"
				+ "{houseId:'1002',projectId:'502',houseName:'江滨一号',cityId:'52',cityName:'杭州',areaName:'滨江区',houseLon:120.21,houseLat:30.20,"
				+ "houseType:'1',houseBj:'地铁盘',averagePrice:'28000',groupAmount:'10000',housePic:'http://api.example/customer-app-web/image/nh.png'},"
				+ "{houseId:'1003',houseName:'河坊人家',cityId:'52',cityName:'杭州',areaName:'上城区',houseLon:120.17,houseLat:30.25},"
				+ "{houseId:'1004',houseName:'钱塘新区',cityId:'52',houseLon:120.45,houseLat:30.00},"
				+ "{houseId:'1101',houseName:'朝阳新城',cityId:'1',houseLon:116.48,houseLat:39.92}]"));
		data.put("villages", JSON.parseArray("["
				+ "{villageId:'2001',villageName:'钱江花园',cityId:'52',areaId:'5203',villageLon:120.20,villageLat:30.21},"
				+ "{villageId:'2002',villageName:'西湖人家',cityId:'52',areaId:'5201',villageLon:120.13,villageLat:30.28},"
				+ "{villageId:'2101',villageName:'望京花园',cityId:'1',areaId:'101',villageLon:116.47,villageLat:39.99}]"));
		// The second-hand houses belong to villages through villageId; 3001 and 3002 make up
		// 钱江花园's two.
		data.put("secondHouses", JSON.parseArray("["
				+ "{housesId:'3001',villageId:'2001',title:'钱江花园 南北通透三房',roomCount:'3'},"
				+ "{housesId:'3002',villageId:'2001',title:'钱江花园 精装两房',roomCount:'2'},"
				+ "{housesId:'3003',villageId:'2002',title:'西湖人家 学区一房',roomCount:'1'},"
				+ "{housesId:'3101',villageId:'2101',title:'望京花园 大三房',roomCount:'3'}]"));
	}

	/** The markers shown in the map's view, as "new <houseId>" or "village <id>", sorted. */
	static List<String> markers(AMap map) {
		List<String> shown = new ArrayList<String>();
		for (Marker marker : map.getMapScreenMarkers()) {
			if (marker.isVisible()) {
				// A marker titled "1" is a new house and any other title is a village; the snippet
				// gives the id.
				shown.add(("1".equals(marker.getTitle()) ? "new " : "village ") + marker.getSnippet());
			}
		}
		// Sorting makes comparisons independent of the order the map added its markers.
		Collections.sort(shown);
		return shown;
	}

	/** Taps the map where the marker shows. */
	static void tapMarker(Activity screen, String which) {
		MapView view = (MapView) screen.findViewById(R.id.map);
		for (Marker marker : view.getMap().getMapScreenMarkers()) {
			// The marker is matched by the same label markers() builds.
			if (which.equals(("1".equals(marker.getTitle()) ? "new " : "village ") + marker.getSnippet())) {
				// The marker's position is projected to screen pixels so the touch lands on it.
				Point at = view.getMap().getProjection().toScreenLocation(marker.getPosition());
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
				// DOWN at time 0 and UP at 10 ms on the same point make a tap, not a drag.
				view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.x, at.y, 0));
				idle();
				return;
			}
		}
		// Reached only when no marker on the map matches the label.
		fail("no marker " + which);
	}

	/** The page's script calls window.jsObj.photo(), on the web view's own thread, and the chooser shows. */
	static void askPhoto(WebView page) throws Exception {
		// The bridge object is the one the page registered under the name "jsObj".
		Object bridge = shadowOf(page).getJavascriptInterface("jsObj");
		Method photo = bridge.getClass().getMethod("photo");
		// The bridge's class may not be public, so reflection must be allowed to call it.
		photo.setAccessible(true);
		// The bridge is called from a thread other than the main one, as a page's script would
		// call it.
		Thread script = new Thread(() -> {
			try {
				photo.invoke(bridge);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		script.start();
		// Joining makes sure the call has returned before the test waits for the dialog.
		script.join();
		waitUntil("the photo chooser", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Turns the banner to the page (as a swipe would) and taps it. */
	static void tapBanner(Activity main, int page) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.cycle_viewpager);
		// The page is set without smooth scrolling, so it is in place after one idle.
		pager.setCurrentItem(page, false);
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The pager lays its pages side by side, so the page in view is the child whose left
			// edge equals the pager's scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				tap(pager.getChildAt(i));
				return;
			}
		}
		fail("no banner page in view");
	}

	/** The banner pages the home tab shows (a lone page or the placeholder count as one). */
	static int pages(Activity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.cycle_viewpager);
		// No adapter yet counts as zero pages.
		int views = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		// A looping pager adds a copy at each end: 5 items give 3 banners, while a lone page or
		// the placeholder (1 item) stays 1.
		return views > 1 ? views - 2 : views;
	}

	/** Hands what the finished screen set as its result back to the one that started it. */
	static void returnResult(Activity caller, Intent started, Activity finished) {
		// The result is read from the finished screen, so it must already be finishing.
		assertTrue(finished + " finished", finished.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		// Idling lets the caller's onActivityResult work run before the test reads the screen.
		idle();
	}

	/** The buy list shows the house and not the other one. */
	static boolean shows(Activity main, int list, String house, String notThisOne) {
		List<String> titles = texts(main.findViewById(list), R.id.tv_title);
		// True only when the first title is listed and the second is not.
		return titles.contains(house) && !titles.contains(notThisOne);
	}

	static void tap(View view) {
		view.performClick();
		// Idling after each click runs the work the click posted to the main looper.
		idle();
	}

	static List<String> texts(Activity screen, int id) {
		// Searches the whole window, dialogs excluded.
		return texts(screen.getWindow().getDecorView(), id);
	}

	/** The texts of the shown views with the id under the view (rows of a list, cells of a grid). */
	static List<String> texts(View under, int id) {
		List<String> found = new ArrayList<String>();
		for (TextView view : views(under, id, new ArrayList<TextView>())) {
			found.add(view.getText().toString());
		}
		return found;
	}

	/** The one shown view with the id and the text. */
	static View withText(Activity screen, int id, String text) {
		for (TextView view : views(screen.getWindow().getDecorView(), id, new ArrayList<TextView>())) {
			if (text.equals(view.getText().toString())) {
				return view;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static List<TextView> views(View view, int id, List<TextView> found) {
		// Only shown TextViews count, so hidden rows or views on other tabs are skipped.
		if (view.getId() == id && view instanceof TextView && view.isShown()) {
			found.add((TextView) view);
		}
		// Children are visited depth-first in order, so the texts come back in layout order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views(((ViewGroup) view).getChildAt(i), id, found);
		}
		return found;
	}
}
