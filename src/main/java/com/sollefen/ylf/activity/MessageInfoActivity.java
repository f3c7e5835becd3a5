/*
 * Shows one message: it reads the id passed under "contents", sets the top-bar title and a left
 * button that finishes the activity, and loads the server page for that id into a WebView with
 * built-in zoom enabled.
 */
package com.sollefen.ylf.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class MessageInfoActivity extends BaseActivity implements View.OnClickListener{
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_info);
		iniForm();
	}

	private void iniForm() {
		getTopBar();
		// "contents" carries the message id set by MessageActivity. It is sent as the id query
		// parameter of the page URL.
		String messageId=this.getIntent().getExtras().getString("contents");
		mTitle_Tv.setText("最新消息");
		mLeft_Btn.setVisibility(View.VISIBLE);
		mLeft_Btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only finishes. Nothing is returned to the caller.
				MessageInfoActivity.this.finish();	
			}
		});
		
		WebView MyWebView=(WebView)findViewById(R.id.wvTicketOne);
		try {
			MyWebView.loadUrl("http://app-server.example/server/user.jsp?act=getmsg&id="+messageId);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		MyWebView.getSettings().setBuiltInZoomControls(true);	     
	}
	@Override
	public void onClick(View arg0) {
		
		
	}
	

}
