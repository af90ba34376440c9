/*
 * Binds bank cards to list rows and hands taps back to the subclass. getView fills each recycled
 * row from the card at that position and attaches a fresh click listener, while refresh swaps in a
 * new list, so subclasses only supply posClick.
 */
package com.belvitra.website.moudle.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.moudle.wallet.bean.BankCardListBean;
import com.belvitra.website.tools.ImageDisplayer;

import java.util.ArrayList;

/**
 * 银行卡列表：银行图标、银行名称、持卡人、隐藏中间位数的卡号和默认卡标识。A tap on a row calls
 * posClick with its position, which the caller implements.
 */
public abstract class BankCardListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BankCardListBean.BankCardListMode> list;
	/**
	 * One image loader serves every row of this adapter.
	 */
	private ImageDisplayer imageDisplayer = new ImageDisplayer();

	public BankCardListAdapter(ArrayList<BankCardListBean.BankCardListMode> list, Context context) {
		// The list is kept by reference, so the caller's edits show after notifyDataSetChanged.
		this.list = list;
		this.context = context;
	}

	/** 点击第pos张卡 */
	public abstract void posClick(int pos);

	/** 换成新的数据并刷新 */
	public void refresh(ArrayList<BankCardListBean.BankCardListMode> list) {
		// A null list is ignored, so the old list stays, but the view still redraws.
		if (list != null) {
			this.list = list;
		}
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row brings its holder
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, null);
			holder = new ViewHolder();
			holder.iv_bank_icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.tv_bank_owner = (TextView) convertView.findViewById(R.id.tv_bank_owner);
			holder.tv_bank_card_no = (TextView) convertView.findViewById(R.id.tv_bank_card_no);
			holder.tv_bank_default = (TextView) convertView.findViewById(R.id.tv_bank_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankCardListBean.BankCardListMode mode = list.get(position);
		holder.tv_bank_name.setText(mode.getBankName());
		holder.tv_bank_owner.setText(mode.getOwerName());
		// getCardNo never returns null, so reading its length here cannot throw.
		String cardNo = mode.getCardNo();
		// 只显示后四位
		if (cardNo.length() > 4) {
			// A 16-digit number ending in 7890 shows as "**** **** **** 7890", and a number of
			// four or fewer characters is shown unmasked.
			cardNo = "**** **** **** " + cardNo.substring(cardNo.length() - 4);
		}
		holder.tv_bank_card_no.setText(cardNo);
		// Only the exact lowercase "on" shows the default badge, so "" or "ON" hides it.
		holder.tv_bank_default.setVisibility("on".equals(mode.getIsDefaut()) ? View.VISIBLE : View.GONE);
		// The stored icon path goes through HttpAddressStatic.getImagePrefix before it is loaded.
		imageDisplayer.normalLoad(context, holder.iv_bank_icon, HttpAddressStatic.getImagePrefix(mode.getBankUrl()), 0, R.drawable.ic_launcher);
		// The list view has no item listener; each row reports its own tap.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is replaced on every bind, so a recycled row reports its current
				// position, not the one it was first built for.
				posClick(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_bank_icon;
		TextView tv_bank_name;
		TextView tv_bank_owner;
		TextView tv_bank_card_no;
		TextView tv_bank_default;
	}
}
