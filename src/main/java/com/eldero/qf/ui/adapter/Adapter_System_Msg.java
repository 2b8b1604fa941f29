package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.custom.BadgeView;
import com.eldero.qf.ui.model.PushMessage;
import com.eldero.qf.ui.model.PushMsgInfo;
import com.eldero.qf.util.LDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

/**
 * Single summary row for the system-message entry: sender from the message extras, an unread badge
 * from count and a history total from historyCount, both fixed at construction.
 */
public class Adapter_System_Msg extends BaseAdapter {

	private Context c;

	private LayoutInflater lif;

	private List<PushMessage> mPushMsgList;

	private FinalBitmap fb;
	private int count;
	private int historyCount;

	public Adapter_System_Msg(Context c, List<PushMessage> mPushMsgList,
			int historyCount, int count) {
		this.c = c;
		this.mPushMsgList = mPushMsgList;
		this.count = count;
		this.historyCount = historyCount;
		lif = LayoutInflater.from(this.c);
		fb = FinalBitmap.create(c);
	}

	@Override
	public int getCount() {
		return mPushMsgList.size();
	}

	@Override
	public Object getItem(int position) {

		return mPushMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = lif.inflate(R.layout.listitem_qfhelp, null);
		}
		ImageView iv_user_photo = ViewHolder.get(view, R.id.iv_user_photo);
		BadgeView find_tab_badgeView = ViewHolder.get(view,
				R.id.find_tab_badgeView);
		TextView tv_user_name = ViewHolder.get(view, R.id.tv_user_name);
		TextView tv_user_content = ViewHolder.get(view, R.id.tv_user_content);
		TextView tv_user_time = ViewHolder.get(view, R.id.tv_user_time);
		// A parse failure keeps the icon and name of a recycled row, because the exception is
		// ignored.
		try {
			PushMsgInfo mPushMsgInfo = new Gson().fromJson(
					new JSONObject(mPushMsgList.get(position)
							.getMsg_user_extra()).toString(), PushMsgInfo.class);
			fb.display(iv_user_photo, mPushMsgInfo.getUser_icon());
			tv_user_name.setText(mPushMsgInfo.getUser_name());
		} catch (Exception e) {
		}
		// INVISIBLE rather than GONE keeps the badge space so the row layout does not shift.
		if (count > 0) {
			find_tab_badgeView.setVisibility(View.VISIBLE);
			find_tab_badgeView.setBadgeCount(count);
		} else {
			find_tab_badgeView.setVisibility(View.INVISIBLE);
		}
		tv_user_content.setText("[" + historyCount + "]条历史消息");
		tv_user_time.setText(getChatTime(mPushMsgList.get(position)
				.getMsg_data()));
		return view;
	}

	/**
	 * 获取时间
	 */
	private String getChatTime(long timesamp) {
		String result = "";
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
			result = getTime(timesamp);
			break;
		}

		return result;
	}

	private String getHourAndMin(long time) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(time));
	}

	/**
	 * Unlike the chat bubble format, this one includes the year.
	 */
	private String getTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(time));
	}
}
