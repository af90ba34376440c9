package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Endpoints the start calls: the update check, the cooperating cities and the house signs. */
class AppRoutes {

	static void register() {
		// isNeed when the newest version it holds is above the app's; forced below the oldest it still serves (no isforce
		// when it holds none); a server under maintenance answers with its notice page instead
		StubServer.route(Routes.BASE + "common/isNeedUpdate.do", r -> {
			JSONObject app = r.store.data.getJSONObject("app");
			if (app.containsKey("notice")) {
				return app.getString("notice");
			}
			int versionCode = r.intParam("versionCode", 0);
			JSONObject data = new JSONObject(true);
			data.put("isNeed", versionCode < app.getIntValue("newestVersion") ? "Y" : "N");
			if (app.containsKey("oldestServedVersion")) {
				data.put("isforce", versionCode < app.getIntValue("oldestServedVersion") ? "Y" : "N");
			}
			return Store.ok(data);
		});
		// the list and its version when the app's version differs (Welcome sends "version", the city screen "dataModifyVersion"); status 2 when it is current
		StubServer.route(Routes.BASE + "common/getCooperateCity.do", r -> {
			String version = r.store.data.getJSONObject("app").getString("cityListVersion");
			String sent = r.form.containsKey("version") ? r.param("version") : r.param("dataModifyVersion");
			if (version.equals(sent)) {
				JSONObject answer = Store.ok("");
				answer.put("status", "2");
				return answer;
			}
			JSONObject data = new JSONObject(true);
			data.put("json", r.store.list("cities").toJSONString());
			data.put("version", version);
			return Store.ok(data);
		});
		StubServer.route(Routes.BASE + "common/getSecSign.do", r -> {
			JSONObject signs = new JSONObject(true);
			for (Object o : r.store.list("secSigns")) {
				signs.put(((JSONObject) o).getString("name"), ((JSONObject) o).getString("code"));
			}
			return Store.ok(signs);
		});
		// the home banners of the city asked for
		StubServer.route(Routes.BASE + "home/houseFragment.do", r -> {
			JSONArray banners = new JSONArray();
			for (Object o : r.store.list("banners")) {
				if (r.param("cityId").equals(((JSONObject) o).getString("cityId"))) {
					banners.add(o);
				}
			}
			return Store.ok(banners);
		});
	}
}
