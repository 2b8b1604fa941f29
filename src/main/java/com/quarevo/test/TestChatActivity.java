/*
 * Minimal chat screen that sends typed text and shows messages as plain text. Button one passes
 * the trimmed edit-field text to the inherited sendTextMessage, and button two calls the inherited
 * getMessageHistory. Each list given to any of the four refresh methods is rendered the same way,
 * replacing the text view's whole content with one line per message.
 */
package com.quarevo.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarevo.R;
import com.quarevo.base.BaseChatFragmentActivity;
import com.quarevo.message.PushMessage;

import java.util.List;

public class TestChatActivity extends BaseChatFragmentActivity{

	private Button btn1,btn2;
	private EditText ed1;
	private TextView tv;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_chat);
		btn1=(Button)findViewById(R.id.button1);
		btn2=(Button)findViewById(R.id.button2);
		ed1=(EditText)findViewById(R.id.editText1);
		tv=(TextView)findViewById(R.id.tv1);
		
		btn1.setOnClickListener(new View.OnClickListener(){

			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v) {
				try {
					sendTextMessage(ed1.getText().toString().trim());
					// The field is cleared only after sendTextMessage returns normally; if it
					// throws, the typed text stays and the stack trace is printed.
					ed1.setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		
		btn2.setOnClickListener(new View.OnClickListener(){

			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v) {
				getMessageHistory();
			}
			
		});
		// Fills the view with the inherited chat list before any button is pressed;
		// refreshnInitMessage is not an override and is called only here.
		refreshnInitMessage(getChatList());
	}
	
	
	
	protected void refreshnInitMessage(List<PushMessage> messageList) {
		// List.toString calls PushMessage.toString on each element, so every field of every
		// message goes to standard output.
		System.out.println("a=="+messageList.toString());
		StringBuffer sb=new StringBuffer();
		for(PushMessage messgae:messageList)
		{
			// Each line reads _id==content==send status, e.g. _id 3, content "hi", status
			// MSG_SEND_SUCCEED shows "3==hi==-2".
			sb.append(messgae.get_id()+"=="+messgae.getMsg_content()+"=="+messgae.getMsg_send_status());
			sb.append("\n");
		}
		tv.setText(sb.toString());
	}



	/* (non-Javadoc)
	 * @see com.quarevo.base.BaseChatFragmentActivity#refreshnMySendMessage(java.util.List)
	 */
	@Override
	protected void refreshnMySendMessage(List<PushMessage> messageList) {
		StringBuffer sb=new StringBuffer();
		for(PushMessage messgae:messageList)
		{
			sb.append(messgae.get_id()+"=="+messgae.getMsg_content()+"=="+messgae.getMsg_send_status());
			sb.append("\n");
		}
		// setText replaces the previous text, so the view shows only the latest list passed in.
		tv.setText(sb.toString());
	}



	/* (non-Javadoc)
	 * @see com.quarevo.base.BaseChatFragmentActivity#refreshnNewMessage(java.util.List)
	 */
	@Override
	protected void refreshnNewMessage(List<PushMessage> messageList) {
		StringBuffer sb=new StringBuffer();
		for(PushMessage messgae:messageList)
		{
			sb.append(messgae.get_id()+"=="+messgae.getMsg_content()+"=="+messgae.getMsg_send_status());
			sb.append("\n");
		}
		tv.setText(sb.toString());
	}



	/* (non-Javadoc)
	 * @see com.quarevo.base.BaseChatFragmentActivity#refreshnGetMessageHistory(java.util.List, int)
	 */
	@Override
	protected void refreshnGetMessageHistory(List<PushMessage> messageList, int newCount) {
		// newCount is ignored; the whole list is rendered as in the other refresh methods.
		StringBuffer sb=new StringBuffer();
		for(PushMessage messgae:messageList)
		{
			sb.append(messgae.get_id()+"=="+messgae.getMsg_content()+"=="+messgae.getMsg_send_status());
			sb.append("\n");
		}
		tv.setText(sb.toString());
	}



	
}
