/*
 * Shows one house picture as a page, loading imageURL into an image view with a placeholder.
 * Tapping the picture logs an analytics event and opens NewHouseDetailPhotoViewActivity with the
 * whole detail bean. Both values travel in the fragment arguments, so a recreated page gets them
 * back without any saved state.
 */
package com.belvitra.website.moudle.buy.newhouse.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.moudle.base.BaseFragment;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseDetailBean;
import com.belvitra.website.tools.MyLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public final class NewHouseDetailImageFragment extends BaseFragment {
	private String imageURL;
	private NewHouseDetailBean.NewHouseDetailDetailBean newHouseDetailBean;

	public static NewHouseDetailImageFragment newInstance(String imageURL,
			NewHouseDetailBean.NewHouseDetailDetailBean newHouseDetailBean) {
		final NewHouseDetailImageFragment f = new NewHouseDetailImageFragment();
		// Kept in the arguments, which the system hands back to a page it recreates.
		Bundle args = new Bundle();
		args.putString("imageURL", imageURL);
		args.putSerializable("data", newHouseDetailBean);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values are read from the arguments rather than savedInstanceState, so a page
		// restored by the system gets the same picture and bean.
		imageURL = getArguments().getString("imageURL");
		newHouseDetailBean = (NewHouseDetailBean.NewHouseDetailDetailBean) getArguments().getSerializable("data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the view returned from here is what the host attaches.
		View clippedHeader = inflater.inflate(R.layout.housedetail_tab, null);
		ImageView iconImageView = (ImageView) clippedHeader
				.findViewById(R.id.tab_icon);
		MyLog.d("devtag", "imageURL:"+imageURL);
		// R.drawable.default_pic3 is passed as the placeholder picture for the load.
		WebsiteApplication.getInstance().getDisplayer()
				.viewpageLoad(getActivity(), iconImageView, imageURL, 0, R.drawable.default_pic3, null);
		
		iconImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same event name is sent to both analytics agents before the viewer opens.
				MobclickAgent.onEvent(getActivity(), "haowuapp_xinfangxiangqing_tupian");
				TCAgent.onEvent(getActivity(), "haowuapp_xinfangxiangqing_tupian");
				Intent intent = new Intent(getActivity(),
						NewHouseDetailPhotoViewActivity.class);
				// The whole detail bean is passed under "data", not just this page's picture.
				intent.putExtra("data", newHouseDetailBean);
				getActivity().startActivity(intent);
			}
		});
		return clippedHeader;
	}

    /**
     * Nothing extra is saved here, because imageURL and the bean are restored from the arguments
     * in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
