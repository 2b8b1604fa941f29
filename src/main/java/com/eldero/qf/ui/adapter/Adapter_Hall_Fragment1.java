/*
 * Feeds a list of recent sacrifice records, one row per AncestralHallNewestSacrificeModel. getView
 * inflates a row once, caches its views in a ViewHoledr stored in the view tag, and then fills the
 * hall image, the hall name built from the surname plus a fixed suffix, the builder, hall number,
 * genealogy, the worshipper, the offerings and the sacrifice time. addItem appends to the same
 * list the adapter reads, so rows appear after the list view next redraws.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.AncestralHallNewestSacrificeModel;
import com.eldero.qf.util.LDate;
import com.eldero.qf.util.LFormat;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Hall_Fragment1 extends BaseAdapter {

    private Context context;

    /**
     * Holds the holder of whichever row getView handled most recently; it is reassigned on every
     * call.
     */
    private ViewHoledr holedr;

    private float w;

    private List<AncestralHallNewestSacrificeModel> listModel;

    private FinalBitmap fb;


    /**
     * The list is kept by reference, so changes made by the caller show up in getCount and
     * getView.
     */
    public Adapter_Hall_Fragment1(Context ctx, List<AncestralHallNewestSacrificeModel> _listModel) {
        context = ctx;
        listModel = _listModel;

        fb = FinalBitmap.create(context);
    }

    /**
     * 添加
     */
    public void addItem(AncestralHallNewestSacrificeModel newModel) {
        // Appends without calling notifyDataSetChanged, so the new row is drawn only when the list
        // view refreshes.
        listModel.add(newModel);
    }

    public int getCount() {
        return listModel.size();
    }

    public Object getItem(int position) {
        return listModel.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed; otherwise the cached holder
        // avoids repeated findViewById.
        if (convertView == null) {
            holedr = new ViewHoledr();
            convertView = View.inflate(context, R.layout.item_hall_worthipnew, null);
            holedr.imgItem = (ImageView) convertView.findViewById(R.id.item_hall_worshipnew_picture);
            holedr.tvName = (TextView) convertView.findViewById(R.id.item_hall_worshipnew_hallname);
            holedr.tvBuilder = (TextView) convertView.findViewById(R.id.item_hall_worshipnew_builder);
            holedr.tvNumber = (TextView) convertView.findViewById(R.id.item_hall_ancestralnumber_halltree);
            holedr.tvHallTree = (TextView) convertView.findViewById(R.id.item_hall_worshipnew_halltree);
            holedr.tvPerson = (TextView) convertView.findViewById(R.id.item_hall_worshipnew_person);
            holedr.tvGift = (TextView) convertView.findViewById(R.id.item_hall_worshipnew_gift);
            holedr.tvTime = (TextView) convertView.findViewById(R.id.item_hall_worshipnew_time);
            convertView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }

        AncestralHallNewestSacrificeModel entity = listModel.get(position);
        // A null entry leaves the recycled row showing whatever it last held.
        if (entity != null) {

            fb.display(holedr.imgItem, entity.getAncestral_hall_img());
            holedr.tvName.setText(entity.getAncestral_hall_surname()
                    + "氏宗祠");
            // Falls back to a fixed placeholder name when the creator's nickname is empty.
            if (!LFormat.isEmpty(entity.getAncestral_user_nick_name())) {
                holedr.tvBuilder.setText(entity.getAncestral_user_nick_name());

            } else {
                holedr.tvBuilder.setText("某某");
            }
            // Prefixing with "" turns the value into a String, so setText takes its text overload
            // and never the int resource-id one.
            holedr.tvNumber.setText("" + entity.getAncestral_hall_myid());
            holedr.tvHallTree.setText(entity.getAncestral_hall_genealogy());
            // 供奉人显示祭祀者名字
            holedr.tvPerson.setText(entity.getSacrifice_nick_name());
            holedr.tvGift.setText(entity.getSacrifice_materials());

            // The timestamp is turned into a String for LDate and shown as month-day hour:minute.
            String date = LDate.timeStamp2Date(entity.getSacrifice_time_int() + "", "MM-dd HH:mm");
            holedr.tvTime.setText(date);

        }

        return convertView;
    }

    /**
     * Rounds dp to the nearest pixel for positive input, e.g. 10dp at density 1.5 gives 15.5, cast
     * to 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    static class ViewHoledr {
        ImageView imgItem;

        TextView tvName;

        TextView tvBuilder;

        TextView tvNumber;

        TextView tvHallTree;

        TextView tvPerson;

        TextView tvGift;

        TextView tvTime;

    }



}
