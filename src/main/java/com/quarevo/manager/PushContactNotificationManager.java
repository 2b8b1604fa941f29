/*
 * Keeps the friend-request notifications for one user in a shared static list.
 * initPushContactNotificationManager loads them from ContactNotificationMessageDaoImp; later
 * notifications are appended only if their _id is not already present, and operation types are
 * changed in place. Deleting goes straight to the database and leaves the list untouched.
 */
package com.quarevo.manager;

import android.content.Context;

import com.quarevo.db.ContactNotificationMessageDao;
import com.quarevo.db.ContactNotificationMessageDaoImp;
import com.quarevo.message.PushContactNotificationMessage;
import com.quarevo.utils.LogPushInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类描述：好友验证通知的数据加载和实时添加
 * </p>
 * 
 */
public class PushContactNotificationManager {
	/**
	 * Reassigned on each load, so references taken before a load no longer match the field
	 * afterwards.
	 */
	public static List<PushContactNotificationMessage> pushContactNotificationMessage_pool = new ArrayList<PushContactNotificationMessage>();

	/**
	 * 加载好友验证信息
	 *
	 * @param userId
	 * @param context
	 * @return
	 */
    public static List<PushContactNotificationMessage> initPushContactNotificationManager(String userId, Context context) {
    	// Clearing before reassigning also empties the old list object for any caller still
    	// holding it.
    	pushContactNotificationMessage_pool.clear();
		ContactNotificationMessageDao contactNotificationMessageDao = new ContactNotificationMessageDaoImp(context);
    	pushContactNotificationMessage_pool = contactNotificationMessageDao.queryContactNotificationMessageList(userId);
		LogPushInfo.LogInfo(pushContactNotificationMessage_pool.toString());
		return pushContactNotificationMessage_pool;
    	
    }

    /**
     * 增加联系人消息
     *
     * @param chatEntity
     * @return
     */
	public static List<PushContactNotificationMessage> addPushContactNotificationMessage(PushContactNotificationMessage chatEntity) {
		boolean isAdd=false;
		// A linear scan for an equal _id keeps duplicates out; when one matches, the list is
		// returned unchanged.
		for(PushContactNotificationMessage contactNotificationMessage : pushContactNotificationMessage_pool){

			if(chatEntity.get_id()==contactNotificationMessage.get_id()){
				isAdd=true;
				break;
			}
		}
		if(!isAdd){
			pushContactNotificationMessage_pool.add(chatEntity);
		}


		return pushContactNotificationMessage_pool;
	}

    /**
     * 更新联系人状态
     *
     * @param _id
     * @param operation_type
     * @return
     */
	public static List<PushContactNotificationMessage> upDataContactNotificationMessageOperationTypeById(int _id, int operation_type) {

		// Only the first notification with this _id is updated; an unknown _id changes nothing.
		for (PushContactNotificationMessage PushMessage : pushContactNotificationMessage_pool) {
			if (PushMessage.get_id() == _id) {
				PushMessage.setOperation_type(operation_type);
				break;
			}
		}
		return pushContactNotificationMessage_pool;
	}

	/**
	 * 删除联系人消息
	 *
	 * @param context
	 * @param user_id
	 * @param target_id
	 * @return
	 */
    public static long delete_contactNotification(Context context, String user_id, String target_id) {

		ContactNotificationMessageDao contactNotificationMessageDao = new ContactNotificationMessageDaoImp(context);

		long i = contactNotificationMessageDao.deleteContactNotificationMessage(user_id,target_id);
		// Any DAO result other than -1 counts as success and gives 1.
		return (i != -1 ) ? 1 : 0;
	
	}




}
