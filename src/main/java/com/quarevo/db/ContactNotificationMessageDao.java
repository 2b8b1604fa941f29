package com.quarevo.db;

import com.quarevo.message.PushContactNotificationMessage;

import java.util.List;

/**
 * 好友申请通知表接口
 */
public interface ContactNotificationMessageDao {

    //插入好友请求列表数据
    long insertContactNotificationMessage(PushContactNotificationMessage pushContactNotificationMessage);

    //查询该记录是否存在
    int queryContactNotificationMessage(String userId, String targetId);

    //查询好友请求列表
    List<PushContactNotificationMessage> queryContactNotificationMessageList(String userId);

    //更新好友请求列表某个记录
    int upDataContactNotificationMessage(String userId, String targetId, PushContactNotificationMessage pushContactNotificationMessage);

    //更新好友请求列表某个记录
    int upDataPushContactNotificationMessageBy_Id(int _id, String tag, int value);

    /**
     * 更新readStatus为readStatus0的记录的readStatus为readStatus1
     * @param readStatus0
     * @param readStatus1
     * @return
     */
    int upDataReadStateForContactNotificationMessage(String userId, int readStatus0, int readStatus1);

    /**
     * 根据_ID更新operationType为operationType1的记录
     */
    int upDataReadOperationTypeContactNotificationMessage(int _id, int operationType1);

    /**
     * 好友申请通知表 查询未读记录 数目
     * @return
     */
    int queryContactNotificationMessageUnReadCount(String userId);

    //删除好友请求列表某个记录
    int deleteContactNotificationMessage(String userId, String targetId);
}
