/*
 * Changes the signed-in user's password. The button handler checks that the old and new fields are
 * filled and that the new one matches its repeat. submit() then posts the old and new passwords
 * together with the stored user's id and account. On result 1 it shows a success toast and closes;
 * otherwise it shows the server's msg.
 */
package com.eldero.qf.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.Model_Pwd_Return;
import com.eldero.qf.util.LFormat;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpDataPwdActivity extends BaseFragmentActivity
{
	/**
	 * The old password, the new password and the repeat of the new one.
	 */
	private EditText edtOld, edtNew, edtRe;

	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_updata_pwd);
	}

	@Override
	public void findViewById()
	{
		MApplication.getInstance().addActivity(this);
		setViewTitle("修改密码");
		setLeftBtn(R.drawable.left_button, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishActivity();
			}
		});
		edtOld = (EditText) findViewById(R.id.edt_old_pwd);
		edtNew = (EditText) findViewById(R.id.edt_new_pwd);
		edtRe = (EditText) findViewById(R.id.edt_re_pwd);
	}

	@Override
	public void setListener()
	{
		findViewById(R.id.btn_updata_pwd).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the old and new fields are checked for emptiness; the repeat field only
				// needs to equal the new one.
				if (LFormat.isEmpty(edtOld.getText().toString()) || LFormat.isEmpty(edtNew.getText().toString()))
				{
					Toast.makeText(getApplicationContext(), "请填写密码！", Toast.LENGTH_SHORT).show();
				}
				else if (!LFormat.isEqual(edtNew.getText().toString(), edtRe.getText().toString()))
				{
					Toast.makeText(getApplicationContext(), "两次密码不一致！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					submit();
				}
			}
		});
	}

	private void submit()
	{
		// The dialog is shown before the post, and the success callback dismisses it.
		customProDialog.showProDialog("提交中...");
		try
		{
			postDataTask(getJSONObject(), new AjaxCallBack<String>()
			{
				@Override
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					customProDialog.dismiss();
					try
					{
						// A reply that cannot be parsed is only logged, and the screen stays open.
						Model_Pwd_Return entity = fromJosn(t, null, Model_Pwd_Return.class);
						if (entity.result == 1)
						{
							Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
							finishActivity();
						}
						else
						{
							Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isTitleView()
	{
		return true;
	}

	@Override
	public String getJSONObject() throws JSONException
	{
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appUsers/updatePwd");
		// The session fields come from the stored user, so a user must be signed in.
		mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
		mJson.put("old_pwd", edtOld.getText().toString().trim());
		mJson.put("new_pwd", edtNew.getText().toString().trim());
		return mJson.toString();
	}
}
