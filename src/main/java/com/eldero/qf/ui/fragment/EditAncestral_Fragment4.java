// Missing own class of the app: 4th tab of EditAncestralActivity, the living blood relatives of the hall
// (FamilyAlllLvingAdapter, "家谱图（试住人世历代血亲）"), in the pattern of EditAncestral_Fragment2 with refresh tag 4.
// The server action is not in the code: appAncestralHall/queryAncestralHallLiving (ancestral_hall_obid) answers
// like queryAncestralHallOverview with the members whose genealogy_die is not 1.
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
import com.eldero.qf.ui.adapter.FamilyAlllLvingAdapter;
import com.eldero.qf.ui.manager.EditAncestralManager;
import com.eldero.qf.ui.model.FamilyAllModelList;
import com.eldero.qf.ui.model.LineageGenealogyNode2;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab fragment that requests its own member list and shows it in a list whose rows open a member's
 * detail screen. The first load runs from onActivityCreated. Later loads run from onResume only
 * when the host reports this tab as current and refresh tag 4 is set.
 */
public class EditAncestral_Fragment4 extends BaseFragment {

	private View view;
	private ListView myListView;
	private String ancestral_hall_obid;
	private List<LineageGenealogyNode2> list;
	private FamilyAlllLvingAdapter familyAlllLvingAdapter;
	private boolean isPermission;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both keys are read with no null check on the arguments, so the host must always pass a
		// bundle. "0" holds the hall id sent with every request, and "2" chooses which empty-list
		// message is shown.
		ancestral_hall_obid = getArguments().getString("0");
		isPermission = getArguments().getBoolean("2");
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is cached and returned again on later calls, so the list survives the
		// tab being detached. It is first removed from its old parent because a view can belong to
		// only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.edit_ancestral_fragment2, null);
			myListView = (ListView) view.findViewById(R.id.listview);
		}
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
		// The cast assumes the host is EditAncestralActivity. The old adapter is dropped before
		// reloading, so no stale rows stay on screen while the new request runs.
		if (((EditAncestralActivity) getActivity()).getCurrentFragment() instanceof EditAncestral_Fragment4
				&& EditAncestralManager.getTagById(4)) {
			if (familyAlllLvingAdapter != null) {
				familyAlllLvingAdapter = null;
				myListView.setAdapter(null);
			}
			init();
		}
		super.onResume();
	}

	private void init() {
		customProDialog.showProDialog("加载中...");
		try {
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t) {
					try {
						FamilyAllModelList mJoinModel = (FamilyAllModelList) fromJosn(t, null, FamilyAllModelList.class);
						// On result 1 the list and adapter are replaced, even when the returned
						// list is empty. Any other result keeps a list already shown and shows the
						// empty text only when nothing was loaded before.
						if (mJoinModel.result == 1) {
							setViewTextGone(view);
							list = mJoinModel.getList();
							familyAlllLvingAdapter = new FamilyAlllLvingAdapter(getActivity(), list, onClickListener);
							myListView.setAdapter(familyAlllLvingAdapter);
						} else if (list == null || list.size() == 0) {
							setViewText(view, isPermission ? R.string.ancestral_no_content : R.string.no_content);
						}
					} catch (Exception e) {
						// A parse failure is only logged, and the dialog is still dismissed below.
						e.printStackTrace();
					}
					customProDialog.dismiss();
					super.onSuccess(t);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
		// The refresh tag is cleared right after posting, before any answer arrives, so a failed
		// or empty load is not retried on the next onResume.
		EditAncestralManager.setTgaById(4, false);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The member id is read from the tag on the clicked row's name_tv and passed as text
			// under genealogy_obid_mongo, so rows must carry it there.
			jumpActivity(Activity_HallNode_Msg1.class, false, "genealogy_obid_mongo", "" + v.findViewById(R.id.name_tv).getTag());
		}
	};

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appAncestralHall/queryAncestralHallLiving");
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
