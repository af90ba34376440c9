/*
 * Shows one picture of a second-hand house as a page of the detail pager and opens the full photo
 * viewer when tapped. newInstance stores the image URL and the whole detail bean in plain fields.
 * onCreateView loads the image with a default placeholder and attaches the tap handler. The tap
 * handler uses the bean to decide whether to open the viewer and passes the bean on to it.
 */
package com.belvitra.website.moudle.buy.secondhandhouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragment;
import com.belvitra.website.moudle.buy.secondhandhouse.bean.SecondHandHouseDetailBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.ImageDisplayer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public final class SecondHouseDetailImageFragment extends BaseFragment {

    private static final String KEY_CONTENT = "TestFragment:Content";
    private  String imageURL;
    private SecondHandHouseDetailBean secondHouseDetailBean;
    

    /**
     * The URL and bean are kept in plain fields, not in an arguments Bundle.
     */
    public static SecondHouseDetailImageFragment newInstance(String url,SecondHandHouseDetailBean secondHouseDetailBean) {
    	SecondHouseDetailImageFragment fragment = new SecondHouseDetailImageFragment();
        
        fragment.imageURL = url;
        fragment.secondHouseDetailBean = secondHouseDetailBean;
        return fragment;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.housedetail_tab, null);
    	final ImageView imageView = (ImageView) v.findViewById(R.id.tab_icon);
		ImageDisplayer loader = new ImageDisplayer();
    	
    	// Shows default_pic3 as the placeholder while imageURL loads.
    	loader.viewpageLoad(getActivity(), imageView, imageURL,0, R.drawable.default_pic3,null);
    	imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap does nothing when the bean has no pictures; otherwise it logs the
					// event to both analytics services and opens the viewer with the bean.
					if(!CheckUtil.isEmpty(secondHouseDetailBean.getPicUrl())){
						MobclickAgent.onEvent(getActivity(), "haowuapp_ershoufangxiangqing_tupian");
						TCAgent.onEvent(getActivity(), "haowuapp_ershoufangxiangqing_tupian");
						Intent intent = new Intent(getActivity(),SecondHouseDetailPhotoViewActivity.class);
						intent.putExtra("data", secondHouseDetailBean);
						// Started from the host activity with request code 1, so the result is
						// delivered to that activity's onActivityResult rather than to this
						// fragment's.
						getActivity().startActivityForResult(intent, 1);
					}
				}
			});
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
    }


	
}
