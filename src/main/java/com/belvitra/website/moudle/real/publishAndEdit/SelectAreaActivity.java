/*
 * Lets the user pick a residential area, either from a list fetched from the server or from
 * keyword search results in a dialog. Both kinds of pick return the chosen AreaDatum under the
 * extra "AreaDatum" with RESULT_OK and then finish. onCreate calls initView, which requests the
 * first page into areaAdapter and keeps it in cacheObj. Tapping the search box slides the layout
 * up, and when that animation ends the search dialog is built. Typing there is debounced through
 * handler message 88 into loadSearchData, or restores cacheObj when the text is empty.
 */
package com.belvitra.website.moudle.real.publishAndEdit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.real.publishAndEdit.adapter.AreaAdapter;
import com.belvitra.website.moudle.real.publishAndEdit.adapter.AreaSearchAdapter;
import com.belvitra.website.moudle.real.publishAndEdit.bean.AreaListObj;
import com.belvitra.website.moudle.real.view.PublishPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.tools.Utils;
import com.belvitra.website.tools.location.LocationCommonAmap;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.apache.http.Header;

public class SelectAreaActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
	private PullToRefreshListView pullPinnedListView;
	private static final String TAG = "SelectAreaActivity";
	private ListView pListView;
	private AreaAdapter areaAdapter;
	private AreaSearchAdapter areaSearchAdapter;
	/**
	 * Set only by getRequestParams; onSuccess checks it for 1 to choose between reloadData and
	 * setData.
	 */
	private int pageIndex;
	private TextView search_query;
	private EditText searchInDialog;
	private ListView actualListView;
	private TextView textStatus;
	/**
	 * The first page of the unfiltered list, put back into areaAdapter when the search keyword
	 * becomes empty.
	 */
	AreaListObj cacheObj;
	LocationCommonAmap.MyLocationInfo mLocationInfo;
	private ViewSwitcher emptySwit;
	private ViewSwitcher searchEmptyView;
	private TextView searchTextStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		setTitle("选择小区");

		ImageView back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(this);

		initView();
		initSearch();

	}

	private void initSearch() {

		content = findViewById(R.id.rl_move_view);

		areaSearchAdapter = new AreaSearchAdapter(this);

	}

	public void initView() {
		search_query = (TextView) findViewById(R.id.search_query);
		search_query.setOnClickListener(this);
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		pullPinnedListView = (PullToRefreshListView) findViewById(R.id.pull_listView);
		emptySwit = (ViewSwitcher) findViewById(R.id.empty_view);
		textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
		textStatus.setOnClickListener(textStatusOnClickListener);

		pullPinnedListView.setEmptyView(emptySwit);
		pullPinnedListView.setOnRefreshListener(this);

		pListView = pullPinnedListView.getRefreshableView();
		pListView.setOnItemClickListener(this);
		areaAdapter = new AreaAdapter(this);
		pListView.setAdapter(areaAdapter);

		loadData(true);

	}

	private void location() {
		LocationCommonAmap.location(new LocationCommonAmap.AmapLocationCommonListener() {
			@Override
			public void onReceiveLocation(LocationCommonAmap.MyLocationInfo location) {
				if (null == location) {
					MyLog.d("devlog", "定位失败");
					textStatus.setText("定位失败 点击重新定位");
					emptySwit.setDisplayedChild(1);
					return;
				}
				MyLog.d("devlog", "定位信息:" + location.toString());
				mLocationInfo = location;

			}
		});

	}

	private RequestParams getRequestParams(boolean isreload) {
		if (isreload) {
			pageIndex = 1;
		} else {
			// Integer division runs before Math.ceil, so 25 items give 25 / 10 = 2 and pageIndex
			// becomes 2.
			double ceil = Math.ceil(areaAdapter.getCount() / 10);
			pageIndex = (int) ceil;
		}

		RequestParams params = new RequestParams();

		String cityId = UserBiz.getUser(this).getCityId();
		// Logged-in users send their own city id; everyone else gets the fixed id "52".
		if (UserBiz.getUser(this).isLoginFlag()) {
			params.put("cityId", cityId);
			MyLog.d("MyLog", cityId + "---------------");

		} else {
			params.put("cityId", "52");
		}
		return params;
	}

	private void loadData(final boolean isreload) {
		// Child 0 shows while the request runs; child 1 holds textStatus and is switched back in
		// onFinish.
		emptySwit.setDisplayedChild(0);

		RequestParams params = getRequestParams(isreload);
		// This overwrites the cityId from getRequestParams: any non-empty user city id is sent,
		// whether or not the user is logged in.
		String cityId = UserBiz.getUser(this).getCityId();
		if (!CheckUtil.isEmpty(cityId)) {
			params.put("cityId", cityId);
		} else {
			params.put("cityId", "52");
		}

		MyLog.d("MyLog", "获取小区列表" + params);
		RequestClient.request(this, HttpAddressStatic.VILLAGE_LIST, params,
				new ITextResponseCallback() {

					@Override
					public void onStart() {
						emptySwit.setDisplayedChild(0);
						pullPinnedListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String string) {
						BaseResponse baseBean = CommonUtil.strToBean(string,
								BaseResponse.class);
						// A response that is not ok leaves the adapter and cacheObj as they were,
						// but onFinish still switches to child 1.
						if (!baseBean.isOk()) {
							return;
						} else {
							AreaListObj bean = CommonUtil.strToBean(string,
									AreaListObj.class);
							if (pageIndex == 1) {
								cacheObj = bean;

								MyLog.d("MyLog",
										"1所有的小区" + cacheObj.getData().size());

								areaAdapter.reloadData(bean);

							} else {
								areaAdapter.setData(bean);

							}
							// The empty-list message lacks defaultStatusStr, so tapping it does
							// not trigger a reload.
							if (bean.getData().size() == 0) {
								textStatus.setText("附近没有相关小区");
							}

						}
					}

					@Override
					public void onFinish() {
						pullPinnedListView.onRefreshComplete();
						// Runs after every request, so the status child becomes visible whenever
						// the list has no rows.
						emptySwit.setDisplayedChild(1);

					}

					@Override
					public void onFailure(int arg0, Throwable arg1,
							Header[] arg2, String arg3) {
						// Only this failure text contains defaultStatusStr, which is what makes a
						// tap on the status view reload.
						textStatus.setText(defaultStatusStr);

					}
				});
	}

	/**
	 * textStatusOnClickListener matches against this string with contains, so changing it here
	 * changes the reload test too.
	 */
	static final String defaultStatusStr = "点击屏幕 重新加载";
	/**
	 * Every tap shows child 0, but only the reload text reloads the list. Other messages, such as
	 * "no nearby areas", just switch the view back.
	 */
	View.OnClickListener textStatusOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			emptySwit.setDisplayedChild(0);

			TextView txTextView = (TextView) v;
			if (txTextView.getText().toString().contains(defaultStatusStr)) {
				loadData(true);

			}

		}
	};

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-to-refresh searches by the text of the activity's search box when that text is
		// non-empty; otherwise it reloads page 1.
		if (!CheckUtil.isEmpty(search_query.getText().toString())) {
			String keyword = search_query.getText().toString();
			loadSearchData(keyword);

		} else {
			loadData(true);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int poi,
			long id) {
		Intent myData = new Intent();
		// Subtracts one to turn the list position into an adapter index, e.g. position 1 is item
		// 0; the search dialog uses the same offset.
		AreaListObj.AreaDatum areaDatum = areaAdapter.getItem(poi - 1);
		myData.putExtra("AreaDatum", areaDatum);
		setResult(RESULT_OK, myData);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_query:
			showSearch();
			break;
		case R.id.img_back:
			Utils.hideKeyBoard(this);
			finish();
			break;
		default:
			break;
		}

	}

	public static boolean isSwitch = false;
	/**
	 * Assigned in initSearch; showSearch animates its parent, not this view itself.
	 */
	private View content;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Writes to searchEmptyView, searchTextStatus and listview01, which are assigned only inside
	 * showSearch, so the dialog must be built before this runs.
	 */
	private void loadSearchData(String keyWorld) {
		RequestParams params = new RequestParams();
		String cityId = UserBiz.getUser(this).getCityId();
		if (!CheckUtil.isEmpty(cityId)) {
			params.put("cityId", cityId);
		} else {
			params.put("cityId", "52");
		}

		params.put("villageName", keyWorld);

		MyLog.d("MyLog", "根据关键字搜索小区" + params);
		RequestClient.request(this, HttpAddressStatic.SEARCHVILLAGE_LIST,
				params, new ITextResponseCallback() {

					@Override
					public void onStart() {
						searchEmptyView.setDisplayedChild(0);
						listview01.onRefreshComplete();
					}

					@Override
					public void onSuccess(String string) {
						// An error response shows a toast and leaves the search adapter unchanged.
						if (CheckUtil.isResStrError(SelectAreaActivity.this,
								string)) {
							CheckUtil
									.showToastShortError(
											SelectAreaActivity.this,
											null);
						} else {
							AreaListObj searchObj = CommonUtil.strToBean(
									string, AreaListObj.class);
							// An empty result shows the message on child 1 but still reloads the
							// adapter with the empty list.
							if (searchObj.getData().size() == 0) {
								searchTextStatus.setText("没有搜索到相关小区");
								searchEmptyView.setDisplayedChild(1);
							}
							areaSearchAdapter.reloadData(searchObj);

						}
					}

					@Override
					public void onFinish() {
						listview01.onRefreshComplete();

					}

					@Override
					public void onFailure(int arg0, Throwable arg1,
							Header[] arg2, String arg3) {
						searchTextStatus.setText(defaultStatusStr);
						searchEmptyView.setDisplayedChild(1);

					}
				});
	}

	/**
	 * Debounces typing: any pending message 88 is removed before a new one is queued 500 ms out.
	 * Changes at 0, 200 and 400 ms therefore fire only once, at 900 ms.
	 */
	private void searchToReq() {
		Message msg = handler.obtainMessage();
		msg.what = 88;
		handler.removeMessages(msg.what);
		handler.sendMessageDelayed(msg, 500);
	}

	/**
	 * Written by the text watcher and cleared by cancel. handleMessage reads it only when the
	 * delayed message fires, so the latest text wins.
	 */
	private String keyWord = "";
	private PullToRefreshListView listview01;

	class SearchTextWatcher implements TextWatcher {
		Handler handler;

		public SearchTextWatcher(Handler hander) {
			this.handler = hander;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			keyWord = s.toString();
			MyLog.d("devlog", "搜索的方法");
			
			searchToReq();

		}
	}

	/**
	 * Message 88 either restores cacheObj into the main list adapter when the keyword is empty, or
	 * runs a keyword search.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 88) {
				AreaListObj areaListObj = new AreaListObj();

				String string = keyWord;
				if (CheckUtil.isEmpty(string)) {
					areaListObj = cacheObj;
					areaAdapter.reloadData(areaListObj);

				} else {
					loadSearchData(string);
				}
			}
		}
	};

	/**
	 * Slides the parent of content up by the head_bar dimension, and builds and shows the search
	 * dialog only in onAnimationEnd.
	 */
	private void showSearch() {
		final ViewPropertyAnimator animator = ViewPropertyAnimator.animate(
				(RelativeLayout) content.getParent())
				.translationY(
						-getResources().getDimension(R.dimen.head_bar));
		animator.setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View searchDialogLayout = mLayoutInflater.inflate(
						R.layout.dialog_search_area, null);
				final Dialog dialog = PublishPreference.showReportGuestSearchDialog(
						SelectAreaActivity.this, searchDialogLayout);

				searchInDialog = (EditText) searchDialogLayout
						.findViewById(R.id.search_query);
				searchInDialog.requestFocus();
				searchEmptyView = (ViewSwitcher) searchDialogLayout
						.findViewById(R.id.empty_view);
				searchTextStatus = (TextView) searchDialogLayout
						.findViewById(R.id.text_status);

				TextView cancelTextView = (TextView) searchDialogLayout
						.findViewById(R.id.cancel);
				cancelTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Utils.hideKeyBoard(SelectAreaActivity.this);
						// Clearing the keyword means a debounced message that fires after cancel
						// restores cacheObj instead of searching.
						keyWord = "";
						dialog.dismiss();

					}
				});
				/**
				 * 使用ViewSwitcher显示emptyview
				 */
				searchEmptyView.setDisplayedChild(1);
				listview01 = (PullToRefreshListView) searchDialogLayout
						.findViewById(R.id.listview01);
				actualListView = listview01.getRefreshableView();
				actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent myData = new Intent();
						AreaListObj.AreaDatum areaDatum = areaSearchAdapter
								.getItem(position - 1);
						myData.putExtra("AreaDatum", areaDatum);
						setResult(RESULT_OK, myData);
						// The dialog is dismissed before finish so that its dismiss listener still
						// resets the layout and the keyboard.
						dialog.dismiss();
						finish();
					}
				});
				actualListView.setAdapter(areaSearchAdapter);
				areaSearchAdapter.reloadData(null);

				listview01.setEmptyView(searchEmptyView);

				/**
				 * 下拉刷新
				 */
				listview01
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

							@Override
							public void onRefresh(
									PullToRefreshBase<ListView> refreshView) {
								String label = DateUtils.formatDateTime(
										SelectAreaActivity.this,
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);

								// Update the LastUpdatedLabel
								refreshView.getLoadingLayoutProxy()
										.setLastUpdatedLabel(label);

								// Refreshing with an empty keyword does nothing, so only a typed
								// keyword is searched again.
								if (!CheckUtil.isEmpty(keyWord)) {
									searchToReq();
									actualListView.setAdapter(areaSearchAdapter);

								}

							}

						});

				searchInDialog
						.addTextChangedListener(new SearchTextWatcher(handler));

				dialog.show();
				// Posting the call defers it past the current message, so the keyboard opens after
				// dialog.show() has been handled.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						Utils.ShowKeyboard(searchInDialog);
						MyLog.d("test", "强制弹出键盘");

					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						// Clears the listener before the return animation starts, so that
						// animation's end does not reach onAnimationEnd and open another dialog.
						animator.setListener(null);
						ViewPropertyAnimator.animate(
								(RelativeLayout) content.getParent())
								.translationY(0);
						Utils.hideKeyBoard(SelectAreaActivity.this);
						searchInDialog.clearFocus();
						MyLog.d("test", "强制隐藏键盘");
					}

				});

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

	};

}
