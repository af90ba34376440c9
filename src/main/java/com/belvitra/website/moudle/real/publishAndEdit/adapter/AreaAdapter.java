/*
 * Backs a list of area entries, where each row shows a name, an optional street line and a
 * distance. setData appends the entries of an AreaListObj to an in-memory list and notifies
 * observers, and reloadData clears that list first so the new data replaces the old. getView binds
 * each entry into a recycled item_area row through a ViewHold kept in the row's tag. A row hides
 * its street line when the address is empty and shows the distance with an "m" suffix.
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

public class AreaAdapter extends BaseAdapter{

    /**
     * The single backing list read by getCount, getItem and getView; it grows only through setData
     * and is emptied only by reloadData.
     */
    ArrayList<AreaListObj.AreaDatum> pinnedViewItems = new ArrayList<AreaDatum>();

    private Context mContext;
    private LayoutInflater layoutInflater;
    public AreaAdapter(Context context) {
        this.mContext= context;

        this.layoutInflater = LayoutInflater.from(context);

    }

    /**
     * 刷新数据
     * @param data
     */
    public void reloadData(AreaListObj data){
        pinnedViewItems.clear();
        // Clearing before setData turns an append into a replace, so calling reloadData twice with
        // the same data still shows each entry once.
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
        // A null argument appends nothing, but observers are still notified, so after
        // reloadData(null) the list redraws empty.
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
        // The id comes from the entry's hashCode rather than its position, so it follows whatever
        // AreaDatum.hashCode returns.
        return getItem(position).hashCode();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        AreaDatum AreaObj = getItem(position);
        // A row is inflated and its views looked up only when no recycled row is offered; a
        // recycled row gets back its holder from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_area, null);
            holder = new ViewHold(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();

        }
        holder.addressTextview.setText(AreaObj.getVillageName());

        // The street line is set back to VISIBLE whenever there is an address, because a recycled
        // row may have been hidden by an earlier entry.
        if (!CheckUtil.isEmpty(AreaObj.getVillageAddress())){
            holder.streetTextview.setText(AreaObj.getVillageAddress());
            holder.streetTextview.setVisibility(View.VISIBLE);

        }
        else
            holder.streetTextview.setVisibility(View.GONE);
        // The distance is turned into text and suffixed, so a distance of 350 shows as "350m"; the
        // else branch clears text left over from a recycled row.
        if (!CheckUtil.isEmpty(AreaObj.getDistance()+""))
            holder.distanceTextview.setText(AreaObj.getDistance()+"m");
        else
            holder.distanceTextview.setText("");

        return convertView;
    }

    /**
     * Caches the three TextViews of one row so findViewById runs once per inflated row, not once
     * per bind.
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
