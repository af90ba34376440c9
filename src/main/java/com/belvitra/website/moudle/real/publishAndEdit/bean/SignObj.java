/*
 * Carries tag data. The outer class adds nothing but a serial id, and SignData holds one tag
 * together with a selection flag that only local code sets.
 */
package com.belvitra.website.moudle.real.publishAndEdit.bean;

import com.belvitra.website.moudle.base.BaseBean;

/**
 * 标签（房源标签、二手房标签）
 */
public class SignObj extends BaseBean {

	private static final long serialVersionUID = 1822164733493720183L;

	/**
	 * 一个标签：code 发给服务器，name 显示给用户；flag 表示是否选中（只在本地用）
	 */
	public static class SignData extends BaseBean {

		private static final long serialVersionUID = -5870520104744123163L;
		private String code;
		private String name;
		/**
		 * Defaults to false, so a parsed or newly built tag starts unselected.
		 */
		private boolean flag;

		public SignData() {
		}

		/**
		 * Leaves flag false, and callers mark a selection with setFlag.
		 */
		public SignData(String code, String name) {
			this.code = code;
			this.name = name;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
	}
}
