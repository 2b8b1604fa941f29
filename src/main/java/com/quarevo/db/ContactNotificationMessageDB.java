/*
 * Names the table "contact_message" and its columns, which ContactNotificationMessageDaoImp uses
 * for every query, update and mapping.
 */
package com.quarevo.db;

/**
 * 好友申请列表
 *
 */
public class ContactNotificationMessageDB {
    //表名
    public static final String _NAME = "contact_message";
    /**
     * Row key used by the by-id update methods in ContactNotificationMessageDaoImp.
     */
    public static final String _ID = "_id";

    public static final String USER_ID = "user_id";//当前请求用户ID
    public static final String TARGET_ID = "target_id";
    public static final String MESSAGE_CONTENT = "message_content";//请求内容
    public static final String MESSAGE_TIME = "message_time";//请求时间
    public static final String OPERATION_TYPE = "operation_type";//操作类型
    public static String MESSAGE_EXTRA = "message_extra";//附加字段

    public static String MESSAGE_READ_STATUS = "message_read_status";//消息是否已读
}
