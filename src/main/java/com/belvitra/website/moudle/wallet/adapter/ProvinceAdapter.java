/*
 * Shows provinces as single text rows from the given list, each row naming the province at that
 * index.
 */
package com.belvitra.website.moudle.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.city.bean.ProvinceVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份列表，一行一个省份名称。Rows keep the list's order, since the caller reads the tapped
 * province from the same list by position.
 */
public class ProvinceAdapter extends BaseAdapter {

	private Context context;
	private List<ProvinceVo> list;

	public ProvinceAdapter(List<ProvinceVo> list, Context context) {
		// A null list becomes an empty one, so getCount returns 0 and the view stays empty instead
		// of failing.
		this.list = list == null ? new ArrayList<ProvinceVo>() : list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProvinceVo getItem(int position) {
		// Returns the ProvinceVo with its own type, so the caller gets the province under a tap
		// without a cast.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_text, null);
		}
		// Looked up on every bind, since no holder is cached in the row.
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).getProvince_name());
		return convertView;
	}
}
