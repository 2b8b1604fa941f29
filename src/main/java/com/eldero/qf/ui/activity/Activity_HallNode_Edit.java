/*
 * Shows one ancestral hall genealogy node and lets the user open, add or remove its spouses,
 * children and parent. findViewById reads the node and ids from the launching Intent and sizes the
 * photo tiles. It binds the header through bindTopNode and fills two grids whose listeners launch
 * detail or edit screens with startActivityForResult, all with request code 1. onActivityResult
 * branches on the result code, 1 to 7, to insert, replace or redisplay items; it relies on the
 * trailing add entry in each list and on position0 recorded at click time. When is_manager equals
 * 1 the screen is read-only: no add entries, empty sections hidden, and taps on existing nodes
 * open Activity_HallNode_Msg1.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_HallNode_EditChildren;
import com.eldero.qf.ui.adapter.Adapter_HallNode_EditMate;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.manager.EditAncestralManager;
import com.eldero.qf.ui.model.GenealogySpouse;
import com.eldero.qf.ui.model.LineageGenealogyNode;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 祠堂成员编辑
 */
public class Activity_HallNode_Edit extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView imgPhoto;
	private ImageView imgIsDead;
	private TextView tvName;
	private TextView tvGender;
	private TextView tvGeneration;
	private TextView tvCelebrity;
	private TextView tvDetail;
	private MyGridView grideViewMate;
	private MyGridView grideViewChiildren;
	private ImageView imgParent;
	private TextView tvParentName;
	private DisplayMetrics localDisplayMetrics;
	/**
	 * Side length in pixels of each square photo tile, computed in findViewById so that five tiles
	 * and six 8dp gaps fill the screen width.
	 */
	private float imageWidth;
	/**
	 * Starts empty and is replaced by the node's own spouse list when that is non-null. In edit
	 * mode a GenealogySpouse(true) entry is appended, and new spouses are inserted just before it
	 * so it stays last.
	 */
	private List<GenealogySpouse> list_mate=new ArrayList<GenealogySpouse>();
	/**
	 * Handled like list_mate: replaced by the node's children when present, with a trailing
	 * LineageGenealogyNode(true) entry in edit mode.
	 */
	private List<LineageGenealogyNode> list_children=new ArrayList<LineageGenealogyNode>();
	private Adapter_HallNode_EditMate adapter_editmate;
	private Adapter_HallNode_EditChildren adapter_editchildren;
	/**
	 * Node being shown, read from the LineageGenealogyNode extra; when it is null, findViewById
	 * binds no data and leaves the sections as inflated.
	 */
	private LineageGenealogyNode mEntity;
	private FinalBitmap fb;
	
	
	private String strMongo_id;
	private String strAncestral_hall_obid_mongo;
	private int intAncestral_hall_myid;
	/**
	 * A value of 1 selects the read-only view mode; any other value, including the default 0 when
	 * the extra is absent, selects edit mode.
	 */
	private int is_manager;
	/**
	 * Grid index of the last existing spouse or child opened for viewing; result codes 4 and 5
	 * replace the list entry at this index. Because it is static, one value is shared by both
	 * grids and by every instance of this activity.
	 */
	private static int position0;
	private GenealogySpouse mateResult;//配偶
	private LineageGenealogyNode childResult;//子女
	private LineageGenealogyNode parentResult;//父母
	private LineageGenealogyNode topNodeResult;//头部
	
	@Override
	public void setContentView() {
		MApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hall_node_edit);
	}

	@SuppressLint("CutPasteId")
	@Override
	public void findViewById() {
		localDisplayMetrics = this.getResources().getDisplayMetrics();
		// Integer arithmetic runs before the float assignment. With widthPixels 1080 and density
		// 2, six 16px gaps leave 984, and 984 / 5 gives 196, with the fraction dropped.
		imageWidth = (localDisplayMetrics.widthPixels-dip2px(this, 8)*6) / 5;
		
		Intent intent = getIntent();
		strMongo_id=intent.getStringExtra("mongo_id");
		strAncestral_hall_obid_mongo=intent.getStringExtra("ancestral_hall_obid_mongo");
		// Falls back to -1 when the extra is absent.
		intAncestral_hall_myid=intent.getIntExtra("ancestral_hall_myid", -1);
		mEntity=(LineageGenealogyNode)intent.getSerializableExtra("LineageGenealogyNode");
		is_manager=intent.getIntExtra("is_manager", 0);
		
		fb = FinalBitmap.create(this);
		if (is_manager!=1) {
			setViewTitle("节点编辑");
		}else {
			setViewTitle("节点查看");
		}
		setLeftBtn(R.drawable.left_button, this);
		RelativeLayout rlTopNode=(RelativeLayout)this.findViewById(R.id.top_node);
		RelativeLayout rlTopImage=(RelativeLayout)this.findViewById(R.id.tl_photo);
		rlTopNode.setOnClickListener(this);
		// The header photo container and the parent photo are both forced to the same imageWidth
		// square.
		rlTopImage.setLayoutParams(new RelativeLayout.LayoutParams((int) imageWidth,(int) imageWidth));
		imgPhoto = (ImageView) this.findViewById(R.id.gridview_nodeedit_photo);
		
		imgIsDead=(ImageView) this.findViewById(R.id.img_is_dead);
		tvName=(TextView) this.findViewById(R.id.gridview_nodeedit_name);
		tvGender=(TextView) this.findViewById(R.id.gridview_nodeedit_gender);
		tvGeneration=(TextView) this.findViewById(R.id.gridview_nodeedit_generations);
		tvCelebrity=(TextView) this.findViewById(R.id.gridview_nodeedit_celebrity);
		tvDetail=(TextView) this.findViewById(R.id.gridview_nodeedit_detail);
		LinearLayout llMate=(LinearLayout)this.findViewById(R.id.ll_nodeedit_addmate);
		TextView tv_addmate_title=(TextView)this.findViewById(R.id.tv_addmate_title);
		grideViewMate=(MyGridView)this.findViewById(R.id.gridview_nodeedit_addpmate);
		LinearLayout llChild=(LinearLayout)this.findViewById(R.id.ll_nodeedit_addchild);
		TextView tv_addchild_title=(TextView)this.findViewById(R.id.tv_addchild_title);
		grideViewChiildren=(MyGridView)this.findViewById(R.id.gridview_nodeedit_addchildren);
		LinearLayout llParent=(LinearLayout)this.findViewById(R.id.ll_nodeedit_addparrent);
		TextView tv_addparent_title=(TextView)this.findViewById(R.id.tv_addparent_title);
		imgParent = (ImageView) this.findViewById(R.id.gridview_nodeedit_parent);
		imgParent.setLayoutParams(new RelativeLayout.LayoutParams((int) imageWidth,(int) imageWidth));
		tvParentName=(TextView) this.findViewById(R.id.gridview_nodeedit_parentname);
		
		if (mEntity!=null) {
			bindTopNode();
			if (mEntity.getGenealogy_spouse()!=null) {
				list_mate=mEntity.getGenealogy_spouse();
			}
			if (is_manager!=1) {
			tv_addmate_title.setText("添加配偶");
			// Appended after the real spouses; onClickListener_Mate treats any item whose isAdd is
			// set as the add tile, and onActivityResult inserts at size()-1 to keep this entry
			// last.
			list_mate.add(new GenealogySpouse(true));
			adapter_editmate=new Adapter_HallNode_EditMate(this, list_mate, onClickListener_Mate,onLongClickListener_Mate,is_manager);
			grideViewMate.setAdapter(adapter_editmate);
			}else {
				tv_addmate_title.setText("节点配偶");
				// In view mode an empty spouse list hides the whole section and leaves
				// adapter_editmate unset.
				if (list_mate.size()>0) {
					adapter_editmate=new Adapter_HallNode_EditMate(this, list_mate, onClickListener_Mate,onLongClickListener_Mate,is_manager);
					grideViewMate.setAdapter(adapter_editmate);
				}else {
					//隐藏配偶
					llMate.setVisibility(View.GONE);
				}
			}
			
			if (mEntity.getGenealogy_children()!=null) {
				list_children=mEntity.getGenealogy_children();
			}
			if (is_manager!=1) {
			tv_addchild_title.setText("添加子女");
			// Kept last the same way as the spouse add entry; onClickListener_Children checks
			// isAdd to tell it apart.
			list_children.add(new LineageGenealogyNode(true));
			adapter_editchildren=new Adapter_HallNode_EditChildren(this, list_children, onClickListener_Children,is_manager);
			grideViewChiildren.setAdapter(adapter_editchildren);
			}else {
				tv_addchild_title.setText("节点子女");
				if (list_children.size()>0) {
					adapter_editchildren=new Adapter_HallNode_EditChildren(this, list_children, onClickListener_Children,is_manager);
					grideViewChiildren.setAdapter(adapter_editchildren);
				}else {//隐藏子女
					llChild.setVisibility(View.GONE);
				}
			}
			
			// The parent slot is offered only for generation 1 in edit mode; in every other case
			// the section is gone and imgParent gets no click listener.
			if (mEntity.getGenealogy_seniority()==1) {
				if (is_manager!=1) {
					tv_addparent_title.setText("添加父母");
					if (mEntity.getGenealogy_seniority()==1) {
						llParent.setVisibility(View.VISIBLE);
						imgParent.setOnClickListener(this);
					}else {
						llParent.setVisibility(View.GONE);
					}
				}else {
					tv_addparent_title.setText("节点父母");
					//隐藏父母
					llParent.setVisibility(View.GONE);
				}
			}else {
				//隐藏父母
				llParent.setVisibility(View.GONE);
			}
			
		}
	}
	/**
	 * 删除配偶
	 * @param id
	 * @param position
	 */
	private void deleteMate(String id,final int position){
		// Shows a progress dialog and posts the deleteSpouse request. When result is "1" it
		// removes the tile at position and calls EditAncestralManager.setAllRefresh; any other
		// result shows the server msg as a toast.
		customProDialog.showProDialog("删除中...");
		try{
			postDataTask(deleteMateJSONObject(id), new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				onBaseFailure(null);
			}
			@Override
			public void onSuccess(String t) {
				try {
					// The response body passes through fromJosn before parsing; a parse error is
					// only printed, and the dialog is still dismissed below.
					JSONObject jb = new JSONObject(fromJosn(t));
					if (jb.getString("result").equals("1")) {
						adapter_editmate.removeItem(position);
						EditAncestralManager.setAllRefresh();
					}else {
						Toast.makeText(getApplicationContext(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				customProDialog.dismiss();
				super.onSuccess(t);
			}
		});
		}catch (Exception e) {
			// If building or posting the request throws, the exception is only printed and no
			// success path runs.
			e.printStackTrace();
		}
	}
	/**
	 * Fills the header from mEntity: the photo comes through FinalBitmap, or the default image
	 * when the URL is null. The death marker shows when die is 1, and a celebrity label when
	 * celebrity is 2.
	 */
	private void bindTopNode(){
		if (mEntity.getGenealogy_img()!=null){
			fb.display(imgPhoto, mEntity.getGenealogy_img());
		}else {
			imgPhoto.setImageResource(R.drawable.chat_default_photo);
		}
		if (mEntity.getGenealogy_die()==1) {
			//去世
			imgIsDead.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the marker's space in the layout.
			imgIsDead.setVisibility(View.INVISIBLE);
		}
		tvName.setText(mEntity.getGenealogy_name());
		tvGender.setText("【"+mEntity.getGenealogy_sex()+"】");
		tvGeneration.setText("【"+mEntity.getGenealogy_seniority()+"】");
		if (mEntity.getGenealogy_celebrity()==2) {
			//名人
			tvCelebrity.setText("【名人】");
		}else {
			tvCelebrity.setVisibility(View.INVISIBLE);
		}
		// With word A and known_as B this produces 字A，号B。
		tvDetail.setText("字"+mEntity.getGenealogy_word()+"，号"+mEntity.getGenealogy_known_as()+"。");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode, because every launch here uses request code 1;
		// each child screen reports what it did through the result code.
		switch (resultCode) {
		case 1://新增配偶返回
			mateResult=(GenealogySpouse)data.getSerializableExtra("GenealogySpouse");
			// Inserts before the trailing add entry. With [A, B, add] the size is 3, so the new
			// spouse goes to index 2, giving [A, B, new, add].
			list_mate.add(list_mate.size()-1, mateResult);
			adapter_editmate.notifyDataSetChanged();
			break;
			
		case 2://新增子女返回
			childResult=(LineageGenealogyNode)data.getSerializableExtra("LineageGenealogyNode");
			list_children.add(list_children.size()-1, childResult);
			adapter_editchildren.notifyDataSetChanged();
			break;
			
		// Codes 3 and 6 both redisplay the parent photo and name from the returned node and keep
		// it in parentResult for later taps on imgParent.
		case 3://父母界面返回
			parentResult=(LineageGenealogyNode)data.getSerializableExtra("LineageGenealogyNode");
			if (parentResult!=null) {
				if (parentResult.getGenealogy_img()!=null){
					fb.display(imgParent, parentResult.getGenealogy_img());
				}else {
					imgParent.setImageResource(R.drawable.chat_default_photo);
				}
				tvParentName.setText(parentResult.getGenealogy_name());
			}
			break;
			
		case 4://修改配偶返回
			mateResult=(GenealogySpouse)data.getSerializableExtra("GenealogySpouse");
			// Replaces the spouse opened last; onClickListener_Mate set position0 before
			// launching.
			list_mate.set(position0, mateResult);
			adapter_editmate.notifyDataSetChanged();
			break;
			
		case 5://修改子女返回
			childResult=(LineageGenealogyNode)data.getSerializableExtra("LineageGenealogyNode");
			// Replaces the child opened last; onClickListener_Children set position0 before
			// launching.
			list_children.set(position0, childResult);
			adapter_editchildren.notifyDataSetChanged();
			break;
		case 6://父母界面返回
			parentResult=(LineageGenealogyNode)data.getSerializableExtra("LineageGenealogyNode");
			if (parentResult!=null) {
				if (parentResult.getGenealogy_img()!=null){
					fb.display(imgParent, parentResult.getGenealogy_img());
				}else {
					imgParent.setImageResource(R.drawable.chat_default_photo);
				}
				tvParentName.setText(parentResult.getGenealogy_name());
			}
			break;
		case 7://头部界面返回
			// Refreshes the header the same way bindTopNode does, but from the returned node.
			// mEntity itself is unchanged, so later launches still send its obid and seniority.
			topNodeResult=(LineageGenealogyNode)data.getSerializableExtra("LineageGenealogyNode");
			if (topNodeResult!=null) {
				if (topNodeResult.getGenealogy_img()!=null){
					fb.display(imgPhoto, topNodeResult.getGenealogy_img());
				}else {
					imgPhoto.setImageResource(R.drawable.chat_default_photo);
				}
				if (topNodeResult.getGenealogy_die()==1) {
					//去世
					imgIsDead.setVisibility(View.VISIBLE);
				}else {
					imgIsDead.setVisibility(View.INVISIBLE);
				}
				tvName.setText(topNodeResult.getGenealogy_name());
				tvGender.setText("【"+topNodeResult.getGenealogy_sex()+"】");
				tvGeneration.setText("【"+topNodeResult.getGenealogy_seniority()+"】");
				if (topNodeResult.getGenealogy_celebrity()==2) {
					//名人
					tvCelebrity.setText("【名人】");
				}else {
					tvCelebrity.setVisibility(View.INVISIBLE);
				}
				tvGender.setText("【"+topNodeResult.getGenealogy_sex()+"】");
				tvDetail.setText("字"+topNodeResult.getGenealogy_word()+"，号"+topNodeResult.getGenealogy_known_as()+"。");
			}
			break;
		}
	}

	/**
	 * Listeners are attached in findViewById and handed to the adapters there, so nothing is done
	 * here.
	 */
	@Override
	public void setListener() {
		
	}
	
	@Override
	protected boolean isTitleView() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Edit mode opens Activity_HallNode_Msg for this node with flag_jump 4; view mode opens
		// Activity_HallNode_Msg1 with only the node obid.
		case R.id.top_node://头部
			if (is_manager!=1) {
			Intent intentC = new Intent();
			intentC.setClass(this, Activity_HallNode_Msg.class);
			intentC.putExtra("mongo_id", strMongo_id);
			intentC.putExtra("ancestral_hall_obid_mongo", strAncestral_hall_obid_mongo);
			intentC.putExtra("ancestral_hall_myid", intAncestral_hall_myid);
			intentC.putExtra("genealogy_obid_mongo", mEntity.getGenealogy_obid());
			intentC.putExtra("genealogy_seniority_current", mEntity.getGenealogy_seniority());
			intentC.putExtra("flag_jump",4);
			startActivityForResult(intentC, 1);
			}else {
				jumpActivity(Activity_HallNode_Msg1.class, false,"genealogy_obid_mongo",mEntity.getGenealogy_obid());
			}
			break;
		case R.id.gridview_nodeedit_parent://父母
			if (is_manager!=1) {
			Intent intent = new Intent();
			// A parent that was returned earlier and is not an add entry opens for viewing one
			// generation up, at seniority minus 1. Before any parent is returned, the edit screen
			// opens to create one.
			if (parentResult!=null&&!parentResult.isAdd) {
				intent.setClass(this, Activity_HallNode_Msg.class);//已经有--查看
				intent.putExtra("genealogy_obid_mongo", parentResult.getGenealogy_obid());
				intent.putExtra("genealogy_seniority_current",mEntity.getGenealogy_seniority()-1);
			}else {
				intent.setClass(this, Activity_HallNode_MsgEdit.class);//第一次--编辑
			}
			intent.putExtra("mongo_id", strMongo_id);
			intent.putExtra("ancestral_hall_obid_mongo", strAncestral_hall_obid_mongo);
			intent.putExtra("ancestral_hall_myid", intAncestral_hall_myid);
			intent.putExtra("flag_jump",3);
			intent.putExtra("is_new", true);
			startActivityForResult(intent, 1);
			}else {
				jumpActivity(Activity_HallNode_Msg1.class, false,"genealogy_obid_mongo",parentResult.getGenealogy_obid());
			}
			break;
		case R.id.title_left_btn:// 返回监听按钮
			finishActivity();
			break;
		default:
			break;
		}
	}
	
	private View.OnClickListener onClickListener_Mate=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The tile index is read from the view's tag and used to look the item up in the
			// adapter.
			int position=(Integer)v.getTag();
			GenealogySpouse itemEntity=(GenealogySpouse)adapter_editmate.getItem(position);
			// The add tile opens Activity_HallNode_MsgEdit with flag_jump 1 and isEdit false;
			// result code 1 then inserts the new spouse.
			if (itemEntity.isAdd) {
				Intent intent = new Intent();
				intent.setClass(Activity_HallNode_Edit.this, Activity_HallNode_MsgEdit.class);//添加配偶
				intent.putExtra("mongo_id", strMongo_id);
				intent.putExtra("ancestral_hall_obid_mongo", strAncestral_hall_obid_mongo);
				intent.putExtra("ancestral_hall_myid", intAncestral_hall_myid);
				intent.putExtra("genealogy_obid_mongo", mEntity.getGenealogy_obid());
				intent.putExtra("genealogy_seniority_current",mEntity.getGenealogy_seniority());
				intent.putExtra("flag_jump",1);
				intent.putExtra("is_new", true);
				intent.putExtra("isEdit", false);
				startActivityForResult(intent, 1);
			}else {
				if (is_manager!=1) {
					Intent intent = new Intent();
					intent.setClass(Activity_HallNode_Edit.this, Activity_HallNode_Msg.class);
					intent.putExtra("mongo_id", strMongo_id);
					intent.putExtra("ancestral_hall_obid_mongo", strAncestral_hall_obid_mongo);
					intent.putExtra("ancestral_hall_myid", intAncestral_hall_myid);
					intent.putExtra("genealogy_obid_mongo", mEntity.getGenealogy_obid());
					intent.putExtra("genealogy_spouse_obid_mongo", itemEntity.getGenealogy_spouse_obid());
					intent.putExtra("genealogy_seniority_current",mEntity.getGenealogy_seniority());
					intent.putExtra("flag_jump",1);
					// Recorded so that result code 4 knows which spouse to replace.
					position0=position;
					startActivityForResult(intent, 1);
				}else {
					jumpActivity(Activity_HallNode_Msg1.class, false,"genealogy_obid_mongo",itemEntity.getGenealogy_spouse_obid());
				}
			}
			
		}
	};
	
	/**
	 * A long press asks for confirmation. The sure button's listener is replaced on each long
	 * press, so it captures this tile's position and spouse obid.
	 */
	private View.OnLongClickListener onLongClickListener_Mate=new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View view) {
			final int position=(Integer)view.getTag();
			final GenealogySpouse itemEntity=(GenealogySpouse)adapter_editmate.getItem(position);
			customDialog.showDialog("提示","确定要删除么？","确定","取消",true);
			customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
					deleteMate(itemEntity.getGenealogy_spouse_obid(), position);
				}
			});
			customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});
			// Returning true consumes the long press, so a normal click is not also delivered.
			return true;
		}
	};
	
	private View.OnClickListener onClickListener_Children=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int position=(Integer)v.getTag();
			LineageGenealogyNode itemEntity=(LineageGenealogyNode)adapter_editchildren.getItem(position);
			// Adding a child passes this node's seniority with flag_jump 2. Opening an existing
			// child passes seniority plus 1, so 3 becomes 4, one generation down.
			if (itemEntity.isAdd) {
				Intent intent = new Intent();
				intent.setClass(Activity_HallNode_Edit.this, Activity_HallNode_MsgEdit.class);//添加子女
				intent.putExtra("mongo_id", strMongo_id);
				intent.putExtra("ancestral_hall_obid_mongo", strAncestral_hall_obid_mongo);
				intent.putExtra("ancestral_hall_myid", intAncestral_hall_myid);
				intent.putExtra("genealogy_obid_mongo", mEntity.getGenealogy_obid());
				intent.putExtra("genealogy_seniority_current",mEntity.getGenealogy_seniority());
				intent.putExtra("flag_jump",2);
				intent.putExtra("is_new", true);
				intent.putExtra("isEdit", false);
				startActivityForResult(intent, 1);
			}else {
				if (is_manager!=1) {
					Intent intent = new Intent();
					intent.setClass(Activity_HallNode_Edit.this, Activity_HallNode_Msg.class);
					intent.putExtra("mongo_id", strMongo_id);
					intent.putExtra("ancestral_hall_obid_mongo", strAncestral_hall_obid_mongo);
					intent.putExtra("ancestral_hall_myid", intAncestral_hall_myid);
					intent.putExtra("genealogy_obid_mongo", itemEntity.getGenealogy_obid());
					intent.putExtra("genealogy_seniority_current",mEntity.getGenealogy_seniority()+1);
					intent.putExtra("flag_jump",2);
					// Recorded so that result code 5 knows which child to replace.
					position0=position;
					startActivityForResult(intent, 1);
				}else {
					jumpActivity(Activity_HallNode_Msg1.class, false,"genealogy_obid_mongo",itemEntity.getGenealogy_obid());
				}
			}
		}
	};

	@Override
	public String getJSONObject() throws JSONException {
		// This screen builds no request body here; deleteMate uses deleteMateJSONObject instead.
		return "";
	}
	/**
	 * 删除配偶
	 * @param id
	 * @return
	 * @throws JSONException 
	 */
	public String deleteMateJSONObject(String id) throws JSONException {
		// Builds the deleteSpouse action as a JSON string. It carries this node's obid and
		// seniority, the spouse id, the hall obid, and the session user's id and account.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/deleteSpouse");
		mJson.put("mongo_id", strMongo_id);
		mJson.put("genealogy_obid_mongo", mEntity.getGenealogy_obid());
		mJson.put("genealogy_seniority_current", mEntity.getGenealogy_seniority());
		mJson.put("genealogy_spouse_obid", id);
		mJson.put("ancestral_hall_obid", strAncestral_hall_obid_mongo);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		return mJson.toString();
	}
	   /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */
    public static int dip2px(Context context, float dpValue) {  
           final float scale = context.getResources().getDisplayMetrics().density;  
           // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values. For
           // example, 8dp at density 1.33 is 10.64 + 0.5 = 11.14, which gives 11.
           return (int) (dpValue * scale + 0.5f);  
    }  
}
