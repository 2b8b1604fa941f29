/*
 * Lists incoming friend requests, each PushContactExtra showing a photo, a nickname, the
 * applicant's note and an agree button. Accepting is handed back to the owning Activity_FriendNew
 * through its send method together with the row position, which is why the adapter holds that
 * activity type instead of a plain Context.
 */
package com.eldero.qf.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.activity.Activity_FriendNew;
import com.eldero.qf.ui.model.PushContactExtra;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Msg_FriendNew extends BaseAdapter{
	private Activity_FriendNew context;
	private List<PushContactExtra> mPushContactExtra;
	private LayoutInflater lif;
	private FinalBitmap fb;

	public Adapter_Msg_FriendNew(Activity_FriendNew context, List<PushContactExtra> mPushContactExtra) {
		this.context = context;
		this.mPushContactExtra = mPushContactExtra;
		lif = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return mPushContactExtra.size();
	}

	@Override
	public Object getItem(int position) {
		return mPushContactExtra.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_msg_new_friend, null);
		}

		// The listener created below captures this value, so a tap reports the position of the
		// current bind and not of a later reuse of the row.
		final int item = position;
		ImageView img_msg_newfriend_photo = ViewHolder.get(convertView, R.id.img_msg_newfriend_photo);
		TextView tv_msg_friendnew_name = ViewHolder.get(convertView, R.id.tv_msg_friendnew_name);
		TextView tv_msg_friendnew_content = ViewHolder.get(convertView, R.id.tv_msg_friendnew_content);
		TextView tv_msg_friendnew_agree = ViewHolder.get(convertView, R.id.tv_msg_friendnew_agree);
		
		PushContactExtra entity = mPushContactExtra.get(item);
		fb.display(img_msg_newfriend_photo, entity.getUser_head_photo());
		tv_msg_friendnew_name.setText(entity.getUser_nick_name());
		tv_msg_friendnew_content.setText("备注信息：" + entity.getApply_info());

		// Entries that are already friends show the agreed label on a disabled button, which does
		// not deliver clicks. Both branches set the enabled state explicitly, because a recycled
		// row may arrive disabled.
		if (entity.is_friend()) {
			tv_msg_friendnew_agree.setText("已同意");
			tv_msg_friendnew_agree.setEnabled(false);
		} else {
			tv_msg_friendnew_agree.setText("同意");
			tv_msg_friendnew_agree.setEnabled(true);
		}

		// A new listener is attached on every bind and replaces the one left from the row's
		// previous entry.
		tv_msg_friendnew_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				context.send(item);
			}
		});
		return convertView;
	}
}
