/*
 * Returns one fixed JSON text listing provinces in display order, each with its cities and each
 * city's districts. The concatenated literals form a compile-time constant, so every call returns
 * the same string. Nothing is parsed here; the key names (including "citys") and the string-typed
 * coordinates must match whatever parses the list.
 */
package com.belvitra.website.tools.citylist;

/**
 * 内置的全部省市列表：a JSON array of provinces (id, province_name, province_quanpin,
 * province_order, citys), each city as in CooperateCityListStatic. Seeded into AppPreference on
 * the first launch and read by CityBiz.
 */
public class AllCityListStatic {

	/**
	 * Province ids are not consecutive (1, 2, 10, 11, 19) while province_order runs from 1 to 5,
	 * so order is carried by province_order and not by id.
	 */
	public String getStaticCityList() {
		// District ids are the city id times 100 plus a running number, e.g. 杭州 52 gives 5201 to
		// 5203. Each city here has the same id, coordinates and districts as in
		// CooperateCityListStatic.
		return "[{\"id\":1,\"province_name\":\"北京市\",\"province_quanpin\":\"beijingshi\",\"province_order\":1,\"citys\":[{\"id\":1,\"city_name\":\"北京\",\"city_quanpin\":\"beijing\",\"longitude\":\"116.407526\",\"latitude\":\"39.904030\",\"areas\":[{\"id\":101,\"area_name\":\"朝阳区\"},{\"id\":102,\"area_name\":\"海淀区\"},{\"id\":103,\"area_name\":\"东城区\"}]}]}," +
			"{\"id\":2,\"province_name\":\"上海市\",\"province_quanpin\":\"shanghaishi\",\"province_order\":2,\"citys\":[{\"id\":2,\"city_name\":\"上海\",\"city_quanpin\":\"shanghai\",\"longitude\":\"121.473701\",\"latitude\":\"31.230416\",\"areas\":[{\"id\":201,\"area_name\":\"浦东新区\"},{\"id\":202,\"area_name\":\"徐汇区\"},{\"id\":203,\"area_name\":\"静安区\"}]}]}," +
			"{\"id\":10,\"province_name\":\"江苏省\",\"province_quanpin\":\"jiangsusheng\",\"province_order\":3,\"citys\":[{\"id\":40,\"city_name\":\"南京\",\"city_quanpin\":\"nanjing\",\"longitude\":\"118.796877\",\"latitude\":\"32.060255\",\"areas\":[{\"id\":4001,\"area_name\":\"玄武区\"},{\"id\":4002,\"area_name\":\"鼓楼区\"}]},{\"id\":41,\"city_name\":\"苏州\",\"city_quanpin\":\"suzhou\",\"longitude\":\"120.585315\",\"latitude\":\"31.298886\",\"areas\":[{\"id\":4101,\"area_name\":\"姑苏区\"},{\"id\":4102,\"area_name\":\"工业园区\"}]}]}," +
			"{\"id\":11,\"province_name\":\"浙江省\",\"province_quanpin\":\"zhejiangsheng\",\"province_order\":4,\"citys\":[{\"id\":52,\"city_name\":\"杭州\",\"city_quanpin\":\"hangzhou\",\"longitude\":\"120.155070\",\"latitude\":\"30.274084\",\"areas\":[{\"id\":5201,\"area_name\":\"西湖区\"},{\"id\":5202,\"area_name\":\"上城区\"},{\"id\":5203,\"area_name\":\"滨江区\"}]},{\"id\":53,\"city_name\":\"宁波\",\"city_quanpin\":\"ningbo\",\"longitude\":\"121.550357\",\"latitude\":\"29.874556\",\"areas\":[{\"id\":5301,\"area_name\":\"海曙区\"},{\"id\":5302,\"area_name\":\"鄞州区\"}]}]}," +
			"{\"id\":19,\"province_name\":\"广东省\",\"province_quanpin\":\"guangdongsheng\",\"province_order\":5,\"citys\":[{\"id\":76,\"city_name\":\"广州\",\"city_quanpin\":\"guangzhou\",\"longitude\":\"113.264385\",\"latitude\":\"23.129112\",\"areas\":[{\"id\":7601,\"area_name\":\"天河区\"},{\"id\":7602,\"area_name\":\"越秀区\"}]},{\"id\":77,\"city_name\":\"深圳\",\"city_quanpin\":\"shenzhen\",\"longitude\":\"114.057868\",\"latitude\":\"22.543099\",\"areas\":[{\"id\":7701,\"area_name\":\"南山区\"},{\"id\":7702,\"area_name\":\"福田区\"}]}]}]";
	}
}
