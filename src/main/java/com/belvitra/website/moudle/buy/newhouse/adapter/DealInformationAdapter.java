/*
 * Binds each deal record of a new-house detail to one list row with four text fields. The adapter
 * keeps the caller's list itself, so the caller changes that list and calls notifyDataSetChanged
 * to redraw, and getCount reads it fresh each time. Rows are recycled through a ViewHolder stored
 * in the view's tag.
 */
package com.belvitra.website.moudle.buy.newhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseDetailBean;

import java.util.ArrayList;

/**
 * 成交记录: one row per deal record of the new-house detail (name, phone, rooms, time). The list
 * is the caller's and is refilled in place, followed by notifyDataSetChanged.
 */
public class DealInformationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Shared with the caller, not copied. It may be null, which shows an empty list.
	 */
	private ArrayList<NewHouseDetailBean.DealRecorder> dealList;

	public DealInformationAdapter(Context context, ArrayList<NewHouseDetailBean.DealRecorder> dealList) {
		this.dealList = dealList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Null counts as empty, so an adapter built with a null list shows no rows instead of
		// throwing.
		return dealList == null ? 0 : dealList.size();
	}

	@Override
	public Object getItem(int position) {
		return dealList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list offers no recycled view. The holder caches the four
		// lookups in the view's tag, so a reused row skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_deal_information, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set every time, so a recycled row never keeps text from the record
		// it showed before.
		NewHouseDetailBean.DealRecorder bean = dealList.get(position);
		holder.tv_deal_name.setText(bean.getName());
		holder.tv_deal_phone.setText(bean.getPhone());
		holder.tv_deal_room.setText(bean.getDealRoomNum());
		holder.tv_deal_time.setText(bean.getTime());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_deal_name, tv_deal_phone, tv_deal_room, tv_deal_time;

		ViewHolder(View view) {
			tv_deal_name = (TextView) view.findViewById(R.id.tv_deal_name);
			tv_deal_phone = (TextView) view.findViewById(R.id.tv_deal_phone);
			tv_deal_room = (TextView) view.findViewById(R.id.tv_deal_room);
			tv_deal_time = (TextView) view.findViewById(R.id.tv_deal_time);
		}
	}
}
