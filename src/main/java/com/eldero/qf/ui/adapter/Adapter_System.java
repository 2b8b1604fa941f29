/*
 * Shows pushed system messages as chat-style rows. For each row, getView writes a relative time
 * label, then parses the message's user extra JSON for the sender icon and its extra JSON for a
 * title, picture and HTML body, loading both images through FinalBitmap. getChatTime turns the
 * timestamp into today, yesterday or the day before, plus hour and minute, and falls back to
 * month, day and time otherwise.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.PushMessage;
import com.eldero.qf.ui.model.PushMsgInfo;
import com.eldero.qf.ui.model.PushMsgSystem;
import com.eldero.qf.util.LDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class Adapter_System extends BaseAdapter {

	private Context context;
	private LayoutInflater lif;
	private List<PushMessage> mPushMessage;
	private FinalBitmap fb;
	public Adapter_System(Context context, List<PushMessage> mPushMessage) {
		this.context = context;
		this.mPushMessage = mPushMessage;
		lif = LayoutInflater.from(this.context);
		// One FinalBitmap per adapter loads the sender icon and the message picture by URL into
		// the row's image views.
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return mPushMessage.size();

	}

	@Override
	public Object getItem(int position) {
		return mPushMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = lif.inflate(R.layout.item_msg_chat_custom_left, null);
		}

		TextView tv_msg_chat_time = ViewHolder.get(view, R.id.tv_msg_chat_time);

		ImageView item_msg_chat_phtoto = ViewHolder.get(view,
				R.id.item_msg_chat_phtoto);
		TextView item_msg_chat_content = ViewHolder.get(view,
				R.id.item_msg_chat_content);
		ImageView item_msg_chat_content_image = ViewHolder.get(view,
				R.id.item_msg_chat_content_image);
		TextView item_msg_chat_content_info = ViewHolder.get(view,
				R.id.item_msg_chat_content_info);

		RelativeLayout layout = ViewHolder.get(view,
				R.id.item_msg_chat_view);

		PushMessage mPushMsg = mPushMessage.get(position);
		tv_msg_chat_time.setText(getChatTime(mPushMsg.getMsg_data()));
		// Each string goes through JSONObject before Gson, so malformed JSON throws here. Any
		// exception ends the block with no message, and views not yet set keep what the reused row
		// showed.
		try {
			 
			PushMsgInfo mPushMsgInfo = new Gson().fromJson(
					new JSONObject(mPushMsg.getMsg_user_extra()).toString(),
					PushMsgInfo.class);
			fb.display(item_msg_chat_phtoto,
					mPushMsgInfo.getUser_icon());
			PushMsgSystem mPushMsgSystem = new Gson().fromJson(new JSONObject(mPushMsg.getMsg_extra()).toString(), PushMsgSystem.class);
			item_msg_chat_content.setText(mPushMsgSystem.getTitle());
			fb.display(item_msg_chat_content_image,
					mPushMsgSystem.getIcon());
			// The content is rendered as HTML, so tags in it become formatting rather than literal
			// text.
			item_msg_chat_content_info.setText(Html.fromHtml(mPushMsgSystem.getContent()));
		} catch (Exception e) {
		} 
		return view;
	}

	/**
	 * 获取时间
	 */
	private String getChatTime(long timesamp) {
		String result = "";
		// The daysAgo result picks the label: 0 gives today, 1 yesterday and 2 the day before
		// yesterday, each followed by HH:mm such as 09:05. Any other value uses getTime, for
		// example 03-14 09:05.
		int temp = LDate.daysAgo(timesamp);

		switch (temp) {
		case 0:
			result = "今天 " + getHourAndMin(timesamp);
			break;
		case 1:
			result = "昨天 " + getHourAndMin(timesamp);
			break;
		case 2:
			result = "前天 " + getHourAndMin(timesamp);
			break;

		default:
			result=getTime(timesamp);
			break;
		}

		return result;
	}

	private String getHourAndMin(long time) {
		// The timestamp is taken as milliseconds since the epoch, as Date expects, and is
		// formatted in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(time));
	}

	
	// 处理信息时间显示逻辑
	private String getTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(new Date(time));
	}
}
