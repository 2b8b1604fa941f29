/*
 * Shows the spirit tablets of one ancestral hall in a list and lets each one be edited on a
 * separate screen. onCreate takes the hall id from intent extra "0", and init posts the body built
 * by getJSONObject through postDataTask. On success the parsed list feeds an
 * EditSpiritTabletAdapter. Tapping an item starts EditSpiritTabletInfoActivity for a result,
 * passing the model and its position. onActivityResult then writes the returned model back into
 * the adapter at that position.
 */
package com.eldero.qf.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.EditSpiritTabletAdapter;
import com.eldero.qf.ui.model.EditSpiritTabletModel;
import com.eldero.qf.ui.model.EditSpiritTabletModelList;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSpiritTabletActivity extends BaseFragmentActivity {

    /**
     * Request code shared by startActivityForResult and the check in onActivityResult.
     */
    public static int REQUESTCODE = 0;
    private String ancestral_hall_obid;
    private ListView listView;
    private EditSpiritTabletAdapter editSpiritTabletAdapter;
    private List<EditSpiritTabletModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MApplication.getInstance().addActivity(this);

        ancestral_hall_obid = this.getIntent().getStringExtra("0");
        init();
    }

    @Override
    public void setContentView() {
        this.setContentView(R.layout.edit_spirit_tablet_activity);
    }

    @Override
    public void findViewById() {
        this.setViewTitle("编辑牌位");
        listView = (ListView) this.findViewById(R.id.listView);

    }

    @Override
    public void setListener() {
        this.setLeftBtn(R.drawable.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditSpiritTabletActivity.this.finishActivity();
            }
        });
    }

    private void init() {
        // The progress dialog is dismissed on the success path and on exceptions thrown while
        // posting.
        customProDialog.showProDialog("加载中...");
        try {
            this.postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    EditSpiritTabletActivity.this.onBaseFailure(null);
                }

                @Override
                public void onSuccess(String t) {
                    try {
                        EditSpiritTabletModelList editSpiritTabletModelList = (EditSpiritTabletModelList) EditSpiritTabletActivity.this.fromJosn(t, null, EditSpiritTabletModelList.class);
                        // Only result == 1 fills the list; any other result shows the
                        // empty-content text when nothing was loaded before, which is always so
                        // here, since init runs once and list starts null.
                        if (editSpiritTabletModelList.result == 1) {
                            list = editSpiritTabletModelList.getList();
                            editSpiritTabletAdapter = new EditSpiritTabletAdapter(getApplicationContext(), list, onClickListener);
                            listView.setAdapter(editSpiritTabletAdapter);
                        } else {
                            if (list == null || list.size() == 0) {
                                EditSpiritTabletActivity.this.setViewText(R.string.spirit_no_content);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure leaves the list unset; control still falls through to
                        // the dismiss below.
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    super.onSuccess(t);
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    // the clicked view's tag holds the item position
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter must store the row position as an Integer tag on the clicked view,
            // otherwise the cast or unboxing fails.
            int p = (Integer) v.getTag();
            EditSpiritTabletModel cuModel = (EditSpiritTabletModel) editSpiritTabletAdapter.getItem(p);
            Intent intent = new Intent(getApplicationContext(), EditSpiritTabletInfoActivity.class);
            // The model goes out as extra "0" and its position as "1"; onActivityResult reads the
            // edited model and position back from the same keys.
            intent.putExtra("0", cuModel);
            intent.putExtra("1", p);
            startActivityForResult(intent, REQUESTCODE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancelled results and null intents; the adapter null check
        // covers a result arriving when the list never loaded.
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("1", -1);
            if (editSpiritTabletAdapter != null) {
                editSpiritTabletAdapter.setItem(position, (EditSpiritTabletModel) data.getSerializableExtra("0"));
                editSpiritTabletAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        // Request body: the server action name plus the hall id read in onCreate.
        mJson.put("action", "appAncestralHall/queryDeadList");
        mJson.put("ancestral_hall_obid", ancestral_hall_obid);
        return mJson.toString();
    }

    /**
     * 是否需要设置自定义标题
     */
    @Override
    protected boolean isTitleView() {
        return true;
    }

}
