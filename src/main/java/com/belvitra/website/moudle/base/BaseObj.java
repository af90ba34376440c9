package com.belvitra.website.moudle.base;

import com.belvitra.website.tools.CheckUtil;

/**
 * Common response wrapper. Status, detail and paging values are strings, and data is kept
 * unparsed.
 */
public class BaseObj extends BaseBean{

	/**
	 * Fixed for Java serialization; changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -3289443785103670545L;

	private String status;	
	private String detail;
	
	private String key;
	
	public String data;
	
	private String pageSize;
	
	
	private String pageNumber;
	
	private String totalSize;
	
	private String totalPage;

	/**
	 * Only a status of exactly "1" counts as success. Null, empty or any other value gives false.
	 */
	public boolean isOk(){
		if(!CheckUtil.isEmpty(status) && "1".equals(status)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the detail
	 */
	public String getDetail() {
		// Never returns null; a missing detail becomes "".
		return CheckUtil.isEmpty(detail) ? "" : detail ;
	}

	/**
	 * @param detail the detail to set
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}


	/**
	 * @return the pageSize
	 */
	public String getPageSize() {
		// Missing paging values fall back to defaults: pageSize "0", pageNumber "1", totalSize
		// "10", totalPage "1".
		return CheckUtil.isEmpty(pageSize) ? "0" : pageSize;
	}

	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return the pageNumber
	 */
	public String getPageNumber() {
		return CheckUtil.isEmpty(pageNumber) ? "1" : pageNumber;
	}

	/**
	 * @param pageNum the pageNumber to set
	 */
	public void setPageNumber(String pageNum) {
		this.pageNumber = pageNum;
	}

	/**
	 * @return the totalSize
	 */
	public String getTotalSize() {
		return CheckUtil.isEmpty(totalSize) ? "10" : totalSize ;
	}

	/**
	 * @param totalSize the totalSize to set
	 */
	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * @return the totalPage
	 */
	public String getTotalPage() {
		return CheckUtil.isEmpty(totalPage) ? "1" : totalPage;
	}

	/**
	 * @param totalPage the totalPage to set
	 */
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	@Override
	public String toString() {
		// Paging fields are left out of this text.
		return "BaseReqMode [status=" + status + ", detail=" + detail + ", key=" + key + ", data=" + data + "]";
	}
	
	
}
