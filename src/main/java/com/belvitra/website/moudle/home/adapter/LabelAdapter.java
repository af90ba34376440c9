/*
 * Shows search tags as buttons in which at most one tag, by name, is highlighted. Tapping a tag
 * selects it, or deselects it if it was already selected. The tap then switches MainActivity to
 * page 1 and ends the owning MainSearchActivity with a result that holds the tag name. Selection
 * is kept in the flags of the list passed to the constructor, so the caller's objects are changed
 * in place.
 */
package com.belvitra.website.moudle.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belvitra.website.R;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.home.MainSearchActivity;
import com.belvitra.website.moudle.real.publishAndEdit.bean.SignObj;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LabelAdapter extends BaseAdapter {
	private MainSearchActivity mContext;
	/**
	 * The list is stored as given, not copied, so flag changes are visible to whoever owns it.
	 */
	private ArrayList<SignObj.SignData> signDatas;
	private LayoutInflater mInflater;
	private SignObj.SignData chooseSignData = null;
	private String type="new";

	public LabelAdapter(MainSearchActivity mContext,ArrayList<SignObj.SignData> signDatas,String type) {
		this.mContext = mContext;
		this.signDatas=signDatas;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	public SignObj.SignData getChooseSignData() {
		return chooseSignData;
	}

	@Override
	public int getCount() {
		return signDatas.size();
	}

	@Override
	public SignObj.SignData getItem(int position) {
		return signDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SignObj.SignData item = getItem(position);
		// A new row view is inflated on every call, so convertView is never reused.
		convertView = mInflater.inflate(R.layout.regionalbtn, null);
		ViewHolder holder = new ViewHolder(convertView);
		holder.btn_cityName.setText(item.getName());
		// A set flag gives the orange highlighted style; any other tag gets the plain style.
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
				
				// Other selected tags are cleared by name, so a tag whose name matches the tapped
				// one keeps its flag.
				for (SignObj.SignData signData : signDatas) {
					if (signData.isFlag()&&!signData.getName().equals(item.getName())) {
						signData.setFlag(false);
					}
				}
				// Tapping the selected tag again deselects it. chooseSignData is then null and
				// the result's "sign" is "".
				if (item.isFlag() == true) {
					item.setFlag(false);
					chooseSignData = null;
				} else {
					item.setFlag(true);
					chooseSignData = item;
				}
				LabelAdapter.this.notifyDataSetChanged();
				// The static MainActivity instance can be null, so the page switch is skipped in
				// that case.
				MainActivity newInstance = MainActivity.newInstance;
				if (newInstance != null) {
					newInstance.setCurrentItem(1);
				}
				Intent intent = new Intent();
				intent.setAction("mianSearchActivity");
				intent.putExtra("sign", chooseSignData != null ? chooseSignData.getName() : "");
				intent.putExtra("type",mContext.getType());
				intent.putExtra("keyword", "");
				// The result carries the tag name, the search screen's type and
				// an empty keyword.
				mContext.setResult(Activity.RESULT_OK, intent);
				// The transition is set before finish so it applies to this activity's exit.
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
