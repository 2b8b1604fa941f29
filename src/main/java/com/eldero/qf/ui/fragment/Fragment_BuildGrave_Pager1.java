/*
 * First step of building a graveyard. As soon as the fragment is created it fires two requests:
 * one for the template list shown in a grid, and one for a free graveyard number that is stored
 * straight into the host activity's model_gravebuild. Tapping a template records it as the choice.
 * verify must pass before the getters are used, since they read the chosen template; a passing
 * verify also copies the template id into the host's model.
 */
package com.eldero.qf.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_GraveBuild_Normal;
import com.eldero.qf.ui.adapter.GraverardModelAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.model.GraveyardModelModel;
import com.eldero.qf.ui.model.GraveyardModelModelList;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建墓园第一步：选择墓园模版（同时取一个系统墓园号）
 */
public class Fragment_BuildGrave_Pager1 extends BaseFragment {

	private View view;
	private MyGridView gridView;
	private GraverardModelAdapter mAdapter;
	private GraveyardModelModelList currentModel;
	private Activity_GraveBuild_Normal mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be Activity_GraveBuild_Normal. Both requests start here, before any view
		// exists.
		mActivity = (Activity_GraveBuild_Normal) getActivity();
		loadTemplates();
		loadFreeNumber();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_buildgrave_page1, null);
			gridView = (MyGridView) view.findViewById(R.id.gv_grave_build_model);
			// Either the request or the view may finish first, and whichever comes second attaches
			// the adapter, here or in setTemplates.
			if (mAdapter != null)
				gridView.setAdapter(mAdapter);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void loadTemplates() {
		try {
			// Neither request overrides onFailure, so a network failure leaves the grid without
			// templates and shows no message.
			postDataTask(getJSONObject(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					try {
						GraveyardModelModel entity = fromJosn(t, null, GraveyardModelModel.class);
						if (entity.result == 1) {
							setTemplates(entity.mblist);
						} else {
							// Any result other than 1 shows the server's msg and builds no grid.
							Toast.makeText(getActivity(), entity.msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setTemplates(List<GraveyardModelModelList> list) {
		mAdapter = new GraverardModelAdapter(getActivity(), list, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's tag must be its template. Only the last tap is kept, and
				// setStateIsOk marks that template by its id.
				currentModel = (GraveyardModelModelList) v.getTag();
				mAdapter.setStateIsOk(currentModel.cemetery_template_id);
			}
		});
		if (gridView != null)
			gridView.setAdapter(mAdapter);
	}

	private void loadFreeNumber() {
		// The body holds only the action. When result is not 1, the host's number is left as it
		// was.
		postDataTask("{\"action\":\"appCemetery/queryFreeCemeteryNumber\"}", new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jb = new JSONObject(fromJosn(t));
					if (jb.getInt("result") == 1)
						mActivity.model_gravebuild.cemetery_number = jb.getString("cemetery_number");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public boolean verify() {
		if (currentModel == null) {
			Toast.makeText(getActivity(), "请选择墓园模版", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The template id reaches the host model only here, so the host model holds no template id
		// until verify has passed.
		mActivity.model_gravebuild.cemetery_template_id = currentModel.cemetery_template_id;
		return true;
	}

	/**
	 * getModelImg, getModel_money and getModelName dereference currentModel, so they throw
	 * NullPointerException unless verify has returned true first.
	 */
	public String getModelImg() {
		return currentModel.cemetery_template_img;
	}

	public String getModel_money() {
		return currentModel.cemetery_template_price;
	}

	public String getModelName() {
		return currentModel.cemetery_template_name;
	}

	/** The chosen template's id: Fragment_BuildGrave_Pager3 sends it as cemetery_template_id. */
	public String getFreeCemetery_number() {
		return currentModel.cemetery_template_id;
	}

	@Override
	public String getJSONObject() throws JSONException {
		JSONObject jb = new JSONObject();
		jb.put("action", "appCemetery/queryTemplateList");
		jb.put("money", "0");
		return jb.toString();
	}

	@Override
	public <T> void reshDownToFragmentView(List<T> datas) {
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> datas) {
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}
}
