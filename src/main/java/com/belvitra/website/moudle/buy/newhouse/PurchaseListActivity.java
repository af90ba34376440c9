/*
 * Lists the group-buy products of the project named in the "projectId" extra. The header coupon
 * text is decided once from the Intent extras. The list is requested in onCreate and again on each
 * tap of the fail view. purchaseList is the list handed to the adapter, so results are cleared and
 * copied into it in place, and notifyDataSetChanged redraws the rows. tv_empty serves as the
 * loading, empty and fail view.
 */
package com.belvitra.website.moudle.buy.newhouse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.RequestHelper;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.newhouse.adapter.PurchaseListAdapter;
import com.belvitra.website.moudle.buy.newhouse.bean.PurchaseListBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.ToastUser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 全部团购: the group-buy products of one project ("projectId"), loaded from QUERYTUANGOULIST. The
 * header shows the project's coupon discount from the "vouPersent" and "preferentialPrice"
 * extras. A row opens PurchaseDetailActivity.
 */
public class PurchaseListActivity extends BaseFragmentActivity {
	private String projectId;
	private TextView tv_purchase_coupon;
	private TextView tv_empty;
	private ListView lv_purchase;
	/**
	 * Created once, given to the adapter and never reassigned; only its contents change.
	 */
	private ArrayList<PurchaseListBean> purchaseList = new ArrayList<PurchaseListBean>();
	private PurchaseListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_list);
		setTitle("全部团购");
		projectId = getIntent().getStringExtra("projectId");
		tv_purchase_coupon = (TextView) findViewById(R.id.tv_purchase_coupon);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		lv_purchase = (ListView) findViewById(R.id.lv_purchase);
		adapter = new PurchaseListAdapter(this, purchaseList);
		lv_purchase.setAdapter(adapter);
		tv_empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				obtainData();
			}
		});
		// The same choice as the coupon label of the new-house detail: the percentage when it is
		// set, otherwise the amount, and nothing when both are "0".
		String vouPersent = getIntent().getStringExtra("vouPersent");
		String preferentialPrice = getIntent().getStringExtra("preferentialPrice");
		// For example, vouPersent "8" shows "…8%". vouPersent "0" with preferentialPrice "300"
		// shows "…300元". Both empty or "0" hide the header.
		if (!CheckUtil.isEmpty(vouPersent) && !"0".equals(vouPersent)) {
			tv_purchase_coupon.setText("使用好屋券再享优惠" + vouPersent + "%");
		} else if (!CheckUtil.isEmpty(preferentialPrice) && !"0".equals(preferentialPrice)) {
			tv_purchase_coupon.setText("使用好屋券再享优惠" + preferentialPrice + "元");
		} else {
			tv_purchase_coupon.setVisibility(View.GONE);
		}
		obtainData();
	}

	/**
	 * Shows msg and hides the list; the loading, empty and fail states all go through here.
	 */
	private void showEmpty(String msg) {
		tv_empty.setText(msg);
		tv_empty.setVisibility(View.VISIBLE);
		lv_purchase.setVisibility(View.GONE);
	}

	private void obtainData() {
		showEmpty("加载中...");
		// Not clickable during the request, so taps on the loading text don't stack requests; the
		// handler makes it clickable again.
		tv_empty.setClickable(false);
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				tv_empty.setClickable(true);
				BaseResponse baseObj = (BaseResponse) msg.obj;
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}
				switch (msg.what) {
				case 1:
					ArrayList<PurchaseListBean> list = CommonUtil.strToList(baseObj.data, PurchaseListBean.class);
					// Cleared before the null check, so a success whose data can't be read empties
					// the list and shows "暂无数据".
					purchaseList.clear();
					if (list != null) {
						purchaseList.addAll(list);
					}
					adapter.notifyDataSetChanged();
					if (purchaseList.isEmpty()) {
						// The empty message has no retry hint, yet a tap still reloads, because
						// tv_empty was made clickable again above.
						showEmpty("暂无数据");
					} else {
						tv_empty.setVisibility(View.GONE);
						lv_purchase.setVisibility(View.VISIBLE);
					}
					break;
				case 0:
					ToastUser.showToastShort(PurchaseListActivity.this, baseObj.getDetail());
					// Rows from an earlier load stay in purchaseList, but the list view is hidden
					// behind the fail text.
					showEmpty(baseObj.getDetail() + "，点击重试");
					break;
				case -1:
					ToastUser.showToastNetError(PurchaseListActivity.this);
					showEmpty("网络异常，点击重试");
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		params.put("projectId", projectId);
		RequestHelper.request(this, HttpAddressStatic.QUERYTUANGOULIST, params, handler);
	}
}
