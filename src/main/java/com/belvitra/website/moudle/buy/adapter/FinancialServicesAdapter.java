/*
 * Binds financial service beans to rows that show a product name, a selection icon and a details
 * icon, and marks a row as chosen when its bean's flag is set. On each bind, a bean whose product
 * code equals the preset service type is flagged. Tapping the selection icon leaves at most that
 * bean flagged, or unflags it, then returns it to the calling activity under "loanService" and
 * finishes that activity, so the context must be an Activity. Tapping the details icon opens a web
 * view activity for the bean's details URL.
 */
package com.belvitra.website.moudle.buy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.buy.bean.FinancialServicesBean;
import com.belvitra.website.moudle.buy.newhouse.view.MyWebViewActivity;
import com.belvitra.website.tools.CheckUtil;

import java.util.ArrayList;

public class FinancialServicesAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The empty list is replaced by the constructor argument, so the adapter reads and flips flags
	 * on the caller's own list and beans.
	 */
	private ArrayList<FinancialServicesBean> dataList = new ArrayList<FinancialServicesBean>();
	private LayoutInflater mInflater;
	/**
	 * Product code to preselect; when it is empty, getView leaves every flag as it is.
	 */
	private String financeServiceType;

	public FinancialServicesAdapter(Context context,
			ArrayList<FinancialServicesBean> dataList, String financeServiceType) {
		this.mContext = context;
		this.dataList = dataList;
		this.financeServiceType = financeServiceType;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public FinancialServicesBean getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FinancialServicesBean item = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.financial_services_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This only ever sets a flag, so a matching bean is flagged again on each bind while
		// non-matching beans keep their current flag.
		if(!CheckUtil.isEmpty(financeServiceType)){
			if(item.getProductCode().equals(financeServiceType)){
				item.setFlag(true);
			}
		}
		if(item.isFlag()){
			viewHolder.img_belvitra.setImageResource(R.drawable.choose2);
		}else{
			viewHolder.img_belvitra.setImageResource(R.drawable.choose1);
		}
		viewHolder.tv_name.setText(item.getProductName());
		viewHolder.img_belvitra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every other flagged bean first, so after the toggle below at most this
				// bean is flagged.
				for (FinancialServicesBean i : dataList) {
					if(i.isFlag() && !(i.getProductCode().equals(item.getProductCode()))){
						i.setFlag(false);
					}
				}
				if(item.isFlag()){
					item.setFlag(false);
				}else{
					item.setFlag(true);
				}
				FinancialServicesAdapter.this.notifyDataSetChanged();
				Intent intent = new Intent();
				// The bean travels as an extra, which compiles only because FinancialServicesBean
				// fits one of putExtra's Serializable or Parcelable overloads; the result is set
				// before finish so the caller receives it.
				intent.putExtra("loanService", item);
				((Activity)mContext).setResult(Activity.RESULT_OK,intent);
				((Activity)mContext).finish();
			}
		});
		viewHolder.wap_belvitra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, MyWebViewActivity.class);
				// The details URL is carried in the intent's action, with the product name as the
				// title extra.
				intent.setAction(item.getDetailsUrl());
				intent.putExtra("title", item.getProductName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the three child views in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView img_belvitra;
		TextView tv_name;
		ImageView wap_belvitra;

		ViewHolder(View paramView) {
			this.img_belvitra = ((ImageView) paramView.findViewById(R.id.img_belvitra));
			this.tv_name = ((TextView) paramView.findViewById(R.id.tv_name));
			this.wap_belvitra = ((ImageView) paramView.findViewById(R.id.wap_belvitra));
		}
	}
}
