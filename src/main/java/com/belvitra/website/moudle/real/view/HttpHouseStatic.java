/*
 * Holds built-in tag lists as JSON array strings, where each entry is an object with an id, a
 * code, a display name, a parentId and audit fields. PublishPreference returns these strings when
 * nothing has been saved under the matching key: HOUSETYPE under houseTypelist, TOWARD under
 * towardlist, DECORATE under decoratelist and SIGN under signlist. Within one array every entry
 * shares a parentId that is one less than the first entry's id, e.g. SIGN uses 10021 for ids 10022
 * to 10024.
 */
package com.belvitra.website.moudle.real.view;

public class HttpHouseStatic {

	/**
	 * Three entries, with the codes residence, villa and commercial under parentId 10001;
	 * gethouseTypeListDateVersion returns this string when nothing is saved.
	 */
	public static String HOUSETYPE = "[{\"id\":10002,\"creater\":\"1\",\"createTime\":1426771026000,\"modifier\":\"1\",\"modifyTime\":1425968196000,\"version\":1,\"code\":\"residence\",\"name\":\"住宅\",\"parentId\":10001,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10003,\"creater\":\"1\",\"createTime\":1426771029000,\"modifier\":\"1\",\"modifyTime\":1425968317000,\"version\":1,\"code\":\"villa\",\"name\":\"别墅\",\"parentId\":10001,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10004,\"creater\":\"1\",\"createTime\":1426771031000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"commercial\",\"name\":\"商住\",\"parentId\":10001,\"path\":null,\"type\":null,\"disabled\":null}]";

	/**
	 * Ten entries under parentId 10005, with ids 10006 to 10015. Several codes contain others,
	 * e.g. south appears inside south_north, southeast and southwest, which matters to any
	 * matching done with String.contains as in HouseTagView.
	 */
	public static String TOWARD = "[{\"id\":10006,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"south\",\"name\":\"朝南\",\"parentId\":10005,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10007,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"north\",\"name\":\"朝北\",\"parentId\":10005,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10008,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"east\",\"name\":\"朝东\",\"parentId\":10005,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10009,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"west\",\"name\":\"朝西\",\"parentId\":10005,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10010,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"east_west\",\"name\":\"东西向\",\"parentId\":10005,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10011,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"south_north\",\"name\":\"南北通透\",\"parentId\":10005,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10012,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"southeast\",\"name\":\"东南\",\"parentId\":10005,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10013,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"northeast\",\"name\":\"东北\",\"parentId\":10005,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10014,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"southwest\",\"name\":\"西南\",\"parentId\":10005,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10015,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"northwest\",\"name\":\"西北\",\"parentId\":10005,\"path\":null,\"type\":null,\"disabled\":null}]";

	/**
	 * Four entries under parentId 10016, with ids 10017 to 10020 and the codes workblank, simple,
	 * refined and luxury; getDecorateList returns this string when nothing is saved.
	 */
	public static String DECORATE = "[{\"id\":10017,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"workblank\",\"name\":\"毛坯\",\"parentId\":10016,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10018,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"simple\",\"name\":\"简装修\",\"parentId\":10016,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10019,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"refined\",\"name\":\"精装修\",\"parentId\":10016,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10020,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"luxury\",\"name\":\"豪华装修\",\"parentId\":10016,\"path\":null,\"type\":null,\"disabled\":null}]";

	/**
	 * Three entries under parentId 10021 with the codes five_year, sole and school, none of which
	 * contains another. HouseTagView reads this list through getSignList when the server returns
	 * no tags or the request fails.
	 */
	public static String SIGN = "[{\"id\":10022,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"five_year\",\"name\":\"满五年\",\"parentId\":10021,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10023,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"sole\",\"name\":\"唯一住房\",\"parentId\":10021,\"path\":null,\"type\":null,\"disabled\":null},{\"id\":10024,\"creater\":\"1\",\"createTime\":1425968588000,\"modifier\":null,\"modifyTime\":1425968357000,\"version\":1,\"code\":\"school\",\"name\":\"学区房\",\"parentId\":10021,\"path\":null,\"type\":null,\"disabled\":null}]";
}
