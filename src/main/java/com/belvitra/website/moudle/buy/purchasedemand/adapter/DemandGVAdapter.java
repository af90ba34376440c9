/*
 * Grid adapter of CityBean toggle buttons in which item 0 is an "unlimited" choice that excludes
 * all the others. The constructor seeds xzlist (names) and cityIdlist (ids) from the beans already
 * flagged by getIsxz. Each click updates the bean flags and both lists together, then
 * notifyDataSetChanged redraws the colours. Callers read the selection through the getters, and
 * getCityBeans returns the same list this adapter mutates.
 */
package com.belvitra.website.moudle.buy.purchasedemand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belvitra.website.R;
import com.belvitra.website.moudle.buy.newhouse.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class DemandGVAdapter extends BaseAdapter {
    private Context mContext ;
    private ArrayList<CityBean> cityBeans;
    /**
     * Selected names and their ids are kept as parallel lists in click order, and every click path
     * adds to or removes from both at once.
     */
    private List<String> xzlist = new ArrayList<String>();
    private List<String> cityIdlist = new ArrayList<String>();
    public DemandGVAdapter(Context context, ArrayList<CityBean> cityBeans){
        mContext = context;
        this.cityBeans = cityBeans;
        // cityBeans must not be null; an empty list simply leaves both selections empty.
        if(!cityBeans.isEmpty()){
            for (int i =0;i<cityBeans.size();i++){
                CityBean cityBean = cityBeans.get(i);
                if(cityBean.getIsxz()){
                    xzlist.add(cityBean.getCityName());
                    cityIdlist.add(cityBean.getCityId());
                }
            }

        }
    }

    public ArrayList<CityBean> getCityBeans() {
        return cityBeans;
    }
    public List<String> getXzlist() {
        return xzlist;
    }

    public List<String> getCityIdlist() {
        return cityIdlist;
    }

    @Override
    public int getCount() {
        return cityBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return cityBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final CityBean cityBean = cityBeans.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.regionalbtn, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.btn_cityName.setText(cityBean.getCityName());
        // Background and colour are set on every bind because views are recycled, so a reused view
        // never keeps another item's look.
        if(cityBean.getIsxz()){
            viewHolder.btn_cityName.setBackgroundResource(R.drawable.btn_label_click);
            viewHolder.btn_cityName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }else{
            viewHolder.btn_cityName.setBackgroundResource(R.drawable.btn_label_normal);
            viewHolder.btn_cityName.setTextColor(mContext.getResources().getColor(R.color.text_02));
        }
        // A new listener is made on each bind and captures this bind's position and cityBean.
        viewHolder.btn_cityName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //第一项为不限
                if(position==0){
                    // Clicking item 0 toggles it: if it was selected, both lists are emptied;
                    // otherwise they become just item 0. Every other bean is unflagged either way.
                    // For example, with items 1 and 2 selected, clicking 0 leaves the lists as
                    // [item 0] and only item 0 flagged.
                    for(int i =0;i<cityBeans.size();i++){
                        if(i==0){
                            if(cityBeans.get(i).getIsxz()){
                                xzlist.clear();
                                cityIdlist.clear();
                                cityBeans.get(i).setIsxz(false);
                            }else{
                                xzlist.clear();
                                xzlist.add(cityBean.getCityName());
                                cityIdlist.clear();
                                cityIdlist.add(cityBean.getCityId());
                                cityBeans.get(i).setIsxz(true);
                            }
                        }else{
                            cityBeans.get(i).setIsxz(false);
                        }
                    }

                }else{
//						取消不限的选中状态
                    xzlist.remove(cityBeans.get(0).getCityName());
                    // "Unlimited" is dropped first, so picking a specific area always clears it.
                    cityIdlist.remove(cityBeans.get(0).getCityId());
                    cityBeans.get(0).setIsxz(false);
                    // remove(Object) drops the first equal entry, so the name and id of the
                    // clicked bean leave the lists together.
                    if(cityBean.getIsxz()){
                        cityBean.setIsxz(false);
                        xzlist.remove(cityBean.getCityName());
                        cityIdlist.remove(cityBean.getCityId());
                    }else{
                        cityBean.setIsxz(true);
                        xzlist.add(cityBean.getCityName());
                        cityIdlist.add(cityBean.getCityId());
                    }
                    //	如果区域都是未选中状态,不限为选中状态
                    if(xzlist.isEmpty()){
                        // If only item 1 was selected and it is clicked again, the lists become
                        // empty, and item 0 is reselected here. This means a click on a non-zero
                        // item never leaves the selection empty, though clicking a selected item 0
                        // does.
                        xzlist.add(cityBeans.get(0).getCityName());
                        cityIdlist.add(cityBeans.get(0).getCityId());
                        cityBeans.get(0).setIsxz(true);
                    }
                }
                String str="";
                if(!xzlist.isEmpty()){
                    for(int i=xzlist.size();i>0;i--){
                        str = xzlist.get(i-1)+","+ str;
                    }
                    str.substring(0, str.length()-1);
                }
                // The redraw reapplies the highlight to every item from the updated flags.
                DemandGVAdapter.this.notifyDataSetChanged();
            }

        });
        return convertView;
    }

    /**
     * Caches the button lookup so recycled views skip findViewById.
     */
    private class ViewHolder {
        Button btn_cityName;

        ViewHolder(View convertView) {
            btn_cityName = (Button) convertView.findViewById(R.id.btn_regionalbtn);
        }
    }
}
