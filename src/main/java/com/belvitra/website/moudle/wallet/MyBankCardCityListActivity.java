/*
 * Lists the cities of one province and returns the user's choice to MyBankCardAddActivity. The
 * province id comes in as the "provinceId" extra, and CityBiz loads the matching CityVo list.
 * Tapping a row sets result code 10 with the city's name and id, then closes the screen.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.city.bean.CityVo;
import com.belvitra.website.moudle.wallet.adapter.CityAdapter;
import com.belvitra.website.tools.citylist.CityBiz;

import java.util.List;

public class MyBankCardCityListActivity extends BaseFragmentActivity{

	private ListView listView;
	private CityAdapter adapter;
	private List<CityVo> arrayList;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybankcard_citylist);
		setTitle("城市");
		initView();
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.list_city);
		String provinceId = getIntent().getStringExtra("provinceId");
		// provinceId is the text of the add screen's hidden province-id view, passed as a String.
		arrayList = CityBiz.getCityListByProvinceId(this, provinceId);
		adapter = new CityAdapter(arrayList,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.putExtra("city_name", arrayList.get(arg2).getCity_name());
				// The id is turned into a String by concatenation, because the add screen reads
				// "city_id" with getStringExtra. Result code 10 matches the request code that the
				// add screen checks.
				intent.putExtra("city_id", ""+arrayList.get(arg2).getId());
				setResult(10, intent);
				finish();
			}
		});
	}
	
}
