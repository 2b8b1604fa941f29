// Missing own class of the app, written from its user (Fragment_WordMsg_Religion): the twin of
// Adapter_WordMsg_Remember for the news items (TextInfoModel_3) of the religion and folk-custom tabs,
// on the same row layout: title, date, author, clicks and source.
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.TextInfoModel_3;
import com.eldero.qf.util.LDate;

import java.util.List;

/**
 * Backs a list of TextInfoModel_3 news items, filling title, date, author, click count and source
 * into one row layout; the list is kept by reference, so items added here also appear in the
 * caller's list.
 */
public class Adapter_WordMsg_Religion extends BaseAdapter {

    private Context context;
    private List<TextInfoModel_3> listModel;
    /**
     * Holds the holder of the row bound in the latest getView call; it is reassigned on every
     * call, so it carries nothing from one row to the next.
     */
    private ViewHolder holder;

    public Adapter_WordMsg_Religion(Context context, List<TextInfoModel_3> listModel) {
        this.context = context;
        this.listModel = listModel;
    }

    /**
     * Appends without notifying, so the new row shows only after the caller calls
     * notifyDataSetChanged.
     */
    public void addItem(TextInfoModel_3 newModel) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gravemanage_article_list, null);
            // The article-type image and the tv_article_embarace view are hidden only when a row
            // is first inflated; recycled rows keep that state, so the hiding is not repeated.
            convertView.findViewById(R.id.img_article_type).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_article_embarace).setVisibility(View.GONE);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_article_title);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_article_date);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_article_author);
            holder.tvSee = (TextView) convertView.findViewById(R.id.tv_article_see);
            holder.tvFrom = (TextView) convertView.findViewById(R.id.tv_article_belonggrave);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TextInfoModel_3 entity = listModel.get(position);
        // A null item leaves a recycled row showing the texts of the item it displayed before.
        if (entity != null) {
            holder.tvTitle.setText(entity.getNews_name());
            // The add time is turned into a string and handed to LDate.timeStamp2Date together
            // with the pattern yyyy-MM-dd HH:mm.
            holder.tvDate.setText(LDate.timeStamp2Date("" + entity.getNews_addtime(), "yyyy-MM-dd HH:mm"));
            holder.tvAuthor.setText(entity.getNews_author());
            // Prefixing an empty string makes the click count text, because a bare int passed to
            // setText is read as a string resource id.
            holder.tvSee.setText("" + entity.getNews_click());
            holder.tvFrom.setText(entity.getNews_from());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        TextView tvAuthor;
        TextView tvSee;
        TextView tvFrom;
    }
}
