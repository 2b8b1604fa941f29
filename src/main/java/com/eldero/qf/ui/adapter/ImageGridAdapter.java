/*
 * Shows a list of image paths in a grid of square cells. An empty entry is drawn as the add_img
 * placeholder instead of a loaded image. The constructor fixes the cell side w so that four cells
 * and five 10dp gaps span the screen width, and each newly inflated row gets that size.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.qf.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 添加电子供奉的网格列表样式
 */
public class ImageGridAdapter extends BaseAdapter {
	private ViewHoledr holedr;// 缓存视图
	private Context context;
	private List<String> listModel;//上传图片路径列表
	private FinalBitmap fb;
	// 设备属性
	private DisplayMetrics localDisplayMetrics;
	private float w;

	public ImageGridAdapter(Context context,
							List<String> listModel) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);
		localDisplayMetrics = context.getResources().getDisplayMetrics();
		// At 1080px wide and density 3, dip2px gives 30, so w is (1080 - 150) / 4 = 232 after
		// integer division.
		w = (localDisplayMetrics.widthPixels-ImageGridAdapter.dip2px(context,10)*5)/4;
	}

	@Override
	public int getCount() {// 获取Item条数
		return listModel.size();
	}

	@Override
	public Object getItem(int position) {
		return listModel.get(position);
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
					R.layout.image_grid_item, null);
			//获取所有控件
			holedr.itemImage = (ImageView) convertView
					.findViewById(R.id.imageView_item);
			holedr.re=(RelativeLayout)convertView.findViewById(R.id.re);
			// 绑定大小
			convertView.setLayoutParams(new AbsListView.LayoutParams((int) w, (int) w));
			// The size set just above uses AbsListView params because the row goes straight into
			// the grid. Recycled rows keep that size, so it is set only when a row is inflated.
			convertView.setTag(holedr);
		} else {// 已经缓存
			holedr = (ViewHoledr) convertView
					.getTag();
		}
		// A null or empty path shows the add_img drawable rather than loading anything.
		if(TextUtils.isEmpty(listModel.get(position))){
			holedr.itemImage.setImageResource(R.drawable.add_img);
		}else{
			fb.display(holedr.itemImage, listModel.get(position));
		}
		return convertView;
	}
	static class ViewHoledr {
		ImageView itemImage;
		RelativeLayout re;
	}
	/**
	 * Rounds to the nearest pixel: 10dp at density 1.5 gives (int)(15 + 0.5) = 15.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dpValue*scale + 0.5f);
	}
}
