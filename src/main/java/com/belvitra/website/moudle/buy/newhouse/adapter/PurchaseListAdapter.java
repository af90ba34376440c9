/*
 * Turns a list of group-buy products into rows with a picture, title, discount and product line,
 * plus an optional price, status, receipt number and payment number. getView recycles rows through
 * a ViewHolder kept in the tag and fills every field from the bean at that position. It also
 * attaches a click that starts PurchaseDetailActivity with the bean's projectTypeId. setOptional
 * is the shared rule for fields that may be missing: hidden when empty, shown with their label
 * when present.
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
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.moudle.buy.newhouse.PurchaseDetailActivity;
import com.belvitra.website.moudle.buy.newhouse.bean.PurchaseListBean;
import com.belvitra.website.tools.CheckUtil;

import java.util.ArrayList;

/**
 * Rows of PurchaseListActivity, one group-buy product each. Status and the receipt and payment
 * numbers show only when the server gives them. A tap opens the product's detail.
 */
public class PurchaseListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held as given. It must not be null, because getCount reads its size without a check.
	 */
	private ArrayList<PurchaseListBean> list;

	public PurchaseListAdapter(Context context, ArrayList<PurchaseListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the list sets the row's layout params when it adds the
			// row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PurchaseListBean bean = list.get(position);
		// The picture path is trimmed before the prefix is added, so stray spaces around the
		// server's path do not end up in the address.
		WebsiteApplication.getInstance().getDisplayer().listLoad(context, holder.iv_purchase_pic,
				HttpAddressStatic.getImagePrefix(bean.getHousePic().trim()), 0, R.drawable.default_pic2);
		holder.tv_purchase_title.setText(bean.getHouseName());
		holder.tv_purchase_discount.setText(bean.getDiscountInfo());
		holder.tv_purchase_product.setText("适用产品：" + bean.getProductName());
		// The price row is both hidden and shown here because rows are recycled: a row that hid it
		// for one product must show it again for the next.
		if (CheckUtil.isEmpty(bean.getGroupAmount())) {
			holder.tv_purchase_amount.setVisibility(View.GONE);
		} else {
			holder.tv_purchase_amount.setVisibility(View.VISIBLE);
			holder.tv_purchase_amount.setText("团购价：¥" + CheckUtil.FormatmoneyTwo(bean.getGroupAmount()));
		}
		// Status has no label, so its text is the value alone.
		setOptional(holder.tv_purchase_status, "", bean.getStatus());
		setOptional(holder.tv_purchase_receipt, "认筹单号：", bean.getReceiptNum());
		setOptional(holder.tv_purchase_pay, "付款单号：", bean.getPayNum());
		// A new listener is set on every bind and captures this position's bean. A recycled row
		// therefore opens the product it now shows, not the one it was inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PurchaseDetailActivity.class);
				intent.putExtra("projectTypeId", bean.getProjectTypeId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Sets visibility in both branches for the same recycling reason as the price. For example,
	 * label 认筹单号： with value 123 shows 认筹单号：123, while a value CheckUtil.isEmpty accepts hides the
	 * view.
	 */
	private void setOptional(TextView tv, String label, String value) {
		if (CheckUtil.isEmpty(value)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(label + value);
		}
	}

	private class ViewHolder {
		ImageView iv_purchase_pic;
		TextView tv_purchase_title, tv_purchase_discount, tv_purchase_product, tv_purchase_amount;
		TextView tv_purchase_status, tv_purchase_receipt, tv_purchase_pay;

		ViewHolder(View view) {
			iv_purchase_pic = (ImageView) view.findViewById(R.id.iv_purchase_pic);
			tv_purchase_title = (TextView) view.findViewById(R.id.tv_purchase_title);
			tv_purchase_discount = (TextView) view.findViewById(R.id.tv_purchase_discount);
			tv_purchase_product = (TextView) view.findViewById(R.id.tv_purchase_product);
			tv_purchase_amount = (TextView) view.findViewById(R.id.tv_purchase_amount);
			tv_purchase_status = (TextView) view.findViewById(R.id.tv_purchase_status);
			tv_purchase_receipt = (TextView) view.findViewById(R.id.tv_purchase_receipt);
			tv_purchase_pay = (TextView) view.findViewById(R.id.tv_purchase_pay);
		}
	}
}
