/*
 * Binds a caller-owned list of GraveManageArtitleModel articles to rows of
 * item_gravemanage_article_list. getView inflates a row only when no recycled view is offered,
 * caches its child views in a ViewHolder stored as the view tag, and refills them from the model
 * at that position on every call. The list is held by reference, and the caller's click listener
 * is attached to the owning-cemetery label of rows that have a cemetery. addItem appends to that
 * shared list without notifying, so the caller must call notifyDataSetChanged afterwards.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.GraveManageArtitleModel;
import com.eldero.qf.util.LDate;
import com.eldero.qf.util.LFormat;

import java.util.List;

public class Adapter_WordMsg_Memory extends BaseAdapter {
    private Context context;
    private List<GraveManageArtitleModel> listModel;
    private ViewHolder holder;

    /**
     * Shared by every row's cemetery label; the clicked view's tag carries that row's cemetery_id,
     * so one listener can tell rows apart.
     */
    private View.OnClickListener mclicklistener;//查看详情监听


    public Adapter_WordMsg_Memory(Context context, List<GraveManageArtitleModel> listModel, View.OnClickListener clicklistener) {
        this.context = context;
        this.listModel = listModel;
        this.mclicklistener = clicklistener;
    }

    /**
     * Appends to the caller's list without refreshing; the list view stays stale until
     * notifyDataSetChanged is called.
     */
    public void addItem(GraveManageArtitleModel newModel) {
        listModel.add(newModel);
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
        // A new row is built only when there is no recycled view; the holder kept in the tag lets
        // later binds skip the findViewById lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gravemanage_article_list, null);
            holder.imgMoney = (ImageView) convertView.findViewById(R.id.img_article_type);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_article_title);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_article_date);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_article_author);
            holder.tvSee = (TextView) convertView.findViewById(R.id.tv_article_see);
            holder.tvEmbrace = (TextView) convertView.findViewById(R.id.tv_article_embarace);
            holder.tvBelongTitle = (TextView) convertView.findViewById(R.id.tv_article_belonggrave_title);
            holder.tvBelongGrave = (TextView) convertView.findViewById(R.id.tv_article_belonggrave);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GraveManageArtitleModel entity = listModel.get(position);
        if (entity != null) {
            // Type 1 shows the pray icon and type 2 the message icon; any other value sets no
            // icon, so the view keeps whatever it last showed.
            if (entity.article_type == 1) {
                holder.imgMoney.setImageResource(R.drawable.miss_list_pray);
            } else if (entity.article_type == 2) {
                holder.imgMoney.setImageResource(R.drawable.miss_list_message);
            }
            holder.tvTitle.setText(entity.article_name);
            String strDate = LDate.timeStamp2Date(entity.article_add_time, "yyyy-MM-dd HH:mm");
            holder.tvDate.setText(strDate);
            holder.tvAuthor.setText(entity.user_name);
            // Concatenating with an empty string passes a String; an int argument would select
            // setText(int), which treats the number as a string resource id.
            holder.tvSee.setText("" + entity.article_clicks);
            holder.tvEmbrace.setText("" + entity.article_praise);

            // INVISIBLE rather than GONE keeps the row height the same either way, and both
            // branches set both views' visibility so a recycled row never carries the previous
            // state over.
            if (LFormat.isEmpty(entity.cemetery_id)) {
                holder.tvBelongTitle.setVisibility(View.INVISIBLE);
                holder.tvBelongGrave.setVisibility(View.INVISIBLE);
            } else {
                holder.tvBelongTitle.setVisibility(View.VISIBLE);
                holder.tvBelongGrave.setVisibility(View.VISIBLE);
                holder.tvBelongGrave.setText(entity.cemetery_name);
                holder.tvBelongGrave.setOnClickListener(mclicklistener);
                holder.tvBelongGrave.setTag(entity.cemetery_id);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView imgMoney;
        TextView tvTitle;
        TextView tvDate;
        TextView tvAuthor;
        TextView tvSee;
        TextView tvEmbrace;

        TextView tvBelongTitle;
        TextView tvBelongGrave;
    }
}
