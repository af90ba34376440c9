package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Endpoints of the wallet, withdrawals, bank cards and the withdrawal password.
 *
 * walletRecords {recordId, userId, direct "in"|"out", type, money, dealtime (ms), projectName, status,
 * + customer, dealopt, bankId}: `type` is the code of the wallet screen's filter (WalletMainActivity),
 * and dealList.do filters on it ("0" = all):
 *   "1" 分享返现 (in), "2" 推荐返现 (in), "3" 购房支付 (out: a purchase paid from the wallet; no filter
 *   entry, shown under 所有), "4" 提现 (out), "5" 红包返现 (in), "6" 邀约返现 (in).
 * `money` is a positive number (the sign comes from direct); a record's balance effect is already in
 * users[].balance (whoever writes an "out" record lowers it).
 * bankCards {brokerBankId, userId, owerName, bankName, bankId, bankUrl, cardNo, provinceId, cityId,
 * isDefaut "on"|"off"}; banks {bankId, name, bankUrl} (the banks a card can be opened with).
 * users[].withdrawPassword: the six digits set, "" while none is.
 */
class WalletRoutes {

	static final String[] TYPE_NAMES = { "所有", "分享返现", "推荐返现", "购房支付", "提现", "红包返现", "邀约返现" };
	static final long WEEK = 7L * 24 * 60 * 60 * 1000;

	static void register() {
		// ok when the user has set a withdrawal password
		route("withdraw/hasWithdrawPasswd.do", (r, user) -> hasPassword(user) ? Store.ok("") : Store.fail("您还未设置提现密码"));
		// what stands before a withdrawal: 103 no card bound, 101 no withdrawal password, 100 ready
		route("bank/bindCreditCardValidate.do", (r, user) -> {
			JSONObject data = new JSONObject();
			data.put("state", cards(r, user).isEmpty() ? "103" : !hasPassword(user) ? "101" : "100");
			return Store.ok(data);
		});
		// the balance and one page of the user's records of the type asked for (0 = all), newest first
		route("wallets/dealList.do", (r, user) -> {
			String type = r.param("type");
			List<JSONObject> records = new ArrayList<JSONObject>();
			for (JSONObject record : records(r, user)) {
				if (type.isEmpty() || "0".equals(type) || type.equals(record.getString("type"))) {
					records.add(record);
				}
			}
			records.sort((a, b) -> Long.compare(b.getLongValue("dealtime"), a.getLongValue("dealtime")));
			JSONObject page = Store.page(records, r.intParam("pageNumber", 1), r.intParam("pageSize", 10));
			JSONArray rows = new JSONArray();
			for (Object o : page.getJSONArray("data")) {
				JSONObject record = (JSONObject) o;
				JSONObject row = new JSONObject(true);
				row.put("recordId", record.getString("recordId"));
				row.put("direct", record.getString("direct"));
				row.put("type", typeName(record));
				row.put("money", money(record.getBigDecimal("money")));
				row.put("dealtime", time(record.getLongValue("dealtime")));
				rows.add(row);
			}
			JSONObject data = new JSONObject();
			data.put("listBean", rows);
			page.put("data", data);
			page.put("balance", money(balance(user)));
			return page;
		});
		// one of the user's records; status 2 when there is none of that id
		route("wallets/dealDetail.do", (r, user) -> {
			JSONObject record = record(r, user, r.param("recordId"));
			if (record == null) {
				JSONObject answer = Store.fail("没有该记录");
				answer.put("status", "2");
				return answer;
			}
			JSONObject data = new JSONObject(true);
			data.put("type", ("in".equals(record.getString("direct")) ? "收入【" : "支出【") + typeName(record) + "】");
			data.put("id", record.getString("recordId"));
			data.put("status", record.getString("status"));
			data.put("projectName", record.getString("projectName"));
			data.put("money", money(record.getBigDecimal("money")));
			data.put("customer", record.getString("customer"));
			data.put("dealopt", record.getString("dealopt"));
			data.put("dealtime", time(record.getLongValue("dealtime")));
			return Store.ok(data);
		});
		// the time of the user's last withdrawal and the card it went to (while still bound); empty without one
		route("withdraw/getLastApplayTime.do", (r, user) -> {
			JSONObject last = lastWithdrawal(r, user);
			if (last == null) {
				return Store.ok("");
			}
			JSONObject data = new JSONObject(true);
			data.put("time", time(last.getLongValue("dealtime")));
			JSONObject card = card(r, user, last.getString("bankId"));
			if (card != null) {
				JSONObject bean = new JSONObject(true);
				bean.put("bankId", card.getString("brokerBankId"));
				bean.put("bankName", card.getString("bankName"));
				bean.put("cardNo", card.getString("cardNo"));
				data.put("bean", bean);
			}
			return Store.ok(data);
		});
		// checks the password, the card and the withdrawal rules, lowers the balance and writes the record
		route("withdraw/applyWithdraw.do", (r, user) -> {
			if (!hasPassword(user) || !user.getString("withdrawPassword").equals(r.param("withdrawPasswd"))) {
				return Store.fail("提现密码错误");
			}
			JSONObject card = card(r, user, r.param("bankId"));
			if (card == null) {
				return Store.fail("请选择银行卡");
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(r.param("amount"));
			} catch (NumberFormatException e) {
				return Store.fail("请输入提现金额");
			}
			if (amount.compareTo(new BigDecimal(100)) < 0) {
				return Store.fail("最少提现100");
			}
			if (amount.remainder(new BigDecimal(100)).signum() != 0) {
				return Store.fail("请输入100整数倍的金额");
			}
			if (amount.compareTo(balance(user)) > 0) {
				return Store.fail("余额不足，快去赚取吧");
			}
			JSONObject last = lastWithdrawal(r, user);
			long now = System.currentTimeMillis();
			if (last != null && now - last.getLongValue("dealtime") < WEEK) {
				return Store.fail("一周仅限提现一次");
			}
			user.put("balance", balance(user).subtract(amount));
			JSONObject record = new JSONObject(true);
			record.put("recordId", nextId(r.store.list("walletRecords"), "recordId", 100000));
			record.put("userId", user.getString("brokerId"));
			record.put("direct", "out");
			record.put("type", "4");
			record.put("money", amount);
			record.put("dealtime", now);
			record.put("projectName", "");
			record.put("status", "处理中");
			record.put("customer", "");
			String cardNo = card.getString("cardNo");
			record.put("dealopt", "提现至" + card.getString("bankName") + "(尾号 " + cardNo.substring(Math.max(0, cardNo.length() - 4)) + ")");
			record.put("bankId", card.getString("brokerBankId"));
			r.store.list("walletRecords").add(record);
			JSONObject data = new JSONObject();
			data.put("recordId", record.getString("recordId"));
			return Store.ok(data);
		});
		// the user's cards, the default first
		route("bank/getCreditCardList.do", (r, user) -> {
			List<JSONObject> cards = cards(r, user);
			cards.sort((a, b) -> Boolean.compare("on".equals(b.getString("isDefaut")), "on".equals(a.getString("isDefaut"))));
			JSONObject page = Store.page(cards, r.intParam("pageNumber", 1), r.intParam("pageSize", 10));
			JSONArray rows = new JSONArray();
			for (Object o : page.getJSONArray("data")) {
				JSONObject card = (JSONObject) o;
				JSONObject row = new JSONObject(true);
				for (String field : new String[] { "owerName", "bankName", "cardNo", "brokerBankId", "bankUrl", "isDefaut" }) {
					row.put(field, card.getString(field));
				}
				rows.add(row);
			}
			JSONObject data = new JSONObject();
			data.put("listBean", rows);
			page.put("data", data);
			return page;
		});
		// removes one of the user's cards; when it was the default, the oldest card left becomes it
		route("bank/unBindCreditCard.do", (r, user) -> {
			JSONObject card = card(r, user, r.param("brokerBankId"));
			if (card == null) {
				return Store.fail("该银行卡不存在");
			}
			r.store.list("bankCards").remove(card);
			List<JSONObject> left = cards(r, user);
			if ("on".equals(card.getString("isDefaut")) && !left.isEmpty()) {
				left.get(0).put("isDefaut", "on");
			}
			return Store.ok("");
		});
		// makes the user's card of that number the default and the others not
		route("bank/setDefaultCreditCard.do", (r, user) -> {
			JSONObject chosen = null;
			for (JSONObject card : cards(r, user)) {
				if (card.getString("cardNo").equals(r.param("bankCardNo"))) {
					chosen = card;
				}
			}
			if (chosen == null) {
				return Store.fail("该银行卡不存在");
			}
			for (JSONObject card : cards(r, user)) {
				card.put("isDefaut", card == chosen ? "on" : "off");
			}
			return Store.ok("");
		});
		// binds a card of a listed bank: 15 to 19 digits, not already bound; the first card is the default
		route("bank/addCreditCard.do", (r, user) -> {
			JSONObject bank = r.store.find("banks", "bankId", r.param("bankId"));
			String cardNo = r.param("cardNo");
			if (bank == null) {
				return Store.fail("请选择开户银行");
			}
			if (!cardNo.matches("\\d{15,19}")) {
				return Store.fail("银行卡号为15~19位数字");
			}
			if (r.param("name").isEmpty() || r.param("provinceId").isEmpty() || r.param("cityId").isEmpty()) {
				return Store.fail("请填写完整的银行卡信息");
			}
			List<JSONObject> cards = cards(r, user);
			for (JSONObject card : cards) {
				if (card.getString("cardNo").equals(cardNo)) {
					return Store.fail("该银行卡已绑定");
				}
			}
			boolean isDefault = cards.isEmpty() || "on".equals(r.param("isDefault"));
			if (isDefault) {
				for (JSONObject card : cards) {
					card.put("isDefaut", "off");
				}
			}
			JSONObject card = new JSONObject(true);
			card.put("brokerBankId", nextId(r.store.list("bankCards"), "brokerBankId", 500));
			card.put("userId", user.getString("brokerId"));
			card.put("owerName", r.param("name"));
			card.put("bankName", bank.getString("name"));
			card.put("bankId", bank.getString("bankId"));
			card.put("bankUrl", bank.getString("bankUrl"));
			card.put("cardNo", cardNo);
			card.put("provinceId", r.param("provinceId"));
			card.put("cityId", r.param("cityId"));
			card.put("isDefaut", isDefault ? "on" : "off");
			r.store.list("bankCards").add(card);
			return Store.ok("");
		});
		// the banks a card can be opened with
		route("bank/getBankList.do", (r, user) -> {
			JSONArray rows = new JSONArray();
			for (Object o : r.store.list("banks")) {
				JSONObject row = new JSONObject(true);
				row.put("name", ((JSONObject) o).getString("name"));
				row.put("bankId", ((JSONObject) o).getString("bankId"));
				rows.add(row);
			}
			JSONObject data = new JSONObject();
			data.put("listBean", rows);
			return Store.ok(data);
		});
		// the login password as typed, against the md5 the user holds
		route("withdraw/validateLoginPasswd.do", (r, user) -> md5(r.param("passwd")).equals(user.getString("password")) ? Store.ok("") : Store.fail("登录密码错误"));
		// the withdrawal (or payment) password against the one set
		route("withdraw/validateWithdrawPasswd.do", (r, user) -> {
			if (!hasPassword(user)) {
				return Store.fail("您还未设置提现密码");
			}
			return user.getString("withdrawPassword").equals(r.param("withdrawPasswd")) ? Store.ok("") : Store.fail("提现密码错误，请重新输入");
		});
		// sets the six-digit withdrawal password
		route("withdraw/setWithdrawPasswd.do", (r, user) -> {
			if (!r.param("withdrawPasswd").matches("\\d{6}")) {
				return Store.fail("提现密码为6位数字");
			}
			user.put("withdrawPassword", r.param("withdrawPasswd"));
			return Store.ok("");
		});
	}

	interface UserRoute {
		Object answer(StubServer.Request r, JSONObject user) throws Exception;
	}

	/** Every wallet endpoint needs the user: without one the app is sent to log in again (-99). */
	static void route(String path, UserRoute route) {
		StubServer.route(Routes.BASE + path, r -> {
			JSONObject user = r.user();
			if (user == null) {
				JSONObject answer = Store.fail("请重新登录");
				answer.put("status", "-99");
				return answer;
			}
			return route.answer(r, user);
		});
	}

	static boolean hasPassword(JSONObject user) {
		String password = user.getString("withdrawPassword");
		return password != null && !password.isEmpty();
	}

	static BigDecimal balance(JSONObject user) {
		BigDecimal balance = user.getBigDecimal("balance");
		return balance == null ? BigDecimal.ZERO : balance;
	}

	static List<JSONObject> owned(StubServer.Request r, String list, JSONObject user) {
		List<JSONObject> owned = new ArrayList<JSONObject>();
		for (Object o : r.store.list(list)) {
			if (user.getString("brokerId").equals(((JSONObject) o).getString("userId"))) {
				owned.add((JSONObject) o);
			}
		}
		return owned;
	}

	static List<JSONObject> records(StubServer.Request r, JSONObject user) {
		return owned(r, "walletRecords", user);
	}

	static List<JSONObject> cards(StubServer.Request r, JSONObject user) {
		return owned(r, "bankCards", user);
	}

	static JSONObject record(StubServer.Request r, JSONObject user, String recordId) {
		for (JSONObject record : records(r, user)) {
			if (record.getString("recordId").equals(recordId)) {
				return record;
			}
		}
		return null;
	}

	static JSONObject card(StubServer.Request r, JSONObject user, String brokerBankId) {
		for (JSONObject card : cards(r, user)) {
			if (card.getString("brokerBankId").equals(brokerBankId)) {
				return card;
			}
		}
		return null;
	}

	static JSONObject lastWithdrawal(StubServer.Request r, JSONObject user) {
		JSONObject last = null;
		for (JSONObject record : records(r, user)) {
			if ("4".equals(record.getString("type")) && (last == null || record.getLongValue("dealtime") > last.getLongValue("dealtime"))) {
				last = record;
			}
		}
		return last;
	}

	static String typeName(JSONObject record) {
		int type = record.getIntValue("type");
		return type > 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "其他";
	}

	static String money(BigDecimal value) {
		return (value == null ? BigDecimal.ZERO : value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	/** One above the largest numeric id the list holds. */
	static String nextId(JSONArray list, String field, long base) {
		long max = base;
		for (Object o : list) {
			try {
				max = Math.max(max, Long.parseLong(((JSONObject) o).getString(field)));
			} catch (NumberFormatException e) {
				// ids of other forms don't count
			}
		}
		return String.valueOf(max + 1);
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
