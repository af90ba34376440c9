/*
 * Renders orders as cards from item_order. For each card it builds a ContentAdapter over the order
 * and inflates all of its rows directly into the card's LinearLayout instead of nesting a
 * scrolling list. orderlist is public and starts empty, so its owner fills that list directly and
 * then notifies the adapter.
 */
package com.belvitra.website.moudle.me.myorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.me.myorder.bean.OrderBean;

import java.util.ArrayList;

/**
 * 我的订单列表. Each card shows the order number and status, the project, the tickets of the order
 * (rows of ContentAdapter) and the total.
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	/** Filled by MyOrderFragment, which calls notifyDataSetChanged after each change. */
	public ArrayList<OrderBean> orderlist = new ArrayList<OrderBean>();

	public OrderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderBean bean = orderlist.get(position);
		// The order number, project name and total are shown as the bean returns them; only the
		// status is translated.
		holder.tv_order_num.setText("订单号：" + bean.getOrderFormNum());
		holder.tv_order_status.setText(getStatusText(bean.getOrderFormStatus()));
		holder.tv_project_name.setText(bean.getProjectName());
		holder.tv_total_money.setText("合计：" + bean.getTotalMoney());
		// The ticket rows are rebuilt for every bind, since a recycled card holds another order's.
		holder.ll_order_content.removeAllViews();
		ContentAdapter contentAdapter = new ContentAdapter(context, bean);
		// Each ticket row is requested from ContentAdapter with no recycled view, so every bind
		// inflates fresh rows. For example, an order with 3 tickets adds 3 children, each full
		// width and as tall as its content.
		for (int i = 0; i < contentAdapter.getCount(); i++) {
			holder.ll_order_content.addView(contentAdapter.getView(i, null, holder.ll_order_content),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return convertView;
	}

	/**
	 * The status codes are those MyOrderActivity filters by: 1 paying, 2 failed, 3 paid. Any other
	 * text is shown as it comes.
	 */
	private String getStatusText(String status) {
		// Example: "3" gives 已支付, while "4" is returned unchanged; a null status is also returned,
		// and setText(null) leaves the field empty.
		if ("1".equals(status)) {
			return "待支付";
		} else if ("2".equals(status)) {
			return "支付失败";
		} else if ("3".equals(status)) {
			return "已支付";
		}
		return status;
	}

	/**
	 * Looked up once per inflated card and kept in its tag; ll_order_content is the layout that
	 * receives the ticket rows.
	 */
	class ViewHolder {
		TextView tv_order_num;
		TextView tv_order_status;
		TextView tv_project_name;
		TextView tv_total_money;
		LinearLayout ll_order_content;

		ViewHolder(View view) {
			tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
			tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
			tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
			tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
			ll_order_content = (LinearLayout) view.findViewById(R.id.ll_order_content);
		}
	}
}
