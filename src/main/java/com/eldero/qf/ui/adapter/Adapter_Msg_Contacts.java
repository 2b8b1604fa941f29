/*
 * Binds friend contacts into a sectioned list in which some entries carry a group header, and
 * makes each row clickable and long-clickable. The adapter itself is the listener for every row.
 * getView stores the row position as the tag of its inner layout, and onClick and onLongClick read
 * that tag back to find the FriendModel. A click opens the personal message screen for that
 * friend; a long press asks for confirmation and then requests the deletion by broadcast instead
 * of changing the list here.
 */
package com.eldero.qf.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.db.FriendDBDao;
import com.eldero.qf.db.FriendDBDaoImp;
import com.eldero.qf.ui.activity.Activity_Msg_PersonMsg;
import com.eldero.qf.ui.custom.CustomDialog;
import com.eldero.qf.ui.model.FriendModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Msg_Contacts extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener{
	public static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;
	public static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;
	private Context context;
	private LayoutInflater inflater;
	List<FriendModel> concats = null;
	public Resources resource;
	public String pkgName;
	private CustomDialog customDialog;

	private FinalBitmap fb;

	private FriendDBDao fDb;
	
	public Adapter_Msg_Contacts(Context mcontext, List<FriendModel> concats) {
		this.context = mcontext;
		resource = context.getResources();
		pkgName = context.getPackageName();
		customDialog = new CustomDialog(context, this.resource.getIdentifier("MyDialog", "style", pkgName));
		inflater = LayoutInflater.from(mcontext);
		this.concats = concats;
		fDb = new FriendDBDaoImp(mcontext);

		fb = FinalBitmap.create(mcontext);
	}

	@Override
	public int getCount() {
		return concats.size();
	}

	@Override
	public Object getItem(int position) {
		return concats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item, null);
		}

		LinearLayout mHeaderParent = (LinearLayout) convertView.findViewById(R.id.friends_item_header_parent);
		TextView mHeaderText = (TextView) convertView.findViewById(R.id.friends_item_header_text);
		LinearLayout lin = (LinearLayout) convertView.findViewById(R.id.lin);

		// Non-header entries hide the header explicitly, because a recycled row may still show the
		// header of an earlier entry.
		if (concats.get(position).isHeadView()) {
			mHeaderParent.setVisibility(View.VISIBLE);
			mHeaderText.setText(concats.get(position).getUser_name_tag());
		} else {
			mHeaderParent.setVisibility(View.GONE);
		}
		
		ImageView imgPhtoto = (ImageView) convertView.findViewById(R.id.img_item_friendnew_photo);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_item_friendnew_name);
		FriendModel entity = concats.get(position);
		if (entity != null) {
			fb.display(imgPhtoto, entity.getUser_head_photo());
			textView.setText(entity.getUser_nick_name());
		}

		// The position tag is refreshed on every bind, so a recycled row reports its current entry
		// and not the one it was created for.
		lin.setTag(position);
		lin.setOnClickListener(this);
		lin.setOnLongClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		FriendModel enitty = concats.get(position);
		Intent intent = new Intent(context, Activity_Msg_PersonMsg.class);
		intent.putExtra("Model_Friend", enitty);
		intent.putExtra(Activity_Msg_PersonMsg.FRIENDS_CHECK, true);
		// The cast needs the context given to the constructor to be an Activity; any other Context
		// throws a ClassCastException here, after the screen has already been started.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
	}

	@Override
	public boolean onLongClick(View view) {
		int position = (Integer) view.getTag();
		final FriendModel enitty = concats.get(position);

		// One dialog is shared by all rows, so both button listeners are replaced on each long
		// press and only the entry pressed last is used.
		customDialog.showDialog("提示", "是否删除好友?", "确定", "取消", true);
		customDialog.getSureBtn().setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion is only requested here. The broadcast carries the friend's user id and
				// mongo id, and whatever receives this action does the removal.
				Intent intent = new Intent("FragmentFriends_Send_Delete");
				intent.putExtra("user_id", enitty.getUser_id());
				intent.putExtra("mongo_id", enitty.get_id());
				context.sendBroadcast(intent);

				customDialog.dismiss();
			}
		});

		customDialog.getCancelBtn().setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		// Returning true consumes the long press, so the row's click does not also open the
		// message screen.
		return true;
	}
}
