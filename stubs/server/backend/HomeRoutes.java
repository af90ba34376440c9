package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints of the home tab, search and the map search. The home banners (home/houseFragment.do)
 * are answered by AppRoutes; the search leads to the buy lists of BuyRoutes.
 */
class HomeRoutes {

	/** Wider than this (degrees of longitude, about zoom 11 on a phone) the villages are gathered by area. */
	static final double AREA_SPAN = 0.15;

	static void register() {
		// the city's totals, and the new houses and villages (or areas, for a wide view) inside the box sent
		StubServer.route(Routes.BASE + "map/queryHouseByLonAndLat.do", r -> {
			String cityId = r.param("cityId");
			double lon1 = number(r.param("beginHouseLon")), lon2 = number(r.param("endHouseLon"));
			double lat1 = number(r.param("beginHouseLat")), lat2 = number(r.param("endHouseLat"));
			double west = Math.min(lon1, lon2), east = Math.max(lon1, lon2);
			double south = Math.min(lat1, lat2), north = Math.max(lat1, lat2);
			int newTotal = 0, oldTotal = 0;
			JSONArray newHouses = new JSONArray();
			for (Object o : r.store.list("newHouses")) {
				JSONObject house = (JSONObject) o;
				if (!cityId.equals(house.getString("cityId"))) {
					continue;
				}
				newTotal++;
				if (inside(house.getDoubleValue("houseLon"), house.getDoubleValue("houseLat"), west, east, south, north)) {
					JSONObject marker = new JSONObject(true);
					for (String field : new String[] { "projectId", "houseId", "houseName", "houseLon", "houseLat" }) {
						marker.put(field, house.get(field));
					}
					newHouses.add(marker);
				}
			}
			boolean byArea = east - west > AREA_SPAN;
			Map<String, JSONObject> places = new LinkedHashMap<String, JSONObject>();
			for (Object o : r.store.list("secondHouses")) {
				JSONObject house = (JSONObject) o;
				JSONObject village = r.store.find("villages", "villageId", house.getString("villageId"));
				if (village == null || !cityId.equals(village.getString("cityId"))) {
					continue;
				}
				oldTotal++;
				double lon = village.getDoubleValue("villageLon"), lat = village.getDoubleValue("villageLat");
				if (!inside(lon, lat, west, east, south, north)) {
					continue;
				}
				String id = byArea ? village.getString("areaId") : village.getString("villageId");
				JSONObject place = places.get(id);
				if (place == null) {
					place = new JSONObject(true);
					place.put("villageId", id);
					place.put("villageName", byArea ? areaName(r.store, cityId, id) : village.getString("villageName"));
					place.put("villageScdHousesCount", 0);
					place.put("lonSum", 0.0);
					place.put("latSum", 0.0);
					places.put(id, place);
				}
				// an area's marker stands at the middle of its houses' villages
				int count = place.getIntValue("villageScdHousesCount") + 1;
				place.put("villageScdHousesCount", count);
				place.put("lonSum", place.getDoubleValue("lonSum") + lon);
				place.put("latSum", place.getDoubleValue("latSum") + lat);
				place.put("villageLon", place.getDoubleValue("lonSum") / count);
				place.put("villageLat", place.getDoubleValue("latSum") / count);
			}
			JSONArray oldHouses = new JSONArray();
			for (JSONObject place : places.values()) {
				place.remove("lonSum");
				place.remove("latSum");
				oldHouses.add(place);
			}
			JSONObject data = new JSONObject(true);
			data.put("newHouseTotalNum", String.valueOf(newTotal));
			data.put("oldHouseTotalNum", String.valueOf(oldTotal));
			data.put("newHouseList", newHouses);
			data.put("oldHouseList", oldHouses);
			return Store.ok(data);
		});
		// the new house's card on the map
		StubServer.route(Routes.BASE + "map/queryNewHouseBaseMsg.do", r -> {
			JSONObject house = r.store.find("newHouses", "houseId", r.param("houseId"));
			if (house == null) {
				return Store.fail("楼盘不存在");
			}
			JSONObject data = new JSONObject(true);
			for (String field : new String[] { "projectId", "houseId", "housePic", "houseName", "houseBj", "cityName",
					"areaName", "averagePrice", "groupAmount", "houseType" }) {
				data.put(field, house.get(field));
			}
			return Store.ok(data);
		});
		// the second-hand houses of a village (or of an area, for the area markers), by room count when one is sent
		StubServer.route(Routes.BASE + "map/scdHousesListByVillageId.do", r -> {
			String id = r.param("villageId");
			JSONObject village = r.store.find("villages", "villageId", id);
			String name = village != null ? village.getString("villageName") : areaName(r.store, null, id);
			if (name == null) {
				return Store.fail("小区不存在");
			}
			String rooms = r.param("roomCount");
			JSONArray houses = new JSONArray();
			for (Object o : r.store.list("secondHouses")) {
				JSONObject house = (JSONObject) o;
				JSONObject itsVillage = r.store.find("villages", "villageId", house.getString("villageId"));
				boolean inPlace = village != null ? id.equals(house.getString("villageId"))
						: itsVillage != null && id.equals(itsVillage.getString("areaId"));
				if (inPlace && (rooms.isEmpty() || rooms.equals(house.getString("roomCount")))) {
					houses.add(house);
				}
			}
			JSONObject data = new JSONObject(true);
			data.put("villageName", name);
			data.put("housesCount", String.valueOf(houses.size()));
			data.put("scdhousesListVoList", houses);
			return Store.ok(data);
		});
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static boolean inside(double lon, double lat, double west, double east, double south, double north) {
		return lon >= west && lon <= east && lat >= south && lat <= north;
	}

	/** The name of an area of the city (of any city when cityId is null), or null. */
	private static String areaName(Store store, String cityId, String areaId) {
		for (Object c : store.list("cities")) {
			JSONObject city = (JSONObject) c;
			if (cityId != null && !cityId.equals(city.getString("id"))) {
				continue;
			}
			JSONArray areas = city.getJSONArray("areas");
			for (int i = 0; areas != null && i < areas.size(); i++) {
				if (areaId.equals(areas.getJSONObject(i).getString("id"))) {
					return areas.getJSONObject(i).getString("area_name");
				}
			}
		}
		return null;
	}
}
