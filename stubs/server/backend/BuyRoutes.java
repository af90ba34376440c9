package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Endpoints of the buy lists, filters, appointments, new-house detail, coupons, group purchase, purchase demand. */
class BuyRoutes {

	static void register() {
		// new houses of the city, by keyword, label, areas, average price (万/㎡ tiers), category, decoration (1 毛坯,
		// 2 简装, 3 精装) and the floor space of a house type, paged
		StubServer.route(Routes.BASE + "newHouse/queryNewHouse.do", r -> {
			List<Object> found = new ArrayList<Object>();
			for (Object o : r.store.list("newHouses")) {
				JSONObject h = (JSONObject) o;
				double price = h.getDoubleValue("averagePrice") / 10000;
				if (r.param("cityId").equals(h.getString("cityId"))
						&& has(r.param("inputVal"), h.getString("houseName"), h.getString("areaName"), h.getString("houseAddress"))
						&& (r.param("labelName").isEmpty() || in(r.param("labelName"), h.getString("houseBj")) || in(r.param("labelName"), h.getString("sign")))
						&& (r.param("areaId").isEmpty() || in(h.getString("areaId"), r.param("areaId")))
						&& (r.param("beginAvgPrice").isEmpty() || price >= Double.parseDouble(r.param("beginAvgPrice")))
						&& (r.param("endAvgPrice").isEmpty() || price <= Double.parseDouble(r.param("endAvgPrice")))
						&& (r.param("houseProperty").isEmpty() || in(h.getString("houseProperty"), r.param("houseProperty")))
						&& (r.param("apartment").isEmpty() || "0".equals(r.param("apartment")) || r.param("apartment").equals(h.getString("apartment")))
						&& roomFits(h.getJSONArray("picHx"), parse(r.param("minArea")), r.param("maxArea").isEmpty() ? 1e9 : parse(r.param("maxArea")))) {
					found.add(h);
				}
			}
			return Store.page(found, r.intParam("pageNumber", 1), r.intParam("pageSize", 10));
		});
		// second-hand houses of the city, by village/area name, sign code, decoration, type, rooms (4 = 4 and more),
		// total price (yuan, as the houses hold it; 2000万 = no limit), area (600 = no limit) and areas, paged; listings under review are not on sale
		StubServer.route(Routes.BASE + "secondHouse/scdHouseList.do", r -> {
			List<Object> found = new ArrayList<Object>();
			for (Object o : r.store.list("secondHouses")) {
				JSONObject h = (JSONObject) o;
				JSONObject village = r.store.find("villages", "villageId", h.getString("villageId"));
				double price = h.getDoubleValue("totalPrice"), area = h.getDoubleValue("area");
				int rooms = h.getIntValue("roomCount");
				if (r.param("cityId").equals(h.getString("cityId"))
						&& has(r.param("villageNameOrAreaName"), h.getString("title"), village == null ? null : village.getString("villageName"), areaName(r.store, h))
						&& (r.param("sign").isEmpty() || in(r.param("sign"), h.getString("sign")))
						&& (r.param("areaId").isEmpty() || in(h.getString("areaId"), r.param("areaId")))
						&& anyOf(r, "decorate", h.getString("decorate")) && anyOf(r, "type", h.getString("type"))
						&& anyOf(r, "roomCount", String.valueOf(Math.min(rooms, 4)))
						&& (r.param("priceMin").isEmpty() || price >= Double.parseDouble(r.param("priceMin")))
						&& (r.param("priceMax").isEmpty() || Double.parseDouble(r.param("priceMax")) >= 20000000 || price <= Double.parseDouble(r.param("priceMax")))
						&& (r.param("areaMin").isEmpty() || area >= Double.parseDouble(r.param("areaMin")))
						&& (r.param("areaMax").isEmpty() || Double.parseDouble(r.param("areaMax")) >= 600 || area <= Double.parseDouble(r.param("areaMax")))
						&& !"audit".equals(h.getString("status"))) {
					found.add(h);
				}
			}
			return Store.page(found, r.intParam("pageNumber", 1), r.intParam("pageSize", 10));
		});
		// the whole detail of one new house, its group buys counted, collect and appointment as the user's records say
		StubServer.route(Routes.BASE + "newHouse/newHouseDetail.do", r -> {
			JSONObject h = r.store.find("newHouses", "houseId", r.param("houseId"));
			if (h == null) {
				return Store.fail("该楼盘不存在");
			}
			JSONObject d = (JSONObject) h.clone();
			List<JSONObject> groups = groups(r, h.getString("projectId"));
			d.put("housePic", h.getJSONArray("housePics"));
			d.put("picUrl", h.getString("housePic"));
			d.put("projectTypeSize", groups.size());
			d.put("projectTypeId", groups.isEmpty() ? "" : groups.get(0).getString("projectTypeId"));
			d.put("productName", groups.isEmpty() ? "" : groups.get(0).getString("productName"));
			d.put("discountInfo", groups.isEmpty() ? h.getString("discountInfo") : groups.get(0).getString("discountInfo"));
			d.put("dealRecordTotalNum", String.valueOf(h.getJSONArray("dealRecorder").size()));
			d.put("isCollect", mine(r, "collections", "new", h.getString("houseId")) == null ? "0" : "1");
			d.put("isAppointment", mine(r, "appointments", "new", h.getString("houseId")) == null ? "0" : "1");
			return Store.ok(d);
		});
		StubServer.route(Routes.BASE + "newHouse/collect.do", r -> {
			if (r.user() == null) {
				return loginFirst();
			}
			if (r.store.find("newHouses", "houseId", r.param("houseId")) == null) {
				return Store.fail("该楼盘不存在");
			}
			if (mine(r, "collections", "new", r.param("houseId")) == null) {
				r.store.list("collections").add(record(r, "new"));
			}
			return Store.ok("");
		});
		StubServer.route(Routes.BASE + "newHouse/cancelCollect.do", r -> {
			if (r.user() == null) {
				return loginFirst();
			}
			r.store.list("collections").remove(mine(r, "collections", "new", r.param("houseId")));
			return Store.ok("");
		});
		// a booking of a new or a second-hand house, once per user and house; answers the house's name
		StubServer.route(Routes.BASE + "newHouse/appointNewHouse.do", r -> appoint(r, "new"));
		StubServer.route(Routes.BASE + "secondHouse/appointHouse.do", r -> appoint(r, "second"));
		StubServer.route(Routes.BASE + "newHouse/financialServices.do", r -> Store.ok(r.store.list("financialServices")));
		// the coupon of a project, then buying it (once per user and project): see pay()
		StubServer.route(Routes.BASE + "newHouse/queryHouseVou.do", r -> {
			JSONObject h = r.store.find("newHouses", "projectId", r.param("projectId"));
			if (h == null || h.getDoubleValue("houseVouPrice") <= 0) {
				return Store.fail("该楼盘暂无好屋券");
			}
			JSONObject c = pick(h, "houseName", "belvitraCouponId", "houseVouPrice", "preferentialPrice", "commission", "housePic",
					"houseVouPersent", "projectId", "diffDay");
			List<JSONObject> groups = groups(r, h.getString("projectId"));
			c.put("projectTypeId", groups.isEmpty() ? "" : groups.get(0).getString("projectTypeId"));
			return Store.ok(c);
		});
		StubServer.route(Routes.BASE + "newHouse/buyHouseVou.do", r -> {
			JSONObject h = r.store.find("newHouses", "projectId", r.param("projectId"));
			if (r.user() == null) {
				return loginFirst();
			}
			if (h == null || !h.getString("belvitraCouponId").equals(r.param("belvitraCouponId"))) {
				return Store.fail("该好屋券不存在");
			}
			if (paid(r, "coupon", h.getString("projectId"), null) != null) {
				return Store.fail("您已购买过该楼盘的好屋券");
			}
			return pay(r, "coupon", h, null, h.getDoubleValue("houseVouPrice"));
		});
		// the group buys of a project, each marked with the user's paid order of it
		StubServer.route(Routes.BASE + "newHouse/queryTuanGouList.do", r -> {
			JSONObject h = r.store.find("newHouses", "projectId", r.param("projectId"));
			JSONArray rows = new JSONArray();
			for (JSONObject g : groups(r, r.param("projectId"))) {
				JSONObject row = group(h, g);
				JSONObject order = r.user() == null ? null : paid(r, "tuangou", g.getString("projectId"), g.getString("projectTypeId"));
				row.put("status", order == null ? "" : "已购买");
				row.put("receiptNum", order == null ? "" : order.getString("orderId"));
				row.put("payNum", order == null ? "" : order.getString("payNum"));
				rows.add(row);
			}
			return Store.ok(rows);
		});
		StubServer.route(Routes.BASE + "newHouse/queryTuanGouDetail.do", r -> {
			JSONObject g = r.store.find("tuangou", "projectTypeId", r.param("projectTypeId"));
			if (g == null) {
				return Store.fail("该团购不存在");
			}
			JSONObject row = group(r.store.find("newHouses", "projectId", g.getString("projectId")), g);
			row.put("groupAmount", g.getDoubleValue("groupAmount"));
			return Store.ok(row);
		});
		// what the user pays for a group buy: the coupon they hold (isBuy yes) or may buy with it (its fee)
		StubServer.route(Routes.BASE + "newHouse/queryTuanGouConfirm.do", r -> {
			JSONObject g = r.store.find("tuangou", "projectTypeId", r.param("productTypeId"));
			if (r.user() == null) {
				return loginFirst();
			}
			if (g == null) {
				return Store.fail("该团购不存在");
			}
			JSONObject h = r.store.find("newHouses", "projectId", g.getString("projectId"));
			JSONObject c = group(h, g);
			c.put("groupAmount", g.getDoubleValue("groupAmount"));
			c.put("couponAmount", couponAmount(h, g));
			c.put("belvitraCouponFee", h.getDoubleValue("houseVouPrice"));
			c.put("belvitraCouponId", h.getString("belvitraCouponId"));
			c.put("belvitraCouponVersion", "1");
			c.put("isBuy", paid(r, "coupon", h.getString("projectId"), null) != null ? "yes" : "no");
			c.put("isUseCoupon", couponAmount(h, g) > 0 ? "yes" : "no");
			c.put("isGroupBuy", h.getString("isGroupBuy"));
			return Store.ok(c);
		});
		// a group buy: once per user and product, the amount checked against the product and the coupon
		StubServer.route(Routes.BASE + "newHouse/tuanGouTicketDeal.do", r -> {
			JSONObject g = r.store.find("tuangou", "projectTypeId", r.param("productTypeId"));
			if (r.user() == null) {
				return loginFirst();
			}
			if (g == null) {
				return Store.fail("该团购不存在");
			}
			JSONObject h = r.store.find("newHouses", "projectId", g.getString("projectId"));
			if (paid(r, "tuangou", g.getString("projectId"), g.getString("projectTypeId")) != null) {
				return Store.fail("您已购买过该团购,不能重复购买");
			}
			boolean useCoupon = "yes".equals(r.param("isUseCoupon")), holds = paid(r, "coupon", h.getString("projectId"), null) != null;
			double amount = g.getDoubleValue("groupAmount") - (useCoupon ? couponAmount(h, g) : 0)
					+ (useCoupon && !holds ? h.getDoubleValue("houseVouPrice") : 0);
			if (Math.abs(amount - parse(r.param("payAmount"))) > 0.005) {
				return Store.fail("支付金额有误,请重新下单");
			}
			return pay(r, "tuangou", h, g, amount);
		});
		// the bank's online payment page of an order, a payment service: it shows the order unpaid and settles nothing
		StubServer.route(Routes.BASE + "pay/kqPay.do", r -> resultPage(r.store.find("orders", "orderId", r.param("orderId"))));
		StubServer.route(Routes.BASE + "pay/result.do", r -> resultPage(r.store.find("orders", "orderId", r.param("orderId"))));
		// the user's purchase demand: kept (one per user) and shown again
		StubServer.route(Routes.BASE + "purchaseDemand/buyHouseIntent.do", r -> {
			JSONObject user = r.user();
			if (user == null) {
				return loginFirst();
			}
			JSONObject demand = record(r, "demand");
			r.store.list("demands").remove(r.store.find("demands", "userId", user.getString("brokerId")));
			r.store.list("demands").add(demand);
			return Store.ok("");
		});
		StubServer.route(Routes.BASE + "purchaseDemand/queryBuyHouseIntent.do", r -> {
			JSONObject user = r.user();
			if (user == null) {
				return loginFirst();
			}
			JSONObject demand = r.store.find("demands", "userId", user.getString("brokerId"));
			if (demand == null) {
				return Store.ok(new JSONObject());
			}
			JSONObject d = pick(demand, "intent", "housingType", "houseType", "minAmount", "maxAmount", "minSquareMetre", "maxSquareMetre",
					"areaIds", "tags", "loanService");
			JSONObject loan = r.store.find("financialServices", "productCode", demand.getString("loanService"));
			d.put("loanServiceName", loan == null ? "不需要" : loan.getString("productName"));
			return Store.ok(d);
		});
	}

	static JSONObject loginFirst() {
		JSONObject answer = Store.fail("请先登录");
		answer.put("status", "-99");
		return answer;
	}

	/** The user's entry of a shared list (collections, appointments) for a house of that type, or null. */
	static JSONObject mine(StubServer.Request r, String list, String type, String houseId) {
		JSONObject user = r.user();
		for (Object o : r.store.list(list)) {
			JSONObject e = (JSONObject) o;
			if (user != null && user.getString("brokerId").equals(e.getString("userId")) && type.equals(e.getString("type"))
					&& houseId.equals(e.getString("houseId"))) {
				return e;
			}
		}
		return null;
	}

	/** A new entry of the user's, with the form the app sent. */
	static JSONObject record(StubServer.Request r, String type) {
		JSONObject e = new JSONObject(true);
		e.putAll(r.form);
		e.remove("key");
		e.remove("digest");
		e.put("userId", r.user().getString("brokerId"));
		e.put("type", type);
		e.put("houseId", r.param("houseId"));
		e.put("time", System.currentTimeMillis());
		return e;
	}

	static Object appoint(StubServer.Request r, String type) {
		if (r.user() == null) {
			return loginFirst();
		}
		JSONObject h = "new".equals(type) ? r.store.find("newHouses", "houseId", r.param("houseId"))
				: r.store.find("secondHouses", "housesId", r.param("houseId"));
		if (h == null) {
			return Store.fail("该房源不存在");
		}
		if (r.param("appointmentTime").isEmpty()) {
			return Store.fail("请选择看房时间");
		}
		if (mine(r, "appointments", type, r.param("houseId")) != null) {
			return Store.fail("您已预约过，不需要重复预约");
		}
		r.store.list("appointments").add(record(r, type));
		JSONObject data = new JSONObject();
		data.put("houseName", h.containsKey("houseName") ? h.getString("houseName") : h.getString("title"));
		return Store.ok(data);
	}

	static List<JSONObject> groups(StubServer.Request r, String projectId) {
		List<JSONObject> groups = new ArrayList<JSONObject>();
		for (Object o : r.store.list("tuangou")) {
			if (((JSONObject) o).getString("projectId").equals(projectId)) {
				groups.add((JSONObject) o);
			}
		}
		return groups;
	}

	/** A group buy as the screens read it, with its project's name, picture and coupon. */
	static JSONObject group(JSONObject h, JSONObject g) {
		JSONObject row = pick(h, "houseName", "housePic", "houseVouPersent", "preferentialPrice");
		row.putAll(g);
		row.put("groupAmount", g.getString("groupAmount"));
		return row;
	}

	/** What the project's coupon takes off a group buy: its amount, or its percent of the group price. */
	static double couponAmount(JSONObject h, JSONObject g) {
		double percent = h.getDoubleValue("houseVouPersent");
		return percent > 0 ? Math.round(g.getDoubleValue("groupAmount") * percent) / 100.0 : h.getDoubleValue("preferentialPrice");
	}

	/** The user's paid order of that kind for the project (and product), or null. */
	static JSONObject paid(StubServer.Request r, String kind, String projectId, String productTypeId) {
		for (Object o : r.store.list("orders")) {
			JSONObject e = (JSONObject) o;
			if (r.user().getString("brokerId").equals(e.getString("userId")) && kind.equals(e.getString("kind")) && "3".equals(e.getString("status"))
					&& projectId.equals(e.getString("projectId")) && (productTypeId == null || productTypeId.equals(e.getString("productTypeId")))) {
				return e;
			}
		}
		return null;
	}

	/**
	 * A purchase. Without payType (the buy button): whether the balance covers it and the balance; when it
	 * does not, also the web payment page of a new order to pay. payType "wallet": the balance must cover it; it is lowered, a
	 * wallet record written and the order paid. payType "kq": a new order to pay on the web payment page.
	 */
	static Object pay(StubServer.Request r, String kind, JSONObject h, JSONObject g, double amount) {
		JSONObject user = r.user();
		double balance = user.getDoubleValue("balance");
		String payType = r.param("payType");
		if ("wallet".equals(payType) && balance < amount) {
			return Store.fail("钱包余额不足");
		}
		JSONObject data = new JSONObject(true);
		data.put("enoughMoneySign", balance >= amount ? "yes" : "no");
		if (payType.isEmpty() && balance >= amount) {
			data.put("balance", String.valueOf(balance));
			return Store.ok(data);
		}
		JSONObject order = record(r, kind);
		order.remove("type");
		order.put("orderId", "D" + (100001 + r.store.list("orders").size()));
		order.put("payNum", "P" + Store.newKey().substring(0, 10));
		order.put("kind", kind);
		order.put("status", "wallet".equals(payType) ? "3" : "1");
		order.put("amount", amount);
		order.put("projectId", h.getString("projectId"));
		order.put("houseId", h.getString("houseId"));
		order.put("projectName", h.getString("houseName"));
		order.put("productName", g == null ? h.getString("houseName") + "好屋券" : g.getString("productName"));
		order.put("discountInfo", g == null ? "" : g.getString("discountInfo"));
		r.store.list("orders").add(order);
		if ("wallet".equals(payType)) {
			user.put("balance", Math.round((balance - amount) * 100) / 100.0);
			JSONObject w = new JSONObject(true);
			w.put("recordId", "W" + Store.newKey().substring(0, 10));
			w.put("userId", user.getString("brokerId"));
			w.put("direct", "out");
			w.put("type", "3");
			w.put("money", amount);
			w.put("dealtime", order.getLongValue("time"));
			w.put("projectName", h.getString("houseName"));
			w.put("status", "交易成功");
			r.store.list("walletRecords").add(w);
		}
		data.put("balance", String.valueOf(user.getDoubleValue("balance")));
		data.put("url", HOST + ("wallet".equals(payType) ? "pay/result.do?orderId=" : "pay/kqPay.do?orderId=") + order.getString("orderId"));
		return Store.ok(data);
	}

	static final String HOST = "http://api.example" + Routes.BASE;

	static JSONObject pick(JSONObject from, String... fields) {
		JSONObject to = new JSONObject(true);
		for (String f : fields) {
			to.put(f, from == null ? "" : from.get(f));
		}
		return to;
	}

	/** No floor space asked for (min 0, no max), or one of the house types has a floor space in the range. */
	static boolean roomFits(JSONArray types, double min, double max) {
		if (min <= 0 && max >= 1e9) {
			return true;
		}
		for (int i = 0; types != null && i < types.size(); i++) {
			double area = parse(types.getJSONObject(i).getString("reference"));
			if (area >= min && area <= max) {
				return true;
			}
		}
		return false;
	}

	static double parse(String number) {
		try {
			return Double.parseDouble(number.replace(",", ""));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Codes the filters send, with the words a house may hold instead. */
	private static final List<String> CODES = Arrays.asList("residence", "住宅", "villa", "别墅", "commercial", "商业",
			"workblank", "毛坯", "simple", "简装", "refined", "精装", "luxury", "豪装");

	/** No keyword, or one of the texts contains it. */
	static boolean has(String keyword, String... texts) {
		if (keyword.trim().isEmpty()) {
			return true;
		}
		for (String text : texts) {
			if (text != null && text.contains(keyword.trim())) {
				return true;
			}
		}
		return false;
	}

	/** The value is one of the comma list's items. */
	static boolean in(String value, String commaList) {
		return value != null && commaList != null && Arrays.asList(commaList.replace("，", ",").split(",")).contains(value);
	}

	/** The indexed parameters name[0], name[1]... are absent, or one of them is the value (or its word). */
	private static boolean anyOf(StubServer.Request r, String name, String value) {
		boolean any = false;
		for (int i = 0; r.form.containsKey(name + "[" + i + "]"); i++) {
			String sent = r.param(name + "[" + i + "]");
			int at = CODES.indexOf(sent);
			if (sent.isEmpty()) {
				continue;
			}
			any = true;
			if (sent.equals(value) || at >= 0 && at % 2 == 0 && CODES.get(at + 1).equals(value)) {
				return true;
			}
		}
		return !any;
	}

	static String areaName(Store store, JSONObject house) {
		for (Object c : store.list("cities")) {
			JSONArray areas = ((JSONObject) c).getJSONArray("areas");
			for (int i = 0; areas != null && i < areas.size(); i++) {
				if (areas.getJSONObject(i).getString("id").equals(house.getString("areaId"))) {
					return areas.getJSONObject(i).getString("area_name");
				}
			}
		}
		return null;
	}

	/** The payment result page of an order, as the pay web screen shows it. */
	static String resultPage(JSONObject order) {
		String text = order == null ? "订单不存在" : ("3".equals(order.getString("status")) ? "支付成功" : "待支付") + "：订单 " + order.getString("orderId") + "，金额 ￥" + order.getString("amount");
		return "<html><body><h3>" + text + "</h3></body></html>";
	}
}
