/*
 * Fetches a hall's family overview from the server and lists it, each row opening a node detail
 * screen. The hall id and a permission flag come from the fragment arguments. init posts the
 * request built by getJSONObject and fills the list in the async callback. init runs when the
 * activity is created, and again from onResume when the host EditAncestralActivity reports this
 * fragment as current and EditAncestralManager tag 2 is set. init itself sets tag 2 back to false.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_HallNode_Msg1;
import com.eldero.qf.ui.activity.EditAncestralActivity;
import com.eldero.qf.ui.adapter.FamilyAllAdapter;
import com.eldero.qf.ui.manager.EditAncestralManager;
import com.eldero.qf.ui.model.FamilyAllModelList;
import com.eldero.qf.ui.model.LineageGenealogyNode2;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAncestral_Fragment2 extends BaseFragment {

	private View view;
	private ListView myListView;
	/**
	 * Read from argument key "0" in onCreate, so getArguments() must not be null.
	 */
	private String ancestral_hall_obid;
	private List<LineageGenealogyNode2> list;
	private FamilyAllAdapter familyAllAdapter;
    /**
     * Read from argument key "2". It only chooses which empty-state text is shown.
     */
    private boolean isPermission;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ancestral_hall_obid = getArguments().getString("0");
        isPermission = getArguments().getBoolean("2");
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused, so the list survives view re-creation.
		if (view == null) {
			view = inflater.inflate(R.layout.edit_ancestral_fragment2,
					null);
			myListView = (ListView) view.findViewById(R.id.listview);
		}
		// A view may have only one parent, so the cached view is detached from any earlier
		// container.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onResume() {
		BaseFragment currentFragment = (BaseFragment)((EditAncestralActivity)getActivity()).getCurrentFragment();
		// The casts require the host to be an EditAncestralActivity. The adapter is dropped so the
		// list shows nothing during the reload. The field list is kept, and that matters in init's
		// non-success branch.
		if (((EditAncestralActivity)getActivity()).getCurrentFragment() instanceof EditAncestral_Fragment2 && EditAncestralManager.getTagById(2)) {
			if(familyAllAdapter != null){
				familyAllAdapter = null;
				myListView.setAdapter(null);
			}
			init();
		}
		super.onResume();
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
								FamilyAllModelList mJoinModel = (FamilyAllModelList) fromJosn(t,
										null, FamilyAllModelList.class);
								// A result of 1 is success. Otherwise the empty text appears only
								// if no earlier load filled list. For example, a load gives 5
								// rows, a later reload returns result 0, and list still holds
								// those 5, so no text is set.
								if (mJoinModel.result == 1) {
									setViewTextGone(view);
									list = mJoinModel.getList();
									familyAllAdapter = new FamilyAllAdapter(getActivity(), list,onClickListener);
									myListView.setAdapter(familyAllAdapter);
								} else {
									// isPermission picks ancestral_no_content over no_content.
									if(list == null||list.size() == 0){
										if(isPermission){
											setViewText(view, R.string.ancestral_no_content);
										}else{
											setViewText(view, R.string.no_content);
										}
									}
								}
							} catch (Exception e) {
								// A parse error is only logged. The dialog is dismissed here and
								// again below, so it closes on every onSuccess.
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
		// Reached on every path, including when posting throws, so tag 2 is false after each init
		// call.
		EditAncestralManager.setTgaById(2, false);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The node id is the tag on the row's name_tv child. Concatenating with an empty
			// string turns a missing tag into the text "null".
			jumpActivity(Activity_HallNode_Msg1.class,false,"genealogy_obid_mongo",""+v.findViewById(R.id.name_tv).getTag());
		}
	};
	
	@Override
	public String getJSONObject() throws JSONException {
		// Builds an object with action and ancestral_hall_obid. org.json removes the key when the
		// value is null, so a missing hall id leaves it out.
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/queryAncestralHallOverview");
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
