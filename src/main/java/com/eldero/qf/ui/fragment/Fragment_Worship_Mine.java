/*
 * Shows the signed-in user's worship items in a pull-to-refresh list and lets the user pay to send
 * one of them off. Loading starts in onActivityCreated or on pull-down: flag_send is set to 0,
 * postTask() posts the query built by getJSONObject, and the reply fills the static mList. Sending
 * starts in send_buddha, which records the item and position and asks for confirmation. payData
 * then pays through PayFbUtil, and its to_pay callback calls postTask(int) with flag_send still 1,
 * so the reply removes that item. Because flag_send chooses both the request and how the reply is
 * read, it must be set before each post.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_WebView_Buddha;
import com.eldero.qf.ui.adapter.Adapter_Worship_Mine;
import com.eldero.qf.ui.model.SendBuddhaModel;
import com.eldero.qf.ui.model.WorshipMineModel;
import com.eldero.qf.ui.model.WorshipModel;
import com.eldero.qf.util.PayFbUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的佛事
 */
public class Fragment_Worship_Mine extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private PullToRefreshListView refreshListView;// 列表
	private ListView mListView;
	private Adapter_Worship_Mine mAdapter;
	/**
	 * Static, so addBuddha can reach it without an instance and it outlives any one fragment; a
	 * query reply with items replaces it as a whole.
	 */
	private static List<WorshipModel> mList = new ArrayList<WorshipModel>();// 列表集合
	/**
	 * Bundle key that newInstance stores its string argument under; this class never reads it
	 * back.
	 */
	private static final String KEY = "Fragment_Wish_Public_All";

	/**
	 * Root view, inflated once and reused each time onCreateView runs again.
	 */
	private View view;
	/**
	 * Item chosen by send_buddha or buhhda_set; both request builders read its id and price when
	 * flag_send is 1, so it must be set first.
	 */
	private WorshipModel entity1;
	/**
	 * 0 means query the list and 1 means send an item. The callbacks read it when the reply
	 * arrives, so a change between post and reply changes how the reply is parsed.
	 */
	public int flag_send;
	private PayFbUtil payFbUtil;

	public static final synchronized Fragment_Worship_Mine newInstance(String strs)
	{
		Fragment_Worship_Mine f = new Fragment_Worship_Mine();
		Bundle b = new Bundle();
		b.putString(KEY, strs);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Created here rather than per payment, so payData always reuses the same instance.
		payFbUtil = new PayFbUtil(getActivity());
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only the first call builds the list and its listeners; later calls reuse the cached view
		// as it stands.
		if (view == null)
		{
			view = inflater.inflate(R.layout.fragment_wish_public, null);

			refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_wish_public);
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			mListView = refreshListView.getRefreshableView();
			mListView.setOnItemClickListener(this);

			refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
			{
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
				{
					flag_send = 0;
					postTask();
				}

				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
				{
					// Pull-up is never enabled by the mode above, so this only ends the refresh
					// indicator.
					refreshListView.onRefreshComplete();
				}
			});

		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
		{
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// First load after the activity exists, so getActivity and the cached view are both ready
		// for the reply.
		flag_send = 0;
		postTask();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Set by addBuddha or by a query that returned items; while it is true, every resume
		// rebuilds the adapter from mList.
		if (isreFresh)
		{
			if (mList == null || mList.size() <= 0)
			{
				setViewText(view, R.string.mine_no_content);
			}
			else
			{
				setViewTextGone(view);
				mAdapter = new Adapter_Worship_Mine(getActivity(), Fragment_Worship_Mine.this, mList);
				refreshListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Puts the item at the top of the shared list and sets the refresh flag, so the next onResume
	 * shows it.
	 */
	public static void addBuddha(WorshipModel entity)
	{
		mList.add(0, entity);
		isreFresh = true;
	}

	public static boolean isreFresh = false;
	/**
	 * Index of the item being sent; the success reply removes mList at this index, so the list
	 * must not be reordered before the reply arrives.
	 */
	private int mPosition;

	/**
	 * Used only after a payment. It shares postTask()'s reply handling but builds the request with
	 * setJSONObject, which adds vip_fb_cost.
	 */
	private void postTask(final int vip_fb_cost)
	{
		// Both the normal and the exception path of onSuccess dismiss this dialog.
		customProDialog.showProDialog("提交中...");
		try
		{
			this.postDataTask(setJSONObject(vip_fb_cost), new AjaxCallBack<String>()
			{
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					try
					{
						// Read when the reply arrives, not when the request was sent.
						if (flag_send == 0)
						{
							WorshipMineModel entity = fromJosn(t, null, WorshipMineModel.class);
							if (entity != null)
							{
								switch (entity.result)
								{
								case 1:// 查询列表
									if (flag_send == 0)
									{
										// An empty reply keeps whatever is already listed and
										// shows the empty-state text only when nothing is held.
										if (entity.list == null || entity.list.size() <= 0)
										{
											if (mList != null && mList.size() != 0)
											{

											}
											else
											{
												setViewText(view,
														R.string.mine_no_content);
											}
										}
										else
										{
											mList = entity.list;
											if (mList != null || mList.size() > 0)
											{
												setViewTextGone(view);
											}
											mAdapter = new Adapter_Worship_Mine(getActivity(),
													Fragment_Worship_Mine.this, mList);
											refreshListView.setAdapter(mAdapter);
											mAdapter.notifyDataSetChanged();
											isreFresh = true;
										}
									}
									break;

								case 0:

									if (mList != null && mList.size() != 0)
									{

									}
									else
									{
										setViewText(view, R.string.mine_no_content);
									}
									break;
								}

							}

						}
						else if (flag_send == 1)
						{
							SendBuddhaModel entity = fromJosn(t, null, SendBuddhaModel.class);
							if (entity != null)
							{
								switch (entity.result)
								{
								case 1:// 送佛成功

									if (entity != null)
									{
										// The reply carries the new balance, which is stored as a
										// string on the cached user and then refreshed.
										MApplication.getInstance().getUser_2().user_fb = ""
												+ entity.user_fb;
										MApplication.getInstance().refreshUser();
										// Removal by index: sending item 2 from a list of 5 leaves
										// 4 items, with old items 3 and 4 moved up to 2 and 3.
										mList.remove(mPosition);
										mAdapter = new Adapter_Worship_Mine(getActivity(),
												Fragment_Worship_Mine.this, mList);
										refreshListView.setAdapter(mAdapter);
										mAdapter.notifyDataSetChanged();
										if (mList == null || mList.size() == 0)
										{
											setViewText(view, R.string.mine_no_content);
										}
										Toast.makeText(getActivity(), "送佛成功！", Toast.LENGTH_SHORT).show();
									}
									break;

								case 0:

									if (mList != null && mList.size() != 0)
									{

									}
									else
									{
										setViewText(view, R.string.mine_no_content);
									}
									break;
								}

							}
						}

						customProDialog.dismiss();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// Ends the pull indicator even when parsing threw.
					refreshListView.onRefreshComplete();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					super.onFailure(t, errorNo, strMsg);
					refreshListView.onRefreshComplete();
					onBaseFailure(refreshListView);
				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Used for the list query; when flag_send is 1 it posts the send request without a vip_fb_cost
	 * field.
	 */
	private void postTask()
	{
		customProDialog.showProDialog("提交中...");
		try
		{
			this.postDataTask(getJSONObject(), new AjaxCallBack<String>()
			{
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					try
					{
						if (flag_send == 0)
						{
							WorshipMineModel entity = fromJosn(t, null, WorshipMineModel.class);
							if (entity != null)
							{
								switch (entity.result)
								{
								case 1:// 查询列表
									if (flag_send == 0)
									{
										if (entity.list == null || entity.list.size() <= 0)
										{
											if (mList != null && mList.size() != 0)
											{

											}
											else
											{
												setViewText(view,
														R.string.mine_no_content);
											}
										}
										else
										{
											// A non-empty reply replaces the shared list and sets
											// the refresh flag so later resumes redraw it.
											mList = entity.list;
											mAdapter = new Adapter_Worship_Mine(getActivity(),
													Fragment_Worship_Mine.this, mList);
											refreshListView.setAdapter(mAdapter);
											mAdapter.notifyDataSetChanged();
											isreFresh = true;
										}
									}
									break;

								case 0:

									if (mList != null && mList.size() != 0)
									{

									}
									else
									{
										setViewText(view, R.string.mine_no_content);
									}
									break;
								}

							}

						}
						else if (flag_send == 1)
						{
							SendBuddhaModel entity = fromJosn(t, null, SendBuddhaModel.class);
							if (entity != null)
							{
								switch (entity.result)
								{
								case 1:// 送佛成功

									if (entity != null)
									{
										MApplication.getInstance().getUser_2().user_fb = ""
												+ entity.user_fb;
										MApplication.getInstance().refreshUser();
										// Same index-based removal as the paid path; mPosition
										// comes from send_buddha.
										mList.remove(mPosition);
										mAdapter = new Adapter_Worship_Mine(getActivity(),
												Fragment_Worship_Mine.this, mList);
										refreshListView.setAdapter(mAdapter);
										mAdapter.notifyDataSetChanged();
										if (mList == null || mList.size() == 0)
										{
											setViewText(view, R.string.mine_no_content);
										}
										Toast.makeText(getActivity(), "送佛成功！", Toast.LENGTH_SHORT).show();
									}
									break;

								case 0:

									if (mList != null && mList.size() != 0)
									{

									}
									else
									{
										setViewText(view, R.string.mine_no_content);
									}
									break;
								}

							}
						}

						customProDialog.dismiss();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						customProDialog.dismiss();
					}
					refreshListView.onRefreshComplete();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					super.onFailure(t, errorNo, strMsg);
					refreshListView.onRefreshComplete();
					onBaseFailure(refreshListView);
				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

	}

	@Override
	public <T> void reshDownToFragmentView(List<T> listModel)
	{
	}

	@Override
	public <T> void reshUpToFragmentView(List<T> listModel)
	{
	}

	@Override
	protected boolean isTitleView()
	{
		// False here, so this fragment has no title view of its own.
		return false;
	}

	@Override
	public String getJSONObject() throws JSONException
	{
		JSONObject mJson = new JSONObject();
		if (flag_send == 0)
		{
			mJson.put("action", "appBuddha/queryMyWorship");
			mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
		}
		else if (flag_send == 1)
		{
			mJson.put("action", "appBuddha/updatePersonalWorship");
			mJson.put("personal_worship_id", entity1.personal_worship_id);
			mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
			mJson.put("fb_cost", entity1.fo_clear_price);
			mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
			// The session fields reuse the user's id and account, not a separate token.
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		}
		return mJson.toString();
	}
	
	public String setJSONObject(int vip_fb_cost) throws JSONException
	{
		JSONObject mJson = new JSONObject();
		if (flag_send == 0)
		{
			mJson.put("action", "appBuddha/queryMyWorship");
			mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
		}
		else if (flag_send == 1)
		{
			mJson.put("action", "appBuddha/updatePersonalWorship");
			mJson.put("personal_worship_id", entity1.personal_worship_id);
			mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);
			mJson.put("fb_cost", entity1.fo_clear_price);
			mJson.put("vip_fb_cost", vip_fb_cost);
			mJson.put("user_id", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
			mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		}
		return mJson.toString();
	}

	public void send_buddha(int position)
	{
		flag_send = 1;
		mPosition = position;
		entity1 = (WorshipModel) mAdapter.getItem(position);
		customDialog.showDialog("提示", "送佛需要" + entity1.fo_clear_price + "福币，你确定要送佛么？", "确定", "取消", true);
		// Confirm starts the payment and closes the dialog; cancel only closes it.
		customDialog.getSureBtn().setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				payData();
				customDialog.dismiss();
			}

		});
		customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				customDialog.dismiss();
			}

		});
	}

	protected void payData()
	{
		payFbUtil.pay("送佛", "送佛:" + entity1.personal_worship_fo_name,
				entity1.fo_clear_price, new PayFbUtil.NextCallback()
				{

					@Override
					public void to_pay(int vip_fb_cost)
					{
						postTask(vip_fb_cost);
					}

					@Override
					public void to_cancel()
					{

					}

					@Override
					public void to_rechargeable()
					{

					}
				});

	}

	/*
	 * 佛事设置
	 */
	public void buhhda_set(int position)
	{
		entity1 = (WorshipModel) mAdapter.getItem(position);
		jumpActivity(entity1.personal_worship_fo_name,
				Activity_WebView_Buddha.class,
				false,
				Activity_WebView_Buddha.KEY_URL,
				"http://www.app.example/webLifo/queryFoPersonalWorshipForAppBz?"
						+ "personal_worship_id="
						+ entity1.personal_worship_id
						+ "&user_id="
						+ MApplication.getInstance().getUser_2().user_id);
	}
}
