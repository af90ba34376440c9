/*
 * Empty Serializable root, so any bean extending it can be put into an Intent or Bundle extra.
 */
package com.belvitra.website.moudle.base;

import java.io.Serializable;

/**
 * Root of the app's beans: Serializable, so beans can travel in Intent extras.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 6725483170371519542L;

}
