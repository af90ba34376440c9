/*
 * Shows cities as single text rows from the given list, read by position and drawn with the same
 * row layout as the bank list.
 */
package com.belvitra.website.moudle.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.city.bean.CityVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表，一行一个城市名称。Rows keep the list's order, since the caller reads the tapped city
 * from the same list by position.
 */
public class CityAdapter extends BaseAdapter {

	private Context context;
	private List<CityVo> list;

	public CityAdapter(List<CityVo> list, Context context) {
		// A null list becomes an empty one, so the view shows no rows instead of failing on size.
		this.list = list == null ? new ArrayList<CityVo>() : list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CityVo getItem(int position) {
		// Returns the CityVo with its own type, so the caller gets the city at a tapped position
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
			// A row is inflated only when none is offered for reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_text, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).getCity_name());
		return convertView;
	}
}
