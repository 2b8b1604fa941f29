package com.quarevo.base;

import com.eldero.qf.ui.BaseChatActivityL;

/**
 * 单聊界面基类；聊天成员在应用的副本 BaseChatActivityL 中
 */
public abstract class BaseChatFragmentActivity extends BaseChatActivityL {
}
