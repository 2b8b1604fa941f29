/*
 * Shows one chat conversation in a pull-to-refresh list and sends typed text through the inherited
 * sendTextMessage. The base class owns the message list from getChatList(); the refreshn*
 * overrides only redraw the adapter and usually scroll to the newest row. Pulling down loads older
 * history, and a touch on the list hides the soft keyboard. A broadcast carrying this
 * conversation's target id as friend_id closes the screen.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarevo.message.PushMessage;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseChatActivityL;
import com.eldero.qf.ui.adapter.Adapter_Msg_Chat;
import com.eldero.qf.ui.custom.KeyboardListenRelativeLayout;
import com.eldero.qf.ui.model.MessageExtendModel;
import com.eldero.qf.util.LFormat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Activity_Msg_Chat extends BaseChatActivityL implements OnClickListener {

    /**
     * Created with the activity, registered in findViewById and unregistered in onDestroy, so it
     * only listens while this screen exists.
     */
    private MsgChatReceiver msgChatReceiver = new MsgChatReceiver();

    private KeyboardListenRelativeLayout relativeLayout;
    private Adapter_Msg_Chat adapter_Msg_Chat;
    private PullToRefreshListView pull_refresh_ListView;
    private EditText ed;
    private Button sendBtn;
    private RelativeLayout rlSendBottom;
    private ImageButton tag_btn;
    private RelativeLayout tag_re;
    private TextView tag_tv;
    private ListView lv;

    /**
     * Only what == 0 is handled; it ends the pull-to-refresh animation once the posted message is
     * processed after onRefresh has returned.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                pull_refresh_ListView.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.getInstance().addActivity(this);
        customProDialog.showProDialog("加载中...");
        // rlSendBottom must already be assigned by findViewById here. When the target id equals
        // "00000" the input bar is hidden, so the conversation can only be read.
        if (LFormat.isEqual("00000", getTarget_id())) {
            rlSendBottom.setVisibility(View.GONE);
        } else {
            rlSendBottom.setVisibility(View.VISIBLE);
        }
        refreshnInitMessage(getChatList());
    }

    @Override
    protected void onResume() {
        super.onResume();
        String strTitle = getTitleString();
        if (!LFormat.isEmpty(strTitle))
            setViewTitle(strTitle);
    }

    /**
     * Builds a fresh adapter over the given list and jumps to the last row, e.g. index 4 for five
     * messages, then dismisses the loading dialog shown in onCreate.
     */
    protected void refreshnInitMessage(List<PushMessage> messageList) {
        adapter_Msg_Chat = new Adapter_Msg_Chat(Activity_Msg_Chat.this, messageList, getMsg_conversation_type(), onMsgClickListener, onLongClickListener);
        lv.setAdapter(adapter_Msg_Chat);
        lv.setSelection(adapter_Msg_Chat.getCount() - 1);
        customProDialog.dismiss();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_msg_chat);
    }

    @Override
    public void findViewById() {
        setLeftBtn(R.drawable.left_button, this);
        relativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keylistener_klr);
        pull_refresh_ListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_ListView);
        // Only pulling down is enabled; it triggers the history load in fullDownFresh.
        pull_refresh_ListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
        lv = pull_refresh_ListView.getRefreshableView();
        lv.setDividerHeight(0);
        rlSendBottom = (RelativeLayout) findViewById(R.id.rl_chat_bottom);
        ed = (EditText) findViewById(R.id.editText);
        sendBtn = (Button) findViewById(R.id.chat_sendBtn);
        tag_btn = (ImageButton) findViewById(R.id.tag_btn);
        tag_tv = (TextView) findViewById(R.id.tag_tv);
        tag_re = (RelativeLayout) findViewById(R.id.tag_re);
        sendBtn.setOnClickListener(this);
        // Registration happens here rather than in onResume, so the receiver also acts while the
        // activity is in the background.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MsgChatReceiver.ACTION);
        registerReceiver(msgChatReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finishActivity();
                break;
            case R.id.chat_sendBtn:
                try {
                    // The text is trimmed before sending; if sendTextMessage throws, the trace is
                    // printed and setText is skipped, so the typed text stays in the box.
                    sendTextMessage(ed.getText().toString().trim());
                    ed.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Each row view's tag must hold its PushMessage. The extra JSON is parsed for every click, but
     * only type -7 uses it.
     */
    private OnClickListener onMsgClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            PushMessage msg = (PushMessage) v.getTag();
            MessageExtendModel messageExtendModel = gson.fromJson(msg.getMsg_extra(), MessageExtendModel.class);
            switch (msg.getMsg_type()) {
                // 自定义图文消息，打开详情页
                case -7:
                    Map<String, Object> map = new HashMap<String, Object>();
                    // CustomMsgInfoActivity receives the title under key "0" and the media URL
                    // under key "1".
                    map.put("0", messageExtendModel.getTitle());
                    map.put("1", msg.getMsg_media_url());
                    jumpActivity(CustomMsgInfoActivity.class, false, map);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returning true consumes the long press, so nothing else handles it.
     */
    private OnLongClickListener onLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected void refreshnNewMessage(List<PushMessage> messageList) {
        adapter_Msg_Chat.notifyDataSetChanged();
        lv.setSelection(adapter_Msg_Chat.getCount() - 1);
    }

    @Override
    protected void refreshnMySendMessage(List<PushMessage> messageList) {
        adapter_Msg_Chat.notifyDataSetChanged();
        lv.setSelection(adapter_Msg_Chat.getCount() - 1);
    }

    @Override
    protected void refreshnGetMessageHistory(List<PushMessage> messageList, int newCount) {
        adapter_Msg_Chat.notifyDataSetChanged();// 分页查询消息不移动定位
    }

    @Override
    public void setListener() {
        lv.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch on the list hides the keyboard.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // receives clicks.
                return false;
            }
        });
        relativeLayout
                .setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
                    public void onKeyboardStateChanged(int state) {
                        switch (state) {
                            // 键盘状态变化后刷新并滚动到最后一条
                            case -3:
                                adapter_Msg_Chat.notifyDataSetChanged();
                                lv.setSelection(adapter_Msg_Chat.getCount() - 1);
                                break;
                            default:
                                break;
                        }
                    }
                });
        pull_refresh_ListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                fullDownFresh();
            }
        });
    }

    /**
     * getMessageHistory reports whether older messages were added; the adapter is only notified
     * then, but the refresh indicator is always stopped through mHandler.
     */
    private void fullDownFresh() {
        boolean refresh = getMessageHistory();
        if (refresh)
            adapter_Msg_Chat.notifyDataSetChanged();
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public String getJSONObject() throws JSONException {
        // This screen builds no request body, so it returns null.
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The old conversation is emptied and the old adapter notified before it is dropped; after
        // super.onNewIntent a new adapter is built over getChatList() for the new intent.
        if (adapter_Msg_Chat != null) {
            getChatList().clear();
            adapter_Msg_Chat.notifyDataSetChanged();
            adapter_Msg_Chat = null;
        }
        super.onNewIntent(intent);
        refreshnInitMessage(getChatList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in findViewById.
        unregisterReceiver(msgChatReceiver);
    }

    public class MsgChatReceiver extends BroadcastReceiver {
        public static final String ACTION = "MsgChatReceiver";

        @Override
        public void onReceive(Context mContext, Intent mIntent) {
            // Closes only when the action matches and the friend_id extra equals this
            // conversation's target id; broadcasts for other conversations are ignored.
            if (mIntent.getAction().equals(ACTION) && mIntent.getStringExtra("friend_id").equals(getTarget_id())) {
                finishActivity();
            }
        }
    }

}
