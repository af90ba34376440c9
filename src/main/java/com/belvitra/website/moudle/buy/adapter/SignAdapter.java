/*
 * Lays out tag buttons on the buy screen, where at most one tag is chosen, and keeps that choice
 * in chooseSignData rather than in the items' flags. The constructor preselects the tag whose name
 * equals the given sign, or "全部" when the sign is empty. A tap logs the same event to two
 * analytics services and toggles the tag. It then pushes the chosen name into the fragment's
 * new-house or second-hand filter, clears that filter's keyword and asks the fragment to refresh.
 * setEmptySign resets the choice to the list entry named "全部".
 */
package com.belvitra.website.moudle.buy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belvitra.website.R;
import com.belvitra.website.moudle.buy.BuyFragment;
import com.belvitra.website.moudle.real.publishAndEdit.bean.SignObj;
import com.belvitra.website.moudle.real.publishAndEdit.bean.SignObj.SignData;
import com.belvitra.website.tools.CheckUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SignAdapter extends BaseAdapter {
	private BuyFragment mContext;
	private ArrayList<SignObj.SignData> signDatas;
	private LayoutInflater mInflater;

	private SignData chooseSignData = null;

	/**
	 * "new" selects the fragment's new-house setters, and any other value selects the second-hand
	 * setters.
	 */
	private String type="new";
	
	public SignAdapter(BuyFragment context,
			ArrayList<SignData> signDatas, String sign,String type) {
		this.mContext = context;
		this.signDatas = signDatas;
		this.type = type;

		if (CheckUtil.isEmpty(sign)) {
			sign = "全部";
		}
		

		this.mInflater = LayoutInflater.from(context.getActivity());
		// If several names match, the last one wins. If none match, chooseSignData stays null and
		// no button is highlighted.
		for (SignData i : signDatas) {
			if(i.getName().equals(sign)){
				chooseSignData = i;
			}
		}
	}
	public SignData getChooseSignData() {
		return chooseSignData;
	}
	@Override
	public int getCount() {
		return signDatas.size();
	}

	@Override
	public SignData getItem(int position) {
		return signDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SignData item = getItem(position);
		// A fresh row is inflated on every call and convertView is ignored, so the holder is
		// rebuilt each time.
		convertView = this.mInflater.inflate(R.layout.regionalbtn, null);

		ViewHolder viewHolder = new ViewHolder(convertView);
		
		viewHolder.btn_cityName.setText(item.getName());
		// chooseSignData decides the selection: each bind rewrites the item's flag from it, so
		// flags set anywhere else are overwritten on the next draw.
		if(chooseSignData != null){
			if(item.getName().equals(chooseSignData.getName())){
				item.setFlag(true);
			}else{
				item.setFlag(false);
			}
		}else{
			item.setFlag(false);
		}
		
		if (item.isFlag()) {
			viewHolder.btn_cityName.setBackgroundResource(R.drawable.corners_bg_orange);
			viewHolder.btn_cityName.setTextColor(this.mContext.getResources().getColor(R.color.orange));
		} else {
			viewHolder.btn_cityName.setBackgroundResource(R.drawable.corners_sign_bg);
			viewHolder.btn_cityName.setTextColor(this.mContext.getResources().getColor(R.color.text_11));
		}

		viewHolder.btn_cityName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(mContext.getActivity(), "haowuapp_buy_biaoqian");
				TCAgent.onEvent(mContext.getActivity(), "haowuapp_buy_biaoqian");
				// Clears the other flags at once. The next bind rewrites every flag from
				// chooseSignData anyway.
				for (SignData i : signDatas) {
					if(i.isFlag() && !(i.getName().equals(item.getName()))){
						i.setFlag(false);
					}
				}
				// Tapping the chosen tag deselects it, and the choice becomes a new SignData built
				// from "all" and "全部" rather than an entry from the list. On redraw, any list item
				// whose name equals that bean's name is highlighted.
				if(item.isFlag()){
					item.setFlag(false);
					chooseSignData = null;
					chooseSignData = new SignObj.SignData("all","全部");
				}else{
					item.setFlag(true);
					chooseSignData = item;
				}
				notifyDataSetChanged();

				// type decides which pair of fragment setters receives the tag name and the
				// keyword reset.
				if("new".equals(type)){
					if(chooseSignData!=null){
						mContext.setNewSign(chooseSignData.getName());
						mContext.setNewKeyWord("", "new");
					}else{
						mContext.setNewSign("");
					}
				}else{
					if(chooseSignData!=null){
						mContext.setSecSign(chooseSignData.getName());
						mContext.setSecKeyWord("", "second");
					}else{
						mContext.setSecSign("");
					}
				}
				// Refreshes only after the sign and keyword have been set, so the reload uses the
				// new filter.
				mContext.refreshData();
			}
		});
		return convertView;
	}
	
	/**
	 * Reselects the list entry named "全部". If there is none, the current choice is kept, and the
	 * redraw still runs.
	 */
	public void setEmptySign(){
		for (SignData i : signDatas) {
			if(i.getName().equals("全部")){
				chooseSignData = i;
			}
		}
		notifyDataSetChanged();
	}

	private class ViewHolder {
		Button btn_cityName;

		ViewHolder(View paramView) {
			this.btn_cityName = ((Button) paramView
					.findViewById(R.id.btn_regionalbtn));
		}
	}
	
}
