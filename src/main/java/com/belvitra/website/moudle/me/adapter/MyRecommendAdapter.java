/*
 * Binds a list of RecommendBean records to the rows of a list widget, one recommend_item row per
 * bean. getCount reports the list size. getView either inflates a new row or reuses a recycled
 * one, keeping its child views in a ViewHolder stored as the row's tag. It then fills in the
 * client name, the phone number after CheckUtil.hideNumber, the house name, the update time, and a
 * status label whose text and colour depend on the client state. The constructor stores the
 * caller's list reference, and size and contents are read from it on every call.
 */
package com.belvitra.website.moudle.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.me.bean.RecommendBean;
import com.belvitra.website.tools.CheckUtil;

import java.util.ArrayList;

public class MyRecommendAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Scratch reference that getView reassigns on every call, either to a new ViewHolder or to the
	 * one in the row's tag, so nothing in it carries over between calls.
	 */
	ViewHolder holder;
	private ArrayList<RecommendBean> recommendBeans;

	public MyRecommendAdapter(Context context, ArrayList<RecommendBean> recommendBeans) {

		this.context = context;
		this.recommendBeans = recommendBeans;

	}

	@Override
	public int getCount() {
		// An empty list yields zero rows, and getView is then never asked for a position.
		return recommendBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with a bean if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a row is inflated and its
		// children are looked up once. A recycled row gets its holder back from the tag and skips
		// every findViewById call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.line_view = convertView.findViewById(R.id.line_view);
			holder.view_height = convertView.findViewById(R.id.view_height);
			// The else branch below casts this tag back to ViewHolder, so every row this adapter
			// hands out must carry its holder here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RecommendBean bean = recommendBeans.get(position);

		holder.tv_name.setText(bean.getClientName());

		holder.tv_phone.setText(CheckUtil.hideNumber(bean.getClientPhone()));

		holder.tv_content.setText(bean.getHouseName());
		holder.tv_time.setText(bean.getUpdateTime());
		// States are compared with string resources, so the accepted values follow the app's
		// strings. A state equal to bb_text2 is shown as bb_text with the bb_textcolor colour,
		// just like bb_text itself. The cj_text and ytk_text states share the line2 colour.
		if (bean.getClientState().equals(context.getResources().getString(R.string.bb_text)) || bean.getClientState().equals(context.getResources().getString(R.string.bb_text2))) {

			holder.tv_state.setText(context.getResources().getString(R.string.bb_text));
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.bb_textcolor));
		} else

		if (bean.getClientState().equals(context.getResources().getString(R.string.df_text))) {
			holder.tv_state.setText(context.getResources().getString(R.string.df_text));
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.df_textcolor));
		}

		else if (bean.getClientState().equals(context.getResources().getString(R.string.xd_text))) {
			holder.tv_state.setText(context.getResources().getString(R.string.xd_text));
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.xd_textcolor));
		} else if (bean.getClientState().equals(context.getResources().getString(R.string.cj_text))) {
			holder.tv_state.setText(context.getResources().getString(R.string.cj_text));
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.line2));
		} else if (bean.getClientState().equals(context.getResources().getString(R.string.ytk_text))) {
			holder.tv_state.setText(context.getResources().getString(R.string.ytk_text));
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.line2));
		} else if (bean.getClientState().equals(context.getResources().getString(R.string.tjsb_text))) {
			holder.tv_state.setText(context.getResources().getString(R.string.tjsb_text));
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.text_03));
		} else {

			// A state that matches none of the resources is shown as its raw text, and the text
			// colour is not set in this branch.
			holder.tv_state.setText(bean.getClientState());
		}
		// view_height is visible only on row 0 and line_view only on the last row. Both are set on
		// every call, so a recycled row loses the visibility it had at its old position. With a
		// one-item list, both views show.
		if (position == 0) {
			holder.view_height.setVisibility(View.VISIBLE);
		} else {
			holder.view_height.setVisibility(View.GONE);
		}
		if (position == recommendBeans.size() - 1) {
			holder.line_view.setVisibility(View.VISIBLE);
		} else {
			holder.line_view.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row so a recycled row can be rebound without
	 * searching its view tree again.
	 */
	private class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_state;
		TextView tv_content;
		TextView tv_time;
		View line_view;
		View view_height;
	}

}
