/*
 * Lists every province from CityBiz and returns the tapped one to the caller: the province name
 * and id go back as extras with result code 100, and the activity finishes.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.city.bean.ProvinceVo;
import com.belvitra.website.moudle.wallet.adapter.ProvinceAdapter;
import com.belvitra.website.tools.citylist.CityBiz;

import java.util.List;

/**
 * 省份页面（list）
 */
public class MyBankCardProvinceListActivity extends BaseFragmentActivity {
	private ListView listView;
	private ProvinceAdapter adapter;
	private List<ProvinceVo> arrayList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provincelist);
		setTitle("省份");
		initView();
	}
	
	private void initView(){
		listView =(ListView) findViewById(R.id.list_province);
		// The same list feeds the adapter and the click handler, so a row position indexes
		// straight into it.
		arrayList = CityBiz.getAllProvinceList(MyBankCardProvinceListActivity.this);
		adapter = new ProvinceAdapter(arrayList, MyBankCardProvinceListActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// The id is turned into a string by concatenation before it goes into the intent.
				String province_id = arrayList.get(arg2).getId()+"";
				intent.putExtra("province_name", arrayList.get(arg2).getProvince_name());
				intent.putExtra("province_id", province_id);
				setResult(100, intent);
				finish();
			}
		});
	}
}
