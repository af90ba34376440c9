package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of second-hand detail, my listings, publishing a house and choosing its area.
 * secondHouses: totalPrice in yuan, area in ㎡, picUrl the cover (what lists show), pictures the
 * comma list of all pictures, type/toward/decorate the codes of the publish dictionaries, status
 * audit|putup|putdown|deal, ownerId the publishing user's brokerId ("" for the seed's houses).
 * collections {userId, type "second", houseId, time} are written here; appointments are read.
 */
class SellRoutes {

	static final long WEEK = 7L * 24 * 3600 * 1000;
	static final String IMAGE = "http://api.example" + Routes.BASE + "image/";

	static void register() {
		// one house joined with its village, the user's collection and booking, and its viewings
		StubServer.route(Routes.BASE + "secondHouse/scdHouseDetail.do", r -> {
			JSONObject house = r.store.find("secondHouses", "housesId", r.param("housesId"));
			if (house == null) {
				return Store.fail("该房源不存在");
			}
			JSONObject village = r.store.find("villages", "villageId", house.getString("villageId"));
			String userId = r.user() == null ? null : r.user().getString("brokerId");
			List<JSONObject> visits = records(r, "appointments", null, house.getString("housesId"));
			int recent = 0;
			for (JSONObject visit : visits) {
				recent += visit.getLongValue("time") > System.currentTimeMillis() - WEEK ? 1 : 0;
			}
			JSONObject data = new JSONObject(true);
			for (String field : new String[] { "housesId", "title", "totalPrice", "roomCount", "area", "floor", "floorSum", "sign",
					"brokerageProportion", "type", "toward", "decorate", "years", "propertyRights", "villageId" }) {
				data.put(field, house.getString(field));
			}
			data.put("hallCounte", house.getString("hallCount"));
			String pictures = house.containsKey("pictures") ? house.getString("pictures") : house.getString("picUrl");
			data.put("picUrl", pictures);
			data.put("averagePrice", averagePrice(house));
			if (village != null) {
				data.put("villageName", village.getString("villageName"));
				data.put("address", village.getString("villageAddress"));
				data.put("villageLongitude", village.getString("villageLon"));
				data.put("villageLatitude", village.getString("villageLat"));
			}
			data.put("scdhousesUrl", r.store.data.getString("secondShareUrl"));
			data.put("isEnshrine", userId != null && !records(r, "collections", userId, house.getString("housesId")).isEmpty() ? "yes" : "no");
			data.put("isAppointment", userId != null && !records(r, "appointments", userId, house.getString("housesId")).isEmpty() ? "yes" : "no");
			data.put("newVisitHousesCount", String.valueOf(recent));
			data.put("totalVisitHousesCount", String.valueOf(visits.size()));
			return Store.ok(data);
		});
		// the user's collection of a house, once
		StubServer.route(Routes.BASE + "secondHouse/collect.do", r -> {
			if (r.user() == null) {
				return loggedOut();
			}
			String userId = r.user().getString("brokerId");
			if (r.store.find("secondHouses", "housesId", r.param("housesId")) == null) {
				return Store.fail("该房源不存在");
			}
			if (!records(r, "collections", userId, r.param("housesId")).isEmpty()) {
				return Store.fail("您已收藏过该房源");
			}
			JSONObject collection = new JSONObject(true);
			collection.put("userId", userId);
			collection.put("type", "second");
			collection.put("houseId", r.param("housesId"));
			collection.put("time", System.currentTimeMillis());
			r.store.list("collections").add(collection);
			return Store.ok("");
		});
		StubServer.route(Routes.BASE + "secondHouse/cancelCollect.do", r -> {
			if (r.user() == null) {
				return loggedOut();
			}
			List<JSONObject> held = records(r, "collections", r.user().getString("brokerId"), r.param("housesId"));
			if (held.isEmpty()) {
				return Store.fail("您还未收藏该房源");
			}
			r.store.list("collections").removeAll(held);
			return Store.ok("");
		});
		// the user's own listings, newest first, one page
		StubServer.route(Routes.BASE + "real/realHouse.do", r -> {
			if (r.user() == null) {
				return loggedOut();
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : r.store.list("secondHouses")) {
				JSONObject house = (JSONObject) o;
				if (r.user().getString("brokerId").equals(house.getString("ownerId"))) {
					JSONObject row = new JSONObject(true);
					row.put("id", house.getString("housesId"));
					row.put("title", house.getString("title"));
					row.put("img", house.getString("picUrl"));
					row.put("viewTime", String.valueOf(records(r, "appointments", null, house.getString("housesId")).size()));
					row.put("status", house.getString("status"));
					row.put("statusName", STATUS.getString(house.getString("status")));
					row.put("consignor", house.getString("ownerName"));
					rows.add(0, row);
				}
			}
			return Store.page(rows, r.intParam("pageNumber", 1), r.intParam("pageSize", 10));
		});
		// a new listing of the user, kept for review, in the village chosen
		StubServer.route(Routes.BASE + "real/publishHouse.do", r -> {
			if (r.user() == null) {
				return loggedOut();
			}
			JSONObject village = r.store.find("villages", "villageId", r.param("villageId"));
			String missing = village == null ? "请选择小区" : !positive(r.param("amount")) ? "请填写价格" : !positive(r.param("squareMetre")) ? "请填写面积"
					: r.param("housingType").isEmpty() ? "请选择类型" : r.intParam("rooms", 0) + r.intParam("halls", 0) + r.intParam("toilets", 0) == 0 ? "请选择户型"
					: r.intParam("floor", 0) < 1 || r.intParam("floor", 0) > r.intParam("floors", 0) ? "请选择楼层"
					: r.param("toward").isEmpty() ? "请选择朝向" : r.param("decorate").isEmpty() ? "请选择装修" : null;
			if (missing != null) {
				return Store.fail(missing);
			}
			// uploaded keys become picture addresses; the one marked "yes" is the cover, else the first
			String[] pictures = r.param("imgs").isEmpty() ? new String[0] : r.param("imgs").split(",");
			String[] covers = r.param("isCover").split(",");
			String cover = "";
			for (int i = 0; i < pictures.length; i++) {
				pictures[i] = pictures[i].contains("://") ? pictures[i] : IMAGE + pictures[i];
				cover = i == 0 || i < covers.length && "yes".equals(covers[i]) ? pictures[i] : cover;
			}
			int id = 3000;
			for (Object o : r.store.list("secondHouses")) {
				id = Math.max(id, ((JSONObject) o).getIntValue("housesId"));
			}
			JSONObject house = new JSONObject(true);
			house.putAll(r.form);
			for (String field : new String[] { "key", "digest", "os", "versionCode", "imgs", "isCover" }) {
				house.remove(field);
			}
			house.put("housesId", String.valueOf(id + 1));
			house.put("title", r.param("title").isEmpty() ? village.getString("villageName") : r.param("title"));
			house.put("totalPrice", new BigDecimal(r.param("amount")).setScale(0, RoundingMode.HALF_UP).toPlainString());
			house.put("area", new BigDecimal(r.param("squareMetre")).stripTrailingZeros().toPlainString());
			house.put("roomCount", r.param("rooms"));
			house.put("hallCount", r.param("halls"));
			house.put("floorSum", r.param("floors"));
			house.put("type", r.param("housingType"));
			house.put("propertyRights", r.param("propertyRight"));
			house.put("sign", r.param("tags").replaceAll(",+$", ""));
			house.put("picUrl", cover);
			house.put("pictures", String.join(",", pictures));
			house.put("cityId", village.getString("cityId"));
			house.put("areaId", village.getString("areaId"));
			house.put("brokerageProportion", "");
			house.put("ownerId", r.user().getString("brokerId"));
			house.put("status", "audit");
			house.put("time", System.currentTimeMillis());
			r.store.list("secondHouses").add(house);
			JSONObject data = new JSONObject(true);
			data.put("housesId", house.getString("housesId"));
			return Store.ok(data);
		});
		// the villages of the city asked for
		StubServer.route(Routes.BASE + "real/villageList.do", r -> Store.ok(villages(r, "")));
		// the villages of the city whose name or address holds the keyword
		StubServer.route(Routes.BASE + "real/searchVillageList.do", r -> Store.ok(villages(r, r.param("villageName").trim())));
	}

	static final JSONObject STATUS = JSONObject.parseObject("{\"audit\":\"受理审核中\",\"putdown\":\"无效房源\",\"putup\":\"委托出售\",\"deal\":\"已售\"}");

	/** Records of a list (collections, appointments) about a second-hand house, of one user or all. */
	static List<JSONObject> records(StubServer.Request r, String list, String userId, String houseId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : r.store.list(list)) {
			JSONObject record = (JSONObject) o;
			if ("second".equals(record.getString("type")) && houseId.equals(record.getString("houseId"))
					&& (userId == null || userId.equals(record.getString("userId")))) {
				found.add(record);
			}
		}
		return found;
	}

	static JSONArray villages(StubServer.Request r, String keyword) {
		JSONArray found = new JSONArray();
		for (Object o : r.store.list("villages")) {
			JSONObject village = (JSONObject) o;
			if (r.param("cityId").equals(village.getString("cityId"))
					&& (village.getString("villageName").contains(keyword) || village.getString("villageAddress").contains(keyword))) {
				JSONObject row = new JSONObject(true);
				row.put("villageId", village.getString("villageId"));
				row.put("villageName", village.getString("villageName"));
				row.put("villageAddress", village.getString("villageAddress"));
				found.add(row);
			}
		}
		return found;
	}

	/** Yuan per ㎡, whole. */
	static String averagePrice(JSONObject house) {
		if (!positive(house.getString("totalPrice")) || !positive(house.getString("area"))) {
			return "";
		}
		return new BigDecimal(house.getString("totalPrice")).divide(new BigDecimal(house.getString("area")), 0, RoundingMode.HALF_UP).toPlainString();
	}

	static boolean positive(String number) {
		try {
			return new BigDecimal(number).signum() > 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** What the app does with a user it no longer knows: -99 sends it to the login screen. */
	static JSONObject loggedOut() {
		JSONObject answer = Store.fail("请重新登录");
		answer.put("status", "-99");
		return answer;
	}
}
