package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

/**
 * Endpoints of the account screens: login, register, password, profile, upload, messages, my QR
 * code, share record. Each answers -77 when the app's versionCode is below the oldest served
 * version, and those that need a user answer -99 when the key sent names none. The user protocol
 * page that register links to is served here too.
 */
class AccountRoutes {

	static final String IMAGE = "http://api.example/customer-app-web/image/";
	private static final Random RANDOM = new Random();

	static void register() {
		// a known phone with the password it holds gets a new key and the user
		route("personalCenter/agent/login.do", r -> {
			JSONObject user = r.store.find("users", "brokerPhone", r.param("phone"));
			if (user == null) {
				return Store.fail("登录失败,请注册");
			}
			if (!user.getString("password").equals(r.param("userPass"))) {
				return Store.fail("密码错误,请重新输入");
			}
			return withKey(user);
		});
		// a new 6-digit code kept per phone and purpose ("brokerRegister": the phone must be new; "forgetPasswd": known)
		route("personalCenter/agent/getValidateCode.do", r -> {
			String phone = r.param("accountPhone"), type = r.param("type");
			boolean known = r.store.find("users", "brokerPhone", phone) != null;
			if (!phone.matches("1\\d{10}")) {
				return Store.fail("手机号码格式错误");
			}
			if ("brokerRegister".equals(type) && known) {
				return Store.fail("该手机号已注册,请直接登录");
			}
			if ("forgetPasswd".equals(type) && !known) {
				return Store.fail("该手机号未注册");
			}
			JSONObject sent = new JSONObject(true);
			sent.put("phone", phone);
			sent.put("type", type);
			sent.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
			sent.put("time", System.currentTimeMillis());
			r.store.list("validateCodes").remove(code(r, phone, type));
			r.store.list("validateCodes").add(sent);
			return Store.ok("");
		});
		// a new user when the code is the one sent to the phone; logged in at once
		route("personalCenter/agent/register.do", r -> {
			String phone = r.param("accountPhone");
			JSONObject sent = code(r, phone, "brokerRegister");
			if (sent == null || !sent.getString("code").equals(r.param("verify"))) {
				return Store.fail("验证码错误,请重新输入");
			}
			if (r.store.find("users", "brokerPhone", phone) != null) {
				return Store.fail("该手机号已注册,请直接登录");
			}
			r.store.list("validateCodes").remove(sent);
			int id = 9000;
			for (Object o : r.store.list("users")) {
				id = Math.max(id, ((JSONObject) o).getIntValue("brokerId"));
			}
			JSONObject user = new JSONObject(true);
			user.put("brokerId", String.valueOf(id + 1));
			user.put("brokerPhone", phone);
			user.put("brokerName", r.param("accountName"));
			user.put("password", r.param("accountPassword"));
			user.put("sex", r.param("sex"));
			user.put("brokerPic", "");
			user.put("cityId", "52");
			user.put("cityNum", "0571");
			user.put("balance", 0);
			user.put("withdrawPassword", "");
			r.store.list("users").add(user);
			return withKey(user);
		});
		// the new password when the code is the one sent to the phone
		route("personalCenter/agent/forgottenPassword.do", r -> {
			JSONObject sent = code(r, r.param("accountPhone"), "forgetPasswd");
			JSONObject user = r.store.find("users", "brokerPhone", r.param("accountPhone"));
			if (sent == null || user == null || !sent.getString("code").equals(r.param("verifyCode"))) {
				return Store.fail("验证码错误,请重新输入");
			}
			r.store.list("validateCodes").remove(sent);
			user.put("password", r.param("password"));
			user.put("key", "");
			return Store.ok("");
		});
		userRoute("personalCenter/agent/modifyUserName.do", (r, user) -> {
			String name = r.param("name").trim();
			if (name.isEmpty() || name.length() > 10) {
				return Store.fail("姓名不能为空且不能超过10个字");
			}
			user.put("brokerName", name);
			return Store.ok("");
		});
		// the old password must be the one held; the key ends with it
		userRoute("personalCenter/agent/modifyPassword.do", (r, user) -> {
			if (!user.getString("password").equals(r.param("oldPassword"))) {
				return Store.fail("当前密码错误,请重新输入");
			}
			user.put("password", r.param("newPassword"));
			user.put("key", "");
			return Store.ok("");
		});
		userRoute("personalCenter/agent/updateSex.do", (r, user) -> {
			String sex = r.param("sexValue");
			if (!"0".equals(sex) && !"1".equals(sex)) {
				return Store.fail("性别错误");
			}
			user.put("sex", sex);
			return Store.ok("");
		});
		// picId: the key of an upload the server holds; the user's picture becomes its address
		userRoute("personalCenter/agent/updatePic.do", (r, user) -> {
			JSONObject upload = r.store.find("uploads", "fileKey", r.param("picId"));
			if (upload == null) {
				return Store.fail("图片不存在,请重新上传");
			}
			user.put("brokerPic", IMAGE + upload.getString("fileKey"));
			return Store.ok("");
		});
		// multipart "file": kept under a new key; picUrl is the address the server serves it at
		route("personalCenter/agent/upload.do", r -> {
			byte[] bytes = r.files.get("file");
			if (bytes == null || bytes.length == 0) {
				return Store.fail("文件不能为空");
			}
			JSONObject upload = new JSONObject(true);
			upload.put("fileKey", "upload/" + Store.newKey() + ".png");
			upload.put("userId", r.user() == null ? "" : r.user().getString("brokerId"));
			upload.put("size", bytes.length);
			upload.put("bytes", Base64.getEncoder().encodeToString(bytes));
			r.store.list("uploads").add(upload);
			JSONObject answer = Store.ok("");
			answer.put("fileKey", upload.getString("fileKey"));
			answer.put("fileKeyUrl", upload.getString("fileKey"));
			answer.put("picUrl", IMAGE + upload.getString("fileKey"));
			return answer;
		});
		// the user's own messages, newest first, a page at a time
		userRoute("message/queryMessageList.do", (r, user) -> {
			if (!user.getString("brokerId").equals(r.param("pushBrokerId"))) {
				return Store.fail("只能查看自己的消息");
			}
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (Object o : r.store.list("messages")) {
				if (r.param("pushBrokerId").equals(((JSONObject) o).getString("pushBrokerId"))) {
					mine.add((JSONObject) o);
				}
			}
			mine.sort((a, b) -> Long.compare(b.getLongValue("pushTime"), a.getLongValue("pushTime")));
			return Store.page(mine, r.intParam("pageNumber", 1), r.intParam("pageSize", 10));
		});
		// the invitation of the user named by id: its link carries the id; the reward text shows while the invitation reward runs
		route("twoDimensionCode/myTwoDimensionCode.do", r -> {
			JSONObject user = r.store.find("users", "brokerId", r.param("id"));
			if (user == null) {
				return Store.fail("用户不存在");
			}
			JSONObject invite = r.store.data.getJSONObject("invitation");
			JSONObject data = new JSONObject(true);
			data.put("sharePath", invite.getString("registerUrl") + "?refereeID=" + user.getString("brokerId"));
			data.put("shareContent", invite.getString("text"));
			data.put("content", user.getString("brokerName"));
			data.put("brokerPic", user.getString("brokerPic"));
			data.put("isShowContent", invite.getBooleanValue("reward") ? "1" : "0");
			return Store.ok(data);
		});
		// one record per share that reached WeChat (friend "WXHY" or moments "PYQ")
		route("common/shareRecord.do", r -> {
			String channel = r.param("shareChannel");
			if (!"WXHY".equals(channel) && !"PYQ".equals(channel)) {
				return Store.fail("分享渠道错误");
			}
			JSONObject record = new JSONObject(true);
			record.put("userId", r.user() == null ? "" : r.user().getString("brokerId"));
			record.put("shareChannel", channel);
			record.put("businessType", r.param("businessType"));
			record.put("businessId", r.param("businessId"));
			record.put("time", System.currentTimeMillis());
			r.store.list("shareRecords").add(record);
			return Store.ok("");
		});
		// the user protocol that register links to, a plain page on the help host
		StubServer.route("/app/help/userProtocol", r -> "<html><body><h3>用户协议</h3>"
				+ "<p>注册即表示您同意按本协议使用本应用的找房、购房与钱包服务，并对您账号下的操作负责。</p></body></html>");
	}

	interface UserRoute {
		Object answer(StubServer.Request r, JSONObject user) throws Exception;
	}

	/** -77 (update required) when the app is older than the oldest version served. */
	static void route(String path, StubServer.Route route) {
		StubServer.route(Routes.BASE + path, r -> {
			if (r.intParam("versionCode", Integer.MAX_VALUE) < r.store.data.getJSONObject("app").getIntValue("oldestServedVersion")) {
				return status("-77", "当前版本过低,请更新");
			}
			return route.answer(r);
		});
	}

	/** As route, and -99 (log in again) when the key sent names no user. */
	static void userRoute(String path, UserRoute route) {
		route(path, r -> r.user() == null ? status("-99", "登录已失效,请重新登录") : route.answer(r, r.user()));
	}

	static JSONObject status(String status, String detail) {
		JSONObject answer = Store.fail(detail);
		answer.put("status", status);
		return answer;
	}

	/** The code last sent to the phone for the purpose, or null. */
	static JSONObject code(StubServer.Request r, String phone, String type) {
		for (Object o : r.store.list("validateCodes")) {
			JSONObject sent = (JSONObject) o;
			if (phone.equals(sent.getString("phone")) && type.equals(sent.getString("type"))) {
				return sent;
			}
		}
		return null;
	}

	/** The user logged in: a new key, in the envelope and in the user. */
	static JSONObject withKey(JSONObject user) {
		user.put("key", Store.newKey());
		JSONObject answer = Store.ok(userData(user));
		answer.put("key", user.getString("key"));
		return answer;
	}

	/** The user as the app reads it: everything but the password. */
	static JSONObject userData(JSONObject user) {
		JSONObject data = (JSONObject) user.clone();
		data.remove("password");
		data.remove("withdrawPassword");
		return data;
	}
}
