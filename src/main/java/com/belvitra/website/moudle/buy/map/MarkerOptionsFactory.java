/*
 * Builds map marker options whose icon is a rendered text view. The background is chosen by house
 * type, and the building id and type are stored on the marker so the click handler can read them
 * back.
 */
package com.belvitra.website.moudle.buy.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.belvitra.website.R;

/**
 * 地图工厂类
 *
 */
public class MarkerOptionsFactory {
	public static MarkerOptions createInfoWindowMarkerOptions(Context context,LatLng latlon, String content, String houseType, String buildId) {
		MarkerOptions options = new MarkerOptions();
		View inflate = LayoutInflater.from(context).inflate(R.layout.gaode_marker_view,null);
		TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
		tv_content.setText(content);
		// Only the type "1" gets the new-house background; any other value, null included, gets
		// the second-hand background.
		if ("1".equals(houseType)) {
			//新房
			inflate.setBackgroundResource(R.drawable.dialog_map2);
		}else {
			//二手房
			inflate.setBackgroundResource(R.drawable.dialog_map1);
		}
		BitmapDescriptor drawable = BitmapDescriptorFactory.fromView(inflate);
		// The 0.5/0.5 anchor centres the icon on the coordinate. The snippet carries buildId and
		// the title carries houseType, and GaodeMapMarkerActivity.onMarkerClick reads them back.
		options.position(latlon).icon(drawable).anchor(0.5f, 0.5f).snippet(buildId).title(houseType);
		return options;
		
	}
	
}
