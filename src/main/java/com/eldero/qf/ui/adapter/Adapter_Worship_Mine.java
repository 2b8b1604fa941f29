/*
 * Shows WorshipModel entries in item_worshipmanage_mine rows, each with an image loaded by
 * FinalBitmap from fo_thumbnail, a name, a date and three action labels. The adapter is itself the
 * click listener for all three labels; each label carries its row position as a tag, and onClick
 * dispatches on the view id to buhhda_set or send_buddha on the owning Fragment_Worship_Mine. Rows
 * are recycled through a ViewHolder stored in the view tag.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.fragment.Fragment_Worship_Mine;
import com.eldero.qf.ui.model.WorshipModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Worship_Mine extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<WorshipModel> listModel;
    private ViewHolder holder;
    private FinalBitmap fb;
    private Fragment_Worship_Mine mFragment;

    public Adapter_Worship_Mine(Context context, BaseFragment fragment, List<WorshipModel> listModel) {
        this.context = context;
        this.listModel = listModel;
        fb = FinalBitmap.create(context);
        // The cast requires the fragment passed in to be a Fragment_Worship_Mine; any other
        // BaseFragment subtype throws ClassCastException here.
        this.mFragment = (Fragment_Worship_Mine) fragment;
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
            convertView = View.inflate(context, R.layout.item_worshipmanage_mine, null);
            holder.imgBuddha = (ImageView) convertView.findViewById(R.id.img_worship_mine_buddha);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_worship_mine_name);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_worship_mine_date);
            holder.tvSet = (TextView) convertView.findViewById(R.id.tv_worship_mine_set);
            holder.tvPolite = (TextView) convertView.findViewById(R.id.tv_worship_mine_polite);
            holder.tvSend = (TextView) convertView.findViewById(R.id.tv_worship_mine_send);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorshipModel entity = listModel.get(position);
        // A null entry leaves the row's views, tags and listeners as they were.
        if (entity != null) {
            fb.display(holder.imgBuddha, entity.fo_thumbnail);
            holder.tvTitle.setText(entity.personal_worship_fo_name);
            holder.tvDate.setText(entity.personal_worship_add_time);

            // One listener object serves every row; rows are told apart by the tag, not by the
            // listener.
            holder.tvSet.setOnClickListener(this);
            holder.tvPolite.setOnClickListener(this);
            holder.tvSend.setOnClickListener(this);

            // Positions are stored as Integer tags and read back in onClick through toString and
            // parseInt, e.g. tag 3 becomes "3" and then 3.
            holder.tvSet.setTag(position);
            holder.tvPolite.setTag(position);
            holder.tvSend.setTag(position);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The set and polite labels both call buhhda_set with the row position; only the send
        // label calls send_buddha.
        switch (v.getId()) {
            case R.id.tv_worship_mine_set:
                mFragment.buhhda_set(Integer.parseInt(v.getTag().toString()));
                break;

            case R.id.tv_worship_mine_polite:
                mFragment.buhhda_set(Integer.parseInt(v.getTag().toString()));
                break;

            case R.id.tv_worship_mine_send:
                mFragment.send_buddha(Integer.parseInt(v.getTag().toString()));
                break;

        }
    }

    static class ViewHolder {
        ImageView imgBuddha;
        TextView tvTitle;
        TextView tvDate;
        TextView tvSet;
        TextView tvPolite;
        TextView tvSend;
    }


}
