/*
 * Returns one fixed JSON text of the cities served, each with coordinates and districts, as a
 * compile-time constant. It is a subset of AllCityListStatic, with identical entries.
 */
package com.belvitra.website.tools.citylist;

/**
 * 内置的已开通城市列表：a JSON array of cities (id, city_name, city_quanpin, longitude, latitude,
 * areas of id and area_name), the same shape as the data.json of GET_COOPERATE_CITY. Seeded into
 * AppPreference on the first launch, until the server's list replaces it.
 */
public class CooperateCityListStatic {

	public String getStaticCityList() {
		// Entries are in display order, not id order: 杭州 (52) comes before 北京 (1), so whoever
		// reads this list sees that order unless it sorts.
		return "[{\"id\":52,\"city_name\":\"杭州\",\"city_quanpin\":\"hangzhou\",\"longitude\":\"120.155070\",\"latitude\":\"30.274084\",\"areas\":[{\"id\":5201,\"area_name\":\"西湖区\"},{\"id\":5202,\"area_name\":\"上城区\"},{\"id\":5203,\"area_name\":\"滨江区\"}]}," +
			"{\"id\":1,\"city_name\":\"北京\",\"city_quanpin\":\"beijing\",\"longitude\":\"116.407526\",\"latitude\":\"39.904030\",\"areas\":[{\"id\":101,\"area_name\":\"朝阳区\"},{\"id\":102,\"area_name\":\"海淀区\"},{\"id\":103,\"area_name\":\"东城区\"}]}," +
			"{\"id\":2,\"city_name\":\"上海\",\"city_quanpin\":\"shanghai\",\"longitude\":\"121.473701\",\"latitude\":\"31.230416\",\"areas\":[{\"id\":201,\"area_name\":\"浦东新区\"},{\"id\":202,\"area_name\":\"徐汇区\"},{\"id\":203,\"area_name\":\"静安区\"}]}," +
			"{\"id\":40,\"city_name\":\"南京\",\"city_quanpin\":\"nanjing\",\"longitude\":\"118.796877\",\"latitude\":\"32.060255\",\"areas\":[{\"id\":4001,\"area_name\":\"玄武区\"},{\"id\":4002,\"area_name\":\"鼓楼区\"}]}," +
			"{\"id\":77,\"city_name\":\"深圳\",\"city_quanpin\":\"shenzhen\",\"longitude\":\"114.057868\",\"latitude\":\"22.543099\",\"areas\":[{\"id\":7701,\"area_name\":\"南山区\"},{\"id\":7702,\"area_name\":\"福田区\"}]}]";
	}
}
