package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevo.record.ChatRecord;
import com.quarevo.utils.UserInfoUtils;
import com.eldero.qf.R;
import com.eldero.qf.util.LDate;
import com.eldero.qf.util.LFormat;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Msg_Record extends BaseAdapter {

	private List<ChatRecord> listModel;
	private Context context;
	private FinalBitmap fb;
	private UserInfoUtils util_userinfo;
	public Adapter_Msg_Record(Context context, List<ChatRecord> list){
		this.context=context;
		this.listModel=list;
		fb = FinalBitmap.create(context);
		util_userinfo=UserInfoUtils.getInstance(context);
	}
	public void setList(List<ChatRecord> list){
		this.listModel=list;
	}
	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public Object getItem(int position) {
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatRecord entity = listModel.get(position);

		Holder_Recorder holder = null;
		if (convertView == null) {
			holder = new Holder_Recorder();
			convertView = View.inflate(context, R.layout.item_msg_record, null);

			holder.imgPhoto = (ImageView) convertView.findViewById(R.id.img_msg_photo);
			holder.imgFlag = (ImageView) convertView.findViewById(R.id.img_msg_redflag);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_msg_user_name);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_msg_count);
			holder.tvRecord = (TextView) convertView.findViewById(R.id.tv_msg_record);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_date);

			convertView.setTag(holder);

		} else {
			holder = (Holder_Recorder) convertView.getTag();
		}

		if (entity != null) {
            String strPhoto = util_userinfo.getUserInfoByIcon(entity.getTarget_id());
            fb.display(holder.imgPhoto,  strPhoto);

			String strName = util_userinfo.getUserInfoByName(entity.getTarget_id());
            if(!LFormat.isEmpty(strName)){
                holder.tvUserName.setText(strName);
            }else{
                holder.tvUserName.setText(entity.getTarget_id());
            }
			holder.imgFlag.setImageResource(R.drawable.prompt);
			if(entity.getNew_messgae_count() > 0){
				holder.imgFlag.setVisibility(View.VISIBLE);
				holder.tvCount.setVisibility(View.VISIBLE);
			    holder.tvCount.setText("[ "+ entity.getNew_messgae_count() +" ]");
			}else {
				holder.imgFlag.setVisibility(View.INVISIBLE);
				holder.tvCount.setVisibility(View.GONE);
			}
			
			holder.tvRecord.setText(entity.getMessage_content());
			holder.tvTime.setText(LDate.getChatTime(Long.parseLong(entity.getUp_time())));

		}
		return convertView;
	}

	static class Holder_Recorder {
		ImageView imgPhoto;
		ImageView imgFlag;
		TextView tvUserName;
		TextView tvCount;
		TextView tvRecord;
		TextView tvTime;
	}

}
