package com.quarevo.db;

import com.quarevo.user.PushUserInfo;

import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 类描述：用户信息表dao接口
 * </p>
 */
public interface UserInfoDao {
	/**
	 * 将某人的用户消息插入表中
	 * 
	 * @param UserInfo
	 *            :某人的对象
	 * @return 插入数据库的行号，插入失败返回-1
	 */
	public long insertUserInfo(UserInfo userInfo);
	/**
	 * 获取用户表中的全部数据，返回一个UserInfo列表
	 * 
	 * @return 一个List,用于存储用户表中的全部数据
	 */
	public List<PushUserInfo> queryUserInfoList();
	/**
	 * 通过_id修改用户表中的数据
	 * 
	 * @param _id:某人的数据ID,entity:要插入表中的实体（字段）
	 * @return 返回受影响的行数
	 */
	public int upDataUserInfoBy_Id(int _id, UserInfo userInfo);
	/**
	 * 获取用户表中的全部数据，返回一个Map列表  K = user_id,V = PushUserInfo
	 * 
	 * @return 一个Map列表
	 */
	Map<String,PushUserInfo> queryUserInfoMap();

	/**
	 * 根据 user_id查询
	 */
	int queryUserInfo(String user_id, boolean isCloseDb);

	/**
	 * Updates by user_id rather than _id; when isCloseDb is false the shared database stays open
	 * for the caller to keep using.
	 */
	int upDataUserInfoBy_Id(String user_id, UserInfo userInfo, boolean isCloseDb);
}
