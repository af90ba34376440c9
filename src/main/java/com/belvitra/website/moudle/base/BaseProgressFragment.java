/*
 * Adds no members to ProgressFragment; it only gives it a base-package name.
 */
package com.belvitra.website.moudle.base;

public class BaseProgressFragment extends ProgressFragment {

}
