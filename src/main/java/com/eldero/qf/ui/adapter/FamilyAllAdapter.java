/*
 * Renders genealogy nodes as rows with a photo, status icons, a name prefixed by its generation
 * number and, when the node has spouses, a nested list built by FamilyAllPartnerAdapter. The same
 * click listener is set on each node row and handed to the nested adapter, so node rows and spouse
 * rows reach one listener. In both kinds of row the id to act on sits in the tag of the row's
 * name_tv, while the row's own tag is its ViewHolder.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.custom.MyListView;
import com.eldero.qf.ui.model.LineageGenealogyNode2;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 家谱图（所有后代）
 * 
 */
public class FamilyAllAdapter extends BaseAdapter {
	/**
	 * Reassigned in every getView; only valid for the row just bound.
	 */
	private ViewHolder holder;
	private Context context;
	private List<LineageGenealogyNode2> listModel;
	private FinalBitmap fb;
	private View.OnClickListener onClickListener;

	public FamilyAllAdapter(Context context, List<LineageGenealogyNode2> listModel,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.listModel = listModel;
		this.fb = FinalBitmap.create(context);
		this.onClickListener = onClickListener;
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
			convertView = View.inflate(context, R.layout.family_all_item, null);
			holder.icon_image = (ImageView) convertView.findViewById(R.id.icon_image);
			holder.is_die = (ImageView) convertView.findViewById(R.id.is_die);
			holder.binding_icon = (ImageView) convertView.findViewById(R.id.binding_icon);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.title_view = (TextView) convertView.findViewById(R.id.title_view);
			holder.myListView = (MyListView) convertView.findViewById(R.id.myListView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LineageGenealogyNode2 entity = listModel.get(position);
		// An empty image address clears the drawable so a recycled row does not keep the earlier
		// row's photo.
		if (TextUtils.isEmpty(entity.getGenealogy_img())) {
			holder.icon_image.setImageDrawable(null);
		} else {
			fb.display(holder.icon_image, entity.getGenealogy_img());
		}
		// A die value of 1 shows the is_die icon and always hides the binding icon; otherwise the
		// binding icon shows only when the binding value is 2.
		if (entity.getGenealogy_die() == 1) {
			holder.is_die.setVisibility(View.VISIBLE);
			holder.binding_icon.setVisibility(View.INVISIBLE);
		} else {
			holder.is_die.setVisibility(View.INVISIBLE);
			if (entity.getGenealogy_binding() == 2) {
				holder.binding_icon.setVisibility(View.VISIBLE);
			} else {
				holder.binding_icon.setVisibility(View.INVISIBLE);
			}
		}
		// title_view shows only when the celebrity value is 2.
		if (entity.getGenealogy_celebrity() == 2) {
			holder.title_view.setVisibility(View.VISIBLE);
		} else {
			holder.title_view.setVisibility(View.INVISIBLE);
		}
		// Example: a seniority of 5 gives "【5世】 " followed by the name.
		holder.name_tv.setText("【"+ entity.getGenealogy_seniority() +"世】 " + entity.getGenealogy_name());
		// A new partner adapter is built each time the row is bound; a null or empty spouse list
		// hides the nested list and detaches its adapter.
		if (entity.getGenealogy_spouse() != null && entity.getGenealogy_spouse().size() > 0) {
			holder.myListView.setVisibility(View.VISIBLE);
			holder.myListView.setAdapter(new FamilyAllPartnerAdapter(context,entity.getGenealogy_spouse(),onClickListener));
		}else {
			holder.myListView.setVisibility(View.GONE);
			holder.myListView.setAdapter(null);
		}
		// The id goes on name_tv because the row's own tag already holds the ViewHolder.
		holder.name_tv.setTag(entity.getGenealogy_obid());
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}

	static class ViewHolder {

		TextView name_tv, title_view;

		ImageView icon_image;

		ImageView is_die;

		ImageView binding_icon;
		
		MyListView myListView;

	}
}
