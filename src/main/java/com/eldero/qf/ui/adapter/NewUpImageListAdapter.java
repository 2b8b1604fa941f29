/*
 * Backs an upload list with two row layouts: position 0 is the upload in progress, showing a
 * progress bar and a percentage taken from one adapter-wide value, and every later position shows
 * a status label from its own model. Each row shows a thumbnail loaded through FinalBitmap and a
 * title made of the cemetery name and the image file name. addItem and setProgress change state
 * without refreshing the list, so callers must call notifyDataSetChanged afterwards.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.UpImageModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressWarnings("unused")
public class NewUpImageListAdapter extends BaseAdapter {

	private Context context;
	private List<UpImageModel> listModel;
	/**
	 * Percent shown by the position-0 row only; it is one value for the whole adapter, not one per
	 * model.
	 */
	private int myProgress = 0;
	static class UP_ING_ViewHolder {
		ImageView iv_;
		TextView tvTitle_;
		TextView tvState_;
		ProgressBar pb;
	}

	static class UP_WAIT_ViewHolder {
		TextView tvTitle;
		TextView tvState;
		ImageView iv;
	}

	/**
	 * These ids must stay 0 and 1, because getViewTypeCount reports 2 and list views expect types
	 * from 0 to count minus one.
	 */
	public static final int UP_ING = 0;
	public static final int UP_WAIT = 1;
	public LayoutInflater mInflater;
	
	private FinalBitmap fb;
	
	public NewUpImageListAdapter(Context context, List<UpImageModel> listModel) {
		this.context = context;
		this.listModel = listModel;
		mInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return listModel.size();
	}
	
	public void addItem(UpImageModel newModel) {
		listModel.add(newModel);
	}

	@Override
	public Object getItem(int position) {
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setProgress(int progress) {
		this.myProgress = progress;
	}

	/**
	 * The type depends only on position, so whichever model sits at index 0 is drawn as the active
	 * upload.
	 */
	public int getItemViewType(int position) {
		return position == 0 ? UP_ING
				: UP_WAIT;

	}

	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		UP_ING_ViewHolder up_ing_holder = null;
		UP_WAIT_ViewHolder up_wait_holder = null;
		UpImageModel upImageModel = listModel.get(position);
		// List views recycle views only within the same type, so a non-null convertView already
		// carries the holder class for this type and the casts below hold.
		if (convertView == null) {
			if (type == UP_ING) {
				up_ing_holder = new UP_ING_ViewHolder();
				convertView = View.inflate(context, R.layout.up_image_title,
						null);
				up_ing_holder.iv_ = (ImageView) convertView
						.findViewById(R.id.imageView1);
				up_ing_holder.tvTitle_ = (TextView) convertView
						.findViewById(R.id.textView1);
				up_ing_holder.tvState_ = (TextView) convertView
						.findViewById(R.id.textView2);
				up_ing_holder.pb = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				convertView.setTag(up_ing_holder);
			} else if (type == UP_WAIT) {
				up_wait_holder = new UP_WAIT_ViewHolder();
				convertView = View.inflate(context, R.layout.up_image_item,
						null);
				up_wait_holder.iv = (ImageView) convertView
						.findViewById(R.id.imageView1);
				up_wait_holder.tvTitle = (TextView) convertView
						.findViewById(R.id.textView1);
				up_wait_holder.tvState = (TextView) convertView
						.findViewById(R.id.textView2);
				convertView.setTag(up_wait_holder);
			}

		} else {
			if (type == UP_ING) {
				up_ing_holder = (UP_ING_ViewHolder) convertView.getTag();
			} else if (type == UP_WAIT) {
				up_wait_holder = (UP_WAIT_ViewHolder) convertView.getTag();
			}
		}

		if (type == UP_ING) {
			fb.display(up_ing_holder.iv_,upImageModel.getImage_path());
			// The title is the cemetery name, a dash, and the text after the last slash of the
			// path. For a/b/c.jpg that gives c.jpg. With no slash, lastIndexOf gives -1, so the
			// whole path is used. The path must be non-null.
			up_ing_holder.tvTitle_.setText(upImageModel.getCemetery_name()+"-"+upImageModel.getImage_path().substring(upImageModel.getImage_path().lastIndexOf("/")+1));
			up_ing_holder.tvState_.setText(myProgress + "%");
			up_ing_holder.pb.setProgress(myProgress);
		} else if (type == UP_WAIT) {
			fb.display(up_wait_holder.iv,upImageModel.getImage_path());
			up_wait_holder.tvTitle.setText(upImageModel.getCemetery_name()+"-"+upImageModel.getImage_path().substring(upImageModel.getImage_path().lastIndexOf("/")+1));
			// The status label comes from the model's is_down code: the complete code gives the
			// success text, the plan code gives the waiting text, and any other value gives the
			// failure text.
			if(upImageModel.getIs_down() == UpImageModel.is_down_code_complete){
				up_wait_holder.tvState.setText("上传成功");
			}else if(upImageModel.getIs_down() == UpImageModel.is_down_code_plan){
				up_wait_holder.tvState.setText("等待上传");
			}else{
				up_wait_holder.tvState.setText("上传失败");
			}
		}

		return convertView;
	}
	

}
