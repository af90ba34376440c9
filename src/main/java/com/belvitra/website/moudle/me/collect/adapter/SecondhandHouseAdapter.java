/*
 * Binds second-hand house beans to rows inflated from item_buy_second, with a ViewHolder kept in
 * each view's tag so recycled rows skip view lookups. getView reads one bean per row and relies on
 * its getters, which already substitute "" or "0" for empty values, to fill the title, room/hall
 * label, area, floor label, price and brokerage badge.
 */
package com.belvitra.website.moudle.me.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.moudle.buy.secondhandhouse.view.SecondSignView;
import com.belvitra.website.moudle.me.collect.bean.SecondhandHouseBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.MyLog;

import java.util.ArrayList;

/**
 * 二手房收藏适配器类
 */
public class SecondhandHouseAdapter extends BaseAdapter {
    /**
     * Starts empty and has no setter, so rows come only from what is put into this public list.
     * getCount and getView read it on every call.
     */
    public ArrayList<SecondhandHouseBean> secondhandHouseList = new ArrayList<SecondhandHouseBean>();
    private Context context;

    public SecondhandHouseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return secondhandHouseList.size();
    }

    @Override
    public Object getItem(int position) {
        return secondhandHouseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs the list size on every row bind.
        MyLog.d("shejian", "二手房数据"+secondhandHouseList.size());
        SecondhandHouseBean secondhandHouseBean = secondhandHouseList.get(position);
        ViewHolder viewholder;
        // When no recycled row is given, a new one is inflated and its holder attached as the tag.
        // Otherwise the holder stored earlier is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_second, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // getPicUrl yields "" rather than the stored value when CheckUtil.isEmpty reports it
        // empty, and that result is passed to the displayer as the URL.
        WebsiteApplication.getInstance().getDisplayer().listLoad(context, viewholder.iv_house_photo, secondhandHouseBean.getPicUrl(), (int)context.getResources().getDimension(R.dimen.radius_button0),R.drawable.default_pic2);
        viewholder.tv_title.setText(secondhandHouseBean.getTitle());
        // GetTypeCount yields text such as "3室2厅", and GetScore yields a floor label such as
        // "5/18".
        viewholder.tv_second_type.setText(secondhandHouseBean.GetTypeCount());
        // The area and total price both pass through CheckUtil.Formatmoney. The total has already
        // been divided by 10000 in getTotalPrice, so a stored 1500000 reaches it as "150".
        viewholder.tv_second_area.setText(CheckUtil.Formatmoney(secondhandHouseBean.getArea()) + "平");
        viewholder.tv_second_score.setText(secondhandHouseBean.GetScore());
        viewholder.tv_second_money.setText(CheckUtil.Formatmoney(secondhandHouseBean.getTotalPrice()));
        // An empty proportion hides the whole brokerage frame. The values "0", "0.0" and "0.00"
        // show the fully-waived text. Anything else is shown with a percent sign, so "2.5" becomes
        // "2.5%". Each branch sets visibility because rows are recycled.
        if (CheckUtil.isEmpty(secondhandHouseBean.getBrokerageProportion())) {
            viewholder.ll_coop.setVisibility(View.GONE);
        } else {
            if ("0".equals(secondhandHouseBean.getBrokerageProportion()) || "0.0".equals(secondhandHouseBean.getBrokerageProportion())
                    || "0.00".equals(secondhandHouseBean.getBrokerageProportion())) {
                viewholder.tv_coop_no.setText("全免 ");
                viewholder.ll_coop.setVisibility(View.VISIBLE);
            } else {
                viewholder.tv_coop_no.setText(secondhandHouseBean.getBrokerageProportion() + "%");
                viewholder.ll_coop.setVisibility(View.VISIBLE);
            }
        }
        
        // Hands the bean's sign string, together with the constant 2, to the SecondSignView.
        viewholder.sign.setData(secondhandHouseBean.getSign(), 2);
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_house_photo;
        private TextView tv_title;
        private TextView tv_second_type;
        private TextView tv_second_area;
        private TextView tv_second_score;
        private SecondSignView sign;
        private TextView tv_second_money;
        private TextView tv_coop_no;
        private FrameLayout ll_coop;

        public ViewHolder(View view) {
            iv_house_photo = (ImageView) view.findViewById(R.id.iv_house_photo);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_second_type = (TextView) view.findViewById(R.id.tv_second_type);
            tv_second_area = (TextView) view.findViewById(R.id.tv_second_area);
            tv_second_score = (TextView) view.findViewById(R.id.tv_second_score);
            sign = (SecondSignView) view.findViewById(R.id.sv_second_sign);
            tv_second_money = (TextView) view.findViewById(R.id.tv_second_money);
            tv_coop_no = (TextView) view.findViewById(R.id.tv_coop_no);
            ll_coop = (FrameLayout) view.findViewById(R.id.ll_coop);
        }
    }
}
