/*
 * Backs a list of area search results with the same storage and binding as the plain area list.
 * setData appends entries and notifies observers, and reloadData clears the list first. getView
 * fills a recycled item_area row through a ViewHold cached in its tag. Unlike the plain list, the
 * street line is always written and never hidden.
 */
package com.belvitra.website.moudle.real.publishAndEdit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.real.publishAndEdit.bean.AreaListObj;
import com.belvitra.website.moudle.real.publishAndEdit.bean.AreaListObj.AreaDatum;
import com.belvitra.website.tools.CheckUtil;

import java.util.ArrayList;

public class AreaSearchAdapter extends BaseAdapter{

    /**
     * The backing list shared by getCount, getItem and getView; only setData adds to it and only
     * reloadData empties it.
     */
    ArrayList<AreaListObj.AreaDatum> pinnedViewItems = new ArrayList<AreaDatum>();

    private Context mContext;
    private LayoutInflater layoutInflater;
    public AreaSearchAdapter(Context context) {
        this.mContext= context;

        this.layoutInflater = LayoutInflater.from(context);

    }

    /**
     * 刷新数据
     * @param data
     */
    public void reloadData(AreaListObj data){
        pinnedViewItems.clear();
        // Emptying first means a new search result replaces the previous one instead of being
        // appended below it.
        setData(data);
    }

    /**
     * 重新加载页
     */
    public void reloadPage() {
    }
    /**
     * 下一页
     */
    public void NextLoadPage() {
    }
    public void setData(AreaListObj data){
        // A null result appends nothing, but observers are still notified, so the list redraws
        // with its current contents.
        if(data != null)
            pinnedViewItems.addAll(data.getData());
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {

        return pinnedViewItems.size();
    }
    @Override
    public AreaDatum getItem(int position) {
        return pinnedViewItems.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is the entry's hashCode, not its position.
        return getItem(position).hashCode();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        AreaDatum AreaObj = getItem(position);
        // New rows are inflated and their views cached once; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_area, null);
            holder = new ViewHold(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();

        }
        holder.addressTextview.setText(AreaObj.getVillageName());
        // The street line keeps the visibility the layout gives it and is overwritten on every
        // bind, so an empty address shows as a blank line rather than removing the line.
        holder.streetTextview.setText(AreaObj.getVillageAddress());
        // The distance is rendered as text plus "m", for example 120 becomes "120m"; otherwise the
        // text is cleared so a recycled row shows no old value.
        if (!CheckUtil.isEmpty(AreaObj.getDistance()+""))
            holder.distanceTextview.setText(AreaObj.getDistance()+"m");
        else
            holder.distanceTextview.setText("");

        return convertView;
    }

    /**
     * Holds one row's three TextViews, looked up once when the row is inflated.
     */
    private static class ViewHold {
        public TextView distanceTextview;
        public TextView addressTextview;
        public TextView streetTextview;

        public ViewHold(View baseView) {
            addressTextview = (TextView) baseView
                    .findViewById(R.id.address_textview);
            streetTextview =  (TextView) baseView.findViewById(R.id.street_textview);
            distanceTextview = (TextView) baseView.findViewById(R.id.distance_textview);
        }
    }

}
