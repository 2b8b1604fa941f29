/*
 * Shows the signed-in user's ancestral halls as swipeable pages, with a menu grid of management
 * actions for whichever page is showing. On start it asks the server for the user's halls, loads
 * them into the shared static list `AncestralModelManager.ancestral_pool`, and then binds that
 * list to the pager. Swiping calls reshView to fill in the detail labels, and nearly every action
 * reads the pool entry at the pager's current index. Deleting a hall first asks for confirmation,
 * then sends a server request, leaves the hall's Rong IM group and drops the hall from the pool.
 * Returning from the web page with result code 1 reloads everything, and destroying the screen
 * empties the pool.
 */
package com.eldero.qf.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.adapter.AncestralManagePagerAdapter;
import com.eldero.qf.ui.adapter.GraverardMenuAdapter;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.custom.MyViewPager;
import com.eldero.qf.ui.manager.AncestralModelManager;
import com.eldero.qf.ui.model.AncestralManageModeLlist;
import com.eldero.qf.ui.model.MenuListModel;
import com.eldero.qf.ui.model.FriendModel;
import com.eldero.qf.ui.model.RUserGroupList;
import com.eldero.qf.util.RongIMUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明 宗祠管理
 */
public class AncestralManageActivity extends BaseFragmentActivity {
    /**
     * Starts out GONE and is never made visible again anywhere in this class.
     */
    private LinearLayout view_lin;// 背景
    /**
     * Row showing the current hall's number; reshView hides it when there is no data and shows it
     * when a hall is selected.
     */
    private LinearLayout view_number;//4. 号码分类
    private TextView view_number_id_textView;//4. id textView

    /**
     * These labels are overwritten on every reshView call, with "0"/"无" placeholders when the pool
     * is empty or the index is negative.
     */
    private TextView token_textView;//5.令牌
    private TextView id_textView;//6.id
    private TextView incense_tv;//7.香火值
    private TextView fb_tv;//8.分币余额值
    private TextView ancestral_tv;//9,视图控制
    private LinearLayout lin;//9.2 背景设置透明

    private Button arrangement_button;//10.安排祠堂
    private Button sacrifice_button;//11.宗祠祭祀

    /**
     * Height-to-width ratio shared by the placeholder and the pager, so the card is 5/8 as tall as
     * it is wide.
     */
    private float aspectRatio = 0.625f;
    private DisplayMetrics localDisplayMetrics;
    /**
     * Card size in pixels, computed once in findViewById and reused through param for the
     * placeholder, the pager and each adapter page.
     */
    private float width;
    private float height;
    private RelativeLayout.LayoutParams param;
    private TextView titleTv;

    /**
     * Image inside the "no hall yet" placeholder; reshView resets it to the add background when
     * the pool is empty.
     */
    private ImageView view_ImageView;// 1.添加图片
    private RelativeLayout view_RelativeLayout;// 2.增加

    /**
     * Pager whose current item is the index into ancestral_pool that every menu action, deletion
     * and web jump reads.
     */
    private MyViewPager myViewPager;// 3.扬,数组显示

    /**
     * Fixed 13-entry menu; the adapter gets the list once and the list is never changed
     * afterwards.
     */
    private GraverardMenuAdapter view2_graverardMenuAdapter;// 多gridview_Adapter
    private List<MenuListModel> view2_MenuList;// 多Model
    private MyGridView view2_myGridView;// 多girdview

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application object before any data is requested.
        MApplication.getInstance().addActivity(this);
        // Fires the first load request straight away; the pager stays without an adapter until the
        // response arrives.
        init();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.ancestral_manage_activity);

    }

    @Override
    public void findViewById() {

        view_lin = (LinearLayout) findViewById(R.id.view_lin);
        // Hidden once here and never shown again.
        view_lin.setVisibility(View.GONE);

        view_number = (LinearLayout) findViewById(R.id.view_number);

        view_number_id_textView = (TextView) findViewById(R.id.view_number_id_textView);
        setViewTitle("宗祠管理");

        //多gridView
        view2_MenuList = new ArrayList<MenuListModel>();
        // The third argument of each entry is the number the click switch below dispatches on, so
        // reordering entries keeps each action tied to its label; id 5 is not in this list.
        view2_MenuList.add(new MenuListModel("编辑族谱", R.drawable.manage_a, 0));
        view2_MenuList.add(new MenuListModel("编辑牌位", R.drawable.manage_p, 1));
        view2_MenuList.add(new MenuListModel("关联墓园", R.drawable.manage_n, 2));
        view2_MenuList.add(new MenuListModel("关联账号", R.drawable.manage_o, 3));
        view2_MenuList.add(new MenuListModel("宗祠信息", R.drawable.manage_e, 4));
        view2_MenuList.add(new MenuListModel("议事堂", R.drawable.manage_d, 6));
        view2_MenuList.add(new MenuListModel("家族历史", R.drawable.manage_g, 7));
        view2_MenuList.add(new MenuListModel("家族相册", R.drawable.manage_c, 8));
        view2_MenuList.add(new MenuListModel("特殊祭日", R.drawable.manage_b, 9));
        view2_MenuList.add(new MenuListModel("背景音乐", R.drawable.manage_i, 10));
        view2_MenuList.add(new MenuListModel("权限设置", R.drawable.manage_j, 11));
        view2_MenuList.add(new MenuListModel("祭祀管理", R.drawable.manage_kk, 12));
        view2_MenuList.add(new MenuListModel("删除宗祠", R.drawable.manage_l, 13));

        // Card width is the screen width minus 20dp. For example, 1080px at density 3 gives 1080 −
        // 60 = 1020, and the height is 1020 × 0.625 = 637.5, stored as 637 by the int cast.
        localDisplayMetrics = getResources().getDisplayMetrics();
        width = localDisplayMetrics.widthPixels - 20 * localDisplayMetrics.density;
        height = width * aspectRatio;
        param = new RelativeLayout.LayoutParams((int) width, (int) height);

        titleTv = (TextView) findViewById(R.id.view_title);

        view_ImageView = (ImageView) findViewById(R.id.view_ImageView);// 1.添加图片
        view_RelativeLayout = (RelativeLayout) findViewById(R.id.view_RelativeLayout);// 2.增加

        myViewPager = (MyViewPager) findViewById(R.id.view_ViewPager);// 3.扬,数组显示

        token_textView = (TextView) findViewById(R.id.token_textView);
        id_textView = (TextView) findViewById(R.id.id_textView);
        incense_tv = (TextView) findViewById(R.id.incense_tv);
        fb_tv = (TextView) findViewById(R.id.fb_tv);
        ancestral_tv = (TextView) findViewById(R.id.ancestral_tv);
        lin = (LinearLayout) findViewById(R.id.lin);
        // Drawable alpha runs from 0 to 255, so 200 leaves the panel background about 78% opaque;
        // this assumes the layout gives the panel a background, since getBackground() is
        // dereferenced directly.
        lin.getBackground().setAlpha(200);

        arrangement_button = (Button) findViewById(R.id.arrangement_button);
        sacrifice_button = (Button) findViewById(R.id.sacrifice_button);

        // The placeholder and the pager get the same size, so switching between empty and loaded
        // states does not shift the layout below them.
        view_RelativeLayout.setLayoutParams(param);
        myViewPager.setLayoutParams(param);

        view2_myGridView = (MyGridView) findViewById(R.id.view2_myGridView);
        view2_graverardMenuAdapter = new GraverardMenuAdapter(this, view2_MenuList);
        view2_myGridView.setAdapter(view2_graverardMenuAdapter);
        // Keeps the grid from taking focus away from the surrounding content.
        view2_myGridView.setFocusable(false);//不获得焦点
    }

    @Override
    public void setListener() {

        // Both the arrangement and sacrifice buttons open the same web page for the current hall.
        arrangement_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null adapter plus a non-empty pool is the "data loaded" test used
                // throughout; without it, goToWeb would index an empty pool.
                if (ancestralManagePagerAdapter != null&&AncestralModelManager.ancestral_pool.size()!=0){
                    goToWeb();
                }else {
                    Toast.makeText(getApplicationContext(),"暂无数据",Toast.LENGTH_SHORT).show();
                }
            }
        });
        sacrifice_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ancestralManagePagerAdapter != null&&AncestralModelManager.ancestral_pool.size()!=0){
                    goToWeb();
                }else {
                    Toast.makeText(getApplicationContext(),"暂无数据",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Title-bar "创建" and the empty placeholder both open hall creation, passing the current
        // pool size as "tagId".
        setRightBtn("创建", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                jumpActivity(Activity_HallManager_Create.class, false, "tagId",
                        AncestralModelManager.ancestral_pool.size());
            }
        });
        setLeftBtn(R.drawable.left_button, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finishActivity();
            }
        });
        view_RelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                jumpActivity(Activity_HallManager_Create.class, false, "tagId",
                        AncestralModelManager.ancestral_pool.size());
            }
        });

        // Keeps the detail labels in step with the page that is visible; the scroll callbacks are
        // not used.
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // position is the new index into ancestral_pool, so the labels always describe the
                // page on screen.
                reshView(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        view2_myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every action reads ancestral_pool at the pager's current index, so it needs the
                // same loaded-data guard as the buttons.
                if (ancestralManagePagerAdapter != null&&AncestralModelManager.ancestral_pool.size()!=0) {
                    View tv = view.findViewById(R.id.graverard_menu_title);

                    // Dispatches on the Integer tag of the tapped cell's title view; the case
                    // labels match the ids given to the MenuListModel entries.
                    switch ((Integer) tv.getTag()) {
                        case 0:
                            // The family-tree editor receives the hall's _id, its ancestral_myid,
                            // the flag true and the Gxzhck value under keys "0" to "3", and makes
                            // no permission check here.
                            Map<String,Object> map = new HashMap<String, Object>();
                            map.put("0",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
                            map.put("1",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_myid());
                            map.put("2",true);
                            map.put("3",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck());
                            jumpActivity(EditAncestralActivity.class,false,map);
                            break;
                        case 1:
                            // When getGxzhck() returns 1, this action and most of the ones below
                            // show "暂无权限" and do not navigate. Any other value opens the editor
                            // with the hall's _id.
                            if (AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck()!=1)
                            jumpActivity(EditSpiritTabletActivity.class, false, "0",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
                            else
                                Toast.makeText(getApplicationContext(),"暂无权限",Toast.LENGTH_LONG).show();
                            break;

                        case 2:
                            if (AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck()!=1)
                                jumpActivity(Activity_HallManager_AssociateGrave.class, false, "1", AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
                            else
                                Toast.makeText(getApplicationContext(),"暂无权限",Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            if (AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck()!=1)
                                jumpActivity(AssociationAccountActivity.class, false, "0", AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
                            else
                                Toast.makeText(getApplicationContext(),"暂无权限",Toast.LENGTH_LONG).show();
                            break;
                        // The hall-info screen gets the pager index rather than the hall id, so it
                        // refers to the hall by its position in the shared pool.
                        case 4:
                            if (AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck()!=1)
                                jumpActivity(Activity_HallManager_HallMsg.class, false, "1", myViewPager.getCurrentItem());
                            else
                                Toast.makeText(getApplicationContext(),"暂无权限",Toast.LENGTH_LONG).show();
                            break;
                        // Unlike the other checks, here a Gxzhck value of 1 suppresses the "not
                        // yet open" toast, and no other action is taken.
                        case 5:
                            if (AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck()!=1)
                            Toast.makeText(getApplicationContext(),"暂未开放！",Toast.LENGTH_SHORT).show();

                            break;
                        case 6:

                            // Sets the field that getGroupAllJSONObject reads. It must be assigned
                            // before getGroupInfo builds its request, or the member query would go
                            // out with the previous hall's id.
                            currentGroupId = AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_myid();
                            // Builds the Rong IM group object: its id is the hall's ancestral_myid
                            // as text, its name is the surname plus "氏宗祠(群)", and its portrait is
                            // the hall's external image URI.
                            io.rong.imlib.model.Group mGroup = new io.rong.imlib.model.Group(""
                                    + AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_myid()
                                    , AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_hall_surname() + "氏宗祠(群)", Uri.parse(AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_hall_external_img()));

                            // Fetches the member list first and opens the group chat only after
                            // that response arrives.
                            getGroupInfo(mGroup, ""
                                    + AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem())
                                    .getAncestral_myid());
                            break;
                        case 7:

                            // Family history gets the hall's surname origin, family instructions
                            // and major events, plus true and the page index under key "5", with
                            // no permission check.
                            Map<String,Object> map2 = new HashMap<>();
                            map2.put("0",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
                            map2.put("1",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getSurname_origin());
                            map2.put("2",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getFamily_instructions());
                            map2.put("3",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getBig_event());
                            map2.put("4",true);
                            map2.put("5",myViewPager.getCurrentItem());
                            jumpActivity(Activity_HallManager_FamilyHistory.class, false, map2);
                            break;
                        case 8:
                             // The album receives the surname and the Gxzhck value, so any
                             // restriction is left to that screen.
                             Map<String,Object> map1 = new HashMap<String, Object>();
                            map1.put("0",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
                            map1.put("1",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_hall_surname());
                            map1.put("2",true);
                            map1.put("3",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck());
                            jumpActivity(HistoryAncestralPhotoActivity.class,false,map1);
                            break;
                        // The special memorial-days screen needs both the database _id and the
                        // numeric ancestral_myid.
                        case 9:
                            if (AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck()!=1){
                                Map<String, Object> mapp = new HashMap<String, Object>();
                                mapp.put("0", AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
                                mapp.put("1", AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_myid());
                                jumpActivity(FestaDayActivity.class, false, mapp);}
                            else
                                Toast.makeText(getApplicationContext(),"暂无权限",Toast.LENGTH_LONG).show();
                            break;
                        case 10:
                            if (AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck()!=1)
                                jumpActivity(Activity_HallManager_Music.class, false, "Ancestral_hall_obid", AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
                            else
                                Toast.makeText(getApplicationContext(),"暂无权限",Toast.LENGTH_LONG).show();
                            break;
                        // Owner check compares strings: a builder_id of 1024 becomes "1024", which
                        // must equal the signed-in user's user_id. After that, Gxzhck must not be
                        // 1.
                        case 11:
                            // 只有自己创建的宗祠才可以修改权限
                            if (MApplication.getInstance().getUser_2().user_id.equals(String.valueOf(AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getBuilder_id()))) {
                                if (AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck()!=1){
                                Map<String, Object> map5 = new HashMap<String, Object>();
                                // Key "0" carries the fixed value 2, which is passed to the
                                // permission screen alongside the hall _id.
                                map5.put("0", 2);
                                map5.put("1", AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
                                jumpActivity(PermissionSetingActivity.class, false, map5);
                                }else
                                Toast.makeText(getApplicationContext(),"暂无权限",Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(),"暂无权限",Toast.LENGTH_SHORT).show() ;
                            }
                            break;
                        case 12:

                            // Sacrifice management always opens and gets the Gxzhck value to
                            // handle restrictions itself.
                            Map<String,Object> map5 = new HashMap<String, Object>();
                            map5.put("0",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_myid());
                            map5.put("1",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck());
                            jumpActivity(Activity_Ancestral_Sacrifice_Manage.class,false,map5);
                            break;
                        case 13:
                            // Deletion has the same two gates as permission settings: the current
                            // user must be the builder, and Gxzhck must not be 1.
                            if (MApplication.getInstance().getUser_2().user_id.equals(String.valueOf(AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getBuilder_id()))) {
                                if (AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getGxzhck()!=1){
                                    String groupId = ""
                                            + AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem())
                                            .getAncestral_myid();

                                    // The group id is ancestral_myid as text, the same id used
                                    // when the council-hall chat is opened, so the matching Rong
                                    // IM group can be left after deletion.
                                    deleteAncestralDialog(groupId);
                                }else
                                    Toast.makeText(getApplicationContext(),"暂无权限",Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(),"暂无权限",Toast.LENGTH_SHORT).show() ;
                            }
                            break;
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"暂无数据",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Nothing is sent until the user presses the confirm button; cancel only closes the dialog.
     */
    private void deleteAncestralDialog(final String groupId) {
        customDialog.showDialog("提示",
                "删除宗祠后 信息将不可恢复，你确定删除吗?",
                "确定", "取消", true);
        // The listeners are set again on every call, replacing whatever handlers an earlier dialog
        // left on the shared buttons.
        customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starts the request before dismissing the dialog; the progress dialog then takes
                // over as the visible state.
                deleteAncestralData(groupId);

                customDialog.dismiss();
            }
        });
        customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                customDialog.dismiss();
            }
        });
    }

    /**
     * Sends the delete request for the hall on the current page. If the server answers result "1",
     * it leaves the Rong IM group, removes the local conversation and updates the local list.
     */
    private void deleteAncestralData(final String groupId) {
        customProDialog.showProDialog("删除中...");
        try {
            // deleteJSONObject reads the current page when the request is built. A JSONException
            // there skips the request and only closes the progress dialog.
            postDataTask(deleteJSONObject(),
                    new AjaxCallBack<String>() {

                        @Override
                        public void onSuccess(String s) {

                            try {
                                System.out.println("删除宗祠==" + fromJosn(s));
                                // The response is re-parsed into a JSONObject so that "result" and
                                // "msg" can be read as strings; a missing key throws, which is
                                // caught below.
                                JSONObject jb = new JSONObject(fromJosn(s).toString());
                                //删除融云群组
                                if (jb.getString("result").equals("1"))
                                RongIM.getInstance().getRongIMClient().quitGroup(groupId, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        System.out.println("成功in个");
                                        RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                System.out.println("成功个111");
                                                RongContext.getInstance().sendBroadcast(new Intent("Fragment_Adapter_Refresh"));
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                System.out.println("失败个111");
                                                RongContext.getInstance().sendBroadcast(new Intent("Fragment_Adapter_Refresh"));
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        System.out.println("失败in个");
                                    }
                                });

                                // The local pool entry is removed only after the server confirms
                                // the delete, so a failed delete leaves the pager unchanged.
                                if (jb.getString("result").equals("1")) {
                                    // Removes by the hall's _id rather than by position, then
                                    // tells the pager adapter that the list has changed.
                                    AncestralModelManager.removeAncestralById(AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
                                    ancestralManagePagerAdapter.notifyDataSetChanged();
                                    // When the last hall is deleted, -1 switches to the empty
                                    // placeholder. Otherwise the labels are refilled for whichever
                                    // hall is now at the current index.
                                    if (AncestralModelManager.ancestral_pool.size() == 0)
                                        reshView(-1);
                                    else
                                        reshView(myViewPager.getCurrentItem());
                                    Toast.makeText(AncestralManageActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    // For any result other than "1", the server's "msg" text is
                                    // shown as the toast.
                                    Toast.makeText(AncestralManageActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                                customProDialog.dismiss();
                            }
                            // The progress dialog is dismissed on every success path, including
                            // after a caught parse error.
                            super.onSuccess(s);
                            customProDialog.dismiss();
                        }


                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {

                            super.onFailure(t, errorNo, strMsg);
                            // Failures go to the base class handler with a null argument.
                            onBaseFailure(null);
                        }
                    });
        } catch (JSONException e) {
            customProDialog.dismiss();

            e.printStackTrace();
        }
    }


    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/queryAncestralHallById");
        mJson.put("user_id_mongo", MApplication.getInstance().getUser_2()._id);// mongodb
        // id
        return mJson.toString();
    }

    /**
     * Delete request for the hall at the pager's current index, sent with the user's id and
     * account as session fields. It throws if the pool is empty, so callers must check for data
     * first.
     */
    public String deleteJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/deleteAncestralHall");
        mJson.put("ancestral_hall_obid",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).get_id());
        mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
        return mJson.toString();
    }

    /**
     * Null until a successful load or onResume creates it. The click handlers treat null as "no
     * data".
     */
    private AncestralManagePagerAdapter ancestralManagePagerAdapter;
    /**
     * Holds the ancestral_myid chosen in menu case 6; it starts at 0 and is only set there.
     */
    private int currentGroupId = 0;

    /**
     * Builds a council-hall query that sends currentGroupId under the key ancestral_hall_obid.
     */
    public String getGroupJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/queryYst");
        mJson.put("ancestral_hall_obid", currentGroupId); //ancestral_myid
        return mJson.toString();
    }

    /**
     * Member-list request for the group stored in currentGroupId, so case 6 must set that field
     * before calling getGroupInfo.
     */
    public String getGroupAllJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/queryAncestralHallGroupMememberById");
        mJson.put("ancestral_myid", currentGroupId); //ancestral_myid
        return mJson.toString();
    }

    /**
     * Last member list received. It keeps its previous value, possibly null, whenever a later
     * member query does not return result 1.
     */
    private List<FriendModel> list;

    /**
     * @功能 获取群组成员信息
     */
    private void getGroupInfo(final io.rong.imlib.model.Group mGroup, final String groupId) {


        // 打开群组聊天
        customProDialog.showProDialog("加载中...");
        // Any exception while building the request closes the progress dialog, and no chat is
        // opened.
        try {
            postDataTask(getGroupAllJSONObject(),
                    new AjaxCallBack<String>() {

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {

                            super.onFailure(t, errorNo, strMsg);
                            onBaseFailure(null);
                            customProDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(String t) {

                            try {
                                System.out.println("[][][][]" + fromJosn(t.toString()));
                                RUserGroupList committeeRoomModelList = fromJosn(t, null,
                                        RUserGroupList.class);
                                // Only result 1 replaces the cached list; other results fall
                                // through and reuse whatever list was cached before.
                                if (committeeRoomModelList.result == 1) {
                                    list = committeeRoomModelList.getList();
                                } else {
                                    if (list != null && list.size() == 0) {
                                    }


                                }
                                // Hands the member list and group object to RongIMUtil before the
                                // chat opens, so the chat starts with that group data already set.
                                RongIMUtil.getInstance().setGroupRongUser(list, mGroup);
                                // The chat title repeats the group name from case 6, rebuilt from
                                // the hall on the current page when the response arrives.
                                RongIM.getInstance().startGroupChat(AncestralManageActivity.this, groupId, AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_hall_surname() + "氏宗祠(群)");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Closes the loading dialog whether or not the chat could be opened.
                            customProDialog.dismiss();
                        }

                    });
        } catch (Exception e) {

            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    @Override
    protected boolean isTitleView() {

        return true;
    }


    /**
     * @要求 初始化数据
     */
    private void init() {
        // Shows a blocking progress dialog while all halls for the user are fetched. This runs on
        // create and again after the web page returns result code 1.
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
                        AncestralManageModeLlist entity = fromJosn(t, null, AncestralManageModeLlist.class);
                        // Any result other than 1 shows the server message and switches to the
                        // empty-state layout.
                        if (entity.result == 1) {
                            // Fills the shared static pool, which the adapter, the menu actions
                            // and onResume all read.
                            AncestralModelManager.initAncestralManageModelList(entity.getList());
                            // The adapter shares the pool, the card size and the page click
                            // listener, so tapping a page opens the same web view as the buttons.
                            ancestralManagePagerAdapter = new AncestralManagePagerAdapter(AncestralManageActivity.this, AncestralModelManager.ancestral_pool, param, onClickListener);
                            myViewPager.setAdapter(ancestralManagePagerAdapter);
                            // Starts the labels on the first hall. An empty pool still falls back
                            // to the placeholder, because reshView also checks the size.
                            reshView(0);
                        } else {
                            Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
                            reshView(-1);
                        }

                        // Closes the dialog on both result branches; the catch below covers parse
                        // failures.
                        customProDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    super.onSuccess(t);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * index is a pager position. Any negative value, or an empty pool, shows the add placeholder
     * with zeroed labels. Otherwise the labels are filled from the pool entry at index, which must
     * therefore be less than the pool size.
     */
    private void reshView(int index) {
        // For example, reshView(-1) after deleting the last hall hides the pager and number row
        // and shows "无", "0", "香火值:0" and "余额:0".
        if (index < 0 || AncestralModelManager.ancestral_pool.size() <= 0) {// 没有数据
            view_RelativeLayout.setVisibility(View.VISIBLE);
            myViewPager.setVisibility(View.GONE);
            view_number.setVisibility(View.GONE);
            view_ImageView.setImageResource(R.drawable.add_background);
            titleTv.setText("无");
            token_textView.setText("0");
            id_textView.setText("0");
            incense_tv.setText("香火值:0");
            fb_tv.setText("余额:0");
            ancestral_tv.setText("族谱:无" +"      堂号:无");
        } else {

            // With data present, the placeholder is hidden and the pager and number row are shown.
            view_RelativeLayout.setVisibility(View.GONE);
            myViewPager.setVisibility(View.VISIBLE);
            view_number.setVisibility(View.VISIBLE);
            // Title is the surname followed by " 氏宗祠"; the number row and the id label both show
            // ancestral_myid.
            titleTv.setText(AncestralModelManager.ancestral_pool.get(index).getAncestral_hall_surname() + " 氏宗祠");
            view_number_id_textView.setText(AncestralModelManager.ancestral_pool.get(index)
                    .getAncestral_myid() + "");// id
            // The token label shows the hall's pwd field.
            token_textView.setText(AncestralModelManager.ancestral_pool.get(index).getAncestral_hall_pwd() + "");
            id_textView.setText("" + AncestralModelManager.ancestral_pool.get(index).getAncestral_myid());
            incense_tv.setText("香火值:" + AncestralModelManager.ancestral_pool.get(index).getAncestral_hall_succeed());
            fb_tv.setText("余额:" + AncestralModelManager.ancestral_pool.get(index).getAncestral_hall_fb_balance());
            ancestral_tv.setText("族谱:" + AncestralModelManager.ancestral_pool.get(index).getAncestral_hall_genealogy()+
                    "       堂号:"+ AncestralModelManager.ancestral_pool.get(index).getAncestral_hall_family());
        }
    }

    @Override
    public void onResume() {

        // Back from a sub-screen that may have edited the pool, this redraws the pages and
        // refreshes the labels for the current index.
        if (ancestralManagePagerAdapter != null) {
            ancestralManagePagerAdapter.notifyDataSetChanged();
            reshView(myViewPager.getCurrentItem());
        } else if (AncestralModelManager.ancestral_pool.size() > 0) {
            // Covers the case where the pool already holds halls while this activity has no
            // adapter yet; here the adapter gets the application context instead of the activity.
            ancestralManagePagerAdapter = new AncestralManagePagerAdapter(getApplicationContext(), AncestralModelManager.ancestral_pool, param, onClickListener);
            myViewPager.setAdapter(ancestralManagePagerAdapter);
            reshView(myViewPager.getCurrentItem());
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // The pool is static and outlives this activity, so it is emptied here to keep a later
        // instance from showing stale halls before its own load finishes.
        AncestralModelManager.ancestral_pool.clear();
        super.onDestroy();
    }


    /**
     * @要求 获取列表点击监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        // Passed to the pager adapter as the click handler for its pages.
        @Override
        public void onClick(View v) {
            // Runs without its own data check, relying on pages only existing when the pool has
            // entries.
            goToWeb();
        }
    };


    private void goToWeb() {
        // Opens the hall web page for the current pager index; the pool must not be empty when
        // this is called.
        Map<String, Object> map = new Hashtable<String, Object>();
        // The page address carries ancestral_hall_id (the hall's ancestral_myid) and user_id (the
        // signed-in user's id) as query parameters.
        map.put(Activity_WebView_Hall.KEY, "http://www.memorial.example/webAncestralBz/queryAncestralBzOutsideForApp?ancestral_hall_id=" +
                AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_myid()
                + "&user_id=" + MApplication.getInstance().getUser_2().user_id);
        // Also passes the page index under "1" and a title built from the surname.
        map.put("1", myViewPager.getCurrentItem());
        map.put("title",AncestralModelManager.ancestral_pool.get(myViewPager.getCurrentItem()).getAncestral_hall_surname() + "氏宗祠");
        // Request code 0. Only the result code is checked when this returns.
        startActivityForResult(0, Activity_WebView_Hall.class, false, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 reloads all halls from the server; any other result code leaves the
        // current data as it is.
        if (resultCode == 1) {
            init();
        }
    }
}
