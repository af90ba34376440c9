/*
 * Adapts message beans to rows of item_massage, showing each message's push content and time and
 * keeping a ViewHolder in each row's tag.
 */
package com.belvitra.website.moudle.mess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.mess.bean.MassageBean;

import java.util.ArrayList;

/**
 * 消息列表：each row shows the message text and its time.
 */
public class MassageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MassageBean> beans;

	public MassageAdapter(Context context, ArrayList<MassageBean> beans) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.beans = beans == null ? new ArrayList<MassageBean>() : beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	/**
	 * Returns MassageBean rather than Object, so getView needs no cast.
	 */
	@Override
	public MassageBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the row's XML layout params
			// while leaving the attaching to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_massage, parent, false);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MassageBean bean = getItem(position);
		holder.tv_content.setText(bean.getPushContent());
		holder.tv_time.setText(bean.getPushTime());
		return convertView;
	}

	/**
	 * Static because it uses nothing from the adapter instance.
	 */
	static class ViewHolder {
		TextView tv_content;
		TextView tv_time;
	}
}
