/*
 * Shows a comma-separated tag string as a row of small text labels, at most two of them. Each
 * setData call clears the view, splits the string, maps five known keys to fixed Chinese labels
 * and adds one inflated TextView per shown tag, while any other value is shown as given.
 */
package com.belvitra.website.moudle.me.collect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.website.R;

public class SignView extends LinearLayout{
	private LayoutInflater inflater;
	private Context context;
	private LinearLayout root;
	private String[] tag;
	/**
	 * Cap on the number of labels shown, used by both setData methods before any caller-supplied
	 * max is applied.
	 */
	private static final int length = 2;    //只显示前两个标签
	
	public SignView(Context context,AttributeSet attr) {
		super(context,attr);
		this.context = context;
		inflater = LayoutInflater.from(context);
		
	}
	
	public SignView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 外部为该view填充数据
	 */
	public void setData(String sign){
		// Inflating with this as the parent attaches the layout and returns this view, so root is
		// the SignView itself and removeAllViews also drops the labels from an earlier call.
		root = (LinearLayout) inflater.inflate(R.layout.item_myhouse_resouce_signview, this);
		root.removeAllViews();
		if(sign!=null&&!sign.equals("")){
			tag = sign.split(",");
			
			int count = 0;
			// Example: "five_year,school,abc" splits into three tags, so count becomes 2 and only
			// the labels for five_year and school are added.
			if(tag.length >= length){
				count = length;
			}else{
				count = tag.length;
			}
			
			for(int i=0;i<count;i++){
				TextView tv = (TextView) inflater.inflate(R.layout.item_myhouse_reource_signview_item, null);
				LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.rightMargin = (int)getResources().getDimension(R.dimen.sign_right);
				tv.setLayoutParams(params);
				// Known keys are swapped for their label inside the tag array, and unknown tags
				// keep their own text.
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
					tv.setText(tag[i]);
				}
				tv.setText(tag[i]);
				root.addView(tv);
			}
			
		}
	}
	
	
	/**
	 * 外部为该view填充数据
	 * max:最多显示个数
	 */
	public void setData(String sign,int max){
		root = (LinearLayout) inflater.inflate(R.layout.item_myhouse_resouce_signview, this);
		root.removeAllViews();
		if(sign!=null&&!sign.equals("")){
			// Full-width commas become ASCII commas, so "sole，ensure" still splits into two tags.
			sign = sign.replaceAll("，", ",");
			tag = sign.split(",");
			
			int count = 0;
			if(tag.length>=length){
				count = length;
			}else{
				count = tag.length;
			}
			
			out:for(int i=0;i<count;i++){
				// max can lower the limit but never raise it above two: max 1 shows only the first
				// tag, max 0 shows none, and a negative max never equals i, so the limit stays
				// two.
				if(i == max){
					break out;
				}
				TextView tv = (TextView) inflater.inflate(R.layout.item_myhouse_reource_signview_item, null);
				LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.rightMargin = (int)getResources().getDimension(R.dimen.sign_right);
				tv.setLayoutParams(params);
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
					tv.setText(tag[i]);
				}
				tv.setText(tag[i]);
				root.addView(tv);
			}
			
		}
	}
	
}
