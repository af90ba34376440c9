/*
 * Gives fragments title-bar helpers that work on the fragment's own view: set the title, hide the
 * back button, and either hide the right area or fill it with text or an image whose clicks call
 * the setRightOnclick hook.
 */
package com.belvitra.website.moudle.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;

public class BaseFragment extends Fragment {
	public void setTitle(String backTxt) {
		View view = getView();
		// getView() is null before the view exists or after it is destroyed; the resulting
		// NullPointerException is only logged.
		try {
			((TextView) view.findViewById(R.id.tv_title)).setText(backTxt);
			view.findViewById(R.id.lly_right).setVisibility(View.GONE);
			view.findViewById(R.id.img_back).setVisibility(View.GONE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Empty hook for subclasses, run when the right text or image set by setTitle(String, Object)
	 * is clicked.
	 */
	public void setRightOnclick(){
		
	}
	public void setTitle(String backTxt, Object rightName) {
		View view = getView();
		try {
			// A String fills the right text and an Integer is used as a drawable resource id; any
			// other value leaves the right side as it was.
			if (rightName instanceof String) {
				TextView tv_right_txt = (TextView) view
						.findViewById(R.id.tv_right_txt);
				tv_right_txt.setVisibility(View.VISIBLE);
				tv_right_txt.setText((String) rightName);
				tv_right_txt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setRightOnclick();
					}
				});
			}
			if (rightName instanceof Integer) {
				ImageView img_rightImageView = (ImageView) view
						.findViewById(R.id.img_right_img);
				img_rightImageView.setVisibility(View.VISIBLE);
				img_rightImageView.setImageResource((Integer) rightName);
				img_rightImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setRightOnclick();
					}
				});
			}
			((TextView) view.findViewById(R.id.tv_title)).setText(backTxt);
			view.findViewById(R.id.img_back).setVisibility(View.GONE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
