/*
 * Lists Model_Wish_Personal wishes in item_worshipmanage_list rows and routes the return-wish
 * button back to the owning Fragment_Worship_Wishes. getView loads each row's image through
 * FinalBitmap, fills the text fields, and sets the button's label, style and clickability from
 * wish_come_true_type and wish_type. A click hands the row position stored in the button tag to
 * onClick, which writes the matching item and position into the fragment's itemEntity and
 * mPosition before calling dialoag_show_wish. setItem and removeItem edit the caller's list in
 * place; only removeItem refreshes the view.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.fragment.Fragment_Worship_Wishes;
import com.eldero.qf.ui.model.Model_Wish_Personal;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 供佛心愿
 */
public class Adapter_WorshipManager_Wishes extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Model_Wish_Personal> listModel;
    private ViewHolder holder;
    private FinalBitmap fb;

    private Fragment_Worship_Wishes mFragment;
    private Model_Wish_Personal entity;
    private int mposition;

    public Adapter_WorshipManager_Wishes(Context context, List<Model_Wish_Personal> listModel, Fragment_Worship_Wishes fragment) {
        this.context = context;
        this.listModel = listModel;
        this.mFragment = fragment;
        fb = FinalBitmap.create(context);
    }

    /**
     * Replaces the entry without refreshing; call notifyDataSetChanged so the row rebinds to the
     * new model.
     */
    public void setItem(int position, Model_Wish_Personal newModel) {
        listModel.set(position, newModel);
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
            convertView = View.inflate(context, R.layout.item_worshipmanage_list, null);
            holder.imgGift = (ImageView) convertView.findViewById(R.id.img_wishm_gift);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_wishm_title);
            holder.tvBuhha = (TextView) convertView.findViewById(R.id.tv_wishm_buhhda);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_wishm_date);
            holder.tvReturnWish = (Button) convertView.findViewById(R.id.tv_wishm_returnwish);
            holder.tvWishFB = (TextView) convertView.findViewById(R.id.tv_wishm_fd);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is rewritten on every bind so a recycled button always reports the position it
        // currently shows.
        holder.tvReturnWish.setTag(position);
        holder.tvReturnWish.setOnClickListener(null);

        mposition = position;
        entity = listModel.get(position);
        if (entity != null) {
            fb.display(holder.imgGift, entity.fo_img);
            holder.tvTitle.setText(entity.wish_info);
            // Type 1 reads 不还愿 on a gray background with white text, and the price label is hidden
            // since there is nothing to pay.
            if (entity.wish_come_true_type == 1) {//不需要
                holder.tvReturnWish.setText("不还愿");
                holder.tvReturnWish.setBackgroundResource(R.drawable.c6_new_gray);
                holder.tvReturnWish.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvWishFB.setVisibility(View.INVISIBLE);
            } else {
                holder.tvWishFB.setVisibility(View.VISIBLE);
                // Only wish_type 1 attaches the click listener; it is cleared above for every
                // other branch.
                if (entity.wish_type == 1) {
                    // This branch sets neither background nor text colour, so the button keeps
                    // what the inflated or recycled view already had.
                    holder.tvReturnWish.setText("还愿");
                    holder.tvReturnWish.setOnClickListener(this);
                } else if (entity.wish_type == 2) {//已还愿
                    holder.tvReturnWish.setText("已还愿");
                    holder.tvReturnWish.setBackgroundResource(R.drawable.c6_new_gray);
                    holder.tvReturnWish.setTextColor(context.getResources().getColor(R.color.white));
                }
                // The price gets the 福币 suffix, e.g. a price of 30 reads "30福币".
                holder.tvWishFB.setText(entity.wish_come_true_price + "福币");
            }
            holder.tvReturnWish.setFocusable(false);//不抢占列表项的焦点

            holder.tvBuhha.setText(entity.fo_name);
            holder.tvDate.setText(entity.wish_add_time_show);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The fragment fields are filled first so they already hold the clicked wish and its
        // position when dialoag_show_wish runs.
        mFragment.itemEntity = listModel.get(Integer.parseInt(view.getTag().toString()));
        mFragment.mPosition = Integer.parseInt(view.getTag().toString());
        mFragment.dialoag_show_wish();
    }

    //删除供佛心愿
    public void removeItem(int position) {
        // Removing shifts later positions down by one; notifyDataSetChanged rebinds the rows so
        // their button tags match the list again.
        listModel.remove(position);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView imgGift;
        TextView tvTitle;
        TextView tvBuhha;

        TextView tvDate;
        Button tvReturnWish;
        TextView tvWishFB;
    }
}
