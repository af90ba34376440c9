/*
 * Shows at most two house tags from a comma-separated code string as a row of TextViews. Known
 * codes are mapped to Chinese labels, and unknown codes are shown as given.
 */
package com.belvitra.website.moudle.buy.secondhandhouse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.website.R;

public class SecondSignView extends LinearLayout{

	private LinearLayout root;
	/**
	 * Upper bound on the number of tags shown; setData applies the caller's own limit on top of
	 * it.
	 */
	private static  final int length = 2;
	private String[]  tag ;
	private Context context;
	private LayoutInflater inflater;
	public SecondSignView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public  SecondSignView(Context context){
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
		
	public void setData (String sign ,int sum){
		// Inflating with this view as parent attaches the layout and returns this view, so root is
		// this layout and the clear below also removes tags left from earlier calls.
		root = (LinearLayout) inflater.inflate(R.layout.item_myhouse_resouce_signview,this);
		root.removeAllViews();//先清除界面信息
		if(sign != null && !sign.equals("")){
			tag  = sign.split(",");
		    int count;
		    if (tag.length>=length) {
			   count = length;
		    }else{
			   count = tag.length;
		    }
			for(int i=0;i<count;i++){
				// sum limits the count further: 0 shows no tags and 1 shows one. For example,
				// "five_year,school,sole" with sum 5 shows 满五年 and 学区房.
				if(i == sum){
					return;
				}
				TextView item = (TextView) inflater.inflate(R.layout.item_secondhouse_signview, null);
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				lp.rightMargin = (int) getResources().getDimension(R.dimen.sign_right);
				item.setLayoutParams(lp);
				if(tag[i].equals("five_year")){
					tag[i] = "满五年";
				}else if(tag[i].equals("sole")){
					tag[i] = "唯一住房";
				}else if(tag[i].equals("school")){
					tag[i] = "学区房";
				}else if(tag[i].equals("exclusive")){
					tag[i] = "独家";
				}else if(tag[i].equals("ensure")){
					tag[i] = "保赔";
				}else{
					item.setText(tag[i]);
				}
				
				item.setText(tag[i]);
				root.addView(item);
			};
		}
		
	};
	
}
