/*
 * Adapts a caller-owned list of voucher detail beans to rows of item_dlectronic_details, reusing
 * the ViewHolder kept in each recycled row's tag so the views are looked up only once. The adapter
 * keeps the list object it is given, so the caller changes that list and then notifies the
 * adapter.
 */
package com.belvitra.website.moudle.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.me.bean.DlectronicDetailsCollectionBean;

import java.util.ArrayList;

/**
 * Invoice rows of an electronic voucher (电子凭证): invoice number, invoiced amount, entry time and
 * the amount as printed.
 */
public class DlectronicDetailsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DlectronicDetailsCollectionBean> detailsBeans;

	/**
	 * detailsBeans must not be null, since getCount calls size on it directly.
	 */
	public DlectronicDetailsAdapter(Context context, ArrayList<DlectronicDetailsCollectionBean> detailsBeans) {
		this.context = context;
		this.detailsBeans = detailsBeans;
	}

	@Override
	public int getCount() {
		return detailsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return detailsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the layout_ attributes on the row's root in XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dlectronic_details, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DlectronicDetailsCollectionBean bean = detailsBeans.get(position);
		// A null number or amount shows the bare label, because string concatenation would
		// otherwise print the word null.
		holder.tv_pose_no.setText("发票编号：" + (bean.getPose_no() == null ? "" : bean.getPose_no()));
		holder.tv_invoice_amount.setText("开票金额：" + (bean.getInvoice_amount() == null ? "" : bean.getInvoice_amount()));
		holder.tv_time.setText("录入日期：" + bean.getTime());
		holder.tv_str_amount.setText(bean.getStrAmount());
		return convertView;
	}

	/**
	 * Filled once when a row is inflated and stored in the row's tag for reuse.
	 */
	class ViewHolder {
		TextView tv_pose_no;
		TextView tv_invoice_amount;
		TextView tv_time;
		TextView tv_str_amount;

		ViewHolder(View view) {
			tv_pose_no = (TextView) view.findViewById(R.id.tv_pose_no);
			tv_invoice_amount = (TextView) view.findViewById(R.id.tv_invoice_amount);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_str_amount = (TextView) view.findViewById(R.id.tv_str_amount);
		}
	}
}
