/*
 * Shows the signed-in user's saved second-hand houses as a paged pull-to-refresh list, loading ten
 * items per request from the collect endpoint. Every load goes through loadData, which either
 * restarts at page one or appends the next page. The first load runs from init, then again on
 * pull-to-refresh, on a tap of the empty-view status text, after an item is removed, and from
 * onResume when the static flag is set. CommonEndlessAdapter wraps the item adapter and calls
 * endlessLoadNextPage for more pages. A long press opens a popup whose delete button sends the
 * remove request through NoCollect, which reloads page one on success.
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
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragment;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondHandHouseDetailMain;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondhandDetailActivity;
import com.belvitra.website.moudle.me.collect.adapter.SecondhandHouseAdapter;
import com.belvitra.website.moudle.me.collect.bean.SecondhandHouseBean;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.paging.CommonEndlessAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/***
 * 二手房收藏界面
 *
 */
public class SecondhandHouseFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, CommonEndlessAdapter.ILoadNextListener {
    private View view;
    private FragmentActivity activity;
    private SecondhandHouseAdapter secondhandHouseadapter;
    private CommonEndlessAdapter commonEndlessAdapter;//分页适配器
    private PullToRefreshListView pullPinnedListView;
    private ListView pListView;
    private ViewSwitcher emptySwit;
    private TextView textStatus;
    /**
     * Page requested last, rewritten by getRequestParams before every request.
     */
    int pageNo = 1;
    /**
     * 详情请求码
     */
    final static int TODETAIL_CODE = 0x40;
    /**
     * 刷新条件
     */
    public static boolean scdhouseRefresh = false;
    /**
     * 弹框
     */
    private PopupWindow mPopupWindow;
    /**
     * Vertical offset of the remove popup from its row, recomputed once the popup's real height is
     * known.
     */
    private int offsetY = 0; // y方向上的偏移量

    /**
     * Stores sectionNumber in the arguments bundle under the key "MyLog".
     */
    public static SecondhandHouseFragment newInstance(int sectionNumber) {
        SecondhandHouseFragment fragment = new SecondhandHouseFragment();
        Bundle args = new Bundle();
        args.putInt("MyLog", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so init, including the first data load, runs
        // once per fragment instance rather than on every onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_myhouse_refresh, container, false);
            init(view);
            onItemClick();
        }
        // A cached view may still be attached to a previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * The list gets no adapter here; commonEndlessAdapter is attached only when a refresh first
     * returns items, so until then the list shows emptySwit.
     */
    public void init(View view) {
        activity = getActivity();
        pullPinnedListView = (PullToRefreshListView) view.findViewById(R.id.pullto_listview);
        emptySwit = (ViewSwitcher) view.findViewById(R.id.empty_view);
        pullPinnedListView.setEmptyView(emptySwit);
        textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
        textStatus.setOnClickListener(this);
        pullPinnedListView.setOnRefreshListener(this);
        pListView = pullPinnedListView.getRefreshableView();
        secondhandHouseadapter = new SecondhandHouseAdapter(getActivity());
        commonEndlessAdapter = new CommonEndlessAdapter(getActivity(), secondhandHouseadapter, this);
        loadData(true);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Builds an abbreviated date-and-time string for the pull header's last-updated label
        // before the reload starts.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadData(true);
    }

    /**
     * With isre true, paging restarts at 1. Otherwise the next page is derived from how many items
     * are already loaded.
     */
    private RequestParams getRequestParams(boolean isre) {
        if (isre) {
            pageNo = 1;
        } else {
            // The count is divided by 10 in integer arithmetic before the multiply, then one is
            // added: 20 loaded items give page 3, and 25 also give page 3.
            pageNo = (int) (Math.ceil(secondhandHouseadapter.getCount() / 10 * 1.0) + 1);
        }
        RequestParams params = new RequestParams();
        params.put("pageSize", 10);
        params.put("pageNumber", pageNo);
        return params;
    }

    /**
     * Shows the empty view's first child while the request runs, and its second child once it
     * finishes, whatever the outcome.
     */
    private void loadData(final boolean isre) {
        emptySwit.setDisplayedChild(0);
        RequestParams params = getRequestParams(isre);
        RequestClient.request(getActivity(), HttpAddressStatic.SCDHOUSE_COLLECT, params,
                new ITextResponseCallback() {
                    @Override
                    public void onStart() {
                        emptySwit.setDisplayedChild(0);
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        // The status text is set before the result is checked, so on any
                        // successful reply the empty view shows the no-favourites message.
                        BaseResponse baseResponse = CommonUtil.strToBean(responseString, BaseResponse.class);
                        textStatus.setText("暂无收藏房源哦!");
                        if (baseResponse.isOk()) {
                            ArrayList<SecondhandHouseBean> collectlist = CommonUtil
                                    .strToList(baseResponse.data, SecondhandHouseBean.class);
                            // An empty page clears the list only on a refresh; while appending,
                            // the loaded items stay and only paging is ended.
                            if (collectlist.size() == 0) {
                                if (isre) {
                                    secondhandHouseadapter.secondhandHouseList.clear();
                                    secondhandHouseadapter.notifyDataSetChanged();
                                }
                                commonEndlessAdapter.appendDataEnd(false);
                            } else {
                                if (isre) {
                                    secondhandHouseadapter.secondhandHouseList.clear();
                                    secondhandHouseadapter.secondhandHouseList.addAll(collectlist);
                                    // The first non-empty refresh attaches the endless adapter;
                                    // later ones only notify, because the list already wraps
                                    // secondhandHouseAdapter.
                                    if (pListView.getAdapter() == null) {
                                        pListView.setAdapter(commonEndlessAdapter);
                                    } else {
                                        secondhandHouseadapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Appends the new page after the items already loaded.
                                    secondhandHouseadapter.secondhandHouseList.addAll(collectlist);
                                    secondhandHouseadapter.notifyDataSetChanged();
                                }

                                // Only a full page of 10 passes true to appendDataEnd. A shorter
                                // page passes false, which is the same value used for an empty
                                // page and for a failure.
                                if (collectlist.size() != 10) {
                                    commonEndlessAdapter.appendDataEnd(false);
                                } else {
                                    commonEndlessAdapter.appendDataEnd(true);
                                }
                            }
                        } else {
                            // The server answered but flagged an error; its detail text is shown
                            // and the list is left unchanged.
                            ToastUser.showToastShort(getActivity(),
                                    baseResponse.getDetail());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs on success and on failure, so the pull-to-refresh header is always
                        // reset.
                        pullPinnedListView.onRefreshComplete();
                        emptySwit.setDisplayedChild(1);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                        // A failed request passes false to appendDataEnd and swaps the status text
                        // to a network-error message, which a tap can retry.
                        commonEndlessAdapter.appendDataEnd(false);
                        textStatus.setText("网络出现异常");
                        ToastUser.showToastShort(getActivity(),
                                "请求超时，请重试");
                    }
                });

    }

    @Override
    public void endlessLoadNextPage() {
        // Page requests from the endless adapter are ignored while nothing is loaded, so paging
        // cannot start before a page-one load.
        if (secondhandHouseadapter.getCount() != 0) {
            loadData(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the status text in the empty view retries from page one.
            case R.id.text_status:
                loadData(true);
                break;
        }
    }

    private void onItemClick() {
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of the adapter's items, so position 1 maps to item
                // 0.
                SecondhandHouseBean scdhousebean = (SecondhandHouseBean) secondhandHouseadapter.getItem(position - 1);
                Intent i = new Intent(activity, SecondhandDetailActivity.class);
                i.putExtra("houseId", scdhousebean.getHousesId());
                startActivity(i);
            }
        });

        // Returning true consumes the long press, so the normal item click does not also open the
        // detail screen.
        pListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                SecondhandHouseBean scdhousebean = (SecondhandHouseBean) secondhandHouseadapter.getItem(position - 1);
                showPickpayPopWin(view, scdhousebean.getHousesId());
                return true;
            }
        });
    }

    /**
     * Highlights the pressed row, then shows a popup above it; dismissing the popup restores the
     * row's selector background.
     */
    private void showPickpayPopWin(final View view, final String id) {
        view.setBackgroundResource(R.color.list_select_x);
        final View payTypePop = LayoutInflater.from(activity).inflate(
                R.layout.popupwindow_collect, null);
        // Any touch on the popup content dismisses it. Returning false lets the touch still reach
        // the delete button.
        payTypePop.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopupWindow.dismiss();
                return false;
            }
        });
        Button cancelBtn = (Button) payTypePop.findViewById(R.id.deleteBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            // Dismisses first, which restores the row background, and then sends the remove
            // request for this house id.
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                NoCollect(id);
            }
        });

        PopupWindow p = new PopupWindow(activity);
        p.setContentView(payTypePop);
        p.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        p.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        p.setFocusable(true);
        // mPopupWindow must be assigned before the listeners below run, since they all dismiss or
        // update through this field.
        mPopupWindow = p;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                view.setBackgroundResource(R.drawable.list_selector);
            }
        });
        // Before layout, getHeight returns the WRAP_CONTENT constant -2. For a 120 px row this
        // gives -118, and the first show uses -218.
        offsetY = -view.getHeight() - p.getHeight();
        final ViewTreeObserver vto = payTypePop.getViewTreeObserver();
        // Registered before showing, so it fires after the popup's first layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Recomputes the offset from the measured height: for a 120 px row and a 150 px
                // popup, -270. It then moves the popup to full display width above the row.
                int measuredHeight = payTypePop.getHeight();
                offsetY = -view.getHeight() - measuredHeight;
                // Removes itself so the repositioning happens only once per popup.
                payTypePop.getViewTreeObserver().removeGlobalOnLayoutListener(
                        this);

                mPopupWindow.update(view, 0, offsetY,
                        activity.getWindowManager().getDefaultDisplay()
                                .getWidth(), measuredHeight);
            }
        });
        mPopupWindow.showAsDropDown(view, 0, offsetY - 100);
    }

    /**
     * Sends the remove request; the reply arrives as a Message handled by a Handler bound to the
     * calling thread's looper. A what of -1 means the request failed, 0 means the server refused
     * with a detail message, and 1 means success.
     */
    public void NoCollect(String houseId) {

        Handler collectHouseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // obj is cast before the switch, but only case 0 reads it.
                BaseResponse baseObj = (BaseResponse) msg.obj;

                switch (what) {
                    case -1: {
                        // 请求不成功，
                        ToastUser.showToastShort(activity,
                                "网络异常,取消收藏失败");
                    }
                    break;

                    case 0: {
                        ToastUser.showToastShort(activity,
                                baseObj.getDetail());
                    }
                    break;

                    // On success page one is reloaded, so the removed house disappears from the
                    // list.
                    case 1: {
                        loadData(true);
                        ToastUser.showToastShort(activity,
                                "取消收藏成功");
                    }
                    break;
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("housesId", houseId);
        // Logs the id being removed under the MyLog tag.
        MyLog.d("MyLog", "取消收藏:" + houseId);
        SecondHandHouseDetailMain.request(activity, HttpAddressStatic.NO_COLLECT,
                params, collectHouseHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a flag set while another screen was in front triggers a
        // single page-one reload here.
        if (scdhouseRefresh) {
            loadData(true);
            scdhouseRefresh = false;
        }
    }

}
