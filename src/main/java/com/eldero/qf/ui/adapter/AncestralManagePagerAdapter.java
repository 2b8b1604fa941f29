/*
 * Supplies ViewPager pages, one per AncestralManageModel, each an inflated pager_item whose image
 * FinalBitmap loads from the model's external image URL. The caller's layout params are applied to
 * every image, and the caller's click listener receives the image with its page position as tag.
 * notifyDataSetChanged and getItemPosition work together to force existing pages to be rebuilt
 * after a data change.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.AncestralManageModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AncestralManagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<AncestralManageModel> listModel;
    private FinalBitmap fb;
    private RelativeLayout.LayoutParams param;

    private View.OnClickListener onClickListener;
    /**
     * Number of upcoming getItemPosition calls that must still answer POSITION_NONE.
     */
    private int mChildCount = 0;


    public AncestralManagePagerAdapter(Context context, List<AncestralManageModel> listModel,
                                       RelativeLayout.LayoutParams param, View.OnClickListener onClickListener) {
        this.context = context;
        this.listModel = listModel;
        fb = FinalBitmap.create(context);
        this.onClickListener = onClickListener;
        this.param = param;
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View convertView = View.inflate(context, R.layout.pager_item, null);
        ImageView iv_advertise = (ImageView) convertView.findViewById(R.id.pager_item_iv);
        String picUrl = listModel.get(position).getAncestral_hall_external_img();
        iv_advertise.setLayoutParams(param);
        fb.display(iv_advertise, picUrl);
        iv_advertise.setTag(position);
        iv_advertise.setOnClickListener(onClickListener);
        ((ViewPager) container).addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object, because instantiateItem returns the view it
        // added.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recording the count makes the following getItemPosition calls report current pages as
        // gone, so ViewPager destroys and reinstantiates them with the new data.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one count: with 3 items the first 3 calls return POSITION_NONE and
        // later calls fall back to the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

}
