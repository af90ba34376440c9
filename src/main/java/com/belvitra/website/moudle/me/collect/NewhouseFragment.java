/*
 * Lists the new houses the user has collected, loading them ten per page from the server into
 * newList, which NewhouseAdapter displays through a CommonEndlessAdapter wrapper. A refresh
 * (pull-down, tapping the status text, the static newhouseRefresh flag on resume, or a successful
 * cancel) reloads page one and replaces the list. Scrolling to the end calls endlessLoadNextPage,
 * which appends the next page. The endless adapter is told after each response whether another
 * page may exist. Tapping a row opens the house detail, and long-pressing shows a popup that
 * cancels the collection and then reloads.
 */
package com.belvitra.website.moudle.me.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.RequestHelper;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragment;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.newhouse.adapter.NewHouseAdapter;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseListBean;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailActivity;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.paging.CommonEndlessAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 新房收藏
 * 
 * @className NewhouseFragment
 */
public class NewhouseFragment extends BaseFragment implements
		android.view.View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, CommonEndlessAdapter.ILoadNextListener {
	static final int TODETAIL_CODE = 64;
	private FragmentActivity activity;
	private PullToRefreshListView pullPinnedListView;
	private ListView pListView;
	private CommonEndlessAdapter commonEndlessAdapter;
	private ViewSwitcher emptySwit;//ViewSwitcher
	private TextView textStatus;
	private View view;
	private PopupWindow mPopupWindow;
	/**
	 * Shared with newhouseadapter, which reads it directly, so each change here must be followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<NewHouseListBean> newList = new ArrayList<NewHouseListBean>();//装新房数据的集合
	private NewHouseAdapter newhouseadapter;
	int pageNo = 1;

	/**
	 * Public and static so other screens can set it; the next onResume reloads page one and clears
	 * it.
	 */
	public static boolean newhouseRefresh = false;

	public static NewhouseFragment newInstance(int sectionNumber) {
		NewhouseFragment fragment = new NewhouseFragment();
		Bundle args = new Bundle();
		// The section number is stored in the arguments under the key "MyLog".
		args.putInt("MyLog", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so init and the first data load run only once per fragment
		// instance, even when onCreateView is called again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_myhouse_refresh,
					container, false);
			init(view);
			onItemClick();
		}
		// A cached view may still be attached to its old container; a view can have only one
		// parent, so adding it again without removing it would throw.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void init(View view) {		//初始化
//		1.获取跳转activity
//		2.绑定listView
//		3.获取listView控件
//		4.可以下拉刷新
//		5.为listView带来数据
		activity = getActivity();
		pullPinnedListView = (PullToRefreshListView) view.findViewById(R.id.pullto_listview);
		emptySwit = (ViewSwitcher)view.findViewById(R.id.empty_view);
		// The switcher shows child 0 while loading and child 1 (the status text) once a request
		// finishes, but only while the list is empty.
		pullPinnedListView.setEmptyView(emptySwit);
		textStatus = (TextView)emptySwit.findViewById(R.id.text_status);
		textStatus.setOnClickListener(this);//加监听事件
		pullPinnedListView.setOnRefreshListener(this);//下拉刷新
		pListView = pullPinnedListView.getRefreshableView();
		newhouseadapter = new NewHouseAdapter(getActivity(), newList);	//新房适配器
		// The wrapper is attached to the list only after the first non-empty refresh, at the
		// setAdapter call in onSuccess.
		commonEndlessAdapter = new CommonEndlessAdapter(getActivity(), newhouseadapter, this);	//通用(公共)分页适配器
		loadData(true);		//请求数据
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		String label = DateUtils.formatDateTime(getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);// 更新刷新时间
		loadData(true);
	}

	private RequestParams getRequestParams(boolean isre) {	//新房分页请求参数
		if (isre) {
			pageNo = 1;
		} else {
			// getCount() / 10 is integer division, so the ceil has no effect. With 20 rows this
			// gives 2, so pageNo is 3. With 25 rows it also gives 3.
			pageNo = (int) (Math.ceil(newhouseadapter.getCount() / 10 * 1.0) + 1.0);
		}
		RequestParams params = new RequestParams();
		params.put("pageSize", 10);
		params.put("pageNumber", pageNo);
		return params;
	}

	private void loadData(final boolean isre) {
		emptySwit.setDisplayedChild(0);
		RequestParams params = getRequestParams(isre);		//请求分页参数
		RequestClient.request(getActivity(), HttpAddressStatic.NEWHOUSE_COLLECT, params, new ITextResponseCallback() {

			@Override
			public void onStart() {
				emptySwit.setDisplayedChild(0);
			}

			@Override
			public void onSuccess(String responseString) {
				BaseResponse baseResponse = CommonUtil.strToBean(responseString, BaseResponse.class);
				textStatus.setText("暂无收藏房源哦!");
				if (baseResponse.isOk()) {
					ArrayList<NewHouseListBean> collectlist=CommonUtil.strToList(baseResponse.data, NewHouseListBean.class);
					// An empty page on refresh clears any old rows. In either case it tells the
					// endless adapter to stop asking for more pages.
					if (collectlist.size() == 0) {	//数据为0
						if (isre) {
							newList.clear();
							newhouseadapter.notifyDataSetChanged();
						}
						commonEndlessAdapter.appendDataEnd(false);
					} else {						//数据不为0
						
						if (isre) {
							newList.clear(); 
							newList.addAll(collectlist);	//将所需的数据加入集合
							// The first successful refresh attaches the endless wrapper. Later
							// refreshes only notify the inner adapter.
							if (pListView.getAdapter() == null) {
								pListView.setAdapter(commonEndlessAdapter);//适配 
							} else {
								newhouseadapter.notifyDataSetChanged();
							}
						} else {
							newList.addAll(collectlist);	//将所需的数据加入集合
							newhouseadapter.notifyDataSetChanged();
						}

						// Only a full page of 10 may have another page after it. For example, 7
						// rows means the last page was reached.
						if (collectlist.size() != 10) {	//当加载数据不到10条时
							commonEndlessAdapter.appendDataEnd(false);
						} else {	//当加载数据出现10条时
							commonEndlessAdapter.appendDataEnd(true);
						}
					}
				} else {
					// The server replied but did not report success, so its detail message is
					// shown and the list is left unchanged.
					ToastUser.showToastShort(getActivity(), baseResponse.getDetail());
				}
			}

			@Override
			public void onFinish() {
				// Stops the pull-to-refresh animation and swaps the loading view for the status
				// text.
				pullPinnedListView.onRefreshComplete();
				emptySwit.setDisplayedChild(1);
			}
			
			@Override
			public void onFailure(int statusCode, Throwable throwable,Header[] headers, String responseString) {
				// Stops paging so the end of the list does not keep retrying, and sets the status
				// text so a tap on it retries.
				commonEndlessAdapter.appendDataEnd(false);
				textStatus.setText("网络出现异常");
				ToastUser.showToastShort(getActivity(), "请求超时，请重试");
			}
		});
	}


	@Override
	public void endlessLoadNextPage() {		//分页
		// With no rows loaded there is no next page to ask for. A refresh must fill the list
		// first.
		if (newhouseadapter.getCount() != 0) {
			loadData(false);//分页请求数据
		}
	}
	/**
	 * Vertical offset of the cancel popup relative to the long-pressed row. It is set in
	 * showPickpayPopWin.
	 */
	private int offsetY = 0;
	
	private void onItemClick() {	//单击跳转，长按删除收藏
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position includes the header row that the pull-to-refresh list adds, so one
				// is subtracted to index the adapter.
				NewHouseListBean newhousebean = (NewHouseListBean)newhouseadapter.getItem(position-1);
				Intent i = new Intent(activity, NewHouseDetailActivity.class);
				i.putExtra("houseId", newhousebean.getHouseId());
				startActivity(i);
			}
		});
		
		pListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, int position, long id) {
				final NewHouseListBean bean = (NewHouseListBean)newhouseadapter.getItem(position-1);
				showPickpayPopWin(view,bean.getHouseId());
				// Returning true consumes the long press, so the normal click handler does not
				// also open the detail.
				return true;
			}
		
		});
	}
	
	/**
	 * 长按条目时显示取消收藏的弹出框
	 *
	 */
	private void showPickpayPopWin(final View view,final String id) {	
		// The row stays highlighted while the popup is open. The dismiss listener restores its
		// normal selector.
		view.setBackgroundResource(R.color.list_select_x);//修改条目背景颜色
		final View payTypePop = LayoutInflater.from(activity).inflate(R.layout.popupwindow_collect, null);
		// Any touch on the popup content dismisses it. Returning false lets the delete button
		// still receive its click.
		payTypePop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.dismiss();		//取消弹出框
				return false;
			}
		});
		Button cancelBtn = (Button)payTypePop.findViewById(R.id.deleteBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				cancelCollectNewHouse(id);
				mPopupWindow.dismiss();		//取消弹出框
			}
		});
		final PopupWindow p = new PopupWindow(activity);
		p.setContentView(payTypePop);
		p.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹出框宽度铺满底部
		p.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with focusable lets outside touches and the back key
		// dismiss the popup.
		p.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		p.setFocusable(true);
		mPopupWindow = p;
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {	//弹出框监听事件
			@Override
			public void onDismiss() {
				view.setBackgroundResource(R.drawable.list_selector);//修改条目背景颜色
			}
		});
		// The height was set to the WRAP_CONTENT constant, so this first value is only rough. With
		// a 120 px row it gives -118, and the popup is shown at -218.
		offsetY = -view.getHeight() - p.getHeight();
       ViewTreeObserver vto = payTypePop.getViewTreeObserver();
       // Once the popup has been laid out, its real height is known. The offset is then recomputed
       // so the popup sits just above the row, at full display width. The listener removes itself
       // so this runs once.
       vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
       	@Override
       	public void onGlobalLayout() {
       		int height = payTypePop.getHeight();
       		offsetY = -view.getHeight() -height;
       		payTypePop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
       		mPopupWindow.update(view, 0, offsetY, activity.getWindowManager().getDefaultDisplay().getWidth(), height);
       	}
       });
		// A negative y offset in showAsDropDown places the popup above the anchor row instead of
		// below it.
		mPopupWindow.showAsDropDown(view, 0, offsetY-100);//弹出框位置
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_status:
			// Tapping the empty-state text retries by reloading page one.
			loadData(true);
			break;

		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (newhouseRefresh) {
			loadData(true);
			newhouseRefresh = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 点击取消收藏时调用的接口
	 * 
	 * @param houseId
	 */
	private void cancelCollectNewHouse(String houseId) {
		// The request helper reports through message codes: -1 is a network failure, 0 is a server
		// refusal with a detail message, and 1 is success, which reloads page one so the removed
		// house disappears.
		Handler cancelCollectHouseHandler = new Handler() {
			
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				// The cast runs before the switch, but msg.obj is only read in case 0.
				BaseResponse baseObj = (BaseResponse) msg.obj;
				switch (what) {
				case -1:
					ToastUser.showToastShort(getActivity(), "网络异常,收藏失败");
					break;

				case 0:
					ToastUser.showToastShort(getActivity(), baseObj.getDetail());
					break;

				case 1:
					loadData(true);
					ToastUser.showToastShort(getActivity(), "取消收藏成功");
					
					break;

				default:
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		params.put("houseId", houseId);
		MyLog.d("MyLog",houseId);
		RequestHelper.request(getActivity(), HttpAddressStatic.NEWHOUSENOCOLLECTION,params,
				cancelCollectHouseHandler);
	}
}
