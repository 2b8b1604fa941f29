/*
 * Displays articles with a type icon, a title rendered from HTML, a formatted date, the author,
 * click and praise counts, and a cemetery name, reading the model's public fields directly. Rows
 * are recycled through convertView, with a ViewHolder kept in each view's tag.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.util.LDate;

import java.util.List;

public class Adapter_Article_List extends BaseAdapter {
	private Context context;
	private List<GraveManageArtitleModel> listModel;
	private ViewHolder holder;

	public Adapter_Article_List(Context context,
			List<GraveManageArtitleModel> listModel) {
		this.context = context;
		this.listModel = listModel;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_gravemanage_article_list, null);
			holder.imgMoney = (ImageView) convertView
					.findViewById(R.id.img_article_type);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_article_title);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_article_date);
			holder.tvAuthor = (TextView) convertView
					.findViewById(R.id.tv_article_author);
			holder.tvSee = (TextView) convertView
					.findViewById(R.id.tv_article_see);
			holder.tvEmbrace = (TextView) convertView
					.findViewById(R.id.tv_article_embarace);
			holder.tvBelongGrave = (TextView) convertView
					.findViewById(R.id.tv_article_belonggrave);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GraveManageArtitleModel entity = listModel.get(position);
		// A null entry skips binding, so the row keeps whatever it showed before.
		if (entity != null) {
			// Types 1 and 2 each choose an icon. Any other type leaves the icon from the layout or
			// from the row's previous use.
			if (entity.article_type == 1) {
				holder.imgMoney.setImageResource(R.drawable.miss_list_pray); // 祈福
			} else if (entity.article_type == 2) {
				holder.imgMoney.setImageResource(R.drawable.miss_list_message); // 祭文
			}
			// Html.fromHtml renders any markup in the title instead of showing it as plain text.
			holder.tvTitle.setText(Html.fromHtml(entity.article_name));
			String strDate = LDate.timeStamp2Date(entity.article_add_time,
					"yyyy-MM-dd HH:mm");
			holder.tvDate.setText(strDate);
			holder.tvAuthor.setText(entity.user_name);
			// Joining with "" turns the count into a String. If the count is an int, passing it
			// straight to setText would treat it as a string resource id.
			holder.tvSee.setText(entity.article_clicks + "");
			holder.tvEmbrace.setText(entity.article_praise + "");
			holder.tvBelongGrave.setText(entity.cemetery_name);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imgMoney; // 文章类型
		TextView tvTitle; // 文章标题
		TextView tvDate; // 发表时间
		TextView tvAuthor; // 发表作者
		TextView tvSee; // 观看数量
		TextView tvEmbrace; // 赞数量
		TextView tvBelongGrave; // 所属墓碑
	}
}
