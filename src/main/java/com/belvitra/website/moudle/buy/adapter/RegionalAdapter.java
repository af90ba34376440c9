/*
 * Lays out city buttons for a multi-select area filter in which the first entry is a choice that
 * excludes all the others. Two parallel lists, one of names and one of ids, mirror the beans whose
 * isxz flag is set. The constructor seeds them, each click keeps them in step, and getters expose
 * them. After each click, the selected ids are joined with commas and passed to the hosting
 * ScreeningHouseActivity, so the context must be that activity. The grid is then redrawn.
 */
package com.belvitra.website.moudle.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belvitra.website.R;
import com.belvitra.website.moudle.buy.ScreeningHouseActivity;
import com.belvitra.website.moudle.buy.newhouse.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class RegionalAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Names of the selected cities, kept in the same order and size as cityIdlist.
	 */
	private List<String> xzlist = new ArrayList<String>();
	private List<String> cityIdlist = new ArrayList<String>();
	public List<String> getXzlist() {
		return xzlist;
	}

	public List<String> getCityIdlist() {
		return cityIdlist;
	}

	private ArrayList<CityBean> cityBeans;

	public RegionalAdapter(Context context,ArrayList<CityBean> cityBeans) {
		this.mContext = context;
		this.cityBeans = cityBeans;
		// Seeds both lists from the beans already flagged, in list order.
		if(!cityBeans.isEmpty()){
			for (int i = 0; i < cityBeans.size(); i++) {
				if(cityBeans.get(i).getIsxz()){
					xzlist.add(cityBeans.get(i).getCityName());
					cityIdlist.add(cityBeans.get(i).getCityId());
				}
			}
		}
	}

	@Override
	public int getCount() {
		return this.cityBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cityBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final CityBean cityBean = cityBeans.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.regionalbtn, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.btn_cityName.setText(cityBean.getCityName());
		// Selected cities get the highlighted background and orange text, and the others get the
		// normal style.
		if (cityBean.getIsxz()) {
			
			viewHolder.btn_cityName.setBackgroundResource(R.drawable.btn_label_click);
			viewHolder.btn_cityName.setTextColor(mContext.getResources().getColor(R.color.orange));
		} else {
			viewHolder.btn_cityName.setBackgroundResource(R.drawable.btn_label_normal);
			viewHolder.btn_cityName.setTextColor(this.mContext.getResources().getColor(R.color.text_03));
		}

		viewHolder.btn_cityName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the first entry toggles it on its own. Every other bean is unselected,
				// and the lists end up holding either nothing or only the first entry.
				if(position == 0){
					for (int i = 0; i < cityBeans.size(); i++) {
						if(i == 0){
							if(cityBeans.get(i).getIsxz()){
								xzlist.clear();
								cityIdlist.clear();
								cityBeans.get(i).setIsxz(false);
							}else{
								xzlist.clear();
								cityIdlist.clear();
								xzlist.add(cityBean.getCityName());
								cityIdlist.add(cityBean.getCityId());
								cityBeans.get(i).setIsxz(true);
							}
						}else{
							cityBeans.get(i).setIsxz(false);
						}
					}
				}else{
					// Any other tap first drops the first entry from the selection.
					// List.remove(Object) removes the first equal element and does nothing if it
					// is absent.
					xzlist.remove(cityBeans.get(0).getCityName());
					cityIdlist.remove(cityBeans.get(0).getCityId());
					cityBeans.get(0).setIsxz(false);
					if(cityBean.getIsxz()){
						cityBean.setIsxz(false);
						xzlist.remove(cityBean.getCityName());
						cityIdlist.remove(cityBean.getCityId());
					}else{
						cityBean.setIsxz(true);
						xzlist.add(cityBean.getCityName());
						cityIdlist.add(cityBean.getCityId());
					}
					// If deselecting left nothing chosen, the first entry is selected again, so a
					// tap on another city never leaves the selection empty.
					if(xzlist.isEmpty()){
						xzlist.add(cityBeans.get(0).getCityName());
						cityIdlist.add(cityBeans.get(0).getCityId());
						cityBeans.get(0).setIsxz(true);
					}
				}
				String houseArea = "";
				String AreaId = "";
				if(!xzlist.isEmpty()){
					// Builds the strings back to front by prepending each item and a comma. For
					// example, ids [a, b] give "b," and then "a,b,", and the substring below trims
					// this to "a,b".
					for (int i = xzlist.size(); i >0; i--) {
						houseArea = xzlist.get(i-1)+","+houseArea;
						AreaId = cityIdlist.get(i-1)+","+AreaId;
					}
					houseArea = houseArea.substring(0,houseArea.length()-1);
					AreaId = AreaId.substring(0,AreaId.length()-1);
				}
				((ScreeningHouseActivity) mContext).setRegionalTitle(AreaId);

				// Redraws so every button reflects the changed flags.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		Button btn_cityName;

		ViewHolder(View paramView) {
			this.btn_cityName = ((Button) paramView.findViewById(R.id.btn_regionalbtn));
		}
	}
}
