/*
 * Binds group-purchase coupon beans to rows of item_purchase_coupons, showing a picture through
 * the shared displayer, the title, status, paid amount, discount and product name. A tap on a
 * row's voucher text calls dlectronicDetails with that row's position. The method is empty here,
 * so whoever creates the adapter overrides it to react.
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
import com.belvitra.website.moudle.me.bean.PurchaseCouponsBean;

import java.util.ArrayList;

/**
 * 我的团购券列表. The voucher button hands its row's position to dlectronicDetails(), which the
 * screen overrides to open the electronic voucher.
 */
public class MyPurchaseCouponsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PurchaseCouponsBean> couponsBeans;

	/**
	 * The list is kept by reference; its owner changes it and calls notifyDataSetChanged, and it
	 * must not be null.
	 */
	public MyPurchaseCouponsAdapter(Context context, ArrayList<PurchaseCouponsBean> couponsBeans) {
		this.context = context;
		this.couponsBeans = couponsBeans;
	}

	/**
	 * 电子凭证, called with the row's position when its button is tapped.
	 */
	public void dlectronicDetails(int pos) {
	}

	@Override
	public int getCount() {
		return couponsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return couponsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_coupons, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PurchaseCouponsBean bean = couponsBeans.get(position);
		// The radius dimension is read as float pixels and truncated to an int before the
		// displayer gets it along with the URL and default_pic2.
		WebsiteApplication.getInstance().getDisplayer().listLoad(context, holder.iv_house_pic, bean.getHousePic(),
				(int) context.getResources().getDimension(R.dimen.radius_button0), R.drawable.default_pic2);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_status.setText(bean.getStatus());
		// The money_text string is put in front of the amount exactly as the bean returns it.
		holder.tv_pay_amount.setText(context.getResources().getString(R.string.money_text) + bean.getPayAmount());
		holder.tv_discount_info.setText(bean.getDiscountInfo());
		holder.tv_product_name.setText(bean.getProductName());
		// The listener is replaced on every bind, so a recycled row reports its current position
		// and not the one it was first built for. position is final so the anonymous listener can
		// capture it.
		holder.tv_voucher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlectronicDetails(position);
			}
		});
		return convertView;
	}

	/**
	 * Looked up once per inflated row and kept in its tag.
	 */
	class ViewHolder {
		ImageView iv_house_pic;
		TextView tv_title;
		TextView tv_status;
		TextView tv_pay_amount;
		TextView tv_discount_info;
		TextView tv_product_name;
		TextView tv_voucher;

		ViewHolder(View view) {
			iv_house_pic = (ImageView) view.findViewById(R.id.iv_house_pic);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_pay_amount = (TextView) view.findViewById(R.id.tv_pay_amount);
			tv_discount_info = (TextView) view.findViewById(R.id.tv_discount_info);
			tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
			tv_voucher = (TextView) view.findViewById(R.id.tv_voucher);
		}
	}
}
