/*
 * Feeds the line items of one order into a list view, one row per ContentBean. Each row is
 * recycled through a ViewHolder, and the item's ticket type decides which of two coupon sections
 * the row shows.
 */
package com.belvitra.website.moudle.me.myorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.me.myorder.bean.OrderBean;

import java.util.ArrayList;

public class ContentAdapter extends BaseAdapter{
	public Context context;
	/**
	 * Starts empty, so an adapter built with the one-argument constructor shows no rows.
	 */
	public ArrayList<OrderBean.ContentBean> contentlist=new ArrayList<OrderBean.ContentBean>();

	public ContentAdapter(Context context){
		this.context=context;
	}
	/**
	 * When the bean holds a detail list, the adapter and the bean share that same list object.
	 * When it holds none, a new empty list is used.
	 */
	public ContentAdapter(Context context,OrderBean bean){
		this.context=context;
		ArrayList<OrderBean.ContentBean> list=bean.getMyOrderDeailVoList();
		for (OrderBean.ContentBean contentBean : list) {
			if(!list.contains(contentBean)){
				list.add(contentBean);
			}
		}
		contentlist=list;
	}
	@Override
	public int getCount() {
		return contentlist.size();
	}

	@Override
	public Object getItem(int position) {
		return contentlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A row is inflated only when the list view offers no recycled one. The ViewHolder is
		// stored as the tag, so later calls skip the findViewById lookups.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_order_content, null);
			viewholder=new ViewHolder(convertView);
			convertView.setTag(viewholder);
		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		if(contentlist!=null){
			OrderBean.ContentBean cBean=contentlist.get(position);
			// "tgq" shows the group coupon section and "hwq" the house coupon section. Any other
			// value, including the "" returned for a missing type, hides both. Both visibilities
			// are set on every call because a recycled row may have shown the other type.
			if("tgq".equals(cBean.getTicketType())){
				viewholder.rl_coupon.setVisibility(View.VISIBLE);
			}else{
				viewholder.rl_coupon.setVisibility(View.GONE);
			}
			if("hwq".equals(cBean.getTicketType())){
				viewholder.rl_housecoupon.setVisibility(View.VISIBLE);
			}else{
				viewholder.rl_housecoupon.setVisibility(View.GONE);
			}
			viewholder.coupon.setText(cBean.getGroupDescription());
			viewholder.housecouponType.setText(cBean.getProductType());
			// Both price views receive the same formatted price; only the visible section shows
			// it.
			viewholder.couponPrice.setText(cBean.getPrice());
			viewholder.housecouponPrice.setText(cBean.getPrice());
		}
		return convertView;
	}
	public class ViewHolder {
		TextView coupon;//团购券
		TextView housecouponType;//适用产品
		TextView housecoupon;//房款券
		TextView couponPrice;//团购价
		TextView housecouponPrice;//房款价
		RelativeLayout rl_coupon;
		RelativeLayout rl_housecoupon;
		ViewHolder(View view){
			coupon=(TextView) view.findViewById(R.id.tv_order_coupon1);
			couponPrice=(TextView) view.findViewById(R.id.tv_order_coupon3);
			housecoupon=(TextView) view.findViewById(R.id.tv_order_housecoupon);
			housecouponPrice=(TextView) view.findViewById(R.id.tv_order_housecoupon1);
			housecouponType=(TextView) view.findViewById(R.id.tv_order_coupon2);
			rl_coupon=(RelativeLayout) view.findViewById(R.id.rl_coupon);
			rl_housecoupon=(RelativeLayout) view.findViewById(R.id.rl_housecoupon);
		}
	}
}
