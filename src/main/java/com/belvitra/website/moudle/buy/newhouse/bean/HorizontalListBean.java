/*
 * Declares no members of its own; everything it carries comes from BaseResponse.
 */
package com.belvitra.website.moudle.buy.newhouse.bean;

import com.belvitra.website.moudle.base.BaseResponse;

public class HorizontalListBean extends BaseResponse {

	private static final long serialVersionUID = 2250638099951868392L;

}
