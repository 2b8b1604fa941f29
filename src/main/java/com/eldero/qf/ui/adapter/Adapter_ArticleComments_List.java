/*
 * Shows article comments, each with an avatar, a name, a formatted time and its text. The backing
 * list can also be appended to, prepended to or trimmed, and the last entry's id and time can be
 * read. A comment whose respond type is not 1 is shown as a reply, prefixed with a reply marker
 * and the replied-to name, which setTextColor colours. Row and button clicks go to listeners the
 * caller passes in. getView tags each more button with its comment and its position, and tags the
 * content view with its comment, so those listeners can find the item.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.ArtitcleCommentsModel;
import com.eldero.qf.util.LDate;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_ArticleComments_List extends BaseAdapter {
	private Context context;
	private List<ArtitcleCommentsModel> listModel;
	private ViewHolder holder;
	private OnClickListener onItemClickListener;
	private OnClickListener onBtnClickListener;
	private FinalBitmap fb;

	public Adapter_ArticleComments_List(Context context,
			List<ArtitcleCommentsModel> listModel,
			OnClickListener onItemClickListener, OnClickListener onBtnClickListener) {
		this.context = context;
		this.listModel = listModel;
		this.onItemClickListener = onItemClickListener;
		this.onBtnClickListener = onBtnClickListener;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public Object getItem(int position) {
		return listModel.get(position);
	}

	/**
	 * 添加数据
	 * 
	 * @param model
	 */
	public void addItem(ArtitcleCommentsModel model) {
		// Appends without calling notifyDataSetChanged, so the new comment appears only after the
		// caller notifies, for example once a whole batch has been added.
		listModel.add(model);
	}

	/**
	 * 删除 数据
	 * 
	 * @param location
	 */
	public void removeItem(int location) {
		listModel.remove(location);
		notifyDataSetChanged();
	}

	/**
	 * 第一条添加数据
	 * 
	 * @param model
	 */
	public void addFirstItem(ArtitcleCommentsModel model) {
		listModel.add(0, model);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public String getLastId() {
		// Reads index size() - 1, so it throws IndexOutOfBoundsException on an empty list;
		// getLastTime below does the same.
		return listModel.get(listModel.size() - 1).get_id();
	}

	public long getLastTime() {
		return listModel.get(listModel.size() - 1).getRespond_add_time();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_article_comment, null);
			holder.tvIcon = (ImageView) convertView
					.findViewById(R.id.img_article_photo);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_article_comment_name);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_article_time);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_article_see);
			holder.moreBtn = (ImageButton) convertView
					.findViewById(R.id.tv_article_comment_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ArtitcleCommentsModel entity = listModel.get(position);
		fb.display(holder.tvIcon, entity.getRespond_head_photo());
		holder.tvName.setText(entity.getRespond_name());
		// If the time cannot be formatted, the error is printed and skipped, and the date view
		// keeps whatever text the recycled row had.
		try {
			String strDate = LDate.timeStamp2Date(entity.getRespond_add_time()
					+ "", "MM-dd HH:mm:ss");
			holder.tvDate.setText(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Type 1 shows the text unchanged. Any other type builds "回复" + name + ":" + text and
		// passes the name's length, so that setTextColor can place its colour over the name.
		if (entity.getRespond_type() == 1) {
			holder.tvContent.setText(entity.getRespond_info());
		} else {
			String content = "回复" + entity.getBe_respond_name() + ":"
					+ entity.getRespond_info();
			holder.tvContent.setText(setTextColor(context, content, entity
					.getBe_respond_name().length()));
		}
		holder.moreBtn.setOnClickListener(onBtnClickListener);
		holder.moreBtn.setTag(entity);
		// The position is stored under the R.integer.tag key while the plain tag holds the
		// comment, so a listener can read both from the button.
		holder.moreBtn.setTag(R.integer.tag, position);
		holder.tvContent.setTag(entity);
		convertView.setOnClickListener(onItemClickListener);
		return convertView;
	}

	/**
	 * textSize is the length of the replied-to name, not a font size. It places the blue span over
	 * the name right after the two-character prefix; a name of length 3 gives blue over characters
	 * 2 to 5.
	 */
	public SpannableStringBuilder setTextColor(Context context, String content,
			int textSize) {
		SpannableStringBuilder builder = new SpannableStringBuilder(content);

		ForegroundColorSpan picton_blueSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.picton_blue));
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.black));
		builder.setSpan(blackSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.setSpan(picton_blueSpan, 2, textSize + 2,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder.setSpan(blackSpan, content.length() - textSize - 2,
				content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return builder;
	}

	static class ViewHolder {
		ImageView tvIcon;
		TextView tvName;
		TextView tvDate;
		TextView tvContent;
		ImageButton moreBtn;

	}
}
