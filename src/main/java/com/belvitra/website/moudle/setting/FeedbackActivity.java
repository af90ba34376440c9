/*
 * Takes a feedback text from the user and submits it through the Umeng feedback SDK's default
 * conversation. onCreate binds the submit button and creates the FeedbackAgent. A click checks the
 * text, stores it in the user's contact info, adds it as a user reply and syncs. The sync listener
 * then clears the field, closes the loading dialog and finishes the screen.
 */
package com.belvitra.website.moudle.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private FeedbackAgent agent ;
	private UserInfo info;
	private Map<String, String> map ;
	private EditText edit_content;
	private Conversation defaultConversation;	
	private DialogFragment mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle("意见反馈");
		initView();
		initDate();
	}
	
	private void  initView(){
		edit_content = (EditText)findViewById(R.id.edit_content);	
		this.findViewById(R.id.btn_sub).setOnClickListener(this);
	}
	
	/**
	 * Must run in onCreate before any click, because onClick uses agent and defaultConversation
	 * without null checks.
	 */
	private void  initDate(){		
		agent = new FeedbackAgent(this);
		defaultConversation=agent.getDefaultConversation();		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.btn_sub:
				String content = edit_content.getEditableText().toString().trim();
				// Length is measured after trim, so a 9-character message padded with spaces
				// counts as 9 and is rejected.
				if(CheckUtil.isEmpty(content)){
					ToastUser.showToastShort(this, "内容不能为空");
					return ;
				}else if(content.length()<10){
					ToastUser.showToastShort(this, "提交内容不小于10个字");
					return ;
				}
				mDialog = DialogManager.showLoadingDialog(this, "正在提交...", true);
				info = new UserInfo();				
				// A fresh UserInfo's contact map gets the text under the key "plain" and is set
				// back before the agent receives the info.
				map = info.getContact();
				map.put("plain",content);
				info.setContact(map);				
				agent.setUserInfo(info);				
				defaultConversation.addUserReply(content);				
				// The result arrives in listener; the dialog shown above stays open until
				// onSendUserReply runs.
				defaultConversation.sync(listener);	
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
				}
				break;
		}
		
	}
	
	/**
	 * Created together with the activity; only the send callback acts, the developer-reply
	 * callback is empty.
	 */
	SyncListener listener = new SyncListener() {
		@Override
		public void onSendUserReply(List<Reply> replyList) {
			edit_content.setText("");
			if (mDialog != null) {
				mDialog.dismiss();
			}
			// mActivity comes from the base class and is used both for the toast and for finishing
			// this screen.
			ToastUser.showToastShort(mActivity,"提交成功");
			AppManager.getInstance().finishActivity(mActivity);			
		}

		@Override
		public void onReceiveDevReply(List<Reply> replyList) {
			
		}			
	};
}
