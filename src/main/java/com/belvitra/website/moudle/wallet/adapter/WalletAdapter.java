/*
 * Renders wallet records. getView binds each record's type, a shortened time from getShowTime, and
 * a colored, signed amount chosen by the record's direction, and getShowTime relies on
 * WalletScreening to compare years and reformat the date part.
 */
package com.belvitra.website.moudle.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.wallet.bean.WalletBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.WalletScreening;

import java.util.ArrayList;

/**
 * 钱包收支列表：类型、时间和带正负号的金额。The list is kept by reference, so the caller's
 * changes show once notifyDataSetChanged is called.
 */
public class WalletAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<WalletBean.WalletListContent> list;

	public WalletAdapter(Context context, ArrayList<WalletBean.WalletListContent> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WalletBean.WalletListContent getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row caches its three text views in a holder, and a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet, null);
			holder = new ViewHolder();
			holder.tv_wallet_type = (TextView) convertView.findViewById(R.id.tv_wallet_type);
			holder.tv_wallet_time = (TextView) convertView.findViewById(R.id.tv_wallet_time);
			holder.tv_wallet_money = (TextView) convertView.findViewById(R.id.tv_wallet_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletBean.WalletListContent content = list.get(position);
		holder.tv_wallet_type.setText(content.getType());
		holder.tv_wallet_time.setText(getShowTime(content.getDealtime()));
		// 收入为橙色"+"，支出为"-"，与详情页一致
		if ("out".equalsIgnoreCase(content.getDirect())) {
			holder.tv_wallet_money.setTextColor(context.getResources().getColor(R.color.text_03));
			holder.tv_wallet_money.setText("-" + content.getMoney());
		} else if ("in".equalsIgnoreCase(content.getDirect())) {
			holder.tv_wallet_money.setTextColor(context.getResources().getColor(R.color.orange));
			holder.tv_wallet_money.setText("+" + content.getMoney());
		} else {
			// Any other direction, including "", gets the neutral color and the amount with no
			// sign.
			holder.tv_wallet_money.setTextColor(context.getResources().getColor(R.color.text_01));
			holder.tv_wallet_money.setText(content.getMoney());
		}
		return convertView;
	}

	/**
	 * "yyyy-MM-dd HH:mm" from the server: this year's records show "M/dd HH:mm", older ones
	 * "yyyy-M-dd". Text not in that form is shown as it is.
	 */
	private String getShowTime(String dealtime) {
		// Text that is empty, or has no "-" or no space, cannot be split into a date and a time,
		// so it is returned untouched.
		if (CheckUtil.isEmpty(dealtime) || dealtime.indexOf("-") == -1 || dealtime.indexOf(" ") == -1) {
			return dealtime;
		}
		// Only the year decides the form; month and day are not compared.
		if (WalletScreening.getNowYear().equals(WalletScreening.getGuestYear(dealtime))) {
			String hhmm = dealtime.substring(dealtime.indexOf(" ") + 1);
			// A time with seconds, such as "14:30:59", is cut to its first five characters,
			// "14:30".
			if (hhmm.length() > 5) {
				hhmm = hhmm.substring(0, 5);
			}
			return WalletScreening.getGuestmmdd(dealtime) + " " + hhmm;
		}
		// Records from any other year, earlier or later, lose their time of day.
		return WalletScreening.getGuestdate(dealtime);
	}

	private class ViewHolder {
		TextView tv_wallet_type;
		TextView tv_wallet_time;
		TextView tv_wallet_money;
	}
}
