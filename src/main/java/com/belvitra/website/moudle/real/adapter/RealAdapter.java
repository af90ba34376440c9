/*
 * Backs the house list with the public reallist, which RealFragmentContent fills and clears
 * directly before calling notifyDataSetChanged. getView reuses row views through a ViewHolder
 * stored in each row's tag. It loads the image through the application's displayer, fills the text
 * fields, and maps the status string to a label and colour.
 */
package com.belvitra.website.moudle.real.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.moudle.real.bean.RealBean;

import java.util.ArrayList;

public class RealAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public and mutable; getCount and getView read it directly, so callers must call
	 * notifyDataSetChanged after changing it.
	 */
	public ArrayList<RealBean> reallist = new ArrayList<RealBean>();
	
	public RealAdapter(Context context) {
		this.context = context;
	}
	
	public RealAdapter(Context context, ArrayList<RealBean> reallist) {
		this.context = context;
		// Keeps the caller's list itself, so later changes to that list appear in the adapter.
		this.reallist = reallist;
		
	}
	
	@Override
	public int getCount() {
		return reallist.size();
	}
	
	@Override
	public Object getItem(int position) {
		return reallist.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RealBean realbean = reallist.get(position);
		ViewHolder viewHolder;
		// New rows inflate the layout and cache their child views in a holder; recycled rows take
		// the holder from the tag and skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_real_house, null);// 房源
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getDimension returns pixels as a float, and the cast truncates it to whole pixels.
		WebsiteApplication.getInstance().getDisplayer().listLoad(context, viewHolder.image, realbean.getImg(), (int)context.getResources().getDimension(R.dimen.radius_button0), R.drawable.default_pic2);
		viewHolder.title.setText(realbean.getTitle());
		// A view count of 35 displays as "35人".
		viewHolder.num.setText(realbean.getViewTime()+"人");
		// Each known status gets its own text and colour; for example, "deal" shows "已售" in
		// text_03.
		if("audit".equals(realbean.getStatus())){
			viewHolder.type.setText("受理审核中");
			viewHolder.type.setTextColor(viewHolder.type.getResources().getColor(R.color.auxiliarycolor_orange));
		}else if("putdown".equals(realbean.getStatus())){
			viewHolder.type.setText("无效房源");
			viewHolder.type.setTextColor(viewHolder.type.getResources().getColor(R.color.auxiliarycolor_red));
		}else if("putup".equals(realbean.getStatus())){
			viewHolder.type.setText("委托出售");
			viewHolder.type.setTextColor(viewHolder.type.getResources().getColor(R.color.auxiliarycolor_blue));
		}else if("deal".equals(realbean.getStatus())){
			viewHolder.type.setText("已售");
			viewHolder.type.setTextColor(viewHolder.type.getResources().getColor(R.color.text_03));
		}
		viewHolder.client.setText(realbean.getConsignor());
		return convertView;
	}
	
	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	private class ViewHolder {
		ImageView image;
		TextView title;
		TextView num, type,client;
		
		ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.iv_realhouse);
			title = (TextView) view.findViewById(R.id.tv_real_title);
			num = (TextView) view.findViewById(R.id.tv_real_num1);
			type = (TextView) view.findViewById(R.id.tv_real_type1);
			client = (TextView) view.findViewById(R.id.tv_real_client1);
		}
	}
	
}
