/*
 * Uploads one local image file and reports its progress to an IUploadListener while showing a
 * loading dialog. uploadImage checks the file, attaches it under "file", and hands the request to
 * RequestClient. The callback shows the dialog on start and closes it on success or failure. It
 * parses the reply into an UploadResponse and calls the listener in the order onStart, then
 * onSuccess or onFailure, then onFinish.
 */
package com.belvitra.website.implment.upload;

import android.support.v4.app.DialogFragment;

import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class UpLoadImg {

	public static final String TAG = "UpLoadImg";
	
	
	public interface IUploadListener {

		void onSuccess(UploadResponse uploadResponse);

		void onFinish();

		void onFailure();
		
		void onStart();

	}

	public static void uploadImage(final BaseFragmentActivity mContext, String path,
			final IUploadListener iListener) {
		RequestParams param = new RequestParams();

		File file = new File(path);
		// A missing file ends here with only a toast; no listener method is called.
		if (!file.exists()) {
			ToastUser.showToastLong(mContext, "文件不存在");
			return;
		} else {
			try {
				param.put("file", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
		}
		RequestClient.request(mContext,
				"https://api.example/customer-app-web/personalCenter/agent/upload.do", param,
				new ITextResponseCallback() {

			// Set in onStart and read by the later callbacks, so each upload has its own dialog.
			DialogFragment upDialog;
			@Override
			public void onSuccess(String responseString) {
				// Skipped when the activity is finishing, so no dismiss is tried on a closing
				// screen.
				if(mContext!=null&&!mContext.isFinishing()){					
					if(upDialog!=null){
						upDialog.dismiss();
					}
				}
				
				MyLog.d("dev_user", "上传图片的结果" + responseString);
				UploadResponse uploadResponse = CommonUtil.strToBean(responseString,
						UploadResponse.class);
				// Only status "1" reaches the listener's onSuccess. Any other status shows the
				// server's detail text and calls neither onSuccess nor onFailure.
				if ("1".equals(uploadResponse.getStatus())) {
					iListener.onSuccess(uploadResponse);
				} else {
					ToastUser.showToastLong(mContext, uploadResponse.getDetail());
				}
			}

			@Override
			public void onStart() {
				MyLog.d(TAG, "开始上传");
				iListener.onStart();
				upDialog = DialogManager.showLoadingDialog(mContext, "正在上传...", false);
			}

			@Override
			public void onFinish() {
				iListener.onFinish();
				MyLog.d(TAG, "上传结束");
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers,
					String responseString) {
				if(mContext!=null&&!mContext.isFinishing()){					
					if(upDialog!=null){
						upDialog.dismiss();
					}
				}
				MyLog.d(TAG, "上传失败" + statusCode);
				// The same timeout toast is shown for every failure, whatever the status code.
				ToastUser.showToastLong(mContext, "上传超时");
				iListener.onFailure();
			}
		});

	}

}
