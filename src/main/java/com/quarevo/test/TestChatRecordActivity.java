/*
 * Shows chat records as plain text: onCreate renders the inherited getChatRecords list once, and
 * the overridden refreshnNewChatRecord renders any later list the same way.
 */
package com.quarevo.test;

import android.os.Bundle;
import android.widget.TextView;

import com.quarevo.R;
import com.quarevo.base.BaseChatRecordFragmentActivity;
import com.quarevo.record.ChatRecord;

import java.util.List;

public class TestChatRecordActivity extends BaseChatRecordFragmentActivity{

	TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_chat_record);
		
		
		// tv is bound before init runs, since init writes into it.
		tv=(TextView)findViewById(R.id.textView1);
		init(getChatRecords());
	}

	private void init(List<ChatRecord> chatRecords) {
		StringBuffer sb=new StringBuffer();
		for(ChatRecord chatRecord:chatRecords)
		{
			// Each line reads _id==content==new message count, e.g. record 5 with content "hi" and
			// 2 new messages shows "5==hi==2".
			sb.append(chatRecord.get_id()+"=="+chatRecord.getMessage_content()+"=="+chatRecord.getNew_messgae_count());
			sb.append("\n");
		}
		tv.setText(sb.toString());
	}

	
	@Override
	protected void refreshnNewChatRecord(List<ChatRecord> chatRecordList) {
		StringBuffer sb=new StringBuffer();
		for(ChatRecord chatRecord:chatRecordList)
		{
			sb.append(chatRecord.get_id()+"=="+chatRecord.getMessage_content()+"=="+chatRecord.getNew_messgae_count());
			sb.append("\n");
		}
		// setText replaces the whole view, so only the newest record list is visible.
		tv.setText(sb.toString());
	}
}
