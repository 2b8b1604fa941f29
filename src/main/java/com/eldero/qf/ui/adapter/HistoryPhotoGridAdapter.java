/*
 * Binds a list of PhotoModel items into square grid cells, each showing a remotely loaded photo
 * with a ToggleButton laid over it. The constructor computes the cell size once from the screen
 * width, so three cells and four 3dp gaps fill a row. A selection-mode flag, switched by setShow,
 * decides whether the toggles can be clicked and shown checked. checkedTracker keeps checkedModels
 * in step with the user's toggles and passes each change on to the caller's listener. The image
 * click listener gets the row position from the image's tag, while toggle listeners get the
 * PhotoModel from the toggle's tag.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.PhotoModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;

/**
 * 历史回眸列表
 */
public class HistoryPhotoGridAdapter extends BaseAdapter {
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call.
	 */
	private ViewHoledr holedr;// 缓存视图
	private Context context;//上下文
	private List<PhotoModel> photoModels;//历史相册列表
	private FinalBitmap fb;
	private boolean isShow = false;//选择项是否可显示
	private View.OnClickListener onClickListener;
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	/**
	 * Photos the user has checked in selection mode. Membership follows PhotoModel's equals and
	 * hashCode, and setShow(false) empties the set.
	 */
	private final Set<PhotoModel> checkedModels = new HashSet<PhotoModel>();
	/**
	 * getView attaches this only after it has set the toggle's checked state, so it sees user
	 * toggles rather than rebinding. It relies on the toggle's tag being that row's PhotoModel.
	 */
	private final CompoundButton.OnCheckedChangeListener checkedTracker = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				checkedModels.add((PhotoModel) buttonView.getTag());
			} else {
				checkedModels.remove(buttonView.getTag());
			}
			if (onCheckedChangeListener != null) {
				onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
			}
		}
	};
	// 设备属性
	private DisplayMetrics localDisplayMetrics;
	private float w;

	public HistoryPhotoGridAdapter(Context context,
								   List<PhotoModel> photoModels, View.OnClickListener onClickListener,
								   CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		this.context = context;
		this.photoModels = photoModels;
		fb = FinalBitmap.create(context);
		this.onClickListener = onClickListener;
		this.onCheckedChangeListener = onCheckedChangeListener;

		localDisplayMetrics = context.getResources().getDisplayMetrics();
		// The arithmetic is done in integers before the result is stored as a float. At 1080px
		// wide and density 3, dip2px gives 9, so w is (1080 - 36) / 3 = 348.
		w = (localDisplayMetrics.widthPixels-HistoryPhotoGridAdapter.dip2px(context,3)*4)/3;
	}
	public boolean isShow() {
		return isShow;
	}

	/**
	 * Turning selection mode off forgets every checked photo. notifyDataSetChanged rebinds the
	 * visible cells so their toggles update at once.
	 */
	public void setShow(boolean show) {
		isShow = show;
		if (!show) {
			checkedModels.clear();
		}
		//更新适配器，使变化及时
		this.notifyDataSetChanged();
	}

	public List<PhotoModel> getPhotoModels() {
		return photoModels;
	}

	public void setPhotoModels(List<PhotoModel> photoModels) {
		this.photoModels = photoModels;
	}

	/**
	 * Neither this method nor addItem notifies the list, so callers call notifyDataSetChanged
	 * afterwards.
	 */
	public void removeItem(PhotoModel photoModelList){
		photoModels.remove(photoModelList);
	}
	public void addItem(PhotoModel photoModelList){
		photoModels.add(photoModelList);
	}
	@Override
	public int getCount() {// 获取Item条数
		return photoModels.size();
	}

	@Override
	public Object getItem(int position) {
		return photoModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {// 判断视图是否已经缓存
			holedr = new ViewHoledr();
			convertView = View.inflate(context,
					R.layout.histor_photo_item, null);
			//获取所有控件
			holedr.itemImage = (ImageView) convertView
					.findViewById(R.id.imageView_item);
			holedr.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holedr.itemImage.setLayoutParams(new RelativeLayout.LayoutParams((int) w, (int) w));
			holedr.toggleButton.setLayoutParams(new RelativeLayout.LayoutParams((int) w, (int) w));
			// 将holder绑定到convertView
			convertView.setTag(holedr);
		} else {// 已经缓存
			holedr = (ViewHoledr) convertView.getTag();
		}
		// The query appended to the photo URL carries the cell size w as both the width and the
		// height.
		fb.display(holedr.itemImage, photoModels.get(position).getPhoto_url() + "?imageView2/1/w/" + (int) w + "/h/" + (int) w + "/interlace/1");
		if (!TextUtils.isEmpty(photoModels.get(position).getPhoto_url())) {
			holedr.itemImage.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
		}
		// Outside selection mode every rebound toggle is cleared. In selection mode a rebound
		// toggle shows whether its own photo is checked.
		if(!isShow){
			holedr.toggleButton.setChecked(false);
		}
		// The listener is detached first so the programmatic setChecked below neither edits
		// checkedModels nor fires the caller's listener.
		holedr.toggleButton.setOnCheckedChangeListener(null);
		holedr.toggleButton.setChecked(isShow && checkedModels.contains(photoModels.get(position)));
		holedr.toggleButton.setOnCheckedChangeListener(checkedTracker);
		holedr.toggleButton.setClickable(isShow);//可点性根据状态而定
		// The tag is set on every bind because a recycled toggle would otherwise hand the previous
		// row's photo to checkedTracker.
		holedr.toggleButton.setTag(photoModels.get(position));
		holedr.itemImage.setOnClickListener(onClickListener);//功能定义
		holedr.itemImage.setTag(position);
		return convertView;
	}
	static class ViewHoledr {
		ImageView itemImage;
		ToggleButton toggleButton;
		RelativeLayout re;
	}

	/**
	 * Rounds to the nearest pixel: 3dp at density 2.75 gives (int)(8.25 + 0.5) = 8.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dpValue*scale + 0.5f);
	}
}
