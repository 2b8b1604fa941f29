/*
 * Binds GraveManageArtitleModel articles, held by reference from the caller, to rows of
 * item_gravemanage_article_list. getView reuses recycled rows through a ViewHolder kept in the
 * view tag and fills the type icon, title, formatted add time, author, click and praise counts and
 * cemetery name from the model at each position. No listener is taken, so nothing in these rows is
 * made clickable here.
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

import java.util.List;

public class Adapter_WordMsg_Remember extends BaseAdapter {

    private Context context;
    private List<GraveManageArtitleModel> listModel;
    /**
     * Reassigned on every getView call, so it only points at the holder of the row currently being
     * bound.
     */
    private ViewHolder holder;


    public Adapter_WordMsg_Remember(Context context, List<GraveManageArtitleModel> listModel) {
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
        // A row is inflated and its child views looked up only when no recycled view is offered;
        // otherwise the cached holder is read back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gravemanage_article_list, null);
            holder.imgMoney = (ImageView) convertView.findViewById(R.id.img_article_type);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_article_title);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_article_date);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_article_author);
            holder.tvSee = (TextView) convertView.findViewById(R.id.tv_article_see);
            holder.tvEmbrace = (TextView) convertView.findViewById(R.id.tv_article_embarace);
            holder.tvBelongGrave = (TextView) convertView.findViewById(R.id.tv_article_belonggrave);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GraveManageArtitleModel entity = listModel.get(position);
        if (entity != null) {
            // Only types 1 and 2 set an icon; any other value leaves the icon the recycled row
            // last showed.
            if (entity.article_type == 1) {
                holder.imgMoney.setImageResource(R.drawable.miss_list_pray);
            } else if (entity.article_type == 2) {
                holder.imgMoney.setImageResource(R.drawable.miss_list_message);
            }
            holder.tvTitle.setText(entity.article_name);
            String strDate = LDate.timeStamp2Date(entity.article_add_time, "yyyy-MM-dd HH:mm");
            holder.tvDate.setText(strDate);
            holder.tvAuthor.setText(entity.user_name);
            // The empty-string concatenation makes a String, since setText(int) would read the
            // number as a resource id.
            holder.tvSee.setText("" + entity.article_clicks);
            holder.tvEmbrace.setText("" + entity.article_praise);

            // The cemetery name is set unconditionally, with no visibility toggling, whatever
            // cemetery_name holds for that article.
            holder.tvBelongGrave.setText(entity.cemetery_name);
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
        TextView tvBelongGrave;
    }
}
