/*
 * Builds a full-width dropdown list in a PopupWindow. Each row shows text, an optional left icon
 * and a highlight on the chosen row. Callers add items, and optionally icons and listeners, then
 * call showAsDropDown. The inner adapter reads itemList, drawable_id and item_click_position from
 * the outer instance on every redraw, so those fields are the state shared between caller and
 * list. The gravity string given at construction is fixed for the menu's life.
 */
package com.belvitra.website.moudle.wallet.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.tools.CheckUtil;

import java.util.ArrayList;

public class PopMenu {
	private ArrayList<String> itemList;
	private ArrayList<Integer> drawable_id;
	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	/**
	 * Row index drawn in orange; it starts at 0, so the first row is highlighted until
	 * setClickPosition changes it.
	 */
	public int item_click_position = 0;

	public PopMenu(Context context) {
		this.context = context;
		initView("");
	}

	public PopMenu(Context context, String gravity) {
		this.context = context;
		initView(gravity);
	}

	private void initView(String gravity) {
		itemList = new ArrayList<String>(5);
		drawable_id = new ArrayList<Integer>();
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu,
				null);

		listView = (ListView) view.findViewById(R.id.listView);

		listView.setAdapter(new PopAdapter(gravity));
		// Focusable from creation; the background drawable lets touches outside the window dismiss
		// it once showAsDropDown turns on outside touch.
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setClickPosition(int position) {
		item_click_position = position;
	}

	/**
	 * The given view must be an ImageView, since the callback casts it; its background goes back
	 * to arrow9 each time the window closes.
	 */
	public void setOnDismissListener(final View view) {
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				((ImageView) view).setBackgroundResource(R.drawable.arrow9);
			}
		});
	}

	public void addItems(String[] items) {
		for (String s : items)
			itemList.add(s);
	}

	/**
	 * Icons show only when the total icon count equals the total item count, so pass arrays of
	 * equal length.
	 */
	public void addItems(String[] items, int[] drawable_id) {
		for (String s : items)
			itemList.add(s);
		for (int db_id : drawable_id)
			this.drawable_id.add(db_id);
	}

	public void addItem(String item) {
		itemList.add(item);
	}

	/**
	 * The window is shifted 81 pixels right of the anchor; the flags change after showing, so
	 * update() is needed to apply them to the live window.
	 */
	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent, 81, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}

	private final class PopAdapter extends BaseAdapter {
		private String gravity = "";

		public PopAdapter(String gravity) {
			this.gravity = gravity;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {

			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pomenu_item, null);
			}
			TextView groupItem = (TextView) CheckUtil.get(convertView,
					R.id.textView);
			View lineView2 = CheckUtil.get(convertView, R.id.line2);
			// Selection colour is set first; a row with an icon gets text_03 below, which
			// overrides it.
			if(item_click_position == position){
				groupItem.setTextColor(context.getResources().getColor(R.color.orange));
			}else{
				groupItem.setTextColor(context.getResources().getColor(R.color.text_01));
			}
			ImageView img_left = (ImageView) CheckUtil.get(convertView,R.id.img_left);
			groupItem.setText(itemList.get(position));			
			// Example: 3 items with 3 ids show an icon on every row, but 3 items with 2 ids hide
			// all icons.
			if(drawable_id != null && drawable_id.size() == itemList.size()){
				img_left.setVisibility(View.VISIBLE);
				img_left.setImageResource(drawable_id.get(position));
				groupItem.setTextColor(context.getResources().getColor(R.color.text_03));
			}else{
				img_left.setVisibility(View.GONE);
			}
			// Only the exact string "center" centres the text; the one-argument constructor passes
			// "", which falls to left.
			if(!CheckUtil.isEmpty(gravity) && gravity.equals("center")){
				groupItem.setGravity(Gravity.CENTER);
			}else{
				groupItem.setGravity(Gravity.LEFT);
			}
			// Both branches set the divider's visibility because convertView may be recycled; only
			// row index 8 shows it.
			if (position == 8) {
				lineView2.setVisibility(View.VISIBLE);
			} else {
				lineView2.setVisibility(View.GONE);
			}
			return convertView;
		}

	}
}
