/*
 * Asks for the withdrawal password, or the payment password when the "type" extra is present, and
 * sends it for validation. On success, pass chooses the next action from whichever caller extra it
 * finds first. With fromExtractSueecss it returns the password to the caller. With delete it calls
 * deleteBankCard on the open MyBankCardDetailActivity. With fromFirstBindCard it opens
 * MyBankCardAddActivity, and with type alone it sets the static isPass. On rejection, notPass
 * shows a dialog with the server's message that offers cancel or a jump to the forget-password
 * flow.
 */
package com.belvitra.website.moudle.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.implment.cache.preference.SharedPreferenceGenerator;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.wallet.view.PayEditorView;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 提现密码页面
 */
public class WithdrawCashPasswordProvingActivity extends
		BaseFragmentActivity implements PayEditorView.IPayListener {
	/**
	 * Static, so other screens can read it after this one finishes; only the type branch of pass
	 * sets it to true.
	 */
	public static Boolean isPass = false;

	private WithdrawCashPasswordProvingActivity instance;
	private PayEditorView payEditorView;
	/**
	 * Shared by the two dialog button listeners; each one dismisses it and sets it to null, so a
	 * later click skips the dismiss.
	 */
	private Dialog dialog2 = null;
	private String type;
	private String fromExtractSueecss;
	private String fromExtract;
	private String fromFirstBindCard;
	private String delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		payEditorView = new PayEditorView(this);
		setContentView(payEditorView);
		payEditorView.setIPayListener(this);

		// Any non-null "type" switches the title and hint to the payment-password wording.
		type = this.getIntent().getStringExtra("type");

		if (type != null) {
			setTitle("验证支付密码");
			payEditorView.setHintText("请输入支付密码");
		} else {
			setTitle("验证提现密码");
			payEditorView.setHintText("请输入提现密码");
		}

		// Each routing extra is read once here and stays null unless the caller set it; pass
		// decides by these values.
		fromExtractSueecss = this.getIntent().getStringExtra(
				"fromExtractSueecss");
		fromExtract = this.getIntent().getStringExtra("fromExtract");
		fromFirstBindCard = this.getIntent().getStringExtra("fromFirstBindCard");
		delete = this.getIntent().getStringExtra("delete");
	}

	@Override
	public void onPayEdiSubmit() {
		// Every submit from the editor sends a new validation request with the current entry.
		requestValidateWithdrawPasswd();
	}

	private void requestValidateWithdrawPasswd() {

		RequestClient.request(this, "https://api.example/customer-app-web/withdraw/validateWithdrawPasswd.do",
				getRequestParams(), new ITextResponseCallback() {
					DialogFragment dialog;

					@Override
					public void onStart() {
						dialog = DialogManager.showLoadingDialog(instance,
								"密码验证中...", false);
					}

					@Override
					public void onSuccess(String str) {
						BaseResponse obj = CommonUtil.strToBean(str,
								BaseResponse.class);
						// If the response does not parse, neither branch runs, and only onFinish
						// acts by dismissing the loading dialog.
						if (null != obj) {
							if (obj.isOk()) {
								pass();
							} else {
								notPass(obj);
							}
						}
					}

					@Override
					public void onFinish() {
						if (null != dialog) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							Header[] headers, String str) {
						// A network failure clears the entry and shows the shared network-error
						// toast.
						payEditorView.clearText();
						ToastUser.showToastNetError(instance);
					}
				});

	}

	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String alltext = payEditorView.getAllText();
		params.put("withdrawPasswd", alltext);
		return params;
	}

	private void notPass(BaseResponse obj) {
		String detail = obj.getDetail();

		View view = LayoutInflater.from(instance).inflate(
				R.layout.update_dialog, null);
		// The dialog is built around the inflated update_dialog view, so the buttons and title are
		// looked up in that view.
		dialog2 = DialogManager.showCustomAlert_map(instance, view);
		dialog2.show();

		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button btn_sub2 = (Button) view.findViewById(R.id.btn_sub2);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		// The dialog title is the server's detail text from the rejected response.
		tv_title.setText(detail);

		cancel.setText("取消");
		btn_sub2.setText("忘记密码");

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog2 != null) {
					dialog2.dismiss();
					dialog2 = null;
				}
			}
		});
		btn_sub2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog2 != null) {
					dialog2.dismiss();
					dialog2 = null;
				}
				// Starts step one of the forget-password flow and finishes this screen, so going
				// back from that flow does not return here.
				startActivity(new Intent(instance,
						WithdrawCashPasswordForget1Activity.class));
				finish();
			}
		});
		// The entry is cleared as soon as the dialog appears, whichever button is pressed later.
		payEditorView.clearText();
	}

	private void pass() {

		// Branch order sets priority: the first non-empty extra wins, so a caller that sets both
		// fromExtractSueecss and delete only gets the password back.
		if (!CheckUtil.isEmpty(fromExtractSueecss)) {
			Intent i = new Intent();
			String pwd = payEditorView.getAllText();
			// The validated password is returned under "pwd" with RESULT_OK to the activity that
			// started this one for a result.
			i.putExtra("pwd", pwd);
			this.setResult(RESULT_OK, i);
			this.finish();
		} else if (!CheckUtil.isEmpty(delete)) {
			AppManager manager = AppManager.getInstance();
			if (manager != null) {
				// AppManager looks up a live MyBankCardDetailActivity; if none is found, nothing
				// is deleted and the screen still closes.
				MyBankCardDetailActivity activity = (MyBankCardDetailActivity) manager
						.getActivityByClass(MyBankCardDetailActivity.class);
				if (activity != null) {
					activity.deleteBankCard();
				}
			}

		} else if (!CheckUtil.isEmpty(fromFirstBindCard) && CheckUtil.isEmpty(fromExtract)) {

			
			// The "isFirst" preference is written before the add-card screen opens. A first
			// binding from the withdrawal flow takes the next branch, which passes fromExtract on.
			SharedPreferenceGenerator.setValueInSharedPreferences(instance,
					"isFirst", "isFirst");
			Intent intent = new Intent(instance, MyBankCardAddActivity.class);
			startActivity(intent);
		} else if (!CheckUtil.isEmpty(fromFirstBindCard)
				&& !CheckUtil.isEmpty(fromExtract)) {
			SharedPreferenceGenerator.setValueInSharedPreferences(instance,
					"isFirst", "isFirst");
			Intent intent = new Intent(instance, MyBankCardAddActivity.class);
			intent.putExtra("fromExtract", fromExtract);
			startActivity(intent);
		} else if (!CheckUtil.isEmpty(type)) {
			// Only reached when none of the other extras is set.
			isPass = true;
		}
		// Runs after every branch, including when no extra matched, so the add-card screen started
		// above takes this screen's place.
		finish();
	}
}
