package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the me tab: counts, viewing records, coupons, collections, orders, recommendations.
 * They read the user's entries of the shared lists (collections, appointments, orders written by
 * the buy and sell screens, secondHouses with ownerId) joined with newHouses/secondHouses, and the
 * user's recommendations (seed-me.json). A request without a known key gets status -99, which
 * sends the app to login.
 */
class MeRoutes {

	static final long DAY = 24L * 3600 * 1000;

	static void register() {
		// the me tab: wallet balance, paid coupons of each kind and the counts of the rows
		StubServer.route(Routes.BASE + "personalCenter/agent/statisticalData.do", r -> {
			JSONObject user = r.user();
			if (user == null) {
				return loginFirst();
			}
			String id = user.getString("brokerId");
			JSONObject data = new JSONObject(true);
			data.put("amount", user.getDoubleValue("balance"));
			data.put("belvitraTicketNum", String.valueOf(paidOrders(r, id, "coupon").size()));
			data.put("grouponTicketNum", String.valueOf(paidOrders(r, id, "tuangou").size()));
			data.put("publishNum", String.valueOf(mine(r, "secondHouses", "ownerId", id).size()));
			data.put("visitedNum", String.valueOf(mine(r, "appointments", "userId", id).size()));
			data.put("collectNum", String.valueOf(mine(r, "collections", "userId", id).size()));
			data.put("recommendNum", String.valueOf(mine(r, "recommendations", "userId", id).size()));
			return Store.ok(data);
		});
		// 约看记录: the user's appointments, newest first, with the house and its broker
		StubServer.route(Routes.BASE + "personalCenter/visitedHouses.do", r -> {
			JSONObject user = r.user();
			if (user == null) {
				return loginFirst();
			}
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject a : newestFirst(mine(r, "appointments", "userId", user.getString("brokerId")))) {
				rows.add(visit(r, a));
			}
			return page(r, rows);
		});
		// 我的好屋券: the paid house coupons, filtered by a part of the project's name
		StubServer.route(Routes.BASE + "personalCenter/haowuCoupon.do", r -> {
			JSONObject user = r.user();
			if (user == null) {
				return loginFirst();
			}
			String name = r.param("projectName").trim();
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject order : newestFirst(paidOrders(r, user.getString("brokerId"), "coupon"))) {
				JSONObject house = houseOf(r, order);
				if (!house.getString("houseName").contains(name)) {
					continue;
				}
				JSONObject row = new JSONObject(true);
				row.put("projectName", house.getString("houseName"));
				row.put("priceAmount", order.getDoubleValue("amount"));
				row.put("buyTime", order.getLongValue("time"));
				row.put("projectEndTime", order.containsKey("projectEndTime") ? order.getLongValue("projectEndTime") : order.getLongValue("time") + 365 * DAY);
				row.put("housePic", house.getString("housePic"));
				rows.add(row);
			}
			return page(r, rows);
		});
		// 我的团购券: the paid group-buy coupons
		StubServer.route(Routes.BASE + "personalCenter/allCoupon.do", r -> {
			JSONObject user = r.user();
			if (user == null) {
				return loginFirst();
			}
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject order : newestFirst(paidOrders(r, user.getString("brokerId"), "tuangou"))) {
				JSONObject house = houseOf(r, order);
				JSONObject row = new JSONObject(true);
				row.put("housePic", house.getString("housePic"));
				row.put("title", house.getString("houseName") + "团购券");
				row.put("payAmount", order.getDoubleValue("amount"));
				row.put("discountInfo", first(order, house, "discountInfo"));
				row.put("productName", first(order, house, "productName"));
				row.put("status", statusText(order.getString("status")));
				row.put("receiptNum", order.getString("orderId"));
				row.put("payNum", payNum(order));
				rows.add(row);
			}
			return page(r, rows);
		});
		// the electronic voucher of one of the user's paid group-buy coupons (receipt = order, poseNo = its payment)
		StubServer.route(Routes.BASE + "personalCenter/electronicVoucher.do", r -> {
			JSONObject user = r.user();
			if (user == null) {
				return loginFirst();
			}
			JSONObject order = null;
			for (JSONObject o : paidOrders(r, user.getString("brokerId"), "tuangou")) {
				if (o.getString("orderId").equals(r.param("receiptId")) && payNum(o).equals(r.param("poseNo"))) {
					order = o;
				}
			}
			if (order == null) {
				return Store.fail("未找到该电子凭证");
			}
			JSONObject house = houseOf(r, order);
			String product = first(order, house, "productName");
			JSONObject data = new JSONObject(true);
			data.put("invoiceNo", order.getString("orderId"));
			data.put("projectName", house.getString("houseName"));
			data.put("clientName", user.getString("brokerName"));
			data.put("clientPhone", user.getString("brokerPhone"));
			data.put("payContent", product.isEmpty() ? "团购券" : product);
			data.put("amount", money(order.getDoubleValue("amount")));
			data.put("groupbyCreateTime", order.getLongValue("time"));
			data.put("payType", "wallet".equals(order.getString("payType")) ? "钱包" : "网银");
			JSONObject row = new JSONObject(true);
			row.put("pose_no", payNum(order));
			row.put("invoice_amount", money(order.getDoubleValue("amount")));
			row.put("time", order.getLongValue("time"));
			row.put("strAmount", "¥" + money(order.getDoubleValue("amount")));
			JSONArray list = new JSONArray();
			list.add(row);
			data.put("list", list);
			return Store.ok(data);
		});
		// 我的收藏: the collected houses of each kind, newest collection first
		StubServer.route(Routes.BASE + "personalCenter/newHouseCollect.do", r -> collected(r, "new", "newHouses", "houseId"));
		StubServer.route(Routes.BASE + "personalCenter/scdHouseCollect.do", r -> collected(r, "second", "secondHouses", "housesId"));
		// 我的订单: the user's orders of the status asked for (all when none is sent), newest first; paged only when a page size is sent
		StubServer.route(Routes.BASE + "personalCenter/myOrder.do", r -> {
			JSONObject user = r.user();
			if (user == null) {
				return loginFirst();
			}
			String status = r.param("orderFormStatus");
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject order : newestFirst(mine(r, "orders", "userId", user.getString("brokerId")))) {
				if (!status.isEmpty() && !status.equals(order.getString("status"))) {
					continue;
				}
				JSONObject house = houseOf(r, order);
				boolean tuangou = "tuangou".equals(order.getString("kind"));
				JSONObject content = new JSONObject(true);
				content.put("orderFormid", order.getString("orderId"));
				content.put("ticketType", tuangou ? "tgq" : "hwq");
				content.put("groupDescription", tuangou ? house.getString("houseName") + "团购券" : house.getString("houseName") + "好屋券");
				content.put("productType", first(order, house, "productName"));
				content.put("price", money(order.getDoubleValue("amount")));
				JSONArray contents = new JSONArray();
				contents.add(content);
				JSONObject row = new JSONObject(true);
				row.put("orderFormNum", order.getString("orderId"));
				row.put("orderFormStatus", order.getString("status"));
				row.put("totalMoney", money(order.getDoubleValue("amount")));
				row.put("projectName", house.getString("houseName"));
				row.put("myOrderDeailVoList", contents);
				rows.add(row);
			}
			return Store.page(rows, r.intParam("pageNumber", 1), r.intParam("pageSize", rows.size()));
		});
		// 我的推荐: the clients the user recommended, latest change first, with the house's name
		StubServer.route(Routes.BASE + "personalCenter/myRecommend.do", r -> {
			JSONObject user = r.user();
			if (user == null) {
				return loginFirst();
			}
			List<JSONObject> mine = mine(r, "recommendations", "userId", user.getString("brokerId"));
			mine.sort((a, b) -> Long.compare(b.getLongValue("updateTime"), a.getLongValue("updateTime")));
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject c : mine) {
				JSONObject row = new JSONObject(true);
				row.put("clientId", c.getString("clientId"));
				row.put("clientName", c.getString("clientName"));
				row.put("clientPhone", c.getString("clientPhone"));
				JSONObject house = r.store.find("newHouses", "houseId", c.getString("houseId"));
				row.put("houseName", house != null ? house.getString("houseName") : c.getString("houseName"));
				row.put("clientState", c.getString("clientState"));
				row.put("updateTime", c.getLongValue("updateTime"));
				rows.add(row);
			}
			return page(r, rows);
		});
	}

	/** The collected houses of one kind as the house list's rows (the list's own entries). */
	private static Object collected(StubServer.Request r, String type, String houses, String idField) {
		JSONObject user = r.user();
		if (user == null) {
			return loginFirst();
		}
		List<Object> rows = new ArrayList<Object>();
		for (JSONObject c : newestFirst(mine(r, "collections", "userId", user.getString("brokerId")))) {
			JSONObject house = type.equals(c.getString("type")) ? r.store.find(houses, idField, c.getString("houseId")) : null;
			if (house != null) {
				rows.add(JSON.parseObject(house.toJSONString())); // a copy: a house given twice would be written as a $ref
			}
		}
		return page(r, rows);
	}

	/** One viewing record: the booked house (new or second-hand), its broker and the booking's dates. */
	private static JSONObject visit(StubServer.Request r, JSONObject a) {
		boolean second = "second".equals(a.getString("type"));
		JSONObject house = r.store.find(second ? "secondHouses" : "newHouses", second ? "housesId" : "houseId", a.getString("houseId"));
		if (house == null) {
			house = new JSONObject();
		}
		JSONObject row = new JSONObject(true);
		row.put("id", a.getString("houseId"));
		if (second) {
			JSONObject village = r.store.find("villages", "villageId", house.getString("villageId"));
			row.put("title", house.getString("title"));
			row.put("amountWan", wan(house.getString("totalPrice")));
			row.put("address", village != null ? village.getString("villageAddress") : "");
			row.put("houseType", house.getString("roomCount") + "室" + house.getString("hallCount") + "厅 " + house.getString("area") + "平");
		} else {
			row.put("title", house.getString("houseName"));
			row.put("amount", house.getString("averagePrice"));
			row.put("address", str(house, "houseAddress"));
			row.put("houseType", "新房");
		}
		// the broker: the one who took the booking, else the user who published the house, else the broker of its city
		JSONObject owner = str(house, "ownerId").isEmpty() ? null : r.store.find("users", "brokerId", house.getString("ownerId"));
		JSONObject broker = owner == null ? r.store.find("brokers", "cityId", str(house, "cityId")) : new JSONObject();
		if (owner != null) {
			broker.put("brokerName", owner.getString("brokerName"));
			broker.put("brokerTel", owner.getString("brokerPhone"));
		}
		row.put("brokerName", first(a, broker == null ? a : broker, "brokerName"));
		row.put("brokerTel", first(a, broker == null ? a : broker, "brokerTel"));
		row.put("status", a.containsKey("status") ? a.getString("status") : "已预约");
		row.put("submitDate", a.getLongValue("time"));
		row.put("lastChangeDate", a.containsKey("lastChangeDate") ? a.getLongValue("lastChangeDate") : a.getLongValue("time"));
		return row;
	}

	/** The new house an order was for: by houseId, else by projectId. */
	private static JSONObject houseOf(StubServer.Request r, JSONObject order) {
		JSONObject house = r.store.find("newHouses", "houseId", order.getString("houseId"));
		if (house == null) {
			house = r.store.find("newHouses", "projectId", order.getString("projectId"));
		}
		if (house == null) {
			house = new JSONObject();
			house.put("houseName", "");
		}
		return house;
	}

	private static List<JSONObject> mine(StubServer.Request r, String list, String field, String id) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (Object o : r.store.list(list)) {
			if (id.equals(((JSONObject) o).getString(field))) {
				mine.add((JSONObject) o);
			}
		}
		return mine;
	}

	private static List<JSONObject> paidOrders(StubServer.Request r, String id, String kind) {
		List<JSONObject> paid = new ArrayList<JSONObject>();
		for (JSONObject order : mine(r, "orders", "userId", id)) {
			if (kind.equals(order.getString("kind")) && "3".equals(order.getString("status"))) {
				paid.add(order);
			}
		}
		return paid;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> list) {
		list.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
		return list;
	}

	private static JSONObject page(StubServer.Request r, List<Object> rows) {
		return Store.page(rows, r.intParam("pageNumber", 1), r.intParam("pageSize", 10));
	}

	/** The field of the first object that has it non-empty, or "". */
	private static String first(JSONObject a, JSONObject b, String field) {
		return !str(a, field).isEmpty() ? str(a, field) : str(b, field);
	}

	private static String str(JSONObject o, String field) {
		String value = o.getString(field);
		return value == null ? "" : value;
	}

	/** The payment's serial number: the one the pay step kept, else made from the order's. */
	private static String payNum(JSONObject order) {
		return order.containsKey("payNum") ? order.getString("payNum") : "P" + order.getString("orderId");
	}

	private static String statusText(String status) {
		return "3".equals(status) ? "已支付" : "1".equals(status) ? "待支付" : "支付失败";
	}

	/** A price in yuan as 万, at most two decimals. */
	private static String wan(String yuan) {
		try {
			return new java.math.BigDecimal(yuan).movePointLeft(4).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static String money(double amount) {
		return new java.math.BigDecimal(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	private static JSONObject loginFirst() {
		JSONObject answer = Store.fail("请先登录");
		answer.put("status", "-99");
		return answer;
	}
}
