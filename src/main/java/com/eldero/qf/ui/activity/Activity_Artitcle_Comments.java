/*
 * Shows one article's comments as a paged pull-to-refresh list, and lets the user post a comment,
 * reply to a comment, or copy or delete a comment from a small dialog. onCreate reads the article
 * id from the intent and calls init, which posts the query built by getJSONObject and fills or
 * extends the adapter from the response. The paging cursor fields comment_id and respond_add_time
 * start at "-1" for the first page; a pull-down resets them, and a pull-up sets them from the
 * adapter's last item. replyUser and replyUserClear set and reset the reply-target fields that
 * sendJSONObject reads. onBtnClickListener stores the tapped comment in model and position for the
 * dialog actions handled in onClick.
 */
package com.eldero.qf.ui.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.Adapter_ArticleComments_List;
import com.eldero.qf.ui.model.ArtitcleCommentsModel;
import com.eldero.qf.ui.model.ArtitcleCommentsModelList;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Artitcle_Comments extends BaseFragmentActivity implements
		View.OnClickListener {
	private List<ArtitcleCommentsModel> listModel;
	private PullToRefreshListView pull_refresh_ListView;
	private ListView lv;
	private Adapter_ArticleComments_List adapter_ArticleComments_List;
	private EditText ed;
	private Button sendBtn;
	/**
	 * comment_id and respond_add_time form the paging cursor, where "-1" means the first page. The
	 * be_respond_* fields and article_comment stay empty until replyUser picks a target comment.
	 */
	private String comments_id, be_respond_id = "", be_respond_name = "",
			be_respond_head_photo = "", comment_id = "-1",
			respond_add_time = "-1", article_comment = "",cemetery_id,cemetery_id_mongo;
	private ImageButton tag_btn;
	private TextView tag_tv;
	private RelativeLayout tag_re;
	/**
	 * A value of 1 posts a comment on the article itself; 2 posts a reply to the comment chosen in
	 * replyUser.
	 */
	private int respond_type = 1;
	/**
	 * Holds the comment whose action button was tapped last; onClick's copy and delete cases read
	 * it with position.
	 */
	private ArtitcleCommentsModel model;
	private AlertDialog mAlertDialog;
	private int position;
	private ClipData myClip;
	private ClipboardManager myClipboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MApplication.getInstance().addActivity(this);
		// The extras are read under the keys "0", "1" and "2"; comments_id is later sent as
		// article_id in every request.
		comments_id = this.getIntent().getStringExtra("0");
		cemetery_id = this.getIntent().getStringExtra("1");
		cemetery_id_mongo = this.getIntent().getStringExtra("2");
		// The progress dialog is shown before the first request, and init's callbacks dismiss it.
		customProDialog.showProDialog("加载中...");
		myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		init();

	}

	@SuppressWarnings("deprecation")
	private void init() {
		try {
			// The callbacks use lv and pull_refresh_ListView, so findViewById must have run before
			// any response arrives.
			this.postDataTask(getJSONObject(), new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(pull_refresh_ListView);

				}

				@Override
				public void onSuccess(String t) {
					try {
						ArtitcleCommentsModelList model = (ArtitcleCommentsModelList) fromJosn(
								t, null, ArtitcleCommentsModelList.class);
						// Only result 1 counts as success; any other value shows the server's msg
						// as a toast.
						if (model.result == 1) {
							listModel = model.getList();
							// A null adapter means this is the first page, or that a pull-down or
							// delete has just dropped the old adapter. A fresh adapter is then
							// built over the new list.
							if (adapter_ArticleComments_List == null) {
								adapter_ArticleComments_List = new Adapter_ArticleComments_List(
										getApplicationContext(), listModel,
										onItemClickListener,onBtnClickListener);
								lv.setAdapter(adapter_ArticleComments_List);
							} else {
								// A pull-up response is appended to the existing adapter, so
								// earlier pages stay in place.
								for (ArtitcleCommentsModel item : model
										.getList()) {
									adapter_ArticleComments_List
											.addItem(item);
								}
								adapter_ArticleComments_List
										.notifyDataSetChanged();
							}

						} else {
							Toast.makeText(getApplicationContext(),
									model.msg, Toast.LENGTH_SHORT).show();
						}
						customProDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					super.onSuccess(t);
					// This runs after the try block, so the refresh indicator stops even when
					// parsing throws.
					pull_refresh_ListView.onRefreshComplete();
				}

			});
		} catch (Exception e) {
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.artitcle_comments_activity);
	}

	@Override
	public void findViewById() {
		setViewTitle("最新评论");
		pull_refresh_ListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_ListView);
		// BOTH enables pull-down (reload from the start) and pull-up (load the next page).
		pull_refresh_ListView.setMode(PullToRefreshBase.Mode.BOTH);
		lv = pull_refresh_ListView.getRefreshableView();
		ed = (EditText) this.findViewById(R.id.editText);
		sendBtn = (Button) this.findViewById(R.id.sendBtn);
		tag_btn = (ImageButton) this.findViewById(R.id.tag_btn);
		tag_tv = (TextView) this.findViewById(R.id.tag_tv);
		tag_re = (RelativeLayout) this.findViewById(R.id.tag_re);
	}

	@Override
	public void setListener() {
		sendBtn.setOnClickListener(this);
		setLeftBtn(R.drawable.left_button, this);
		pull_refresh_ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The cursor is reset and the adapter dropped, so init's success path builds a new
				// adapter from the first page.
				comment_id = "-1";
				respond_add_time = "-1";
				if (listModel != null)
					listModel.clear();

				if (adapter_ArticleComments_List != null)
					adapter_ArticleComments_List = null;

				init();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The next page starts after the adapter's last item. For example, a last id of
				// "abc" with time 1700 is sent as comment_id "abc" and respond_add_time "1700".
				if (adapter_ArticleComments_List != null) {
					comment_id = adapter_ArticleComments_List.getLastId();
					respond_add_time = String
							.valueOf(adapter_ArticleComments_List
									.getLastTime());
					init();
				}
			}
		});
		tag_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag button cancels the reply target, so the next send is a top-level comment
				// again.
				replyUserClear();
			}
		});
	}

	private View.OnClickListener onItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The model is read from the tag on the row's tv_article_see child, so the adapter
			// must set that tag.
			ArtitcleCommentsModel model = (ArtitcleCommentsModel) v.findViewById(R.id.tv_article_see).getTag();
			replyUser(model);
		}
	};

	private View.OnClickListener onBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			model = (ArtitcleCommentsModel) v.getTag();
			// The row position is stored under the R.integer.tag key. Delete is offered only when
			// the comment's respond_id matches the logged-in user's _id.
			position = (Integer) v.getTag(R.integer.tag);
			if (model.getRespond_id().equals(MApplication.getInstance().getUser_2()._id))
				showAlertDialog("", "复制", "", "", "删除");
			else
				showAlertDialog("", "复制", "", "", "");

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			this.finish();
			break;
		case R.id.sendBtn:
			sendMsg();
			break;
		// The alert_cancel view serves as the delete option; showAlertDialog gives it the text 删除.
		case R.id.alert_cancel:// 删除
			deleteComment(model, position);
			mAlertDialog.dismiss();
			break;
		case R.id.alert_content1:// 复制
			// The comment's respond_info text goes to the clipboard as plain text.
			String text = model.getRespond_info();
			myClip = ClipData.newPlainText("text", text);
			myClipboard.setPrimaryClip(myClip);
			Toast.makeText(getApplicationContext(), "已复制到剪切板",
					Toast.LENGTH_SHORT).show();
			mAlertDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送回复
	 */
	@SuppressWarnings("deprecation")
	private void sendMsg() {
		// Input that is empty or only whitespace is rejected before any request is made.
		if (TextUtils.isEmpty(ed.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请输入回复内容",
					Toast.LENGTH_SHORT).show();
		} else {
			customProDialog.showProDialog("评论中...");
			try {
				this.postDataTask(sendJSONObject(),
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
									ArtitcleCommentsModelList newModel = (ArtitcleCommentsModelList) fromJosn(
											t, null, ArtitcleCommentsModelList.class);
									if (newModel.result == 1) {

										if (adapter_ArticleComments_List != null) {
											// The server returns the new comment through getMap,
											// and it is placed at the top of the list.
											adapter_ArticleComments_List.addFirstItem(newModel.getMap());
										} else {
											// No adapter exists yet, for example when the first
											// load failed, so a list and adapter are created
											// holding just the new comment.
											if (listModel == null)
												listModel = new ArrayList<>();
											listModel.add(newModel.getMap());
											adapter_ArticleComments_List = new Adapter_ArticleComments_List(getApplicationContext(), listModel,onItemClickListener,onBtnClickListener);
											lv.setAdapter(adapter_ArticleComments_List);
										}
									} else {
										Toast.makeText(
												getApplicationContext(),
												newModel.msg,
												Toast.LENGTH_SHORT).show();
									}
									customProDialog.dismiss();
									// The input and the reply target are cleared after any parsed
									// response, including a failure result.
									ed.setText("");

									replyUserClear();
								} catch (Exception e) {
									customProDialog.dismiss();
									e.printStackTrace();

								}
								super.onSuccess(t);

							}

						});
			} catch (Exception e) {
				customProDialog.dismiss();
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getJSONObject() throws JSONException {

		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/queryArticleCommentList");
		mJson.put("article_id", comments_id);
		// These two keys carry the paging cursor. Both are "-1" for the first page.
		mJson.put("comment_id", comment_id);
		mJson.put("respond_add_time", respond_add_time);

		return mJson.toString();
	}

	public String sendJSONObject() throws JSONException {

		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/addArticleComment");
		mJson.put("article_id", comments_id);
		// The sender's id, nickname and photo come from the current user held by MApplication.
		mJson.put("respond_id",  MApplication.getInstance().getUser_2()._id);
		mJson.put("respond_av_user_obj_id", "");
		mJson.put("respond_name", MApplication.getInstance().getUser_2().user_nick_name);//你自己名字
		mJson.put("respond_head_photo", MApplication.getInstance().getUser_2().user_head_photo);//你头像
		mJson.put("be_respond_id", be_respond_id);
		mJson.put("be_respond_name", be_respond_name);
		mJson.put("be_respond_head_photo", be_respond_head_photo);
		mJson.put("respond_type", respond_type);
		mJson.put("respond_info", ed.getText().toString().trim());
		// For a top-level comment the article id is sent as article_comment; for a reply, the _id
		// of the replied-to comment is sent instead.
		mJson.put("article_comment", respond_type == 1 ? comments_id
				: article_comment);
		mJson.put("cemetery_id_mongo", cemetery_id_mongo);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		

		return mJson.toString();
	}

	@Override
	protected boolean isTitleView() {
		return true;
	}

	/**
	 * 弹出dialog
	 */
	private void showAlertDialog(String str, String gradeLAnd_ed,
			String gradeLAndBtn, String phoneLAndBtn, String conting) {
		// 自定义的xml布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_dialog_selectsingle, null);
		TextView alertTitle = (TextView) view.findViewById(R.id.alert_title);
		TextView alertContent1 = (TextView) view
				.findViewById(R.id.alert_content1);
		TextView alertContent2 = (TextView) view
				.findViewById(R.id.alert_content2);
		TextView alertCancel = (TextView) view.findViewById(R.id.alert_cancel);

		alertTitle.setVisibility(View.GONE);
		alertContent1.setText(gradeLAnd_ed);
		alertContent2.setText(gradeLAndBtn);
		alertContent2.setVisibility(View.GONE);
		// An empty conting hides the delete option. onBtnClickListener passes "" for comments by
		// other users.
		if (conting.equals("")) {
			alertCancel.setVisibility(View.GONE);
		} else {
			alertCancel.setVisibility(View.VISIBLE);
			alertCancel.setText(conting);
		}
		alertContent1.setOnClickListener(this);
		alertCancel.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The custom view is set on the window after show(), because the dialog installs its own
		// content when it is first shown.
		mAlertDialog = builder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);

	}

	/*
	 * 点击item
	 */
	protected void replyUser(ArtitcleCommentsModel model) {
		tag_re.setVisibility(View.VISIBLE);
		// The reply banner names the target, for example "回复:Li" for a comment whose respond_name
		// is Li.
		tag_tv.setText("回复:" + model.getRespond_name());
		be_respond_id = model.getRespond_id();
		be_respond_name = model.getRespond_name();
		be_respond_head_photo = model.getBe_respond_head_photo();
		// The replied-to comment's _id is what sendJSONObject sends as article_comment when
		// respond_type is 2.
		article_comment = model.get_id();
		respond_type = 2;
	}

	/**
	 * 回复完毕，重置内容
	 */
	protected void replyUserClear() {
		// Returns the form to top-level commenting with respond_type 1 and empty target fields.
		tag_re.setVisibility(View.GONE);
		tag_tv.setText("");
		be_respond_id = "";
		be_respond_name = "";
		be_respond_head_photo = "";
		article_comment = "";
		respond_type = 1;
	}

	@SuppressWarnings("deprecation")
	private void deleteComment(final ArtitcleCommentsModel model,
			final int position) {
		customProDialog.showProDialog("删除中...");
		try {
			// The request carries the comment's _id. On success, the list is reloaded from the
			// first page rather than the single row being removed at position.
			this.postDataTask(deleteJSONObject(model.get_id()), new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);

				}

				@Override
				public void onSuccess(String t) {
					try {
						JSONObject jb = new JSONObject(fromJosn(t));
						// Here result is compared as the string "1", while init reads result as a
						// number.
						if (jb.getString("result").equals("1")) {
							// The cursor is reset and the adapter dropped so init rebuilds the
							// list without the deleted comment.
							comment_id = "-1";
							respond_add_time = "-1";
							if (listModel != null)
								listModel.clear();

							if (adapter_ArticleComments_List != null) {
								adapter_ArticleComments_List
										.notifyDataSetChanged();
								adapter_ArticleComments_List = null;
							}
							init();
							Toast.makeText(getApplicationContext(), "删除成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(),
									jb.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						customProDialog.dismiss();
					}
					// The dialog is dismissed after the try block, so it closes on every parsed or
					// failed response.
					customProDialog.dismiss();
					super.onSuccess(t);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			customProDialog.dismiss();
		}
	}

	/**
	 * Builds the delete request from the comment id plus the current user's id and account as
	 * session fields.
	 */
	public String deleteJSONObject(String id) throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appCemetery/deleteArticleComment");
		mJson.put("comment_id", id);
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);

		return mJson.toString();
	}

}
