/*
 * Turns the BaseChatActivityL template hooks into no-ops, hides the title view and returns no
 * request JSON, leaving layout and listeners to each subclass.
 */
package com.quarevo.base;

import com.eldero.qf.ui.BaseChatActivityL;

/**
 * 单聊界面基类；聊天成员在应用的副本 BaseChatActivityL 中，子类自己设置布局
 */
public abstract class BaseChatFragmentActivity extends BaseChatActivityL {

	@Override
	public void setContentView() {
	}

	@Override
	public void findViewById() {
	}

	@Override
	public void setListener() {
	}

	@Override
	protected boolean isTitleView() {
		return false;
	}

	@Override
	public String getJSONObject() {
		return null;
	}
}
