/*
 * Shows house tags as a grid of check boxes and collects the codes the user selects. The
 * constructor builds the grid and its TagInfoAdapter, then asks PublishUtil for the tag list.
 * onSuccess or onFailure hands that list to the adapter and sizes the view to the rows it needs,
 * falling back to the sign list kept by PublishPreference. The adapter owns the selection: its
 * click listener adds or removes a row's code, and getView pre-checks codes found in a default
 * string set through setDefaultCheckedTag. Callers read the selection back as a list or as a
 * comma-joined string.
 */
package com.belvitra.website.moudle.real.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvitra.website.R;
import com.belvitra.website.moudle.real.publishAndEdit.bean.PulishObj.PulishData;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;

import java.util.ArrayList;
import java.util.HashSet;

public class HouseTagView extends RelativeLayout implements PublishUtil.IHouseTagListener {

	private GridView tradelGridview;
	public TagInfoAdapter tradeAdapter;
	private Context context;
	private int oneDp;

	public HouseTagView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.housestaginfo_gridview, this);
		oneDp=context.getResources().getDimensionPixelOffset(R.dimen.one_dp);
		// iniView must run before the request, because both callbacks hand their data to
		// tradeAdapter.
		iniView();
		PublishUtil.getHouseTagInfo(context, this);
	}

	/**
	 * Only stores the string; it is applied as rows are bound in getView, so rows already on
	 * screen keep their state until they are bound again.
	 */
	public void setDefaultCheckedTag(String tagKeyInfoStr) {
		tradeAdapter.setDefaultCheckedTag(tagKeyInfoStr);
	}

	/**
	 * Returns the adapter's own list, so it changes as the user clicks, and edits to it change the
	 * selection.
	 */
	public ArrayList<String> getTagkeyArrayList() {
		return tradeAdapter.getTagkeyArrayList();
	}

	/**
	 * Joins the selected codes with commas and no trailing comma, e.g. [five_year, school] gives
	 * "five_year,school"; an empty selection gives an empty string.
	 */
	public String getTagkeyToString() {
		StringBuilder tagInfosStr = new StringBuilder();
		ArrayList<String> tagInfos = tradeAdapter.getTagkeyArrayList();
		for (int i = 0; i < tagInfos.size(); i++) {
			tagInfosStr.append(tagInfos.get(i));
			if (i != tagInfos.size() - 1) {
				tagInfosStr.append(",");
			}
		}
		MyLog.d("devlog", "我的标签" + tagInfosStr.toString());
		return tagInfosStr.toString();
	}

	private void iniView() {
		tradelGridview = (GridView) findViewById(R.id.gridView1);
		tradeAdapter = new TagInfoAdapter(context, this);
		tradelGridview.setAdapter(tradeAdapter);
	}

	@Override
	public void onSuccess(ArrayList<PulishData> tagDatas) {
		// An empty server list falls back to the saved sign list, which PublishPreference answers
		// with HttpHouseStatic.SIGN when nothing was saved; an empty saved string leaves the grid
		// empty.
		if (tagDatas.size() == 0) {
			String infoStr = PublishPreference.getSignList(context);
			if (!CheckUtil.isEmpty(infoStr)) {
				tagDatas = CommonUtil.strToList(infoStr, PulishData.class);
			}
		}
		tradeAdapter.setTagDatas(tagDatas);
		// Three tags per row at 40dp each: 4 tags give ceil(4/3.0) = 2 rows, so a height of 80
		// times the one_dp pixel size, and 0 tags give a height of 0.
		int row = (int) Math.ceil(tagDatas.size() / 3.0);
		LinearLayout.LayoutParams lppLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, oneDp*row*40);
		// The weight only has effect when the parent is a LinearLayout, matching the type of these
		// params.
		lppLayoutParams.weight=1;
		setLayoutParams(lppLayoutParams);
	}

	public static class TagInfoAdapter extends BaseAdapter {

		public LayoutInflater inflaterFactory;
		public Context context;
		public View pView;
		public String tagKeyInfoStr = null;
		public ArrayList<PulishData> tagDatas = new ArrayList<PulishData>();

		/**
		 * Codes of the checked tags in the order they were checked; both getters of the outer view
		 * read this list.
		 */
		ArrayList<String> tagkeyArrayList = new ArrayList<String>();
		/** Codes of the default string already checked once by getView. */
		HashSet<String> defaultCheckedCodes = new HashSet<String>();

		public TagInfoAdapter(Context context, View pView) {
			this.context = context;
			this.pView = pView;
			this.inflaterFactory = LayoutInflater.from(context);
		}

		public void setDefaultCheckedTag(String tagKeyInfoStr) {
			this.tagKeyInfoStr = tagKeyInfoStr;
		}

		/**
		 * Copies into the adapter's own list, so later changes to the passed list do not reach the
		 * grid.
		 */
		public void setTagDatas(ArrayList<PulishData> mtagDatas) {
			tagDatas.clear();
			tagDatas.addAll(mtagDatas);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tagDatas.size();
		}

		@Override
		public PulishData getItem(int position) {
			return tagDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			PulishData tbData = getItem(position);
			// Rows are inflated once and then reused, with the ViewHold kept as the view's tag so
			// findViewById runs only on inflation.
			if (convertView == null) {
				convertView = inflaterFactory.inflate(
						R.layout.taginfo_checkbox, null);
				viewHold = new ViewHold(convertView);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			viewHold.gridTextView.setText(tbData.getName());
			// The code is stored on the check box so the shared click listener knows which tag
			// changed.
			viewHold.gridTextView.setTag(tbData.getCode());
			viewHold.gridTextView.setOnClickListener(checkOnClickListener);
			String tagKeyInfoStr1 = tbData.getCode();
			 MyLog.d("test", "设置标签"+tagKeyInfoStr);
			 MyLog.d("test", "标签"+tagKeyInfoStr1);
			// A reused row shows whether its own tag is selected.
			viewHold.gridTextView.setChecked(tagkeyArrayList.contains(tbData.getCode()));
			// A tag starts checked when its code occurs anywhere in the default string, once: later
			// binds of the row leave it as the user set it. performClick toggles the box and runs
			// the listener, so its code is added to tagkeyArrayList.
			if (!CheckUtil.isEmpty(tagKeyInfoStr)) {
				// Because the test is contains on the whole default string, a code also matches
				// when it appears inside a longer code in that string.
				if (tagKeyInfoStr.contains(tbData.getCode()) && defaultCheckedCodes.add(tbData.getCode()) && !viewHold.gridTextView.isChecked()) {
					viewHold.gridTextView.performClick();
				}
			}
			return convertView;

		}

		View.OnClickListener checkOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cv = (CheckBox) v;
				if (cv.isChecked()) {
					// Checking appends the code and unchecking removes its first occurrence, so a
					// box toggled twice leaves the list as it was.
					tagkeyArrayList.add("" + v.getTag());
				} else {
					tagkeyArrayList.remove("" + v.getTag());
				}
			}
		};

		public ArrayList<String> getTagkeyArrayList() {
			return tagkeyArrayList;
		}

		public static class ViewHold {
			CheckBox gridTextView;

			public ViewHold(View baseView) {
				this.gridTextView = (CheckBox) baseView
						.findViewById(R.id.tag_item_view);
			}
		}

	}

	/**
	 * Reads only the saved sign list, or its HttpHouseStatic.SIGN default, and sizes the view with
	 * the same row formula as onSuccess.
	 */
	@Override
	public void onFailure() {
		ArrayList<PulishData> tagDatas=new ArrayList<PulishData>();
		String infoStr = PublishPreference.getSignList(context);
		if (!CheckUtil.isEmpty(infoStr)) {
			tagDatas = CommonUtil.strToList(infoStr, PulishData.class);
		}
		tradeAdapter.setTagDatas(tagDatas);
		int row = (int) Math.ceil(tagDatas.size() / 3.0);
		LinearLayout.LayoutParams lppLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, oneDp*row*40);
		lppLayoutParams.weight=1;
		setLayoutParams(lppLayoutParams);
	}
}
