/*
 * Handles taps in the IM chat screen. Portrait, link and long-press events only log and return
 * false, which leaves the SDK's default handling in place. A tap on a rich-content message whose
 * extra JSON has type "0" opens the graveyard web page. The page gets the message title, a URL
 * built from cemetery_id and the current user_id, and the cemetery_id itself, all passed as intent
 * extras through jumpActivity.
 */
package com.eldero.qf.receiver;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.activity.Activity_WebView_GraveYard;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Logs the tapped user as JSON, and returning false lets the SDK handle the click.
        System.out.println("======" + new Gson().toJson(userInfo));
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        System.out.println("===1111===" + new Gson().toJson(userInfo));
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        boolean isR = false;
        // Every rich-content message counts as handled (true), even when its extra can't be parsed
        // or its type isn't "0". Other content types return false, so the SDK handles them.
        if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
            try {
                // getString throws if type or cemetery_id is missing. The exception is swallowed,
                // so the tap then does nothing but still returns true.
                JSONObject jsonObject = new JSONObject(mRichContentMessage.getExtra());
                if (jsonObject.getString("type").equals("0")) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("title", mRichContentMessage.getTitle());
                    // The page URL carries cemetery_id and the logged-in user's user_id as query
                    // parameters.
                    map.put(Activity_WebView_GraveYard.KEY, "http://www.memorial-site.example/webCemetery/queryCemeteryInfoForAppBz?cemetery_id=" + jsonObject.getString("cemetery_id") + "&user_id=" + MApplication.getInstance().getUser_2().user_id);
                    map.put("cemetery_id", jsonObject.getString("cemetery_id"));
                    jumpActivity(context,Activity_WebView_GraveYard.class, map);
                }
            } catch (Exception e) {

            }
            isR = true;
        } else {
            isR = false;
        }
        return isR;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        System.out.println("===3333===");
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        System.out.println("===444===");
        return false;
    }


    /**
     * Builds an intent for pClass, adds every map entry as an extra, and starts an activity only
     * when pClass is non-null.
     */
    public void jumpActivity(Context mContext, Class<?> pClass, Map<String, Object> pMap) {

        Intent intent = null;

        if (pClass != null) {
            intent = new Intent(mContext, pClass);
        }

        if (pMap != null && pMap.size() > 0) {
            for (Map.Entry<String, Object> entry : pMap.entrySet()) {
                // Each value is cast to Serializable, so a value of any other type throws
                // ClassCastException here. The String values put by onMessageClick pass.
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }

        if (pClass != null && intent != null) {
            mContext.startActivity(intent);
        }

    }
}
