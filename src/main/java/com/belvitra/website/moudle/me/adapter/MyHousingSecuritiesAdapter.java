/*
 * Binds coupon beans to rows of item_housing_securities. Each project picture is loaded through
 * the application's shared displayer, and the name, value and dates are filled from the bean. The
 * list passed in is kept by reference, so its owner edits that list and then calls
 * notifyDataSetChanged.
 */
package com.belvitra.website.moudle.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.moudle.me.bean.HousingSecuritiesBean;

import java.util.ArrayList;

/**
 * 我的好屋券列表: project picture and name, the value of the coupon, its purchase and expiry dates.
 */
public class MyHousingSecuritiesAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HousingSecuritiesBean> housingSecuritiesBeans;

	/**
	 * housingSecuritiesBeans must not be null, since getCount calls size on it directly.
	 */
	public MyHousingSecuritiesAdapter(Context context, ArrayList<HousingSecuritiesBean> housingSecuritiesBeans) {
		this.context = context;
		this.housingSecuritiesBeans = housingSecuritiesBeans;
	}

	@Override
	public int getCount() {
		return housingSecuritiesBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return housingSecuritiesBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_housing_securities, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HousingSecuritiesBean bean = housingSecuritiesBeans.get(position);
		// getDimension returns pixels as a float, and the cast drops any fraction before the
		// radius is passed on together with the URL and default_pic2.
		WebsiteApplication.getInstance().getDisplayer().listLoad(context, holder.iv_house_pic, bean.getHousePic(),
				(int) context.getResources().getDimension(R.dimen.radius_button0), R.drawable.default_pic2);
		holder.tv_project_name.setText(bean.getProjectName());
		// The money_text string is put in front of the amount exactly as the bean returns it, with
		// no number formatting.
		holder.tv_price_amount.setText(context.getResources().getString(R.string.money_text) + bean.getPriceAmount());
		// Both dates are shown as the strings the bean returns, after a fixed label.
		holder.tv_buy_time.setText("购买日期：" + bean.getBuyTime());
		holder.tv_end_time.setText("到期时间：" + bean.getProjectEndTime());
		return convertView;
	}

	/**
	 * Looked up once per inflated row and kept in its tag, so recycled rows skip the findViewById
	 * calls.
	 */
	class ViewHolder {
		ImageView iv_house_pic;
		TextView tv_project_name;
		TextView tv_price_amount;
		TextView tv_buy_time;
		TextView tv_end_time;

		ViewHolder(View view) {
			iv_house_pic = (ImageView) view.findViewById(R.id.iv_house_pic);
			tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
			tv_price_amount = (TextView) view.findViewById(R.id.tv_price_amount);
			tv_buy_time = (TextView) view.findViewById(R.id.tv_buy_time);
			tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
		}
	}
}
