/*
 * Shows group-buy coupons as a paged pull-to-refresh list and, when a row asks for details,
 * fetches that coupon's electronic voucher and shows it in a full-screen popup. Three things call
 * getData(true), which clears the list and resets the page counter: onCreate, pull-down refresh
 * and a tap on the empty-view text. Scrolling to the end of the list calls getData(false). Both
 * paths end in reqData, which sends the shared counter number through the reused params object and
 * advances it only when a reply for that page is accepted. initPopWindow runs in onCreate before
 * any voucher request can be made, because reqElectronicVoucher writes into the views it looks up.
 */
package com.belvitra.website.moudle.me;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.me.adapter.DlectronicDetailsAdapter;
import com.belvitra.website.moudle.me.adapter.MyPurchaseCouponsAdapter;
import com.belvitra.website.moudle.me.bean.DlectronicDetailsBean;
import com.belvitra.website.moudle.me.bean.DlectronicDetailsCollectionBean;
import com.belvitra.website.moudle.me.bean.PurchaseCouponsBean;
import com.belvitra.website.moudle.me.view.ListViewForScrollView;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the empty-view status text and for the popup's two dismiss
 * targets.
 */
public class MyPurchaseCouponsActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Set to this in onCreate and used as the Context inside anonymous callbacks, where this would
	 * mean the callback.
	 */
	private MyPurchaseCouponsActivity instance ;
	private PullToRefreshEndlessListView pullPinnedListView;
	private EndlessListview pListView;
	private MyPurchaseCouponsAdapter adapter;
	/*列表中数据*/
	private ArrayList<PurchaseCouponsBean> couponsBeans;
	private ViewSwitcher emptySwit;
	private RequestParams params;
	private RequestParams params2;
	private TextView textStatus;
	
	private View popView;
	private PopupWindow popupWindow;
	private View view_slbh;
	private View view_xmmc;
	private View view_sknr;
	private View view_jrhj;
	private TextView slbh_content;
	private TextView xmmc_content;
	private TextView skr_content;
	private TextView sknr_content;
	private TextView sksj_content;
	private TextView jrhj_content;
	private ListViewForScrollView listView;
	private DlectronicDetailsAdapter adapter2;
	private ArrayList<DlectronicDetailsCollectionBean> detailsBeans;
	private DialogFragment mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_purchase_coupons);
		setTitle("我的团购券");
		initView();
		initPopWindow();
		initListener();
		
		params = new RequestParams();
		params2 = new RequestParams();
		getData(true);
	}
	private void initView() {
		pullPinnedListView = (PullToRefreshEndlessListView) findViewById(R.id.pullto_listview);
		emptySwit  = (ViewSwitcher) findViewById(R.id.empty_view);
		// The switcher is registered as the empty view, so it appears only while the coupon
		// adapter has no rows.
		pullPinnedListView.setEmptyView(emptySwit);
		textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
        pListView = pullPinnedListView.getRefreshableView();
      
        textStatus.setText("暂无团购券哦!");
        textStatus.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.status_icon7),null,null);
        couponsBeans = new ArrayList<PurchaseCouponsBean>();
		// The adapter calls dlectronicDetails with a row position, and the matching coupon's
		// receipt number and pay number are passed on to the voucher request.
		adapter = new MyPurchaseCouponsAdapter(instance,couponsBeans){

			@Override
			public void dlectronicDetails(int pos) {
				reqElectronicVoucher(couponsBeans.get(pos).getReceiptNum(),couponsBeans.get(pos).getPayNum());
			}
		};
		pListView.setAdapter(adapter);
	}
	
	
	private void initListener(){
		textStatus.setOnClickListener(this);
		pullPinnedListView.setOnRefreshListener(onRefreshListener);
		pListView.setLoadingListener(listViewListener);
	}
	
	private void showPop(){
		popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
	}
	/**
	 * 初始化popupwindow
	 */
	@SuppressWarnings("deprecation")
	private void initPopWindow() {
		popView = LayoutInflater.from(instance).inflate(
				R.layout.dlectronic_details_pop, null);
		ScrollView scrollView = (ScrollView) popView.findViewById(R.id.scroll);
		scrollView.smoothScrollTo(0, 0);
		
		view_slbh = popView.findViewById(R.id.view_slbh);
		view_xmmc = popView.findViewById(R.id.view_xmmc);
		view_sknr = popView.findViewById(R.id.view_sknr);
		
		view_jrhj = popView.findViewById(R.id.view_jrhj);

		((TextView)view_slbh.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.sjbh_text));
		((TextView)view_xmmc.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.xmmc_text));
		((TextView)view_sknr.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.sknr_text));
		((TextView)view_jrhj.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.jehj_text));

		((TextView)view_slbh.findViewById(R.id.tv_title)).setTextSize(14);
		((TextView)view_xmmc.findViewById(R.id.tv_title)).setTextSize(14);
		((TextView)view_sknr.findViewById(R.id.tv_title)).setTextSize(14);
		((TextView)view_jrhj.findViewById(R.id.tv_title)).setTextSize(14);

		slbh_content = (TextView) view_slbh.findViewById(R.id.tv_content);
		xmmc_content = (TextView) view_xmmc.findViewById(R.id.tv_content);
		sknr_content = (TextView) view_sknr.findViewById(R.id.tv_content);
		jrhj_content = (TextView) view_jrhj.findViewById(R.id.tv_content);
		sksj_content = (TextView) popView.findViewById(R.id.sksj_content);
		jrhj_content.setTextColor(getResources().getColor(R.color.orange));
		slbh_content.setTextSize(14);
		xmmc_content.setTextSize(14);
		sknr_content.setTextSize(14);
		jrhj_content.setTextSize(14);

		listView = (ListViewForScrollView) popView.findViewById(R.id.listView);
		// The activity owns this list and adapter2 reads from it, so voucher replies clear and
		// refill it in place rather than replacing it.
		detailsBeans = new ArrayList<DlectronicDetailsCollectionBean>();

		adapter2 = new DlectronicDetailsAdapter(instance, detailsBeans);
		listView.setAdapter(adapter2);

		skr_content = (TextView) popView.findViewById(R.id.skr_content);
		
		popView.findViewById(R.id.btn_cancle).setOnClickListener(this);
		popView.findViewById(R.id.parent2).setOnClickListener(this);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// A transparent background is set so that the focusable, outside-touchable window can be
		// closed by a touch outside its content.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Next 1-based page to request. A refresh resets it to 1, and an accepted page increments it.
	 */
	int number =1;
	PullToRefreshBase.OnRefreshListener<EndlessListview> onRefreshListener = new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
		@Override
		public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
			getData(true);
		}
	};

	EndlessListview.PullLoadingListViewListener listViewListener = new EndlessListview.PullLoadingListViewListener() {
		@Override
		public void onLoading() {
			// Resets the list's loading state before the next page is requested.
			pListView.resetAllLoadingComplete();
			// 设置加载更多中的UI界面
			getData(false);
		}
	};

	public void getData(Boolean bool) {
		// 刷新加载更新
		if (bool) {
			// The list is emptied and the adapter notified before the request goes out, so page 1
			// is never appended after stale rows.
			couponsBeans.clear();
			adapter.notifyDataSetChanged();
			number=1;
		}
		reqData();
	}

	private void reqData() {
		// A reply for a page no longer asked for (an earlier request, before a refresh) is dropped.
		final int page = number;
		// getRequestParams reads number now, so the page sent always matches the page captured
		// above.
		RequestClient.request(instance, HttpAddressStatic.ALLCOUPON, getRequestParams(),
				new ITextResponseCallback() {
					@Override
					public void onStart() {
						// Switches to the first child while the request runs. onFinish switches to
						// the second child on success and on failure alike, and also ends both the
						// pull-refresh and load-more indicators.
						emptySwit.setDisplayedChild(0);
					}

					@Override
					public void onFinish() {
						pullPinnedListView.onRefreshComplete();
						pListView.loadingCompleted();
						emptySwit.setDisplayedChild(1);

					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
										  Header[] headers, String responseString) {
						ToastUser.showToastNetError(instance);
					}

					@Override
					public void onSuccess(String responseString) {
						BaseResponse obj = CommonUtil.strToBean(responseString,
								BaseResponse.class);
						if (page != number) {
							return;
						}

						if (obj != null && obj.isOk()) {
							// Pages past the server's total add nothing. For example, with
							// totalPage 3 and number 3, page 3 is appended and number becomes 4.
							// The next load then asks for page 4, and since 4 > 3 nothing is added
							// and only the adapter is notified.
							if (number <= obj.getTotalPage()) {
								number++;
								try {
									// number has already been advanced here, so if this page's
									// data fails to parse, the next load asks for the following
									// page.
									couponsBeans.addAll(CommonUtil.strToList(new JSONObject(responseString).getString("data").toString(), PurchaseCouponsBean.class));
								}catch (JSONException e){
									e.printStackTrace();
								}
							}
							adapter.notifyDataSetChanged();

						} else if (obj != null) {
							ToastUser.showToastShort(instance,obj.getDetail());
							return;
						}
					}

				});
	}
	/**
	 * 请求电子凭证详情
	 * @param receiptId
	 * @param poseNo
	 */
	private void reqElectronicVoucher(String receiptId,String poseNo){
		// params2 is reused, and put replaces the two keys on each call, so only the latest
		// receipt and pay number are sent.
		params2.put("receiptId", receiptId);
		params2.put("poseNo", poseNo);
		RequestClient.request(instance, HttpAddressStatic.ELECTRONICVOUCHER, params2,
				new ITextResponseCallback() {
					@Override
					public void onStart() {
						// The loading dialog is kept in mDialog so that onFinish can dismiss it
						// whether the request succeeded or failed.
						mDialog = DialogManager.showLoadingDialog(instance, "正在加载中...", true);

					}

					@Override
					public void onFinish() {
						if (null != mDialog) {
							mDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
										  Header[] headers, String responseString) {
						ToastUser.showToastNetError(instance);
					}

					@Override
					public void onSuccess(String responseString) {
						BaseResponse obj = CommonUtil.strToBean(responseString,
								BaseResponse.class);
						
						if (obj != null && obj.isOk()) {
							try {
								// The voucher is read from the reply's data field and copied into
								// the popup's views that initPopWindow prepared.
								DlectronicDetailsBean bean = CommonUtil.strToBean(new JSONObject(responseString).getString("data").toString(), DlectronicDetailsBean.class);
								slbh_content.setText(bean.getInvoiceNo());
								xmmc_content.setText(bean.getProjectName());
								// The client's name and phone are joined with two spaces, and the
								// phone first goes through CheckUtil.hideNumber.
								skr_content.setText(bean.getClientName()+"  "+CheckUtil.hideNumber(bean.getClientPhone()));
								sknr_content.setText(bean.getPayContent());
								jrhj_content.setText(getResources().getString(R.string.money_text)+bean.getAmount());
									// The old line items are cleared even when the new voucher has
									// no list, so an earlier voucher's items are never shown
									// again.
									detailsBeans.clear();
								if(bean.getList()!=null){
									detailsBeans.addAll(bean.getList());
								}
								
								sksj_content.setText(bean.getGroupbyCreateTime());
								adapter2.notifyDataSetChanged();
								// The popup is shown only after every field and the item adapter
								// are filled. A JSONException skips it entirely.
								showPop();
							}catch (JSONException e){
								e.printStackTrace();
							}
							
							
						} else if (obj != null) {
							ToastUser.showToastShort(instance,obj.getDetail());
							return;
						}
					}

				});
	}
	
	/**
	 * Refills the single shared params object: put overwrites pageSize (fixed at 10) and
	 * pageNumber with the current value of number.
	 */
	private RequestParams getRequestParams() {
		params.put("pageSize", 10);
		params.put("pageNumber", number);

		return params;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_status:
			getData(true);
			break;
		case R.id.parent2:
		// A tap on the popup's outer area (parent2) and a tap on the cancel button both close the
		// popup.
		case R.id.btn_cancle:
			popupWindow.dismiss();
			break;

		default:
			break;
		}
	}
}
