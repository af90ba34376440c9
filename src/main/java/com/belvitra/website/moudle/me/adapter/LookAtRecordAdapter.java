/*
 * Binds appointment records to rows of item_lookat_record, showing the title, status, house type,
 * a price in 万 or 元, the address, two dates and the broker's name. A tap on a row's call button
 * passes that row's position to see. see does nothing here, so whoever creates the adapter must
 * override it for the tap to have any effect.
 */
package com.belvitra.website.moudle.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.me.bean.LookAtRecordBean;
import com.belvitra.website.tools.CheckUtil;

import java.util.ArrayList;

/**
 * 约看记录列表. One row per appointment; the call button hands its position to see(), which the
 * screen overrides to phone the broker.
 */
public class LookAtRecordAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so changes made by the owner appear after notifyDataSetChanged.
	 */
	private ArrayList<LookAtRecordBean> atRecordBeans;

	public LookAtRecordAdapter(Context context, ArrayList<LookAtRecordBean> atRecordBeans) {
		this.context = context;
		this.atRecordBeans = atRecordBeans;
	}

	/**
	 * 联系经纪人, called with the row's position when its call button is tapped.
	 */
	public void see(int pos) {
	}

	@Override
	public int getCount() {
		return atRecordBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return atRecordBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lookat_record, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LookAtRecordBean bean = atRecordBeans.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_status.setText(bean.getStatus());
		holder.tv_house_type.setText(bean.getHouseType());
		// The price in 万 when the server gives it, otherwise the plain amount in 元.
		if (!CheckUtil.isEmpty(bean.getAmountWan())) {
			// Example: amountWan "120" shows 120万 even when amount is also set; an empty amountWan
			// with amount "5000" shows 5000元.
			holder.tv_amount.setText(bean.getAmountWan() + "万");
		} else if (!CheckUtil.isEmpty(bean.getAmount())) {
			holder.tv_amount.setText(bean.getAmount() + "元");
		} else {
			// Clearing the text matters, because a recycled row would otherwise keep the previous
			// record's price.
			holder.tv_amount.setText("");
		}
		holder.tv_address.setText(bean.getAddress());
		holder.tv_submit_date.setText("预约时间：" + bean.getSubmitDate());
		holder.tv_last_change_date.setText("更新时间：" + bean.getLastChangeDate());
		holder.tv_broker_name.setText("经纪人：" + bean.getBrokerName());
		// A new listener replaces the one the recycled row carried on every bind, so a tap reports
		// the position the row shows now.
		holder.tv_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				see(position);
			}
		});
		return convertView;
	}

	/**
	 * Filled once when a row is inflated and stored in the row's tag for reuse.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_status;
		TextView tv_house_type;
		TextView tv_amount;
		TextView tv_address;
		TextView tv_submit_date;
		TextView tv_last_change_date;
		TextView tv_broker_name;
		TextView tv_call;

		ViewHolder(View view) {
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_house_type = (TextView) view.findViewById(R.id.tv_house_type);
			tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_submit_date = (TextView) view.findViewById(R.id.tv_submit_date);
			tv_last_change_date = (TextView) view.findViewById(R.id.tv_last_change_date);
			tv_broker_name = (TextView) view.findViewById(R.id.tv_broker_name);
			tv_call = (TextView) view.findViewById(R.id.tv_call);
		}
	}
}
