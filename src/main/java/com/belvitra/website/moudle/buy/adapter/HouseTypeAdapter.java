/*
 * Shows a detail page's house types as rows, each with an image and two text lines, and opens a
 * photo viewer when a row is tapped. Images load through ImageDisplayer, using a corner radius
 * read from resources and a default picture. The rows read only from the house type list. A tap
 * passes the whole detail bean to the viewer, together with the row's position.
 */
package com.belvitra.website.moudle.buy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseDetailBean;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailPhotoViewActivity;
import com.belvitra.website.tools.ImageDisplayer;

import java.util.List;

/**
 * 户型说明
 */
public class HouseTypeAdapter extends BaseAdapter {
	private List<NewHouseDetailBean.HouseTypeBean> beans;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Handed unchanged to the photo viewer on every row tap.
	 */
	private NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseDetailDetailBean;

	public HouseTypeAdapter(List<NewHouseDetailBean.HouseTypeBean> beans,
			Context context, NewHouseDetailBean.NewHouseDetailDetailBean newHouseDetailDetailBean) {
		this.beans = beans;
		this.context = context;
		this.mNewHouseDetailDetailBean = newHouseDetailDetailBean;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int arg) {
		return beans.get(arg);
	}

	@Override
	public long getItemId(int arg) {
		return arg;
	}

	/**
	 * Holds one row's views and is stored as that row's tag, so a recycled row reuses it and does
	 * not look its views up again.
	 */
	static class ViewHouder {
		ImageView iv_housetype;
		TextView tv_housetype01, tv_housetype02;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final NewHouseDetailBean.HouseTypeBean mHouseTypeBean = beans
				.get(position);
		// Final copy of the position so the click listener can capture it.
		final int index = position;
		ViewHouder viewHou;
		if (convertView == null) {
			viewHou = new ViewHouder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_housedetail_housetype, null);
			viewHou.iv_housetype = (ImageView) convertView
					.findViewById(R.id.iv_housetype);
			viewHou.tv_housetype01 = (TextView) convertView
					.findViewById(R.id.tv_housetype01);
			viewHou.tv_housetype02 = (TextView) convertView
					.findViewById(R.id.tv_housetype02);
			convertView.setTag(viewHou);
		} else {
			viewHou = (ViewHouder) convertView.getTag();
		}

		// getDimension returns pixels as a float, and the cast truncates, for example 4.5 becomes
		// 4.
		new ImageDisplayer().normalLoad(context, viewHou.iv_housetype, mHouseTypeBean.getPic(), 
				(int) context.getResources().getDimension(R.dimen.radius_button0), R.drawable.default_pic1);
		
		viewHou.tv_housetype01.setText("户型：" + mHouseTypeBean.getArea());
		viewHou.tv_housetype02.setText("面积：" + mHouseTypeBean.getReference());

		// The whole row is the click target, not just the image.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						NewHouseDetailPhotoViewActivity.class);
				intent.putExtra("data", mNewHouseDetailDetailBean);
				// Besides the detail bean, the viewer gets a fixed outer index of 1 and this row's
				// position. For example, tapping the third row sends indexInner 2.
				intent.putExtra("indexOut", 1);
				intent.putExtra("indexInner", index);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
