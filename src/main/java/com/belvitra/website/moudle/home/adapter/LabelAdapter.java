package com.belvitra.website.moudle.home.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belvitra.website.R;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.home.MainSearchActivity;
import com.belvitra.website.moudle.real.publishAndEdit.bean.TagObj;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Tag buttons for the search screen. At most one tag is selected, and tapping any tag ends the
 * screen with a result.
 */
public class LabelAdapter extends BaseAdapter {
	private MainSearchActivity mContext;
	private ArrayList<TagObj.TagData> haciaDatas;
	private LayoutInflater mInflater;
	private TagObj.TagData chooseHaciaData = null;
	private String type="new";

	public LabelAdapter(MainSearchActivity mContext,ArrayList<TagObj.TagData> haciaDatas,String type) {
		this.mContext = mContext;
		this.haciaDatas=haciaDatas;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	public TagObj.TagData getChooseHaciaData() {
		return chooseHaciaData;
	}

	@Override
	public int getCount() {
		return haciaDatas.size();
	}

	@Override
	public TagObj.TagData getItem(int position) {
		return haciaDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TagObj.TagData item = getItem(position);
		convertView = mInflater.inflate(R.layout.regionalbtn, null);
		ViewHolder holder = new ViewHolder(convertView);
		holder.btn_cityName.setText(item.getName());
		if (item.isFlag()) {
			holder.btn_cityName.setBackgroundResource(R.drawable.corners_bg_orange);
			holder.btn_cityName.setTextColor(mContext.getResources().getColor(R.color.orange));
		} else {
			holder.btn_cityName.setBackgroundResource(R.drawable.corners_sign_bg);
			holder.btn_cityName.setTextColor(mContext.getResources().getColor(R.color.text_11));
		}
		holder.btn_cityName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "haowuapp_sousuo_biaoqian");
				TCAgent.onEvent(mContext, "haowuapp_sousuo_biaoqian");
				
				// Clears every other selected tag so only one stays flagged. Tags are matched by
				// name, so entries sharing the tapped name keep their flag.
				for (TagObj.TagData haciaData : haciaDatas) {
					if (haciaData.isFlag()&&!haciaData.getName().equals(item.getName())) {
						haciaData.setFlag(false);
					}
				}
				// Tapping the selected tag again deselects it. chooseHaciaData is then null and
				// the result's "sign" is "".
				if (item.isFlag() == true) {
					item.setFlag(false);
					chooseHaciaData = null;
				} else {
					item.setFlag(true);
					chooseHaciaData = item;
				}
				LabelAdapter.this.notifyDataSetChanged();
				// Switches the main screen to page 1 when an instance exists; otherwise this step
				// is skipped.
				MainActivity newInstance = MainActivity.newInstance;
				if (newInstance != null) {
					newInstance.setCurrentItem(1);
				}
				Intent intent = new Intent();
				intent.setAction("mianSearchActivity");
				intent.putExtra("sign", chooseHaciaData != null ? chooseHaciaData.getName() : "");
				intent.putExtra("type",mContext.getType());
				intent.putExtra("keyword", "");
				// -1 is RESULT_OK. The result carries the tag name, the search screen's type and
				// an empty keyword.
				mContext.setResult(-1, intent);
				mContext.overridePendingTransition(R.anim.activity_open_enter_from_right, R.anim.activity_open_enter_to_left);
				mContext.finish();
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		Button btn_cityName;
		
		ViewHolder(View v) {
			btn_cityName = (Button) v.findViewById(R.id.btn_regionalbtn);
		}
	}

}
