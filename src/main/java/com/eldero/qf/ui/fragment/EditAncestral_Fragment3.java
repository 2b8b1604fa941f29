/*
 * Fetches a hall's famous-person list from the server and shows it. Tapping a row opens a node
 * detail screen for that person's id. The hall id and a permission flag come from the fragment
 * arguments. init posts the request from getJSONObject and builds the adapter in the async
 * callback. init runs when the activity is created, and again from onResume when the host
 * EditAncestralActivity reports this fragment as current and EditAncestralManager tag 3 is set.
 * init clears that tag each time.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_HallNode_Msg1;
import com.eldero.qf.ui.activity.EditAncestralActivity;
import com.eldero.qf.ui.adapter.FamilyFamousPersonAdapter;
import com.eldero.qf.ui.manager.EditAncestralManager;
import com.eldero.qf.ui.model.FamilyFamousPersonModel;
import com.eldero.qf.ui.model.FamilyFamousPersonModelList;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class EditAncestral_Fragment3 extends BaseFragment {

	private View view;
	private ListView myListView;
	/**
	 * From argument key "0"; getArguments() must not be null when onCreate runs.
	 */
	private String ancestral_hall_obid;
	private List<FamilyFamousPersonModel> list;
	private FamilyFamousPersonAdapter familyFamousPersonAdapter;
	/**
	 * From argument key "2". It only selects the empty-state text.
	 */
	private boolean isPermission;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ancestral_hall_obid = getArguments().getString("0");
		isPermission = getArguments().getBoolean("2");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is inflated once and returned again later, which keeps the list across view
		// re-creation.
		if (view == null) {
			view = inflater.inflate(R.layout.edit_ancestral_fragment3,
					null);
			myListView = (ListView) view.findViewById(R.id.listview);
		}
		// The reused view is removed from any old parent, since a view cannot be attached to two.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		// Casting requires an EditAncestralActivity host. Dropping the adapter blanks the list
		// until the reload answers. The field list stays, so the empty-text check in init still
		// sees earlier rows.
		if (((EditAncestralActivity)getActivity()).getCurrentFragment() instanceof EditAncestral_Fragment3 && EditAncestralManager.getTagById(3)) {
			if(familyFamousPersonAdapter != null){
				familyFamousPersonAdapter = null;
				myListView.setAdapter(null);
			}
			init();
		}
		super.onResume();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		init();
		
		// The listener reads familyFamousPersonAdapter when a row is clicked, not when it is
		// registered. A click therefore follows whichever adapter the latest reload installed.
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the adapter directly. The clicked person's get_id() becomes the
				// extra named genealogy_obid_mongo.
				FamilyFamousPersonModel cuModel = (FamilyFamousPersonModel) familyFamousPersonAdapter.getItem(position);
				jumpActivity(Activity_HallNode_Msg1.class, false, "genealogy_obid_mongo", cuModel.get_id());
			}
		});
	}
	
	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(),
					new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							onBaseFailure(null);
						}

						@Override
						public void onSuccess(String t) {
							try {
								FamilyFamousPersonModelList mJoinModel = (FamilyFamousPersonModelList) fromJosn(t,
										null, FamilyFamousPersonModelList.class);
								// Only result 1 replaces list and the adapter. With any other
								// result, the empty text is set only when list is null or empty.
								// For example, after a first load of 3 people and a reload
								// returning 0, list still has 3, so nothing is shown.
								if (mJoinModel.result == 1) {
									setViewTextGone(view);
									list = mJoinModel.getList();
									familyFamousPersonAdapter = new FamilyFamousPersonAdapter(getActivity(), list);
									myListView.setAdapter(familyFamousPersonAdapter);
								} else {
									if(list == null||list.size() == 0){
										// isPermission chooses ancestral_no_content rather than
										// no_content.
										if(isPermission){
											setViewText(view, R.string.ancestral_no_content);
										}else{
											setViewText(view, R.string.no_content);
										}
									}
								}
							} catch (Exception e) {
								// Parse failures are logged only. The dialog is dismissed here and
								// again after the try, so it always closes once a response
								// arrives.
								e.printStackTrace();
								customProDialog.dismiss();
							}
							customProDialog.dismiss();
							super.onSuccess(t);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
		// Executed even if posting throws, so tag 3 is false after every init call.
		EditAncestralManager.setTgaById(3, false);
	}
	
	@Override
	public String getJSONObject() throws JSONException {
		// Holds action and ancestral_hall_obid. A null hall id makes org.json drop that key.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/queryAncestralHallFamousPerson");
		mJson.put("ancestral_hall_obid", ancestral_hall_obid);
		return mJson.toString();
	}

	@Override
	public <T> void reshDownToFragmentView(List<T> listModel) {
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel) {
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

}
