/*
 * Binds EditSpiritTabletModel entries to rows showing a photo, a name, an alias and a tablet name,
 * each with an edit button. The button is tagged with its row position and shares the listener
 * given at construction. After an edit, the caller can put the new model back through setItem,
 * which replaces the entry but does not redraw.
 */
package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.EditSpiritTabletModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 编辑牌位
 *
 */
public class EditSpiritTabletAdapter extends BaseAdapter {
    private ViewHolder holder;
    private Context context;
    /**
     * The caller's list is used as is, so setItem writes straight into it.
     */
    private List<EditSpiritTabletModel> listModel;
    private View.OnClickListener onClickListener;
    private FinalBitmap fb;

    public EditSpiritTabletAdapter(Context context,
                                   List<EditSpiritTabletModel> listModel,
                                   View.OnClickListener onClickListener) {
        this.context = context;
        this.listModel = listModel;
        this.onClickListener = onClickListener;
        this.fb = FinalBitmap.create(context);

    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    /**
     * position must be an existing index; the new model appears only after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setItem(int position, EditSpiritTabletModel newModel) {
        listModel.set(position, newModel);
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
            convertView = View.inflate(context, R.layout.item_hall_tablet,
                    null);
            holder.imageIcon = (ImageView) convertView
                    .findViewById(R.id.item_hall_buildnew_picture);
            holder.name_tv = (TextView) convertView
                    .findViewById(R.id.item_hall_buildnew_hallname);
            holder.alias_tv = (TextView) convertView
                    .findViewById(R.id.item_hall_buildnew_t1);
            holder.tablet_tv = (TextView) convertView.findViewById(R.id.item_hall_buildnew_t2);
            holder.edBtn = (Button) convertView.findViewById(R.id.ed_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EditSpiritTabletModel entity = listModel.get(position);
        // Without an image address a default photo is set directly, so a recycled row never keeps
        // the previous row's picture.
        if (TextUtils.isEmpty(entity.getGenealogy_img()))
            holder.imageIcon.setImageResource(R.drawable.chat_default_photo);
        else
            fb.display(holder.imageIcon, entity.getGenealogy_img());
        holder.name_tv.setText(entity.getGenealogy_name());
        // An empty or null alias shows a fixed placeholder label.
        if (TextUtils.isEmpty(entity.getGenealogy_known_as())) {
            holder.alias_tv.setText("暂无");
        } else {
            holder.alias_tv.setText(entity.getGenealogy_known_as());
        }
        // When there is no tablet name, the genealogy name is shown in its place.
        if (TextUtils.isEmpty(entity.getTablet_name())) {
            holder.tablet_tv.setText(entity.getGenealogy_name());
        } else {
            holder.tablet_tv.setText(entity.getTablet_name());
        }

        // The listener gets the position as an Integer tag, which matches the index setItem
        // expects as long as the list has not been reordered in between.
        holder.edBtn.setTag(position);
        holder.edBtn.setOnClickListener(onClickListener);
        return convertView;
    }

    static class ViewHolder {

        TextView name_tv;

        ImageView imageIcon;

        TextView alias_tv;

        TextView tablet_tv;

        Button edBtn;

    }
}
