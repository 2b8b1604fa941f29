/*
 * Shows cemetery templates as cells with an image, a name, a price and a button, and marks at most
 * one template as selected. The selection is one template id held in myState, where an empty
 * string means none is selected; every bind compares it with the entry's cemetery_template_id.
 * setState toggles the selection, while setStateIsOk sets it outright; both refresh the cells. The
 * image size is computed once, from the screen width, in the constructor and applied to every
 * cell.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.model.GraveyardModelModelList;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GraverardModelAdapter extends BaseAdapter {

	private Context context;
	private List<GraveyardModelModelList> listModel;
	private ViewHoledr holedr;
	private FinalBitmap fb;
	private RelativeLayout.LayoutParams param;
	private DisplayMetrics localDisplayMetrics;
	/**
	 * The cell image is half the screen width, and its height is 0.6 of that width. A widthPixels
	 * of 1080 gives w 540 and h 324; the integer division rounds odd widths down, so 1081 also
	 * gives 540.
	 */
	private float w, h;
	private float aspectRatio = 0.6f;
	private View.OnClickListener imgOnClick;
	private View.OnClickListener btnOnClick;
	/**
	 * Holds the selected template id; the empty string means no template is selected.
	 */
	private String myState ="";

	public GraverardModelAdapter(Context context, List<GraveyardModelModelList> listModel, View.OnClickListener imgOnClick, View.OnClickListener btnOnClick) {
		this.context = context;
		this.listModel = listModel;
		fb = FinalBitmap.create(context);
		this.imgOnClick = imgOnClick;
		this.btnOnClick = btnOnClick;
		localDisplayMetrics = this.context.getResources().getDisplayMetrics();
		w = localDisplayMetrics.widthPixels / 2;
		h = w * aspectRatio;
		param = new RelativeLayout.LayoutParams((int) w, (int) h);
	}
	
	public void setState(String  myState){
		// setState toggles the selection: from "", setState("7") selects 7, calling setState("7")
		// again clears it back to "", and setState("9") switches to 9.
		if(this.myState.equals("")){
			this.myState = myState;
		} else if (this.myState.equals(myState)){
			this.myState = "";
		}else{
			this.myState = myState;
		}
		notifyDataSetChanged();
	}
	
	public String getMyState(){
		return this.myState ;
	}
	
	/**
	 * Unlike setState this never toggles: the given id becomes the selection even when it equals
	 * the current one.
	 */
	public void setStateIsOk( String  myState){
		this.myState =  myState;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holedr = new ViewHoledr();
			convertView = View.inflate(context, R.layout.graverard_model_item, null);
			holedr.modleImage = (ImageView) convertView.findViewById(R.id.graverard_model_item_image);
			holedr.modleTitle = (TextView) convertView.findViewById(R.id.graverard_model_item_name);
			holedr.modleType = (TextView) convertView.findViewById(R.id.graverard_model_item_type);
			holedr.modleBtn = (Button) convertView.findViewById(R.id.graverard_model_item_btn);
			holedr.modleSelectImage =(ImageView) convertView.findViewById(R.id.imageView_select);
			// The size is applied once when the cell is inflated, and recycled cells keep it.
			holedr.modleImage.setLayoutParams(param);
			
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		GraveyardModelModelList menuListModel = listModel.get(position);
		// The image is loaded at the cell's w by h size.
		fb.display(holedr.modleImage, menuListModel.cemetery_template_img, (int) w, (int) h);
		holedr.modleTitle.setText(menuListModel.cemetery_template_name);
		// A price of exactly "0" shows as free (免费). Any other price, such as "30", is shown
		// followed by 福币.
		holedr.modleType.setText(menuListModel.cemetery_template_price.equals("0") ? "免费" : menuListModel.cemetery_template_price + "福币");
		holedr.modleImage.setOnClickListener(imgOnClick);
		// The image carries its position as its tag, while the button carries the whole model, so
		// the two listeners get different kinds of tag.
		holedr.modleImage.setTag(position);
		holedr.modleBtn.setOnClickListener(btnOnClick);
		holedr.modleBtn.setTag(menuListModel);
		// Both branches set visibility, so a recycled cell loses a selection mark that belonged to
		// another template.
		if( myState.equals(menuListModel.cemetery_template_id)){
			holedr.modleSelectImage.setVisibility(View.VISIBLE);
		}else{
			holedr.modleSelectImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	static class ViewHoledr {
		ImageView modleImage;
		TextView modleTitle;
		TextView modleType;
		Button modleBtn;
		ImageView modleSelectImage;
	}
}
