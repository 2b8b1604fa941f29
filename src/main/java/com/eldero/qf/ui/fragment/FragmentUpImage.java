// Missing own class of the app, written from its callers HistoryPhotoUpMapActivity / HistoryAncestralPhotoUpMapActivity
// and NewUpImageListAdapter: one tab of the upload queue screen. The six FragmentUp*Image* classes are this class with
// another list (uploading, complete, failure) and another queue (cemetery album, hall album).
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.db.UpAncestralImageDBDaoImp;
import com.eldero.qf.db.UpImageDBDaoImp;
import com.eldero.qf.service.UpAncestralImageService;
import com.eldero.qf.service.UpImageService;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.HistoryAncestralPhotoUpMapActivity;
import com.eldero.qf.ui.activity.HistoryPhotoUpMapActivity;
import com.eldero.qf.ui.adapter.NewUpImageListAdapter;
import com.eldero.qf.ui.manager.UpAncestralImageModelCompleteManager;
import com.eldero.qf.ui.manager.UpAncestralImageModelFailureManager;
import com.eldero.qf.ui.manager.UpAncestralImageModelManager;
import com.eldero.qf.ui.manager.UpImageModelCompleteManager;
import com.eldero.qf.ui.manager.UpImageModelFailureManager;
import com.eldero.qf.ui.manager.UpImageModelManager;
import com.eldero.qf.ui.model.UpImageModel;

import java.util.List;

import org.json.JSONException;

/**
 * One tab of an upload queue. kind picks the pool shown (uploading, complete or failure).
 * ancestral picks between the UpImage and UpAncestralImage sets of managers, service, broadcasts
 * and database. Service broadcasts drive redraws: a progress broadcast updates only the uploading
 * tab, and every other action this tab listens for rebuilds the list from the pool. In the failure
 * tab a tap moves the image back to the uploading pool and restarts the service.
 */
public class FragmentUpImage extends BaseFragment {

	/**
	 * Values of kind. pool() treats any value other than COMPLETE or FAILURE as UPLOADING.
	 */
	protected static final int UPLOADING = 0, COMPLETE = 1, FAILURE = 2;

	private int kind;
	private boolean ancestral;
	private View view;
	private ListView listView;
	private NewUpImageListAdapter adapter;

	/**
	 * The framework recreates fragments through a public no-argument constructor, so each subclass
	 * fixes its kind and queue in its own constructor rather than in arguments. This one gives the
	 * uploading tab of the UpImage queue.
	 */
	public FragmentUpImage() {
		this(UPLOADING, false);
	}

	protected FragmentUpImage(int kind, boolean ancestral) {
		this.kind = kind;
		this.ancestral = ancestral;
	}

	/**
	 * The pool is looked up on every call and never stored, so the fragment always works on
	 * whichever list the manager holds at that moment.
	 */
	private List<UpImageModel> pool() {
		if (kind == COMPLETE) {
			return ancestral ? UpAncestralImageModelCompleteManager.upImage_pool : UpImageModelCompleteManager.upImage_pool;
		} else if (kind == FAILURE) {
			return ancestral ? UpAncestralImageModelFailureManager.upImage_pool : UpImageModelFailureManager.upImage_pool;
		}
		return ancestral ? UpAncestralImageModelManager.upImage_pool : UpImageModelManager.upImage_pool;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Progress is applied only in the uploading tab. For example, a PERCENT of 0.375
			// becomes 37 after the int cast, and a missing extra counts as 0. The return keeps
			// progress ticks from rebuilding the list.
			if (action.equals(ancestral ? UpAncestralImageService.UP_PERCENT_ACTION : UpImageService.UP_PERCENT_ACTION)) {
				if (kind == UPLOADING && adapter != null) {
					double percent = intent.getDoubleExtra(ancestral ? UpAncestralImageService.PERCENT : UpImageService.PERCENT, 0);
					adapter.setProgress((int) (percent * 100));
					adapter.notifyDataSetChanged();
				}
				return;
			}
			// 有图片上传成功：返回相册时刷新
			if (action.equals(ancestral ? UpAncestralImageService.UP_COMPLETE_ACTION : UpImageService.UP_COMPLETE_ACTION)) {
				// Every tab of the same queue sets this same static resultCode, whichever tab
				// receives the broadcast.
				if (ancestral) {
					HistoryAncestralPhotoUpMapActivity.resultCode = 2;
				} else {
					HistoryPhotoUpMapActivity.resultCode = 2;
				}
			}
			refresh();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered with the activity here and removed in onDestroy. Broadcasts
		// can therefore arrive before the view exists, and refresh guards against that.
		IntentFilter filter = new IntentFilter();
		if (ancestral) {
			filter.addAction(UpAncestralImageService.UP_PERCENT_ACTION);
			filter.addAction(UpAncestralImageService.UP_COMPLETE_ACTION);
			filter.addAction(UpAncestralImageService.UP_FAILURE_ACTION);
			filter.addAction(UpAncestralImageService.UP_IMAGE_MODEL);
			filter.addAction(UpAncestralImageService.UP_IMAGE_GONE);
		} else {
			filter.addAction(UpImageService.UP_PERCENT_ACTION);
			filter.addAction(UpImageService.UP_COMPLETE_ACTION);
			filter.addAction(UpImageService.UP_FAILURE_ACTION);
			filter.addAction(UpImageService.UP_IMAGE_MODEL);
			filter.addAction(UpImageService.UP_IMAGE_GONE);
		}
		getActivity().registerReceiver(receiver, filter);
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_up_image, null);
			listView = (ListView) view.findViewById(R.id.listView);
			// Only the failure tab reacts to taps. The adapter field is read at tap time, so it is
			// the adapter the last refresh built.
			if (kind == FAILURE) {
				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						reUpload((UpImageModel) adapter.getItem(position));
					}
				});
			}
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * The managers replace their pools on init, so the adapter is built again on the current pool.
	 */
	private void refresh() {
		// Broadcasts or an onResume that come before onCreateView find no list, and nothing is
		// drawn.
		if (listView == null) {
			return;
		}
		if (kind == UPLOADING) {
			adapter = new NewUpImageListAdapter(getActivity(), pool());
		} else {
			// 已完成、失败的列表没有进度行
			adapter = new NewUpImageListAdapter(getActivity(), pool()) {
				@Override
				public int getItemViewType(int position) {
					return UP_WAIT;
				}
			};
		}
		listView.setAdapter(adapter);
		// An empty pool shows the no_content message; otherwise the message is hidden.
		if (pool().size() == 0) {
			setViewText(view, R.string.no_content);
		} else {
			setViewTextGone(view);
		}
	}

	/**
	 * 失败的图片重新加入上传队列
	 */
	private void reUpload(UpImageModel model) {
		// The database row is marked first. The in-memory move happens only when at least one row
		// was updated, so a failed update leaves the image in the failure list and shows no
		// message.
		int x = ancestral ? new UpAncestralImageDBDaoImp(getActivity()).upDataUpImageIsDown(model.getId(), UpImageModel.is_down_code_plan)
				: new UpImageDBDaoImp(getActivity()).upDataUpImageIsDown(model.getId(), UpImageModel.is_down_code_plan);
		if (x > 0) {
			model.setIs_down(UpImageModel.is_down_code_plan);
			// Order matters: is_down is set, then the model leaves the failure pool and joins the
			// uploading pool, all before startService runs.
			pool().remove(model);
			if (ancestral) {
				UpAncestralImageModelManager.upImage_pool.add(model);
			} else {
				UpImageModelManager.upImage_pool.add(model);
			}
			refresh();
			getActivity().startService(new Intent(getActivity(), ancestral ? UpAncestralImageService.class : UpImageService.class));
			Toast.makeText(getActivity(), "已重新加入上传队列", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		// This pairs with the registration in onCreate. Without it, the receiver would stay
		// registered to the activity after this fragment is gone.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> datas) {
	}

	@Override
	public <T> void reshDownToFragmentView(List<T> datas) {
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}
}
