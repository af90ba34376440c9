package backend;

import com.alibaba.fastjson.JSONObject;

/** Endpoints of the account screens: login, register, password, profile, messages, share record. */
class AccountRoutes {

	static void register() {
		// a known phone with the password it holds gets a new key and the user
		StubServer.route(Routes.BASE + "personalCenter/agent/login.do", r -> {
			JSONObject user = r.store.find("users", "brokerPhone", r.param("phone"));
			if (user == null) {
				return Store.fail("登录失败,请注册");
			}
			if (!user.getString("password").equals(r.param("userPass"))) {
				return Store.fail("密码错误,请重新输入");
			}
			user.put("key", Store.newKey());
			JSONObject answer = Store.ok(userData(user));
			answer.put("key", user.getString("key"));
			return answer;
		});
	}

	/** The user as the app reads it: everything but the password. */
	static JSONObject userData(JSONObject user) {
		JSONObject data = (JSONObject) user.clone();
		data.remove("password");
		return data;
	}
}
