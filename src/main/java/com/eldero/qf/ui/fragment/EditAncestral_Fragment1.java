/*
 * Loads one clan hall's genealogy from the server and shows it as an indented tree list. Users
 * with permission can open a node for editing, delete it, or add a first node when the server
 * returns no tree. init posts the query, and on success initData flattens the nested nodes into
 * mDatas2 through addNodeBeans, links each row to its parent by seniority and uses getW to find
 * the widest row. initView then builds Adapter_Family_Tree over that list and fills the root_re
 * header row from the widest row. mDatas2, bean_id, maxW, maxId and map are shared between these
 * steps, so initData must finish before initView runs.
 */
package com.eldero.qf.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragment;
import com.eldero.qf.ui.activity.Activity_HallNode_Edit;
import com.eldero.qf.ui.activity.Activity_HallNode_MsgEdit;
import com.eldero.qf.ui.activity.EditAncestralActivity;
import com.eldero.qf.ui.adapter.Adapter_Family_Tree;
import com.eldero.qf.ui.manager.EditAncestralManager;
import com.eldero.qf.ui.model.GenealogySpouse;
import com.eldero.qf.ui.model.LineageGenealogyNode;
import com.eldero.qf.ui.model.LineageGenealogyNodeModel;
import com.eldero.qf.ui.tree.bean.FileBean;
import com.eldero.qf.ui.tree.treebean.Node;
import com.eldero.qf.ui.tree.treebean.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: EditAncestral_Fragment1.java
 * @Package com.eldero.qf.ui.fragment
 * @Description: 编辑祠堂-家谱的管理
 */
public class EditAncestral_Fragment1 extends BaseFragment {
    /**
     * Inflated once and kept for the fragment's life, so later onCreateView calls reuse the same
     * views and lookups.
     */
    private View view;
    private ListView mTree;
    private TreeListViewAdapter<FileBean> mAdapter;
    /**
     * Rows in depth-first order with a parent id on each; initData clears and refills it on every
     * load, and the adapter reads it.
     */
    private List<FileBean> mDatas2 = new ArrayList<FileBean>();
    private float w;
    /**
     * Last parsed query response. Its entity id is sent with the add, edit and delete requests, so
     * those handlers read it only after a response has been parsed.
     */
    private LineageGenealogyNodeModel lineageGenealogyNodeModel;//model
    FinalBitmap fb;
    private String ancestral_hall_obid;//祠堂obid
    /**
     * Becomes -1 when argument "1" is absent; it is passed on to the add and edit screens.
     */
    private int mysqlid;//序号
    ImageView icon_image;
    RelativeLayout re_gv;
    TextView title_view;
    TextView item_tv_node_name,item_tv_node_detail,item_tv_node_ch,item_tv_node_seniority;
    ImageView is_die;
    private Button add_btn;
    private DisplayMetrics localDisplayMetrics ;
    LinearLayout root_re;
    /**
     * Gates the add button, the tap-to-edit handler and the long-press delete handler.
     */
    private boolean isPermission;

    ImageView icon_image1,icon_image2,icon_image3,icon_image4,icon_image5,icon_image6,icon_image7,icon_image8,icon_image9,icon_image10;
    TextView title_view1,title_view2,title_view3,title_view4,title_view5,title_view6,title_view7,title_view8,title_view9,title_view10;
    ImageView is_die1,is_die2,is_die3,is_die4,is_die5,is_die6,is_die7,is_die8,is_die9,is_die10;
    RelativeLayout image_re_1,image_re_2,image_re_3,image_re_4,image_re_5,image_re_6,image_re_7,image_re_8,image_re_9,image_re_10;
    private int is_manager;//判断是否是管理员身份

    /**
     * Source of the 1-based row ids: initData resets it to 0 and addNodeBeans increments it before
     * each row, so the root row gets 1.
     */
    int bean_id =0;//递归辅助
    /**
     * Receives the deepest seniority from updateMaxSeniority and is passed to the adapter
     * constructor.
     */
    int max =0;//辅助列表左边
    /**
     * Widest row width estimated by getW; maxId on the next line is that row's index in mDatas2.
     */
    int maxW=0;
    int maxId =0;
    /**
     * Never reset in this class, so a later load with shallower data still reports the old depth.
     */
    int maxSeniority=0;//记录最大辈分

    /**
     * Seniority to the mDatas2 index of the latest row seen at that seniority, filled while
     * initData links parents; entries from earlier loads stay in the map.
     */
    @SuppressLint("UseSparseArrays") Map<Integer, Integer>  map = new HashMap<Integer, Integer>();
    int hhh = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fb = FinalBitmap.create(getActivity());
        // Arguments are keyed "0" to "3". A missing "3" gives 0, and a missing "2" leaves
        // isPermission at its field default, false.
        ancestral_hall_obid = getArguments().getString("0");
        mysqlid = getArguments().getInt("1",-1);
        isPermission = getArguments().getBoolean("2",isPermission);
        is_manager = getArguments().getInt("3",0);
        //获取屏幕宽度
        localDisplayMetrics = this.getActivity().getResources().getDisplayMetrics();
        w = localDisplayMetrics.widthPixels;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout and its child lookups run only on first creation; recreating the page returns
        // the same view tree.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_hallfamily_node, null);
            add_btn = (Button) view.findViewById(R.id.add_btn);
            mTree = (ListView) view.findViewById(R.id.id_tree);
            initItemView(view);
        }
        /**将已有的View从父容器中移除*/
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog shown here is dismissed only by init's callbacks, either on success or
        // through onBaseFailure.
        customProDialog.showProDialog("加载中...");
        // init makes add_btn visible only in the branch where lineageGenealogyNodeModel has just
        // been parsed, so the entity id read here comes from that response; flag_jump 4 is passed
        // through to the edit screen.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new  HashMap<String, Object>();
                map.put("ancestral_hall_obid_mongo",ancestral_hall_obid);
                map.put("ancestral_hall_myid" ,mysqlid);
                map.put("mongo_id" ,lineageGenealogyNodeModel.getEntity().get_id());
                map.put("flag_jump" ,4);
                jumpActivity(Activity_HallNode_MsgEdit.class,false,map);

            }
        });
        init();
    }
    @Override
    public void onResume() {
        // Reloads only when this fragment is the host's current page and tag 1 in
        // EditAncestralManager is set; init clears that tag again.
        if(((EditAncestralActivity)getActivity()).getCurrentFragment() instanceof EditAncestral_Fragment1)
        {
            if(EditAncestralManager.getTagById(1))
            {
                init();
            }
        }
        super.onResume();
    }

    private void init() {
        try {
            // The request body comes from getJSONObject, and the callback decides whether the tree
            // or the empty state is shown.
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // onBaseFailure handles the failure; this fragment's own views are left as
                    // they were.
                    onBaseFailure(null);
                };
                @Override
                public void onSuccess(String t) {
                    try {
                        lineageGenealogyNodeModel = fromJosn(t, null, LineageGenealogyNodeModel.class);
                        // Only result 1 leads to building the tree. Any other result hides the
                        // list and offers add_btn to users with permission.
                        if (lineageGenealogyNodeModel.result == 1) {
                            mTree.setVisibility(View.VISIBLE);
                            initData(lineageGenealogyNodeModel.getEntity().getLineage_genealogy_node());
                            initView();
                        } else {
                            if(isPermission)
                            {
                                add_btn.setVisibility(View.VISIBLE);
                                mTree.setVisibility(View.GONE);
                            }
                            else
                            {
                                add_btn.setVisibility(View.GONE);
                                mTree.setVisibility(View.GONE);
                            }
                            // Both branches must dismiss the dialog. On the success branch,
                            // initView does this after the adapter is set.
                            customProDialog.dismiss();
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse errors and exceptions from initData or initView land here, for
                        // example an empty node list. The dialog is still closed so the screen is
                        // not left blocked.
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    super.onSuccess(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs as soon as postDataTask returns, whatever the request's outcome, so onResume will
        // not reload until the tag is set again.
        EditAncestralManager.setTgaById(1,false);
    }

    protected void initView() {
        try {
              // The adapter receives mDatas2 and the deepest seniority, plus the edit and delete
              // listeners it attaches to rows; it is built before the list's adapter is replaced.
              mAdapter = new Adapter_Family_Tree<FileBean>(mTree,
                    getActivity(), mDatas2, max,onClickListener,onLongClickListener,is_manager);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    Toast.makeText(getActivity(), node.getName(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // maxId is the index getMaxW recorded for the widest row, so the header row is filled from
        // that row's node.
        LineageGenealogyNode lineageGenealogyNode = mDatas2.get(maxId).getCuModel();
        List<GenealogySpouse> lineageGenealogyNodeList =lineageGenealogyNode.getGenealogy_spouse();
        initItemViewInfo(lineageGenealogyNode);
        //显示家谱树排在同一行的配偶信息
        if(lineageGenealogyNodeList!=null&&lineageGenealogyNodeList.size()>0)
        {
            re_gv.setVisibility(View.VISIBLE);
            // Calling setView(j, j) for each spouse leaves the first n spouse slots visible and
            // hides the rest. With 2 spouses, setView(0,0) shows slot 1 and hides 2 to 10, then
            // setView(1,1) shows slot 2 and hides 3 to 10.
            for (int j = 0; j < lineageGenealogyNodeList.size(); j++) {
                setView(j,j,lineageGenealogyNodeList.get(j));
            }
        }
        else
        {
            re_gv.setVisibility(View.GONE);
        }

        // Indents the header by 50 px for each generation below the first, the same per-level step
        // getW counts, so seniority 4 gives 150 px.
        root_re.setPadding((lineageGenealogyNode.getGenealogy_seniority() - 1) * 50, 5, 5, 5);

        mTree.setAdapter(mAdapter);//设置适配器
        // After being filled, the header keeps full width but only 1 px of height, so it stays in
        // the layout while taking no visible room.
        root_re.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        customProDialog.dismiss();
    }

    /**
     *@Title: initData
     *@Description: 数据组合
     */
    protected void initData(List<LineageGenealogyNode> list) {
        // Clearing the counters and the list first makes ids start at 1 and the widest-row search
        // start fresh on each reload.
        maxW =0;
        maxId = 0;
        bean_id=0;
        mDatas2.clear();

        // A non-empty list hides add_btn and detaches the old adapter before rows are rebuilt. A
        // null or empty list still fails at list.get(0) below, and init's catch handles that.
        if(list!=null&&list.size()>0)
        {
            add_btn.setVisibility(View.GONE);
            if(mAdapter!=null)
            {
                mAdapter = null;
                mTree.setAdapter(null);
            }
        }
        //组合条目元素
        if(list.get(0).getGenealogy_children()!=null&&list.get(0).getGenealogy_children().size()>0)
        {
            //递归
            addNodeBeans(list.get(0), true, 0);
        }
        else
        {
            //递归
            addNodeBeans(list.get(0), false, 0);
        }
        //设置每个条目的父节点，并求出最宽的条目
        int pid = 1;
        // Rows arrive in depth-first order, so the latest row recorded one seniority up is the
        // parent. For root(1), A(2), A1(3), B(2), B1(3), A1 links to A and B1 links to B.
        // Seniority 2 links straight to id 1, the root row's id.
        for (int i = 0; i < mDatas2.size(); i++) {
            int c = mDatas2.get(i).getCuModel().getGenealogy_seniority();
            if (c == 2) {
                mDatas2.get(i).setParentId(pid);
                map.put(c, i);
            } else {
                // The first row keeps the parent id 0 given by addNodeBeans. Every other row needs
                // a row at seniority c-1 already recorded in map.
                if (i > 0) {
                    map.put(c, i);  //开始先存放每个层级的下标
                    mDatas2.get(i).setParentId(mDatas2.get(map.get(c - 1)).get_id());
                }
            }
            //求最大宽度
            maxW = getMaxW(getW(mDatas2.get(i).getCuModel()), i);
        }
    }

    /**
     * Binds the header row's own views and its ten fixed spouse slots. Only ten slots exist, so
     * setView has no slot for an eleventh spouse.
     */
    private void initItemView(View view) {
        root_re = (LinearLayout)view.findViewById(R.id.root_re);
        re_gv = (RelativeLayout)view.findViewById(R.id.re_gv);
        //名字，配偶姓名，辈分，介绍
        item_tv_node_name = (TextView)view.findViewById(R.id.item_tv_node_name);
        item_tv_node_detail = (TextView)view.findViewById(R.id.item_tv_node_detail);
        item_tv_node_ch = (TextView)view.findViewById(R.id.item_tv_node_ch);
        item_tv_node_seniority = (TextView)view.findViewById(R.id.item_tv_node_seniority);
        icon_image = (ImageView)view.findViewById(R.id.icon_image);
        title_view = (TextView)view.findViewById(R.id.title_view);
        is_die = (ImageView)view.findViewById(R.id.is_die);
        //配偶
        icon_image1 = (ImageView)view.findViewById(R.id.icon_image_1);
        title_view1  = (TextView)view.findViewById(R.id.title_view_1);
        is_die1 = (ImageView)view.findViewById(R.id.is_die_1);
        icon_image2 = (ImageView)view.findViewById(R.id.icon_image_2);
        title_view2  = (TextView)view.findViewById(R.id.title_view_2);
        is_die2 = (ImageView)view.findViewById(R.id.is_die_2);
        icon_image3 = (ImageView)view.findViewById(R.id.icon_image_3);
        title_view3  = (TextView)view.findViewById(R.id.title_view_3);
        is_die3 = (ImageView)view.findViewById(R.id.is_die_3);
        icon_image4 = (ImageView)view.findViewById(R.id.icon_image_4);
        title_view4  = (TextView)view.findViewById(R.id.title_view_4);
        is_die4 = (ImageView)view.findViewById(R.id.is_die_4);
        icon_image5 = (ImageView)view.findViewById(R.id.icon_image_5);
        title_view5  = (TextView)view.findViewById(R.id.title_view_5);
        is_die5 = (ImageView)view.findViewById(R.id.is_die_5);
        icon_image6 = (ImageView)view.findViewById(R.id.icon_image_6);
        title_view6  = (TextView)view.findViewById(R.id.title_view_6);
        is_die6 = (ImageView)view.findViewById(R.id.is_die_6);
        icon_image7 = (ImageView)view.findViewById(R.id.icon_image_7);
        title_view7  = (TextView)view.findViewById(R.id.title_view_7);
        is_die7 = (ImageView)view.findViewById(R.id.is_die_7);
        icon_image8 = (ImageView)view.findViewById(R.id.icon_image_8);
        title_view8  = (TextView)view.findViewById(R.id.title_view_8);
        is_die8 = (ImageView)view.findViewById(R.id.is_die_8);
        icon_image9 = (ImageView)view.findViewById(R.id.icon_image_9);
        title_view9  = (TextView)view.findViewById(R.id.title_view_9);
        is_die9 = (ImageView)view.findViewById(R.id.is_die_9);
        icon_image10 = (ImageView)view.findViewById(R.id.icon_image_10);
        title_view10  = (TextView)view.findViewById(R.id.title_view_10);
        is_die10 = (ImageView)view.findViewById(R.id.is_die_10);

        image_re_1 = (RelativeLayout)view.findViewById(R.id.image_re_1);
        image_re_2 = (RelativeLayout)view.findViewById(R.id.image_re_2);
        image_re_3 = (RelativeLayout)view.findViewById(R.id.image_re_3);
        image_re_4 = (RelativeLayout)view.findViewById(R.id.image_re_4);
        image_re_5 = (RelativeLayout)view.findViewById(R.id.image_re_5);
        image_re_6 = (RelativeLayout)view.findViewById(R.id.image_re_6);
        image_re_7 = (RelativeLayout)view.findViewById(R.id.image_re_7);
        image_re_8 = (RelativeLayout)view.findViewById(R.id.image_re_8);
        image_re_9 = (RelativeLayout)view.findViewById(R.id.image_re_9);
        image_re_10 = (RelativeLayout)view.findViewById(R.id.image_re_10);
    }
    /**
     * Fills the header row from one node: a default photo when the image URL is empty, otherwise a
     * FinalBitmap load.
     */
    private void initItemViewInfo(LineageGenealogyNode lineageGenealogyNode)
    {
        if(TextUtils.isEmpty(lineageGenealogyNode.getGenealogy_img()))
        {
            icon_image.setImageResource(R.drawable.chat_default_photo);
        }
        else
        {
            fb.display(icon_image, lineageGenealogyNode.getGenealogy_img());
        }

        //健在已故
        if(lineageGenealogyNode.getGenealogy_die()==1)
        {
            // A genealogy_die value of 1 shows the deceased marker; any other value hides it.
            is_die.setVisibility(View.VISIBLE);
        }
        else
        {
            is_die.setVisibility(View.GONE);
        }
        //是否是名人
        if(lineageGenealogyNode.getGenealogy_celebrity()==2)
        {
            // Only celebrity value 2 shows the title badge.
            title_view.setVisibility(View.VISIBLE);
        }
        else
        {
            title_view.setVisibility(View.GONE);
        }
       //名字，介绍，配偶列表，多少世
        item_tv_node_name.setText(lineageGenealogyNode.getGenealogy_name());
        // The detail line shows genealogy_parents, the same text getW measures.
        item_tv_node_detail.setText(lineageGenealogyNode.getGenealogy_parents());
        // Spouse names are joined with a space after each name, so two spouses give "配偶: A B "
        // with a trailing space; with no spouses the line is blanked.
        if(lineageGenealogyNode.getGenealogy_spouse()!=null&&lineageGenealogyNode.getGenealogy_spouse().size()>0)
        {
           StringBuffer sb = new StringBuffer();
            for(int i=0;i<lineageGenealogyNode.getGenealogy_spouse().size();i++)
            {
                sb.append(lineageGenealogyNode.getGenealogy_spouse().get(i).getSpouse_name());
                sb.append(" ");
            }
            item_tv_node_ch.setText("配偶: "+sb.toString());
        }
        else
        {
            item_tv_node_ch.setText("");
        }
        // Shows the generation number followed by the character 世, for example 3 becomes "3世".
        item_tv_node_seniority.setText(lineageGenealogyNode.getGenealogy_seniority()+"世");
    }

    /**
     * The switch has no breaks before case 9, so it falls from case index through slot 10. Each
     * slot it passes is shown only if its number matches position. Calls with a larger index
     * cannot hide lower slots, so earlier calls keep their slots. Indexes above 9 match no case
     * and do nothing.
     */
    private void setView(int index ,int position,GenealogySpouse genealogySpouse)
    {
        //从index对应的视图开始，依次贯穿设置其后所有配偶视图
        switch (index)
        {
            case 0:
                if(position==0)
                    image_re_1.setVisibility(View.VISIBLE);
                else
                    image_re_1.setVisibility(View.GONE);
            case 1:
                if(position==1)
                    image_re_2.setVisibility(View.VISIBLE);
                else
                    image_re_2.setVisibility(View.GONE);
            case 2:
                if(position==2)
                    image_re_3.setVisibility(View.VISIBLE);
                else
                    image_re_3.setVisibility(View.GONE);
            case 3:
                if(position==3)
                    image_re_4.setVisibility(View.VISIBLE);
                else
                    image_re_4.setVisibility(View.GONE);
            case 4:
                if(position==4)
                    image_re_5.setVisibility(View.VISIBLE);
                else
                    image_re_5.setVisibility(View.GONE);
            case 5:
                if(position==5)
                    image_re_6.setVisibility(View.VISIBLE);
                else
                    image_re_6.setVisibility(View.GONE);
            case 6:
                if(position==6)
                    image_re_7.setVisibility(View.VISIBLE);
                else
                    image_re_7.setVisibility(View.GONE);
            case 7:
                if(position==7)
                    image_re_8.setVisibility(View.VISIBLE);
                else
                    image_re_8.setVisibility(View.GONE);
            case 8:
                if(position==8)
                    image_re_9.setVisibility(View.VISIBLE);
                else
                    image_re_9.setVisibility(View.GONE);
            case 9:
                if(position==9)
                    image_re_10.setVisibility(View.VISIBLE);
                else
                    image_re_10.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Estimates a row's pixel width by adding fixed dp margins, per-spouse slot widths, text byte
     * lengths and two per-generation indents.
     */
    protected int getW(LineageGenealogyNode lineageGenealogyNode)
    {
        int da = 0;

        // Both da and i below grow with seniority. Seniority 3 adds 150 + 100 = 250 px, while
        // seniority 1 adds nothing from either.
        if(lineageGenealogyNode.getGenealogy_seniority()==1)
            da = 0;
        else
            da=lineageGenealogyNode.getGenealogy_seniority()*50;

        int a = dip2px(getActivity(),10);//margin_left

        //头像
        int b = 32;
        int c = dip2px(getActivity(),8);//margin_left

        //配偶
        int ch_3 = dip2px(getActivity(),10);//margin_left
        int ch_1 = dip2px(getActivity(),50);
        int ch_5 = dip2px(getActivity(),10);
        int ch = 0;
        int ch_2 = 0;
        // Each spouse adds one 50 dp slot and each gap between spouses adds 10 dp. At density 2,
        // three spouses give 300 + 40 = 340 px.
        if(lineageGenealogyNode.getGenealogy_spouse()!=null&&lineageGenealogyNode.getGenealogy_spouse().size()>0)
        {
            ch  = dip2px(getActivity(),50) ;
            ch = ch*lineageGenealogyNode.getGenealogy_spouse().size();
            ch_2  = dip2px(getActivity(),10) ;
            ch_2 = ch_2*(lineageGenealogyNode.getGenealogy_spouse().size()-1);
        }
        int ch_4 = dip2px(getActivity(),10);

        // Text width uses encoded byte length in the platform default charset rather than measured
        // glyphs. Android's default is UTF-8, so each Chinese character counts as 3.
        int f = lineageGenealogyNode.getGenealogy_name().getBytes().length;
        int f_1 =0;
        if(lineageGenealogyNode.getGenealogy_spouse()!=null&&lineageGenealogyNode.getGenealogy_spouse().size()>0)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("配偶: ");
            for(int z=0;z<lineageGenealogyNode.getGenealogy_spouse().size();z++)
            {
                sb.append(lineageGenealogyNode.getGenealogy_spouse().get(z).getSpouse_name());
                sb.append(" ");
            }
            f_1 = sb.toString().getBytes().length;
        }
        int e = 0;
        int e_1 = lineageGenealogyNode.getGenealogy_parents().getBytes().length;
        // The wider of the parents line and the name plus spouse line sets the text term e.
        if(e_1>(f+f_1))
            e = e_1;
        else
            e = (f+f_1);

        int g = dip2px(getActivity(),10);

        // Length in characters of the generation label, 18 dp per character. "12世" has 3
        // characters, so at density 2 it gives 108 px.
        int h = (lineageGenealogyNode.getGenealogy_seniority()+"世").length();
        h= h* dip2px(getActivity(),18);
        int t_1 = dip2px(getActivity(),10)*2;
        int t = dip2px(getActivity(),10);

        int i = (lineageGenealogyNode.getGenealogy_seniority()-1)*50;

        // The result is only a ranking key for getMaxW; nothing here compares it with the screen
        // width.
        int countD =a+b+c+da+ch_3+ch_1+ch_5+ch+ch_2+ch_4+e+g+h+t+t_1+i;

        return countD;
    }
    /**
     * Converts dp to pixels and rounds to the nearest pixel for non-negative input. At density
     * 1.5, 7 dp becomes 10.5 + 0.5 = 11.0, which casts to 11.
     */
    public static int dip2px(Context context, float dpValue) {

        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * 根据节点信息构建树的原始数据。
     */
    public void addNodeBeans(LineageGenealogyNode cuModel, boolean isNext, int p_id) {
        String cuObjId = cuModel.getGenealogy_obid();

        // The id is incremented before the row is added, so rows are numbered 1, 2, 3 in visit
        // order.
        bean_id++;
        mDatas2.add(new FileBean(bean_id, p_id, cuObjId, cuModel));
        // maxSeniority only grows, so max keeps the deepest seniority seen so far. The adapter
        // receives it.
        max = updateMaxSeniority(cuModel.getGenealogy_seniority());

        // Visits children depth first in list order, so each subtree's rows directly follow their
        // ancestor. The same p_id, 0 at the top, is passed down, and initData replaces it
        // afterwards.
        if (isNext) {
            List<LineageGenealogyNode> nextList = cuModel.getGenealogy_children();
            for (int i = 0; i < nextList.size(); i++) {
                if (nextList.get(i).getGenealogy_children() != null && nextList.get(i).getGenealogy_children().size() > 0) {
                    addNodeBeans(nextList.get(i), true, p_id);
                } else {
                    addNodeBeans(nextList.get(i), false, p_id);
                }
            }
        }
    }
    /**
     * 找到最大等级
     */
    public int updateMaxSeniority(int seniority) {
        // Keeps a running maximum. The values 2, 5, 3 return 2, 5, 5.
        if (seniority > maxSeniority)
            maxSeniority = seniority;
        return maxSeniority;
    }
    /**
     * Only a strictly greater width replaces the current one, so on a tie the earlier row index
     * stays in maxId.
     */
    public int getMaxW(int getWl,int index)
    {
        if(getWl>maxW)
        {
            maxW = getWl;
            maxId = index;
        }
        return maxW;
    }
    /**
     * Request body for the tree query: the action name and the hall obid given in the arguments.
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/queryLineageGenealogy");
        mJson.put("ancestral_hall_obid", ancestral_hall_obid);
        return mJson.toString();
    }

    /**
     * Part of the BaseFragment contract; list paging does not apply to this page, so both refresh
     * hooks do nothing.
     */
    @Override
    public <T> void reshDownToFragmentView(List<T> listModel) {

    }

    @Override
    public <T> void reshUpToFragmentView(List<T> listModel) {

    }

    /**
     * Returning false tells BaseFragment this page supplies no title view of its own.
     */
    @Override
    protected boolean isTitleView() {
        return false;
    }
    /**
     *@Title: deletePoint
     *@Description: 删除点
     */
    private void deletePoint(final String genealogy_obid_mongo, final int genealogy_seniority_current) {
        // The progress dialog is closed on failure, on a thrown exception, and at the end of the
        // success callback.
        customProDialog.showProDialog("删除中...");
        try {
            postDataTask(deleteJSONObject(genealogy_obid_mongo,genealogy_seniority_current), new AjaxCallBack<String>() {
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                };
                @Override
                public void onSuccess(String t) {
                    try {
                        // fromJosn returns the response as a JSON string here, and its "result"
                        // field is compared as the string "1".
                        final String json = fromJosn(t);
                        JSONObject jb = new JSONObject(json);
                        // On success, all pages are flagged for refresh and this tree reloads at
                        // once through init.
                        if (jb.getString("result").equals("1")) {
                            EditAncestralManager.setAllRefresh();
                            init();
                        } else {
                            // The server's "msg" text is shown as-is when the delete is refused.
                            Toast.makeText(getActivity(), jb.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        customProDialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        customProDialog.dismiss();
                        e.printStackTrace();
                    }

                    customProDialog.dismiss();
                    super.onSuccess(t);
                }
            });
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * Builds the delete request: the tree document id from the last query, the chosen node's obid
     * and seniority, the hall obid, and the session user's id and account.
     */
    public String  deleteJSONObject(String genealogy_obid_mongo, int genealogy_seniority_current)throws JSONException
    {
        JSONObject mJson = new JSONObject();
        mJson.put("action", "appAncestralHall/deleteNode");
        // Reads lineageGenealogyNodeModel, so this request can only be built after a query
        // response has been parsed; the long-press delete is reachable only from rows of a loaded
        // tree.
        mJson.put("mongo_id",lineageGenealogyNodeModel.getEntity().get_id());
        mJson.put("genealogy_obid_mongo", genealogy_obid_mongo);//所选择的家谱分支节点成员obid
        mJson.put("genealogy_seniority_current",genealogy_seniority_current);//所选择的家谱分支节点成员辈分
        mJson.put("ancestral_hall_obid", ancestral_hall_obid);//祠堂obid
        mJson.put("user_myid_session", MApplication.getInstance().getUser_2().user_id);
        mJson.put("user_account_session", MApplication.getInstance().getUser_2().user_account);
        return mJson.toString();
    }
    /**
     * Given to the adapter for taps on rows. It expects each row view's tag to be a Node.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
         @Override
        public void onClick(View v) {
             // Without permission the tap does nothing. With permission it opens the edit screen
             // with the node model and the hall ids.
             if(isPermission)
             {
                 Intent  intent = new Intent();
                 intent.setClass(getActivity(), Activity_HallNode_Edit.class);
                 LineageGenealogyNode entity = ((Node) v.getTag()).getCuModel();
                 intent.putExtra("mongo_id",lineageGenealogyNodeModel.getEntity().get_id());
                 intent.putExtra("ancestral_hall_obid_mongo" ,ancestral_hall_obid);
                 intent.putExtra("ancestral_hall_myid" ,mysqlid);
                 intent.putExtra("is_manager",is_manager);
                 intent.putExtra("LineageGenealogyNode",entity);
                 getActivity().startActivity(intent);
             }
        }
    };
    /**
     * Given to the adapter for long-presses on rows; with permission it asks for confirmation
     * before deleting that row's node.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(isPermission)
            {
                // The node is captured in a final local so the confirm button's listener deletes
                // the row that was pressed, even after the dialog was opened.
                final Node myNode = ((Node) v.getTag());
                customDialog.showDialog("提示", "确定要删除么？", "确定", "取消", true);
                // The sure and cancel buttons get new listeners on each long-press, replacing any
                // left from an earlier dialog.
                customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        deletePoint(myNode.getCuModel().getGenealogy_obid(),myNode.getCuModel().getGenealogy_seniority());
                    }
                });
                customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                });
            }
            // Returning true consumes the long-press even without permission, so no ordinary tap
            // is fired after it.
            return true;
        }
    };
}
