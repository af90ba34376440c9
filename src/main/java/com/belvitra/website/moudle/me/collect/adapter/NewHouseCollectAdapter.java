/*
 * Binds new-house beans to list rows inflated from item_buy_new, reusing each row's ViewHolder
 * through the view tag. For each row, getView loads the photo through the application's displayer,
 * sets two badge views from the house type, shows or hides the group amount, and formats the
 * average price. Every visibility is set on every bind because rows are recycled.
 */
package com.belvitra.website.moudle.me.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseListBean;
import com.belvitra.website.moudle.me.collect.view.SignView;
import com.belvitra.website.tools.CheckUtil;

import java.util.ArrayList;

/**
 * 
 * <新房收藏>
 */
public class NewHouseCollectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Public and assigned by reference from the constructor, so the caller's list and the
     * adapter's rows are the same data. getCount and getView read it on every call.
     */
    public ArrayList<NewHouseListBean> newList;
    private Context context;
    
    public NewHouseCollectAdapter(Context context , ArrayList<NewHouseListBean> newList) {
        this.context = context;
        this.newList = newList;
        this.mInflater = LayoutInflater.from(context); 
    }

    @Override
    public int getCount() {
        return newList.size();
    }
    @Override
    public Object getItem(int position) {
        return newList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	NewHouseListBean item = newList.get(position);
    	ViewHolder holder = null;
        // A null convertView means no recycled row is available. A new row is inflated and its
        // ViewHolder stored as the tag, so later reuses of that row skip the findViewById lookups.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_new, null);	
        	holder = new ViewHolder(convertView);
        	convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Passes the trimmed picture URL, a corner radius read from the radius_button0 dimension,
        // and default_pic2 to the displayer's list loader.
        WebsiteApplication.getInstance().getDisplayer().listLoad(
        		context, 
        		holder.iv_house_photo, 
        		item.getHousePic().trim(), 
        		(int)context.getResources().getDimension(R.dimen.radius_button0),
        		R.drawable.default_pic2);
    	// Type "0" shows both badges, "1" shows only iv_single, and any other value, including
    	// null, hides both. Each branch sets both views so a recycled row never keeps the previous
    	// row's badges.
    	String type = item.getHouseType();
    	if("0".equals(type)){
    		holder.iv_group.setVisibility(View.VISIBLE);
    		holder.iv_single.setVisibility(View.VISIBLE);
    	}else if("1".equals(type)){
    		holder.iv_group.setVisibility(View.GONE);
    		holder.iv_single.setVisibility(View.VISIBLE);
    	}else{
    		holder.iv_group.setVisibility(View.GONE);
    		holder.iv_single.setVisibility(View.GONE);
    	}
    	holder.tv_title.setText(item.getHouseName());
    	// The group amount is hidden when it is empty or the literal text "null". Otherwise both
    	// labels are shown and the amount is wrapped in currency marks, so 5000 becomes ¥5000元.
    	if ("".equals(item.getGroupAmount()) || "null".equals(item.getGroupAmount())) {
            holder.tv_payed.setVisibility(View.GONE);
            holder.tv_money_need_payed.setVisibility(View.GONE);
        } else {
            holder.tv_payed.setVisibility(View.VISIBLE);
            holder.tv_money_need_payed.setVisibility(View.VISIBLE);
            holder.tv_money_need_payed.setText("¥" + item.getGroupAmount()+"元");
        }
    	holder.tv_city.setText(item.getCityName());
    	holder.tv_area.setText(item.getAreaName());
    	// A zero or empty average price shows the no-quote text. Any other value goes through
    	// CheckUtil.addComma and gets the per-square-metre unit appended.
    	if("0".equals(item.getAveragePrice()) || CheckUtil.isEmpty(item.getAveragePrice())){
			holder.tv_money.setText("暂无报价");
		}else{
    		holder.tv_money.setText(CheckUtil.addComma(item.getAveragePrice())+"元/㎡");
    	}
    	
    	
    	// Hands the house's sign string, together with the constant 2, to the SignView.
    	holder.sign.setData(item.getHouseBj(), 2);
        return convertView;
    }
    
    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    public class ViewHolder {
        private ImageView iv_house_photo;
        private TextView iv_group;
        private TextView iv_single;
        private TextView tv_title;
        private TextView tv_money_need_payed;
        private SignView sign;
		private TextView tv_city;
        private TextView tv_area;
        private TextView tv_money;
        private TextView tv_payed;
        
        public ViewHolder(View view) {
        	iv_house_photo = (ImageView) view.findViewById(R.id.iv_house_photo);
        	iv_group = (TextView) view.findViewById(R.id.iv_group);
        	iv_single = (TextView) view.findViewById(R.id.iv_single);
        	tv_title = (TextView) view.findViewById(R.id.tv_title);
        	tv_money_need_payed = (TextView) view.findViewById(R.id.tv_money_need_payed);
        	tv_city = (TextView) view.findViewById(R.id.tv_city);
        	tv_area = (TextView) view.findViewById(R.id.tv_area);
        	tv_money = (TextView) view.findViewById(R.id.tv_money);
        	sign = (SignView) view.findViewById(R.id.sv_collect_sign);
        	tv_payed = (TextView) view.findViewById(R.id.tv_payed);
        }
    }
}
