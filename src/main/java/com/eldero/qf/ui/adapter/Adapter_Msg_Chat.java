package com.eldero.qf.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarevo.message.PushMessage;
import com.quarevo.message.PushMessageConversationType;
import com.quarevo.utils.UserInfoUtils;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.model.MessageExtendModel;
import com.eldero.qf.util.LDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("SimpleDateFormat")
public class Adapter_Msg_Chat extends BaseAdapter {
    public static final int TYPE_TXT_LEFT = 0;
    public static final int TYPE_TXT_RIGHT = 1;
    public static final int TYPE_CUSTOM_LEFT = 2;
    public static final int TYPE_CUSTOM_RIGHT = 3;

    private List<PushMessage> listModel;
    private Context context;
    private FinalBitmap fb;
    private UserInfoUtils util_userinfo;
    private View.OnClickListener onMsgClickListener;
    private View.OnLongClickListener onMsgLongClickListener;

    private Gson gson;

    private int chatTag = 0;

    public Adapter_Msg_Chat(Context context, List<PushMessage> list, int chatTag, View.OnClickListener onMsgClickListener, View.OnLongClickListener onMsgLongClickListener) {
        this.listModel = list;
        this.context = context;
        fb = FinalBitmap.create(context);
        util_userinfo = UserInfoUtils.getInstance(context);
        this.chatTag = chatTag;
        this.onMsgClickListener = onMsgClickListener;
        this.onMsgLongClickListener = onMsgLongClickListener;

        gson = new Gson();
    }

    public void setList(List<PushMessage> list) {
        this.listModel = list;
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object getItem(int position) {
        return listModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        PushMessage entity = listModel.get(position);
        int viewType;
        // -1: text message, -7: custom message
        if (entity.getMsg_type() == -1) {
            if (entity.getMsg_from_id().equals(MApplication.getInstance().getUser_2().user_id))
                viewType = TYPE_TXT_RIGHT;
            else
                viewType = TYPE_TXT_LEFT;
        } else if (entity.getMsg_type() == -7) {
            if (entity.getMsg_from_id().equals(MApplication.getInstance().getUser_2().user_id))
                viewType = TYPE_CUSTOM_RIGHT;
            else
                viewType = TYPE_CUSTOM_LEFT;
        } else {
            viewType = 0;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        PushMessage entity = listModel.get(position);

        Text_ViewHolder_Left text_holder_left = null;
        Text_ViewHolder_Right text_holder_right = null;

        Custom_ViewHolder_Left custom_ViewHolder_Left = null;
        Custom_ViewHolder_Right custom_ViewHolder_Right = null;


        if (convertView == null) {
            if (type == TYPE_TXT_LEFT) {
                text_holder_left = new Text_ViewHolder_Left();
                convertView = View.inflate(context, R.layout.item_msg_chat_left, null);

                text_holder_left.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_chat_time);
                text_holder_left.imgPhoto = (ImageView) convertView.findViewById(R.id.item_msg_chat_phtoto);
                text_holder_left.tvName = (TextView) convertView.findViewById(R.id.item_msg_user_name);
                text_holder_left.tvContent = (TextView) convertView.findViewById(R.id.item_msg_chat_content);
                text_holder_left.chat_item_view = (RelativeLayout) convertView.findViewById(R.id.item_msg_chat_view);

                convertView.setTag(text_holder_left);
            } else if (type == TYPE_TXT_RIGHT) {
                text_holder_right = new Text_ViewHolder_Right();
                convertView = View.inflate(context, R.layout.item_msg_chat_right, null);

                text_holder_right.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_chat_time);
                text_holder_right.imgPhoto = (ImageView) convertView.findViewById(R.id.item_msg_chat_phtoto);
                text_holder_right.tvName = (TextView) convertView.findViewById(R.id.item_msg_user_name);
                text_holder_right.tvContent = (TextView) convertView.findViewById(R.id.item_msg_chat_content);
                text_holder_right.chat_item_view = (RelativeLayout) convertView.findViewById(R.id.item_msg_chat_view);
                convertView.setTag(text_holder_right);

            } else if (type == TYPE_CUSTOM_LEFT) {
                custom_ViewHolder_Left = new Custom_ViewHolder_Left();
                convertView = View.inflate(context, R.layout.item_msg_chat_custom_left, null);

                custom_ViewHolder_Left.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_chat_time);
                custom_ViewHolder_Left.imgPhoto = (ImageView) convertView.findViewById(R.id.item_msg_chat_phtoto);
                custom_ViewHolder_Left.tvName = (TextView) convertView.findViewById(R.id.item_msg_user_name);
                custom_ViewHolder_Left.tvContent = (TextView) convertView.findViewById(R.id.item_msg_chat_content);
                custom_ViewHolder_Left.contentImage = (ImageView) convertView.findViewById(R.id.item_msg_chat_content_image);
                custom_ViewHolder_Left.tvContentInfo = (TextView) convertView.findViewById(R.id.item_msg_chat_content_info);
                custom_ViewHolder_Left.chat_item_view = (RelativeLayout) convertView.findViewById(R.id.item_msg_chat_view);

                convertView.setTag(custom_ViewHolder_Left);
            } else if (type == TYPE_CUSTOM_RIGHT) {
                custom_ViewHolder_Right = new Custom_ViewHolder_Right();
                convertView = View.inflate(context, R.layout.item_msg_chat_custom_right, null);

                custom_ViewHolder_Right.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_chat_time);
                custom_ViewHolder_Right.imgPhoto = (ImageView) convertView.findViewById(R.id.item_msg_chat_phtoto);
                custom_ViewHolder_Right.tvName = (TextView) convertView.findViewById(R.id.item_msg_user_name);
                custom_ViewHolder_Right.tvContent = (TextView) convertView.findViewById(R.id.item_msg_chat_content);
                custom_ViewHolder_Right.contentImage = (ImageView) convertView.findViewById(R.id.item_msg_chat_content_image);
                custom_ViewHolder_Right.tvContentInfo = (TextView) convertView.findViewById(R.id.item_msg_chat_content_info);
                custom_ViewHolder_Right.chat_item_view = (RelativeLayout) convertView.findViewById(R.id.item_msg_chat_view);

                convertView.setTag(custom_ViewHolder_Right);

            }

        } else {
            if (type == TYPE_TXT_LEFT) {
                text_holder_left = (Text_ViewHolder_Left) convertView.getTag();
            } else if (type == TYPE_TXT_RIGHT) {
                text_holder_right = (Text_ViewHolder_Right) convertView.getTag();
            } else if (type == TYPE_CUSTOM_LEFT) {
                custom_ViewHolder_Left = (Custom_ViewHolder_Left) convertView.getTag();
            } else if (type == TYPE_CUSTOM_RIGHT) {
                custom_ViewHolder_Right = (Custom_ViewHolder_Right) convertView.getTag();
            }

        }

        if (type == TYPE_TXT_LEFT) {
            verifyUserIcon(text_holder_left.imgPhoto, util_userinfo.getUserInfoByIcon(entity.getMsg_from_id()));
            verifyTiem(text_holder_left.tvTime, position, entity);
            verifyName(text_holder_left.tvName);

            text_holder_left.tvContent.setText(entity.getMsg_content());
            text_holder_left.chat_item_view.setTag(entity);
            text_holder_left.chat_item_view.setOnClickListener(onMsgClickListener);
            text_holder_left.chat_item_view.setOnLongClickListener(onMsgLongClickListener);

        } else if (type == TYPE_TXT_RIGHT) {
            verifyUserIcon(text_holder_right.imgPhoto, MApplication.getInstance().getUser_2().user_head_photo);
            verifyTiem(text_holder_right.tvTime, position, entity);
            verifyName(text_holder_right.tvName);

            text_holder_right.tvContent.setText(entity.getMsg_content());
            text_holder_right.chat_item_view.setTag(entity);
            text_holder_right.chat_item_view.setOnClickListener(onMsgClickListener);
            text_holder_right.chat_item_view.setOnLongClickListener(onMsgLongClickListener);

        } else if (type == TYPE_CUSTOM_LEFT) {
            verifyUserIcon(custom_ViewHolder_Left.imgPhoto, util_userinfo.getUserInfoByIcon(entity.getMsg_from_id()));
            verifyTiem(custom_ViewHolder_Left.tvTime, position, entity);
            verifyName(custom_ViewHolder_Left.tvName);

            if (!TextUtils.isEmpty(entity.getMsg_extra())) {
                MessageExtendModel messageExtendModel = gson.fromJson(entity.getMsg_extra(), MessageExtendModel.class);
                if (messageExtendModel != null) {
                    fb.display(custom_ViewHolder_Left.contentImage, messageExtendModel.getIcon());
                    custom_ViewHolder_Left.tvContentInfo.setText(Html.fromHtml(messageExtendModel.getContent()));
                    custom_ViewHolder_Left.tvContent.setText(messageExtendModel.getTitle());
                }
            }

            custom_ViewHolder_Left.chat_item_view.setTag(entity);
            custom_ViewHolder_Left.chat_item_view.setOnClickListener(onMsgClickListener);
            custom_ViewHolder_Left.chat_item_view.setOnLongClickListener(onMsgLongClickListener);
        } else if (type == TYPE_CUSTOM_RIGHT) {
            verifyUserIcon(custom_ViewHolder_Right.imgPhoto, MApplication.getInstance().getUser_2().user_head_photo);
            verifyTiem(custom_ViewHolder_Right.tvTime, position, entity);
            verifyName(custom_ViewHolder_Right.tvName);

            if (!TextUtils.isEmpty(entity.getMsg_extra())) {
                MessageExtendModel messageExtendModel = gson.fromJson(entity.getMsg_extra(), MessageExtendModel.class);
                if (messageExtendModel != null) {
                    fb.display(custom_ViewHolder_Right.contentImage, messageExtendModel.getIcon());
                    custom_ViewHolder_Right.tvContentInfo.setText(Html.fromHtml(messageExtendModel.getContent()));
                    custom_ViewHolder_Right.tvContent.setText(messageExtendModel.getTitle());
                }
            }

            custom_ViewHolder_Right.chat_item_view.setTag(entity);
            custom_ViewHolder_Right.chat_item_view.setOnClickListener(onMsgClickListener);
            custom_ViewHolder_Right.chat_item_view.setOnLongClickListener(onMsgLongClickListener);
        }
        return convertView;
    }

    protected void verifyName(View tvName) {
        if (chatTag < 0 && chatTag == PushMessageConversationType.PRIVATE_TYPE) {
            tvName.setVisibility(View.GONE);
        } else if (chatTag < 0 && chatTag == PushMessageConversationType.GROUP_TYPE) {
            tvName.setVisibility(View.VISIBLE);
        }
    }

    // Shows the time only for the first message or after a gap of more than five minutes
    protected void verifyTiem(TextView tvTime, int position, PushMessage entity) {
        if (position == 0) {
            tvTime.setText(Adapter_Msg_Chat.getChatTime(entity.getMsg_data()));
            tvTime.setVisibility(View.VISIBLE);
        } else {
            long intervalTime = listModel.get(position).getMsg_data() - listModel.get(position - 1).getMsg_data();
            if (intervalTime > 60 * 5 * 1000) {
                tvTime.setText(Adapter_Msg_Chat.getChatTime(entity.getMsg_data()));
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
        }
    }

    protected void verifyUserIcon(ImageView imgPhoto, String strUrl) {
        fb.display(imgPhoto, strUrl);
    }

    static class Text_ViewHolder_Left {
        TextView tvTime;
        ImageView imgPhoto;
        TextView tvName;
        TextView tvContent;
        RelativeLayout chat_item_view;
    }

    static class Text_ViewHolder_Right {
        TextView tvTime;
        ImageView imgPhoto;
        TextView tvName;
        TextView tvContent;
        RelativeLayout chat_item_view;
    }

    static class Custom_ViewHolder_Left {
        TextView tvTime;
        ImageView imgPhoto;
        TextView tvName;
        TextView tvContent;

        ImageView contentImage;
        TextView tvContentInfo;


        RelativeLayout chat_item_view;
    }

    static class Custom_ViewHolder_Right {
        TextView tvTime;
        ImageView imgPhoto;
        TextView tvName;
        TextView tvContent;
        ImageView contentImage;
        TextView tvContentInfo;
        RelativeLayout chat_item_view;
    }


    @SuppressLint("SimpleDateFormat")
    public static String getChatTime(long timesamp) {
        String result = "";
        int temp = LDate.daysAgo(timesamp);

        switch (temp) {
            case 0:
                result ="今天 " + getHourAndMin(timesamp);
                break;
            case 1:
                result ="昨天 " + getHourAndMin(timesamp);
                break;
            case 2:
                result ="前天 " + getHourAndMin(timesamp);
                break;

            default:
                result = getTime(timesamp);
                break;
        }

        return result;
    }


    /**
     * 根据日期取得时间串
     *
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * 获取日期时间:02-05 01:10
     * @param time
     * @return
     */
    public static String getTime(long time){
        SimpleDateFormat format=new SimpleDateFormat("MM-dd HH:mm");
        return format.format(new Date(time));

    }

}
