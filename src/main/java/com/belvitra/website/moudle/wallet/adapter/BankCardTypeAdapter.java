/*
 * Shows bank names in a list, one plain text row per bank, so a position tapped in the view is
 * also the index into the same list.
 */
package com.belvitra.website.moudle.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.wallet.bean.BankCardTypeBean;

import java.util.ArrayList;

/**
 * 开户银行列表，一行一个银行名称，顺序与列表相同。
 */
public class BankCardTypeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and never replaced, so rows always read the caller's list.
	 */
	private ArrayList<BankCardTypeBean.BankCardTypeMode> list;

	public BankCardTypeAdapter(ArrayList<BankCardTypeBean.BankCardTypeMode> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BankCardTypeBean.BankCardTypeMode getItem(int position) {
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
		// There is no holder, so the name view is looked up on every bind, whether the row is new
		// or recycled.
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).getName());
		return convertView;
	}
}
