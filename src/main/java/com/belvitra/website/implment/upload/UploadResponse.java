/*
 * Holds the result of one image upload. The status and detail come from BaseObj, and the three
 * file fields describe what the server stored. localPath and localType are filled on the device,
 * so a reply can be matched back to the picture that produced it.
 */
package com.belvitra.website.implment.upload;

import com.belvitra.website.moudle.base.BaseObj;

/**
 * 图片上传的返回：status/detail from BaseObj, plus the stored file's key and addresses.
 * localPath and localType are set on the client only (the picked file and where it came from).
 */
public class UploadResponse extends BaseObj {

	/**
	 * An explicit serialVersionUID keeps the id fixed when members change, so copies already
	 * written out stay readable.
	 */
	private static final long serialVersionUID = 4105634427836011726L;

	/** 文件在服务器上的key */
	private String fileKey;
	/** 文件key（发布、头像接口用它） */
	private String fileKeyUrl;
	/** 图片的访问地址 */
	private String picUrl;

	/** 本地图片路径 */
	public String localPath;
	/** 本地图片来源 */
	public int localType;

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public String getFileKeyUrl() {
		return fileKeyUrl;
	}

	public void setFileKeyUrl(String fileKeyUrl) {
		this.fileKeyUrl = fileKeyUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * Lists every field, including localType, which has no accessor, so a single log line shows
	 * both the server and the device side of the upload.
	 */
	@Override
	public String toString() {
		return "UploadResponse [status=" + getStatus() + ", detail=" + getDetail() + ", fileKey="
				+ fileKey + ", fileKeyUrl=" + fileKeyUrl + ", picUrl=" + picUrl + ", localPath="
				+ localPath + ", localType=" + localType + "]";
	}
}
