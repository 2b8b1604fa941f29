// Missing own class of the app, written from its user (Activity_WorshipPublic_Celebrity): the rows of
// the celebrities' memorial cemeteries: picture, name, birthday and day of death, place.
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.utils.ViewHolder;
import com.eldero.qf.R;
import com.eldero.qf.ui.model.HomeSpecilYardModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Shows one row per HomeSpecilYardModel: the cemetery image, the cemetery name, a span from
 * birthday to death time, and a place built from country and province.
 */
public class CelebrityAdapter extends BaseAdapter
{
	private Context context;
	private List<HomeSpecilYardModel> listModel;
	private FinalBitmap fb;

	public CelebrityAdapter(Context context, List<HomeSpecilYardModel> listModel)
	{
		this.context = context;
		this.listModel = listModel;
		// One FinalBitmap is created per adapter and reused for every row's image.
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount()
	{
		return listModel.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_celebrity, null);
		}
		HomeSpecilYardModel entity = listModel.get(position);
		ImageView img_celebrity = ViewHolder.get(convertView, R.id.img_celebrity);
		TextView tv_celebrity_name = ViewHolder.get(convertView, R.id.tv_celebrity_name);
		TextView tv_celebrity_date = ViewHolder.get(convertView, R.id.tv_celebrity_date);
		TextView tv_celebrity_place = ViewHolder.get(convertView, R.id.tv_celebrity_place);
		// The image is requested by cemetery_img on every bind, recycled rows included, so each
		// row asks for its own item's picture.
		fb.display(img_celebrity, entity.cemetery_img);
		tv_celebrity_name.setText(entity.cemetery_name);
		// A missing end becomes an empty string rather than the text null: a null birthday with
		// death time D gives " - D", and with both null the row shows " - ".
		tv_celebrity_date.setText((entity.deceased_birthday == null ? "" : entity.deceased_birthday) + " - "
				+ (entity.deceased_die_time == null ? "" : entity.deceased_die_time));
		// Country and province are joined with no separator, and a null part is dropped, so a null
		// country shows only the province.
		tv_celebrity_place.setText((entity.cemetery_country == null ? "" : entity.cemetery_country)
				+ (entity.cemetery_province == null ? "" : entity.cemetery_province));
		return convertView;
	}
}
