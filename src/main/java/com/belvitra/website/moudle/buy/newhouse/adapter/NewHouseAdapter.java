/*
 * Backs a list of new-house listings: each row is bound from one NewHouseListBean in newList and
 * shows its photo, name, city, area, price and badge. Tapping a row opens NewHouseDetailActivity
 * with that listing's houseId. Rows are recycled through a ViewHolder kept in the view's tag, so
 * every bind sets each view's visibility and text explicitly. newList is public and read directly
 * on every getCount and getView call.
 */
package com.belvitra.website.moudle.buy.newhouse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseListBean;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailActivity;
import com.belvitra.website.moudle.me.collect.view.SignView;
import com.belvitra.website.tools.CheckUtil;

import java.util.ArrayList;

public class NewHouseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public ArrayList<NewHouseListBean> newList;
	private Context context;

	public NewHouseAdapter(Context context, ArrayList<NewHouseListBean> newList) {
		this.context = context;
		this.newList = newList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return newList.size();
	}

	@Override
	public Object getItem(int position) {
		return newList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay attached to a listing when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final NewHouseListBean bean = newList.get(position);
		// Inflates only when the list offers no recycled row; otherwise the holder cached in the
		// tag saves repeated findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_new, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image loader gets the trimmed photo URL, the radius_button0 dimension truncated to
		// whole pixels, and default_pic2 as the fallback image.
		WebsiteApplication.getInstance().getDisplayer().listLoad(context, holder.iv_house_photo, bean.getHousePic().trim(), (int) context.getResources().getDimension(R.dimen.radius_button0), R.drawable.default_pic2);
		String housetype = bean.getHouseType();
		// houseType "0" shows both tags, "1" shows only iv_single, and anything else, null
		// included, hides both; each branch sets both views because a recycled row keeps the
		// previous row's visibility.
		if ("0".equals(housetype)) {
			holder.iv_group.setVisibility(View.VISIBLE);
			holder.iv_single.setVisibility(View.VISIBLE);
		} else if ("1".equals(housetype)) {
			holder.iv_group.setVisibility(View.GONE);
			holder.iv_single.setVisibility(View.VISIBLE);
		} else {
			holder.iv_group.setVisibility(View.GONE);
			holder.iv_single.setVisibility(View.GONE);
		}

		holder.tv_title.setText(bean.getHouseName());

		// An empty group amount or the literal text "null" hides both payment views; otherwise the
		// text shown is the discount info, not the amount itself.
		if ("".equals(bean.getGroupAmount()) || "null".equals(bean.getGroupAmount())) {
			holder.tv_payed.setVisibility(View.GONE);
			holder.tv_money_need_payed.setVisibility(View.GONE);
		} else {
			holder.tv_payed.setVisibility(View.VISIBLE);
			holder.tv_money_need_payed.setVisibility(View.VISIBLE);
			holder.tv_money_need_payed.setText(bean.getDiscountInfo());
		}
		holder.tv_city.setText(bean.getCityName());
		holder.tv_area.setText(bean.getAreaName());
		if ("0".equals(bean.getAveragePrice()) || CheckUtil.isEmpty(bean.getAveragePrice())) {// 均价
			holder.tv_money.setText("暂无报价");
		} else {
			holder.tv_money.setText(CheckUtil.addComma(bean.getAveragePrice()) + "元/㎡");
		}
		// Passes the listing's houseBj and the constant 2 to the badge view on every bind, so a
		// recycled row never keeps another listing's badge.
		holder.sign.setData(bean.getHouseBj(), 2);
		// A fresh listener is set on every bind so the captured final bean always belongs to the
		// row's current position after recycling.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, NewHouseDetailActivity.class);
				intent.putExtra("houseId", bean.getHouseId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	public class ViewHolder {
		private ImageView iv_house_photo;
		private TextView iv_group, iv_single, tv_payed, tv_title, tv_money, tv_area, tv_city, tv_money_need_payed;
		private SignView sign;

		public ViewHolder(View view) {
			iv_house_photo = (ImageView) view.findViewById(R.id.iv_house_photo);
			iv_group = (TextView) view.findViewById(R.id.iv_group);
			iv_single = (TextView) view.findViewById(R.id.iv_single);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_money_need_payed = (TextView) view.findViewById(R.id.tv_money_need_payed);
			tv_city = (TextView) view.findViewById(R.id.tv_city);
			tv_area = (TextView) view.findViewById(R.id.tv_area);
			tv_money = (TextView) view.findViewById(R.id.tv_money);
			sign = (SignView) view.findViewById(R.id.sv_collect_sign);
			tv_payed = (TextView) view.findViewById(R.id.tv_payed);
		}
	}
}
